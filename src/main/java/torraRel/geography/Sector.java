/*
 * Holds one cell's fingerprint model: a map of grids, each of which can hold fingerprints for many
 * ecis, plus sector-wide tuning values (locate type, density index, aging coefficient, weight
 * index, filter length and a confidence per MrFingers value). transToRedis and transToHDFS write
 * the model as text, and the two transToObj methods parse those forms back, rebuilding one Grid
 * per stored fingerprint. updateConf is the training and update entry point: it can retrain the
 * locate type and confidences, groups the points by grid key, can retrain existing grids and the
 * sector values, updates or ages every grid, and finally drops grids that hold no fingerprint. The
 * density index is applied to stored densities as an exponent, so training undoes and reapplies it
 * on every fingerprint.
 */
package torraRel.geography;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import torraRel.algrithm.Grid;
import torraRel.algrithm.GridKey;
import torraRel.algrithm.LocEvaluator;
import torraRel.algrithm.Locator;
import torraRel.algrithm.RFinger;
import torraRel.algrithm.RFingerprint;
import torraRel.enums.LocateType;
import torraRel.enums.MatchType;
import torraRel.intelligence.LocParams;
import torraRel.intelligence.MrFingers;
import torraRel.mrUtil.BaseUtil;
import torraRel.mrUtil.FingerprintParam;
import torraRel.mrUtil.FingerprintUtil;
import torraRel.mrdata.MrPoint;

import org.apache.commons.lang.StringUtils;

public class Sector implements Cloneable{

	/**
	 * Long.MIN_VALUE stays only when a Sector is built with the no-arg constructor and setEci is
	 * never called; eci is the key used to pick this sector's fingerprint out of each grid.
	 */
	private long eci=Long.MIN_VALUE;						//eci保存该Sector所代表的extendedCellId
	private LocateType locateType;
	private int filterLength;
	/**
	 * Filled with 1.0 for every MrFingers value on construction, so lookups by any MrFingers key
	 * find a value unless a setter replaces the map.
	 */
	private HashMap<MrFingers, Double> confidenceMap;
	
	/**
	 * A grid may carry fingerprints of other ecis; every method here reads or writes only the
	 * entry stored under this sector's eci.
	 */
	private Map<GridKey, Grid> gridMap = new HashMap<GridKey, Grid>();

	private double densityIndex;  //密度指数
	private double agingCoef;     //老化系数
	private double weightIndex;   //权重指数
	/**
	 * Created by createConfidenceMap and reused by trainDensityIndex when present, so density
	 * training scores with the locator built for the locate type of that moment.
	 */
	private LocEvaluator locEvaluator;

	public long getEci() {
		return eci;
	}

	public void setEci(long eci) {
		this.eci = eci;
	}

	public LocateType getLocateType() {
		return locateType;
	}

	public void setLocateType(LocateType locateType) {
		this.locateType = locateType;
	}

	public int getFilterLength() {
		return filterLength;
	}

	public void setFilterLength(int filterLength) {
		this.filterLength = filterLength;
	}
	
	public HashMap<MrFingers, Double> getConfidenceMap() {
		return confidenceMap;
	}

	public void setConfidenceMap(HashMap<MrFingers, Double> confidenceMap) {
		this.confidenceMap = confidenceMap;
	}

	public Map<GridKey, Grid> getGridMap() {
		return gridMap;
	}

	public void setGridMap(Map<GridKey, Grid> gridMap) {
		this.gridMap = gridMap;
	}

	public double getDensityIndex() {
		return densityIndex;
	}

	public void setDensityIndex(double densityIndex) {
		this.densityIndex = densityIndex;
	}

	public double getAgingCoef() {
		return agingCoef;
	}

	public void setAgingCoef(double agingCoef) {
		this.agingCoef = agingCoef;
	}

	public double getWeightIndex() {
		return weightIndex;
	}

	public void setWeightIndex(double weightIndex) {
		this.weightIndex = weightIndex;
	}

	/**
	 * Keeps the caller's map reference as the grid map, after the chained constructors have set
	 * the defaults and the eci.
	 */
	public Sector(long eci, Map<GridKey, Grid> gridMap) {
		this(eci);
		this.gridMap = gridMap;
	}

	public Sector(long eci) {
		this();
		this.eci = eci;
	}

