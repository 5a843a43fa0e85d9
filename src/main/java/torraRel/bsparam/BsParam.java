/*
 * Builds per-cell neighbour parameters from a cell list and reads them back. strParamMap2CellMap
 * turns parsed CSV rows into Cell objects keyed by ECI. createBsParamTxt then treats each cell in
 * turn as the server: the inner DataPrep picks its nearest cells, sets its coverage radius and
 * fills eciMap, and toString writes one text line per server. The readStrBsParam2Cache overloads
 * read those lines back through stringTo, which rebuilds the server cell and its (EARFCN, PCI) to
 * neighbour-ECI map. Scratch objects are reused across calls, so anything stored is cloned first.
 */
package torraRel.bsparam;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import torraRel.common.BsCsv;
import torraRel.common.BsTxt;
import torraRel.coordinate.CoordinateLB;
import torraRel.coordinate.CoordinateXYZ;
import torraRel.enums.cell.CellAttribute;
import torraRel.enums.cell.CoverageArea;
import torraRel.enums.cell.CoverageType;
import torraRel.enums.cell.NetworkType;
import torraRel.enums.cell.SectorType;
import torraRel.enums.cell.WorkBand;
import torraRel.enums.mr.Vendor;
import torraRel.enums.param.NeighborNumber;

import org.apache.commons.lang.StringUtils;

/**
 * Holds one serving cell plus the map from a neighbour's (EARFCN, PCI) pair to that neighbour's
 * ECI; the text form is the server cell string, a '|', then flat earfcn,pci,eci triples.
 */
public class BsParam implements Cloneable{

	private Cell serverCell;

	public void setServerCell(Cell serverCell) {
		
		this.serverCell = serverCell;
	}
	
	public Cell getServerCell() {
		
		return serverCell;
	}
	
	public void setEciMap(HashMap<EarfcnPciUnitedKey, Long> eciMap) {
		
		this.eciMap = eciMap;
	}
	
	public HashMap<EarfcnPciUnitedKey, Long> getEciMap() {
		
		return eciMap;
	}

	/*邻区Earfcn，Pci联合主键到邻区eci的映射*/
	private HashMap<EarfcnPciUnitedKey, Long> eciMap = new HashMap<EarfcnPciUnitedKey, Long>();
	
	/*缓冲区Earfcn，Pci联合主键对象*/
	private EarfcnPciUnitedKey earfcnPciUnitedKey;
	
	/**
	 * Created lazily and reset by createBsParamTxt; only that method uses it.
	 */
	private DataPrep dataPrep;

	/**
	 * super.clone copies fields shallowly, so the server cell and the map are copied afterwards to
	 * let the clone's map change without touching this object's map.
	 */
	@Override
	public Object clone() {
		
		BsParam o = null;
		
		try {
			
			o = (BsParam) super.clone();
		}
		catch(CloneNotSupportedException e) {
			
			e.printStackTrace();
		}
		
		if(o.serverCell != null) {
			
			o.serverCell = (Cell) serverCell.clone();
		}
		
		if(o.eciMap != null) {
			
			o.eciMap = (HashMap<EarfcnPciUnitedKey, Long>) eciMap.clone();
		}
		
		// Re-puts every entry with a cloned key; for a key already present, HashMap keeps its
		// stored key object and only replaces the value.
		for(Map.Entry<EarfcnPciUnitedKey, Long> earfcnPciUnitedKeyEci : eciMap.entrySet()) {
			
			EarfcnPciUnitedKey earfcnPciUnitedKey = (EarfcnPciUnitedKey) earfcnPciUnitedKeyEci.getKey().clone();
			long eci = earfcnPciUnitedKeyEci.getValue();
			o.eciMap.put(earfcnPciUnitedKey, eci);
		}
		
		return o;
	}
	
