package cn.com.lordavex.util;

import cn.com.lordavex.data.Database;

import org.apache.commons.lang3.StringUtils;

/**
 * Loads one table into the shared Database: type "gps" the forward table, "bd" or "gd" the reverse
 * table of that system. A blank path loads nothing.
 */
public class TableLoader extends Thread {
	private String path;
	private String type;
	private Database database;

	public TableLoader(String path, String type, Database database) {
		this.path = path;
		this.type = type;
		this.database = database;
	}

	@Override
	public void run() {
		// Checked before type, so a blank path returns quietly even when type is null.
		if (StringUtils.isBlank(path)) {
			return;
		}
		// Case-sensitive; any other type loads nothing and leaves the Database unchanged.
		if (type.equals("gps")) {
			database.setDf(new TransformDouble(path));
		} else if (type.equals("bd")) {
			database.setBd(new TransformForward(path));
		} else if (type.equals("gd")) {
			database.setGd(new TransformForward(path));
		}
	}
}
