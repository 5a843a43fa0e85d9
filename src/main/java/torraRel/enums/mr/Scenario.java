/*
 * Classifies a list of measurement-report points, assumed to be in timestamp order, into one of
 * the Scenario constants. recognize is the entry point. It tests, in a fixed order, the share of
 * points on an indoor serving cell, the share with a strong indoor neighbour, and whether the
 * serving-cell ECI changes; if none of these holds it falls back to OUT_SLW. The helper tests
 * share one convention: 1 means yes, 0 means no and -1 means the data cannot decide. Every caller
 * compares a result with an explicit 1 or 0, so -1 never matches. The TA, AOA and RSRP spread
 * tests build per-list value counts or min/max ranges and compare them with fixed limits or with
 * RSRP-level limits from queryLevelThreshold. No method keeps state between calls, and main builds
 * a sample list and prints what recognize returns.
 */
package torraRel.enums.mr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import torraRel.bsparam.Cell;
import torraRel.bsparam.Checker;
import torraRel.bsparam.EarfcnPciUnitedKey;
import torraRel.common.TypeOperator;
import torraRel.enums.cell.CoverageType;
import torraRel.mrdata.MrPoint;

/**
 * 测量报告所属的测量场景
 */
public enum Scenario {
    /**
     * recognize can return IN_BY_IN, IN_BY_OUT, OUT_FAST or OUT_SLW, or null for an empty list.
     * recognizeByTaAoa and recognizeByRsrp yield only IN_BY_OUT, OUT_SLW or null. No method here
     * returns IN_NBR_IN.
     */
    IN_BY_IN,// 室内定点
    IN_NBR_IN, // 邻区往返
    IN_BY_OUT, // 窗户附近
    OUT_SLW,// 室外定点
    OUT_FAST;// 移动

    /**
     * 根据场强等级查询RSRP波动阈值
     * @param level 场强等级
     * @return 分级阈值
     */
    private static double queryLevelThreshold(double level){
        // The table is rebuilt on every call. Its keys are RSRP levels rounded to tens, and each
        // value is the spread limit that the RSRP tests compare a max-min swing against, with
        // weaker levels allowed wider swings.
        Map<Integer, Double> rsrpThresholdMap = new HashMap<>();
        rsrpThresholdMap.put(-40, 5.0);
        rsrpThresholdMap.put(-50, 5.0);
        rsrpThresholdMap.put(-60, 5.0);
        rsrpThresholdMap.put(-70, 5.0);
        rsrpThresholdMap.put(-80, 5.0);
        rsrpThresholdMap.put(-90, 10.0);
        rsrpThresholdMap.put(-100, 15.0);
        rsrpThresholdMap.put(-110, 20.0);
        rsrpThresholdMap.put(-120, 20.0);
        rsrpThresholdMap.put(-130, 20.0);
        rsrpThresholdMap.put(-140, 20.0);

        // The cast binds to level before the division, so the value is truncated toward zero and
        // then cut to a multiple of ten. For example, -95.5 becomes -95, then -9, then key -90
        // with limit 10.0, and -85 gives key -80 with limit 5.0. Levels above -40 or at -150 and
        // below produce keys missing from the table and fall back to 10.0; for instance -39.9
        // gives key -30 and -155 gives -150.
        int key = (int) level / 10 * 10;
        Double thresholdDouble = rsrpThresholdMap.get(key);
        return thresholdDouble == null ? 10.0 : thresholdDouble;
    }

    /**
     * Returns -1 for an empty list; otherwise only the first point's timestamp decides. The result
     * is 0 when TypeOperator.getHours yields an hour from 6 up to 21, and 1 for any other hour.
     * recognize does not consult it.
     */
    public static int isInDeepNight(List<MrPoint> mrPointList) {
        if (mrPointList.isEmpty()) {
            return -1;
        }

        long time = mrPointList.get(0).getTimeStamp();
        int hour = TypeOperator.getHours(time);

        return (hour < 22 && hour >=6) ? 0 : 1;
    }

    /**
     * 测量数据场景识别入口
     * @param mrPointList MR点集合
     */
    public static Scenario recognize(List<MrPoint> mrPointList) {
        // An empty list yields null rather than a Scenario, so callers must handle null.
        if (mrPointList.isEmpty()) {
            return null;
        }

        // The tests run in this order and the first one returning exactly 1 wins; an undecidable
        // -1 falls through just like 0. With 0.2, more than 20% of the points whose serving cell
        // has a known coverage type must be INDOOR.
        if (isIndoorServCell(mrPointList, 0.2) == 1) {
            return Scenario.IN_BY_IN;
        }

        // -100 is the neighbour RSRP that must be strictly exceeded, and 0.1 is the share of
        // counted points that must hold such an indoor neighbour.
        if (isIndoorNbrCell(mrPointList, -100, 0.1) == 1) {
            return Scenario.IN_BY_OUT;
        }

        // A single-point list gets -1 here, so like a list with an unchanged serving cell it ends
        // as OUT_SLW.
        if (isServCellChanged(mrPointList) == 1) {
            return Scenario.OUT_FAST;
        }

        return Scenario.OUT_SLW;
    }

