/*
 * Fingerprint matching against a map of grids. Each match call clears the best-so-far state,
 * scores every grid with Grid.match using the point's fingerprint map, serving TA and serving ECI,
 * and keeps the lowest score. The result is the winning grid key's x and y. If no grid wins, the
 * serving cell's position is returned instead. bestGrid and bestDistance live on the instance and
 * are rewritten during each call.
 */
package torraRel.algrithm.matcher.impl;

import java.util.Map;

import torraRel.algrithm.Grid;
import torraRel.algrithm.GridKey;
import torraRel.algrithm.matcher.Matcher;
import torraRel.coordinate.CoordinateXYZ;
import torraRel.enums.MatchType;
import torraRel.mrdata.MrPoint;

/**
 * RMatcher
 * pathloss
 *
 */
public class RMatcher extends Matcher {


    // 变量

    /** gridMap */
    private Map<GridKey, Grid> gridMap;

    /** matchType */
    private MatchType matchType;

    /** KnnWeightIndex */
    // * KN&IDW法权重指数
    private int knnWeightIndex = 1;

    /** bestGrid */
    private Grid bestGrid = null;

    /** bestDistance */
    private double bestDistance = Double.MAX_VALUE;


    public Map<GridKey, Grid> getGridMap() {
        return gridMap;
    }
    
    public void setGridMap(Map<GridKey, Grid> gridMap) {
        this.gridMap = gridMap;
    }
    
    public MatchType getMatchType() {
        return matchType;
    }

    public void setMatchType(MatchType matchType) {
        this.matchType = matchType;
    }


    // 构造

    /**
     * RMatcher
     * @param gridMap gridMap
     * @param matchType matchType
     */
    public RMatcher(Map<GridKey, Grid> gridMap, MatchType matchType) {
        this();
        this.gridMap = gridMap;
        this.matchType = matchType;
    }

    /** 空构造 */
    public RMatcher() {
    }


    /**
     * 重置
     */
    public void reset() {
        // Without this reset, the best grid from the previous point could win against every grid
        // of the next point.
        bestGrid = null;
        bestDistance = Double.MAX_VALUE;
    }

    /**
     * 找到最佳栅格
     * @param mrRssiMap RSSI向量
     * @param mrTa      发起MR采样的小区的MR TA
     * @param scEci     发起MR采样的小区的ci
     * @return 是否找到
     */
    public boolean seekAdaptedGrid(Map<Long, Double> mrRssiMap, double mrTa, long scEci) {
        boolean isFind = false;
        // gridMap must be non-null. isFind becomes true as soon as any grid is scored, whatever
        // the score.
        for (Map.Entry<GridKey, Grid> entry : gridMap.entrySet()) {
            Grid grid = entry.getValue();
            double distance = grid.match(mrRssiMap, mrTa, scEci, matchType);
            catchBestGrid(grid, distance, 1);
            isFind = true;
        }
        return isFind;
    }

    /**
     * 记录距离最小的栅格
     * @param grid     栅格
     * @param distance 采样点与对应粗定位栅格的距离
     * @param number   there are number all point
     */
    private void catchBestGrid(Grid grid, double distance, int number) {
        // The comparison is strict, so on a tie the grid met first in map iteration order stays. A
        // NaN score, or one equal to Double.MAX_VALUE, is never chosen.
        if (distance < bestDistance) {
            bestGrid = grid;
            bestDistance = distance;
        }
    }


    
    @Override
    public CoordinateXYZ match(MrPoint mrPoint) {
        reset();

        Map<Long, Double> mrRssiMap = mrPoint.getFingerMap();
        seekAdaptedGrid(mrRssiMap, mrPoint.getLteScTadv(), mrPoint.getScCell().getEci());

        // Only the x and y of the grid key are used. With an empty map, bestGrid stays null and
        // the serving cell's position is returned.
        return bestGrid != null ? new CoordinateXYZ(bestGrid.getKey().getX(), bestGrid.getKey().getY()) : mrPoint.getScCell().getXYZ();
    }

}
