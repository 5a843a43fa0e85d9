/*
 * Parses polygons, one per line, where each line lists vertices as x,y pairs separated by
 * semicolons. An integer type selects whether the lines come from a local file or from a Hadoop
 * FileSystem path.
 */
package torraRel.polygon;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import torraRel.geometry.Point;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;
import org.apache.hadoop.io.IOUtils;

public class PointEditUtil {

	public static List<Point> getPointListFromPolygonStr(String aoi) {
		List<Point> points = new ArrayList<>();
		// For "1,2;3,4" this yields points (1,2) and (3,4). Fields after the second in a pair are
		// ignored, and a pair with fewer than two fields or a non-numeric value throws.
		String[] info = aoi.split(PolygonConstant.SPLIT_SEMICOLON);
		for(String pointStr : info) {
			String[] pointStrArr = pointStr.split(PolygonConstant.SPLIT_COMMMA);
			Point point = new Point(Double.parseDouble(pointStrArr[0]), Double.parseDouble(pointStrArr[1]));
			points.add(point);
		}
		return points;
	}
	
	public static List<List<Point>> getPolygonListFromFile(int type, String path, String uri) {
		List<List<Point>> polygonList = new ArrayList<>();
		
		// Type 1 reads path from local disk and type 2 opens uri through the Hadoop FileSystem;
		// the other of the two arguments is ignored. Any other type returns an empty list.
		switch(type) { 
		
			case 1: 
					try {
						BufferedReader buffer=new BufferedReader(new FileReader(new File(path).getAbsoluteFile()));
						try {
							String s;
							while((s=buffer.readLine())!=null) {
								List<Point> points = getPointListFromPolygonStr(s);
								polygonList.add(points);
							}
						} finally {
							buffer.close();
						}
					}catch(IOException e) {
						throw new RuntimeException(e);
					}
					break;
			case 2:	
					InputStream in = null;
					Configuration conf = new Configuration();
					try {
						FileSystem fs = FileSystem.get(URI.create(uri), conf);
						in = fs.open(new Path(uri));
						BufferedReader buffer = new BufferedReader(new InputStreamReader(in));
						try {
							String s;
							while((s=buffer.readLine())!=null) {
								List<Point> points = getPointListFromPolygonStr(s);
								polygonList.add(points);
							}
						} finally {
							buffer.close();
						}
					} catch (IOException e) {
						System.out.println("read range file err: "+ e.getMessage());
						throw new RuntimeException(e);
					} finally {
						// closeStream closes quietly, including when opening failed and in is
						// still null.
						IOUtils.closeStream(in);
					}
					break;
					
			default:		
					break;	
		}
		
		return polygonList;
		
	}
}
