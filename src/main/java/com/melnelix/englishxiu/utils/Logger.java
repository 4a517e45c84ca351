/*
 * Wrappers over android.util.Log that print only when DebugConfig.debuggable is true and both tag
 * and message are non-null; otherwise each call does nothing.
 */
package com.melnelix.englishxiu.utils;

import android.util.Log;

public class Logger {
	public static void info(String tag,String msg){
		if(DebugConfig.debuggable && tag != null && msg != null){
			Log.i(tag, msg);
		}
	}
	
	public static void error(String tag,String msg){
		if(DebugConfig.debuggable && tag != null && msg != null){
			Log.e(tag, msg);
		}
	}
	
	public static void debug(String tag,String msg){
		if(DebugConfig.debuggable && tag != null && msg != null){
			Log.d(tag, msg);
		}
	}
	
	public static void warn(String tag,String msg){
		if(DebugConfig.debuggable && tag != null && msg != null){
			Log.w(tag, msg);
		}
	}
}
