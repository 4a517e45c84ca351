/*
 * Splits one path step such as rs[3] into the key before its last [ and the integer inside a
 * trailing bracket pair; without that suffix the whole text is the key and the index stays -1.
 * JsonMaps reads the three values through the getters.
 */
package com.melnelix.englishxiu.json;

final class PathSegment {

	/** 路径 **/
	private String path = null;
	/** 键名 **/
	private String key = null;
	/** 序号 **/
	private int index = -1;
	
	/** 禁止新创建一个实例 **/
	private PathSegment() {}
	
	/** 创建出一个新的实例 **/
	public PathSegment(String path) {
		this.path = path;
		parse();
	}

	public String getPath() {
		return path;
	}

	public String getKey() {
		return key;
	}

	public int getIndex() {
		return index;
	}

	/** 解析路径 **/
	private void parse() {
		if(path != null) {
			int rbracket = path.lastIndexOf("]");
			int lbracket = path.lastIndexOf("[");
			
			if(lbracket != -1 && rbracket != -1 && lbracket+1 <= rbracket && path.endsWith("]")) {
				try {
					String temp = path.substring(lbracket+1, path.length()-1);
					
					if(temp != null) {
						temp = temp.trim();
					}
					
					// Negative numbers become -1, so rs[-2] acts as unindexed with key rs; a
					// non-numeric suffix like a[x] keeps a[x] as the key.
					if(temp.matches("(|-)[0-9]+")) {
						// A number too large for int throws here; the trace is printed and key
						// stays null with index -1.
						int index = new Integer(temp);
						
						if(index < 0) {
							index = -1;
						}
						
						key = path.substring(0, lbracket);
						this.index = index;
					} else {
						key = path;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				key = path;
			}
		}
	}
}
