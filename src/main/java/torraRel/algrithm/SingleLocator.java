/*
 * Locates a list of MR points one by one with a Locator configured from a geography sector's
 * locate type and grid map, or with type V1 and no grid map when the sector is null. Points
 * lacking a serving cell, an assigned serving RSRP or any neighbour cell have their position
 * cleared instead of located.
 */
package torraRel.algrithm;

import java.util.List;

import torraRel.bsparam.Checker;
import torraRel.enums.LocateType;
import torraRel.enums.MatchType;
import torraRel.geography.Sector;
import torraRel.mrdata.MrPoint;

public class SingleLocator {
	private Locator locator;
	private Sector sector;
	
	public Sector getSector() {
		return sector;
	}
	public void setSector(Sector sector) {
		this.sector = sector;
	}
	public SingleLocator(Sector sector, MatchType matchType, double minRsrp) {
		this();
		this.sector = sector;
		if(sector == null) {
			locator = new Locator(LocateType.V1, null, matchType, minRsrp);
		} else {
			locator = new Locator(sector.getLocateType(), sector.getGridMap(), matchType, minRsrp);
		}
	}
	public SingleLocator() {
	}
	public void locateMrPointList(List<MrPoint> mrPointList,boolean omitOdd) {
		if(mrPointList.isEmpty()){
			return;
		}
		for(MrPoint mrPoint : mrPointList) {
			if(!isOdd(mrPoint)) {
				locator.locate(mrPoint, false);
			} else {
				mrPoint.setXYZ(null);
			}
		}
	}
	/**
	 * Odd means not locatable: a missing serving cell, an unassigned serving RSRP, or an empty
	 * neighbour list.
	 */
	private boolean isOdd(MrPoint mrPoint) {
		if(mrPoint.getScCell() == null ||
				!Checker.isAssigned(mrPoint.getScRsrp()) ||
				mrPoint.getNcCellList().isEmpty()) {
			return true;
		} else {
			return false;
		}
	}
}