    /**
     * 根据TA变化情况筛选高速场景
     * @param mrPointList MR点集合
     * @param time 时长阈值
     */
    private static Scenario recognizeByTa(List<MrPoint> mrPointList, int time, double minTaChanged) {
        // 0.1 is the minor-TA share passed to isTaBigChanged. Only a clear 1 maps to OUT_FAST;
        // both 0 and -1 give null.
        int isTaBigChanged = isTaBigChanged(mrPointList, time, minTaChanged, 0.1);
        if (isTaBigChanged == 1) {
            return Scenario.OUT_FAST;
        }

        return null;
    }

    /**
     * 根据TA和AOA波动情况筛选场景
     * @param mrPointList MR点集合
     * @param time 时长阈值
     * @param isLowerRsrp 是否小场强
     */
    private static Scenario recognizeByTaAoa(List<MrPoint> mrPointList, int time, double minTaChanged,double minAoaChanged, boolean isLowerRsrp) {
        Scenario scenario;

        // Both tests use a 0.1 minor-value share. isStill requires both to return exactly 0, so a
        // -1 from either one, caused by a short span or no assigned values, makes the result null.
        int isTaBigChanged = isTaBigChanged(mrPointList, time, minTaChanged,0.1);
        int isAoaBigChanged = isAoaBigChanged(mrPointList, time, minAoaChanged,0.1);
        boolean isStill = isTaBigChanged == 0 && isAoaBigChanged == 0;

        // When the list is still, the caller's low-signal flag alone chooses between IN_BY_OUT and
        // OUT_SLW; any movement gives null.
        if (isLowerRsrp && isStill) {
            scenario = Scenario.IN_BY_OUT;
        } else if (!isLowerRsrp && isStill) {
            scenario = Scenario.OUT_SLW;
        } else {
            scenario = null;
        }
        return scenario;
    }

    /**
     * 根据测量报告的服小区RSRP和邻区RSRP波动情况筛选场景
     * @param mrPointList MR点集合
     * @param time 时长阈值
     * @param isLowerRsrp 是否为小场强
     * @return 场景类型
     */
    private static Scenario recognizeByRsrp(List<MrPoint> mrPointList, int time, boolean isLowerRsrp) {
        Scenario scenario;
        // isStill stays -1 when neither rule below matches, for example when serving RSRP returns
        // 0 and neighbour RSRP returns -1. That case ends in null, just like movement.
        int isStill = -1;
        int isServRsrpBigChanged = isServRsrpBigChanged(mrPointList, time);
        int isnbrRsrpBigChanged = isNbrRsrpBigChanged(mrPointList, time);
        if (isServRsrpBigChanged == 0 && isnbrRsrpBigChanged == 0) {
            isStill = 1;
        } else if (isServRsrpBigChanged == 1 || isnbrRsrpBigChanged == 1) {
            isStill = 0;
        }
        if (isLowerRsrp && isStill == 1) {
            scenario = Scenario.IN_BY_OUT;
        } else if (!isLowerRsrp && isStill == 1) {
             scenario = Scenario.OUT_SLW;
        } else {
            scenario = null;
        }

        return scenario;
    }

    /**
     * 传入测量报告中服小区RSRP和邻小区RSRP，判断是否存在RSRP变化剧烈的情况
     * 若服小区或邻小区变化剧烈，则视为RSRP变化剧烈
     * @param mrPointList       测量报告列表
     * @param time              时长阈值
     * @return                  若RSRP变化剧烈，返回1，若均不剧烈返回0，否则返回-1
     */
    private static int isRsrpBigChanged(List<MrPoint> mrPointList, int time) {
        int isRsrpBigChanged = -1;
        int isServRsrpBigChanged = isServRsrpBigChanged(mrPointList, time);
        int isnbrRsrpBigChanged = isNbrRsrpBigChanged(mrPointList, time);
        // A 1 from either side wins even if the other side is -1, so serving 1 with neighbour -1
        // gives 1. A result of 0 needs both sides to be 0, and any other mix stays -1.
        if (isServRsrpBigChanged == 1 || isnbrRsrpBigChanged == 1) {
            isRsrpBigChanged = 1;
        } else if(isServRsrpBigChanged == 0 && isnbrRsrpBigChanged == 0) {
            isRsrpBigChanged = 0;
        }

        return isRsrpBigChanged;
    }

    /**
     * 传入一组密集测量报告，判断是否为室内点
     * 服小区覆盖类型为INDOOR的点占比超过给定阈值时返回1，否则返回0
     * 若无法确定覆盖类型，返回-1
     * @param mrPointList 测量报告集合
     */
    public static int isIndoorServCell(List<MrPoint> mrPointList, double threshold) {
        int size = mrPointList.size();
        if (size < 1) {
            return -1;
        }
        // Both counts cover only points with a non-null coverage type, since INDOOR is itself
        // non-null; points with an unknown type drop out of both. For example, 3 INDOOR, 5 OUTDOOR
        // and 2 null give 3/8 = 0.375, which is above 0.2, so the result is 1.
        int inCount = 0;
        int totalCount = 0;

        for (MrPoint mrPoint : mrPointList) {
            // Every point must carry a serving cell, because its coverage type is read without a
            // null check on the cell.
            Cell scCell = mrPoint.getScCell();
            CoverageType coverageType = scCell.getCoverageType();

            if (coverageType == CoverageType.INDOOR) {
                inCount++;
            }

            if (coverageType != null) {
                totalCount++;
            }
        }

        if (totalCount != 0) {
            // The comparison is strict, so a share exactly equal to threshold returns 0.
            if ((double) inCount / totalCount > threshold) {
                return 1;
            }
        } else {
            return -1;
        }

        return 0;
    }

