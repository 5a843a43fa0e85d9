/*
 * Wraps one text file path, appending lines to it and reading lines back by position while
 * tracking the line count in totalLines. setPathName or the path constructor set file and
 * totalLines, and read(int) depends on both, so one of them must run before reading. Each call
 * opens and closes its own stream, so no file handle is held between calls.
 */
package torraRel.common;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.OutputStreamWriter;

public class Txt {

	protected String pathName;
	File file;
	long totalLines;
	
	public void setPathName(String pathName) throws IOException {
		this.pathName=pathName;
		this.file = new File(pathName);
		// A missing file gets a count of zero here, whereas the path constructor calls
		// getTotalLines directly and throws for a missing file.
		this.totalLines = file.exists() ? getTotalLines() : 0;
	}
	public Txt(String pathName) throws IOException {
		this.pathName=pathName;
		this.file = new File(pathName);
		this.totalLines = getTotalLines();
	}
	public Txt(){}
	
	public void write(String strParams) {
		BufferedWriter out = null; 
		try {
			 // The true flag opens the file in append mode, so each call adds one CRLF-terminated
			 // line at the end.
			 out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(pathName,true)));
			out.write(strParams + "\r\n");
			totalLines++;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
/**
 * Appends to the given path instead of pathName and leaves totalLines unchanged.
 */
public void write(String strParams,String pathName) {
	BufferedWriter out = null;
	try {
		out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(pathName, true)));
		out.write(strParams + "\r\n");
	} catch (Exception e) {
		e.printStackTrace();
	} finally {
		try {
			if (out != null) {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}	
	
	/**
	 * 读取theLine行
	 * 
	 * @param theLine
	 * @return
	 * @throws IOException
	 */
	public String read(int theLine) throws IOException {
		FileReader in = new FileReader(file);
		LineNumberReader reader = new LineNumberReader(in);
		String s = "";
		// Accepts 0 through totalLines and ends the whole JVM with System.exit otherwise; theLine
		// equal to totalLines reads past the last line, so readLine yields null and that null is
		// returned.
		if (theLine < 0 || theLine > totalLines) {
			System.out.println("不在文件的行数范围(1至总行数)之内。");
			System.exit(0);
		}
		int lines = 0;
		while (s != null) {
			s = reader.readLine();
			// Lines are counted from zero, so theLine 0 returns the first line and theLine 2 the
			// third.
			if (lines - theLine == 0) {
				reader.close();
				in.close();
				return s;
			}
			lines++;
		}
		reader.close();
		in.close();
		return "";
	}

	/**
	 * 得到文本文件的总行数
	 * 
	 * @return
	 * @throws IOException
	 */
	public int getTotalLines() throws IOException {
		FileReader in = new FileReader(file);
		LineNumberReader reader = new LineNumberReader(in);
		String s = reader.readLine();
		int lines = 0;
		while (s != null) {
			lines++;
			s = reader.readLine();
			// Once lines reaches 2, s holds the third line or later, so every line from the third
			// onward is printed with a trailing "$" while counting.
			if (lines >= 2 && s != null) {
				System.out.println(s + "$");
			}
		}
		reader.close();
		in.close();
		return lines;
	}

}
