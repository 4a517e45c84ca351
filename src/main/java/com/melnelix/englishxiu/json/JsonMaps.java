/*
 * Converts between JSON text, plain objects and nested Map/List trees with a shared Jackson
 * ObjectMapper, deep-copies such trees, and reads or writes values inside them by dotted paths
 * such as rs[0].data.in. getValue and setValue split a path at its first dot with parseSegment and
 * getSubPath, let PathSegment separate a key from a trailing [n] index, and recurse on the rest.
 * setValue builds missing levels with createContainer. Failures are caught and turned into null or
 * -1 results.
 */
package com.melnelix.englishxiu.json;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.ObjectMapper;

public class JsonMaps {
	/** 查询对象 **/
	private static ObjectMapper mapper = null;
	
	/*** 获取查询对象 */
	private static ObjectMapper getMapper() {
		if(mapper == null) {
			mapper = new ObjectMapper();
		}
		
		// The single-quote option is applied again on every call, so parseJson also accepts text
		// like {'a':1}.
		mapper.configure(JsonParser.Feature.ALLOW_SINGLE_QUOTES, true);
		return mapper;
	}
	
	/** 克隆数据对象 **/
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static Object deepCopy(Object object) {
		// Returns null for null input and whenever copying fails; strings, characters and numbers
		// are returned as the same instance rather than copied.
		Object clone = null;
		
		if(object == null) {
			return clone;
		}
		
		try {
			if(object instanceof Map) {
				// The copy has the same concrete class as the source and is made through its
				// no-argument constructor; a class without an accessible one throws, and the outer
				// catch makes the whole call return null.
				clone = (Map) object.getClass().newInstance();
				
				// Keys are deep-copied as well as values.
				for(Iterator<Map.Entry> eles = ((Map) object).entrySet().iterator(); eles.hasNext();) {
					Map.Entry entry = eles.next();
					((Map) clone).put(deepCopy(entry.getKey()), deepCopy(entry.getValue()));
				}
				
				return clone;
			}
			
			if(object instanceof Collection) {
				clone = (Collection) object.getClass().newInstance();
				
				for(Iterator eles = ((Collection) object).iterator(); eles.hasNext();) {
					Object entry = eles.next();
					((Collection) clone).add(deepCopy(entry));
				}
				
				return clone;
			}
			
			if(object instanceof String) {
				return object;
			}
			if(object instanceof Character) {
				return object;
			}
			if(object instanceof Number) {
				return object;
			}
			
			// Objects that cannot be serialized are shared, not copied, so the result can still
			// reference parts of the source.
			if(!Serializable.class.isAssignableFrom(object.getClass())) {
				return object;
			}
			else {
				ByteArrayInputStream instream = null;
				ObjectInputStream in = null;
				
				ByteArrayOutputStream outstream = null;
				ObjectOutputStream out = null;
			
				// Any other Serializable value, such as a Boolean, is copied by writing it with
				// Java serialization to a byte array and reading it back; if a nested field cannot
				// be serialized the write fails and null is returned.
				try {
					outstream = new ByteArrayOutputStream();
					out = new ObjectOutputStream(outstream);
					out.writeObject(object);
					
					instream = new ByteArrayInputStream(outstream.toByteArray());
					in = new ObjectInputStream(instream);
					
					return in.readObject();
				} catch (Exception e) {
					System.out.println("序列化异常： "+e.getMessage());
				} finally{
					// Closing is split into two try blocks so a failure while closing the input
					// streams still lets the output streams be closed.
					try {
						if(instream!= null){
							instream.close();
						}
						if(in!= null){
							in.close();
						}
					} catch (Exception e) {
						System.out.println("释放Stream资源异常： "+e.getMessage());
					}
					
					try {
						if(outstream!= null){
							outstream.close();
						}
						if(out!= null){
							out.close();
						}
					} catch (Exception e) {
						System.out.println("释放Stream资源异常： "+e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			System.out.println("对象克隆异常： " + e.getMessage());
		}
		return null;
	}
	
	/** 解析Json字符串为Map **/
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static Map parseJson(String jsonString) {
		// Returns null for null input or for text Jackson cannot read as a JSON object; nested
		// objects and arrays come back as Map and List values.
		if(jsonString != null) {
			try {
				return getMapper().readValue(jsonString, Map.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	/** 转换对象为MAP **/
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static Map convertToMap(Object obj) {
		if(obj != null) {
			try {
				// Jackson writes obj out and reads it back as a Map, so a bean becomes a map of
				// its properties; a value that does not map to a JSON object fails and null is
				// returned.
				return getMapper().convertValue(obj, Map.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	/**
	 * Map转化为Json字符串
	 **/
	@SuppressWarnings("rawtypes")
	public static String toJson(Map map) {
		String json = null;
		
		if(map != null) {
			try {
				// A write failure leaves json null, the same result as for a null map.
				json = getMapper().writeValueAsString(map);
			} catch (Exception e) {
			}
		}

		return json;
	}
	
	/**
	 * 获取指定路径的值
	 * 
	 * @param  container Object, 对象Map或列表
	 * @param  path	 String, 路径
	 * @return Object, 指定路径的值
	 **/
	@SuppressWarnings({"rawtypes"})
	public static Object getValue(Object container, String path) {
		Object value = null;
		
		// A null container or path gives null, and so does any level that is missing, because the
		// recursion passes null down and this check stops it.
		if(container != null && path != null){
			try {
				// Only the text before the first dot is resolved at this level; e.g.
				// getValue({"rs":[{"id":1}]}, "rs[0].id") takes rs[0] (key rs, index 0), finds
				// {"id":1}, then resolves id against it and returns 1.
				PathSegment segment = parseSegment(path);
				
				if(segment != null){
					
					// Without a usable index the whole segment text, brackets included, is used as
					// the map key.
					if(segment.getIndex() < 0){
						
						if(container instanceof Map){
							value = ((Map) container).get(segment.getPath());
						}else{
							value = null;
						}
						
					}else{
						
						// A bare [n] segment indexes the container itself, which must be a List;
						// an n at or past its size gives null.
						if(segment.getKey() == null || "".equals(segment.getKey())){
							
							if(container instanceof List 
								&& segment.getIndex() < ((List)container).size()){
								value = ((List)container).get(segment.getIndex());
							}else{
								value = null;
							}
							
						}else{
							
							// For key[n] the List stored under key in the Map is fetched first,
							// then its element n.
							if(container instanceof Map 
								&& ((Map)container).get(segment.getKey()) != null 
								&& ((Map)container).get(segment.getKey()) instanceof List 
								&& segment.getIndex() < ((List)((Map)container).get(segment.getKey())).size()){
								value = ((List)((Map)container).get(segment.getKey())).get(segment.getIndex());
							}else{
								value = null;
							}
						}
					}
					
					// The remainder after the first dot is resolved recursively, so a key that
					// itself contains a dot can never be addressed.
					String subPath = getSubPath(path);
					
					if(subPath != null){
						value = getValue(value, subPath);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				value = null;
			}
		}
	
		return value;
	}
	
	/**
	 * 设置指定路径的值
	 * 
	 * @param  container Object, 对象Map或列表
	 * @param  path	 String, 路径
	 * @param  value Obejct, 指定的值
	 * 
	 * @return int, 返回0表明设置
	 **/
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static int setValue(Object container, String path, Object value) {
		// Returns 0 when the value was stored and -1 for a null argument, a container equal to
		// value, a type mismatch along the path, or any caught exception.
		int statuscode = -1;
		
		if(path != null && container != null){
			try {
				if(!container.equals(value)){
					
					PathSegment segment = parseSegment(path);
					String subPath = getSubPath(path);
					
					if(subPath == null){
						
						if(segment.getIndex() < 0){
							
							if(container instanceof Map){
								((Map)container).put(segment.getPath(), value);
								statuscode = 0;
							}else{
								statuscode = -1;
							}
							
						}else{
							
							if(segment.getKey() == null || "".equals(segment.getKey())){
								
								if(container instanceof List){
									
									int length = ((List)container).size();
									
									// Pads with nulls until the list can hold the index: size 2
									// and index 4 adds 3 nulls, giving size 5, before set(4); an
									// index below the size just replaces that element.
									for(int i = 0; i <= segment.getIndex() - length; i++){
										((List)container).add(null);
									}
									
									((List)container).set(segment.getIndex(), value);
									statuscode = 0;
								}else{
									statuscode = -1;
								}
							}else{

								// key[n] at the last step: reuse the List under key or build one
								// of n+1 nulls, set element n in it, and only then store the list
								// back under key.
								Object subContainer = getValue(container, segment.getKey());

								if(subContainer != null && subContainer instanceof List){
								}else{
									subContainer = createContainer("[" + segment.getIndex() + "]");
								}

								statuscode = setValue(subContainer, "[" + segment.getIndex() + "]", value);

								if(statuscode == 0){
									statuscode = setValue(container, segment.getKey(), subContainer);
								}
							}
						}
					}else{
						
						// Inner step: fetch the Map or List this segment names or create one
						// shaped after the next segment, fill it recursively, then attach it here;
						// e.g. setValue({}, "a.b", 1) builds {b:null}, sets b to 1, then stores it
						// under a. Attaching last means a failed nested set adds no new branch
						// here.
						Object subContainer = getValue(container, segment.getPath());
						
						if(subContainer != null && (subContainer instanceof Map || subContainer instanceof List)){
						}else{
							subContainer = createContainer(parseSegment(subPath).getPath());
						}
						
						statuscode = setValue(subContainer, subPath, value);
						
						if(statuscode == 0){
							statuscode = setValue(container, segment.getPath(), subContainer);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return statuscode;
	}
	
	/*** 构建路径 **/
	private static PathSegment parseSegment(String path) {
		// Wraps the text before the first dot, or the whole path when there is none; null only for
		// a null path.
		PathSegment segment = null;

		if(path != null){
			int pos = path.indexOf(".");
			
			if(pos == -1){
				segment = new PathSegment(path);
			}
			else{
				segment = new PathSegment(path.substring(0, pos));
			}
		}

		return segment;
	}
	
	/*** 构建子路径 */
	private static String getSubPath(String path) {
		// Everything after the first dot, or null when there is no dot; a.b.c gives b.c.
		String subpath = null;
		
		if(path != null){
			int pos = path.indexOf(".");
			if(pos != -1){
				subpath = path.substring(pos+1, path.length());
			}
		}
		
		return subpath;
	}
	
	/*** 创建容器对象 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private static Object createContainer(String key) {
		// Builds the empty level setValue fills: a plain key gives a HashMap mapping that key to
		// null, [2] gives a list of three nulls, and rs[1] gives a Map holding rs mapped to a list
		// of two nulls.
		Object container = null;
		
		if(key != null){
			PathSegment segment = parseSegment(key);
			if(segment != null){
				
				if(segment.getIndex() < 0){
					container = new HashMap();
					((Map)container).put(segment.getKey(), null);
				}else{
					container = new ArrayList();
					for(int i = 0; i <= segment.getIndex(); i++){
						((List)container).add(null);
					}
					
					if(segment.getKey() != null && !"".equals(segment.getKey())){
						Map temContainer = new HashMap();
						temContainer.put(segment.getKey(), container);
						container = temContainer;
					}
				}
			}
		}else{
			container = null;
		}
		
		return container;
	}
}