    /**
     * 传入一组密集测量报告，判断是否存在RSRP超过给定阈值的室内邻小区
     * 存在此类邻小区的点占比超过给定比例时返回1，否则返回0
     * 若测量报告数据量不足，则返回-1
     * @param mrPointList 测量报告集合
     */
    public static int isIndoorNbrCell(List<MrPoint> mrPointList, double threshold, double ratio) {
        int size = mrPointList.size();
        if (size < 1) {
            return -1;
        }
        int inCount = 0;
        int totalCount = 0;

        // Neighbour cells and their RSRPs are paired by index, so ncRsrpList must be at least as
        // long as the cell list; any extra RSRP entries are ignored.
        for (MrPoint mrPoint : mrPointList) {
            List<Cell> nbrCellList = mrPoint.getNcCellList();
            List<Double> ncRsrpList = mrPoint.getNcRsrpList();
            Cell nbrCell;
            CoverageType coverageType = null;
            double rsrp;
            int ncCells = nbrCellList.size();

            // The scan stops at the first INDOOR neighbour whose RSRP is strictly above threshold,
            // so each point adds at most one to inCount.
            for (int i = 0; i < ncCells; i++) {
                nbrCell = nbrCellList.get(i);
                coverageType = nbrCell.getCoverageType();
                rsrp = ncRsrpList.get(i);
                if (coverageType == CoverageType.INDOOR && rsrp > threshold) {
                    inCount++;
                    break;
                }
            }

            // coverageType holds the type of the last neighbour inspected: INDOOR after a break,
            // otherwise the type of the last neighbour in the list. A point enters totalCount only
            // when that type is non-null. A point with no neighbours, or whose last inspected
            // neighbour has no type, is therefore left out of both counts.
            if (coverageType != null) {
                totalCount++;
            }
        }

        if (totalCount != 0) {
            if ((double) inCount / totalCount > ratio) {
                return 1;
            }
        } else {
            return -1;
        }

        return 0;
    }


    /**
     * 判断一组测量报告的服小区是否存在切换
     * @param mrPointList 测量报告列表
     * @return  若存在小区切换则返回1，不存在返回0，测量报告数量不够则返回-1
     */
    public static int isServCellChanged(List<MrPoint> mrPointList) {
        int size = mrPointList.size();
        // Fewer than two points give -1, because no change can be seen in a single report.
        if (size <= 1) {
            return -1;
        }
        long eci;
        // preEci is taken from the first point and never updated, so every point is compared with
        // the first one, including the first point against itself. The first differing ECI returns
        // 1 at once.
        long preEci = mrPointList.get(0).getScCell().getEci();

        for (MrPoint mrPoint : mrPointList) {
            eci = mrPoint.getScCell().getEci();
            if (preEci != eci) {
                return 1;
            }
        }

        return 0;
    }

    /**
     * 筛选TA波动剧烈的场景
     * @param mrPointList MR点集合
     * @param time 时长阈值
     * @return 若为TA剧烈波动，返回1，若不剧烈波动返回0，无法判定时返回-1
     */
    private static int isTaBigChanged(List<MrPoint> mrPointList, int time, double threshold, double ratio) {
        int isBigChanged = -1;
        double ta;
        int size = mrPointList.size();
        if (size <= 1) {
            return isBigChanged;
        }
        // Because the list is taken as time-ordered, duration is the last timestamp minus the
        // first, cast to int, in whatever unit the timestamps use.
        int duration  = (int)(mrPointList.get(size - 1).getTimeStamp() - mrPointList.get(0).getTimeStamp());
        // Builds a histogram of assigned TA values keyed by the exact double value, so values that
        // differ only slightly land in separate buckets.
        Map<Double, Integer> countMap = new HashMap<>();
        for (MrPoint mrPoint : mrPointList) {
            ta = mrPoint.getLteScTadv();
            if (Checker.isAssigned(ta)) {
                Integer count = countMap.get(ta);
                if (count != null) {
                    countMap.put(ta, count + 1);
                } else {
                    countMap.put(ta, 1);
                }
            }
        }
        // With no assigned TA the map is empty, and getMajorKey returns negative infinity, which
        // is then passed to Checker.isAssigned.
        double majorTa = getMajorKey(countMap);
        int minorTaCount = 0;
        int totalTaCount = 0;
        
        if (Checker.isAssigned(majorTa)) {
            for (Map.Entry<Double, Integer> entry: countMap.entrySet()) {
                // The 0.001 margin makes a distance equal to threshold count as minor. Take
                // threshold 2 and ratio 0.1 with counts {3:6, 4:3, 5:1}: the major TA is 3 and
                // only TA 5, at distance 2, is minor. Then 1/10 = 0.1 is not above 0.1, so the
                // result is 0 if duration exceeds time and -1 otherwise.
                if (Math.abs(entry.getKey() - majorTa) > threshold - 0.001)  {
                    minorTaCount += entry.getValue();
                }
                totalTaCount += entry.getValue();

            }

            double minor2TotalRadio = (double)minorTaCount / (double)totalTaCount;
            // A big change needs no minimum duration, but the steady answer 0 is given only once
            // the span exceeds time; a short steady list stays -1.
            if (minor2TotalRadio > ratio) {
                isBigChanged = 1;
            } else if (duration > time) {
                isBigChanged = 0;
            }
        }

        return isBigChanged;
    }