	/**
	 * The confidence map must exist before initConfidenceMap fills it.
	 */
	public Sector() {
		this.confidenceMap = new HashMap<>();
		initConfidenceMap();
		this.locateType = LocateType.V2;
		this.filterLength = 7;
		this.densityIndex = LocParams.FINGERPRINT_DENSITY_INDEX.getDefaultValue();
		this.agingCoef = LocParams.FINGER_AGINGCOEF.getDefaultValue();
		this.weightIndex = LocParams.FINGERPRINT_WEIGHT_INDEX.getDefaultValue();
	}

	/**
	 * Overwrites any existing value with 1.0 for every MrFingers constant.
	 */
	public void initConfidenceMap() {
		for (MrFingers mrFingers : MrFingers.values()) {
			this.confidenceMap.put(mrFingers, 1.0);
		}
	}
	
	/**
	 * 获取置信度map中最小的值
	 */
	public double getMinConfidence() {
		// An empty map returns Double.MAX_VALUE.
		double min = Double.MAX_VALUE;
		for(Entry<MrFingers, Double> entry: confidenceMap.entrySet()){
			if(entry.getValue() < min)
				min = entry.getValue();
		}
		return min;
	}

	/**
	 * The "base" entry holds
	 * locateType;densityIndex;agingCoef;weightIndex;filterLength;confidences with confidences as
	 * key:value pairs joined by commas; each grid with a fingerprint under this eci adds one entry
	 * keyed by the grid key's toString.
	 */
	public Map<String, String> transToRedis() {
		Map<String, String> redisMap = new HashMap<String, String>();
		StringBuilder sb;

		sb = new StringBuilder();
        sb.append(LocateType.toString(locateType) + ";");
        sb.append(BaseUtil.figureNum(densityIndex, 4) + ";");
        sb.append(BaseUtil.figureNum(agingCoef, 4) + ";");
        sb.append(BaseUtil.figureNum(weightIndex, 4) + ";");
        sb.append(filterLength + ";");
		// An empty confidence map leaves the base string ending in ";", giving the empty sixth
		// field that transToObj skips.
		if (!confidenceMap.isEmpty()) {
			for (Entry<MrFingers, Double> entry : this.confidenceMap.entrySet()) {
				sb.append(entry.getKey() + ":" + (entry.getValue()));
				sb.append(",");
			}
			// Drops the trailing comma after the last pair.
			sb.setLength(sb.length() - 1);
		}
		redisMap.put("base", sb.toString());
		if (!gridMap.isEmpty()) {
			for (Entry<GridKey, Grid> entry : gridMap.entrySet()) {
				RFingerprint fingerprint = entry.getValue().getFingerprintMap().get(eci);
				if (fingerprint != null) {
					redisMap.put(entry.getKey().toString(), fingerprint.transToStr());
				}
			}
			return redisMap;
		} else {
			return redisMap;
		}
	}

	public String transToHDFS() {
		//最后格式：eci*locateType;densityIndex;agingCoef;weightIndex;filterLength;confidenceMap*gridKey|RFingerprint*...
		
		StringBuilder sb = new StringBuilder(eci + "*");

        sb.append(LocateType.toString(locateType) + ";");
        sb.append(BaseUtil.figureNum(densityIndex, 4) + ";");
        sb.append(BaseUtil.figureNum(agingCoef, 4) + ";");
        sb.append(BaseUtil.figureNum(weightIndex, 4) + ";");
        sb.append(filterLength + ";");
		if (!confidenceMap.isEmpty()) {
			for (Entry<MrFingers, Double> entry : this.confidenceMap.entrySet()) {
				sb.append(entry.getKey() + ":" + (entry.getValue()));
				sb.append(",");
			}
			sb.setLength(sb.length() - 1);
		}

		sb.append("*");

		if (!gridMap.isEmpty()) {
			for (Entry<GridKey, Grid> entry : gridMap.entrySet()) {
				RFingerprint fingerprint = entry.getValue().getFingerprintMap().get(eci);
				if (fingerprint != null) {
					sb.append(entry.getKey());
					sb.append("|");
					sb.append(fingerprint.transToStr());
					sb.append("*");
				}
			}
			// Removes the "*" after the last grid written; if no grid held a fingerprint for this
			// eci, it removes the "*" after base instead.
			sb.setLength(sb.length() - 1);
			return sb.toString();
		} else {
			// No grids: the "*" after base is dropped too, giving the two-part form.
			sb.setLength(sb.length() - 1);
			return sb.toString();
		}
	}

