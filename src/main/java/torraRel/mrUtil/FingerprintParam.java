/*
 * Carries settings for fingerprint processing as a mutable bean: the polygons and two grid sizes,
 * plus a filter length, a preferred distance, a schema, a match type and a minimum RSRP. Every
 * field is reached through a plain getter and setter with no checks.
 */
package torraRel.mrUtil;

import java.util.ArrayList;
import java.util.List;

import torraRel.enums.MatchType;
import torraRel.enums.Schema;
import torraRel.geometry.Point;

public class FingerprintParam {

	/**
	 * Starts as an empty list. The constructors and the setter store the caller's list itself, so
	 * later changes to that list show through here.
	 */
	private List<List<Point>> polygonList = new ArrayList<List<Point>>();
	/**
	 * Both grid sizes default to 10 when the no-argument constructor is used.
	 */
	private int sizeSmall = 10;
	private int sizeLarge = 10;
	
	private int filterLength;
	private double prefDistance;
	private Schema schemema;
	private MatchType matchType;
	private double minRsrp;
	
	public FingerprintParam() {
		super();
	}

	/**
	 * Leaves filterLength, prefDistance and minRsrp at 0, and schemema and matchType null.
	 */
	public FingerprintParam(List<List<Point>> polygonList, int sizeSmall, int sizeLarge) {
		super();
		this.polygonList = polygonList;
		this.sizeSmall = sizeSmall;
		this.sizeLarge = sizeLarge;
	}


	public FingerprintParam(List<List<Point>> polygonList, int sizeSmall,
			int sizeLarge, int filterLength, double prefDistance,
			Schema schemema, MatchType matchType, double minRsrp) {
		super();
		this.polygonList = polygonList;
		this.sizeSmall = sizeSmall;
		this.sizeLarge = sizeLarge;
		this.filterLength = filterLength;
		this.prefDistance = prefDistance;
		this.schemema = schemema;
		this.matchType = matchType;
		this.minRsrp = minRsrp;
	}

	public List<List<Point>> getPolygonList() {
		return polygonList;
	}

	public void setPolygonList(List<List<Point>> polygonList) {
		this.polygonList = polygonList;
	}

	public int getSizeSmall() {
		return sizeSmall;
	}

	public void setSizeSmall(int sizeSmall) {
		this.sizeSmall = sizeSmall;
	}

	public int getSizeLarge() {
		return sizeLarge;
	}

	public void setSizeLarge(int sizeLarge) {
		this.sizeLarge = sizeLarge;
	}

	public int getFilterLength() {
		return filterLength;
	}

	public void setFilterLength(int filterLength) {
		this.filterLength = filterLength;
	}

	public double getPrefDistance() {
		return prefDistance;
	}

	public void setPrefDistance(double prefDistance) {
		this.prefDistance = prefDistance;
	}

	public Schema getSchemema() {
		return schemema;
	}

	public void setSchemema(Schema schemema) {
		this.schemema = schemema;
	}

	public MatchType getMatchType() {
		return matchType;
	}

	public void setMatchType(MatchType matchType) {
		this.matchType = matchType;
	}

	public double getMinRsrp() {
		return minRsrp;
	}

	public void setMinRsrp(double minRsrp) {
		this.minRsrp = minRsrp;
	}
	
	
	
}