    /**
     * 算取并获取统计最多的主要键
     * @param countMap 统计出每个键值的个数
     * @return 统计最多的键
     */
    private static double getMajorKey(Map<Double, Integer> countMap){
        // Strict > keeps the first key reached among equal counts, and HashMap iteration order is
        // not fixed, so a tie may resolve to any of the tied keys. An empty map returns negative
        // infinity.
        int maxCount = 0;
        double value = Double.NEGATIVE_INFINITY;
        for (Map.Entry<Double, Integer> entry: countMap.entrySet()) {
            if (entry.getValue() > maxCount) {
                maxCount = entry.getValue();
                value = entry.getKey();
            }
        }

        return value;
    }

    /**
     * 筛选AOA波动剧烈的场景
     * @param mrPointList MR点集合
     * @param time 时长阈值
     * @return 若为AOA剧烈波动，返回1，若不剧烈波动返回0，无法判定时返回-1
     */
    private static int isAoaBigChanged(List<MrPoint> mrPointList, int time, double threshold, double ratio) {
        int isBigChanged = -1;
        double aoa;
        int size = mrPointList.size();
        if (size <= 1) {
            return isBigChanged;
        }

        // Unlike the TA test, duration gates everything here: a span not longer than time returns
        // -1 before any AOA is read.
        int duration  = (int)(mrPointList.get(size - 1).getTimeStamp() - mrPointList.get(0).getTimeStamp());
        if (duration > time) {
            Map<Double, Integer> countMap = new HashMap<>();
            for (MrPoint mrPoint : mrPointList) {
                aoa = mrPoint.getLteScAoa();
                if (Checker.isAssigned(aoa)) {
                    Integer count = countMap.get(aoa);
                    if (count != null) {
                        countMap.put(aoa, count + 1);
                    } else {
                        countMap.put(aoa, 1);
                    }
                }
            }
            double majorAoa = getMajorKey(countMap);
            int minorAoaCount = 0;
            int totalAoaCount = 0;

            if (Checker.isAssigned(majorAoa)) {
                for (Map.Entry<Double, Integer> entry: countMap.entrySet()) {
                    // The distance is whatever MrPoint.smallerDIF computes for the two angles. The
                    // comparison is strict, with no 0.001 margin, unlike isTaBigChanged.
                    if (MrPoint.smallerDIF(entry.getKey(), majorAoa) > threshold)  {
                        minorAoaCount += entry.getValue();
                    }
                    totalAoaCount += entry.getValue();
                }

                double minor2TotalRadio = (double)minorAoaCount / (double)totalAoaCount;

                // Once a major AOA exists, this branch returns only 0 or 1. With ratio 0.1, more
                // than one in ten assigned AOA samples must lie far from the major value to give
                // 1.
                if (minor2TotalRadio > ratio) {
                    isBigChanged = 1;
                } else {
                    isBigChanged = 0;
                }
                return isBigChanged;
            }
        }

        return isBigChanged;
    }

    /**
     * 区分室内定点和邻小区切换
     * @param mrPointList MR点集合
     * @param time 时间阈值
     * @param threshold RSRP阈值
     * @return 时长不足返回-1，否则返回室内邻小区判定结果
     */
    public int recognizeInNbrIn(List<MrPoint> mrPointList, int time, double threshold, double ratio) {

        // The list must be non-empty, because the first and last elements are read without a size
        // check. This is an instance method, so it needs a Scenario constant to be called on,
        // although it reads no state of that constant.
        int size = mrPointList.size();

        int duration = (int)(mrPointList.get(size - 1).getTimeStamp() - mrPointList.get(0).getTimeStamp());
        // A span exactly equal to time is accepted and only a shorter one gives -1; after that,
        // the indoor-neighbour share test decides.
        if (duration < time) {
            return -1;
        }

        int isIndoorNbrCell = isIndoorNbrCell(mrPointList, threshold, ratio);

        return isIndoorNbrCell;
    }

    /**
     * 计算平均服小区RSRP
     */
    private static double calculateMeanServRsrp(List<MrPoint> mrPointList) {
        double meanServRsrp;
        double rsrp;
        double sumRsrp = 0;
        int count = 0;

        // Only assigned serving RSRPs enter the mean. For example, -80, -90 and one unassigned
        // value give -85; with none assigned the result is negative infinity.
        for (MrPoint mrPoint : mrPointList) {
            rsrp = mrPoint.getScRsrp();
            if (Checker.isAssigned(rsrp)) {
                sumRsrp += mrPoint.getScRsrp();
                count++;
            }
        }

        if (count != 0) {
            meanServRsrp = sumRsrp / count;
        } else {
            meanServRsrp = Double.NEGATIVE_INFINITY;
        }

        return meanServRsrp;
    }