	/**
	 * Returns null when "base" is missing. The caller's map loses its "base" entry, and a base
	 * value with fewer than six ";" fields throws ArrayIndexOutOfBoundsException.
	 */
	public static Sector transToObj(long eci, Map<String, String> redisMap) {
		Sector sector = new Sector();
		sector.setEci(eci);

		if (!redisMap.containsKey("base")) {
			return null;
		}
		
		// Limit -1 keeps trailing empty fields, so "V;1;1;1;7;" still yields six entries with
		// arr[5] empty.
		String[] arr = redisMap.get("base").split(";", -1);
		LocateType locateType = LocateType.stringTo(arr[0]);
		sector.setLocateType(locateType);
		sector.setDensityIndex(Double.parseDouble(arr[1]));
		sector.setAgingCoef(Double.parseDouble(arr[2]));
		sector.setWeightIndex(Double.parseDouble(arr[3]));
		sector.setFilterLength(Integer.parseInt(arr[4]));
		
		if (!StringUtils.isEmpty(arr[5])) {
			String[] confidenceArr = arr[5].split(",");
			for (String confidence : confidenceArr) {
				sector.confidenceMap.put(MrFingers.stringTo(confidence.split(":")[0]), Double.parseDouble(confidence.split(":")[1]));
			}
		}

		
		// Removed so the loop below treats only grid keys as entries; this changes the map the
		// caller passed in.
		redisMap.remove("base");
		for (Entry<String, String> entry : redisMap.entrySet()) {
			GridKey gridKey = new GridKey();
			gridKey = gridKey.stringTo(entry.getKey());
			RFingerprint fingerprint = RFingerprint.transToObj(entry.getValue());
			Grid grid = new Grid();
			grid.setKey(gridKey);
			grid.getFingerprintMap().put(eci, fingerprint);
			sector.gridMap.put(gridKey, grid);
		}
		return sector;
	}
	
	/**
	 * 从hdfs的get结果转化为Sector的内容，转换逻辑见transToHDFS
	 * @param hdfsLine
	 */
	public static Sector transToObj(String hdfsLine){
		
		// The eci in parts[0] is parsed before the null check, so a non-numeric first part throws
		// NumberFormatException rather than returning null.
		String[] parts = hdfsLine.split("\\*",-1);   // 默认空字符串
		Sector sector = new Sector();

		long eci = Long.parseLong(parts[0]);
		sector.setEci(eci);
		
		// A line with no base part, or an empty one, yields null.
		if(parts.length < 2 || StringUtils.isEmpty(parts[1]))
			return null;
		
		String[] arr = parts[1].split(";",-1); // 默认空字符串
		LocateType locateType = LocateType.stringTo(arr[0]);
		sector.setLocateType(locateType);
		sector.setDensityIndex(Double.parseDouble(arr[1]));
		sector.setAgingCoef(Double.parseDouble(arr[2]));
		sector.setWeightIndex(Double.parseDouble(arr[3]));
		sector.setFilterLength(Integer.parseInt(arr[4]));	
		
		if (!StringUtils.isEmpty(arr[5])) {
			String[] confidenceArr = arr[5].split(",");
			for (String confidence : confidenceArr) {
				sector.confidenceMap.put(MrFingers.stringTo(confidence.split(":")[0]), Double.parseDouble(confidence.split(":")[1]));
			}
		}
		
		String[] gridkey_fp = null;
		// Parts from index 2 onward are grids, so the two-part form without grids makes no Grid.
		for(int i=2;i<parts.length;i++){
			GridKey gridKey = new GridKey();
			// Each grid part is gridKey|fingerprint; only the first "|" separates them, since the
			// fingerprint uses "|" itself. A part without it throws on gridkey_fp[1].
			gridkey_fp = parts[i].split("\\|", 2);
			gridKey = gridKey.stringTo(gridkey_fp[0]);
			
			RFingerprint fingerprint = RFingerprint.transToObj(gridkey_fp[1]);
			Grid grid = new Grid();
			grid.setKey(gridKey);
			grid.getFingerprintMap().put(eci, fingerprint);
			sector.gridMap.put(gridKey, grid);
			
		}
		return sector;
	}
	
