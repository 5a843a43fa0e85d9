/*
 * Models an annulus around a center point, bounded inclusively by nearRadius and farRadius. Both
 * nearest-point methods return null for points already in the ring and otherwise pick whichever of
 * the inner and outer circles' nearest points lies closer.
 */
package torraRel.geometry;

/**
 * 构造函数中，nearRadius为最小半径，farRadius为最大半径
 * 
 */
public class Ring {
	// 中心点
	private Point point;

	public void setPoint(Point point) {
		this.point = point;
	}

	public Point getPoint() {
		return this.point;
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

	// 构造函数，圆心、最小半径、最大半径
	public Ring(Point point, double nearRadius, double farRadius) {
		this.point = point;
		this.nearRadius = nearRadius;
		this.farRadius = farRadius;
	}

	public Ring() {

	}

	// 判断一点是否在圆环内
	public boolean isInner(Point point) {

		double distance = this.point.getDistance(point);

		if (distance >= this.nearRadius && distance <= this.farRadius) {
			return true;
		}

		return false;
	}

	// 获取指定点的圆环上的最近点
	public Point getNearestPoint(Point point) {

		Point resultPoint = null;

		// 判断点是否在圆环内
		if (isInner(point)) {
			// Callers must expect null here for any point inside the ring.
			return resultPoint;
		}

		// 获取点距离内圆的最短点
		Circle nearCircle = new Circle(this.point, this.nearRadius);
		// Example: center origin, radii 2 and 5, point (8, 0): inner candidate (2, 0) at distance
		// 6, outer (5, 0) at 3, so (5, 0) wins; a point (1, 0) in the hole picks (2, 0).
		Point nearPoint = nearCircle.getNearestPoint(point);

		// 获取点距离外圆的最短点
		Circle farCircle = new Circle(this.point, this.farRadius);
		Point farPoint = farCircle.getNearestPoint(point);

		// 取离外任一点最近的就是圆护内点
		double nearDistance = nearPoint.getDistance(point);
		double farDistance = farPoint.getDistance(point);

		resultPoint = new Point();

		// On a tie the inner circle's point is returned.
		if (nearDistance <= farDistance) {
			resultPoint = nearPoint;
		} else {
			resultPoint = farPoint;
		}

		return resultPoint;

	}

	// 获取指定点的圆环上的最近点，内外圆最近点为空时也可处理
	public Point getNearestPoint2(Point point) {

		Point resultPoint = null;

		// 判断点是否在圆环内
		if (isInner(point)) {
			return resultPoint;
		}

		// 获取点距离内圆的最短点
		Circle nearCircle = new Circle(this.point, this.nearRadius);
		Point nearPoint = nearCircle.getNearestPoint(point);

		// 获取点距离外圆的最短点
		Circle farCircle = new Circle(this.point, this.farRadius);
		Point farPoint = farCircle.getNearestPoint(point);

		// A non-null candidate is returned alone when the other is null; distances are compared
		// only when both exist.
		if (nearPoint == null && farPoint == null) {
			return null;
		} else if (nearPoint == null && farPoint != null) {
			return farPoint;
		} else if (nearPoint != null && farPoint == null) {
			return nearPoint;
		}

		// 取离外任一点最近的就是圆护内点
		double nearDistance = nearPoint.getDistance(point);
		double farDistance = farPoint.getDistance(point);

		resultPoint = new Point();

		if (nearDistance <= farDistance) {
			resultPoint = nearPoint;
		} else {
			resultPoint = farPoint;
		}

		return resultPoint;

	}

}
