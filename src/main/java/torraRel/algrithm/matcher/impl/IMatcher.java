/*
 * Locates a point with indoor cells preferred. The scene worked out from the serving and neighbour
 * cells decides which steps may run. In scenes S000, S001, S010 and S011 the serving cell's
 * position is tried first. If that gives nothing and the scene is S000, S010 or S100, neighbours
 * are checked in list order. Any path that finds no position returns null.
 */
package torraRel.algrithm.matcher.impl;

import java.util.List;

import torraRel.algrithm.matcher.Matcher;
import torraRel.bsparam.Cell;
import torraRel.coordinate.CoordinateXYZ;
import torraRel.enums.cell.CellAttribute;
import torraRel.enums.cell.CoverageType;
import torraRel.enums.mr.Scene;
import torraRel.mrdata.MrPoint;

/**
 * IMatcher
 * 室内优先
 *
 */
public class IMatcher extends Matcher {
    
    
    // 变量
    
    /** 最小rsrp */
    private double minRsrp = -100d;
    
    
    // 构造
    
    public IMatcher(double minRsrp) {
        // this() runs first, and then the -100 default is replaced.
        this();
        this.minRsrp = minRsrp;
    }
    
    /** 空构造 */
    public IMatcher() {
    }
    
    
    @Override
    public CoordinateXYZ match(MrPoint mrPoint) {
        // This flag records whether the serving cell gave a position; only a failure there lets
        // the neighbour search run.
        boolean isSuccess = false;
        Cell scCell = mrPoint.getScCell();
        List<Cell> ncCellList = mrPoint.getNcCellList();
        List<Double> ncRsrpList = mrPoint.getNcRsrpList();
        Scene scene = Scene.recognize(scCell, ncCellList);
        CoordinateXYZ locatedXYZ = null;
        
        // 主小区定位
        if (scene == Scene.S000 || scene == Scene.S001 || scene == Scene.S010 || scene == Scene.S011) {
            locatedXYZ = scCell.getXYZ();
            if (locatedXYZ != null) {
                isSuccess = true;
            }
        }
        
        // 邻区中的室内小区定位
        if (!isSuccess && (scene == Scene.S000 || scene == Scene.S010 || scene == Scene.S100)) {
            // 遍历
            for (int i = 0; i < ncCellList.size(); i++) {
                // ncRsrpList is read at the same index as ncCellList, so it must hold at least as
                // many entries.
                Cell ncCell = ncCellList.get(i);
                double ncRsrp = ncRsrpList.get(i);
                CoverageType coverageType = ncCell.getCoverageType();
                CellAttribute attribute = ncCell.getAttribute();
                // Only indoor, non-RRH neighbours stronger than minRsrp count; the comparison is
                // strict, so a value equal to minRsrp is rejected. The default minRsrp is -100.
                if (coverageType == CoverageType.INDOOR
                        && attribute != CellAttribute.RRH
                        && ncRsrp > minRsrp) {
                    locatedXYZ = ncCell.getXYZ();
                    if (locatedXYZ != null) {
                        isSuccess = true;
                        // The first qualifying neighbour wins, so the order of the list sets the
                        // priority. A qualifying neighbour with a null position is skipped.
                        return locatedXYZ;
                    }
                }
            }
        }
        
        // This value is the serving cell's position when the first step succeeded, and null
        // otherwise.
        return locatedXYZ;
    }
    
}
