package cn.com.lordavex.file;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class LoadProperties {

	/**
	 * Reads the named properties file (UTF-8). A file that cannot be read gives empty properties.
	 */
	public static Properties getProperties(String fileName) {
		// The try closes the stream on every path, so a missing or unreadable file leaves only a
		// printed trace and empty properties.
		Properties properties = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(fileName), "utf-8")) {
			properties.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return properties;
	}
}
