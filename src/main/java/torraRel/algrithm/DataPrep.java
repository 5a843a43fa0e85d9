/*
 * Turns one measurement-report point into positioning inputs: cell parameters, path losses,
 * estimated distances, weights, a lattice, a scene, a confidence and a weighted start coordinate.
 * State lives in parallel lists of lists, where outer index i is a group of co-located cells and
 * group 0 holds the serving cell when its position is known; later steps read these lists by
 * position. The schema starts from the configured value, is downgraded as TA, AoA, azimuth or RSRP
 * prove missing, and decides which steps run. prepare reuses the instance by calling reset,
 * running the steps in order and writing schema, scene and confidence back to the point.
 */
package torraRel.algrithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import torraRel.bsparam.Cell;
import torraRel.bsparam.Checker;
import torraRel.coordinate.CoordinateXYZ;
import torraRel.enums.Schema;
import torraRel.enums.cell.CellAttribute;
import torraRel.enums.cell.CoverageArea;
import torraRel.enums.cell.NetworkType;
import torraRel.enums.cell.WorkBand;
import torraRel.enums.fp.Confidence;
import torraRel.enums.matcher.CoverageStatus;
import torraRel.enums.matcher.SectorWidth;
import torraRel.enums.mr.EventType;
import torraRel.enums.mr.Scenario;
import torraRel.enums.mr.Scene;
import torraRel.geometry.Circle;
import torraRel.geometry.Point;
import torraRel.mrdata.MrPoint;
import torraRel.propagation.SimpleModel;

/**
 * Holds all per-point state between the steps of prepare, including the scratch buffers that most
 * methods fill and then clone, so one instance cannot serve two threads at once without the
 * buffers mixing.
 */
public class DataPrep {
	private MrPoint mrPoint;
	private CoordinateXYZ initialXYZ;
	/**
	 * Outer index is a site group and the inner list holds the cells that reassemble merged into
	 * it; the serving cell is the first entry of group 0 when obtainScXYZ found its position.
	 */
	private List<List<CoordinateXYZ>> cellXYZLists; 
	private List<List<Double>> rsPowerLists;
	private List<List<Double>> rsrpLists;
	private List<List<Double>> heightLists;
	private List<List<Double>> azimuthLists;
	private List<List<Double>> mTiltLists;
	private List<List<Double>> eTiltLists;
	private List<List<Double>> coverageRadiusLists;
	private List<List<Double>> distanceLists;
	private List<List<Double>> pathlossLists;
	private List<List<Double>> weightLists;
	private List<List<WorkBand>> workBandLists;
	private List<List<CoverageStatus>> coverageStatusLists;
	/**
	 * Distance of each cell from sitesCenterXYZ, shaped like cellXYZLists;
	 * modifyCell2SitesCenterLists and suppressNoise may overwrite entries, and it becomes a second
	 * divisor in the two-factor calculateWeight when a coverage shooter was found.
	 */
	private List<List<Double>> cell2SitesCenterLists;
	
	private double coverageDistance;
	/**
	 * ta and aoa use NEGATIVE_INFINITY to mean absent; reset restores that, and optimSetPropModel
	 * compares ta with that exact value.
	 */
	private double ta;
	private double aoa;
	private SimpleModel simpleModel;
	private Schema schema;
	/**
	 * Copy of the configured schema: extractParams downgrades schema for each point and reset
	 * copies this value back, so one poor point does not weaken the next one.
	 */
	private Schema bakSchema;
	private Scenario scenario;
	/**
	 * Latched to true by hasCoverageShooter() and cleared only by reset; it selects the weight
	 * formula that also divides by the distance to the sites' centre.
	 */
	private boolean hasCoverageShooter;
	private Lattice lattice;
	private CoverageCircle coverageCircle;
	private Scene scene;
	/**
	 * Maps a scene to the exponent recreateWeightLists passes to calculateWeight; scenes without
	 * an entry keep the weights built earlier.
	 */
	private Map<Scene, Integer> weightIndexMap;
	/**
	 * Scratch list that is cleared, filled and then cloned into a target list; the shallow copy
	 * from ArrayList.clone keeps each stored list apart from the buffer, which the next clear
	 * would otherwise empty.
	 */
	private ArrayList<Double> bufferList;
	private ArrayList<CoordinateXYZ> coordBufferList;
	/**
	 * Mean cell position, kept across points and overwritten only when at least one cell position
	 * exists.
	 */
	private CoordinateXYZ sitesCenterXYZ;
	private Confidence confidence;
	/**
	 * alpha and beta reach SimpleModel through optimSetPropModel each time createDistanceLists
	 * runs, so setAlpha and setBeta take effect on the next prepared point.
	 */
	private double alpha = 0.026;
	private double beta = -3.3;
	
	private List<List<Long>> eciLists;
	private ArrayList<Long> eciBufferList;
	
	public void setMrPoint(MrPoint mrPoint) {
		this.mrPoint = mrPoint;
	}
	
	public MrPoint getMrPoint() {
		return mrPoint;
	}
	
	public void setInitialXYZ(CoordinateXYZ initialXYZ) {
		this.initialXYZ = initialXYZ;
	}
	
	public CoordinateXYZ getInitialXYZ() {
		return initialXYZ;
	}
	
	public List<List<CoordinateXYZ>> getCellXYZLists() {
		return cellXYZLists;
	}
	
	public void setCellXYZLists(List<List<CoordinateXYZ>> cellXYZLists) {
		this.cellXYZLists = cellXYZLists;
	}
	
	public List<List<Double>> getHeightLists() {
		return heightLists;
	}
	
	public void setHeightLists(List<List<Double>> heightLists) {
		this.heightLists = heightLists;
	}
	
	public List<List<Double>> getAzimuthLists() {
		return azimuthLists;
	}
	
	public void setAzimuthLists(List<List<Double>> azimuthLists) {
		this.azimuthLists = azimuthLists;
	}
	
	public List<List<Double>> getMtiltLists() {
		return mTiltLists;
	}

	public void setMtiltLists(List<List<Double>> mTiltLists) {
		this.mTiltLists = mTiltLists;
	}

	public List<List<Double>> getEtiltLists() {
		return eTiltLists;
	}

	public void setEtiltLists(List<List<Double>> eTiltLists) {
		this.eTiltLists = eTiltLists;
	}

	public List<List<Double>> getWeightLists() {
		return weightLists;
	}
	
	public void setWeightLists(List<List<Double>> weightLists) {
		this.weightLists = weightLists;
	}
	
	public List<List<WorkBand>> getWorkBandLists() {
		return workBandLists;
	}

	public void setWorkBandLists(List<List<WorkBand>> workBandLists) {
		this.workBandLists = workBandLists;
	}

	public List<List<Double>> getDistanceLists() {
		return distanceLists;
	}
	
	public void setDistanceLists(List<List<Double>> distanceLists) {
		this.distanceLists = distanceLists;
	}
	
	public List<List<Double>> getRsrpLists() {
		return rsrpLists;
	}
	
	public void setRsrpLists(List<List<Double>> rsrpLists) {
		this.rsrpLists = rsrpLists;
	}
	
	public List<List<Double>> getRsPowerLists() {
		return rsPowerLists;
	}
	
	public void setRsPowerLists(List<List<Double>> rsPowerLists) {
		this.rsPowerLists = rsPowerLists;
	}
	
	public List<List<Double>> getCoverageRadiusLists() {
		return coverageRadiusLists;
	}
	
	public List<List<Double>> getPathlossLists() {
		return pathlossLists;
	}
	
	public void setPathlossLists(List<List<Double>> pathlossLists) {
		this.pathlossLists = pathlossLists;
	}
	
	public List<List<Double>> getCell2SitesCenterLists() {
		return cell2SitesCenterLists;
	}
	
	public double getCoverageDistance() {
		return coverageDistance;
	}
	
	/**
	 * Sets both the working and the backup schema, so reset returns to this value rather than to
	 * the constructor default.
	 */
	public void setSchema(Schema schema) {
		this.schema = schema;
		this.bakSchema = schema;
	}
	
	public Schema getSchema() {
		return schema;
	}

	public Scene getScene() {
		return scene;
	}

	public void setScene(Scene scene) {
		this.scene = scene;
	}
	
	public void setScenario(Scenario scenario) {
		this.scenario = scenario;
	}
	
	public Scenario getScenario() {
		return this.scenario;
	}
	
	public double getTa() {
		return ta;
	}

	public double getAoa() {
		return aoa;
	}

	public Confidence getConfidence() {
		return confidence;
	}
	
	public List<List<Long>> getEciLists() {
		return eciLists;
	}
	
	/**
	 * Returns the same list object as getRsPowerLists.
	 */
	public List<List<Double>> getPowerLists() {
		return rsPowerLists;
	}

	public Lattice getLattice() {
		return lattice;
	}
	
	public void setAlpha(double alpha) {
		this.alpha = alpha;
	}
	
	public void setBeta(double beta) {
		this.beta = beta;
	}
	
