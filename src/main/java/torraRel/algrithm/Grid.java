/*
 * Represents one map grid cell: a planar centre with its longitude/latitude counterpart, a lookup
 * key, a height, and fingerprints per serving cell keyed by ECI. Measurement reports are scored
 * against one fingerprint by signal distance, likelihood or naive Bayes. update feeds reports in
 * and creates a fingerprint on first use, then clean drops every fingerprint whose finger map has
 * become empty. init resets each field so an instance can be reused.
 */
package torraRel.algrithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import torraRel.coordinate.CoordinateLB;
import torraRel.coordinate.CoordinateXYZ;
import torraRel.enums.MatchType;
import torraRel.enums.cell.NetworkType;
import torraRel.enums.fp.DistanceType;
import torraRel.enums.mr.SpaceType;
import torraRel.mrdata.MrPoint;

public class Grid implements Cloneable {

	private CoordinateXYZ centerXYZ;

	private CoordinateLB centerLB;

	private GridKey key;

	/**
	 * Starts at negative infinity, the same value init restores.
	 */
	private double height = Double.NEGATIVE_INFINITY;

	/**
	 * Keyed by cell ECI; each entry holds the fingerprint built from reports served by that cell.
	 */
	private HashMap<Long, RFingerprint> fingerprintMap = new HashMap<Long, RFingerprint>();
	
	private SpaceType spaceType;

	 public CoordinateXYZ getCenterXYZ() {
			return centerXYZ;
	 }
 
	 public void setCenterXYZ(CoordinateXYZ centerXYZ) {
			this.centerXYZ = centerXYZ;
			if(key == null)
				key = new GridKey();
			
			key.setCenterXYZ(centerXYZ);
			
			if(centerLB == null)
				centerLB = new CoordinateLB();
			// Recomputes the longitude/latitude centre from the planar one with the L0 meridian,
			// so it and the key both follow the new centre.
			centerLB = centerXYZ.toLB(CoordinateLB.L0);
	}
	 
	 
	 public void setCenterXYZ(CoordinateXYZ centerXYZ,int size) {
			this.centerXYZ = centerXYZ;
			if(key == null)
				key = new GridKey();
			// Unlike the one-argument form, this sets the key size but leaves centerLB as it was.
			key.setSize(size);
			key.setCenterXYZ(centerXYZ);
	}

	public CoordinateLB getCenterLB() {
			return centerLB;
	}

	public void setCenterLB(CoordinateLB centerLB) {
			this.centerLB = centerLB;
	}

	public GridKey getKey() {
			return key;
	}

	public void setKey(GridKey key) {
			this.key = key;
	}

	public double getHeight() {
			return height;
	}

	public void setHeight(double height) {
			this.height = height;
	}
	
	public HashMap<Long, RFingerprint> getFingerprintMap() {
		return fingerprintMap;
	}

	public void setFingerprintMap(HashMap<Long, RFingerprint> fingerprintMap) {
		this.fingerprintMap = fingerprintMap;
	}

	public SpaceType getSpaceType() {
		return spaceType;
	}

	public void setSpaceType(SpaceType spaceType) {
		this.spaceType = spaceType;
	}

	public Grid() {

	}
 	
	/*
	 * 以网格键的坐标为中心创建网格
	 */
	public Grid(GridKey key, int size) {
		this();
		// Only the X and Y of the given key are used; a new key is built with the given size.
		this.centerXYZ = new CoordinateXYZ(key.getX(),key.getY());
		this.centerLB = centerXYZ.toLB(CoordinateLB.L0);
		this.key = new GridKey(centerXYZ, size);
	}

	
	public void init()
	{
		// Existing objects are reset in place rather than replaced, so other references to them
		// see the reset values.
		fingerprintMap.clear();
		if(centerXYZ==null){
			centerXYZ = new CoordinateXYZ();
		}else{
		   centerXYZ.init();
		}
		if(centerLB==null){
			centerLB = new CoordinateLB();
		}else{
		   centerLB.init();
		}
		this.height= Double.NEGATIVE_INFINITY;
		
		if(key==null){
			key = new GridKey();
		}else{
		   key.init();
		}
		spaceType = null;
	
	}
	
	/*
	 * 指纹库匹配
	 */
	public double match(Map<Long, Double> mrRssiMap, double mrTa, long eci, MatchType matchType) {
		// Stays 1 for any match type without a case below.
		double result = 1;
		switch (matchType) {
		case SIGNAL_DISTANCE:
			result = computeSigalDistance(mrRssiMap, mrTa, eci);
			break;

		case MAXIUM_LIKELIHOOD:
			result = computeLikeliHoodDistance(mrRssiMap, mrTa, eci);
			break;

		case NAIVE_BAYES:
			result = computeNaiveBayersDistance(mrRssiMap, mrTa, eci);
			break;
		}
		return result;
	}

