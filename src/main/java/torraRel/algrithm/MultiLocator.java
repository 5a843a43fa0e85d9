/*
 * Turns a time-ordered list of MR points into positions. Each point is either located by the
 * Locator or has its coordinate cleared, and the results are then smoothed by a weighted moving
 * average over neighbouring points. The grouping entry points cut the input wherever the gap to
 * the last kept point exceeds timeInterval seconds, and send each group through locateMrPointList
 * or locateTrainMrPointList. Smoothing weights multiply an inverse time distance by a
 * Gaussian-shaped factor of a per-point confidence taken from the sector's confidence map. The
 * group buffer is an instance field shared by both grouping methods, so calls on one instance must
 * not overlap.
 */
package torraRel.algrithm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import torraRel.bsparam.Cell;
import torraRel.bsparam.Checker;
import torraRel.coordinate.CoordinateXYZ;
import torraRel.enums.LocateType;
import torraRel.enums.MatchType;
import torraRel.enums.cell.CoverageType;
import torraRel.enums.cell.NetworkType;
import torraRel.geography.Sector;
import torraRel.intelligence.MrFingers;
import torraRel.mrdata.MrPoint;
import torraRel.mrdata.MrSequence;

/**
 * Description: 处理算法集合类
 */
public class MultiLocator {
	
	/**
	 * 基础定位器
	 */
	private Locator locator;
	
	/**
	 * 扇区地理集合
	 */
	private Sector sector;
	
	/**
	 * 使用时处理MR点个数上限<br>
	 * 使用Integer的最大值
	 */
	private int checkMrs;
	
	/**
	 * 平均滤波长度
	 */
	private int filterLength;
	
	/**
	 * 定位、滤波、选分析的时间间隔，单位为秒
	 */
	private int timeInterval;
	
	/**
	 * MrPoint的最大个数
	 */
	private int maxSize;
	
	/**
	 * 字段是否处理完毕
	 */
	private boolean isComplete = false;
	
	/**
	 * 用来存放缓存的MRPoint集合
	 */
	private List<MrPoint> groupMrPointList = new ArrayList<MrPoint>();
	
	/**
	 * 是否强行忽略弱场点
	 */
	private boolean isOmitOdds;
	
	/**
	 * 选择是否双滤波
	 */
	private boolean isDoubleFilters = true;

	// Getter and Setter

	public Sector getSector() {
		return sector;
	}

	/**
	 * Replaces the sector used for confidence weights and for the V1/V2 label, but the locator
	 * keeps the locate type and grid map it was given in the constructor.
	 */
	public void setSector(Sector sector) {
		this.sector = sector;
	}

	public int getCheckMrs() {
		return checkMrs;
	}

	public void setCheckMrs(int checkMrs) {
		this.checkMrs = checkMrs;
	}

	public int getFilterLength() {
		return filterLength;
	}

	/**
	 * Read by both postprocess methods as the window size in points, and also multiplied by the MR
	 * interval to give the window's time span.
	 */
	public void setFilterLength(int filterLength) {
		this.filterLength = filterLength;
	}

	public int getTimeInterval() {
		return timeInterval;
	}

	/**
	 * Seconds; the grouping code compares it times 1000 against timestamp gaps. Unlike the
	 * constructors, zero is stored as given, so any positive gap then closes a group.
	 */
	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public boolean isOmitOdds() {
		return isOmitOdds;
	}

	/**
	 * This field, not the omitOdd arguments, decides whether weak outdoor points are left
	 * unlocated.
	 */
	public void setOmitOdds(boolean isOmitOdds) {
		this.isOmitOdds = isOmitOdds;
	}

	// Constructor

	public MultiLocator(Sector sector, MatchType matchType, double minRsrp, int timeInterval, int maxSize) {
		// Zero for timeInterval or maxSize falls back to 30 seconds and 150. The locator is built
		// once, from the sector's locate type and grid map, or with V1 and no grid map when the
		// sector is null.
		this();
		this.sector = sector;
		this.timeInterval = timeInterval == 0 ? 30 : timeInterval;
		this.maxSize = maxSize == 0 ? 150 : maxSize;
		if (sector == null) {
			locator = new Locator(LocateType.V1, null, matchType, minRsrp);
		} else {
			locator = new Locator(sector.getLocateType(), sector.getGridMap(), matchType, minRsrp);
		}
		// This constructor always turns skipping on; the six-argument constructor takes the choice
		// from its caller.
		isOmitOdds = true;
	}
	
	/**
	 * Sets only the defaults shared with the other constructors; sector, locator and timeInterval
	 * stay unset here, and locating a point needs the locator that only the full constructors
	 * create.
	 */
	public MultiLocator() {
		checkMrs = Integer.MAX_VALUE;
		filterLength = 100;
	}
	
