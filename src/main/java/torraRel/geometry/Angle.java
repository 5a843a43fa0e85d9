/*
 * Holds one angle as a degree value plus a separately stored radian value, with helpers that add,
 * subtract and convert angles and fold results into [0, 360) through normalizeDegree. The radian
 * field is set only by the one-argument and default constructors and setRadian; minus, plus and
 * toSite rewrite degree alone.
 */
package torraRel.geometry;

public class Angle {
	// 角度
	private double degree;

	public void setDegree(double degree) {
		this.degree = degree;
	}

	public double getDegree() {
		return degree;
	}

	// 弧度
	private double radian;

	public void setRadian(double radian) {
		this.radian = radian;
	}

	public double getRadian() {
		return radian;
	}

	// 根据角度构造
	public Angle(double degree) {
		this.degree = degree;
		this.radian = Math.toRadians(degree);
	}

	/**
	 * 根据点和角度构造，只保存角度
	 * 
	 * @param pnt
	 * @param degree
	 */
	public Angle(Point pnt, double degree) {
		this.degree = degree;
	}

	// 默认构造
	public Angle() {
		this.degree = 0.0;
		this.radian = 0.0;
	}

	// 作差操作
	// 输出角度信息为：0～360
	public double minus(double degree) {
		this.degree = this.degree - degree;
		this.degree = normalizeDegree(this.degree);
		return this.degree;
	}

	/**
	 * Returns focus minus base, normalized: base 350 and focus 10 give -340, which folds to 20.
	 */
	public static double minus(double baseDegree, double focusDegree) {
		double degree = focusDegree - baseDegree;
		degree = normalizeDegree(degree);
		return degree;
	}

	// 作和操作
	// 输出角度信息为：0～360
	public double plus(double degree) {
		this.degree = this.degree + degree;
		this.degree = normalizeDegree(this.degree);
		return this.degree;
	}

	public static double plus(double baseDegree, double focusDegree) {
		double degree = baseDegree + focusDegree;
		degree = normalizeDegree(degree);
		return degree;
	}

	// -----------------站址方案计算过程中的角度计算-----------//
	// 北方向角度转为站址角度：站址角度 = 90-北向角度，结果同时存为当前角度
	public double toSite() {
		// Example: a north-based 120 gives -30, stored as 330.
		this.degree = 90.0 - this.degree;
		this.degree = normalizeDegree(this.degree);
		return this.degree;

	}

	public static double toSite(double degree) {
		degree = 90.0 - degree;
		degree = normalizeDegree(degree);
		return degree;
	}

	public static double normalizeDegree(double degree) {
		// Java's % keeps the sign of the dividend, so -30 stays -30 and the next line adds 360 to
		// give 330, while 725 becomes 5.
		degree = degree % 360.0;
		degree = (degree >= 0.0) ? degree : degree + 360.0;

		return degree;
	}

	public static double normalizeRadian(double radian) {
		radian = radian % (2 * Math.PI);
		radian = (radian >= 0.0) ? radian : radian + 2 * Math.PI;

		return radian;
	}
}