	/**
	 * Produces the line format that stringTo parses, e.g.
	 * "<cell>|1825,100,123456,1825,101,123457"; entry order follows HashMap iteration, not
	 * distance.
	 */
	@Override
	public String toString() {
		
		StringBuilder strParams = new StringBuilder();
		
		strParams.append(this.serverCell.toString());
		strParams.append("|");
		
		for(Map.Entry<EarfcnPciUnitedKey, Long> earfcnPciUnitedKeyEci : eciMap.entrySet()) {
			
			int earfcn = earfcnPciUnitedKeyEci.getKey().getEarfcn();
			int pci = earfcnPciUnitedKeyEci.getKey().getPci();
			long eci = earfcnPciUnitedKeyEci.getValue();
			strParams.append(String.valueOf(earfcn) + ',');
			strParams.append(String.valueOf(pci) + ',');
			strParams.append(String.valueOf(eci) + ',');
		}
		
		// Drops the comma after the last triple; with an empty map the line simply ends in '|'.
		if(strParams.charAt(strParams.length() - 1) == ',') {
			
			strParams.deleteCharAt(strParams.length() - 1);
		}
		
		return strParams.toString();
	}
	
	/**
	 * Fills this object in place and returns it; the line must hold at least one '|', the token
	 * before it being the cell and the one after it the neighbour triples, and any later tokens
	 * are ignored.
	 */
	public BsParam stringTo(String strBsParam) {
		
		String[] strBsParams = (strBsParam != null) ? StringUtils.splitByWholeSeparatorPreserveAllTokens(strBsParam, "|") : null;
		
		if(strBsParams[0] != null) {
			
			if(this.serverCell == null) {
				
				// The existing Cell is reused when present, so a reused BsParam has to be cloned
				// before each result is kept.
				this.serverCell = new Cell();
			}
			
			this.serverCell.stringTo(strBsParams[0]);
		}
		
		if(strBsParams[1] != null) {
			
			stringToEciMap(strBsParams[1]);
		}
		
		return this;
	}
	
	/**
	 * Clears the old map first, so a line with no neighbours leaves the map empty rather than
	 * holding the previous line's entries.
	 */
	private void stringToEciMap(String strPrepParam) {
		
		if(this.eciMap.isEmpty() == false) {
			
			this.eciMap.clear();
		}
		
		if(strPrepParam == null) {
			
			return;
		}
		
		// An empty string gives no tokens and zero neighbours instead of one empty token.
		String[] strPrepParams = (strPrepParam.equals("") == false) ? StringUtils.splitByWholeSeparatorPreserveAllTokens(strPrepParam, ",") : null;
		
		/*每个邻区占三个字段：earfcn，pci，eci*/
		int neighborNumber = (strPrepParams != null) ? (strPrepParams.length / 3) : 0;
		
		if(this.earfcnPciUnitedKey == null) {
			
			this.earfcnPciUnitedKey = new EarfcnPciUnitedKey();
		}

		// Integer division ignores an incomplete trailing group, e.g. 7 tokens give 2 neighbours
		// and the seventh is dropped.
		for(int i = 0; i < neighborNumber; i++) {
			
			// Empty fields become MIN_VALUE sentinels; non-numeric text throws
			// NumberFormatException out of stringTo.
			int neighborEarfcn = ((strPrepParams[3 * i] != null) && (!"".equals(strPrepParams[3 * i]))) ? Integer.parseInt(strPrepParams[3 * i]) : Integer.MIN_VALUE;
			int neighborPci = ((strPrepParams[3 * i + 1] != null) && (!"".equals(strPrepParams[3 * i + 1]))) ? Integer.parseInt(strPrepParams[3 * i + 1]) : Integer.MIN_VALUE;
			long neighborEci = ((strPrepParams[3 * i + 2] != null) && (!"".equals(strPrepParams[3 * i + 2]))) ? Long.parseLong(strPrepParams[3 * i + 2]) : Long.MIN_VALUE;
			
			this.earfcnPciUnitedKey.setEarfcn(neighborEarfcn);
			this.earfcnPciUnitedKey.setPci(neighborPci);
			
			// A neighbour is stored only when Checker.isAssigned accepts its ECI, so a triple with
			// an empty ECI field is skipped.
			if(Checker.isAssigned(neighborEci)) {
				
				// The scratch key is cloned because HashMap holds the key object itself, and the
				// next loop pass changes the scratch key's fields.
				this.eciMap.put((EarfcnPciUnitedKey) this.earfcnPciUnitedKey.clone(), neighborEci);
			}
		}
	}
	
