/*
 * Represents a line segment by its two endpoints and tests whether two segments cross by
 * intersecting their infinite Line forms and checking that the crossing lies within both segments'
 * coordinate ranges.
 */
package torraRel.geometry;

public class Segment {
	// 开始点
	Point startPoint;

	public void setStartPoint(Point startPoint) {
		this.startPoint = startPoint;
	}

	public Point getStartPoint() {
		return this.startPoint;
	}

	// 结束点
	Point endPoint;

	public void setEndPoint(Point endPoint) {
		this.endPoint = endPoint;
	}

	public Point getEndPoint() {
		return this.endPoint;
	}

	// 构造函数1
	public Segment(Point startPoint, Point endPoint) {
		this.startPoint = startPoint;
		this.endPoint = endPoint;
	}

	// 构造函数2：默认构造函数
	public Segment() {

	}

	// 判断两个线段是否相交
	public boolean isIntersect(Segment segment) {

		// 构建两线段的一般式方程
		Line line1 = new Line(this.startPoint, this.endPoint);
		Line line2 = new Line(segment.getStartPoint(), segment.getEndPoint());

		// 求两直线的交点
		Point point = line1.intersect(line2);

		// A point lies within a segment's range when (x - x1)(x - x2) and (y - y1)(y - y2) are
		// both at most 1e-7, so each coordinate falls between the endpoints'.
		boolean isOnSegment1 = false;
		boolean isOnSegment2 = false;
		boolean isIntersect = false;

		// 判断点在第一个线段上
		// (x-x1)*(x-x2)<=0
		// (y-y1)*(y-y2)<=0
		isOnSegment1 = (point.getX() - this.startPoint.getX()) * (point.getX() - this.endPoint.getX()) <= 0.0000001
				&& (point.getY() - this.startPoint.getY()) * (point.getY() - this.endPoint.getY()) <= 0.0000001;

		// 判断点在第二个线段上
		isOnSegment2 = (point.getX() - segment.getStartPoint().getX()) * (point.getX() - segment.getEndPoint().getX()) <= 0.0000001
				&& (point.getY() - segment.getStartPoint().getY()) * (point.getY() - segment.getEndPoint().getY()) <= 0.0000001;

		// 判断两个线段是否相交
		isIntersect = isOnSegment1 && isOnSegment2;

		return isIntersect;
	}

	// 测试
	public static void main(String[] args) {
		// These diagonals cross at (55, 55), where each product is 45 × -45 = -2025, so true is
		// printed.
		Segment segment1 = new Segment(new Point(10.0, 10.0), new Point(100.0, 100.0));
		Segment segment2 = new Segment(new Point(10.0, 100.0), new Point(100.0, 10.0));

		System.out.println(segment1.isIntersect(segment2));
	}
}
