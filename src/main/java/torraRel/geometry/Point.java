/*
 * A point of the plane. getDistance and getDegree measure from this point toward another,
 * getNearestPoint scans a list using getDistance, and toCoordXYZ passes x and y to a
 * CoordinateXYZ.
 */
package torraRel.geometry;

import java.util.List;

import torraRel.coordinate.CoordinateXYZ;

/**
 * A point of the plane.
 */
public class Point {
	private double x;

	private double y;

	public Point() {
	}

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	// 两点间的欧氏距离
	public double getDistance(Point point) {
		// Math.hypot gives the square root of dx² + dy² without overflow in the squares; from
		// (0,0) to (3,4) this is 5.
		return Math.hypot(point.x - this.x, point.y - this.y);
	}

	// 本点指向目标点的极坐标角度：以+x为0度，逆时针，0～360
	public double getDegree(Point point) {
		return Angle.normalizeDegree(Math.toDegrees(Math.atan2(point.y - this.y, point.x - this.x)));
	}

	// 列表中离本点最近的点，列表为空时返回null
	public Point getNearestPoint(List<Point> pointList) {
		Point nearest = null;
		double minDistance = Double.POSITIVE_INFINITY;
		for (Point point : pointList) {
			double distance = getDistance(point);
			// The strict less-than keeps the earliest of several equally near points.
			if (distance < minDistance) {
				minDistance = distance;
				nearest = point;
			}
		}
		return nearest;
	}

	public CoordinateXYZ toCoordXYZ() {
		return new CoordinateXYZ(x, y);
	}
}
