/*
 * Holds four bounds set once by the constructor, whose argument order is minX, maxX, minY, maxY.
 */
package torraRel.geometry;

/**
 * An axis-parallel rectangle.
 */
public class Rectangle {
	private double minX;

	private double maxX;

	private double minY;

	private double maxY;

	public Rectangle(double minX, double maxX, double minY, double maxY) {
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
	}
}
