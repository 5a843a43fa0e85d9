/*
 * Estimates a position by grid search: it steps a square window of candidate coordinates around a
 * start point, builds a predicted fingerprint at each candidate from the cell lists, and keeps the
 * candidate with the lowest score against the measured levels. The window half-width is a
 * per-scene fraction of the coverage radius. For country regions the candidates are also clipped
 * to a ring or sector built from the lattice. The start point, range shapes and window bounds are
 * instance state shared by both search overloads. When no candidate improves, the result falls
 * back to the range's nearest point.
 */
package torraRel.algrithm;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import torraRel.bsparam.Checker;
import torraRel.coordinate.CoordinateXYZ;
import torraRel.enums.Schema;
import torraRel.enums.cell.WorkBand;
import torraRel.enums.fp.DistanceType;
import torraRel.enums.mr.Scene;
import torraRel.geography.RegionType;
import torraRel.geometry.Point;
import torraRel.geometry.Ring;
import torraRel.geometry.Sector;

public class Searcher {
	/**
	 * Grid spacing in coordinate units; the constructor sets it to 10 and nothing else in this
	 * class changes it.
	 */
	private double step;
	private double minX;
	private double maxX;
	private double minY;
	private double maxY;
	/**
	 * Scales each scene fraction in extentMap into the search half-width; while it is 0, the
	 * window shrinks to the start point alone.
	 */
	private double coverageRadius;
	
	private CoordinateXYZ initialXYZ;
	
	/**
	 * Per-scene fraction of the coverage radius, turned into the half-width of the search square
	 * by getExtent.
	 */
	private Map<Scene,Double> extentMap;
	/**
	 * Each createLimitRange call builds at most one of sector and ring, and deleteRange clears
	 * both when a search finishes.
	 */
	private Sector sector;
	private Ring ring;
	
	/**
	 * Kept across searches; the weighted search calls optimSetSpmModel on it before any
	 * createFingerprint call.
	 */
	private EFingerprint fngPrnt = new EFingerprint();
	private DistanceType distanceType;
	private Lattice lattice;
	private Schema schema;
	private RegionType regionType;
	private Scene scene;

	public Scene getScene() {
		return scene;
	}
	public void setScene(Scene scene) {
		this.scene = scene;
	}
	
	public void setDistanceType(DistanceType distanceType) {
		this.distanceType = distanceType;
	}
	
	public void setExtentMap(Map<Scene, Double> extentMap) {
		this.extentMap = extentMap;
	}
	public Map<Scene, Double> getExtentMap() {
		return extentMap;
	}
	public void setInitialXYZ(CoordinateXYZ initialXYZ) {
		this.initialXYZ = initialXYZ;
	}
	
	public void setMinX(double minX) {
		this.minX = minX;
	}
	public void setMaxX(double maxX) {
		this.maxX = maxX;
	}
	public void setMinY(double minY) {
		this.minY = minY;
	}
	public void setMaxY(double maxY) {
		this.maxY = maxY;
	}
	public void setLattice(Lattice lattice) {
		this.lattice = lattice;
	}
	
	public void setSchema(Schema schema) {
		this.schema = schema;
	}
	
	public void setRegionType(RegionType regionType) {
		this.regionType = regionType;
	}
	public Schema getSchema() {
		return schema;
	}
	public void setCoverageRadius(double coverageRadius) {
		this.coverageRadius = coverageRadius;
	}

	public Searcher() {
		super();
		step = 10;
		this.extentMap = new HashMap<Scene,Double>();
		initExtent();
	}

	/**
	 * Scenes not put here have no value, and getExtent then gives 0, as it does for the scenes set
	 * to 0.0, so for those the window holds only the start point.
	 */
	public void initExtent() {
		extentMap.put(Scene.S000, 0.0);
		extentMap.put(Scene.S001, 0.0);
		extentMap.put(Scene.S010, 0.0);
		extentMap.put(Scene.S011, 0.0);
		extentMap.put(Scene.S100, 0.0);
		extentMap.put(Scene.S111, 0.0);
		extentMap.put(Scene.S112, 0.007);
		extentMap.put(Scene.S113, 0.001);
		extentMap.put(Scene.S211, 0.003);
		extentMap.put(Scene.S212, 0.008);
		extentMap.put(Scene.S213, 0.002);
		extentMap.put(Scene.S221, 0.002);
		extentMap.put(Scene.S222, 0.001);
		extentMap.put(Scene.S223, 0.001);
		extentMap.put(Scene.S311, 0.060);
		extentMap.put(Scene.S312, 0.030);
		extentMap.put(Scene.S313, 0.002);
		extentMap.put(Scene.S321, 0.001);
		extentMap.put(Scene.S322, 0.020);
		extentMap.put(Scene.S323, 0.010);
		extentMap.put(Scene.S331, 0.002);
		extentMap.put(Scene.S332, 0.001);
		extentMap.put(Scene.S333, 0.001);
	}
	