	public MultiLocator(Sector sector, MatchType matchType, double minRsrp, int timeInterval, int maxSize, boolean isOmitOdds) {
		this();
		this.sector = sector;
		this.timeInterval = timeInterval == 0 ? 30 : timeInterval;
		this.maxSize = maxSize == 0 ? 150 : maxSize;
		if (sector == null) {
			locator = new Locator(LocateType.V1, null, matchType, minRsrp);
		} else {
			locator = new Locator(sector.getLocateType(), sector.getGridMap(), matchType, minRsrp);
		}
		this.isOmitOdds = isOmitOdds;
	}

	// Public Method

	/**
	 * 传入MrPointList执行整个算法的主要逻辑<br>
	 * <ol>
	 * <li>首先进行定位</li>
	 * <li>然后进行平均滤波</li>
	 * <li>其中定位部分强场点和弱场点定位方式不一样</li>
	 * </ol>
	 * @param mrPointList 待处理的MrPointList
	 * @param omitOdd 是否不分析弱场
	 * @param filterIndoor 是否过滤室内
	 * @param isSmooth 是否进行滤波
	 */
	public void locateMrPointList(List<MrPoint> mrPointList, boolean omitOdd, boolean filterIndoor, boolean isSmooth) {
		if (mrPointList.isEmpty()) {
			return;
		}
		// locType only labels each point: V2 when the sector has a non-empty grid map, otherwise
		// V1.
		LocateType locType = LocateType.V2;
		// 定位方式判断
		if (sector == null || sector.getGridMap() == null || sector.getGridMap().isEmpty()) {
			locType = LocateType.V1;
		} 
		// 如果filterIndoor开启，先判断是否为室内场景、如果是室内，所有点都赋值场强中心点为null
		if (filterIndoor) {
			// A result of zero goes on to locate the points; any other result clears every
			// coordinate and returns without smoothing.
			if (MrSequence.recognizeScenario(mrPointList) == 0) {
				for (MrPoint mrPoint : mrPointList) {
					// isOmitOdds 是检测处理器的标准开关 如果开启 则所有判定为弱场且在室外的点 不预测位置
					if (isOmitOdds && isOdd(mrPoint) && (mrPoint.getScCell() == null || mrPoint.getScCell().getCoverageType() == null
							|| mrPoint.getScCell().getCoverageType() == CoverageType.OUTDOOR)) {
						// A weak point is left unlocated only when skipping is on and its serving
						// cell is missing or has a null or OUTDOOR coverage type; weak points on
						// other coverage types still go to the locator.
						mrPoint.setXYZ(null);
						mrPoint.setLocatetType(locType);
					} else {
						locator.locate(mrPoint, false);
						mrPoint.setLocatetType(locType);
					}
				}
				// Smoothing runs only after the whole list is located, because each point's
				// filtered value reads its neighbours' coordinates.
				if (isSmooth) {
					postprocess(mrPointList);
				}
			} else {
				for (MrPoint mrPoint : mrPointList) {
					mrPoint.setXYZ(null);
					mrPoint.setLocatetType(locType);
				}
				return;
			}
		} else {
			for (MrPoint mrPoint : mrPointList) {
				// isOmitOdds 是检测处理器的标准开关 如果开启 则所有判定为弱场且在室外的点 不预测位置
				if (isOmitOdds && isOdd(mrPoint) && (mrPoint.getScCell() == null || mrPoint.getScCell().getCoverageType() == null
						|| mrPoint.getScCell().getCoverageType() == CoverageType.OUTDOOR)) {
					mrPoint.setXYZ(null);
					mrPoint.setLocatetType(locType);
				} else {
					locator.locate(mrPoint, false);
					mrPoint.setLocatetType(locType);
				}
			}
			if (isSmooth) {
				postprocess(mrPointList);
			}
		}
	}

