package torraRel.geometry;

/**
 * 以直线方程的一般方程描述：Ax+By+C=0
 * 
 */
public class Line {
	// 系数
	// A
	private double a;

	public void setA(double a) {
		this.a = a;
	}

	public double getA() {
		return this.a;
	}

	// B
	private double b;

	public void setB(double b) {
		this.b = b;
	}

	public double getB() {
		return this.b;
	}

	// C
	private double c;

	public void setC(double c) {
		this.c = c;
	}

	public double getC() {
		return this.c;
	}

	// 初始化
	public Line() {
		this.a = 0.0;
		this.b = 0.0;
		this.c = 0.0;
	}

	// 根据系数构造
	public Line(double a, double b, double c) {
		this.a = a;
		this.b = b;
		this.c = c;
	}

	/**
	 * 根据直线上的一点和直线的倾斜角(单位：度)构造，A = tan(deg)，B = -1
	 * 
	 * @param pnt
	 * @param deg
	 */
	public Line(Point pnt, double deg) {
		this.a = Math.tan(Math.toRadians(deg));
		this.b = -1.0;
		this.c = pnt.getY() - this.a * pnt.getX();
	}

	/**
	 * 根据两个点构造：两点式构建： (x-x0)/(x1-x0) - (y-y0)/(y1-y0) = 0
	 * 即 A = 1/(x1-x0), B = -1/(y1-y0), C = -x0/(x1-x0) + y0/(y1-y0)
	 * 
	 * @param pnt0
	 * @param pnt1
	 */
	public Line(Point pnt0, Point pnt1) {

		// 坐标差过小时用一个小量代替，避免除零
		double detaX = (Math.abs(pnt1.getX() - pnt0.getX()) > 0.0000001 ? pnt1.getX() - pnt0.getX() : 0.000001);
		double detaY = (Math.abs(pnt1.getY() - pnt0.getY()) > 0.0000001 ? pnt1.getY() - pnt0.getY() : 0.000001);

		this.a = 1.0 / detaX;
		this.b = -1.0 / detaY;
		this.c = -1.0 * pnt0.getX() / detaX + pnt0.getY() / detaY;
	}

	/**
	 * 求两条直线的交点，两直线平行时以一个小量代替行列式以避免除零
	 * 
	 * @param line
	 * @return
	 */
	public Point intersect(Line line) {

		Point point = new Point();

		double temp = (this.a * line.b - this.b * line.a);
		// For parallel lines the determinant is forced to 1e-7, giving a very distant point
		// instead of an exception.
		temp = Math.abs(temp) > 0.0000001 ? temp : 0.0000001;

		// x
		point.setX((-this.c * line.b + line.c * this.b) / temp);

		// y
		point.setY((this.a * line.c - line.a * this.c) / -temp);

		return point;
	}

}