	/**
	 * Example: S311 maps to 0.060, so with coverageRadius 500 the half-width is 30; with a step of
	 * 10 the grid spans 7 by 7 = 49 candidates. A null or unmapped scene returns 0.
	 */
	public double getExtent(Scene scene) {
		Double ext = extentMap.get(scene);
		return ext!=null ? ext*coverageRadius : 0;
	}
	/**
	 * 创建搜索限界
	 * @param coordXYZ
	 * @param lattice
	 */
	public void createLimitRange(CoordinateXYZ coordXYZ, Lattice lattice, Schema schema) {
		// With no lattice no range is built, so isInRange accepts every grid point.
		if (lattice == null) return;
		double nearRadius = lattice.getNearRadius();
		double farRadius = lattice.getFarRadius();
		double startDegree = lattice.getStartDegree();
		double endDegree = lattice.getEndDegree();
		// A sector needs all four lattice values and the PATHLOSS_TA_AOA schema, while a ring
		// needs only the radii and PATHLOSS_TA; any other schema builds nothing. Both shapes
		// centre on the coordinate passed in, not on the search start point.
		if( Checker.isAssigned(nearRadius) && Checker.isAssigned(farRadius) 
				&& Checker.isAssigned(startDegree) && Checker.isAssigned(endDegree) && schema == Schema.PATHLOSS_TA_AOA ) {
			sector = new Sector();
			sector.setPoint(coordXYZ.toPoint());
			sector.setNearRadius(nearRadius);
			sector.setFarRadius(farRadius);
			sector.setStartDegree(startDegree);
			sector.setEndDegree(endDegree);
		}
		else if( Checker.isAssigned(nearRadius) && Checker.isAssigned(farRadius) && schema == Schema.PATHLOSS_TA ) {
			ring = new Ring();
			ring.setPoint(coordXYZ.toPoint());
			ring.setNearRadius(nearRadius);
			ring.setFarRadius(farRadius);
		}
	}
	