	/**
	 * 滤波器后处理 用来对定位后得到的XYZ进行平滑处理<br>
	 * <strong>双滤波</strong>
	 * @param mrPointList
	 */
	public void postprocess(List<MrPoint> mrPointList) {
		if (mrPointList.isEmpty()) {
			return;
		}
		
		// The window's time span comes from the first point's serving cell alone: no cell means
		// LTE_TDD's interval, and a cell whose network type is null means 5012.
		Cell scCell = mrPointList.get(0).getScCell();
		NetworkType nt = scCell != null ? scCell.getNetworkType() : NetworkType.LTE_TDD;
		// 平滑窗根据手动设置的参数设定
		int pointLength = filterLength;
		// With the default filterLength of 100 and the 5012 fallback, timeLength is 501,200, so
		// points up to 250,600 timestamp units either side of the reference can be used.
		int timeLength = nt != null ? (nt.getMrInterval() * pointLength) : (5012 * pointLength);
		
		// The first pass averages strong points only. The second pass, run when isDoubleFilters is
		// set, brings weak points in and works on the coordinates the first pass has just written.
		meanFilterXYZs(mrPointList, pointLength, timeLength, true, false);
		// 开启双滤波时 二次滤波（带入弱场点）
		if (isDoubleFilters) {
			meanFilterXYZs(mrPointList, pointLength, timeLength, true, true);
		}
	}
	
	/**
	 * 平均滤波的升级版 支持强制带入弱场点
	 * @param mrPointList
	 * @param pointLength
	 * @param timeLength
	 * @param confidenceUsed 是否启用置信因子
	 * @param isOddInclosed
	 */
	public void meanFilterXYZs(List<MrPoint> mrPointList, int pointLength, int timeLength, boolean confidenceUsed, boolean isOddInclosed) {
		// All filtered coordinates are computed before any is written back. Writing inside the
		// first loop would let later windows average already-smoothed values.
		int size = mrPointList.size();
		List<CoordinateXYZ> filterXYZList = new ArrayList<CoordinateXYZ>();
		for (int i = 0; i < size; i++) {
			// 计算平滑点
			CoordinateXYZ filterXYZ = smoothXYZs(mrPointList, i, pointLength, timeLength, confidenceUsed, isOddInclosed);
			filterXYZList.add(filterXYZ);
		}
		for (int i = 0; i < size; i++) {
			mrPointList.get(i).setXYZ(filterXYZList.get(i));
		}
	}
	
	/**
	 * 滤波器<br>
	 * （均值化点坐标） 由于对MrPoint进行移动平均滤波<br>
	 * 每次只返回索引位置为reference的MrPoint的位置点 而不改变原点的位置<br>
	 * 暂时支持平均滤波<br>
	 *
	 * @param mrPointList 原始MR点集合
	 * @param reference 参考点索引
	 * @param pointLength 参与平滑的MR点个数
	 * @param timeLength 参与平滑的时间
	 * @param confidenceUsed 是否启用置信度迭代
	 * @param isOddInclosed 弱场点是否被计入计算
	 * @return 滤波后的新位置点
	 */
	public CoordinateXYZ smoothXYZs(List<MrPoint> mrPointList, int reference, int pointLength, int timeLength, boolean confidenceUsed, boolean isOddInclosed) {
		// If the reference is out of range the result is null; otherwise the reference keeps its
		// own coordinate, possibly null, when no point in its window contributes.
		CoordinateXYZ smoothXYZ = null;
		
		int size = mrPointList.size();
	    if (size == 0 || reference >= size || reference < 0) {
	      return smoothXYZ;
	    }
	    
	    // 默认保留参考点原坐标
	    smoothXYZ = mrPointList.get(reference).getXYZ();
	    
	    // 获得当前需要计算点的上下界
	    List<Integer> boundOrderList = getBoundOrders(mrPointList, reference, pointLength, timeLength, isOddInclosed);
	    
		// The bounds list always has two entries here, since the range check above matches the one
		// in getBoundOrders.
		List<Double> weightList = createWeightList(mrPointList,  reference, boundOrderList.get(0), boundOrderList.get(1), isOddInclosed);
		
	    double x = 0.0D, y = 0.0D;
	    int start = boundOrderList.get(0);
	    int end = boundOrderList.get(1);
	    int count = 0;
	    
	    // Weights are normalised over the whole window with zeros for excluded points, so summing
	    // the weighted coordinates of the included points gives their weighted mean.
	    for (int k = start; k <= end; k++) {
	    	MrPoint mrPoint = mrPointList.get(k);
	    	// 如果非强制带入弱场的情况下，跳过该点（不计算）
	    	if (!isOdd(mrPoint) || isOddInclosed) {
	    		CoordinateXYZ xYZ = mrPoint.getXYZ();
	    		if (xYZ != null) {
	    			x += xYZ.getX() * weightList.get(k - start);
	    	        y += xYZ.getY() * weightList.get(k - start);
	    	        count++;
	    		}
	    	}
	    }
	    
	    
	    if (count > 0) {
	    	// Only X and Y are averaged; the new coordinate is built without any Z the inputs
	    	// carried.
	    	smoothXYZ = new CoordinateXYZ(x, y);
	    }
		
	    return smoothXYZ;
	}
	