	/**
	 * Reuses the scratch key for the lookup so no key is allocated per call; returns -1 when the
	 * pair is not in the map.
	 */
	public long seekEciByEarfcnPci(int earfcn, int pci) {
		
		if(this.earfcnPciUnitedKey == null) {
			
			this.earfcnPciUnitedKey = new EarfcnPciUnitedKey();
		}
		
		this.earfcnPciUnitedKey.setEarfcn(earfcn);
		this.earfcnPciUnitedKey.setPci(pci);
		
		Long eci = this.eciMap.get(this.earfcnPciUnitedKey);
		
		return (eci == null) ? -1 : eci;
	}
	
	/**
	 * Collects, per server cell, the nearest cells as parallel lists kept in ascending distance
	 * order, where index i of each list describes the same neighbour, and derives the server's
	 * coverage radius.
	 */
	class DataPrep{
		
		/**
		 * Upper bound on list length; createBsParamTxt overwrites this default before each server.
		 */
		private int maxNeighborCellNumber = NeighborNumber.MAX_NEIGHBOR_NUMBER.getNumber();
		
		private List<Integer> neighborEarfcnList = new ArrayList<Integer>();
		private List<Integer> neighborPciList = new ArrayList<Integer>();
		private List<Long> neighborEciList = new ArrayList<Long>();
		
		private List<Double> distanceList = new ArrayList<Double>();

		public void setmaxNeighborCellNumber(int maxNeighborCellNumber) {
			
			this.maxNeighborCellNumber = maxNeighborCellNumber;
		}
		
		public int getmaxNeighborCellNumber() {
			
			return this.maxNeighborCellNumber;
		}
		
		public DataPrep() {
			
		}

		public void reset() {
			
			this.neighborEarfcnList.clear();
			this.neighborPciList.clear();
			this.neighborEciList.clear();
			this.distanceList.clear();
		}
		
