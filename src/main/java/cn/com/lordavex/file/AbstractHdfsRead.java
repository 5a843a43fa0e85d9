package cn.com.lordavex.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FSDataInputStream;
import org.apache.hadoop.fs.FileStatus;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

public abstract class AbstractHdfsRead {
	public static final String SPLIT_COMMA = ",";
	
	/**
	 * hdfs读文件方法
	 * @param filePath
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> readFile(String filePath)
	{
	        List<T> lstResult = new ArrayList<T>();
			
			try 
			{
				// A fresh Configuration is built on each call, so Hadoop settings come from the
				// configuration resources found on the classpath.
				Configuration conf = new Configuration();
				FileSystem fs = FileSystem.get(URI.create(filePath), conf); 
				FSDataInputStream hdfsInStream = fs.open(new Path(filePath)); 
				InputStreamReader isr = new InputStreamReader(hdfsInStream,"utf-8");
				BufferedReader in = new BufferedReader(isr); 
				String line;
								
				 // As in the local reader, the loop ends when ready reports false; a failing line
				 // is printed and skipped, and an IOException returns the records read so far.
				 while(in.ready()) 
				 {
					 line=in.readLine();
					 
					try
					{
						// The cast is unchecked, so T must match the type the subclass's
						// editInstant returns, or the caller gets a ClassCastException when using
						// an element.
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
	
	/**
	 * A path is a directory or not?
	 */

	public static void isDirectory() 
	{
		try 
		{
			Configuration configuration = new Configuration();

			URI uri = URI.create("hdfs://192.168.205.110:9000/");
			FileSystem fileSystem = FileSystem.get(uri, configuration); 
			Path path = new Path("/user/input/test");
			boolean isDirectory = fileSystem.isDirectory(path);
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Unlike readFile, IO errors here propagate to the caller, while per-line parse errors still
	 * only print. Every listed file is read (subdirectories are skipped), and all records are
	 * merged into one list.
	 */
	public <T> List<T> readDic(String filePath) throws IOException
	{
		List<T> lstResult = new ArrayList<T>();
		Configuration conf = new Configuration();
		FileSystem fs = FileSystem.get(URI.create(filePath), conf); 
		  // listStatus lists only the first level under filePath; if filePath is itself a file,
		  // that single file is read.
		  FileStatus[] files = fs.listStatus(new Path(filePath));
		  for (FileStatus sonFile:files){
			if (sonFile.isDirectory()) continue;
			FSDataInputStream hdfsInStream = fs.open(sonFile.getPath()); 
			InputStreamReader isr = new InputStreamReader(hdfsInStream,"utf-8");
			BufferedReader in = new BufferedReader(isr); 
			String line;
							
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
		}
		return lstResult;
	}

	public abstract <T> T editInstant(String line);
}
