/*
 * File-system helpers: deleting a directory's files or a whole tree, copying one file byte for
 * byte, summing a tree's size and formatting a byte count in binary units. The copy and size
 * methods catch exceptions and report through their return values.
 */
package com.melnelix.englishxiu.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {


    /** * 删除文件夹下的文件（不递归） */  
    public static  boolean clearDirectory(File directory) {  
       // Deletes direct children only; a non-empty subdirectory fails to delete and ends the loop
       // with false, while files already deleted stay gone. A path that is not a directory returns
       // true untouched.
       if (directory.isDirectory()) {  
           String[] children = directory.list();  
           for (int i = 0; i < children.length; i++) {  
              boolean success = new File(directory,children[i]).delete();  
              if (!success) {  
                  return success;  
              }  
           }  
       }  
           return true;  
    }  


    public static boolean deleteRecursively(File directory) {  
        // Children go first because File.delete removes only empty directories; the first failure
        // stops the walk with false.
        if (directory.isDirectory()) {  
            String[] children = directory.list();  
            for (int i = 0; i < children.length; i++) {  
               boolean success = deleteRecursively(new File(directory,children[i]));  
               if (!success) {  
               	return success;  
               }  
            }  
        }  
            return directory.delete();  
     }  
    
    public static int copyFile(String oldPath, String newPath) {
		// -1 means the source is missing or copying failed, 0 means success; an existing
		// destination is overwritten.
		int returnType = -1;
		
		File oldfile = new File(oldPath);
		File newfile = new File(newPath);
		if(!oldfile.exists()){
			Logger.error("FileUtil", "文件不存在");
		} else {
			InputStream is = null;
			OutputStream os = null;
			try {
				is = new FileInputStream(oldPath);
				os = new FileOutputStream(newPath);
				byte[] buf = new byte[1024];
				int bytesRead;
				while ((bytesRead = is.read(buf)) > 0) {
					os.write(buf, 0, bytesRead);
				}
				is.close();
				os.close();
				returnType = 0;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					if (is != null) is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (os != null) os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return returnType;
	}
    
    /** 
	*取得文件夹大小 
	*@param f 
	*@return 
	*/ 
	public static long getFolderSize(File f){ 
		// Null, a plain file or an unlistable directory yields 0; an exception partway through
		// returns the sum gathered so far.
		long size = 0; 
		if (f != null) {
			try {
				File flist[] = f.listFiles(); 
				for (int i = 0; i < flist.length; i++){ 
					if (flist[i].isDirectory()){ 
						size = size + getFolderSize(flist[i]); 
					}else{ 
						size = size + flist[i].length(); 
					} 
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return size; 
	} 
   
	/** 
	 *格式化单位
	 *@param fileS 
	 *@return 
	 */ 
	public static String formatFileSize(double fileS){ 
		String fileSizeString = ""; 
		// Thresholds are powers of 1024 and results round half up to two places: 1536 gives
		// 1.50KB, 2621440 gives 2.50MB; below 1024 the raw double prints, so 512 gives
		// 512.0Byte(s).
		if (fileS < 1024){ 
			fileSizeString = fileS + "Byte(s)"; 
		}else if (fileS < 1048576){ 
			fileSizeString = new java.math.BigDecimal(Double.toString(fileS / 1024)).setScale(2,java.math.BigDecimal.ROUND_HALF_UP).toPlainString() +"KB"; 
		}else if (fileS < 1073741824){ 
			fileSizeString = new java.math.BigDecimal(Double.toString(fileS / (float)(1024*1024))).setScale(2,java.math.BigDecimal.ROUND_HALF_UP).toPlainString() + "MB"; 
		}else if (fileS < 1099511627776l){ 
			fileSizeString = new java.math.BigDecimal(Double.toString(fileS / (float)(1024*1024*1024))).setScale(2,java.math.BigDecimal.ROUND_HALF_UP).toPlainString() + "GB"; 
		}else{  
			fileSizeString = new java.math.BigDecimal(fileS / 1024 / 1024 / 1024 / 1024).setScale(2,java.math.BigDecimal.ROUND_HALF_UP).toPlainString() +"TB"; 
		} 
		return fileSizeString; 
	} 

}
