package cn.com.lordavex.util;

import cn.com.lordavex.HdfsVersion.CoordinateRectifyReverseHdfs;
import cn.com.lordavex.data.CoordinateRectifyDataReverse;
import cn.com.lordavex.file.FileReadUtilReverse;

import java.io.File;
import java.util.List;

/**
 * Local-file counterpart of CoordinateRectifyReverseHdfs: the reverse table is read from a file or
 * from every file of a folder through FileReadUtilReverse.
 */
public class CoordinateRectifyReverse extends CoordinateRectifyReverseHdfs {

	public CoordinateRectifyReverse(String filePath) {
		FileReadUtilReverse fileRead = new FileReadUtilReverse();
		// A folder is read file by file; any other path is read as one file.
		List<CoordinateRectifyDataReverse> lstData = new File(filePath).isDirectory() ? fileRead.readDic(filePath)
				: fileRead.readFile(filePath);
		for (CoordinateRectifyDataReverse data : lstData) {
			// Keyed by the row's converted lng/lat rather than its WGS pair, so lookups start from
			// the converted system; a repeated key keeps the last row.
			hsDataAll.put(editKey(data.getLng(), data.getLat()), data);
		}
	}
}
