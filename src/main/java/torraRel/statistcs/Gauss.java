package torraRel.statistcs;

import java.util.List;
import java.util.Map;

import org.apache.commons.math3.special.Erf;

/**
 * Normal distribution of a sample.
 */
public class Gauss {
	private double mean;

	private double std;

	public double getMean() {
		return mean;
	}

	public double getStd() {
		return std;
	}

	/**
	 * Count-weighted mean and (population) standard deviation of a value -> count map.
	 */
	public void create(Map<Double, Double> valueCountMap) {
		double count = 0;
		double sum = 0;
		for (Map.Entry<Double, Double> entry : valueCountMap.entrySet()) {
			count += entry.getValue();
			sum += entry.getKey() * entry.getValue();
		}
		// An empty map or a total count of zero gives 0 / 0, so both mean and std are NaN.
		mean = sum / count;
		double squares = 0;
		for (Map.Entry<Double, Double> entry : valueCountMap.entrySet()) {
			squares += Math.pow(entry.getKey() - mean, 2) * entry.getValue();
		}
		std = Math.sqrt(squares / count);
	}

	/**
	 * P(lo <= X < hi) for X normal with the given mean and standard deviation.
	 */
	public static double computeIntevalProb(double lo, double hi, double mean, double std) {
		// Difference of two normal CDFs, Phi(z) = (1 + erf(z / sqrt 2)) / 2. Mean 0, std 1 and
		// bounds -1 and 1 give about 0.6827.
		return (Erf.erf((hi - mean) / (std * Math.sqrt(2))) - Erf.erf((lo - mean) / (std * Math.sqrt(2)))) / 2;
	}

	/**
	 * {mean, std} as CommonUtil.computeMeanStd; an empty list gives the unset value
	 * NEGATIVE_INFINITY for both.
	 */
	public static double[] computeMeanStd(List<Double> elementList) {
		if (elementList.isEmpty()) {
			return new double[] { Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY };
		}
		return new CommonUtil().computeMeanStd(elementList);
	}
}
