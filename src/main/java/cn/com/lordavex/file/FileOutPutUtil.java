/*
 * Appends lines to one text file through a BufferedWriter opened in append mode, so existing
 * contents are kept across runs. Each write adds a newline and flushes at once, and the writer
 * stays open until close is called.
 */
package cn.com.lordavex.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class FileOutPutUtil {
	private BufferedWriter bufWriter;
	private String fileName;
	
	public FileOutPutUtil(String outPutFile,String resultOutPath){
		try {
			//在输入文件中加上_result后缀作为输出文件
			fileName = resultOutPath.concat(outPutFile).concat("_result");
			//判断文件是否存在
			File file = new File(fileName);
	        //不存在的话先进行创建
	        if(!file.exists()){
	            file.createNewFile();
	        }
			// The name is plain concatenation with no separator, so "out/" and "a.txt" give
			// "out/a.txt_result"; if opening fails, the writer stays null and write retries the
			// open.
			bufWriter = getBfWriter(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public FileOutPutUtil(String resultOutPath){
		try {
			fileName = resultOutPath;
			bufWriter = getBfWriter(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 关闭文件流
	 */
	public void close(){
		try {
			bufWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/***
	 * 写入参数内容到文件
	 * @param content
	 */
	public void write(String content){
		if(bufWriter == null){
			try {
				bufWriter = getBfWriter(fileName);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The line is written and flushed under FileBaseEditUtil's class-wide lock, so threads
		// sharing one writer do not interleave within a line.
		outPutFile(bufWriter,content);
	}

	/***
	 * 得到文件缓冲
	 * @param operFile
	 * @return bufferWritter
	 * @throws IOException 
	 */
	private BufferedWriter getBfWriter(String operFile) throws IOException {
	    BufferedWriter bufferWritter = new BufferedWriter(new FileWriter(operFile,true));
		return bufferWritter;
	}
	
	/***
	 * 写入参数到文件中
	 * @param bufferWritter
	 * @param value
	 */
	public void outPutFile(BufferedWriter bufferWritter,String value){
		try {
			FileBaseEditUtil.printToFile(bufferWritter,value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			try {
				bufferWritter.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