	public void setWeightIndexMap(Map<Scene, Integer> weightIndexMap) {
		this.weightIndexMap = weightIndexMap;
	}
	
	public Map<Scene, Integer> getWeightIndexMap() {
		return weightIndexMap;
	}
	
	/**
	 * Every list field starts empty and non-null, so clearLists and the list getters never meet
	 * null; the schema defaults to PATHLOSS_TA and the scene exponents are loaded before first
	 * use.
	 */
	public DataPrep() {
		cellXYZLists = new ArrayList<List<CoordinateXYZ>>();
		rsPowerLists = new ArrayList<List<Double>>();
		rsrpLists = new ArrayList<List<Double>>();
		heightLists = new ArrayList<List<Double>>();
		azimuthLists = new ArrayList<List<Double>>();
		mTiltLists = new ArrayList<List<Double>>();
		eTiltLists = new ArrayList<List<Double>>();
		workBandLists = new ArrayList<List<WorkBand>>();
		coverageRadiusLists = new ArrayList<List<Double>>();
		weightLists = new ArrayList<List<Double>>();
		distanceLists = new ArrayList<List<Double>>();
		pathlossLists = new ArrayList<List<Double>>();
		coverageStatusLists = new ArrayList<List<CoverageStatus>>();
		cell2SitesCenterLists = new ArrayList<List<Double>>();
		
		eciLists = new ArrayList<List<Long>>(); 
		eciBufferList = new ArrayList<Long>(); 
		
		this.schema = Schema.PATHLOSS_TA;
		this.bakSchema = schema;
		bufferList = new ArrayList<Double>();
		coordBufferList = new ArrayList<CoordinateXYZ>();
		simpleModel = new SimpleModel();
		ta = Double.NEGATIVE_INFINITY;
		aoa = Double.NEGATIVE_INFINITY;
		hasCoverageShooter = false;
		coverageCircle = new CoverageCircle();
		weightIndexMap = new HashMap<Scene, Integer>();
		this.initWeightIndex();
	}
	
	/**
	 * Clears lists and per-point flags but leaves initialXYZ, scene, confidence, sitesCenterXYZ
	 * and coverageDistance alone; those keep their last values until the steps that compute them
	 * run again.
	 */
	public void reset() {
		this.clearLists();
		this.schema = bakSchema;
		ta = Double.NEGATIVE_INFINITY;
		aoa = Double.NEGATIVE_INFINITY;
		// A lattice exists only after createLattice has run once, hence the null check; it is then
		// reused for every later point.
		if(lattice != null)
		    lattice.initLattice();
		hasCoverageShooter = false;
	}
	
    /**
     * Each value is the distance exponent recreateWeightLists uses for that scene, so a larger
     * number lets nearer cells dominate more strongly; put overwrites, so calling this again
     * restores these entries in the current map.
     */
    public void initWeightIndex() {
        weightIndexMap.put(Scene.S000, 1);
        
        weightIndexMap.put(Scene.S001, 1);
        weightIndexMap.put(Scene.S010, 1);
        weightIndexMap.put(Scene.S011, 1);
        weightIndexMap.put(Scene.S100, 1);
        
        weightIndexMap.put(Scene.S111, 0);
        weightIndexMap.put(Scene.S112, 0);
        weightIndexMap.put(Scene.S113, 1);
        
        weightIndexMap.put(Scene.S211, 6);
        weightIndexMap.put(Scene.S212, 1);
        weightIndexMap.put(Scene.S213, 1);
        
        weightIndexMap.put(Scene.S221, 0);
        weightIndexMap.put(Scene.S222, 0);
        weightIndexMap.put(Scene.S223, 1);
        
        weightIndexMap.put(Scene.S311, 6);
        weightIndexMap.put(Scene.S312, 4);
        weightIndexMap.put(Scene.S313, 2);
        
        weightIndexMap.put(Scene.S321, 1);
        weightIndexMap.put(Scene.S322, 1);
        weightIndexMap.put(Scene.S323, 1);
        
        weightIndexMap.put(Scene.S331, 6);
        weightIndexMap.put(Scene.S332, 2);
        weightIndexMap.put(Scene.S333, 1);
    }

	private void clearLists() {
		cellXYZLists.clear();
		rsPowerLists.clear(); 
		rsrpLists.clear();
		heightLists.clear();
		azimuthLists.clear();
		mTiltLists.clear();
		eTiltLists.clear();
		weightLists.clear();
		distanceLists.clear();
		coverageRadiusLists.clear();
		pathlossLists.clear();
		
		eciLists.clear(); 
		
		workBandLists.clear();
		coverageStatusLists.clear();
		cell2SitesCenterLists.clear();
		
		bufferList.clear();
		coordBufferList.clear();
		eciBufferList.clear();
		eciLists.clear();
	}
	
	/**
	 * Gives every cell the same weight, 1 over the total cell count, keeping the group shape;
	 * groups of 2 and 1 cells get 1/3 each. With no cells the lists are left untouched.
	 */
	public void equalizeWeightLists() {
		int count = 0;
		for (List<Double> weightList : weightLists) {
			count += weightList.size();
		}
		if(count == 0)
			return;
		for (List<Double> weightList : weightLists) {
			for (int i = 0; i < weightList.size(); i++) {
				weightList.set(i, 1.0 / count);
			}
		}
	}
	
	/**
	 * Reads serving and neighbour data from mrPoint into the lists and downgrades schema step by
	 * step. The serving position is collected first so it lands at group 0 before any neighbour is
	 * appended; each downgrade is applied to the schema left by the one before.
	 */
	public boolean extractParams() {
		if(mrPoint == null)
			throw new NullPointerException("输入定位引擎的mrPoint为null!");
		if(mrPoint.getScCell() == null)
			throw new NullPointerException("输入定位引擎的mrPoint的主小区为null!");
		this.scenario = mrPoint.getScenario();
		boolean isScXYZObtained = obtainScXYZ(mrPoint);
		// Without a serving position TA, AoA and azimuth cannot be related to a site, so the
		// schema is reduced to its path-loss form before they are read.
		if(!isScXYZObtained)
			schema = Schema.downgrade2PATHLOSS(schema);
		
		boolean isTaObtained = false;
		boolean isAoaObtained = false;
		// TA and AoA are read only if the current schema still asks for them; a flag left false is
		// then treated by downgradeSchema exactly like a missing value.
		if(Schema.containTA(schema)) {
			isTaObtained = obtainTa(mrPoint);
		}		
		if(Schema.containAOA(schema)) {
			isAoaObtained = obtainAoa(mrPoint);
		}		
		downgradeSchema(isTaObtained, isAoaObtained);
		// The azimuth entry is added whenever the serving position exists, even if the schema
		// never uses it, so azimuthLists stays aligned with cellXYZLists.
		boolean isAzimuthObtained = obtainScAzimuth(mrPoint);
		if(!isAzimuthObtained)
			schema = Schema.downgradeAZIMUTH(schema);
		
		if(Schema.containPATHLOSS(schema)) {
			// Serving power, RSRP, height, tilts, band and radius are added only with a serving
			// position, so group 0 of those lists describes the same cell as group 0 of
			// cellXYZLists; neighbours follow in obtainNcParam.
			if(isScXYZObtained)
			    obtainScRemainedParam(mrPoint);
			obtainNcParam(mrPoint);
			// With no serving RSRP, group 0 of rsrpLists is replaced by the strongest same-network
			// neighbour plus the A1 hysteresis; if no neighbour qualifies, the path-loss part of
			// the schema is dropped.
			if(isScRsrpEmpty(mrPoint)) {
				boolean isCalibrated = calibrateScRsrpByNcRsrp(mrPoint, EventType.A1.getLevelHysteresis());
				if(!isCalibrated)
					schema = Schema.downgradePATHLOSS(schema);
			}			
		}
		
		// True when any cell, serving or neighbour, contributed a position; prepare stops and
		// clears initialXYZ otherwise.
		return !cellXYZLists.isEmpty();
	}
	
	boolean isScRsrpEmpty(MrPoint mrPoint) {
		return !Checker.isAssigned(mrPoint.getScRsrp());
	}
	
	/**
	 * Takes the serving timing advance only if the schema wants it and Checker.isLegalTa accepts
	 * it, else leaves the NEGATIVE_INFINITY marker; the result is Checker.isAssigned of what
	 * remains.
	 */
	private boolean obtainTa(MrPoint mrPoint) {
		if(Schema.containTA(schema)) {
			ta = mrPoint.getLteScTadv();
			ta = Checker.isLegalTa(ta) ? ta : Double.NEGATIVE_INFINITY;
		}
		return Checker.isAssigned(ta);
	}
	