	/**
	 * Order matters: locate type and confidences are trained on all points first, grids are
	 * trained before they are updated, and clean runs last so grids emptied by the updates are
	 * dropped.
	 */
	public void updateConf(List<MrPoint> mrPointList, boolean toTrain, FingerprintParam param){
		
		if(toTrain)
			trainLocTypeAndConMap(mrPointList);
				
		//update the sector's gridmap
		
		//分配标点到各gridKey
		Map<GridKey, ArrayList<MrPoint>> mrPointMap = FingerprintUtil.groupByGridkey(mrPointList, param.getSizeSmall(), param.getSizeLarge(), param.getPolygonList());
		
		if(toTrain)
			trainGrids(mrPointMap);
		
		// Keys are produced by FingerprintUtil.groupByGridkey from the small and large sizes and
		// polygon list in param.
		for(Entry<GridKey, ArrayList<MrPoint>> entry : mrPointMap.entrySet()){
			
			GridKey key = entry.getKey();
			
			if(this.gridMap == null){
				this.gridMap = new HashMap<>();
			}
			Grid grid = this.gridMap.get(key);
			if (grid == null) {
				// A new grid takes its size from its key.
				int size = key.getSize();
				grid = new Grid(key, size);
				this.gridMap.put(key, grid);
			}
			
			// Adds this batch's points to the eci's fingerprint using the current density index
			// and aging coefficient.
			grid.update(this.eci, entry.getValue(), densityIndex, agingCoef);
		}
		
		/* gridMap ->> 标点总数==0 ？ 老化
		 * */
		for(Entry<GridKey, Grid> entry : gridMap.entrySet()){
			// Grids with no points in this batch get the point-less update, which the comment
			// above ties to aging.
			ArrayList<MrPoint> gridMrList = mrPointMap.get(entry.getKey());
			if(gridMrList == null)
				entry.getValue().update(this.eci, densityIndex, agingCoef);
		}
		
		clean();
	}
	
	/**
	 * Uses all points: the locate type is re-evaluated unless it is V2 and LocateType.needTrained
	 * returns false for it; confidences are always rebuilt.
	 */
	private void trainLocTypeAndConMap(List<MrPoint> mrPointList){
		
		/* 利用全部标点
		 * 1.识别locateType
		 * */
		if (this.locateType != LocateType.V2 || LocateType.needTrained(this.locateType)) {
			recognizeLocType(mrPointList);
		}
		
		/* 利用全部标点
		 * 置信map
		 * */
		createConfidenceMap(mrPointList);
	}
	
	/**
	 * Returns without change on an empty list. Confidences are set on the object held by
	 * LocateType.V1 or V2, which every reference to that constant shares.
	 */
	private void recognizeLocType(List<MrPoint> mrPointList){
		
		if(mrPointList.isEmpty())
			return;
		
		LocEvaluator locEvaluator = new LocEvaluator(100.0);
		Locator locator = new Locator(LocateType.V1, null, MatchType.NAIVE_BAYES, 100.0);
		
		locEvaluator.setLocator(locator);
		double v1GoodRatio = locEvaluator.evaluate(mrPointList);
		
		
		// Without grids only V1 can be scored, so V1 is chosen.
		if(this.gridMap != null && !this.gridMap.isEmpty()){
			locator = new Locator(LocateType.V2, this.gridMap, MatchType.NAIVE_BAYES, 100.0);
			locEvaluator.setLocator(locator);
			double v2GoodRatio = locEvaluator.evaluate(mrPointList);
			// Ties go to V1; e.g. V1 0.6 and V2 0.6 gives V1, V1 0.5 and V2 0.7 gives V2.
			this.locateType = v2GoodRatio <= v1GoodRatio ? LocateType.V1 : LocateType.V2 ;
			this.locateType.setV1Confidence(v1GoodRatio);
			this.locateType.setV2Confidence(v2GoodRatio);
		}else{
			this.locateType = LocateType.V1;
			this.locateType.setV1Confidence(v1GoodRatio);
		}
	}
	
