package cn.com.lordavex.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic on doubles, so that grid coordinates such as 116.39 + 0.01 give 116.4
 * and format to the same key as the loaded table rows.
 */
public class ArithMaths {

	public static double add(double v1, double v2) {
		// BigDecimal.valueOf goes through the shortest decimal string of each double, so 0.1 + 0.2
		// gives 0.3, not 0.30000000000000004.
		return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double sub(double v1, double v2) {
		return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
	}

	public static double mul(double v1, double v2) {
		return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
	}

	/**
	 * Cuts the value down to scale decimals: 116.4567 gives 116.45 for scale 2.
	 */
	public static double scaleDown(double value, int scale) {
		// DOWN truncates toward zero, so -116.4567 gives -116.45, not -116.46.
		return BigDecimal.valueOf(value).setScale(scale, RoundingMode.DOWN).doubleValue();
	}
}