	/**
	 * Rotates a legal AoA to a north reference through Lattice.calibrateAoa2North when the serving
	 * azimuth is assigned; without an azimuth the raw AoA is kept, and without a serving cell it
	 * becomes NEGATIVE_INFINITY.
	 */
	private boolean obtainAoa(MrPoint mrPoint) {
		if(Schema.containAOA(schema)) {
			aoa = mrPoint.getLteScAoa();
			aoa = Checker.isLegalAoa(aoa) ? aoa : Double.NEGATIVE_INFINITY;
			Cell scCell = mrPoint.getScCell();
			if(scCell != null) {
				double azimuth = scCell.getAzimuth();
				if(Checker.isAssigned(azimuth) && Checker.isAssigned(aoa))
					aoa = Lattice.calibrateAoa2North(scCell.getXYZ(), aoa, azimuth);
			}
			else 
				aoa = Double.NEGATIVE_INFINITY;
		}
		return Checker.isAssigned(aoa);
	}
	
	/**
	 * Stores the clone() of the serving coordinate as a one-cell group rather than the cell's own
	 * object; neighbours in obtainNcParam are stored as the cell's own coordinate objects.
	 */
	private boolean obtainScXYZ(MrPoint mrPoint) {		
		boolean isSuccess = false;
		Cell scCell = mrPoint.getScCell();
		CoordinateXYZ xYZ = null;
		if(scCell != null && scCell.getXYZ() != null) {
			xYZ = (CoordinateXYZ) scCell.getXYZ().clone();
			if(xYZ != null) {
				coordBufferList.clear();
			    coordBufferList.add(xYZ);
			    cellXYZLists.add((ArrayList<CoordinateXYZ>) coordBufferList.clone());
			    isSuccess = true;
			}
		}  
		return isSuccess;
	}
	
	/**
	 * Adds an entry whenever the serving cell has a position, using 0 for an unset azimuth to keep
	 * the lists aligned; only a real azimuth returns true, and false makes extractParams downgrade
	 * the schema.
	 */
	private boolean obtainScAzimuth(MrPoint mrPoint) {
		boolean isSuccess = false;
		Cell scCell = mrPoint.getScCell();
		CoordinateXYZ coordinateXYZ = null;
		if(scCell != null) {
			coordinateXYZ = scCell.getXYZ();
			if(coordinateXYZ != null) {
				bufferList.clear();
				double azimuth = scCell.getAzimuth();
				if(Checker.isAssigned(azimuth))
				    isSuccess = true;
				else
					azimuth = 0;
				bufferList.add(azimuth);
				azimuthLists.add((ArrayList<Double>) bufferList.clone());
			}
		}
		return isSuccess;
	}
	
	/**
	 * Expects a non-null serving cell, which extractParams checks. Fills group 0 of the remaining
	 * lists, replacing unset values with defaults: the network type's default transmit power
	 * (LTE_TDD when the type is unknown), half the attribute's maximum height (MACRO when unknown)
	 * for heights of 0.01 or less, tilts 3.0 and 0.0, band F and radius 300.0.
	 */
	private void obtainScRemainedParam(MrPoint mrPoint) {
		Cell scCell = mrPoint.getScCell();

		eciBufferList.clear();
    	eciBufferList.add(scCell.getEci());
    	eciLists.add((ArrayList<Long>) eciBufferList.clone());
    	
		bufferList.clear();
		double rsPower = scCell.getRsPower();
		bufferList.add(Checker.isAssigned(rsPower) ? rsPower : (scCell.getNetworkType() != null ? 
		    scCell.getNetworkType().getDefaultTxPower() : NetworkType.LTE_TDD.getDefaultTxPower()));
		rsPowerLists.add((ArrayList<Double>) bufferList.clone());
		
		bufferList.clear();
		// The serving RSRP is stored even when unassigned, because calibrateScRsrpByNcRsrp later
		// overwrites index 0 of rsrpLists in that case.
		double rsrp = mrPoint.getScRsrp();
		bufferList.add(rsrp);
		rsrpLists.add((ArrayList<Double>) bufferList.clone());
		
		bufferList.clear();
		double height = scCell.getHeight();
		height = height > 0.01 ? height : (scCell.getAttribute() != null ?
		    scCell.getAttribute().getMaxHeight() / 2.0 : CellAttribute.MACRO.getMaxHeight() / 2.0);
		bufferList.add(height);
		heightLists.add((ArrayList<Double>) bufferList.clone());
			
        bufferList.clear();
        double mTilt = scCell.getMtilt();
        mTilt = Checker.isAssigned(mTilt) ? mTilt : 3.0;
        bufferList.add(mTilt);
        mTiltLists.add((ArrayList<Double>) bufferList.clone());
        
        bufferList.clear();
        double eTilt = scCell.getEtilt();
        eTilt = Checker.isAssigned(eTilt) ? eTilt : 0.0;
        bufferList.add(eTilt);
        eTiltLists.add((ArrayList<Double>) bufferList.clone());
        
        List<WorkBand> workBandList = new ArrayList<WorkBand>();
        WorkBand wb = scCell.getWorkBand();
        wb = wb == null ? WorkBand.F : wb;
        workBandList.add(wb);
        workBandLists.add(workBandList);
        
        bufferList.clear();
        double coverageRadius = scCell.getCoverageRadius();
        coverageRadius = Checker.isAssigned(coverageRadius) ? coverageRadius : 300.0;
        bufferList.add(coverageRadius);
        coverageRadiusLists.add((ArrayList<Double>) bufferList.clone());
	}
	
	/**
	 * Walks getNcCellList and getNcRsrpList with the same index, so the RSRP list must be at least
	 * as long as the cell list. A neighbour is kept only when it exists, has a position and an
	 * assigned RSRP; each kept one becomes a new one-cell group with the serving cell's defaults,
	 * plus azimuth 0 when unset.
	 */
	private void obtainNcParam(MrPoint mrPoint) {
	    int ncCells = mrPoint.getNcCellList().size();
	    for(int i = 0; i < ncCells; i++) {
	    	Cell ncCell = mrPoint.getNcCellList().get(i);
	    	double rsrp = mrPoint.getNcRsrpList().get(i);
	    	
	    	if(ncCell != null) {
	    		CoordinateXYZ coordinateXYZ = ncCell.getXYZ();
	            if(coordinateXYZ != null && Checker.isAssigned(rsrp)) {
	            	coordBufferList.clear();
	            	coordBufferList.add(ncCell.getXYZ());
	            	cellXYZLists.add((ArrayList<CoordinateXYZ>) coordBufferList.clone());
	        	    
	        	    eciBufferList.clear();
	        	    eciBufferList.add(ncCell.getEci());
	        	    eciLists.add((ArrayList<Long>) eciBufferList.clone());

	        	    bufferList.clear();
	        		bufferList.add(rsrp);
	        		rsrpLists.add((ArrayList<Double>) bufferList.clone());
	        		
	        		bufferList.clear();
	    			double rsPower = ncCell.getRsPower();
	    			bufferList.add(Checker.isAssigned(rsPower) ? rsPower : (ncCell.getNetworkType() != null ? 
	    		        ncCell.getNetworkType().getDefaultTxPower() : NetworkType.LTE_TDD.getDefaultTxPower()));
	    			rsPowerLists.add((ArrayList<Double>) bufferList.clone());
	    			
	    			bufferList.clear();
	    			double height = ncCell.getHeight();
	    			height = height > 0.01 ? height : (ncCell.getAttribute() != null ?
	    		        ncCell.getAttribute().getMaxHeight() / 2.0 : CellAttribute.MACRO.getMaxHeight() / 2.0);
	    			bufferList.add(height);
	    			heightLists.add((ArrayList<Double>) bufferList.clone());
	    			
	    	        bufferList.clear();
	    	        double azimuth = ncCell.getAzimuth();
	    	        azimuth = Checker.isAssigned(azimuth) ? azimuth : 0.0;
	    	        bufferList.add(azimuth);
	    	        azimuthLists.add((ArrayList<Double>) bufferList.clone());
	    	        
	    	        bufferList.clear();
	    	        double mTilt = ncCell.getMtilt();
	    	        mTilt = Checker.isAssigned(mTilt) ? mTilt : 3.0;
	    	        bufferList.add(mTilt);
	    	        mTiltLists.add((ArrayList<Double>) bufferList.clone());
	    	        
	    	        bufferList.clear();
	    	        double eTilt = ncCell.getEtilt();
	    	        eTilt = Checker.isAssigned(eTilt) ? eTilt : 0.0;
	    	        bufferList.add(eTilt);
	    	        eTiltLists.add((ArrayList<Double>) bufferList.clone());
	    	        
	    	        bufferList.clear();
	    	        double coverageRadius = ncCell.getCoverageRadius();
	    	        coverageRadius = Checker.isAssigned(coverageRadius) ? coverageRadius : 300.0;
	    	        bufferList.add(coverageRadius);
	    	        coverageRadiusLists.add((ArrayList<Double>) bufferList.clone());
	    	        
	    	        List<WorkBand> workBandList = new ArrayList<WorkBand>();
	    	        WorkBand wb = ncCell.getWorkBand();
	    	        wb = wb == null ? WorkBand.F : wb;
	    	        workBandList.add(wb);
	    	        workBandLists.add(workBandList);
	            }
	    	}
	    }
	}
	
