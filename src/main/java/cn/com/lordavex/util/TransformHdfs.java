/*
 * Converts WGS points to Bd or Gd by bilinear interpolation over a 0.01-degree grid whose entries
 * come from one CoordinateRectifyHdfs table built from a path. Wgs2Bd and Wgs2Gd use the same
 * steps and differ only in which neighbour lookup they call. Both return {0.0, 0.0} when any of
 * the four neighbours is 0.0.
 */
package cn.com.lordavex.util;

import cn.com.lordavex.HdfsVersion.CoordinateRectifyHdfs;

import java.io.IOException;
import java.util.List;

public class TransformHdfs {
	private static final double DIFF_VALUE = 0.01;
	private static final int ACCURARY = 2;
	CoordinateRectifyHdfs df;

	public TransformHdfs(String filePath) throws IOException {
		df = new CoordinateRectifyHdfs(filePath);
	}

	public CoordinateRectifyHdfs getCoordinate() {
		return df;
	}

	/**
	 * Neighbours must be ordered corner, +lng, +lat, +lng+lat. The longitude offset blends the two
	 * rows, and the latitude offset then blends those results; for example, a latitude fraction of
	 * 0.25 puts p a quarter of the way from p1 to p2.
	 */
	public double[] Wgs2Bd(double lngWgs, double latWgs) {
		double[] point = { ArithMaths.scaleDown(lngWgs, ACCURARY), ArithMaths.scaleDown(latWgs, ACCURARY) };
		List<double[]> pointAround = df.getAroundBdCoordinate(point[0], point[1]);
		for (int i = 0; i < 4; i++) { // 周围任一点为0.0时无法插值，返回0.0
			if (pointAround.get(i)[0] == 0.0 || pointAround.get(i)[1] == 0.0)
				return new double[] { 0.0, 0.0 };
		}

		double[] p11 = pointAround.get(0);
		double[] p21 = pointAround.get(1);
		double[] p12 = pointAround.get(2);
		double[] p22 = pointAround.get(3);

		// 双线性插值
		double[] p1 = { p11[0] + (lngWgs - point[0]) / DIFF_VALUE * (p21[0] - p11[0]),
				p11[1] + (lngWgs - point[0]) / DIFF_VALUE * (p21[1] - p11[1]) };
		double[] p2 = { p12[0] + (lngWgs - point[0]) / DIFF_VALUE * (p22[0] - p12[0]),
				p12[1] + (lngWgs - point[0]) / DIFF_VALUE * (p22[1] - p12[1]) };

		double[] p = { p1[0] + (latWgs - point[1]) / DIFF_VALUE * (p2[0] - p1[0]),
				p1[1] + (latWgs - point[1]) / DIFF_VALUE * (p2[1] - p1[1]) };
		return p;
	}

	/**
	 * Same interpolation as Wgs2Bd over the Gd neighbours; DIFF_VALUE must stay equal to
	 * 10^-ACCURARY for the weights to span exactly one cell.
	 */
	public double[] Wgs2Gd(double lngWgs, double latWgs) {
		double[] point = { ArithMaths.scaleDown(lngWgs, ACCURARY), ArithMaths.scaleDown(latWgs, ACCURARY) };
		List<double[]> pointAround = df.getAroundGdCoordinate(point[0], point[1]);
		for (int i = 0; i < 4; i++) { // 周围任一点为0.0时无法插值，返回0.0
			if (pointAround.get(i)[0] == 0.0 || pointAround.get(i)[1] == 0.0)
				return new double[] { 0.0, 0.0 };
		}

		double[] p11 = pointAround.get(0);
		double[] p21 = pointAround.get(1);
		double[] p12 = pointAround.get(2);
		double[] p22 = pointAround.get(3);

		// 双线性插值
		double[] p1 = { p11[0] + (lngWgs - point[0]) / DIFF_VALUE * (p21[0] - p11[0]),
				p11[1] + (lngWgs - point[0]) / DIFF_VALUE * (p21[1] - p11[1]) };
		double[] p2 = { p12[0] + (lngWgs - point[0]) / DIFF_VALUE * (p22[0] - p12[0]),
				p12[1] + (lngWgs - point[0]) / DIFF_VALUE * (p22[1] - p12[1]) };

		double[] p = { p1[0] + (latWgs - point[1]) / DIFF_VALUE * (p2[0] - p1[0]),
				p1[1] + (latWgs - point[1]) / DIFF_VALUE * (p2[1] - p1[1]) };
		return p;
	}
}
