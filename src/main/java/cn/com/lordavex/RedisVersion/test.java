/*
 * Times 1000 Bd-to-Gps conversions with a converter loaded from a properties file, printing each
 * result and then the elapsed milliseconds.
 */
package cn.com.lordavex.RedisVersion;

import cn.com.lordavex.main.TransformCoordinate;
import cn.com.lordavex.util.inter.BaseCoordinateTransInt;

public class test {
	public static void main(String[] args){
		long start = System.currentTimeMillis();
		BaseCoordinateTransInt s = TransformCoordinate.getBaseCoordinateTransByProp("./config/Transfer.properties");
		double b = 106.50405;
		double c = 26.648754;
		for (int i = 0; i < 1000; i++) {
			// Longitude steps by 0.01 per pass, so i = 2 gives 106.52405, while latitude stays
			// fixed.
			double[] a = s.getCoordinate("Bd", "Gps", b + 0.01 * i, c);
			System.out.println(a[0] + "," + a[1]);
		}
		long end = System.currentTimeMillis();
		System.out.println(end - start);
	}
}
