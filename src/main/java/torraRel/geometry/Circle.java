/*
 * Models a circle as a center point and radius and computes where it meets lines and other
 * circles, the point on it nearest a given point, and simple containment tests. Angles given to
 * getPointOnCircle are degrees counterclockwise from the +X axis. getNearestPoint and
 * getNearestPoints both build a Line through the center and take their candidates from
 * intersect(Line).
 */
package torraRel.geometry;

import java.util.ArrayList;
import java.util.List;

public class Circle {
	// 圆心
	private Point point;

	public void setPoint(Point point) {
		this.point = point;
	}

	// 半径
	private double radius;

	public void setRadius(Double radius) {
		this.radius = radius;
	}

	public Point getPoint() {
		return this.point;
	}

	public double getRadius() {
		return this.radius;
	}

	// 默认构造函数：null
	public Circle() {
	}

	// 根据点和半径构造
	public Circle(Point point, double radius) {
		this.point = point;
		this.radius = radius;
	}

	// 根据圆心坐标和半径构造
	public Circle(double x, double y, double radius) {
		this.point = new Point(x, y);
		this.radius = radius;
	}

	// 给出圆上指定角度的点
	public Point getPointOnCircle(double angle) {
		// 圆心
		double tempX, tempY;

		tempX = this.point.getX() + this.radius * Math.cos(Math.toRadians(angle));
		tempY = this.point.getY() + this.radius * Math.sin(Math.toRadians(angle));

		return new Point(tempX, tempY);
	}

	// 给出给定圆上指定角度点
	public static Point getPointOnCircle(Point point, double radius, double angle) {
		// 圆心
		double tempX, tempY;

		tempX = point.getX() + radius * Math.cos(Math.toRadians(angle));
		tempY = point.getY() + radius * Math.sin(Math.toRadians(angle));

		return new Point(tempX, tempY);
	}

	// 求解圆外一点到圆的最短距离
	public Point getNearestPoint(Point point) {

		// 直线
		Line line = new Line(this.point, point);

		// 与直线的交点-->可能为0/1/2
		List<Point> intersectPointList = this.intersect(line);
		// 求和最短点
		if (intersectPointList.isEmpty()) {
			// If the intersection still comes back empty, the center is used so the candidate list
			// handed on is never empty.
			intersectPointList.add(this.point);
		}
		// The intersections are the ends of the diameter along the line from the center to the
		// point, and the one closer to the point is the nearest circle point;
		// Point.getNearestPoint makes the choice.
		Point resultPoint = point.getNearestPoint(intersectPointList);

		return resultPoint;

	}