		/**
		 * Does nothing for a server that is not OUTDOOR, leaving the lists empty and the coverage
		 * radius unchanged; the lists are not cleared here, so reset must run between servers.
		 */
		private void createParamLists(Cell serverCell, Map<Long, Cell> cellMap) {
			
			if(serverCell.getCoverageType() == CoverageType.OUTDOOR) {
				
				// Starts the nearest-neighbour search at the same 2.5 times maximum-radius limit
				// used to skip far cells, so a candidate must be strictly closer than that.
				double minRelativeDistance = serverCell.getAttribute().getMaxCoverageRadius() * 2.5;
				double absoluteMinDistance = serverCell.getAttribute().getMinCoverageRadius();
				double absoluteMaxDistance = serverCell.getAttribute().getMaxCoverageRadius() * 2.5;
				double maxSmallAreaHeight = CoverageArea.SMALL.getMaxHeight();
	
				Cell nearestNbrCell = null;
				
				for(Map.Entry<Long, Cell> eciCell : cellMap.entrySet()) {
					
					Cell neighborCell = eciCell.getValue();
					long neighborEci = neighborCell.getEci();
					long serverEci = serverCell.getEci();
					
					CoordinateXYZ serverCoordinateXYZ = serverCell.getXYZ();
					CoordinateXYZ neighborCoordinateXYZ = neighborCell.getXYZ();
					
					double distance = serverCoordinateXYZ.getDistance(neighborCoordinateXYZ);
					
					// Skips the server itself and any cell beyond the distance limit; every other
					// cell is ranked here, indoor or not.
					if(distance > absoluteMaxDistance || neighborEci == serverEci) {
						
						continue;
					}
					
					boolean isInSector = serverCell.isInSector(neighborCoordinateXYZ);
					
					// Only an in-sector outdoor cell taller than the small-area height and farther
					// than the minimum radius can become the nearest neighbour used for the
					// radius.
					if(isInSector == true && distance > absoluteMinDistance && minRelativeDistance > distance && neighborCell.getCoverageType() == CoverageType.OUTDOOR && neighborCell.getHeight() > maxSmallAreaHeight) {
						
						minRelativeDistance = distance;
						nearestNbrCell = neighborCell;
					}
					
					int neighborEarfcn = neighborCell.getEarfcn();
					int neighborPci = neighborCell.getPci();
					
					int size = distanceList.size();
					
					// Fast path: append when the list is empty, or when it still has room and the
					// new distance is not below the last one; && binds tighter than ||.
					if(size == 0 || (size < maxNeighborCellNumber) && (distance >= distanceList.get(size - 1))) {
						
						distanceList.add(distance);
						neighborEciList.add(neighborEci);
						
						neighborEarfcnList.add(neighborEarfcn);
						neighborPciList.add(neighborPci);
						
						continue;
					}
					
					// Insertion step: elements farther than the new cell move up one slot from the
					// end, leaving slot i + 1 free.
					int i = size - 1;//获取最后一条记录在List中的下标，从后向前移动记录
					
					while(i >= 0 && distanceList.get(i) > distance) {
						
						// The first shift appends a copy of the last element, growing each list by
						// one; later shifts overwrite in place.
						if(i == size - 1) {//防止越界，此处期望size大于0
							
							/*新增i + 1处的记录，使得各List元素在i之后空出位置*/
							distanceList.add(distanceList.get(i));
							neighborEciList.add(neighborEciList.get(i));
							//List size后移一位
							
							neighborEarfcnList.add(neighborEarfcnList.get(i));
							neighborPciList.add(neighborPciList.get(i));
						}
						else {
						
							distanceList.set(i + 1, distanceList.get(i));
							neighborEciList.set(i + 1, neighborEciList.get(i));
							
							neighborEarfcnList.set(i + 1, neighborEarfcnList.get(i));
							neighborPciList.set(i + 1, neighborPciList.get(i));
						}
						
						i--;//向前挪动i
					}
					
					// Shifting may grow a full list to max + 1; removing index max drops the
					// farthest entry, and since max is an int, List.remove takes it as an index,
					// not a value.
					if(distanceList.size() > maxNeighborCellNumber) {
						
						distanceList.remove(maxNeighborCellNumber);
						neighborEciList.remove(maxNeighborCellNumber);
						
						neighborEarfcnList.remove(maxNeighborCellNumber);
						neighborPciList.remove(maxNeighborCellNumber);
					}
					
					// If nothing shifted, the cell was at least as far as every entry of a full
					// list and is dropped. Example with max 3: [1,3,5] plus 2 shifts to [1,3,3,5],
					// trims to [1,3,3], then sets slot 1 to give [1,2,3].
					if(i < size - 1) {
						
						distanceList.set(i + 1, distance);
						neighborEciList.set(i + 1, neighborEci);
						
						neighborEarfcnList.set(i + 1, neighborEarfcn);
						neighborPciList.set(i + 1, neighborPci);
					}
				}
				
				double coverageRadius;
				
				if(nearestNbrCell != null) {
					
					// Splits the gap to the nearest tall neighbour by height, e.g. 600 m with
					// server 30 m and neighbour 20 m gives 600*30/50 = 360 m, then floors it at
					// the minimum radius.
					coverageRadius = minRelativeDistance * serverCell.getHeight() / (serverCell.getHeight() + nearestNbrCell.getHeight());
					coverageRadius = Math.max(coverageRadius, serverCell.getAttribute().getMinCoverageRadius());
				}
				else {//设置默认值
					
					// With no qualifying neighbour the maximum radius is used.
					coverageRadius = serverCell.getAttribute().getMaxCoverageRadius();
				}
				
				serverCell.setCoverageRadius(coverageRadius);
			}
		}
			
		/**
		 * Fills the enclosing BsParam's eciMap, not a map of its own.
		 */
		public void createEciMap(Cell serverCell, Map<Long, Cell> cellMap) {
			
			createParamLists(serverCell, cellMap);
			
			if(eciMap.size() != 0) {
				
				eciMap.clear();
			}
			
			// Walks from farthest to nearest, so when two neighbours share an (EARFCN, PCI) pair
			// the nearer one's ECI is put last and wins, e.g. 300 m over 900 m.
			for(int i = neighborEarfcnList.size() - 1; i >= 0; i--) {
				
				int neighborEarfcn = neighborEarfcnList.get(i);
				int neighborPci = neighborPciList.get(i);
				long neighborEci = neighborEciList.get(i);
				
				if(earfcnPciUnitedKey == null) {
					
					earfcnPciUnitedKey = new EarfcnPciUnitedKey();
				}
				
				earfcnPciUnitedKey.setEarfcn(neighborEarfcn);
				earfcnPciUnitedKey.setPci(neighborPci);
				eciMap.put((EarfcnPciUnitedKey) earfcnPciUnitedKey.clone(), neighborEci);
			}
		}
	}
	
