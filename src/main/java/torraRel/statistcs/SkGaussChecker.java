/*
 * Decides whether a weighted set of values looks roughly normal from its skewness and excess
 * kurtosis. elementMap maps each value to its count. check() runs generateProbability, getMean and
 * getVariance in that order, because the moment methods read the probabilityMap, mean and variance
 * fields those calls fill. The set passes when both statistics fall inside their configured
 * bounds. probabilityMap persists across calls, and only the keys present are overwritten.
 */
package torraRel.statistcs;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SkGaussChecker {

	private double mean;
	private double variance;
	
	private double skewness;
	private double kurtosis;
	
	public void setElementMap(Map<Double, Double> elementMap) {
		this.elementMap = elementMap;
	}
	
	public double getKurtosis() {
		return kurtosis;
	}

	public double getSkewness() {
		return skewness;
	}

	public void setMaxSkewness(double maxSkewness) {
		this.maxSkewness = maxSkewness;
	}

	public void setMinSkewness(double minSkewness) {
		this.minSkewness = minSkewness;
	}

	public void setMinKurtosis(double minKurtosis) {
		this.minKurtosis = minKurtosis;
	}

	
	private double maxSkewness = 0.1;
	private double minSkewness = -0.1;
	/**
	 * No setter exists for this bound, so it stays at 1.0.
	 */
	private double maxKurtosis = 1.0;
	private double minKurtosis = -1.0;
	private Map<Double, Double> elementMap;
	private Map<Double, Double> probabilityMap;
	
	public SkGaussChecker()
	{
		probabilityMap = new HashMap<Double, Double>();
	}
	
	public boolean check()
	{
		generateProbability();
		getMean();
		getVariance();
		
		skewness = generateSkewness();
		kurtosis = generateKurtosis();
		// The comparisons are strict, so a value exactly on a bound passes.
		if (skewness > maxSkewness || skewness < minSkewness 
				|| kurtosis < minKurtosis || kurtosis > maxKurtosis) {
			return false;
		}
		return true;
	}
	
	/**
	 * Calculate the Skewness of this element map
	 * @return
	 */
	public double generateSkewness()
	{
		// This is the raw third moment E[x^3]. The expression below turns it into the central
		// third moment. For example, with values 1, 2 and 3 at equal counts, the mean is 2, the
		// variance is 2/3 and E[x^3] is 12, so 12 − 4 − 8 = 0 and the skewness is 0.
		double moments = getOriginalMoments(3);
		double skewness = 0.0;
		// a (nearly) zero variance yields a skewness of 0
		skewness = (variance > 1E-7 ? (moments - 3 * mean * variance 
				- Math.pow(mean, 3)) 
				/ Math.pow(variance, 1.5) : 0);
		return skewness;
	}
	
	/**
	 * Calculate the Kurtosis of this element map
	 * @return
	 */
	public double generateKurtosis()
	{
		double moments = getCenterMoments(4);
		double kurtosis = 0.0;
		// For a constant set the result is -3, which is below the default minKurtosis, so check
		// fails.
		kurtosis = (variance > 1E-7 ? moments / Math.pow(variance, 2) - 3
				: -3);
		return kurtosis;
	}
	
	/**
	 * Calculate the k order origin moments for element map
	 * @param k
	 * @return
	 */
	public double getOriginalMoments(int k)
	{
		double moment = 0.0;
		for (Map.Entry<Double, Double> entry : elementMap.entrySet()) {
			double element = entry.getKey();
			// Values without a stored probability add nothing to the moment.
			Double probability = probabilityMap.get(element);
			if (probability != null) {
				moment += Math.pow(element, k) * probability;
			}
		}
		return moment;
	}
	
	/**
	 * Calculate the k order center moments for element map
	 * @param k
	 * @return
	 */
	public double getCenterMoments(int k)
	{
		double moment = 0.0;
		for (Map.Entry<Double, Double> entry : elementMap.entrySet()) {
			double data = entry.getKey();
			Double probability = probabilityMap.get(data);
			if (probability != null) {
				moment += Math.pow(data - mean, k) * probability;
			}
		}
		return moment;
	}
	
	
	public Map<Double, Double> generateProbability()
	{	
		double totalCount = 0.0;
		// sum the counts of all elements
		for (Map.Entry<Double, Double> entry : elementMap.entrySet()) {
			totalCount += entry.getValue();
			
		}
		// When the total is near zero, probabilityMap is left unchanged (empty on first use), so
		// every moment comes out 0.
		if (Math.abs(totalCount) < 1E-6) {
			return probabilityMap;
		}
		for (Map.Entry<Double, Double> entry : elementMap.entrySet()) {
			probabilityMap.put(entry.getKey(), (entry.getValue()/totalCount));
		}
		return probabilityMap;
	}
	
	public double getMean()
	{
		double summary = 0.0;
		double count = 0.0;
		for (Map.Entry<Double, Double> entry : elementMap.entrySet()) {
			summary += entry.getKey() * entry.getValue();
			count += entry.getValue();
		}
		// The mean is taken directly from the counts, not from probabilityMap.
		mean = (Math.abs(count) > 1E-7) ? summary / count : 0.0;
		return mean;
	}
	
	public double getVariance()
	{
		variance = 0;
		double count = 0.0;
		for (Map.Entry<Double, Double> entry : elementMap.entrySet()) {
			variance += Math.pow((entry.getKey() - mean), 2) * entry.getValue();
			count += entry.getValue();
		}
		// This is the population variance: it divides by the total count, not by the count minus
		// one.
		variance /= count;
		return variance;
	}
	
	
	
    /**
     * Runs the check on six values with equal counts and prints the result, the skewness and the
     * kurtosis.
     */
    public static void main(String args[]) throws IOException { 
    		
    	Map<Double, Double> elementMap = new HashMap<Double, Double>();
    	elementMap.put(53.0, 1.0);
    	elementMap.put(61.0, 1.0);
    	elementMap.put(49.0, 1.0);
    	elementMap.put(66.0, 1.0);
    	elementMap.put(78.0, 1.0);
    	elementMap.put(47.0, 1.0);
    	SkGaussChecker sc = new SkGaussChecker();
    	sc.setElementMap(elementMap);
    	System.out.println(sc.check() + "," + sc.getSkewness() + "," + sc.getKurtosis());
    }

}