	/**
	 * 求解直线和圆的交点
	 * 
	 * 在直线不垂直于X轴或是Y轴时未考虑A,B均为0的情况
	 */
	public List<Point> intersect(Line line) {

		List<Point> resultPointList = new ArrayList<Point>();

		// 系数
		double a0 = line.getA();
		double b0 = line.getB();
		double c0 = line.getC();
		// 圆心
		double x0 = this.point.getX();
		double y0 = this.point.getY();

		// Lines with B near zero or a slope above 10000 in size are handled as vertical, since
		// writing them as y = kx + d would divide by a near-zero B.
		if (Math.abs(b0) < 0.0000001 || Math.abs(-a0 / b0) > 10000.0) {
			// 判断直线是否与Y轴平行
			// 切点的横坐标
			double x1;

			// 正常点的判断：取圆心高度处直线的横坐标
			x1 = Math.abs(a0) > 0.0000001 ? -(c0 + b0 * y0) / a0 : x0;

			// Half the chord length; this branch always adds two points, and when the line misses
			// the circle delta is clamped to 0 so both are (x1, y0). Example: center origin,
			// radius 5, line x = 3 gives delta 4 and points (3, 4), (3, -4).
			double delta = this.radius * this.radius - (x1 - x0) * (x1 - x0);
			delta = delta >= 0 ? Math.sqrt(delta) : 0;

			double y1 = y0 + delta;
			double y2 = y0 - delta;

			resultPointList.add(new Point(x1, y1));
			resultPointList.add(new Point(x1, y2));

		} else {
			// 直线与Y轴不平行时
			// 变换参数
			double k = -a0 / b0;
			double d = -c0 / b0;

			// 偏差属性
			double a;
			double b;
			double c;
			double deta;

			// Substituting y = kx + d into (x - x0)^2 + (y - y0)^2 = r^2 gives a x^2 + b x + c =
			// 0. Example: center origin, radius 5, line y = x gives a = 2, b = 0, c = -25,
			// discriminant 200, x = ±3.54.
			a = 1 + k * k;
			b = 2 * (d - y0) * k - 2 * x0;
			c = x0 * x0 + (d - y0) * (d - y0) - this.radius * this.radius;

			// A discriminant above 1e-7 gives two points, one within 1e-7 of zero a single tangent
			// point, and a negative one leaves the list empty.
			deta = b * b - 4 * a * c;
			// 开始计算技术指标
			if (deta > 0.0000001) {
				// 有两个交点
				// a不为0

				a = Math.abs(a) > 0.0000001 ? a : 0.0000001;

				double x1 = (-b + Math.sqrt(deta)) / (2 * a);
				double y1 = k * x1 + d;
				resultPointList.add(new Point(x1, y1));

				double x2 = (-b - Math.sqrt(deta)) / (2 * a);
				double y2 = k * x2 + d;
				resultPointList.add(new Point(x2, y2));
			} else if (Math.abs(deta) <= 0.0000001) {
				// 只有一个交点
				double x1 = -b / (2 * a);
				double y1 = k * x1 + d;
				resultPointList.add(new Point(x1, y1));
			}
		}

		return resultPointList;
	}

	/**
	 * 求解两圆的交点，返回0、1或2个点；同圆心时返回空列表
	 */
	public List<Point> intersect(Circle circle) {
		List<Point> intersectPointList = new ArrayList<Point>();
		double x_1 = 0.0;
		double x_2 = 0.0;
		double y_1 = 0.0;
		double y_2 = 0.0;

		// 两圆的属性信息
		double x1 = point.getX();
		double y1 = point.getY();
		double r1 = radius;

		double x2 = circle.getPoint().getX();
		double y2 = circle.getPoint().getY();
		double r2 = circle.getRadius();

		double delta = -1.0;

		if (Math.abs(y1 - y2) > 0.0000001) {
			// Subtracting the two circle equations gives the line through the intersections, y = A
			// - Bx, which is put into the first circle. Example: centers (0,0) and (0,8), both
			// radius 5, give A = 4, B = 0 and points (3, 4), (-3, 4).
			double A = (x1 * x1 - x2 * x2 + y1 * y1 - y2 * y2 + r2 * r2 - r1 * r1) / (2 * (y1 - y2));
			double B = (x1 - x2) / (y1 - y2);
			double a = 1 + B * B;
			double b = -2.0 * (x1 + (A - y1) * B);
			double c = x1 * x1 + (A - y1) * (A - y1) - r1 * r1;
			delta = b * b - 4 * a * c;

			if (delta > 0.0000001) {
				x_1 = (-b + Math.sqrt(b * b - 4 * a * c)) / (2 * a);
				x_2 = (-b - Math.sqrt(b * b - 4 * a * c)) / (2 * a);
				y_1 = A - B * x_1;
				y_2 = A - B * x_2;

				intersectPointList.add(new Point(x_1, y_1));
				intersectPointList.add(new Point(x_2, y_2));
			} else if (Math.abs(delta) <= 0.0000001) {
				x_1 = x_2 = -b / (2 * a);
				y_1 = y_2 = A - B * x_1;
				intersectPointList.add(new Point(x_1, y_1));
			}

		} else if (Math.abs(x1 - x2) > 0.0000001) {
			// With equal center heights the line through the intersections is vertical, so x is
			// fixed and y is solved from the first circle.
			x_1 = x_2 = (x1 * x1 - x2 * x2 + r2 * r2 - r1 * r1) / (2 * (x1 - x2));
			double a = 1;
			double b = -2.0 * y1;
			double c = y1 * y1 - r1 * r1 + (x_1 - x1) * (x_1 - x1);
			delta = b * b - 4 * a * c;

			if (delta > 0.0000001) {
				y_1 = (-b + Math.sqrt(b * b - 4 * a * c)) / (2 * a);
				y_2 = (-b - Math.sqrt(b * b - 4 * a * c)) / (2 * a);

				intersectPointList.add(new Point(x_1, y_1));
				intersectPointList.add(new Point(x_2, y_2));

			} else if (Math.abs(delta) <= 0.0000001) {
				y_1 = y_2 = -b / (2 * a);
				intersectPointList.add(new Point(x_1, y_1));
			}

		}

		return intersectPointList;
	}