	/**
	 * Each value must be a String[] of at least 26 fields: 0 site name, 1 eNodeB id, 2-3 site
	 * lon/lat, 4 cell name, 5 MME code, 6 TA code, 7 CI, 8 attribute, 9-10 cell lon/lat, 11 sector
	 * type, 12 MME group, 13 EARFCN, 14 PCI, 15 height, 16 azimuth, 17-18 mechanical/electrical
	 * tilt, 19 RS power, 20-23 coverage type, coverage area, network type, vendor, 25 work band,
	 * 26 optional ECI; field 24 is not read and map keys are ignored.
	 */
	public void strParamMap2CellMap(Map<String, Object> cellParamMap, Map<Long, Cell> cellMap) {
		
		// One Cell and one Site are reused for every row and each field is overwritten per row;
		// only clones go into cellMap.
		Cell cell = new Cell();
		Site site = new Site();
		
		for(Map.Entry<String, Object> arrayCellParam : cellParamMap.entrySet()) {
			
			String[] cellParams = (String[]) arrayCellParam.getValue();
			
			String siteName = ((cellParams[0] != null) && (!cellParams[0].equals(""))) ? cellParams[0] : null;
			site.setName(siteName);
			
			// Empty numeric fields become MIN_VALUE or NEGATIVE_INFINITY sentinels, and empty text
			// or enum fields become null.
			int eNodeBId = ((cellParams[1] != null) && (!cellParams[1].equals(""))) ? Integer.parseInt(cellParams[1]) : Integer.MIN_VALUE;
			cell.setEnodebId(eNodeBId);
			
			double siteLon = ((cellParams[2] != null) && (!cellParams[2].equals(""))) ? Double.parseDouble(cellParams[2]) : Double.NEGATIVE_INFINITY;
			double siteLat = ((cellParams[3] != null) && (!cellParams[3].equals(""))) ? Double.parseDouble(cellParams[3]) : Double.NEGATIVE_INFINITY;
			
			CoordinateLB siteCoordinateLB = site.getCoordinateLB();
			
			if(siteCoordinateLB == null) {
				
				siteCoordinateLB = new CoordinateLB();
				siteCoordinateLB.setLongtitude(siteLon);
				siteCoordinateLB.setLatitude(siteLat);
				
				site.setCoordinateLB((CoordinateLB) siteCoordinateLB.clone());
			}
			else {
			
				siteCoordinateLB.setLongtitude(siteLon);
				siteCoordinateLB.setLatitude(siteLat);
				
				site.setCoordinateLB((CoordinateLB) siteCoordinateLB.clone());
			}
			
			CoordinateXYZ siteCoordinateXYZ = site.getCoordinateXYZ();
				
			if(siteCoordinateXYZ == null) {
				
				siteCoordinateXYZ = new CoordinateXYZ();
				
				// The XYZ position is only computed from an assigned longitude and latitude,
				// through toXY with CoordinateLB.L0.
				if(Checker.isAssigned(siteLon) && Checker.isAssigned(siteLat)) {
					
					siteCoordinateLB.toXY(siteCoordinateXYZ, CoordinateLB.L0);
					
					site.setCoordinateXYZ((CoordinateXYZ) siteCoordinateXYZ.clone());
				}
			}
			else {
				
				if(Checker.isAssigned(siteLon) && Checker.isAssigned(siteLat)) {
					
					siteCoordinateLB.toXY(siteCoordinateXYZ, CoordinateLB.L0);
					site.setCoordinateXYZ((CoordinateXYZ) siteCoordinateXYZ.clone());
				}
			}
			
			
			// The site is cloned into the cell so later rows' changes to the reused Site do not
			// reach stored cells.
			cell.setSite((Site) site.clone());
			
			String cellName = ((cellParams[4] != null) && (!cellParams[4].equals(""))) ? cellParams[4] : null;
			cell.setName(cellName);
			
			String mmeCode = ((cellParams[5] != null) && (!cellParams[5].equals(""))) ? cellParams[5] : null;
			cell.setMmeCode(mmeCode);
			
			int taCode = ((cellParams[6] != null) && (!cellParams[6].equals(""))) ? Integer.parseInt(cellParams[6]) : Integer.MIN_VALUE;
			cell.setTaCode(taCode);
			
			int ci = ((cellParams[7] != null) && (!cellParams[7].equals(""))) ? Integer.parseInt(cellParams[7]) : Integer.MIN_VALUE;
			cell.setCi(ci);
			
			CellAttribute cellAttribute = ((cellParams[8] != null) && (!cellParams[8].equals(""))) ? CellAttribute.recognize(cellParams[8]) : null;
			cell.setAttribute(cellAttribute);
			
			double cellLon = ((cellParams[9] != null) && (!cellParams[9].equals(""))) ? Double.parseDouble(cellParams[9]) : Double.NEGATIVE_INFINITY;
			double cellLat = ((cellParams[10] != null) && (!cellParams[10].equals(""))) ? Double.parseDouble(cellParams[10]) : Double.NEGATIVE_INFINITY;
			// A row without a cell position gives no cell, rather than the previous row's position.
			if(!Checker.isAssigned(cellLon) || !Checker.isAssigned(cellLat))
				continue;
			
			CoordinateLB cellCoordinateLB = cell.getLB();
			
			if(cellCoordinateLB == null) {
				
				cellCoordinateLB = new CoordinateLB();
				cellCoordinateLB.setLongtitude(cellLon);
				cellCoordinateLB.setLatitude(cellLat);
				
				cell.setLB((CoordinateLB) cellCoordinateLB.clone());
			}
			else {
			
				cellCoordinateLB.setLongtitude(cellLon);
				cellCoordinateLB.setLatitude(cellLat);
				
				cell.setLB((CoordinateLB) cellCoordinateLB.clone());
			}
			
			CoordinateXYZ cellCoordinateXYZ = cell.getXYZ();
			
			if(cellCoordinateXYZ == null) {
				
				cellCoordinateXYZ = new CoordinateXYZ();
				
				if(Checker.isAssigned(cellLon) && Checker.isAssigned(cellLat)) {
					
					cellCoordinateLB.toXY(cellCoordinateXYZ, CoordinateLB.L0);
					cell.setXYZ((CoordinateXYZ) cellCoordinateXYZ.clone());
				}
			}
			else {
				
				if(Checker.isAssigned(cellLon) && Checker.isAssigned(cellLat)) {
					
					cellCoordinateLB.toXY(cellCoordinateXYZ, CoordinateLB.L0);
					cell.setXYZ((CoordinateXYZ) cellCoordinateXYZ.clone());
				}
			}
			
			SectorType sectorType = ((cellParams[11] != null) && (!cellParams[11].equals(""))) ? SectorType.recognize(cellParams[11]) : null;
			cell.setSectorType(sectorType);
			
			String mmeGroupid = ((cellParams[12] != null) && (!cellParams[12].equals(""))) ? cellParams[12] : null;
			cell.setMmeGroupId(mmeGroupid);
			
			int earfcn = ((cellParams[13] != null) && (!cellParams[13].equals(""))) ? Integer.parseInt(cellParams[13]) : Integer.MIN_VALUE;
			cell.setEarfcn(earfcn);
			
			int pci = ((cellParams[14] != null) && (!cellParams[14].equals(""))) ? Integer.parseInt(cellParams[14]) : Integer.MIN_VALUE;
			cell.setPci(pci);
			
			double height = ((cellParams[15] != null) && (!cellParams[15].equals(""))) ? Double.parseDouble(cellParams[15]) : Double.NEGATIVE_INFINITY;
			cell.setHeight(height);
			
			double azimuth = ((cellParams[16] != null) && (!cellParams[16].equals(""))) ? Double.parseDouble(cellParams[16]) : Double.NEGATIVE_INFINITY;
			cell.setAzimuth(azimuth);
			
			double mTilt = ((cellParams[17] != null) && (!cellParams[17].equals(""))) ? Double.parseDouble(cellParams[17]) : Double.NEGATIVE_INFINITY;
			cell.setMtilt(mTilt);
			
			double eTilt = ((cellParams[18] != null) && (!cellParams[18].equals(""))) ? Double.parseDouble(cellParams[18]) : Double.NEGATIVE_INFINITY;
			cell.setEtilt(eTilt);
			
			double rsPower = ((cellParams[19] != null) && (!cellParams[19].equals(""))) ? Double.parseDouble(cellParams[19]) : Double.NEGATIVE_INFINITY;
			cell.setRsPower(rsPower);
			
			CoverageType coverageType = ((cellParams[20] != null) && (!cellParams[20].equals(""))) ? CoverageType.recognize(cellParams[20]) : null;
			cell.setCoverageType(coverageType);
			
			CoverageArea coverageArea = ((cellParams[21] != null) && (!cellParams[21].equals(""))) ? CoverageArea.recognize(cellParams[21]) : null;
			cell.setCoverageArea(coverageArea);
			
			NetworkType networkType = ((cellParams[22] != null) && (!cellParams[22].equals(""))) ? NetworkType.recognize(cellParams[22]) : null;
			cell.setNetworkType(networkType);
			
			Vendor vendor = ((cellParams[23] != null) && (!cellParams[23].equals(""))) ? Vendor.recognize(cellParams[23]) : null;
			cell.setVendor(vendor);
			
			WorkBand workBand = ((cellParams[25] != null) && (!cellParams[25].equals(""))) ? WorkBand.stringTo(cellParams[25]) : null;
			cell.setWorkBand(workBand);
			
			// Rows with no field 26, or with it empty or -1, get an ECI from generateEci.
			if(cellParams.length < 27) {
				
				cell.generateEci();
			}
			else {
					
				long eci = ((cellParams[26] != null) && (!cellParams[26].equals(""))) ? Long.parseLong(cellParams[26]) : -1;
				
				if(eci == -1) {
					
					cell.generateEci();
				}
				else {
					
					cell.setEci(eci);
				}
			}

			// Keyed by ECI, so a later row with the same ECI replaces the earlier cell.
			cellMap.put(cell.getEci(), (Cell) cell.clone());
		}
	}
	
