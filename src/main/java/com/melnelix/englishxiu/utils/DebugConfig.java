/*
 * Computes the debuggable flag once, when the class first loads, from the application context.
 */
package com.melnelix.englishxiu.utils;

/**
 * Debug版本定义
 * 
 */
public class DebugConfig {

	public static final boolean debuggable;

	static {
		debuggable = AppUtils.isDebuggable(MyApplication.getAppContext());
	}
}
