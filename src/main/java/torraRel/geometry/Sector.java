/*
 * Models an annular sector: the part of a ring around a center point between startDegree and
 * endDegree, with angles in degrees from the +X axis. isInner tests radius and angle, rcBound
 * gives an axis-aligned bounding rectangle, and getNearestPoint gathers boundary crossings of the
 * line from the query point to the sector's middle point, then lets Point.getNearestPoint choose.
 * Angle tests are plain start <= degree <= end comparisons with no wrap-around, so they assume
 * startDegree <= endDegree in the range Point.getDegree returns.
 */
package torraRel.geometry;

import java.util.ArrayList;
import java.util.List;

public class Sector {
	// 圆心点
	private Point point;

	public void setPoint(Point point) {
		this.point = point;
	}

	public Point getPoint() {
		return this.point;
	}

	// 起始角度
	private double startDegree;

	public double getStartDegree() {
		return this.startDegree;
	}

	// 终止角度
	private double endDegree;

	public double getEndDegree() {
		return this.endDegree;
	}

	// 设置角度范围
	public void setStartDegree(double startDegree) {
		this.startDegree = startDegree;
	}

	public void setEndDegree(double endDegree) {
		this.endDegree = endDegree;
	}

	// 内圆半径
	private double nearRadius;

	public void setNearRadius(double nearRadius) {
		this.nearRadius = nearRadius;
	}

	public double getNearRadius() {
		return this.nearRadius;
	}

	// 外圆半径
	private double farRadius;

	public void setFarRadius(double farRadius) {
		this.farRadius = farRadius;
	}

	public double getFarRadius() {
		return this.farRadius;
	}

	// 最外面的矩形范围：四个角点及外弧经过的坐标轴方向，以圆心为原点
	public Rectangle rcBound() {

		// 第一个角点的位置
		double x1 = this.nearRadius * Math.cos(Math.toRadians(this.startDegree));
		// The four corners are the inner and outer radii at the start and end angles, all relative
		// to the center.
		double x2 = this.farRadius * Math.cos(Math.toRadians(this.endDegree));
		double y1 = this.nearRadius * Math.sin(Math.toRadians(this.startDegree));
		double y2 = this.farRadius * Math.sin(Math.toRadians(this.endDegree));
		double x3 = this.nearRadius * Math.cos(Math.toRadians(this.endDegree));
		double x4 = this.farRadius * Math.cos(Math.toRadians(this.startDegree));
		double y3 = this.nearRadius * Math.sin(Math.toRadians(this.endDegree));
		double y4 = this.farRadius * Math.sin(Math.toRadians(this.startDegree));
		double minX = Math.min(Math.min(x1, x2), Math.min(x3, x4)), maxX = Math.max(Math.max(x1, x2), Math.max(x3, x4));
		double minY = Math.min(Math.min(y1, y2), Math.min(y3, y4)), maxY = Math.max(Math.max(y1, y2), Math.max(y3, y4));
		// Corners alone miss the outer arc's bulge: start 45, end 135 and far radius 2 give a
		// corner top near 1.41, and the axis at 90 raises maxY to 2.
		for (int axis = 0; axis <= 360; axis += 90) {
			if (axis >= this.startDegree && axis <= this.endDegree) {
				minX = Math.min(minX, this.farRadius * Math.cos(Math.toRadians(axis)));
				maxX = Math.max(maxX, this.farRadius * Math.cos(Math.toRadians(axis)));
				minY = Math.min(minY, this.farRadius * Math.sin(Math.toRadians(axis)));
				maxY = Math.max(maxY, this.farRadius * Math.sin(Math.toRadians(axis)));
			}
		}

		// Offsets are shifted back by the center and passed as minX, maxX, minY, maxY in that
		// order.
		Rectangle rect = new Rectangle(this.point.getX() + minX, this.point.getX() + maxX, this.point.getY() + minY, this.point.getY() + maxY);

		return rect;

	}

