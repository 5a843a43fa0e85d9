/*
 * Groups a list of equal-length numeric vectors into a fixed number of clusters by k-means.
 * setDataSet must be called before cluster, which seeds one center per cluster from distinct
 * random rows through init. It then repeatedly assigns each row to its nearest center through
 * getLabelDistance and moves each center to the mean of its rows. Iteration stops after
 * maxIterNumber passes, or once the mean distance has barely moved on three passes, which need not
 * be consecutive. Final labels are taken against the last centers and grouped into
 * clusteredDataSet; meanLists and clusteredDataSet are cleared and refilled on each call.
 */
package torraRel.statistcs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KMeans {
	private List<List<Double>> dataSet;
	private int dimNumber;
	private int clusterNumber;
	private List<List<Double>> meanLists;
	private int maxIterNumber;
	private double endError;
	List<List<List<Double>>> clusteredDataSet;
	
	public void SetMaxIterNumber(int maxIterNumber)
	{
		this.maxIterNumber = maxIterNumber;
	}
	
	public void SetEndError(double endError)
	{
		this.endError = endError;
	}
	
	public List<List<Double>> getMeanLists()
	{
		return this.meanLists;
	}
	
	public List<List<List<Double>>> getClusteredDataSet()
	{
		return this.clusteredDataSet;
	}
	
	public void setDataSet(List<List<Double>> dataSet)
	{
		if (dataSet == null || dataSet.isEmpty()) {
			return;
		}
		// The dimension comes from the first row, and every later row must have at least that many
		// entries. A null, empty or zero-width set is ignored and leaves any earlier data in
		// place.
		int size = dataSet.get(0).size();
		if (size > 0) {
			this.dimNumber = size;
			this.dataSet = dataSet;
		}
	}
	
	public KMeans(int clusterNumber)
	{
		this.clusterNumber = clusterNumber;
		this.meanLists = new ArrayList<List<Double>>();
		maxIterNumber = 100;
		endError = 1E-3;
		clusteredDataSet = new ArrayList<List<List<Double>>>();
	}
	
	public List<Integer> cluster()
	{
		int size = dataSet.size();
		List<Integer> labelList = new ArrayList<Integer>();
		// 清除上一次聚类的分组与均值
		this.clusteredDataSet.clear();
		this.meanLists.clear();
		// With fewer rows than clusters, or fewer than two clusters, the whole set becomes one
		// group with its center, and the returned label list is empty.
		if (size < clusterNumber || clusterNumber < 2) {
			this.clusteredDataSet.add(dataSet);
			List<Double> center = CommonUtil.getCenter(dataSet);
			this.meanLists.add(center);
			return labelList;
		}
		init(dataSet);
		double iterNum = 0;
		// Because lastCost starts at 0, the test below compares against zero on the first pass and
		// cannot count it as unchanged.
		double lastCost = 0;
		double currCost = 0;
		int unchanged = 0;
		boolean loop = true;
		List<List<Double>> nextMeanLists = new ArrayList<List<Double>>();
		int[] counts = new int[clusterNumber];
		while (loop) {	
			nextMeanLists.clear();
			for (int i = 0; i < clusterNumber; i ++) 
			{
				List<Double> nextMeanList = new ArrayList<Double>();
				for (int d = 0; d < dimNumber; d ++)
				{
					nextMeanList.add(0.0);
				}
				nextMeanLists.add(nextMeanList);
			}
			for (int i = 0; i < clusterNumber; i ++) {
				counts[i] = 0;
			}
			lastCost = currCost;
			currCost = 0;
			for (int i = 0; i < size; i ++) { 
				Map<Integer,Double> labelCostMap = getLabelDistance(dataSet.get(i));
	        	// The map holds a single entry, the nearest center; ties go to the lower index
	        	// because getLabelDistance uses a strict comparison.
	        	Integer label = labelCostMap.keySet().iterator().next();
	        	Double cost = labelCostMap.get(label);
	        	if (cost != null) {
	        		currCost += cost;
	        		counts[label] ++;
	        		for (int d = 0; d < dimNumber; d ++) {
	        			nextMeanLists.get(label).set(d, nextMeanLists.get(label).get(d)+ dataSet.get(i).get(d));
	        		}
	        	}
			}
			currCost /= size;
			for (int i = 0; i < clusterNumber; i ++) {
				for (int d = 0; d < dimNumber; d ++) {
					// A center with no rows keeps the zeros it was filled with, so it is moved to
					// the origin when copied below.
					if (counts[i] > 0) {
						nextMeanLists.get(i).set(d, nextMeanLists.get(i).get(d) / counts[i]);
					}
				}
				for (int d = 0; d < dimNumber; d ++) {
					meanLists.get(i).set(d, nextMeanLists.get(i).get(d));
				}
			}
			iterNum += 1;
			// The tolerance is relative. For example, with lastCost 10 and endError 1E-3, a change
			// under 0.01 counts. The unchanged counter is never reset.
			if (Math.abs(lastCost - currCost) < endError * lastCost) {
				unchanged ++;
			}
			if (iterNum >= maxIterNumber
					|| unchanged >= 3) {				
				loop = false;
			}			
		}
		// Labels are recomputed against the final centers, so they can differ from the assignment
		// made in the last pass.
		for (int i = 0; i < size; i ++) {
			Map<Integer,Double> labelCostMap = getLabelDistance(dataSet.get(i));
        	Integer label = labelCostMap.keySet().iterator().next();
        	labelList.add(label);
		}	
		createClusteredDataSet(labelList);
		return labelList;
		
	}
	
	/**
	 * Appends to clusteredDataSet, which cluster empties first.
	 */
	private void createClusteredDataSet(List<Integer> labelList)
	{
		for (int i = 0; i < clusterNumber; i++) {
			clusteredDataSet.add(new ArrayList<List<Double>>());
		}
		int size = dataSet.size();
		for (int i = 0; i < size; i++) {
			clusteredDataSet.get(labelList.get(i)).add(dataSet.get(i));
		}
	}
	
	public Map<Integer,Double> getLabelDistance(List<Double> dataList) {
		Map<Integer,Double> labelDistMap = new HashMap<Integer, Double>();
		double dist = Double.MAX_VALUE;
		for (int i = 0; i < this.clusterNumber; i ++) {
			// meanLists must already hold clusterNumber centers, which init provides.
			double temp = CommonUtil.calculateDistance(dataList, meanLists.get(i));
			if (temp < dist) {
				dist = temp;
				labelDistMap.clear();
				labelDistMap.put(i, dist);
			}
		}
		return labelDistMap;	
	}
	
	public void init(List<List<Double>> dataLists)
	{
		int dataNum = dataLists.size();
		int clusterNum = clusterNumber;
		// With too few rows nothing is seeded; cluster guards against this case before calling
		// init.
		if (dataNum < clusterNum) {
			return;
		}	
		List<Integer> random = new ArrayList<Integer>();
		while (clusterNum > 0) {
			// Draws are repeated until clusterNumber distinct indices are found. Each chosen row
			// is copied, so later updates to the centers do not change the data.
			int index = (int)(Math.random()*dataNum);
			if (!random.contains(index)) {
				random.add(index);
				clusterNum --;
				List<Double> dataList = new ArrayList<Double>();
				for (int d = 0; d < dimNumber; d ++) {
					dataList.add(dataLists.get(index).get(d));
				}
				meanLists.add(dataList);
			}
		}
	}
}
