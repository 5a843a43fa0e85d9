/*
 * Reads polygons from a local text file, one per line, parsing each line into points from
 * semicolon-separated x,y pairs.
 */
package torraRel.polygon;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import torraRel.geometry.Point;

/**
 * Polygon Point Util Class
 *
 */
public class PolygonUtil {
	
	/**
	 * Get point list from polygon string
	 * @param aoi polygon text
	 */
	public static List<Point> getPointListFromPolygonStr(String aoi){
		List<Point> points = new ArrayList<Point>();
		String[] info = aoi.split(PolygonConstant.SPLIT_SEMICOLON);
		for(String pointStr:info){
			String[] pointStrArr = pointStr.split(PolygonConstant.SPLIT_COMMMA);
			Point point = new Point(Double.parseDouble(pointStrArr[0]), Double.parseDouble(pointStrArr[1]));
			points.add(point);
		}
		return points;
	}

	/**
	 * 从文件得到polygon列表
	 * @param pathName polygon操作文件路径
	 */
	public static List<List<Point>> getPolygonListFromFile(String pathName, List<List<Point>> polygonList){
		File file = new File(pathName);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(file));
			String aoi = null;
			// A null list is replaced by a new one; otherwise polygons are appended to the
			// caller's list, and that same list is returned.
			if(null  == polygonList)
				polygonList = new ArrayList<List<Point>>();
			while ((aoi = reader.readLine()) != null) {
				List<Point> points = getPointListFromPolygonStr(aoi);
				polygonList.add(points);
			}
			reader.close();
		} catch (IOException e) {
			// I/O failures surface as an unchecked RuntimeException wrapping the cause.
			throw new RuntimeException(e);
		} finally {
			// The finally block closes the reader again on every path, and any failure from this
			// second close is ignored.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e1) {
				}
			}
		}
		return polygonList;
	}
}