	/**
	 * Called at the end of each search, so a range built for one search does not clip the next.
	 */
	public void deleteRange() {
		ring = null;
		sector = null;
	}
	/**
	 * 小区搜索程序,X,Y表示对象,可以是MR位置,也可以是RNP位置;N表示比较对象,可以是对应的电平,也可以是FLP上的电平;
	 * @param xYZLists   
	 * @param heightLists  
	 * @param azimuthLists      
	 * @param eTiltLists    
	 * @param mTiltLists
	 * @param rsPowerLists
	 * @param workBandLists   
	 * @param rsrpLists
	 * @param weightLists  
	 * @return
	 */
	public CoordinateXYZ search(List<List<CoordinateXYZ>> xYZLists, 
			List<List<Double>> heightLists,
			List<List<Double>> azimuthLists, 
			List<List<Double>> mTiltLists,
			List<List<Double>> eTiltLists, 
			List<List<Double>> rsPowerLists, 
			List<List<Double>> rsrpLists,
			List<List<WorkBand>> workBandLists,
			List<List<Double>> weightLists) 
	{
		// Only the first search on a fresh instance seeds the start point from the first
		// coordinate; later calls start from that same point unless setInitialXYZ changes it.
		if (initialXYZ == null && !xYZLists.isEmpty()) {
			initialXYZ = xYZLists.get(0).get(0);
		}
		// An empty outer list returns the stored start point, which may still be null; otherwise
		// the first inner list of every argument must be non-empty, since first elements are read
		// directly.
		if (xYZLists.isEmpty()) return initialXYZ;
		double minDistance = Double.MAX_VALUE;
		// The range centres on the first coordinate, while the grid centres on initialXYZ; the two
		// differ after setInitialXYZ or on later calls.
		if(regionType == RegionType.COUNTRY) {
			createLimitRange(xYZLists.get(0).get(0), lattice, schema);
		}
		// Runs once per search, before any candidate is scored, with the start point and the first
		// entry of every list.
		fngPrnt.optimSetSpmModel(
				initialXYZ, xYZLists.get(0).get(0),
				heightLists.get(0).get(0), azimuthLists.get(0).get(0), mTiltLists.get(0).get(0), eTiltLists.get(0).get(0),
				workBandLists.get(0).get(0), rsPowerLists.get(0).get(0), rsrpLists.get(0).get(0));
		
		double bestX = initialXYZ.getX();
		double bestY = initialXYZ.getY();
		
		// 以一定范围内固定步长移动,迭代移动所需距离最小的点
		double extent = getExtent(scene);
		// The bound fields are rewritten here on every call, so values given through setMinX and
		// the other bound setters do not reach the loop.
		minX = bestX - extent;
		maxX = bestX + extent;
		minY = bestY - extent;
		maxY = bestY + extent;
		int steps = 0;
		CoordinateXYZ gridXYZ = (CoordinateXYZ) initialXYZ.clone();
		for(double x = minX ; x <= maxX; x += step) {
			for(double y = minY ; y <= maxY; y += step) {
				// The grid moves its own copy, so initialXYZ, the caller's object, stays the start
				// point.
				gridXYZ.setX(x);
				gridXYZ.setY(y);
				
				// Points outside the ring or sector are skipped unscored, so they can never become
				// the best point.
				if(!isInRange(gridXYZ)) {
					continue;
				}
				List<List<Double>> rxLevelLists = this.fngPrnt.createFingerprint(gridXYZ, 
						xYZLists, heightLists, azimuthLists, mTiltLists, eTiltLists, workBandLists, rsPowerLists,lattice);
				
				// 获取最短距离
				double distance = evaluate(rxLevelLists,rsrpLists,weightLists,distanceType);
				// The strict comparison keeps the first of equal scores in x-then-y order; steps
				// counts improvements, not candidates scored.
				if(distance < minDistance) {
					bestX = x;
					bestY = y;
					minDistance = distance;
					steps ++;
				}
			}
		}
		// steps stays 0 only when no candidate scored below Double.MAX_VALUE, for instance when
		// the range excluded every grid point; then the range's nearest point to the start is
		// used, or the start point itself when no range exists.
		if (steps == 0) {
			CoordinateXYZ coordinateXYZ = calculateCriticalPoint(initialXYZ);
			if (coordinateXYZ != null) {
				bestX = coordinateXYZ.getX();
				bestY = coordinateXYZ.getY();
			}
		}
		deleteRange();
		// Only X and Y are passed into the result; the start point's Z is not.
		return new CoordinateXYZ(bestX,bestY);
	}
	/**
	 * Unlike the weighted overload, this one does not tune the spatial model.
	 */
	public CoordinateXYZ search(List<List<CoordinateXYZ>> xYZLists, 
			List<List<Double>> heightLists,
			List<List<Double>> azimuthLists, 
			List<List<Double>> mTiltLists,
			List<List<Double>> eTiltLists, 
			List<List<Double>> rsPowerLists, 
			List<List<Double>> rsrpLists,
			List<List<WorkBand>> workBandLists) 
	{
		if (initialXYZ == null && !xYZLists.isEmpty()) {
			initialXYZ = xYZLists.get(0).get(0);
		}
		if (xYZLists.isEmpty()) return initialXYZ;
		// Follows the weighted overload step for step apart from the scoring call and the model
		// setup, including the fallback and the range reset.
		if (!xYZLists.isEmpty() && regionType == RegionType.COUNTRY) {
			createLimitRange(xYZLists.get(0).get(0), lattice, schema);
		}
		double minDistance = Double.MAX_VALUE;
		
		double bestX = initialXYZ.getX();
		double bestY = initialXYZ.getY();
		
		// 以一定范围内固定步长移动,迭代移动所需距离最小的点
		double extent = getExtent(scene);
		minX = bestX - extent;
		maxX = bestX + extent;
		minY = bestY - extent;
		maxY = bestY + extent;
		int steps = 0;
		CoordinateXYZ gridXYZ = (CoordinateXYZ) initialXYZ.clone();
		for(double x = minX ; x <= maxX; x += step) {
			for(double y = minY ; y <= maxY; y += step) {
				gridXYZ.setX(x);
				gridXYZ.setY(y);
				
				if(!isInRange(gridXYZ)) {
					continue;
				}
				List<List<Double>> rxLevelLists = this.fngPrnt.createFingerprint(gridXYZ, 
						xYZLists, heightLists, azimuthLists, mTiltLists, eTiltLists, workBandLists, rsPowerLists, lattice);
				
				// 获取最短距离
				double distance = evaluate(rxLevelLists,rsrpLists,distanceType);
				if(distance < minDistance) {
					bestX = x;
					bestY = y;
					minDistance = distance;
					steps ++;
				}
			}
		}
		if (steps == 0) {
			CoordinateXYZ coordinateXYZ = calculateCriticalPoint(initialXYZ);
			if (coordinateXYZ != null) {
				bestX = coordinateXYZ.getX();
				bestY = coordinateXYZ.getY();
			}
		}
		deleteRange();
		return new CoordinateXYZ(bestX,bestY);
	}

