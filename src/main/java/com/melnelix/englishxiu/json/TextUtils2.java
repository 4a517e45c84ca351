/*
 * Static text helpers used by RecordStore: an integer-format check and a null-safe toString.
 */
package com.melnelix.englishxiu.json;

public class TextUtils2 {
	
	/**
	 * 验证参数是否为整型类型  <br/>
	 *  具体规则参见 getIntegerPattern()
	 **/
	public static boolean isInteger(String param){
		// Surrounding spaces are ignored and length is unlimited, so " 12 " and very long digit
		// strings pass; null gives false.
		return param != null ? param.trim().matches(getIntegerPattern()) : false;
	}
	
	/**
	 * 获取整型 规则正则
	 **/
	public static String getIntegerPattern(){
		return "(|-)[0-9]+";
	}

	/** 取字符串 **/
	public static String asString(Object obj) {
		return obj == null ? null : obj.toString();
	}
}