	/**
	 * Returns without change on an empty list; otherwise stores the evaluator in the field for
	 * later reuse.
	 */
	private void createConfidenceMap(List<MrPoint> mrPointList){
		
		if(mrPointList.isEmpty())
			return;
		
		locEvaluator = new LocEvaluator(100.0);
		Locator locator = new Locator(locateType, this.gridMap, MatchType.NAIVE_BAYES, 100.0);
		locEvaluator.setLocator(locator);
		
		// The sector's confidence map is passed in; a non-null result is recorded as the
		// confidence of the current locate type.
		Double confidence = locEvaluator.createConfidenceMap(mrPointList, confidenceMap); 
		if(confidence != null){
			if(this.locateType == LocateType.V1){
				this.locateType.setV1Confidence(confidence);
			}else{
				this.locateType.setV2Confidence(confidence);
			}
		}
	}
	
	/**
	 * Trains only grids that already exist; keys new in this batch are created later in
	 * updateConf. Density is tuned before the weight index because the weight average is
	 * density-weighted.
	 */
	private void trainGrids(Map<GridKey, ArrayList<MrPoint>> mrPointMap){
		
		if(this.gridMap == null || this.gridMap.isEmpty())
			return;
		
		for(Entry<GridKey, ArrayList<MrPoint>> entry : mrPointMap.entrySet()){
			
			GridKey key = entry.getKey();
			List<MrPoint> subMrPointList = entry.getValue();
			Grid grid = this.gridMap.get(key);
			
			if(grid != null)
				grid.train(subMrPointList, eci);
		}
		
		trainDensityIndex(mrPointMap);
		updateAgingCoef();
		updateWeightIndex();
	}
	
	/**
	 * Needs at least 100 grid groups. Stored densities are treated as raw^densityIndex: each
	 * candidate is applied on raw values and removed again, and the best index is applied at the
	 * end.
	 */
	private void trainDensityIndex(Map<GridKey, ArrayList<MrPoint>> mrPointMap){
		
		if(mrPointMap.isEmpty() || this.gridMap.isEmpty())
			return;
		
		if(mrPointMap.size() < 100)
			return;
		
        double currIndex = this.densityIndex;
        double resultIndex = this.densityIndex;
        
        if(locEvaluator == null){
        	locEvaluator = new LocEvaluator(100.0);
        	Locator locator = new Locator(locateType, this.gridMap, MatchType.NAIVE_BAYES, 100.0);
        	locEvaluator.setLocator(locator);
        }
        
        // Baseline score with the current index; a candidate replaces it only if strictly better.
        double maxPreferDistRatio = locEvaluator.evaluate(mrPointMap);
        
        // Raises densities to 1/index; e.g. stored 0.0625 with index 2 gives 0.0625^0.5 = 0.25,
        // the raw value.
        disableDensityIndex(this.densityIndex);
        
        // Runs once: after one decrement the index falls below the bound, so only currIndex - step
        // is tried (e.g. 1.0 with step 0.1 tries 0.9), after LocParams trim.
        for(double index = currIndex - LocParams.FINGERPRINT_DENSITY_INDEX.getStep(); index >= currIndex - LocParams.FINGERPRINT_DENSITY_INDEX.getStep() - 1e-7; index -= LocParams.FINGERPRINT_DENSITY_INDEX.getStep()){
        	
        	double trimmedIndex = LocParams.FINGERPRINT_DENSITY_INDEX.trim(index);
        	
        	applyDensityIndex(trimmedIndex);
        	
        	double preferDistRatio = locEvaluator.evaluate(mrPointMap);
        	
        	if(preferDistRatio > maxPreferDistRatio){
        		maxPreferDistRatio = preferDistRatio;
        		resultIndex = trimmedIndex;
        	}
        	
        	disableDensityIndex(trimmedIndex);
        }
        
        // Also runs once, trying currIndex + step after trim.
        for(double index = currIndex + LocParams.FINGERPRINT_DENSITY_INDEX.getStep(); index <= currIndex + LocParams.FINGERPRINT_DENSITY_INDEX.getStep() + 1e-7; index += LocParams.FINGERPRINT_DENSITY_INDEX.getStep()){
        	
        	double trimmedIndex = LocParams.FINGERPRINT_DENSITY_INDEX.trim(index);
        	
        	applyDensityIndex(trimmedIndex);
        	
        	double preferDistRatio = locEvaluator.evaluate(mrPointMap);
        	
        	if(preferDistRatio > maxPreferDistRatio){
        		maxPreferDistRatio = preferDistRatio;
        		resultIndex = trimmedIndex;
        	}
        	
        	disableDensityIndex(trimmedIndex);
        }
        
        // With no better candidate the original index is reapplied.
        this.densityIndex = resultIndex;
        applyDensityIndex(this.densityIndex);
	}
	
