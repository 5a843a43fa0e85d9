package cn.com.lordavex.main;

import cn.com.lordavex.HdfsVersion.TransformForwardHdfs;
import cn.com.lordavex.RedisVersion.TransformForwardRedis;
import cn.com.lordavex.file.LoadProperties;
import cn.com.lordavex.util.TransformForwardFile;
import cn.com.lordavex.util.inter.BaseCoordinateTransInt;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Properties;

public class TransformCoordinate {

	/**
	 * Builds the transformer named by the key "type" of the settings file: "file" (local tables),
	 * "hdfs" (tables read through Hadoop's client) or "redis"; null for any other type.
	 */
	public static BaseCoordinateTransInt getBaseCoordinateTransByProp(String propPath) {
		Properties props = LoadProperties.getProperties(propPath);
		// A file without "type", or one that could not be read, falls back to the local tables.
		String type = props.getProperty("type", "file");
		String gdPath = props.getProperty("GdPath");
		String bdPath = props.getProperty("BdPath");
		String gpsPath = props.getProperty("GpsPath");
		if (type.equals("file")) {
			return new TransformForwardFile(gdPath, bdPath, gpsPath);
		} else if (type.equals("hdfs")) {
			// The factory declares no checked exception, so an IOException from the HDFS
			// constructor reaches callers wrapped in UncheckedIOException.
			try {
				return new TransformForwardHdfs(gdPath, bdPath, gpsPath);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		} else if (type.equals("redis")) {
			// Only dbip and password are used here; the three path keys are ignored.
			return new TransformForwardRedis(props.getProperty("dbip"), props.getProperty("password"));
		}
		// Types are matched case-sensitively, so "File" or "HDFS" also end here and callers get
		// null.
		return null;
	}
}