	/**
	 * Applies the TA and AoA downgrades one after the other, so with both missing the schema
	 * passes through both Schema reductions.
	 */
	private void downgradeSchema(boolean isTaObtained, boolean isAoaObtained) {
		if(!isTaObtained)
			schema = Schema.downgradeTA(schema);
		if(!isAoaObtained)
	        schema = Schema.downgradeAOA(schema);
	}

	/**
	 * Takes the highest RSRP among neighbours whose network type equals the serving cell's and
	 * adds margin, then writes it as group 0 of rsrpLists, which must already exist. Example:
	 * neighbours at -90 and -85 with margin 2 give -83. Returns false when no neighbour qualifies
	 * and leaves the lists unchanged.
	 */
	public boolean calibrateScRsrpByNcRsrp(MrPoint mrPoint, double margin) {
		boolean isSuccess = false;
		NetworkType scNetworkType = mrPoint.getScCell().getNetworkType();
	    List<Cell> ncEciList = mrPoint.getNcCellList();
	    List<Double> ncRsrpList = mrPoint.getNcRsrpList();
	    double maxNcRsrp = Double.NEGATIVE_INFINITY;
	    int size = ncEciList.size();
	    Cell ncCell;
	    double ncRsrp;
	    for(int i = 0; i < size; i++) {
	    	ncCell = ncEciList.get(i);
	    	ncRsrp = ncRsrpList.get(i);
	    	// Neighbour RSRP values within 0.01 of -1 are skipped, so they never become the
	    	// maximum.
	    	if(ncCell != null && scNetworkType == ncCell.getNetworkType()
	    	&& Math.abs(ncRsrp + 1) > 0.01
	    	&& ncRsrp > maxNcRsrp)
	    		maxNcRsrp = ncRsrp;
	    }
	    if(Checker.isAssigned(maxNcRsrp)) {
	    	bufferList.clear();
	    	bufferList.add(maxNcRsrp + margin);
	    	rsrpLists.set(0, (ArrayList<Double>) bufferList.clone());
	    	isSuccess = true;
	    }
	    return isSuccess;
	}
	
	/**
	 * Appends one single-entry weight list per site group, each 1 over the number of groups; three
	 * groups give 1/3 each whatever their cell counts. It appends, so weightLists must be empty
	 * first.
	 */
	public void initializeWeightLists() {
    	int cells = cellXYZLists.size();
		double weight = 1.0 / cells;
		for(int i = 0; i < cells; i++) {
			bufferList.clear();
			bufferList.add(weight);
			weightLists.add((ArrayList<Double>) bufferList.clone());
		}
	}
	
	/**
	 * Appends group j's cells after group i's in every per-cell list built so far, then removes
	 * group j, shifting later groups down by one. weightLists, distanceLists, coverageStatusLists
	 * and cell2SitesCenterLists are not merged, so it is only called from createPathlossLists,
	 * before those lists exist, and pathlossLists must already hold an entry for both indexes.
	 */
	private void reassemble(int i, int j) {
		coordBufferList.clear();
		coordBufferList.addAll(cellXYZLists.get(i));
		coordBufferList.addAll(cellXYZLists.get(j));
		cellXYZLists.set(i, (ArrayList<CoordinateXYZ>) coordBufferList.clone());
		
    	eciBufferList.clear();
    	eciBufferList.addAll(eciLists.get(i));
    	eciBufferList.addAll(eciLists.get(j));
    	eciLists.set(i, (ArrayList<Long>) eciBufferList.clone());
		
		bufferList.clear();
		bufferList.addAll(rsPowerLists.get(i));
		bufferList.addAll(rsPowerLists.get(j));
		rsPowerLists.set(i, (ArrayList<Double>) bufferList.clone());
		
		bufferList.clear();
		bufferList.addAll(rsrpLists.get(i));
		bufferList.addAll(rsrpLists.get(j));
		rsrpLists.set(i, (ArrayList<Double>) bufferList.clone());
		
		bufferList.clear();
		bufferList.addAll(heightLists.get(i));
		bufferList.addAll(heightLists.get(j));
		heightLists.set(i, (ArrayList<Double>) bufferList.clone());
		
		bufferList.clear();
		bufferList.addAll(azimuthLists.get(i));
		bufferList.addAll(azimuthLists.get(j));
		azimuthLists.set(i, (ArrayList<Double>) bufferList.clone());
		
		bufferList.clear();
		bufferList.addAll(mTiltLists.get(i));
		bufferList.addAll(mTiltLists.get(j));
		mTiltLists.set(i, (ArrayList<Double>) bufferList.clone());
		
		bufferList.clear();
		bufferList.addAll(eTiltLists.get(i));
		bufferList.addAll(eTiltLists.get(j));
		eTiltLists.set(i, (ArrayList<Double>) bufferList.clone());
		
		bufferList.clear();
		bufferList.addAll(coverageRadiusLists.get(i));
		bufferList.addAll(coverageRadiusLists.get(j));
		coverageRadiusLists.set(i, (ArrayList<Double>) bufferList.clone());
		
		List<WorkBand> workBandList = new ArrayList<WorkBand>();
		workBandList.addAll(workBandLists.get(i));
		workBandList.addAll(workBandLists.get(j));
		workBandLists.set(i, workBandList);
		
		bufferList.clear();
		bufferList.addAll(pathlossLists.get(i));
		bufferList.addAll(pathlossLists.get(j));
		pathlossLists.set(i, (ArrayList<Double>) bufferList.clone());
		
		cellXYZLists.remove(j);
		rsPowerLists.remove(j);
		rsrpLists.remove(j);
		heightLists.remove(j);
		azimuthLists.remove(j);
		mTiltLists.remove(j);
		eTiltLists.remove(j);
		coverageRadiusLists.remove(j);
		pathlossLists.remove(j);
		workBandLists.remove(j);
		
		eciLists.remove(j);
	}
	
	/**
	 * Path loss of a group is rsPower minus RSRP of its first cell; 15 and -95 give 110. A group
	 * within 10 units of the serving position in both X and Y is merged into group 0 with the
	 * serving cell first; one that close to an earlier neighbour group is merged with it, the cell
	 * of lower path loss first. After a merge i-- makes the loop revisit the index the removal
	 * shifted.
	 */
	public void createPathlossLists() {
		if(rsPowerLists.isEmpty() || rsrpLists.isEmpty()) 
			return;
		double tempPathLoss;
		bufferList.clear();
		// Group 0 is handled apart because it is the merge target and is never compared with
		// earlier groups.
		if(rsPowerLists.get(0) != null && rsrpLists.get(0) != null) {
			tempPathLoss = rsPowerLists.get(0).get(0) - rsrpLists.get(0).get(0);
			bufferList.add(tempPathLoss);
		    pathlossLists.add((ArrayList<Double>) bufferList.clone());
		}
		for(int i = 1; i < rsPowerLists.size(); i++) {
		    bufferList.clear();
		    if(rsPowerLists.get(i) != null && rsrpLists.get(i) != null) {
			    tempPathLoss = rsPowerLists.get(i).get(0) - rsrpLists.get(i).get(0);
			    bufferList.add(tempPathLoss);
			    pathlossLists.add((ArrayList<Double>) bufferList.clone());
			    if(Math.abs(cellXYZLists.get(0).get(0).getX() - cellXYZLists.get(i).get(0).getX()) < 10
			    && Math.abs(cellXYZLists.get(0).get(0).getY() - cellXYZLists.get(i).get(0).getY()) < 10) {        
			    	reassemble(0, i);
			    	i--;
			    }
			    else {
			        for(int j = 1; j < i; j++) {
			    	    if(Math.abs(cellXYZLists.get(i).get(0).getX() - cellXYZLists.get(j).get(0).getX()) < 10
			     	    && Math.abs(cellXYZLists.get(i).get(0).getY() - cellXYZLists.get(j).get(0).getY()) < 10) {
			    		    // Example: group 1 with loss 110 and new group 2 with loss 100 lie
			    		    // within 10 units; 110 > 100 calls reassemble(2, 1), the removal of
			    		    // index 1 leaves [cell2, cell1] at index 1, and i drops back to 1.
			    		    if(pathlossLists.get(j).get(0) > tempPathLoss) {
			    			    reassemble(i, j);
			    	            i--;
			    		    }
			    		    else {
			    		    	reassemble(j, i);
			    		    	i--;
			    		    }
			    	    }
			        }
			    }
			    
		    }
		}
	}
	
	/**
	 * Only for the IN_BY_OUT scenario, subtracts penetrateLoss from every stored path loss, so 120
	 * with a loss of 20 becomes 100. It must run after createPathlossLists and before
	 * createDistanceLists to affect the distances.
	 */
	public void calibratePathlossLists(double penetrateLoss) {
		if(scenario == Scenario.IN_BY_OUT) {
		    for(List<Double> pathlossList : pathlossLists) {
			int size = pathlossList.size();
			for(int i = 0; i < size; i++)
				pathlossList.set(i, pathlossList.get(i) - penetrateLoss);
	    	}
		}
	}
	
