/*
 * Recursively collects file paths under a directory into the caller's list, keeping only names
 * that start or end with the given extension, or all files when it is blank.
 */
package torraRel.common;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class FileManager {
	
	public static void getAllFileName(String path,String extension, List<String> fileNameList) throws IOException { 
	        File file = new File(path); 
	        File[] files = file.listFiles(); 
	        // listFiles returns null when the path is not a directory or cannot be listed, so the
	        // path itself is added with no extension check.
	        if (files == null) {
	        	fileNameList.add(path);
	        	return; 
	        }
	        for (File fileDetail : files) { 
	            if (fileDetail.isDirectory()) {  
	            	getAllFileName(fileDetail.getCanonicalPath(),extension,fileNameList); 
	            } 
	            if (fileDetail.isFile()) {  
					if (StringUtils.isBlank(extension)){
						fileNameList.add(fileDetail.getAbsolutePath());
					}
					else if (fileDetail.getName().endsWith(extension) || fileDetail.getName().startsWith(extension)){
					fileNameList.add(fileDetail.getAbsolutePath());
					}
				}
	            	
	        } 
	    } 

	

}