	/**
	 * Grids without a fingerprint for this eci are skipped.
	 */
	public void disableDensityIndex(double densityIndex){
		
		for(Entry<GridKey, Grid> entry : this.gridMap.entrySet()){
			
			RFingerprint fp = entry.getValue().getFingerprintMap().get(eci);
			
			if(fp != null){
				fp.setDensity(Math.pow(fp.getDensity(), 1 / densityIndex));
			}
		}
	}
	
	/**
	 * Unlike disableDensityIndex there is no null check, so every grid must hold a fingerprint
	 * under this eci or this throws NullPointerException.
	 */
	public void applyDensityIndex(double densityIndex){
		
		for(Entry<GridKey, Grid> entry : this.gridMap.entrySet()){
			
			RFingerprint fp = entry.getValue().getFingerprintMap().get(eci);
			
			fp.setDensity(Math.pow(fp.getDensity(), densityIndex));
		}
	}
	
	/*
	 * 系数加权平均
	 * */
	public void updateAgingCoef(){
		
		// Average of each finger's aging coefficient weighted by countRssiMap; e.g. 0.9 with 10
		// and 0.5 with 30 gives (9 + 15) / 40 = 0.6.
		double accumAgingCoef = 0;
		double accumNumber = 0;
		
		for(Entry<GridKey, Grid> entry : this.gridMap.entrySet()){
			
			RFingerprint fp = entry.getValue().getFingerprintMap().get(eci);
			
			if(fp != null){
				
				RFinger finger = fp.getFingerMap().get(eci);
				
				if(finger != null){
					
					double size = finger.countRssiMap();
					double agingCoef = finger.getAgingCoef();
					
					accumAgingCoef += agingCoef * size;
					accumNumber += size;
				}
			}
		}
		
		// A total weight of 0.001 or less falls back to the default.
		this.agingCoef = accumNumber > 0.001 ? accumAgingCoef / accumNumber : LocParams.FINGER_AGINGCOEF.getDefaultValue();
	}
	
	/**
	 * Density-weighted average of fingerprint weight indexes; e.g. 2 at density 0.1 and 4 at
	 * density 0.3 gives (0.2 + 1.2) / 0.4 = 3.5, with the default when the densities sum to 0.001
	 * or less.
	 */
	public void updateWeightIndex(){
		
		double accumWeightIndex = 0;
		double accumDensity = 0;
		
		for(Entry<GridKey, Grid> entry : this.gridMap.entrySet()){
			
			RFingerprint fp = entry.getValue().getFingerprintMap().get(eci);
			
			if(fp != null){
				double density = fp.getDensity();
				double weightIndex = fp.getWeightIndex();
				
				accumWeightIndex += weightIndex * density;
				accumDensity += density;
			}
		}

		this.weightIndex = accumDensity > 0.001 ? accumWeightIndex / accumDensity : LocParams.FINGERPRINT_WEIGHT_INDEX.getDefaultValue();
	}

	public void clean() {

		// Removes through the iterator so the map can shrink during the walk without
		// ConcurrentModificationException.
		Iterator<Entry<GridKey, Grid>> it = gridMap.entrySet().iterator();

		while (it.hasNext()) {

			Entry<GridKey, Grid> item = it.next();
			
			Grid grid = item.getValue();
			
			Map<Long, RFingerprint> fingprintMap = grid.getFingerprintMap();
			
			// A grid stays while it holds a fingerprint for any eci, not only this one.
			if(fingprintMap.isEmpty())
				it.remove();
		}
	}

	/**
	 * Sets confidences on whichever locate type is current, then switches to V1 without touching
	 * V1's values.
	 */
	public void test() {

		this.locateType.setV1Confidence(1.0);
		this.locateType.setV2Confidence(0.8);

		this.locateType = LocateType.V1;
	}
}