	/**
	 * Sets the model first, since optimSetPropModel may refit beta to the lattice, then converts
	 * every path loss into a distance capped at the MACRO maximum coverage radius; appends one
	 * list per group.
	 */
	public void createDistanceLists() {
		optimSetPropModel(alpha, beta);
		int sites = pathlossLists.size();
		for(int i = 0; i < sites; i++) {
			bufferList.clear();
			int cells = pathlossLists.get(i).size();
			for(int j = 0; j < cells; j++) {
				double dist = simpleModel.computeDistance(pathlossLists.get(i).get(j));
				dist = dist <= CellAttribute.MACRO.getMaxCoverageRadius() ?
					dist : CellAttribute.MACRO.getMaxCoverageRadius();
				bufferList.add(dist);
			}
			distanceLists.add((ArrayList<Double>) bufferList.clone());
		}
	}
	
	public void setSimpleModel(double alpha, double beta) {
		if(simpleModel == null)
			simpleModel = new SimpleModel();
		simpleModel.setAlpha(alpha);
		simpleModel.setBeta(beta);
	}
	
	/**
	 * Always resets alpha and beta, then, only with path losses and a TA, checks the serving
	 * distance against the lattice's near and far radii; when it falls outside, calibrateBeta
	 * receives the crossed radius and the serving path loss. The lattice must exist whenever ta is
	 * set.
	 */
	public void optimSetPropModel(double alpha, double beta) {
		setSimpleModel(alpha, beta);

		if(pathlossLists.isEmpty() || ta == Double.NEGATIVE_INFINITY)
			return;		
		double dist = simpleModel.computeDistance(pathlossLists.get(0).get(0));
		if (dist > lattice.getFarRadius()) {
			simpleModel.calibrateBeta(lattice.getFarRadius(), pathlossLists.get(0).get(0));
		} else if (dist < lattice.getNearRadius()) {
			simpleModel.calibrateBeta(lattice.getNearRadius(), pathlossLists.get(0).get(0));
		}
	}
	
	/**
	 * Averages X and Y over every cell of every group; Z is not set. With no cells it returns the
	 * previous centre, which is null before the first success.
	 */
	private CoordinateXYZ calculateSitesCenterXYZ() {
		double tempX = 0.0;
		double tempY = 0.0;
		int count = 0;
		int sites = cellXYZLists.size();
		for (int i = 0; i < sites; i++) {
			int cells = cellXYZLists.get(i).size();
			for (int j = 0; j < cells; j++) {
				tempX += cellXYZLists.get(i).get(j).getX();
				tempY += cellXYZLists.get(i).get(j).getY();
				count++;
			}
		}
		if (count > 0) {
			if (sitesCenterXYZ == null) {
				sitesCenterXYZ = new CoordinateXYZ();
			}
			sitesCenterXYZ.setX(tempX / count);
			sitesCenterXYZ.setY(tempY / count);
		}
		return sitesCenterXYZ;
	}
	
	/**
	 * Needs sitesCenterXYZ from calculateSitesCenterXYZ, since getDistance is called on it.
	 * Appends one list per group and returns the field itself, so it should run once after each
	 * reset.
	 */
	public List<List<Double>> createCell2SitesCenterLists() {
		int sites = cellXYZLists.size();
		for (int i = 0; i < sites; i++) {
			bufferList.clear();
			int cells = cellXYZLists.get(i).size();
			for (int j = 0; j < cells; j++) {
				double dist = sitesCenterXYZ.getDistance(cellXYZLists.get(i)
						.get(j));
				bufferList.add(dist);
			}
			cell2SitesCenterLists.add((ArrayList<Double>) bufferList.clone());
		}
		return cell2SitesCenterLists;
	}
	
	/**
	 * Sets the flag when any cell is SHOOTING or REVERSE but never clears it, so the result also
	 * covers earlier calls since reset. It reads coverageStatusLists, which generateParamLists
	 * fills first.
	 */
	public boolean hasCoverageShooter() {
		int sites = coverageStatusLists.size();
		for (int i = 0; i < sites; i++) {
			int cells = coverageStatusLists.get(i).size();
			for (int j = 0; j < cells; j++) {
				CoverageStatus cs = coverageStatusLists.get(i).get(j);
				if (cs.equals(CoverageStatus.SHOOTING)
						|| cs.equals(CoverageStatus.REVERSE))
					hasCoverageShooter = true;
			}
		}
		return hasCoverageShooter;
	}
		
	/**
	 * Acts only with exactly two one-cell groups. If cell 1 lies within cell 0's 130 degree sector
	 * up to the MACRO maximum radius and cell 0 is not in cell 1's, cell 0's centre distance is
	 * doubled and cell 1's replaced by its coverage radius; otherwise the roles swap. With centre
	 * distances 200 and 300 and exponent 1, doubling to 400 halves cell 0's raw weight.
	 */
	public void modifyCell2SitesCenterLists() { 
		if(cell2SitesCenterLists.size() != 2
		|| cell2SitesCenterLists.get(0).size() != 1
		|| cell2SitesCenterLists.get(1).size() != 1)
			return;
		List<Double> cell2SitesCenterList0 = cell2SitesCenterLists.get(0);
		List<Double> cell2SitesCenterList1 = cell2SitesCenterLists.get(1);
		if(Cell.isInSector(cellXYZLists.get(0).get(0), azimuthLists.get(0).get(0), 
		    CellAttribute.MACRO.getMaxCoverageRadius(), 130.0, cellXYZLists.get(1).get(0))
		&& !Cell.isInSector(cellXYZLists.get(1).get(0), azimuthLists.get(1).get(0), 
		    CellAttribute.MACRO.getMaxCoverageRadius(), 130.0, cellXYZLists.get(0).get(0))) {
			cell2SitesCenterList0.set(0, cell2SitesCenterList0.get(0) * 2);
			cell2SitesCenterList1.set(0, coverageRadiusLists.get(1).get(0));
		}
		else {
			cell2SitesCenterList0.set(0, coverageRadiusLists.get(0).get(0));
			cell2SitesCenterList1.set(0, cell2SitesCenterList1.get(0) * 2);
		}
	}
	
	/**
	 * Rebuilds weightLists for the current exponent and serving bias; with a coverage shooter the
	 * centre distances are first adjusted for two groups or noise-suppressed for more, and then
	 * used as a second divisor.
	 */
	public void createWeightLists(int exp, double scBias) {
		weightLists.clear();
		if(hasCoverageShooter)	{
			if(cell2SitesCenterLists.size() == 2)
			    modifyCell2SitesCenterLists();
			if(cell2SitesCenterLists.size() > 2) 
			    suppressNoise(cell2SitesCenterLists);
			weightLists = calculateWeight(distanceLists, cell2SitesCenterLists, exp, scBias);
		}			
		else					
			weightLists = calculateWeight(distanceLists, exp, scBias);	
	}
	
	/**
	 * Builds weights from any per-cell value list; with bsuppress the values are first smoothed by
	 * the two-argument suppressNoise into a new list, and onlyBest limits weighting to the first
	 * cell of each group.
	 */
	public void createWeightLists(List<List<Double>> elementList, int exp, double scBias,
		boolean onlyBest, boolean bsuppress) {
		
		if(bsuppress)
		    elementList = suppressNoise(elementList, onlyBest);
		weightLists.clear();
		weightLists = calculateWeight(elementList, exp, scBias, onlyBest);
	}
	
    /**
     * Same choice of formula as createWeightLists, but reuses cell2SitesCenterLists as earlier
     * steps left them instead of adjusting them again.
     */
    public void reCreateWeightLists(int exp, double scBias) {
        weightLists.clear();
        if(hasCoverageShooter) 
            weightLists = calculateWeight(distanceLists, cell2SitesCenterLists, exp, scBias);
        else                    
            weightLists = calculateWeight(distanceLists, exp, scBias);   
    }
	
	/**
	 * Reweights with the scene's exponent from weightIndexMap and serving bias 1; createScene must
	 * run first. A scene with no entry keeps the weights from generateParamLists; S311 with
	 * exponent 6 makes a cell at 100 weigh 64 times one at 200.
	 */
	public void recreateWeightLists() {
		if(scene == null)
			throw new NullPointerException("输入权重列表生成方法的scene为null!");
		Integer weightIndex = weightIndexMap.get(scene);
		if(weightIndex != null) {
			weightLists.clear();
	        if(hasCoverageShooter) 
	            weightLists = calculateWeight(distanceLists, cell2SitesCenterLists, weightIndex, 1);
	        else                    
	            weightLists = calculateWeight(distanceLists, weightIndex, 1);
		}
	}
	
