/*
 * Measures how often a Locator places test measurement reports within prefDistance of their known
 * coordinates. evaluate gives the hit ratio for a list, or a size-weighted ratio over grids, and
 * createConfidenceMap gives per-class hit ratios keyed by MrFingers. Each call runs locator.locate
 * with isTest true, so the stored coordinates of the reports are not overwritten; a locator must
 * be set first.
 */
package torraRel.algrithm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import torraRel.coordinate.CoordinateXYZ;
import torraRel.intelligence.MrFingers;
import torraRel.mrdata.MrPoint;

public class LocEvaluator {
	private Locator locator;
	/**
	 * Hit threshold in the same units as CoordinateXYZ.getDistance; a distance equal to it still
	 * counts as a hit.
	 */
	private double prefDistance = 100;

	public LocEvaluator() {
		super();
	}

	public LocEvaluator(double prefDistance) {
		this.prefDistance = prefDistance;
	}

	public LocEvaluator(Locator locator, double prefDistance) {
		super();
		this.locator = locator;
		this.prefDistance = prefDistance;
	}

	/**
	 * @return the locator
	 */

	public Locator getLocator() {
		return locator;
	}

	/**
	 * @param locator the locator to set
	 */
	public void setLocator(Locator locator) {
		this.locator = locator;
	}

	/**
	 * @return the prefDistance
	 */
	public double getPrefDistance() {
		return prefDistance;
	}

	/**
	 * @param prefDistance the prefDistance to set
	 */
	public void setPrefDistance(double prefDistance) {
		this.prefDistance = prefDistance;
	}

	/**
	 * 计算给定的测试数据集的定位准确率
	 */
	public double evaluate(List<MrPoint> mrPointList) {
		int goodCnt = 0, totalCnt = 0;
		CoordinateXYZ referenceXYZ = null, locatedXYZ = null;
		for (MrPoint mrPoint : mrPointList) {
			referenceXYZ = mrPoint.getXYZ();
			locatedXYZ = locator.locate(mrPoint,true);
			// Reports lacking a reference or a located position are left out of both counts; if
			// none remain, the ratio is 0 instead of a division by zero.
			if (referenceXYZ == null || locatedXYZ == null)
				continue;
			double distance = locatedXYZ.getDistance(referenceXYZ);
			if (distance <= prefDistance)
				goodCnt++;
			totalCnt++;
		}
		return totalCnt == 0 ? 0D : (double) goodCnt / totalCnt;
	}

	/**
	 * 创建可信度地图
	 * 
	 * @param mrPointList
	 * @param confidenceMap
	 * @return 返回精确率
	 */
	public Double createConfidenceMap(List<MrPoint> mrPointList, HashMap<MrFingers, Double> confidenceMap) {
		if (!isEnough(mrPointList, 10)) {
			return null;
		}

		// The caller's map is cleared, then first holds raw hit counts per class, which the second
		// loop turns into ratios; its values are ratios only once both loops have run.
		confidenceMap.clear();
		Map<MrFingers, Integer> clutterMrNumMap = new HashMap<MrFingers, Integer>();

		CoordinateXYZ referenceXYZ = null, locatedXYZ = null;
		for (MrPoint mrPoint : mrPointList) {
			// Single-cell reports are dropped here, even though isEnough counted them as the
			// one-finger class.
			if (mrPoint.getNcCellList().isEmpty())// 过滤单小区MR
				continue;

			referenceXYZ = mrPoint.getXYZ();
			locatedXYZ = locator.locate(mrPoint, true);
			if (referenceXYZ == null || locatedXYZ == null)
				continue;
			MrFingers mrFingers = MrFingers.recognize(mrPoint);
			double distance = locatedXYZ.getDistance(referenceXYZ);
			// 准确定位MR数量
			if (distance <= prefDistance) {
				Double confidence = confidenceMap.get(mrFingers);
				if (confidence == null) {
					confidenceMap.put(mrFingers, 1D);
				} else {
					confidenceMap.put(mrFingers, confidence + 1);
				}
			}
			// 该类MR总数量
			Integer mrNum = clutterMrNumMap.get(mrFingers);
			if (mrNum == null) {
				clutterMrNumMap.put(mrFingers, 1);
			} else {
				clutterMrNumMap.put(mrFingers, mrNum + 1);
			}
		}
		int goodMrs = 0, totalMrs = 0;
		// 计算可信度
		for (Map.Entry<MrFingers, Integer> entry : clutterMrNumMap.entrySet()) {
			MrFingers mrFingers = entry.getKey();
			int mrNum = entry.getValue();
			Double goodMrNum = confidenceMap.get(mrFingers);
			if (goodMrNum != null) {
				// The 0.01 keeps every ratio below 1: 9 hits out of 10 gives 9 / 10.01, about
				// 0.899. Classes with no hit are set to 0.
				confidenceMap.put(mrFingers, goodMrNum / (mrNum + 0.01));
				goodMrs += goodMrNum;
			} else
				confidenceMap.put(mrFingers, 0D);
			totalMrs += mrNum;
		}
		// Overall hit ratio over the counted reports; with none counted, it is 0 rather than a
		// division by zero.
		return goodMrs / (totalMrs + 0.001);
	}

	/**
	 * 判断按指纹数分类后每类测试数据是否足够
	 * 
	 * @param mrPointList
	 * @param minClassedMrs：每类最少的MR数量
	 * @return
	 */
	private boolean isEnough(List<MrPoint> mrPointList, int minClassedMrs) {
		// The class of a point is its neighbour count plus the serving cell. An empty list is not
		// enough.
		Map<Integer, Integer> countMap = new HashMap<Integer, Integer>();

		for (MrPoint mrPoint : mrPointList) {
			Integer fingers = mrPoint.getNcCellList().size() + 1;
			if (countMap.get(fingers) != null) {
				countMap.put(fingers, countMap.get(fingers) + 1);
			} else {
				countMap.put(fingers, 1);
			}
		}

		// 最少一类的数量是否达到阈值
		return !countMap.isEmpty() && Collections.min(countMap.values()) >= minClassedMrs;
	}

	public double evaluate(Map<GridKey, ArrayList<MrPoint>> mrPointMap) {
		double goodCnt = 0;
		int totalCnt = 0;

		for (Map.Entry<GridKey, ArrayList<MrPoint>> entry : mrPointMap.entrySet()) {
			ArrayList<MrPoint> mrPointList = entry.getValue();
			if (mrPointList == null) {
				continue;
			}
			double preferRatio = evaluate(mrPointList);
			int size = mrPointList.size();
			// Each grid is weighted by its full list size, including points that evaluate skipped.
			goodCnt = goodCnt + size * preferRatio;
			totalCnt += size;
		}
		// For example, grids of 10 and 30 reports with ratios 0.8 and 0.5 give (8 + 15) / 40 =
		// 0.575; null lists are skipped, and a zero total gives 0.
		return totalCnt != 0 ? goodCnt / totalCnt : 0D;
	}

}