	/**
	 * A ring is checked before a sector; with neither set, every point is in range.
	 */
	private boolean isInRange(CoordinateXYZ xYZ) {
		boolean isInRange = true;
		if (ring != null) {
			Point point = new Point(xYZ.getX(), xYZ.getY());
			isInRange = ring.isInner(point);
		} else if (sector != null) {
			Point point = new Point(xYZ.getX(), xYZ.getY());
			isInRange = sector.isInner(point);
		}
		return isInRange;
	}
	/**
	 * Returns null when no range is set or the shape gives no nearest point, which leaves the
	 * caller's best point at the start point. The ring uses getNearestPoint2, the sector
	 * getNearestPoint.
	 */
	private CoordinateXYZ calculateCriticalPoint(CoordinateXYZ coordinateXYZ) {
		CoordinateXYZ criticalCoord = null;
		Point criticalPoint = null;
		if (ring!=null) {
			Point initialPoint = new Point(coordinateXYZ.getX(), coordinateXYZ.getY());
			// 处理极差情况
			criticalPoint = ring.getNearestPoint2(initialPoint);
		} else if (sector!=null) {
			Point initialPoint = new Point(coordinateXYZ.getX(), coordinateXYZ.getY());
			criticalPoint = sector.getNearestPoint(initialPoint);
		}
		if (criticalPoint != null) {
			criticalCoord = new CoordinateXYZ(criticalPoint.getX(),criticalPoint.getY());
		}
		return criticalCoord;
	}
	/**
	 * Passes 2 as the last argument of DistanceType.measure; search hands its predicted levels in
	 * the first position and the measured RSRP lists in the second.
	 */
	public double evaluate(List<List<Double>> rsrpLists, List<List<Double>> rxLevelLists,List<List<Double>> weightLists, DistanceType distanceType) {
		return DistanceType.measure(rsrpLists, rxLevelLists,weightLists,distanceType,2);
	}
	public double evaluate(List<List<Double>> rsrpLists, List<List<Double>> rxLevelLists,DistanceType distanceType) {
		return DistanceType.measure(rsrpLists, rxLevelLists,distanceType,2);
	}
	
	/**
	 * Demonstrates the fallback: the start (-225,-125) is about 35.4 from the sector centre
	 * (-200,-100), inside the near radius of 50 and short of the 50 to 70 band, so
	 * calculateCriticalPoint moves it to the sector's nearest point.
	 */
	public static void main(String[] args) {
		Searcher searcher = new Searcher();
		Sector sector = new Sector();
		sector.setPoint(new Point(-200.0,-100.0));
		sector.setNearRadius(50);
		sector.setFarRadius(70);
		sector.setStartDegree(180);
		sector.setEndDegree(270);
		CoordinateXYZ initCoordinateXYZ  = new CoordinateXYZ(-225.0,-125.0);
		searcher.initialXYZ = initCoordinateXYZ;
		searcher.sector = sector;
		CoordinateXYZ resultCoordinateXYZ = searcher.calculateCriticalPoint(initCoordinateXYZ);
		System.out.println(resultCoordinateXYZ);
	}
}