	/**
	 * 判定滤波器滤波窗和强制带入弱场点后的处理方式
	 * @param mrPointList 采样点序列
	 * @param reference 参考点索引index
	 * @param pointLength 最大参考点
	 * @param timeLength 参与平滑的时间
	 * @param isOddInclosed 是否强制计入所有弱场
	 * @return
	 */
	public List<Integer> getBoundOrders(List<MrPoint> mrPointList, int reference, int pointLength, int timeLength, boolean isOddInclosed) {
		List<Integer> boundOrderList = new ArrayList<Integer>();
		int size = mrPointList.size();
	    if (reference < 0 || reference >= size) return boundOrderList;
	    // 找到待计算点采样时间
	    MrPoint mrPoint = mrPointList.get(reference);
	    long refTime = mrPoint.getTimeStamp();
	    // 设定计算区间的上下界索引
	    int start = reference - pointLength / 2 < 0 ? 0 : reference - pointLength / 2;
	    int end = start + pointLength < size ? start + pointLength : size;
	    // Both bounds start at the reference, so the window always contains it, even when it is
	    // weak or has no coordinate.
	    int realStart = reference, realEnd = reference;
	    int halfTimeLength = timeLength / 2;
	    
	    // 遍历参考窗 找出满足条件的上下界
	    for (int i = start; i < end; i++) {
	    	mrPoint = mrPointList.get(i);
	    	// 如果非强制带入弱场的情况下，跳过该点（不计算）
	    	if (isOdd(mrPoint) && !isOddInclosed) {
	    		continue;
	    	}
	    	// 坐标为null
	    	if (mrPoint.getXYZ() == null) {
	    		continue;
	    	}
	    	long time = mrPoint.getTimeStamp();
	    	// 超出半个时间窗则跳过
	    	if ((refTime - time > halfTimeLength) || (time - refTime > halfTimeLength)) {
	    		continue;
	    	}
	    	if (i < realStart) {
	    		realStart = i;
	    	}
	    	if (i > realEnd) {
	    		realEnd = i;
	    	}
	    }
	    
	    boundOrderList.add(realStart);
	    boundOrderList.add(realEnd);
		
	    return boundOrderList;
	}
	
	/**
	 * 基于create方法进行优化的新方法 直接生成权重列表
	 * 判定非局部均值滤波 平滑点的平滑窗和权重列表
	 * @param reference 需要平滑的参考点
	 * @param start 窗左边界
	 * @param end 窗右边界
	 * @param isOddInclosed 是否强制带入弱场
	 * @return
	 */
	private List<Double> createWeightList(List<MrPoint> mrPointList, int reference, int start, int end, boolean isOddInclosed) {
		// Weights line up with indices start to end, so callers read the weight for index k at k
		// minus start.
		List<Double> weightList = new ArrayList<Double>();
		double sumWeight = 0.0;
		long refTime = mrPointList.get(reference).getTimeStamp();
		for (int i = start; i <= end; i++) {
			MrPoint mrPoint = mrPointList.get(i);
			double confidence = getConfidence(mrPoint);
			double weight = 0.0;
			if (isOddInclosed) {
				// 强制带入弱点 有坐标的点均计算权重 无坐标的点计为0
				weight = mrPoint.getXYZ() != null ? generateWeight(mrPoint, refTime, confidence) : 0.0;
			} else {
				// 非强制带入弱点 有坐标的强场点计算权重 其余计为0
				weight = !isOdd(mrPoint) && mrPoint.getXYZ() != null ? generateWeight(mrPoint, refTime, confidence) : 0.0;
			}
			weightList.add(weight);
			sumWeight += weight;
		}
		int size = weightList.size();
		// 归一化
		if (sumWeight > 1.0E-7) {
			for (int i = 0; i < size; i++) {
				weightList.set(i, weightList.get(i) / sumWeight);
			}
		} else {
			// 所有地方都不可到达 则默认进行平均平滑
			for (int i = 0; i < size; i++) {
				weightList.set(i, 1.0 / size);
			}
		}
		return weightList;
	}
	