    /**
     * 计算平均TA
     */
    private static double calculateMeanTa(List<MrPoint> mrPointList) {
        double meanTa;
        double rsrp;
        double sumTa = 0;
        int count = 0;

        // A point contributes its TA when its serving RSRP is assigned, and the TA value is added
        // as read. No assigned RSRP gives negative infinity.
        for (MrPoint mrPoint : mrPointList) {
            rsrp = mrPoint.getScRsrp();
            if (Checker.isAssigned(rsrp)) {
                sumTa += mrPoint.getLteScTadv();
                count++;
            }
        }

        if (count != 0) {
            meanTa = sumTa / count;
        } else {
            meanTa = Double.NEGATIVE_INFINITY;
        }

        return meanTa;
    }

    /**
     * 筛选服小区RSRP波动剧烈的场景
     * @param mrPointList 测量报告列表
     * @param time 时长阈值
     * @return 若RSRP变化剧烈返回1，若不剧烈返回0，若无法确定返回-1
     */
    private static int isServRsrpBigChanged(List<MrPoint> mrPointList, int time) {
        int size = mrPointList.size();
        if (size <= 1) {
            return -1;
        }
        // -1 covers both too few points and a span shorter than time; a span equal to time is
        // evaluated.
        int duration = (int)(mrPointList.get(size - 1).getTimeStamp() - mrPointList.get(0).getTimeStamp());
        if (duration < time) {
            return -1;
        }
        double rsrp;
        double minRsrp = Double.POSITIVE_INFINITY;
        double maxRsrp = Double.NEGATIVE_INFINITY;
        for (MrPoint mrPoint : mrPointList) {
            rsrp = mrPoint.getScRsrp();
            if (Checker.isAssigned(rsrp) && minRsrp > rsrp) {
                minRsrp = rsrp;
            }

            if (Checker.isAssigned(rsrp) && maxRsrp < rsrp) {
                maxRsrp = rsrp;
            }

        }
        // With no assigned RSRP, maxRsrp stays negative infinity before the Checker.isAssigned
        // test. If Checker.equals finds max and min equal, the result is -1 rather than 0. The
        // limit comes from the strongest value: a swing from -85 to -92 uses the -80 limit 5.0,
        // and 7 > 4.999 gives 1, while -95 to -102 uses the -90 limit 10.0 and gives 0.
        if (Checker.isAssigned(maxRsrp) && !Checker.equals(maxRsrp, minRsrp)) {
            double threshold = queryLevelThreshold(maxRsrp);
            if (maxRsrp - minRsrp > threshold - 0.001) {
                return 1;
            } else {
                return 0;
            }
        }
        return -1;
    }

    /**
     * 筛选存在邻小区RSRP波动剧烈的场景
     * @param mrPointList 测量报告列表
     * @param time 时长阈值
     * @return 若存在邻区RSRP波动剧烈，返回1，若不存在返回0，若无法确定返回-1
     */
    private static int isNbrRsrpBigChanged(List<MrPoint> mrPointList, int time) {
        int size = mrPointList.size();
        if (size <= 1) {
            return -1;
        }
        int duration = (int)(mrPointList.get(size - 1).getTimeStamp() - mrPointList.get(0).getTimeStamp());
        if (duration < time) {
            return -1;
        }

        // Three maps track, for each neighbour identified by EARFCN and PCI, the lowest assigned
        // RSRP, the highest assigned RSRP and the number of assigned samples.
        Map<EarfcnPciUnitedKey, Double> minRsrpMap = new HashMap<>();
        Map<EarfcnPciUnitedKey, Double> maxRsrpMap = new HashMap<>();
        Map<EarfcnPciUnitedKey, Integer> countMap = new HashMap<>();

        double rsrp;
        Cell cell;
        int nbrNumber;
        Integer countInteger;
        Double minRsrpDouble;
        Double maxRsrpDouble;
        // One mutable key object is reused for every lookup, and each put stores a clone of it. A
        // key mutated after insertion would sit in the wrong hash bucket. Lookups through the
        // reused key rely on EarfcnPciUnitedKey's equals and hashCode.
        EarfcnPciUnitedKey earfcnPciUnitedKey = new EarfcnPciUnitedKey();

        for (MrPoint mrPoint : mrPointList) {
            List<Double> rsrpList = mrPoint.getNcRsrpList();
            List<Cell> cellList = mrPoint.getNcCellList();

            nbrNumber = cellList.size();
            for (int j = 0; j < nbrNumber; j++) {
                rsrp = rsrpList.get(j);
                if (Checker.isAssigned(rsrp)) {
                    cell = cellList.get(j);
                    earfcnPciUnitedKey.setEarfcn(cell.getEarfcn());
                    earfcnPciUnitedKey.setPci(cell.getPci());

                    minRsrpDouble = minRsrpMap.get(earfcnPciUnitedKey);
                    if (minRsrpDouble == null || rsrp < minRsrpDouble) {
                        minRsrpMap.put((EarfcnPciUnitedKey) earfcnPciUnitedKey.clone(), rsrp);
                    }

                    maxRsrpDouble = maxRsrpMap.get(earfcnPciUnitedKey);
                    if (maxRsrpDouble == null || rsrp > maxRsrpDouble) {
                        maxRsrpMap.put((EarfcnPciUnitedKey) earfcnPciUnitedKey.clone(), rsrp);
                    }

                    int count;
                    countInteger = countMap.get(earfcnPciUnitedKey);
                    if (countInteger != null) {
                        count = countInteger;
                    } else {
                        count = 0;
                    }
                    // The pre-increment stores the updated count, so a neighbour's first assigned
                    // sample is recorded as 1.
                    countMap.put((EarfcnPciUnitedKey) earfcnPciUnitedKey.clone(), ++count);
                }
            }
        }

        double maxRsrp;
        double minRsrp;
        double threshold;
        int validCount = 0;

        for (Map.Entry<EarfcnPciUnitedKey, Integer> entry : countMap.entrySet()) {
           int count = entry.getValue();
           // Only neighbours with three or more assigned samples are judged. Any one whose spread
           // strictly exceeds its level limit returns 1 at once. For example, samples -95, -100
           // and -108 give max -95, a limit of 10.0 from level -90 and a spread of 13, so the
           // result is 1.
           if (count > 2) {
               maxRsrp = maxRsrpMap.get(entry.getKey());
               minRsrp = minRsrpMap.get(entry.getKey());
               threshold = queryLevelThreshold(maxRsrp);
               if (maxRsrp - minRsrp > threshold) {
                   return 1;
               } else {
                   validCount++;
               }
           }
        }

        // 0 needs at least one neighbour judged steady; if no neighbour had three samples, the
        // answer is -1.
        return (validCount > 0) ? 0 : -1;
    }

