/*
 * Models a cell's coverage as a planar circle, from a site position, azimuth, reach distance and
 * front-to-back ratio. The centre is shifted forward along the azimuth so the circle spans the
 * long front reach and the short back reach. It also converts to a geometry Circle to find the
 * closest point on it.
 */
package torraRel.algrithm;

import torraRel.coordinate.CoordinateXYZ;
import torraRel.geometry.Circle;
import torraRel.geometry.Point;

public class CoverageCircle {

	private double radius;
	private CoordinateXYZ centerXYZ;
	
	public double getRadius() {
		return radius;
	}
	public void setRadius(double radius) {
		this.radius = radius;
	}
	public CoordinateXYZ getCenterXYZ() {
		return centerXYZ;
	}
	public void setCenterXYZ(CoordinateXYZ centerXYZ) {
		this.centerXYZ = centerXYZ;
	}

	public CoverageCircle()
	{
		
	}
	
	public CoverageCircle(CoordinateXYZ centerXYZ, double radius)
	{
		this.centerXYZ = centerXYZ;
		this.radius = radius;
	}
	
	public Circle toCircle()
	{
		return new Circle(centerXYZ.toPoint(), radius);
	}
	
	/**
	 * 创建主小区覆盖圆
	 */
		public void create(CoordinateXYZ siteXYZ,double azimuth ,double distance,double f2bRatio){
			
			// Example: distance 600 and ratio 3 give back reach 200, centre offset (600-200)/2 =
			// 200 toward the azimuth, and radius (600+200)/2 = 400. A ratio at or below 1 leaves
			// the offset at 0.
			double foreRadius = distance;
			double backRadius = distance/f2bRatio;
			double centerRadius = 0;
			if(foreRadius-backRadius>0)
				centerRadius = (foreRadius-backRadius)/2;
			
			Point centerPoint = Circle.getPointOnCircle(siteXYZ.toPoint(), centerRadius, CoordinateXYZ.toPolar(azimuth));
			this.centerXYZ = centerPoint.toCoordXYZ();
			this.radius = (foreRadius+backRadius)/2;
		}
		
		/**
		 * 对给定的小区创建覆盖圆
		 */
		public CoverageCircle createCoverageCircle(CoordinateXYZ siteXYZ,double azimuth ,double distance,double f2bRatio){
			
			// Same computation as create, but the result goes into a new object and this one is
			// left unchanged.
			double foreRadius = distance;
			double backRadius = distance/f2bRatio;
			double centerRadius = 0;
			if(foreRadius-backRadius>0)
				centerRadius = (foreRadius-backRadius)/2;
			
			Point centerPoint = Circle.getPointOnCircle(siteXYZ.toPoint(), centerRadius, CoordinateXYZ.toPolar(azimuth));
			CoverageCircle cCircle = new  CoverageCircle(centerPoint.toCoordXYZ(),(foreRadius+backRadius)/2);
			return cCircle;
		}

	
		
		/**
		 * 获取给定点到当前覆盖圆的最近点
		 */
		public CoordinateXYZ getNearestXYZ(CoordinateXYZ cXYZ)
		{
			Point nearestPoint = this.toCircle().getNearestPoint(cXYZ.toPoint());
			// Returns null when the geometry helper finds no nearest point.
			return nearestPoint!=null? nearestPoint.toCoordXYZ():null;
		}
	
}