	/**
	 * 初版算法采用的平均滤波方法<br>
	 * 每次只对索引位置为reference的MrPoint的位置点进行平滑滤波 而不改变原点<br>
	 * 暂时支持平均滤波<br>
	 *
	 * @param mrPointList 需要被joint的点集 不受参数影响发生变化
	 * @param pointLength joint后 支持参与joint的最大点个数（注意：不是跳包点的个数）
	 * @param timeLength joint后 支持参与joint的最大的时间
	 * @param confidenceUsed 是否启用置信度迭代
	 */
	public void averageFilterMrPointList(List<MrPoint> mrPointList, int pointLength, int timeLength, boolean confidenceUsed) {
		// Same compute-then-write order as meanFilterXYZs, so every window sees the unfiltered
		// coordinates.
		int size = mrPointList.size();
		List<CoordinateXYZ> filterXYZList = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			// 计算平滑点
			CoordinateXYZ filterXYZ = computeFilterXYZ(mrPointList, i, pointLength, timeLength, confidenceUsed);
			filterXYZList.add(filterXYZ);
		}
		for (int i = 0; i < size; i++) {
			mrPointList.get(i).setXYZ(filterXYZList.get(i));
		}
	}
	
	/**
	 * 滤波器<br>
	 * （均值化点坐标） 由于对MrPoint进行移动平均滤波<br>
	 * 每次只返回索引位置为reference的MrPoint的位置点 而不改变原点的位置<br>
	 * 暂时支持平均滤波<br>
	 *
	 * @param mrPointList 原始MR点集合
	 * @param reference 参考点索引
	 * @param pointLength 参与平滑的MR点个数
	 * @param timeLength 参与平滑的时间
	 * @param confidenceUsed 是否启用置信度迭代
	 * @return 滤波后的新位置点
	 */
	public CoordinateXYZ computeFilterXYZ(List<MrPoint> mrPointList, int reference, int pointLength, int timeLength, boolean confidenceUsed) {
		int size = mrPointList.size();
	    if (size == 0 || reference >= size || reference < 0) {
	      return null;
	    }
	    
	    // 获得当前需要计算点的上下界
	    List<Integer> boundOrderList = getBoundOrders(mrPointList, reference, pointLength, timeLength);
	    
	    // 如果边界不足两个 直接返回null作为无结果
	    if (boundOrderList.size() < 2) {
	      return null;
	    }
	    
	    // Unlike the weak-aware path, this weights every point in the window, weak or without a
	    // coordinate.
	    List<Double> weightList = createWeightList(mrPointList,  reference, boundOrderList.get(0), boundOrderList.get(1));
	    double X = 0.0D, Y = 0.0D, usedWeight = 0.0D;
	    int start = boundOrderList.get(0);
	    int end = boundOrderList.get(1);
	    for (int k = start; k <= end; k++) {
	      // MrPoint可能没有坐标信息 此时会抛空指针 跳过该点
	      CoordinateXYZ xyz = mrPointList.get(k).getXYZ();
	      try {
		      X = X + xyz.getX() * weightList.get(k - start);
		      Y = Y + xyz.getY() * weightList.get(k - start);
		      usedWeight += weightList.get(k - start);
	      } catch (Exception e) {
	    	  // A point with a null coordinate is left out; the others' weights are renormalised
	    	  // below.
	    	  continue;
	      }
	    }
	    // Dividing by the weight actually used makes the earlier normalisation irrelevant. Weights
	    // 0.5, 0.3, 0.2 with the middle point lacking a coordinate give (0.5·x0 + 0.2·x2) / 0.7.
	    // With nothing usable the result is null, not the old coordinate.
	    return usedWeight > 0 ? new CoordinateXYZ(X / usedWeight, Y / usedWeight) : null;
	}
	
	/**
	 * 获取需要平滑的MrPoint列表中 待计算点上下界的索引
	 * @param mrPointList 采样点序列
	 * @param reference 参考点索引index
	 * @param pointLength 最大参考点
	 * @param timeLength 参与平滑的时间
	 * @return
	 */
	public List<Integer> getBoundOrders(List<MrPoint> mrPointList, int reference, int pointLength, int timeLength) {
		List<Integer> boundOrderList = new ArrayList<Integer>();
		int size = mrPointList.size();
	    if (reference >= size) return boundOrderList;
	    // 找到待计算点采样时间
	    MrPoint mrPoint = mrPointList.get(reference);
	    long refTime = mrPoint.getTimeStamp();
	    // 设定计算区间的上下界索引
	    int start = (reference - pointLength / 2 < 0) ? 0 : (reference - pointLength / 2);
	    int end = (reference + pointLength / 2 > size - 1) ? (size - 1) : (reference + pointLength / 2);
	    int rStart = start;
	    int rEnd = end;
	    boolean isFind = false;
	    int halfTimeLength = timeLength / 2;
	    // 遍历参考窗 找出处于半个时间窗内的上下界
	    for (int i = start; i <= end; i++) {
	      mrPoint = mrPointList.get(i);
	      long time = mrPoint.getTimeStamp();
	      // rStart becomes the first index not more than half the span before the reference. In
	      // ascending time order, every later index also passes this test.
	      if ((refTime - time <= halfTimeLength) && !isFind) {
	        rStart = i;
	        isFind = true;
	      } 
	      // rEnd keeps moving to the last index not more than half the span after the reference.
	      // Because the reference itself passes both tests, rStart ≤ reference ≤ rEnd whenever
	      // timeLength is not negative.
	      if (time - refTime <= halfTimeLength) {
	        rEnd = i;
	      }
	    }
	    boundOrderList.add(rStart);
	    boundOrderList.add(rEnd);
	    
	    return boundOrderList;
	}
	
	/**
	 * 高斯分布函数 只取一半上升段
	 * @param confidence
	 * @param k
	 * @return
	 */
	public double getConfidenceWeight(double confidence, double k) {
	    // k is kept at least 0.1 so the exponent's denominator never reaches zero.
	    k = Math.max(k, 0.1D);

	    // The weight is exp(−(1 − c)² / 2k²), equal to 1 at confidence 1. For c = 0.4 and k = 1.5:
	    // 0.36 / 4.5 = 0.08, giving about 0.923.
	    double weight = Math.exp(Math.pow(1.0D - confidence, 2.0D) / (-2.0D * k * k));

	    return weight;
	}
	
	/**
	 * 权重设定方法 时间权重乘以置信度权重
	 * @param mrPoint MrPoint
	 * @param refTime 参考点时间戳
	 * @param confidence 置信度
	 * @return
	 */
	private double generateWeight(MrPoint mrPoint, long refTime, double confidence) {
		double timeWeight = getTimeWeight(mrPoint, refTime);
		double confidenceWeight = 1.0;
		if (sector != null) {
			double minConfidence = sector.getMinConfidence();
			// Without a sector the confidence factor stays 1. Otherwise a higher sector minimum
			// narrows the curve: minConfidence 0.5 gives k = 1.5, and 0.9 gives about 0.3.
			confidenceWeight = getConfidenceWeight(confidence, (1.0D - minConfidence) * 3.0D);
		}
		return timeWeight * confidenceWeight;
	}
	
	/**
	 * 时间权重计算
	 * @param mrPoint 参与计算的MR点
	 * @param refTime 参考点时间戳
	 * @return
	 */
	public double getTimeWeight(MrPoint mrPoint, long refTime) {
		long time = mrPoint.getTimeStamp();
	    double deltaTime = Math.abs(time - refTime);
	    Cell scCell = mrPoint.getScCell();
	    NetworkType nt = scCell != null ? scCell.getNetworkType() : NetworkType.LTE_TDD;
	    long mrInterval = nt != null ? nt.getMrInterval() : 5012;
	    // Timestamps are longs, so the threshold only catches a zero gap, which is the reference
	    // itself. It is weighted as if half an MR interval away; with the 5012 fallback that is
	    // 1/2506. A neighbour 1000 units away gets 1/1000.
	    deltaTime = (deltaTime < 0.001D) ? (mrInterval / 2.0D) : deltaTime;
	    return 1.0D / deltaTime;
	}
	
	/**
	 * 专门获取MrPoint中置信度的方法<br>
	 *
	 * @param mrPoint
	 * @return
	 */
	private double getConfidence(MrPoint mrPoint) {
		// 0.4 is used whenever there is no sector or serving cell, or when the map has no entry
		// for the point's recognised fingerprint.
		double confidence = 0.4;
		if (sector == null) {
			return confidence;
		}
		Cell scCell = mrPoint.getScCell();
		if (scCell == null) {
			return confidence;
		}
		// 对于当前点进行特征识别
		MrFingers mrFingers = MrFingers.recognize(mrPoint);
		if (sector != null) {
			Map<MrFingers, Double> confidenceMap = sector.getConfidenceMap();
			// 用该特征对应的置信度替换默认值
			if (confidenceMap != null) {
				Double resConfidence = confidenceMap.get(mrFingers);
				if (resConfidence != null) {
					confidence = resConfidence;
				}
			}
		}
		return confidence;
	}
	
	/**
	 * 判定当前点是否为弱场<br>
	 * 可分为没有小区信息或没RSRP或邻区信息的弱场
	 * @param mrPoint 当前MR点
	 * @return boolean（是否为弱场 true弱场 false强场）
	 */
	private boolean isOdd(MrPoint mrPoint) {
		// A point is weak when it has no serving cell, its serving RSRP is not assigned according
		// to Checker, or it has no neighbour cells.
		if ((mrPoint.getScCell() == null) || !Checker.isAssigned(mrPoint.getScRsrp()) || mrPoint.getNcCellList().isEmpty()) {
			return true;
		}
		return false;
	}
	
	/**
	 * 按时间间隔将MR点分组 并逐组定位
	 * @param omitOdd 是否跳过弱场
	 * @param filterIndoor 是否过滤室内点
	 * @param isSmooth 是否平滑
	 */
	public void locateMrPointListGroup(List<MrPoint> mrPointList, boolean omitOdd, boolean filterIndoor, boolean isSmooth) {
		// 处理MrPointList为空的特殊情况
		if (mrPointList.isEmpty()) {
			return;
	   	}
		// 由于有可能出现一个mrPointList中有多个groupMrPointList的情况，在循环的时候使用了循环
		for (MrPoint mrPoint : mrPointList) {
			// When the current point closes the group, the buffered group is located and cleared,
			// and the same point is offered again to start the next group. That second call always
			// returns false because the buffer is empty.
			isComplete = generateMrPointList(mrPoint, groupMrPointList);
			if (isComplete == true) {
				locateMrPointList(groupMrPointList, omitOdd, filterIndoor, isSmooth);
				groupMrPointList.clear();
				generateMrPointList(mrPoint, groupMrPointList);
			}
		}
		// The last group never meets a closing gap, so it is located here, and the buffer is left
		// empty for the next call.
		if (!groupMrPointList.isEmpty()) {
			locateMrPointList(groupMrPointList, omitOdd, filterIndoor, isSmooth);
			groupMrPointList.clear();
		}
	}

	/** 
	 * 生成MrPointList
	 * 一个MrPointList 中相邻MrPoint的时间间隔不超过timeInterval秒
	 * 如果下一个MrPoint的时间间隔超过timeInterval秒，则当前分组生成完毕
	 * @param mrPoint 需要添加的MrPoint对象
	 * @return 字段是否生成完毕
	 */
	private boolean generateMrPointList(MrPoint mrPoint, List<MrPoint> mrPointList) {		
		// 定义一个boolean变量，检验是否生成完毕
		// true 字段生成完毕
		// false 字段没有生成完毕
		boolean isComplete = false;
		// A point without neighbour cells is never buffered, so the grouping methods leave its
		// coordinate as they found it and it does not count as the last point for gap checks.
		if (mrPointList.isEmpty()) {
			// 由于一开始过来的MrPoint未必有邻区，所以需要对MrPoint有一定的检测
			if (!mrPoint.getNcCellList().isEmpty()) {
				mrPointList.add(mrPoint);
			}
			isComplete = false;
		} else {
			//获取上一个MrPoint对象
			MrPoint lastPoint = mrPointList.get(mrPointList.size() - 1);
		    //当前MrPoint时间
		    long mrPointTime = mrPoint.getTimeStamp();
		    //上一个MrPoint时间
		    long lastPointTime = lastPoint.getTimeStamp();
		    // 使用设置的时间间隔（秒）划分分组
		    if (mrPointTime - lastPointTime <= timeInterval * 1000) {
		    	// 由于一开始过来的MrPoint未必有邻区，所以需要对MrPoint有一定的检测
		    	if (!mrPoint.getNcCellList().isEmpty()) {
					// With timeInterval 30 the limit is 30,000. Points at 0 and 10,000 share a
					// group, while a point at 45,000 closes it and starts the next.
					mrPointList.add(mrPoint);
				}
		    	isComplete = false;
		    } else {
		    	// The point that closes a group is not added to it; the caller starts the next group
		    	// with it.
		    	isComplete = true;
		    }
		}
		return isComplete;
	}
	
	/**
	 * 定位对轨迹集合进行处理 增加扭曲度
	 * @param mrPointList 传入的mrPointList
	 * @param omitOdd 是否忽略弱场点
	 */
	public void locateTrainMrPointListGroup(List<MrPoint> mrPointList, boolean omitOdd) {
		// 处理MrPointList为空的特殊情况	  
		if (mrPointList.isEmpty()) {
			return;
		}
		// 判断逻辑在groupMrPointList里面的
		for (MrPoint mrPoint : mrPointList) {
			isComplete = generateMrPointList(mrPoint, groupMrPointList);
			if (isComplete == true) {
				locateTrainMrPointList(groupMrPointList, omitOdd);
				groupMrPointList.clear();
				// Restarts the buffer with the point that closed the previous group, as in
				// locateMrPointListGroup.
				generateMrPointList(mrPoint, groupMrPointList);
			}
		}
		// 处理剩余未完成的分组
		if (!groupMrPointList.isEmpty()) {
			locateTrainMrPointList(groupMrPointList, omitOdd);
			groupMrPointList.clear();
		}
	}
	
	/**
	 * 定位对轨迹集合进行处理 增加扭曲度 Z记录定位结果与定位前坐标的距离
	 * @param mrPointList 待处理点集合
	 * @param omitOdd 是否忽略弱场
	 */
	public void locateTrainMrPointList(List<MrPoint> mrPointList, boolean omitOdd) {
		if (mrPointList.isEmpty()) {
			return;
		}
		LocateType locType = LocateType.V2;
		// 定位方式判断
		if (sector == null || sector.getGridMap() == null || sector.getGridMap().isEmpty()) {
			locType = LocateType.V1;
		}
		// 记录定位前的坐标
		List<CoordinateXYZ> xyzList = new ArrayList<CoordinateXYZ>();
		// Each point's coordinate before locating is stored at its own index, so the loop below
		// can compare before and after.
		for (MrPoint mrPoint : mrPointList) {
			// isOmitOdds 是检测处理器的标准开关 如果开启 则所有判定为弱场且在室外的点 不预测位置
			if (isOmitOdds && isOdd(mrPoint) && (mrPoint.getScCell() == null || mrPoint.getScCell().getCoverageType() == null
					|| mrPoint.getScCell().getCoverageType() == CoverageType.OUTDOOR)) {
				xyzList.add(mrPoint.getXYZ());
				mrPoint.setXYZ(null);
				mrPoint.setLocatetType(locType);
			} else {
				xyzList.add(mrPoint.getXYZ());
				locator.locate(mrPoint, false);
				mrPoint.setLocatetType(locType);
			}
		}
		// This path always smooths, using the two-pass postprocess.
		postprocess(mrPointList);
		CoordinateXYZ referenceXYZ = null;
		CoordinateXYZ locatedXYZ = null;
		for (int i = 0; i < mrPointList.size(); i++) {
			MrPoint mr = mrPointList.get(i);
			referenceXYZ = xyzList.get(i);
			locatedXYZ = mrPointList.get(i).getXYZ();
			// 反向距离Z
			if (referenceXYZ != null && locatedXYZ != null) {
				// Z is set to getDistance between the smoothed position and the stored previous
				// coordinate.
				double distance = locatedXYZ.getDistance(referenceXYZ);
				mr.getXYZ().setZ(distance);
			} else if (locatedXYZ != null) {
				// −1 marks a point that has a new position but had no coordinate before. Points
				// left without a position get no Z.
				mr.getXYZ().setZ(-1);
			}
			mr.setLocatetType(locType);
		}
	}
	
	/**
	 * Single-pass variant built on averageFilterMrPointList. The window size is worked out as in
	 * the one-argument postprocess, and the boolean is not read.
	 */
	public void postprocess(List<MrPoint> mrPointList, boolean omitOdd) {
		if (mrPointList.isEmpty()) {
			return;
		}
		
		Cell scCell = mrPointList.get(0).getScCell();
		NetworkType nt = scCell != null ? scCell.getNetworkType() : NetworkType.LTE_TDD;
		// 平滑窗根据手动设置的参数设定
		int pointLength = filterLength;
		int timeLength = nt != null ? (nt.getMrInterval() * pointLength) : (5012 * pointLength);
		
		averageFilterMrPointList(mrPointList, pointLength, timeLength, true);
	}
	
	/**
	 * 判定非局部均值滤波 平滑点的平滑窗和权重列表(生成待平滑点前后置信度集合)
	 * @param reference
	 * @param start
	 * @param end
	 * @return
	 */
	public List<Double> createWeightList(List<MrPoint> mrPointList, int reference, int start, int end) {
		List<Double> weightList = new ArrayList<Double>();
		double sumWeight = 0.0D;
		long refTime = mrPointList.get(reference).getTimeStamp();
	    
	    // 设定当前加入平滑权重的值
	    for (int i = start; i <= end; i++) {
	      // 记录当前点
	      MrPoint mrPoint = mrPointList.get(i);
	      double confidence = getConfidence(mrPoint);
	      // Each weight is the time weight times the confidence factor, whatever the point's
	      // strength or coordinate.
	      double weight = generateWeight(mrPoint, refTime, confidence);
	      // 记录权重
	      weightList.add(weight);
	      // 记录本次叠加权重的总和
	      sumWeight += weight;
	    } 
	    // 归一化当前权重
	    int size = weightList.size();

	    for (int i = 0; i < size; i++) {
	      // Weights are divided by their sum, or by 1.0E-7 when the sum is at or below that, which
	      // scales tiny weights up rather than spreading them evenly.
	      weightList.set(i, weightList.get(i) / ((sumWeight > 1.0E-7D) ? sumWeight : 1.0E-7D));
	    }
	    
	    return weightList;
	}

}