	/**
	 * Full pipeline: CSV file to raw field map, to Cell map, to one text line per cell at
	 * bsPathName.
	 */
	public void createBsParamMap2Txt2(String cellPathName, String bsPathName, int maxNeighborCellNumber) throws Exception{
		
		BsCsv bsCsv = new BsCsv();
		
		Map<String, Object> strParamMap = new HashMap<String, Object>();
		Map<Long, Cell> cellMap = new HashMap<Long, Cell>();
		
		bsCsv.readAndParseToModelFile(cellPathName, strParamMap);
		strParamMap2CellMap(strParamMap, cellMap);
		createBsParamTxt(cellMap, bsPathName, maxNeighborCellNumber);
	}
	
	/**
	 * One BsParam and its DataPrep are reused for every server; order per server is reset, set the
	 * limit, build the map, write.
	 */
	private void createBsParamTxt(Map<Long, Cell> cellMap, String bsPathName, int maxNeighborCellNumber) throws IOException {
		
		int cells = 0;
		
		BsTxt bsTxt = new BsTxt();
		BsParam bsParam = new BsParam();
		
		for(Map.Entry<Long, Cell> entry : cellMap.entrySet()) {
			
			// This is the same Cell object held in cellMap, so createEciMap's coverage-radius
			// update stays on the map's cell.
			Cell serverCell = entry.getValue();
			
			bsParam.setServerCell(serverCell);
			
			if(bsParam.dataPrep == null) {
				
				bsParam.dataPrep = bsParam.new DataPrep();
			}
			else {
				
				bsParam.dataPrep.reset();
			}
			
			bsParam.dataPrep.setmaxNeighborCellNumber(maxNeighborCellNumber);
			bsParam.dataPrep.createEciMap(serverCell, cellMap);
			
			// The server cell is written after createEciMap has set its coverage radius.
			bsTxt.write(bsParam.toString(), bsPathName);
		}
	}
	
