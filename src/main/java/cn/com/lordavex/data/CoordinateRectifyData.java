/*
 * Holds one record that ties a Wgs point to its Bd and Gd counterparts under an area id, built
 * from string fields as read from a comma-separated line. Records order by numeric area id, then
 * Wgs longitude, then Wgs latitude, so sorting groups them by area.
 */
package cn.com.lordavex.data;

public class CoordinateRectifyData implements Comparable<CoordinateRectifyData> {
	private String areaId = "";
	private double lngWgs = 0d;
	private double latWgs = 0d;
	private double lngBd = 0d;
	private double latBd = 0d;
	private double lngGd = 0d;
	private double latGd = 0d;

	public CoordinateRectifyData(String areaIdIn, String lngWgsIn, String latWgsIn, String lngBdIn, String latBdIn,
			String lngGdIn, String latGdIn) {
		this.setAreaId(areaIdIn);
		this.setLngWgs(lngWgsIn);
		this.setLatWgs(latWgsIn);
		this.setLngBd(lngBdIn);
		this.setLatBd(latBdIn);
		this.setLngGd(lngGdIn);
		this.setLatGd(latGdIn);
	}
	
	public CoordinateRectifyData()
	{
		
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public double getLngWgs() {
		return lngWgs;
	}

	/**
	 * No null check here, unlike the Bd and Gd setters: a null or non-numeric Wgs value throws,
	 * while a null Bd or Gd value becomes 0.
	 */
	public void setLngWgs(String lngWgs) {
		this.lngWgs = Double.parseDouble(lngWgs);
	}

	public double getLatWgs() {
		return latWgs;
	}

	public void setLatWgs(String latWgs) {
		this.latWgs = Double.parseDouble(latWgs);
	}

	public double getLngBd() {
		return lngBd;
	}

	public void setLngBd(String lngBd) {
		if (lngBd != null) {
			this.lngBd = Double.parseDouble(lngBd);
		} else {
			this.lngBd = 0d;
		}
	}

	public double getLatBd() {
		return latBd;
	}

	public void setLatBd(String latBd) {
		if (latBd != null) {
			this.latBd = Double.parseDouble(latBd);
		} else {
			this.latBd = 0d;
		}
	}

	public double getLngGd() {
		return lngGd;
	}

	public void setLngGd(String lngGd) {
		if (lngGd != null) {
			this.lngGd = Double.parseDouble(lngGd);
		} else {
			this.lngGd = 0d;
		}
	}

	public double getLatGd() {
		return latGd;
	}

	public void setLatGd(String latGd) {
		if (latGd != null) {
			this.latGd = Double.parseDouble(latGd);
		} else {
			this.latGd = 0d;
		}
	}

	@Override
	public int compareTo(CoordinateRectifyData target) {
		int intComp = Double.compare(this.getLngWgs(), target.getLngWgs());
		// Area ids are parsed as integers on every comparison, so "3" sorts before "12"; a
		// non-numeric id throws NumberFormatException, and so does the default empty id left by
		// the no-argument constructor.
		int intCompArea = Integer.compare(Integer.parseInt(this.getAreaId()), Integer.parseInt(target.getAreaId()));
		if (intCompArea == 0) {
			if (intComp == 0) {
				return Double.compare(this.getLatWgs(), target.getLatWgs());
			} else {
				return intComp;
			}
		} else {
			return intCompArea;
		}
	}
}
