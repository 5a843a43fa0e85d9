package cn.com.lordavex.util;

import cn.com.lordavex.HdfsVersion.CoordinateRectifyHdfs;
import cn.com.lordavex.data.CoordinateRectifyData;
import cn.com.lordavex.file.FileReadUtil;

import java.io.File;
import java.util.List;

/**
 * Local-file counterpart of CoordinateRectifyHdfs: the forward table is read from a file or from
 * every file of a folder through FileReadUtil.
 */
public class CoordinateRectify extends CoordinateRectifyHdfs {

	public CoordinateRectify(String filePath) {
		FileReadUtil fileRead = new FileReadUtil();
		// A folder is read file by file through readDic; any other path is read as one file.
		List<CoordinateRectifyData> lstData = new File(filePath).isDirectory() ? fileRead.readDic(filePath)
				: fileRead.readFile(filePath);
		for (CoordinateRectifyData data : lstData) {
			// Rows that give the same editKey replace earlier ones, so the last row read wins.
			hsDataAll.put(editKey(data.getLngWgs(), data.getLatWgs()), data);
		}
	}
}
