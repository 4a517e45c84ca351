/*
 * Wraps a Map tree holding a list of records under rs and the current record number under id, and
 * reads or writes parts of the current record through JsonMaps paths. Each accessor builds its
 * path from getCurrentIndex and the suffix constants, so one record's input object and list,
 * output object and list, control codes and paging data sit in fixed places. Setters throw when
 * JsonMaps.setValue reports failure; getters return null for anything absent.
 */
package com.melnelix.englishxiu.json;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录存储结构主体
 * 
 * 规定入参对象为Input.pojo
 * 规定入参对象为Input.List
 * 规定出参对象为Output.pojo
 * 规定分页对象为Page
 * 规定返回码为rtcode
 * 规定返回码描述为rtnote
 **/
public class RecordStore{
	
	/**
	 * Key of the current record number inside data.
	 */
	public static String idKey = "id";
	/**
	 * Key of the list holding the records.
	 */
	public static String resultKey = "rs";
	
	public static String ctlSuffix = ".ctl";
	
	public static String dataSuffix = ".data";
	public static String pageSuffix = ".page";
	public static String inSuffix = ".in";
	public static String outSuffix = ".out";
	
	public static String rtcodeSuffix = ".rtcode";
	public static String rtnoteSuffix = ".rtnote";
	
	public static String pojoSuffix = ".pojo";
	public static String listSuffix = ".list";
	
	//执行状态描述
	public static String code0000 = "0000", code0001 = "0001", code0002 = "0002", code0003 = "0003", code0004 = "0004", code0005 = "0005";
	
	//存储结构体Json
	private Map data = null;
	//结果存储最多记录个数
	private int limit = 100;
	
	/** 创建出一个新的实例 **/
	public RecordStore(){
		this(null);
	}
	
	/** 创建出一个新的实例 **/
	public RecordStore(Object log){
		// A JSON string is parsed, while a Map or another store's data is deep-copied; any other
		// type, or a failed parse or copy, leaves data null so an empty HashMap is used.
		if(log != null){
			if(String.class.isAssignableFrom(log.getClass())){
				data = JsonMaps.parseJson((String)log);
			}
			if(Map.class.isAssignableFrom(log.getClass())){
				data = (Map)JsonMaps.deepCopy(log);
			}
			if(RecordStore.class.isAssignableFrom(log.getClass())){
				data = (Map)JsonMaps.deepCopy(((RecordStore)log).getData());
			}
		}
		
		if(data == null){
			data = new HashMap();
		}
	}
	
	/** 获取可保存最大数量个数 **/
	public int getLimit(){
		return limit;
	}
	
	/** 获取当前操作记录所在索引位置 **/
	public String getCurrentIndex(){
		// Reading the index can write to data: a missing or non-integer id is reset to "0" and one
		// above the limit is clamped to it, so positive indexes run 0 through 100; a negative id
		// passes both checks unchanged.
		String index = TextUtils2.asString(JsonMaps.getValue(data, idKey));
		
		if(index == null){
			index = "0";
			JsonMaps.setValue(data, idKey, index);
		}
		
		if(!TextUtils2.isInteger(index)){
			index = "0";
			JsonMaps.setValue(data, idKey, index);
		}else if(new BigInteger(index.trim()).compareTo(BigInteger.valueOf(getLimit())) > 0){
			index = String.valueOf(getLimit());
			JsonMaps.setValue(data, idKey, index);
		}
		
		return index;
	}
	
	/** 记录对象数据转换成Json字符串 **/
	public String toJson(){
		return JsonMaps.toJson(data);
	}
	
	/** 获取当前操作日志数据内信息 **/
	public Map getData(){
		// The live map is returned, so changes made by the caller change this store.
		return data;
	}
	
	/** 设置当前操作行入参对象属性字段信息  字段名称:<strong>pojoSuffix</strong> **/
	public RecordStore setPojoField(String key, Object value) throws Exception{
		if(key != null){
			
			// With current index 2 and key name the path is rs[2].data.in.pojo.name; a key
			// containing dots nests further maps.
			int statusCode = JsonMaps.setValue(data, resultKey+"["+getCurrentIndex()+"]"+dataSuffix+inSuffix+pojoSuffix + "." + key, value);
			
			if(statusCode == 0){
				return this;
			}else{
				throw new Exception("操作失败");
			}
		}else{
			throw new Exception("设置输入对象key不能为null");
		}
	}
	
	/** 获取当前操作行入参对象属性字段信息 字段名称:<strong>pojoSuffix</strong>  **/
	public Object getPojoField(String key){
		// Like every getter here, this goes through getCurrentIndex and so may store a corrected
		// id.
		return JsonMaps.getValue(data, resultKey+"["+getCurrentIndex()+"]"+dataSuffix+inSuffix+pojoSuffix + "." + key);
	}
	
	/** 添加输入对象列表信息 字段名称:<strong>listSuffix</strong> **/
	public RecordStore setList(List list) throws Exception{
		int statusCode = JsonMaps.setValue(data, resultKey+"["+getCurrentIndex()+"]"+dataSuffix+inSuffix+listSuffix, list);
		
		if(statusCode == 0){
			return this;
		}else{
			throw new Exception("操作失败");
		}
	}
	
	/** 获取当前操作行返回参数对象属性值  字段名称:<strong>pojoSuffix</strong>  **/ 
	public Object getOutPojoField(String key){
		return JsonMaps.getValue(data, resultKey+"["+getCurrentIndex()+"]"+dataSuffix+outSuffix+pojoSuffix + "." + key);
	}
	
	/** 获取当前操作行返回参数列表属性值  字段名称:<strong>listSuffix</strong>  **/ 
	public List getOutList(){
		Object listObject = JsonMaps.getValue(data, resultKey+"["+getCurrentIndex()+"]"+dataSuffix+outSuffix+listSuffix);
		
		List returnList = null;
	
		// Anything other than a List, including a missing entry, gives null.
		if(listObject instanceof List){
			returnList = (List)listObject;
		}
		
		return returnList;
	}
	
	/** 获取当前操作行返回CODE返回主要信息点  字段名称:<strong>rtcodeSuffix</strong>  **/ 
	public String getRtcode(){
		// Reads rs[i].ctl.rtcode as text; a stored number comes back in its toString form.
		return TextUtils2.asString(JsonMaps.getValue(data, resultKey+"["+getCurrentIndex()+"]"+ctlSuffix+rtcodeSuffix));
	}
	
	/** 获取当前操作行返回CODE返回信息描述內容  字段名称:<strong>rtnoteSuffix</strong>  **/ 
	public String getRtnote(){
		return TextUtils2.asString(JsonMaps.getValue(data, resultKey+"["+getCurrentIndex()+"]"+ctlSuffix+rtnoteSuffix));
	}
	
	/** 设置当前行分页结果统计信息 字段名称:<strong>pageSuffix</strong> **/
	public RecordStore setPageField(String key, Object value) throws Exception{
		// Paging data sits beside ctl and data, at rs[i].page followed by the key.
		int statusCode = JsonMaps.setValue(data, resultKey+"["+getCurrentIndex()+"]"+pageSuffix+"." +key, value);
		
		if(statusCode == 0){
			return this;
		}else{
			throw new Exception("操作失败");
		}
	}
	
	/** 获取当前分页具体统计数据信息 字段名称:<strong>pageSuffix</strong> **/
	public Object getPageField(String key){
		return JsonMaps.getValue(data, resultKey+"["+getCurrentIndex()+"]"+pageSuffix+"." + key);
	}
}
