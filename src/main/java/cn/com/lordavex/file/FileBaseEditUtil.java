package cn.com.lordavex.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class FileBaseEditUtil {

	public static void mkFileDirectory(String path)
	{
		// Creates the directory along with any missing parents, and does nothing if the path
		// already exists. mkdirs reports failure by returning false, and that return value is
		// ignored.
		File file = new File(path);
		
		if(!file.exists() && !file.isFile())
		{
			try
			{
				file.mkdirs();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * get File Name,not include file Ex(extend file name).
	 * @param filename 文件名称
	 * @return
	 */
	public static String getFileNameNoEx(String filename) { 
		// Cuts from the last dot onward: "a.b.txt" gives "a.b" and ".bashrc" gives "". Null, empty
		// and dotless names come back unchanged. A dot in a directory part also counts, so
		// "dir.v1/file" gives "dir".
		if ((filename != null) && (filename.length() > 0)) { 
			int dot = filename.lastIndexOf('.'); 
			if ((dot >-1) && (dot < (filename.length()))) { 
				return filename.substring(0, dot); 
			} 
		} 
		return filename; 
	}
	
	/***
	 * get all file name in local path
	 * @param direName 文件路径
	 * @param endchar 文件后缀
	 * @return fileNameList
	 * @throws IOException
	 */
	public static List<String> listLocalFiles(String direName, String endchar) throws IOException{ 	
		List<String> fileNameList = new ArrayList<String>();
	  File fileLocal = new File(direName);
	  // A file path returns just its own name, with no suffix filter. A directory is listed one
	  // level deep and yields names, not paths. A missing path gives an empty list.
	  if(fileLocal.isFile()){
		  fileNameList.add(fileLocal.getName());
	  }else if(fileLocal.isDirectory()){
		  File [] lstFile = fileLocal.listFiles();
	         for(File file:lstFile){
	        	 if(file.isFile()){
	        		 if(StringUtils.isBlank(endchar)){
	                	fileNameList.add(file.getName());
	                }else if(file.getName().endsWith(endchar)){
	                	fileNameList.add(file.getName());
	                } 
	             }
	         }
	  }
	  return fileNameList;
	}
	
	/***
	 * get all file name in local path, recursively
	 * @param direName 文件路径
	 * @param endchar 文件后缀
	 * @param fileNameList 结果列表
	 * @throws IOException
	 */
    public static void getAllFileName(String direName,String endchar,List<String> fileNameList)throws IOException{
         // Recurses into subdirectories and collects absolute paths. A blank endchar accepts every
         // file. If direName is not a directory, listFiles returns null and this throws
         // NullPointerException.
         File file = new File(direName); 
         File[] fileArray = file.listFiles();
         for(File fileDetail:fileArray){
             if(fileDetail.isDirectory()){
            	 getAllFileName(fileDetail.getCanonicalPath(),endchar,fileNameList);
             }
             if(fileDetail.isFile()){
                 if(StringUtils.isBlank(endchar)){
                	 fileNameList.add(fileDetail.getAbsolutePath());
                }else if(fileDetail.getName().endsWith(endchar)){
                	fileNameList.add(fileDetail.getAbsolutePath());
                } 
             }
         }
     } 
    /***
     * 输出文件
     * @param bufWriter
     * @param line
     * @throws IOException
     */
	synchronized public static void printToFile(BufferedWriter bufWriter,String line) throws IOException{
		// The method is synchronized on the class, so lines from several threads do not
		// interleave. Each line is flushed as soon as it is written.
		bufWriter.write(line);
		bufWriter.newLine();
		bufWriter.flush();
	}
}