	/**
	 * Like the three-argument calculateWeight, but with onlyBest every cell after the first of its
	 * group, serving group included, weighs 0. It appends to weightLists, so callers clear it
	 * first, and the returned list is the field.
	 */
	private List<List<Double>> calculateWeight(List<List<Double>> distanceLists,
		int exp, double scBias, boolean onlyBest) {
		
		double tempWeight;
		double sumWeight = 0;
		int sites = distanceLists.size();	
		for(int i = 0; i < sites; i++) {
		    bufferList.clear();
		    int cells = distanceLists.get(i).size();
		    for(int j = 0; j < cells; j++) {
		    	if(i == 0 && j == 0)
			        tempWeight = scBias * 1 / Math.pow(distanceLists.get(i).get(j), exp);
		    	else {
		    		if(onlyBest)
						tempWeight = j > 0 ? 0 : 1 / Math.pow(distanceLists.get(i).get(j), exp);
		    		else
		    		    tempWeight = 1 / Math.pow(distanceLists.get(i).get(j), exp);
		    	}
		    	bufferList.add(tempWeight);
			    sumWeight += tempWeight;
		    }
		    weightLists.add((ArrayList<Double>) bufferList.clone());
	    }
		
		for(int m = 0; m < sites; m++) {
			bufferList.clear();
			int cells = distanceLists.get(m).size();
			for(int n = 0; n < cells; n++) {
				bufferList.add(weightLists.get(m).get(n) / sumWeight);
			}
			weightLists.set(m, (ArrayList<Double>) bufferList.clone());
		}
		return weightLists;
	}

	//将不超过中位数的值替换为这些值的均值
	public List<List<Double>> suppressNoise(List<List<Double>> elementLists) {
		// Changes the given lists in place and returns the same object. Example: distinct values
		// 50, 80, 120, 300 give median 120, the mean of 50, 80 and 120 is 83.33, and those three
		// entries become 83.33 while 300 stays.
		double avgCores = 0.0;
		int sites = elementLists.size();
		double sum = 0;
		double avg = 0;
		int count = 0;
		// 取最大排名的距离中位数
		avg = this.getBiggerMedian(elementLists);

		// 过滤掉噪声，求取均值
		for (int m = 0; m < sites; m++) {
			int cells = elementLists.get(m).size();
			for (int n = 0; n < cells; n++)
				if (elementLists.get(m).get(n) <= avg + 1E-07) {
					sum += elementLists.get(m).get(n);
					count++;
				}
		}
		avgCores = sum / count;
		for (int s = 0; s < sites; s++) {
			bufferList.clear();
			int cells = elementLists.get(s).size();
			for (int t = 0; t < cells; t++) {
				if (elementLists.get(s).get(t) <= avg)
					bufferList.add(avgCores);
				else
					bufferList.add(elementLists.get(s).get(t));
			}
			elementLists.set(s, (ArrayList<Double>) bufferList.clone());
		}
		return elementLists;
	}
	
	//取距离值的中位数
	public double getBiggerMedian(List<List<Double>> elementLists) {
		Set<Double> elementSet = new TreeSet<Double>();
		int sites = elementLists.size();
		for(int i = 0; i < sites; i++) {
			int cells = elementLists.get(i).size();
			for(int j = 0; j < cells; j++) {
				elementSet.add(elementLists.get(i).get(j));
			}
		}
		int size = elementSet.size();
		int locate = 0;
		Iterator<Double> iterator = elementSet.iterator();
		double value;
		while(iterator.hasNext()) {
			value = iterator.next();
			if(++locate == (size / 2 + 1))
				return value;
		}
		return 300;
	}
	
	/**
	 * Each scene listed here runs initXYZ; for any other scene initialXYZ keeps the value it
	 * already held. A null scene throws before the switch.
	 */
	public void createInitialXYZ() {
		if(scene == null)
			throw new NullPointerException("输入初始化坐标的scene为null!");
		switch(scene) {
		    case S111 :				
		    	initXYZ();
		    	break;
		    case S112 :
		    	initXYZ();
		    	break;
		    case S211 :
		    	initXYZ();
		    	break;
		    case S212 :
		    	initXYZ();
		    	break;
		    case S221 :
		    	initXYZ();
		    	break;
		    case S222 :
		    	initXYZ();
		    	break;
		    case S311 :
		    	initXYZ();
		    	break;
		    case S312 :
		    	initXYZ();
		    	break;
		    case S313 :
		    	initXYZ();
		    	break;
		    case S321 :
		    	initXYZ();
		    	break;
		    case S322 :
		    	initXYZ();
		    	break;
		    case S323 :
		    	initXYZ();
		    	break;
		    case S331 :
		    	initXYZ();
		    	break;
		    case S332 :
		    	initXYZ();
		    	break;
		    case S333 :
		    	initXYZ();
		    	break;
		    case S113 :
		    	initXYZ();
		    	break;
		    case S213 :
		    	initXYZ();
		    	break;
		    case S223 :
		    	initXYZ();
		    	break;
		}
	}
	
	/**
	 * Builds a start point from the lists without storing it. Groups from index 1 with one cell
	 * use a coverage circle and a reference point, the first cell position of group 1, set when i
	 * reaches 1. Other groups, group 0 included, move along a weight-shifted azimuth by a
	 * shortened distance; each point is scaled by its weight.
	 */
	public CoordinateXYZ initializeXYZ() {
		double initX = 0, initY = 0;
		double adjustedDegree, degree, wght, deltaDegree, accumDeltaDegree, coeficient;
		Point tempPoint = new Point();
		Point nearestPoint;
		Point suitablePoint;
		accumDeltaDegree = 0;
		int cells, sites = cellXYZLists.size();
		CoordinateXYZ scXYZ = null;
		CoverageCircle cc;			
		for (int i = 0; i < sites; i++) {
			accumDeltaDegree = 0;
			if(i == 1)
				scXYZ = new CoordinateXYZ(cellXYZLists.get(i).get(0).getX(), cellXYZLists.get(i).get(0).getY());
			cells = cellXYZLists.get(i).size();
			if (i > 0 && cells == 1) {					
				cc = new CoverageCircle().createCoverageCircle(cellXYZLists.get(i).get(
					0), azimuthLists.get(i).get(0), distanceLists.get(i).get(0), 10);
				// If the reference lies outside the cell's coverage circle, the circle point
				// nearest it is used, or the point along the azimuth at the estimated distance
				// when none is found.
				if (!(cc.toCircle().isContained(scXYZ.toPoint()))) {
					nearestPoint = null;
					if(cc.getNearestXYZ(scXYZ) != null)
					    nearestPoint = cc.getNearestXYZ(scXYZ).toPoint();
					else
						nearestPoint = Circle.getPointOnCircle(cellXYZLists.get(i).get(
						    0).toPoint(), distanceLists.get(i).get(0), CoordinateXYZ
						    .toPolar(azimuthLists.get(i).get(0)));
					
					initX += nearestPoint.getX() * weightLists.get(i).get(0);
					initY += nearestPoint.getY() * weightLists.get(i).get(0);
				}
				else {
					suitablePoint = Circle.getPointOnCircle(cellXYZLists.get(
						i).get(0).toPoint(), distanceLists.get(i).get(0), CoordinateXYZ
						.toPolar(azimuthLists.get(i).get(0)));
					initX += suitablePoint.getX() * weightLists.get(i).get(0);
					initY += suitablePoint.getY() * weightLists.get(i).get(0);
				}
					
			}
			else {
			    adjustedDegree = azimuthLists.get(i).get(0);
				wght = weightLists.get(i).get(0);
				for (int j = 1; j < cells; j++) {
					degree = CoordinateXYZ.minus(azimuthLists.get(i).get(0),
						azimuthLists.get(i).get(j));
					if (degree <= 360 - degree) {
						deltaDegree = degree * weightLists.get(i).get(j)
							/ (weightLists.get(i).get(0) + weightLists.get(i)
								.get(j));
						adjustedDegree += deltaDegree;
						wght += weightLists.get(i).get(j);
						accumDeltaDegree += deltaDegree;
					} 
					else {
						deltaDegree = (360 - degree)
							* weightLists.get(i).get(j)
							/ (weightLists.get(i).get(0) + weightLists.get(i)
								.get(j));
						adjustedDegree -= deltaDegree;
						wght += weightLists.get(i).get(j);
						accumDeltaDegree += deltaDegree;
					}
				}
					
				tempPoint.setX(cellXYZLists.get(i).get(0).getX());
				tempPoint.setY(cellXYZLists.get(i).get(0).getY());
				// Distance shrinks by the summed azimuth shift over 180: a 30 degree shift keeps 1
				// - 30/180 = 0.833 of it, so 300 becomes 250.
				coeficient = accumDeltaDegree < 180 ? 1 - accumDeltaDegree / 180
					: 1;
				tempPoint = Circle.getPointOnCircle(tempPoint, coeficient
					* distanceLists.get(i).get(0), CoordinateXYZ
					.toPolar(adjustedDegree));
				initX += tempPoint.getX() * wght;
				initY += tempPoint.getY() * wght;
			}
		}
		return new CoordinateXYZ(initX, initY);
	}
	