    /**
     * 统计出现在邻区前N的场景点个数，并且服小区RSRP高于邻小区RSRP的点个数，若超过给定阈值，返回1，否则返回0，若总点数不够则返回-1
     */
    public static int isServRsrpInTopN(List<MrPoint> mrPointList, int number, double threshold) {
        // number is an ordinal starting from 1: the check reads the neighbour at index number - 1,
        // so number must be at least 1.
        int size = mrPointList.size();
        if (size <= 1) {
            return -1;
        }
        int inCount = 0;
        int totalCount = 0;
        double servRsrp;
        double nbrRsrp;

        for (MrPoint mrPoint : mrPointList) {
            int nbrNumber = mrPoint.getNcCellList().size();
            // A point listing fewer than number neighbours counts as having its serving cell
            // within the top N. Otherwise, with number 3, serving -90 against a third neighbour of
            // -95 counts in, -100 against -95 counts out, and a tie counts in.
            if (nbrNumber < number) {
                inCount++;
                totalCount++;
                continue;
            }

            servRsrp = mrPoint.getScRsrp();
            nbrRsrp = mrPoint.getNcRsrpList().get(number - 1);
            // Points where either RSRP is unassigned change neither count. If every point is
            // dropped this way, the result is -1.
            if (Checker.isAssigned(servRsrp) && Checker.isAssigned(nbrRsrp)) {
                if (servRsrp - nbrRsrp >= 0) {
                    inCount++;
                }
                totalCount++;
            }
        }


        if (totalCount != 0) {
            if ((double)inCount / totalCount > threshold) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return -1;
        }
    }


    /**
     * 判断在两条测量报告中，是否能至少确定两个小区之间的场强大小
     * 若能找到，则判断这两个小区之间的场强大小，若两个小区位于一条测量报告中而场强相同，则认为两状态不一致
     * 若能找到且两个小区的场强状态不一致，则返回-1
     * 若能找到且两个小区的场强状态一致，则返回1
     * 若无法确保一定能确定场强大小关系，则返回0
     * @param firstMrPoint      第一条测量报告
     * @param secondMrPoint     第二条测量报告
     * @return                  判断状态
     */

    public static int compareTopNCells(MrPoint firstMrPoint, MrPoint secondMrPoint, int number) {
        int beforeNcCells = firstMrPoint.getNcCellList().size();
        double beforeScRsrp = firstMrPoint.getScRsrp();
        List<Cell> beforeNcCellList = firstMrPoint.getNcCellList();
        List<Double> beforeNcRsrpList = firstMrPoint.getNcRsrpList();
        int afterNcCells = secondMrPoint.getNcCellList().size();
        List<Cell> afterNcCellList = secondMrPoint.getNcCellList();
        double afterScRsrp = secondMrPoint.getScRsrp();
        List<Double> afterNcRsrpList = secondMrPoint.getNcRsrpList();

        // If either point has fewer than number - 1 neighbours, the result is 0, meaning the order
        // cannot be settled. A point with exactly number - 1 neighbours is still compared over
        // those positions.
        if (beforeNcCells < number - 1 || afterNcCells < number - 1) {
            return 0;
        }

        // Only positions present in both neighbour lists and below number are compared.
        int nbrNumber = Math.min(Math.min(beforeNcCells, afterNcCells),number);
        boolean isFirstServLarge;
        boolean isSecondServLarge;
        for (int i = 0; i < nbrNumber; i++) {
            // A serving RSRP equal to the neighbour's counts as not larger. The first position
            // where the two points disagree on serving-versus-neighbour order gives -1. If they
            // agree that the serving cell is weaker at position number - 1, on the same neighbour
            // ECI, the result is 1 early. A different neighbour ECI at the same position gives -1.
            isFirstServLarge = (beforeScRsrp > beforeNcRsrpList.get(i));
            isSecondServLarge = (afterScRsrp > afterNcRsrpList.get(i));
            if (isFirstServLarge != isSecondServLarge) {
                return -1;
            } else if (isFirstServLarge == isSecondServLarge && !isFirstServLarge && i == number - 1 && beforeNcCellList.get(i).getEci() == afterNcCellList.get(i).getEci()){
                return 1;
            }  else if (beforeNcCellList.get(i).getEci() != afterNcCellList.get(i).getEci()) {
                return -1;
            }
        }

        // Reaching the end means every compared position matched in both order and ECI. Take
        // number 2, with the first point's serving -80 over A -85 and B -90, and the second
        // point's serving -82 over A -86 and B -95: both positions agree and the result is 1. With
        // C in place of A in the second point, position 0 returns -1.
        return 1;
    }