	/**
	 * Loads every line as a cloned BsParam keyed by its server cell's ECI; a null map argument is
	 * replaced only by a local map.
	 */
	public void readStrBsParam2Cache(String pathName, Map<Long, BsParam> bsParamMap) {
		
		File file = new File(pathName);
		BufferedReader reader = null;
		
		if(bsParamMap == null) {
			
			bsParamMap = new HashMap<Long, BsParam>();
		}
		
		try {
			
			reader = new BufferedReader(new FileReader(file));
			String strBsParam = null;
			// A single BsParam is parsed into per line, so the clone on put is what keeps stored
			// entries apart.
			BsParam bsParam = new BsParam();
			
			int lines = 0;
			
			while((strBsParam = reader.readLine()) != null) {
				
				bsParam.stringTo(strBsParam);
				bsParamMap.put(bsParam.getServerCell().getEci(), (BsParam) bsParam.clone());
				// Prints a running line count to standard output for each line read.
				System.out.println(lines++);
			}
			
			reader.close();
		}
		catch(IOException e) {
			
			e.printStackTrace();
		}
		finally {
			
			if(reader != null) {
				
				try {

					reader.close();
				}
				catch (IOException e) {
					
				}
			}
		}
	}
	
	/**
	 * Splits each line into a cloned server cell keyed by ECI and a copy of its neighbour map
	 * keyed by eNodeB id; a later line with the same eNodeB id replaces the earlier map.
	 */
	public static void readStrBsParam2Cache(String pathName, Map<Long, Cell> cellMap, Map<Integer, HashMap<EarfcnPciUnitedKey, Long>> eciMaps) {
		
		File file = new File(pathName);
		BufferedReader reader = null;
		
		try {
			
			reader = new BufferedReader(new FileReader(file));
			String strBsParam = null;
			BsParam bsParam = new BsParam();
			
			if(cellMap == null) {
				
				cellMap = new HashMap<Long, Cell>();
			}
			
			if(eciMaps == null) {
				
				eciMaps = new HashMap<Integer, HashMap<EarfcnPciUnitedKey, Long>>();
			}
			
			int lines = 0;
			
			while((strBsParam = reader.readLine()) != null) {
				
				bsParam.stringTo(strBsParam);
				cellMap.put(bsParam.getServerCell().getEci(), (Cell) bsParam.getServerCell().clone());
				// The map is cloned because stringTo clears and refills the same eciMap on the
				// next line.
				eciMaps.put(bsParam.getServerCell().getEnodebId(), (HashMap<EarfcnPciUnitedKey, Long>) bsParam.getEciMap().clone());
			}
			
			reader.close();
		}
		catch(IOException e) {
			
			e.printStackTrace();
		}
		finally {
			
			if(reader != null) {
				
				try {

					reader.close();
				}
				catch (IOException e) {
					
				}
			}
		}
	}
	
