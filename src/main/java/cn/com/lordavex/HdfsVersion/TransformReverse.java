/*
 * Maps a point in another system back to Wgs by looking up the four surrounding grid corners in a
 * CoordinateRectifyReverseHdfs table and blending them bilinearly.
 */
package cn.com.lordavex.HdfsVersion;

import cn.com.lordavex.util.ArithMaths;

import java.io.IOException;
import java.util.List;

public class TransformReverse {

	private static final double DIFF_VALUE = 0.01;
	private static final int ACCURARY = 2;

	CoordinateRectifyReverseHdfs df;
	
	/**
	 * An IOException is only printed. df is then an empty table, and Other2Wgs returns [0,0].
	 */
	public TransformReverse(String filePath) {
		try {
			df = new CoordinateRectifyReverseHdfs(filePath);
		} catch (IOException e) {
			e.printStackTrace();
			df = new CoordinateRectifyReverseHdfs();
		}
	}

	public CoordinateRectifyReverseHdfs getCoordinate() {
		return df;
	}

	public double[] Other2Wgs(double lng, double lat) {
		double[] point = { ArithMaths.scaleDown(lng, ACCURARY) , ArithMaths.scaleDown(lat, ACCURARY)};
		
		//获取周边坐标
		List<double[]> pointAround = df.getAroundWgsCoordinate(point[0], point[1]);

		//周边任一坐标缺失时返回 [0,0]
		for (int i = 0; i < 4; i++) {
			// A zero in either component counts as a missing corner, so a real corner whose lng or
			// lat is exactly 0 also gives [0,0].
			if (pointAround.get(i)[0] == 0D || pointAround.get(i)[1] == 0D) {
				return new double[] { 0d, 0d };
			}
		}

		double[] p11 = pointAround.get(0);
		double[] p21 = pointAround.get(1);
		double[] p12 = pointAround.get(2);
		// Each weight is the offset from the scaled point divided by the 0.01 step. With lng
		// 113.903 and point[0] 113.9 the weight is 0.3, so p1 lies 30% of the way from p11 to p21
		// and p2 lies the same distance from p12 to p22. The lat offset then blends p1 and p2 in
		// the same way.
		double[] p22 = pointAround.get(3);

		// 加权求得[0,x]
		double[] p1 = { p11[0] + (lng - point[0]) / DIFF_VALUE * (p21[0] - p11[0]),
				p11[1] + (lng - point[0]) / DIFF_VALUE * (p21[1] - p11[1]) };

		// 加权求得[1,x]
		double[] p2 = { p12[0] + (lng - point[0]) / DIFF_VALUE * (p22[0] - p12[0]),
				p12[1] + (lng - point[0]) / DIFF_VALUE * (p22[1] - p12[1]) };

		// 加权求得[x,x]
		double[] p = { p1[0] + (lat - point[1]) / DIFF_VALUE * (p2[0] - p1[0]),
				p1[1] + (lat - point[1]) / DIFF_VALUE * (p2[1] - p1[1]) };
		return p;
	}

}
