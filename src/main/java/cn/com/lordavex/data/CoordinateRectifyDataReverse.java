/*
 * Holds one record that maps a point in another system (lng, lat) to its Wgs point under an area
 * id, parsed from strings. The constructor takes the other system's pair before the Wgs pair, and
 * every numeric setter turns null into 0.
 */
package cn.com.lordavex.data;

public class CoordinateRectifyDataReverse implements Comparable<CoordinateRectifyDataReverse>{
	private String areaId = "";
	private double lngWgs = 0d;
	private double latWgs = 0d;
	private double lng = 0d;
	private double lat = 0d;

	public CoordinateRectifyDataReverse(String areaIdIn, String lngIn, String latIn, String lngWgsIn, String latWgsIn) {
		this.setAreaId(areaIdIn);
		this.setLngWgs(lngWgsIn);
		this.setLatWgs(latWgsIn);
		this.setLng(lngIn);
		this.setLat(latIn);
	}

	
	public CoordinateRectifyDataReverse()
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

	public void setLngWgs(String lngWgs) {
		if (lngWgs != null) {
			this.lngWgs = Double.parseDouble(lngWgs);
		} else {
			this.lngWgs = 0d;
		}
	}

	public double getLatWgs() {
		return latWgs;
	}

	public void setLatWgs(String latWgs) {
		if(latWgs != null)
		{
			this.latWgs = Double.parseDouble(latWgs);
		}
		else
		{
			this.latWgs = 0d;
		}
	}

	public double getLng() {
		return lng;
	}

	public void setLng(String lng) {
		if(lng != null)
		{
			this.lng = Double.parseDouble(lng);
		}
		else
		{
			this.lng = 0d;
		}
	}

	public double getLat() {
		return lat;
	}

	public void setLat(String lat) {
		if(lat != null)
		{
			this.lat = Double.parseDouble(lat);
		}
		else
		{
			this.lat = 0d;
		}
	}
	
	@Override
	public int compareTo(CoordinateRectifyDataReverse target)
	{
		// Ordering is by numeric area id, then lng, then lat of the non-Wgs point, unlike
		// CoordinateRectifyData, which sorts by Wgs; an empty or non-numeric area id throws
		// NumberFormatException.
		int intComp = Double.compare(this.getLng(), target.getLng());
		int intCompArea = Integer.compare(Integer.parseInt(this.getAreaId()), Integer.parseInt(target.getAreaId()));
		if(intCompArea == 0)
		{
			if(intComp == 0)
			{
				return Double.compare(this.getLat(), target.getLat());
			}
			else
			{
				return intComp;
			}
		}
		else
		{
			return intCompArea;
		}
	}
}