	/**
	 * Stores a weighted sum of one point per group in initialXYZ. Group 0 gives the point at its
	 * revised distance along its equivalent azimuth, and that point becomes the reference; later
	 * groups give the point of their coverage circle nearest that reference. Group weights sum to
	 * 1 after calculateWeight, so the result is a weighted average when every group contributes.
	 */
	public void initXYZ() {
		double initX = 0, initY = 0, equiAzimuth, siteWeight, revisedDistance;
		CoordinateXYZ maxProbScXYZ = null, nearestXYZ;
		Point suitablePoint;
		int sites = cellXYZLists.size();
		for(int i = 0; i < sites; i++) {
			equiAzimuth = equivalAzimuzth(cellXYZLists.get(i), azimuthLists.get(i), weightLists.get(i));
			siteWeight = summaryWeights(weightLists.get(i));
			revisedDistance = reviseDistance(i);
			if(i == 0) {
				suitablePoint = Circle.getPointOnCircle(cellXYZLists.get(i).get(
		    	    0).toPoint(), revisedDistance, CoordinateXYZ
			        .toPolar(equiAzimuth));
			    initX += suitablePoint.getX() * siteWeight;
				initY += suitablePoint.getY() * siteWeight;
				maxProbScXYZ = new CoordinateXYZ(suitablePoint.getX(), suitablePoint.getY());
			}
			else {
				coverageCircle.create(cellXYZLists.get(i).get(
				    0), equiAzimuth, revisedDistance, 10.0);
				// A group whose circle yields no nearest point adds nothing to the sum.
				nearestXYZ = coverageCircle.getNearestXYZ(maxProbScXYZ);
				if(nearestXYZ != null) {
					initX += nearestXYZ.getX() * siteWeight;
					initY += nearestXYZ.getY() * siteWeight;
				}
			}			
		}
		// The existing initialXYZ object is reused, so a caller holding it sees the new X and Y.
		if(this.initialXYZ == null)
			this.initialXYZ = new CoordinateXYZ();
		this.initialXYZ.setX(initX);
		this.initialXYZ.setY(initY);
	}
	
	/**
	 * Scales distance by 1 - delta/180, with delta the shorter angle between the two azimuths; a
	 * 45 degree gap keeps 0.75, so 300 becomes 225.
	 */
	public double reviseDistance(double origAzimuth, double equiAzimuth, double distance) {
		double deltaDegree = CoordinateXYZ.minus(equiAzimuth, origAzimuth);
		deltaDegree = Math.min(deltaDegree, 360 - deltaDegree);
		double coeficient = deltaDegree < 180 ? 1 - deltaDegree / 180 : 1;
		return coeficient * distance;
	}
	
	/**
	 * Same scaling as the public overload, but the angle is the weighted sum from
	 * getAccumDetaDegree and the distance is the group's first estimated distance.
	 */
	private double reviseDistance(int i) {
		double deltaDegree = this.getAccumDetaDegree(i);
		double coeficient = deltaDegree < 180 ? 1 - deltaDegree / 180.0 : 1;
		return coeficient * distanceLists.get(i).get(0);
	}
	
	/**
	 * Sums, for each cell after the first, the shorter angle to the first cell's azimuth times its
	 * share w_j/(w_0 + w_j). Cell 0 with weight 0.3 and cell 1 120 degrees away with weight 0.1
	 * give 120 * 0.1 / 0.4 = 30.
	 */
	public double getAccumDetaDegree(int i) {
		double accumDegree = 0, deltaDegree;
		int cells = cellXYZLists.get(i).size();
		for(int j = 1; j < cells; j++) {
			deltaDegree = CoordinateXYZ.minus(azimuthLists.get(i).get(j), azimuthLists.get(i).get(0));
			accumDegree += Math.min(deltaDegree, 360 -deltaDegree) * weightLists.get(i).get(j) /
			    (weightLists.get(i).get(0) + weightLists.get(i).get(j));
		}
		return accumDegree;
	}
	
	public double summaryWeights(List<Double> weightList) {
		double sumWeight = 0;
		for(double weight : weightList) {
			sumWeight += weight;
		}
		return sumWeight;
	}
	
	/**
	 * Starts from the first cell's azimuth and shifts toward each other cell by the gap times
	 * w_j/(w_0 + w_j): adding when CoordinateXYZ.minus(first, other) is at most half a turn,
	 * otherwise subtracting the complementary gap. A 60 degree gap with weights 0.2 and 0.1 moves
	 * it 20 degrees; negative results gain 360.
	 */
	public double equivalAzimuzth(List<CoordinateXYZ> cellXYZList, List<Double> azimuthList, 
		List<Double> weightList) {		
		double deltaDegree, equiDegree;
		int cells;
		
		equiDegree = azimuthList.get(0);
		cells = cellXYZList.size();
		for (int j = 1; j < cells; j++) {
			deltaDegree = CoordinateXYZ.minus(azimuthList.get(0),
				azimuthList.get(j));
			if (deltaDegree <= 360 - deltaDegree) {
				deltaDegree = deltaDegree * weightList.get(j)
					/ (weightList.get(0) + weightList.get(j));
				equiDegree += deltaDegree;
				equiDegree = equiDegree < 0 ? 360 + equiDegree : equiDegree;
			} 
			else {
				deltaDegree = (360 - deltaDegree) * weightList.get(j)
					/ (weightList.get(0) + weightList.get(j));
				equiDegree -= deltaDegree;
				equiDegree = equiDegree < 0 ? 360 + equiDegree : equiDegree;
			}
		}
		return equiDegree;
	}
	
	/**
	 * Weight is 1/distance^exp, multiplied by scBias for the serving cell, then divided by the sum
	 * so all weights add to 1. Distances 100 and 200 with exponent 1 give 2/3 and 1/3; exponent 0
	 * gives every cell the same share. Appends to weightLists, so callers clear it first.
	 */
	public List<List<Double>> calculateWeight(List<List<Double>> distanceLists, int exp, double scBias) {
		double tempWeight;
		double sumWeight = 0;
		int sites = distanceLists.size();	
		for(int i = 0; i < sites; i++) {
		    bufferList.clear();
		    int cells = distanceLists.get(i).size();
		    for(int j = 0; j < cells; j++) {
		    	if(i == 0 && j == 0)
			        tempWeight = scBias * 1.0 / Math.pow(distanceLists.get(i).get(j), exp);
		    	else
		    	    tempWeight = 1.0 / Math.pow(distanceLists.get(i).get(j), exp);
		    	bufferList.add(tempWeight);
			    sumWeight += tempWeight;
		    }
		    weightLists.add((ArrayList<Double>) bufferList.clone());
	    }
		
		for(int m = 0; m < sites; m++) {
			bufferList.clear();
			int cells = distanceLists.get(m).size();
			for(int n = 0; n < cells; n++) {
				bufferList.add(weightLists.get(m).get(n) / sumWeight);
			}
			weightLists.set(m, (ArrayList<Double>) bufferList.clone());
		}
		return weightLists;
	}
	
	/**
	 * Returns a new list and leaves the input untouched; null gives an empty list. Takes the mean,
	 * then the mean of the values at or below it, and replaces those values by it.
	 * [[100],[200],[600]] has mean 300, giving [[150],[150],[600]]. With onlyBest only first cells
	 * count and the rest become 0.0.
	 */
	public List<List<Double>> suppressNoise(List<List<Double>> elementList,
	    boolean onlyBest) {
		
		double avgCores = 0;
		List<List<Double>> suppressedList = new ArrayList<List<Double>>();
		if(elementList == null)
			return suppressedList;
		double sum = 0;
		double avg = 0;
		int count = 0;
		for (int i = 0; i < elementList.size(); i++) {
			for (int j = 0; j < elementList.get(i).size(); j++) {
				if(onlyBest) {
					if(j == 0) {
				        sum += elementList.get(i).get(j);
				        count++;
					}
				}
				else {
					sum += elementList.get(i).get(j);
				    count++;
				}				
			}
		}
		avg = sum / count;
		sum = 0;
		count = 0;
		for (int m = 0; m < elementList.size(); m++) {
			for (int n = 0; n < elementList.get(m).size(); n++) {
				if (elementList.get(m).get(n) <= avg) {
					if(onlyBest) {
						if(n == 0) {
				            sum += elementList.get(m).get(n);
				            count++;
						}
					}
					else {
						sum += elementList.get(m).get(n);
				        count++;
					}				
				}
			}
		}
		avgCores = sum / count;
		for (int s = 0; s < elementList.size(); s++) {
			bufferList.clear();
			for (int t = 0; t < elementList.get(s).size(); t++) {
				if(onlyBest) {
					if(t == 0) {
				        if (elementList.get(s).get(t) <= avg)
					        bufferList.add(avgCores);
				        else
					        bufferList.add(elementList.get(s).get(t));
					}
					else {
						bufferList.add(0.0);
					}
				}
				else {
					if (elementList.get(s).get(t) <= avg)
				        bufferList.add(avgCores);
			        else
				        bufferList.add(elementList.get(s).get(t));
				}
			}
			suppressedList.add((ArrayList<Double>) bufferList.clone());
		}
		return suppressedList;
	}
	