	/**
	 * Returns only the server cells keyed by ECI; the map is created after the file opens, so null
	 * comes back when opening fails.
	 */
	public static Map<Long, Cell> readStrBsParam2Cache(String pathName) {
		
		Map<Long, Cell> cellMap = null;
		
		File file = new File(pathName);
		BufferedReader reader = null;
		
		try {
			
			reader = new BufferedReader(new FileReader(file));
			String strBsParam = null;
			BsParam bsParam = new BsParam();
			
			cellMap = new HashMap<Long, Cell>();
			
			while((strBsParam = reader.readLine()) != null) {
				
				bsParam.stringTo(strBsParam);
				cellMap.put(bsParam.getServerCell().getEci(), (Cell) bsParam.getServerCell().clone());
			}
			
			reader.close();
		}
		catch(IOException e) {
			
			e.printStackTrace();
		}
		finally {
			
			if(reader != null) {
				
				try {

					reader.close();
				}
				catch (IOException e) {
					
				}
			}
		}
		
		return cellMap;
	}
	
	/**
	 * Arguments: cell CSV path, output text path and an optional neighbour limit, 150 when absent;
	 * missing paths fall back to built-in defaults.
	 */
	public static void main(String[] args) throws Exception{
		
		BsParam bsParam = new BsParam();
		
		// arguments: <cell csv> <bs.txt> [maximum neighbours]
		String cellPathName = args.length > 0 ? args[0] : "E:/项目管理/示例客户/bs/dealed/BS20180427taiyanLTE-V1.csv";
		String bsPathName = args.length > 1 ? args[1] : "E:/项目管理/示例客户/bs/preprocessed/bs.txt";
		
		Map<String, Object> strParamMap = new HashMap<String, Object>();
		
		bsParam.createBsParamMap2Txt2(cellPathName, bsPathName, args.length > 2 ? Integer.parseInt(args[2]) : 150);
	}
}
