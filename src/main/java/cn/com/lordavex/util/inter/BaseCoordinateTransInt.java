package cn.com.lordavex.util.inter;

import java.util.List;

/**
 * Converts coordinates between the systems "Gps", "Gd" and "Bd"; each result array holds the
 * longitude at index 0 and the latitude at index 1.
 */
public interface BaseCoordinateTransInt {

	/**
	 * Arguments are longitude then latitude, the same order as the result array.
	 */
	double[] getCoordinate(String from, String to, double lng, double lat);

	/**
	 * @param lngLat points as "lng,lat;lng,lat"
	 */
	List<double[]> getMultiCoordinate(String from, String to, String lngLat);
}