	// 判断检测点是否在扇环中
	public boolean isInner(Point point) {

		double distance = this.point.getDistance(point);
		double degree = this.point.getDegree(point);

		// Both bounds are inclusive, so points on the edges and arcs count as inside.
		if ((distance >= this.nearRadius && distance <= this.farRadius) && (degree >= this.startDegree && degree <= this.endDegree)) {
			return true;
		}

		return false;
	}

	// 获取中心线的中点
	private Point getCenterPoint() {

		// Example: radii 2 and 4, angles 0 to 90 give radius 3 at 45 degrees, about (2.12, 2.12)
		// from the center.
		double avgRadius = (this.nearRadius + this.farRadius) / 2.0;
		double avgDegree = (this.startDegree + this.endDegree) / 2.0;

		// x,y
		double x = this.point.getX() + avgRadius * Math.cos(Math.toRadians(avgDegree));
		double y = this.point.getY() + avgRadius * Math.sin(Math.toRadians(avgDegree));

		return new Point(x, y);
	}

	// 求最近点
	public Point getNearestPoint(Point point) {

		List<Point> resultPointList = new ArrayList<Point>();

		// 先判断是否在扇环内部，在则返回null
		if (isInner(point)) {
			// Points inside have no nearest boundary point, so callers must handle null.
			return null;
		}

		// 直线的一般方程描述
		Line line = new Line(point, this.getCenterPoint());

		// 先判断与起始边的交点
		Point startPoint = line.intersect(new Line(this.point, this.startDegree));
		// Line(point, degree) is the full line through the center at the start angle, so the
		// crossing is kept only if its radius lies between nearRadius and farRadius.
		double distance2OriginPoint = this.point.getDistance(startPoint);
		// 交点须在起始边上，而非其反向延长线上
		if (distance2OriginPoint >= this.nearRadius && distance2OriginPoint <= this.farRadius
				&& (startPoint.getX() - this.point.getX()) * Math.cos(Math.toRadians(this.startDegree))
				+ (startPoint.getY() - this.point.getY()) * Math.sin(Math.toRadians(this.startDegree)) > 0) {
			resultPointList.add(startPoint);
		}

		// 再判断与终点标的交点
		Point endPoint = line.intersect(new Line(this.point, this.endDegree));
		// Same radius and direction test for the end edge.
		distance2OriginPoint = this.point.getDistance(endPoint);
		if (distance2OriginPoint >= this.nearRadius && distance2OriginPoint <= this.farRadius
				&& (endPoint.getX() - this.point.getX()) * Math.cos(Math.toRadians(this.endDegree))
				+ (endPoint.getY() - this.point.getY()) * Math.sin(Math.toRadians(this.endDegree)) > 0) {
			resultPointList.add(endPoint);
		}

		// 求与内圆的交点
		Circle nearCircle = new Circle(this.point, this.nearRadius);
		// The arcs are intersected as full circles first, then crossings outside the angle range
		// are dropped.
		List<Point> nearPointList = nearCircle.intersect(line);

		// 求解这邻点到原点的角度与起始角度和终止角度的关系，若在范围内，则是待选点
		// ---begin---
		for (Point nearPoint : nearPointList) {
			double nearDegree = this.point.getDegree(nearPoint);
			if (nearDegree >= this.startDegree && nearDegree <= this.endDegree) {
				resultPointList.add(nearPoint);
			}
		}
		// ---end---

		// 求与外圆的交点
		Circle farCircle = new Circle(this.point, this.farRadius);
		// The edges add at most one point each and each circle at most two, so up to six
		// candidates reach the final choice; the list may also be empty.
		List<Point> farPointList = farCircle.intersect(line);

		// 求解这邻点到原点的角度与起始角度和终止角度的关系，若在范围内，则是待选点
		// ---begin---
		for (Point farPoint : farPointList) {
			double farDegree = this.point.getDegree(farPoint);
			if (farDegree >= this.startDegree && farDegree <= this.endDegree) {
				resultPointList.add(farPoint);
			}
		}
		// ---end---

		return point.getNearestPoint(resultPointList);

	}
}