	/**
	 * Weight is 1/(distance^exp * centreDistance^exp), with both floored at 1E-3 so a zero cannot
	 * divide; distance 100, centre distance 50 and exponent 1 give 1/5000 before normalising to a
	 * sum of 1. Appends to weightLists, so callers clear it first.
	 */
	private List<List<Double>> calculateWeight(
			List<List<Double>> distanceLists,
			List<List<Double>> cell2SitesCenterLists, int exp, double scBias) {
		double tempWeight, distance, distance2SitesCenter;
		double sumWeight = 0;
		int sites = distanceLists.size();	
		for(int i = 0; i < sites; i++) {
		    bufferList.clear();
		    int cells = distanceLists.get(i).size();
		    for(int j = 0; j < cells; j++) {
		    	distance = distanceLists.get(i).get(j) < 1E-3 ? 1E-3 : distanceLists.get(i).get(j);
		    	distance2SitesCenter = cell2SitesCenterLists.get(i).get(j) < 1E-3 ? 1E-3 
		    	    : cell2SitesCenterLists.get(i).get(j);
		    	if(i == 0 && j == 0) {
		            tempWeight = scBias * 1 / (Math.pow(distance, exp) * Math.pow(distance2SitesCenter, exp));
		    	}
		    	else
		    	    tempWeight = 1 / (Math.pow(distance, exp) * Math.pow(distance2SitesCenter, exp));
		    	bufferList.add(tempWeight);
			    sumWeight += tempWeight;
		    }
		    weightLists.add((ArrayList<Double>) bufferList.clone());
	    }
		
		for(int m = 0; m < sites; m++) {
			bufferList.clear();
			int cells = distanceLists.get(m).size();
			for(int n = 0; n < cells; n++) {
				bufferList.add(weightLists.get(m).get(n) / sumWeight);
			}
			weightLists.set(m, (ArrayList<Double>) bufferList.clone());
		}
		return weightLists;
	}
	
	/**
	 * Builds the lattice around the serving position from measured TA and AoA, or estimates a
	 * missing one from the serving azimuth or coverage radius, depending on the schema. Any other
	 * schema leaves the lattice unchanged. Each branch reads group 0, so at least one cell
	 * position must exist.
	 */
	public void createLattice() {
		if(Schema.containTAAOA(schema)) {
			if(this.lattice == null)
			    this.lattice = new Lattice();
			this.lattice.createLattice(cellXYZLists.get(0).get(0), this.ta, this.aoa);
		}
		else if(this.schema == Schema.PATHLOSS_TA) {
			if(this.lattice == null)
			    this.lattice = new Lattice();
			this.lattice.createLatticeByTa(cellXYZLists.get(0).get(0), this.ta);
		}
		else if(this.schema == Schema.PATHLOSS_AOA) {
			if(this.lattice == null)
			    this.lattice = new Lattice();
			this.lattice.createLatticeByAoa(cellXYZLists.get(0).get(0), this.aoa);
		}
		else if(this.schema == Schema.SITE_AZIMUTH_TA) {
			if(this.lattice == null)
			    this.lattice = new Lattice();
			// The origin is set before estimateAoaByAzimuth is called, so the estimate is made
			// relative to the serving site.
			this.lattice.setOriginXYZ(cellXYZLists.get(0).get(0));
			double estimatedAoa = this.lattice.estimateAoaByAzimuth(azimuthLists.get(0).get(0));
			this.lattice.createLattice(cellXYZLists.get(0).get(0), this.ta, estimatedAoa);
		}
		else if(this.schema == Schema.SITE_AOA) {
			if(this.lattice == null)
			    this.lattice = new Lattice();
			double estimatedTa = this.lattice.estimateTaByDistance(coverageRadiusLists.get(0).get(0));
			this.lattice.createLattice(cellXYZLists.get(0).get(0), estimatedTa, this.aoa);
		}
		else if(this.schema == Schema.SITE_AZIMUTH) {
			if(this.lattice == null)
			    this.lattice = new Lattice();
			this.lattice.setOriginXYZ(cellXYZLists.get(0).get(0));
			double estimatedTa = this.lattice.estimateTaByDistance(coverageRadiusLists.get(0).get(0));
			double estimatedAoa = this.lattice.estimateAoaByAzimuth(azimuthLists.get(0).get(0));
			this.lattice.createLattice(cellXYZLists.get(0).get(0), estimatedTa, estimatedAoa);
		}
	}
	
	/**
	 * Runs only when the schema still has path loss. IN_BY_OUT uses exponent 0, giving equal
	 * weights without coverage analysis; other scenarios also build coverage statuses, centre
	 * distances and the shooter flag, in that order, because each feeds the next before weighting
	 * with exponent 1.
	 */
	public void generateParamLists() {
		if(Schema.containPATHLOSS(schema)) {
			this.createPathlossLists();
			this.createDistanceLists();
			this.calculateSitesCenterXYZ();				
			
			if(this.scenario != null && this.scenario == Scenario.IN_BY_OUT)
				this.createWeightLists(0, 1.0);
			else {
				coverageStatusLists =
			        CoverageStatus.createCoverageStatusLists(cellXYZLists,
			        azimuthLists, coverageRadiusLists);
		        this.createCell2SitesCenterLists();
		        this.hasCoverageShooter();
		        this.createWeightLists(1, 1.0);
			}		     
		}
	}
	
	/**
	 * Needs sitesCenterXYZ and group 0's coverage radius, so it follows generateParamLists.
	 */
	public void createScene() {
		scene = Scene.recognize(cellXYZLists, azimuthLists, 
			coverageRadiusLists.get(0).get(0), SectorWidth.DIRECTION.getWidth(), sitesCenterXYZ);
	}
	
	/**
	 * Combines the final, possibly downgraded, schema with the scene.
	 */
	public void createConfidence() {
		confidence = Confidence.recognize(schema, scene);
	}
	
	/**
	 * Copies schema and scene to the point and attaches the confidence to its coordinate, creating
	 * an empty coordinate when the point has none.
	 */
	public void fill2MrPoint() {
		this.mrPoint.getScCell();
		this.mrPoint.setSchema(this.schema);
		this.mrPoint.setScene(this.scene);
		CoordinateXYZ xyz = this.mrPoint.getXYZ();
		if(xyz != null)
			xyz.setConfidence(this.confidence);
		else {
			xyz = new CoordinateXYZ();
			xyz.setConfidence(this.confidence);
			this.mrPoint.setXYZ(xyz);
		}
	}
	
	/**
	 * Starts from three times the serving coverage radius and lowers it for each neighbour farther
	 * than the MACRO minimum radius and taller than the SMALL maximum height, splitting the gap by
	 * height: 900 apart with heights 30 and 60 gives 900 * 30 / 90 = 300. Only the first cell of
	 * each group counts.
	 */
	public void createCoverageDistance() {
		double minDistance = coverageRadiusLists.get(0).get(0) * 3;
		double distance, tmpDistance;
		CoordinateXYZ scXYZ = cellXYZLists.get(0).get(0);
		double scHght = heightLists.get(0).get(0);
		
		int sites = cellXYZLists.size();
		for(int i = 1; i < sites; i++) {
			distance = scXYZ.getDistance(cellXYZLists.get(i).get(0));
			double ncHght = heightLists.get(i).get(0);
			if(distance > CellAttribute.MACRO.getMinCoverageRadius()
			&& ncHght > CoverageArea.SMALL.getMaxHeight()) {
				tmpDistance = distance * scHght / (ncHght + scHght);
				if(minDistance > tmpDistance)
					minDistance = tmpDistance;
			}
		}
		coverageDistance = minDistance;
	}
	
	/**
	 * Runs the whole preparation for one MrPoint. Order matters: reset must come first because
	 * every list is appended to, extractParams fills the lists that createCoverageDistance and
	 * createLattice read at index 0, and the lattice must exist before generateParamLists, since
	 * optimSetPropModel reads its near and far radii whenever ta is set. With no cell position at
	 * all nothing more is prepared and the start point is null.
	 */
	public void prepare() {
    	this.reset();
    	if(!this.extractParams()) {
    		this.initialXYZ = null;
    		return;
    	}
    	this.createCoverageDistance();
    	this.createLattice();
    	if(Schema.containPATHLOSS(schema)) {
    		this.generateParamLists();
    		// The scene needs the centre computed in generateParamLists, recreateWeightLists needs
    		// the scene, and createInitialXYZ needs those final weights, so these calls cannot be
    		// reordered.
    		this.createScene();
    		this.recreateWeightLists();
    		this.createInitialXYZ();
    	}
    	this.createConfidence();
    	this.fill2MrPoint();
    }
}