	/**
	 * 求解两圆在圆心连线上的最近点对，传入点为任一已知圆
	 */
	public List<Point> getNearestPoints(Circle circle) {
		List<Point> nearestPointList = new ArrayList<Point>();

		// 圆心连线
		Line line = new Line(this.point, circle.getPoint());
		// 两圆与直线的交点
		List<Point> intersectPointList0 = this.intersect(line);
		// Both lists must hold at least two points; a circle of zero radius yields one, and get(1)
		// below then throws IndexOutOfBoundsException.
		List<Point> intersectPointList1 = circle.intersect(line);

		// 以下过程进行交点的识别
		double distance00 = intersectPointList0.get(0).getDistance(intersectPointList1.get(0));
		double distance01 = intersectPointList0.get(0).getDistance(intersectPointList1.get(1));

		double distance10 = intersectPointList0.get(1).getDistance(intersectPointList1.get(0));
		double distance11 = intersectPointList0.get(1).getDistance(intersectPointList1.get(1));

		// Strict comparisons mean a tie for the smallest distance matches no branch, and the list
		// comes back empty.
		if (distance00 < distance01 && distance00 < distance10 && distance00 < distance11) {
			nearestPointList.add(intersectPointList0.get(0));
			nearestPointList.add(intersectPointList1.get(0));
		} else if (distance01 < distance00 && distance01 < distance10 && distance01 < distance11) {
			nearestPointList.add(intersectPointList0.get(0));
			nearestPointList.add(intersectPointList1.get(1));
		}

		else if (distance10 < distance00 && distance10 < distance01 && distance10 < distance11) {
			nearestPointList.add(intersectPointList0.get(1));
			nearestPointList.add(intersectPointList1.get(0));
		} else if (distance11 < distance00 && distance11 < distance01 && distance11 < distance10) {
			nearestPointList.add(intersectPointList0.get(1));
			nearestPointList.add(intersectPointList1.get(1));
		}

		return nearestPointList;
	}

	/**
	 * 判断两个圆是否重合
	 */
	public boolean isOverlap(Circle otherCircle) {
		if (this.point.getDistance(otherCircle.getPoint()) < 0.0000001
				&& Math.abs(this.radius - otherCircle.getRadius()) < 0.0000001) {
			return true;
		}

		return false;
	}

	/**
	 * 判断两个圆是否同心
	 */
	public boolean isCoCenter(Circle otherCircle) {
		if (this.point.getDistance(otherCircle.getPoint()) < 0.0000001) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 圆内或是圆上
	 */
	public boolean isContained(Point point) {
		// Points exactly on the circle count as contained, with no tolerance, unlike the other
		// tests here.
		if (this.point.getDistance(point) <= this.radius) {
			return true;
		} else {
			return false;
		}
	}

	// 圆的main函数部分
	public static void main(String[] args) {
		Circle circle = new Circle(new Point(10000, 10000), 1);
		// At 89.999 degrees the slope is about 57296, so intersect takes the near-vertical branch:
		// x1 is near 10000.17 and the printed points are near (10000.17, 10000.98) and (10000.17,
		// 9999.02).
		Line line = new Line(new Point(10000, 0), 89.999);

		List<Point> pointList = circle.intersect(line);
		System.out.println(pointList.get(0).getX());
		System.out.println(pointList.get(0).getY());
		System.out.println(pointList.get(1).getX());
		System.out.println(pointList.get(1).getY());
	}

}