	// 信号距离
	public double computeSigalDistance(Map<Long, Double> mrRssiMap, double mrTa, long eci) {
		// With no fingerprint for this ECI, the grid scores Double.MAX_VALUE, the worst possible
		// signal distance.
		double distance = Double.MAX_VALUE;
		RFingerprint fingerprint = this.fingerprintMap.get(eci);
		if (fingerprint != null) {
			Map<Long, Double> gridRssiMap = fingerprint.getRssiFeature();
			distance = getSignalDistance(mrRssiMap, gridRssiMap, mrTa, DistanceType.WEIGHTEDTANIMOTO);
		}
		return distance;
	}
	
	// 最大似然
	public double computeLikeliHoodDistance(Map<Long, Double> mrRssiMap, double mrTa,long eci) {
		double possibility = -20.0;
		RFingerprint fingerprint = this.fingerprintMap.get(eci);
		if (fingerprint != null) {
			possibility = fingerprint.getLikelihoodProb(mrRssiMap, mrTa);
		}
		// Returns the absolute value, so a missing fingerprint, with its default of -20, scores
		// 20.
		return Math.abs(possibility);
	}
	
	// 朴素贝叶斯
	public double computeNaiveBayersDistance(Map<Long, Double> mrRssiMap, double mrTa,long eci) {
		double possibility = -20; // nb=ln(P(c0/x)) <= 0,最小不要是0，不然无法比较。
		RFingerprint fingerprint = this.fingerprintMap.get(eci);
		if (fingerprint != null) {
			possibility = fingerprint.getNaiveBayersProb(mrRssiMap, mrTa);
		}
		// As in the likelihood score, a missing fingerprint yields 20.
		return Math.abs(possibility);
	}
	
	public double getSignalDistance(Map<Long, Double> mrRssiMap, Map<Long, Double> gridRssiMap, double mrTa,DistanceType distanceType) {
		List<Double> mrRssiList = new ArrayList<Double>();
		List<Double> gridRssiList = new ArrayList<Double>();
		for (Map.Entry<Long, Double> entry : mrRssiMap.entrySet()) {
			// 网格中没有这个指纹的，默认获取最小值
			Double gridRssi = gridRssiMap.get(entry.getKey());
			// Only cells in the report are compared, in the report map's iteration order; cells
			// only the grid has are ignored. Example: report {A:-80, B:-90} against grid {A:-85,
			// C:-70} compares [-80, -90] with [-85, LTE TDD minimum].
			gridRssiList.add(gridRssi != null ? gridRssi : NetworkType.LTE_TDD.getMinLevel());
			mrRssiList.add(entry.getValue().doubleValue());
		}
		return DistanceType.measure(mrRssiList, gridRssiList, distanceType);
	}
	
	public void train(List<MrPoint> mrPointList,long eci) {
		// Training only affects an existing fingerprint; an unknown ECI is skipped.
		RFingerprint fingerprint = this.fingerprintMap.get(eci);
		if (fingerprint != null) {
			fingerprint.train(mrPointList);
		}
	}

	/*
	 * 更新指纹库，不存在时新建
	 */
	public void update(long eci,List<MrPoint> mrPointList, double densityIndex, double agingCoef) {
		RFingerprint fingerprint = this.fingerprintMap.get(eci);
		if (fingerprint == null) {
			fingerprint = new RFingerprint();
			this.fingerprintMap.put(eci, fingerprint);
		}
		fingerprint.update(mrPointList, densityIndex, agingCoef);
		// clean walks the whole map, so any fingerprint left with an empty finger map is removed,
		// even the one just created.
		clean();
	}
	
	/*
	 * 以空的MR列表更新已有指纹
	 */	
	public void update( long eci,double densityIndex, double agingCoef) {
		// Feeds an empty report list to an existing fingerprint; unlike the other overload, an
		// unknown ECI creates nothing.
		ArrayList<MrPoint> mrPointList = new ArrayList<MrPoint>();
		RFingerprint fingerprint = this.fingerprintMap.get(eci);		
		if(fingerprint !=null){
			fingerprint.update(mrPointList, densityIndex, agingCoef);
			clean();
		}		
	}

	public void clean() {
		Iterator<Map.Entry<Long, RFingerprint>> it = fingerprintMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Long, RFingerprint> item = it.next();
			RFingerprint fingerprint = item.getValue();
			Map<Long, RFinger> fingerMap = fingerprint.getFingerMap();
			if (fingerMap.isEmpty()) { // RFingerPrint已经无效，断开和它的连线
				// Removing through the entry iterator keeps the walk over the map valid.
				it.remove();
			}
		}
	}
	
}
