/*
 * Holds class-wide thresholds for judging an RSSI sample as static fields, which the getters and
 * the two checks read. normalizeVariance and guassCheck both first measure the spread of the map's
 * keys with getRssiWidth. A narrow spread makes each of them fall back to a fixed answer.
 * Constructing an instance resets the statics to the same values as their initializers.
 */
package torraRel.intelligence;

import java.util.Map;

import torraRel.statistcs.SkGaussChecker;

public class FingerParams {

	public static double getDefautVariance() {
		return defautVariance;
	}

	public static double getMaxVariance() {
		return maxVariance;
	}

	public static double getMinVariance() {
		return minVariance;
	}

	public static int getMinDataNumber() {
		return minDataNumber;
	}

	public static int getMaxClusterNumber() {
		return maxClusterNumber;
	}

	public static int getMinRssiWidth() {
		return minRssiWidth;
	}

	public static double getMaxSkewness() {
		return maxSkewness;
	}

	public static double getMinKurtosis() {
		return minKurtosis;
	}

	public static double getMinErrorRate() {
		return minErrorRate;
	}

	private static double defautVariance = 13;
	/**
	 * maxVariance and minDataNumber are never assigned in this class, so their getters return
	 * Java's default of 0.
	 */
	private static double maxVariance;
	private static double minVariance = 3;
	private static int minDataNumber;
	private static int maxClusterNumber = 5;

	private static double maxSkewness = 0.5; // 最大偏度
	private static double minKurtosis = 2; // 最小峭度
	private static int minRssiWidth = 10; // 最小rssi宽度
	private static double minErrorRate = 0.8; // 最小的定位准确率

	public FingerParams() {
		defautVariance = 13;
		minVariance = 3;
		maxClusterNumber = 5;

		maxSkewness = 0.5; // 最大偏度
		minKurtosis = 2; // 最小峭度
		minRssiWidth = 10; // 最小rssi宽度
		minErrorRate = 0.8; // 最小的定位准确率
	}

	public static double normalizeVariance(double variance,
			Map<Double, Double> rssiMap) {
		// Width must be strictly above minRssiWidth to keep the given variance, and minVariance is
		// then the floor: width 8 with variance 1 gives 13, and width 20 with variance 1 gives 3.
		variance = getRssiWidth(rssiMap) > minRssiWidth ? variance
				: defautVariance;
		variance = variance > minVariance ? variance : minVariance;

		return variance;
	}

	public static boolean guassCheck(Map<Double, Double> rssiMap) {
		boolean isGauss = true;
		// Narrow samples count as Gaussian without testing. This bound is strict, so a width of
		// exactly 10 is tested here, while normalizeVariance treats that width as narrow.
		if (getRssiWidth(rssiMap) < minRssiWidth)
			return isGauss;

		SkGaussChecker gaussChecker = new SkGaussChecker();
		gaussChecker.setElementMap(rssiMap);
		gaussChecker.check();

		isGauss = gaussChecker.getKurtosis() >= minKurtosis
				&& Math.abs(gaussChecker.getSkewness()) <= maxSkewness;

		return isGauss;
	}

	private static int getRssiWidth(Map<Double, Double> rssiMap) {
		if (rssiMap.isEmpty())
			return 0;
		double minRssi = Double.MAX_VALUE;
		double maxRssi = Double.NEGATIVE_INFINITY;

		for (Map.Entry<Double, Double> entry : rssiMap.entrySet()) {
			double rssi = entry.getKey();
			if (rssi > maxRssi)
				maxRssi = rssi;
			if (rssi < minRssi)
				minRssi = rssi;

		}

		// The width is the key range truncated to int, so keys -95.5 and -80.2 give 15.
		return (int) (maxRssi - minRssi);
	}

}
