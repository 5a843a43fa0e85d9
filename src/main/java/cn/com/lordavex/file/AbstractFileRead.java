/*
 * Reads a local UTF-8 text file, or every plain file in a directory, line by line, and turns each
 * line into a record through the subclass's editInstant, keeping only non-null results.
 */
package cn.com.lordavex.file;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractFileRead {
	public static final String SPLIT_COMMA = ",";
	
	/**
	 * 读取本地文件
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> readFile(String filePath)
	{
	        List<T> lstResult = new ArrayList<T>();
			
			try 
			{
			    BufferedInputStream bis = null;
			    BufferedReader in = null;
			    
				File file = new File(filePath);
			    bis = new BufferedInputStream(new FileInputStream(file));
			    in = new BufferedReader(new InputStreamReader(bis,"utf-8"), 10*1024*1024);
			    
				String line;
				
				 // Reading stops as soon as ready reports false; a line whose editInstant throws
				 // is printed and skipped, and on an IOException the records gathered so far are
				 // returned.
				 while(in.ready()) 
				 {
					 line=in.readLine();
					 
					try
					{
						T data=(T) editInstant(line);
						if(data != null)
			               lstResult.add(data);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				 }
				 in.close();
				 
				 return lstResult;
			 } 
			 catch (IOException ex) 
			 {
				
				 ex.printStackTrace();
			 }
			return lstResult;
	}
	
	public <T> List<T> readDic(String filePath)
	{
		File origin = new File(filePath);
		List<T> list = new ArrayList<T>();
		 // filePath must name an existing directory, since listFiles returns null otherwise;
		 // subdirectories are skipped, and each file's records are appended in the order listFiles
		 // returns them.
		 for(File sonFile:origin.listFiles()){
        	 if(sonFile.isFile()){
        		 List<T> thisList = this.readFile(sonFile.getAbsolutePath());
        		 list.addAll(thisList);
        	 }
		 }
		 return list;
	}
	public abstract <T> T editInstant(String line);
}