    public static void main(String[] args) {
        // Builds six points in one list and prints the scenario recognize returns. The builders
        // scCell, ncCell, rsrpList and cellList are mutated between points, so each one is cloned
        // when it is attached to a point.
        List<MrPoint> mrPointList = new ArrayList<>();
        Cell scCell = new Cell();
        scCell.setEci(120000L);
        scCell.setCoverageType(CoverageType.OUTDOOR);
        ArrayList<Double> rsrpList = new ArrayList<>();
        rsrpList.add(-100.0);
        rsrpList.add(-130.0);
        rsrpList.add(-150.0);

        rsrpList.add(-160.0);
        rsrpList.add(-170.0);

        ArrayList<Cell> cellList = new ArrayList<>();
        Cell ncCell = new Cell();
        ncCell.setEci(2300L);
        cellList.add((Cell) (ncCell.clone()));
        ncCell.setEci(3300L);
        cellList.add((Cell) (ncCell.clone()));
        ncCell.setEci(4300L);
        cellList.add((Cell) (ncCell.clone()));
        ncCell.setEci(5300L);
        cellList.add((Cell) (ncCell.clone()));
        // Nothing resets ncCell's type after this, so every neighbour cell built later is cloned
        // from an INDOOR builder.
        ncCell.setCoverageType(CoverageType.INDOOR);
        ncCell.setEci(6300L);
        cellList.add((Cell) (ncCell.clone()));

        MrPoint mrPoint = new MrPoint();
        mrPoint.setScRsrp(-160);
        mrPoint.setLteScAoa(700);
        mrPoint.setLteScTadv(3);
        mrPoint.setScCell((Cell) (scCell.clone()));
        mrPoint.setNcRsrpList((ArrayList<Double>) (rsrpList.clone()));
        mrPoint.setNcCellList((ArrayList<Cell>) (cellList.clone()));
        // Only the first point has timestamp 0; all later points use 80000000, which is the span
        // between the first and last points.
        mrPoint.setTimeStamp(0);

        mrPointList.add((MrPoint) (mrPoint.clone()));

        // From the second point on, the first neighbour RSRP is -70. That is above the -100 limit
        // recognize passes to isIndoorNbrCell, and those neighbours come from the INDOOR builder.
        rsrpList.clear();
        rsrpList.add(-70.0);
        rsrpList.add(-80.0);
        rsrpList.add(-90.0);
        rsrpList.add(-90.0);
        rsrpList.add(-90.0);
        cellList.clear();
        ncCell.setEci(2300L);
        cellList.add((Cell) (ncCell.clone()));
        ncCell.setEci(3300L);
        cellList.add((Cell) (ncCell.clone()));
        ncCell.setEci(4300L);
        cellList.add((Cell) (ncCell.clone()));
        ncCell.setEci(5300L);
        cellList.add((Cell) (ncCell.clone()));
        ncCell.setCoverageType(CoverageType.INDOOR);
        ncCell.setEci(6300L);
        cellList.add((Cell) (ncCell.clone()));

        mrPoint.setScRsrp(-160);
        mrPoint.setLteScAoa(5);
        mrPoint.setLteScTadv(5);
        mrPoint.setScCell((Cell) (scCell.clone()));
        mrPoint.setNcRsrpList((ArrayList<Double>) (rsrpList.clone()));
        mrPoint.setNcCellList((ArrayList<Cell>) (cellList.clone()));
        mrPoint.setTimeStamp(80000000);
        mrPointList.add((MrPoint) (mrPoint.clone()));

        rsrpList.clear();
        rsrpList.add(-70.0);
        rsrpList.add(-80.0);
        rsrpList.add(-90.0);

        rsrpList.add(-90.0);
        rsrpList.add(-90.0);

        cellList.clear();
        ncCell.setEci(2300L);
        cellList.add((Cell) (ncCell.clone()));
        ncCell.setEci(3300L);
        cellList.add((Cell) (ncCell.clone()));
        ncCell.setEci(4300L);
        cellList.add((Cell) (ncCell.clone()));
        ncCell.setEci(5300L);
        cellList.add((Cell) (ncCell.clone()));
        ncCell.setEci(6300L);
        ncCell.setCoverageType(CoverageType.INDOOR);
        cellList.add((Cell) (ncCell.clone()));

        mrPoint.setScRsrp(-160);
        mrPoint.setLteScAoa(712);
        mrPoint.setScCell((Cell) (scCell.clone()));
        mrPoint.setNcRsrpList((ArrayList<Double>) (rsrpList.clone()));
        mrPoint.setNcCellList((ArrayList<Cell>) (cellList.clone()));
        mrPoint.setTimeStamp(80000000);
        mrPointList.add((MrPoint) (mrPoint.clone()));

        rsrpList.clear();
        rsrpList.add(-70.0);
        rsrpList.add(-80.0);
        rsrpList.add(-90.0);

        rsrpList.add(-90.0);
        rsrpList.add(-90.0);

        cellList.clear();
        ncCell.setEci(2300L);
        cellList.add((Cell) (ncCell.clone()));
        ncCell.setEci(3300L);
        cellList.add((Cell) (ncCell.clone()));
        ncCell.setEci(4300L);
        cellList.add((Cell) (ncCell.clone()));
        ncCell.setEci(5300L);
        cellList.add((Cell) (ncCell.clone()));
        ncCell.setEci(6300L);
        ncCell.setCoverageType(CoverageType.INDOOR);
        cellList.add((Cell) (ncCell.clone()));

        mrPoint.setScRsrp(-160);
        mrPoint.setLteScAoa(15);
        mrPoint.setScCell((Cell) (scCell.clone()));
        mrPoint.setNcRsrpList((ArrayList<Double>) (rsrpList.clone()));
        mrPoint.setNcCellList((ArrayList<Cell>) (cellList.clone()));
        mrPoint.setTimeStamp(80000000);
        mrPointList.add((MrPoint) (mrPoint.clone()));






        rsrpList.clear();
        rsrpList.add(-70.0);
        rsrpList.add(-80.0);
        rsrpList.add(-90.0);

        rsrpList.add(-90.0);
        rsrpList.add(-90.0);

        cellList.clear();
        ncCell.setEci(2300L);
        cellList.add((Cell) (ncCell.clone()));
        ncCell.setEci(3300L);
        cellList.add((Cell) (ncCell.clone()));
        // This point gets three neighbour cells against five RSRP values, since 4300 is added only
        // after the type is set. Every check loops over the cell list, so the last two RSRPs are
        // not read.
        ncCell.setEci(4300L);

        ncCell.setCoverageType(CoverageType.INDOOR);
        cellList.add((Cell) (ncCell.clone()));

        ncCell.setCoverageType(CoverageType.INDOOR);

        // The serving RSRP differs from the -160 used elsewhere, but none of the tests recognize
        // runs reads serving RSRP.
        mrPoint.setScRsrp(-600);
        mrPoint.setLteScAoa(5);
        mrPoint.setScCell((Cell) (scCell.clone()));
        mrPoint.setNcRsrpList((ArrayList<Double>) (rsrpList.clone()));
        mrPoint.setNcCellList((ArrayList<Cell>) (cellList.clone()));
        mrPoint.setTimeStamp(80000000);
        mrPointList.add((MrPoint) (mrPoint.clone()));



        rsrpList.clear();
        rsrpList.add(-70.0);
        rsrpList.add(-80.0);
        rsrpList.add(-90.0);
        rsrpList.add(-90.0);
        rsrpList.add(-90.0);
        cellList.clear();
        ncCell.setEci(2300L);
        cellList.add((Cell) (ncCell.clone()));
        ncCell.setEci(3300L);
        cellList.add((Cell) (ncCell.clone()));
        ncCell.setEci(4300L);
        cellList.add((Cell) (ncCell.clone()));
        ncCell.setEci(5300L);
        ncCell.setCoverageType(CoverageType.INDOOR);
        cellList.add((Cell) (ncCell.clone()));
        ncCell.setEci(6300L);

        cellList.add((Cell) (ncCell.clone()));

        mrPoint.setScRsrp(-160);
        // This point's AOA is negative infinity; recognize does not read AOA either.
        mrPoint.setLteScAoa(Double.NEGATIVE_INFINITY);
        // The builder's serving cell becomes ECI 5300 and INDOOR for the last point only. The
        // serving ECI then differs from the first point's, and one of six points is on an indoor
        // serving cell; 1/6 is not above 0.2, so the indoor-serving test alone does not decide.
        scCell.setEci(5300L);

        scCell.setCoverageType(CoverageType.INDOOR);
        mrPoint.setScCell((Cell) (scCell.clone()));
        mrPoint.setNcRsrpList((ArrayList<Double>) (rsrpList.clone()));
        mrPoint.setNcCellList((ArrayList<Cell>) (cellList.clone()));
        mrPoint.setTimeStamp(80000000);
        mrPointList.add((MrPoint) (mrPoint.clone()));

        // isIndoorServCell runs first, then isIndoorNbrCell with -100 and 0.1. The serving-cell
        // change is considered only if both of these fail.
        Scenario a = Scenario.recognize(mrPointList);

        System.out.println(a);

    }
}
