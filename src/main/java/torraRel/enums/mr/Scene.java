/*
 * Classifies an MR data point into one of the Scene constants. One recognizer checks the coverage
 * type and attribute of the serving and neighbour cells and yields S000 to S100, or null. Another
 * counts sites and serving-site cells in per-site coordinate lists and runs face-to-face or sector
 * tests from Cell to yield the S1xx, S2xx and S3xx scenes. A string parser maps constant names
 * back to values.
 */
package torraRel.enums.mr;

import java.util.List;

import torraRel.bsparam.Cell;
import torraRel.coordinate.CoordinateXYZ;
import torraRel.enums.cell.CellAttribute;
import torraRel.enums.cell.CoverageType;
import torraRel.mrdata.MrPoint;

public enum Scene {
    /** 服务小区为室内非RRH小区，且存在室内非RRH邻区 */
    S000,
    /** 服务小区为室内非RRH小区 */
    S001,
    /** 服务小区为室外微站/室内分布系统小区，且存在室内非RRH邻区 */
    S010,
    /** 服务小区为室外微站/室内分布系统小区 */
    S011,
    /** 其他服务小区，且存在室内非RRH邻区 */
    S100,
    /** MR点服务小区为单站单小区的情况 */
    S111,
    /** MR点服务小区为单站双小区的情况 */
    S112,
    /** MR点服务小区为单站多小区的情况 */
    S113,
    /** MR点服务小区为两站单小区且基站间对打的情况 */
    S211,
    /** MR点服务小区为两站双小区且基站间对打的情况 */
    S212,
    /** MR点服务小区为两站多小区且基站间对打的情况 */
    S213,
    /** MR点服务小区为两站单小区且基站间非对打的情况 */
    S221,
    /** MR点服务小区为两站双小区且基站间非对打的情况 */
    S222,
    /** MR点服务小区为两站多小区且基站间非对打的情况 */
    S223,
    /** MR点服务小区为多站单小区且数据点在服务小区扇区内的情况 */
    S311,
    /** MR点服务小区为多站双小区且数据点在服务小区扇区内的情况 */
    S312,
    /** MR点服务小区为多站多小区且数据点在服务小区扇区内的情况 */
    S313,
    /** 多站单小区，数据点在服务小区扇区外且在其背面 */
    S321,
    /** 多站双小区，数据点在服务小区扇区外且在其背面 */
    S322,
    /** 多站多小区，数据点在服务小区扇区外且在其背面 */
    S323,
    /** 多站单小区，数据点在服务小区扇区外但在其正面半空间内 */
    S331,
    /** 多站双小区，数据点在服务小区扇区外但在其正面半空间内 */
    S332,
    /** 多站多小区，数据点在服务小区扇区外但在其正面半空间内 */
    S333,;

    //---------------------------------------------------方法---------------------------------------------------//


    /**
     * 场景识别算法
     */
    public static Scene recognize(MrPoint mrPoint){
        // Passes on the point's serving cell and neighbour list, so both must be set; a null
        // neighbour list throws in the loop.
        return  recognize(mrPoint.getScCell(), mrPoint.getNcCellList());
    }

    /**
     * 场景识别算法
     */
    public static Scene recognize(Cell scCell, List<Cell> ncCellList){
        // Stays null when no rule below matches, and the method then returns null.
        Scene scene = null;

        //step0: 识别MRS1场景
        CoverageType coverageType = scCell.getCoverageType();
        CellAttribute attribute = scCell.getAttribute();
        // These two checks cannot both match, since one needs INDOOR coverage and the other
        // OUTDOOR.
        if(coverageType == CoverageType.INDOOR && attribute != CellAttribute.RRH){
            scene = S001;
        }
        if(coverageType == CoverageType.OUTDOOR
                && (attribute == CellAttribute.SMALL || attribute == CellAttribute.DISSYS)){
            scene = S011;
        }

        //step1：识别MRS0场景
        for(Cell ncCell : ncCellList){
            coverageType = ncCell.getCoverageType();
            attribute = ncCell.getAttribute();
            if(coverageType == CoverageType.INDOOR && attribute != CellAttribute.RRH){
                // Any indoor non-RRH neighbour upgrades the scene: S001 or S000 becomes S000, S011
                // or S010 becomes S010, and anything else, including null, becomes S100. Repeat
                // matches give the same result, so one qualifying neighbour is enough.
                scene = scene == S001 || scene == S000 ? S000 : (scene == S011 || scene == S010 ? S010 : S100);
            }
        }

        return scene;
    }

    /**
     * coordinateXYZ场景识别算法
     * @param coverageRadius 覆盖半径
     * @param sectorWidth 扇区宽度
     * @param coordinateXYZ 数据点
     */
    public static Scene recognize(List<List<CoordinateXYZ>> cellCoordLists,
                                  List<List<Double>> azimuthLists,
                                  double coverageRadius, double sectorWidth, CoordinateXYZ coordinateXYZ)  {
        Scene scene;
        // This check comes first, so every site count rejects a null point, even the one-site case
        // that never reads it.
        if (coordinateXYZ == null)  {
            throw new NullPointerException("输入scene场景识别算法的coord坐标为null!");
        }



        int siteNumber = cellCoordLists.size();
        // The last scene digit depends only on the cell count of site 0: 1, 2, or anything else,
        // including 0, which maps to 3.
        int cellNumber = siteNumber > 0 ? cellCoordLists.get(0).size() : 0;

        // Zero sites falls to default, where cellCoordLists.get(0) throws
        // IndexOutOfBoundsException.
        switch (siteNumber) {
            case 1: {
                if (cellNumber == 1) {
                    scene = S111;
                }
                else if (cellNumber == 2) {
                    scene = S112;
                }
                else {
                    scene = S113;
                }
                break;
            }
            case 2: {
                CoordinateXYZ scCellCoordinateXYZ = cellCoordLists.get(0).get(0);
                CoordinateXYZ ncCellCoordinateXYZ = cellCoordLists.get(1).get(0);

                double scAzimuth = azimuthLists.get(0).get(0);
                double ncAzimuth = azimuthLists.get(1).get(0);

                // The reach for the face-to-face test is five coverage radii, capped at the macro
                // maximum. For example, radius 400 gives 2000 unless the cap is lower. Only the
                // first cell of each site is compared.
                double distance = Math.min(coverageRadius * 5, CellAttribute.MACRO.getMaxCoverageRadius());

                boolean isFaceToFace = Cell.isFaceToFace(scCellCoordinateXYZ, scAzimuth, distance,
                        ncCellCoordinateXYZ, ncAzimuth, sectorWidth);

                if (cellNumber == 1) {
                    scene = isFaceToFace ? S211 : S221;
                }
                else if (cellNumber == 2) {
                    scene = isFaceToFace ? S212 : S222;
                }
                else {
                    scene = isFaceToFace ? S213 : S223;
                }
                break;
            }
            default: {
                CoordinateXYZ scCoord = cellCoordLists.get(0).get(0);
                double azimuth = azimuthLists.get(0).get(0);
                // This uses three radii, capped the same way, so radius 400 gives 1200 unless the
                // cap is lower.
                double actualRadius = Math.min(coverageRadius * 3, CellAttribute.MACRO.getMaxCoverageRadius());

                boolean isInSector = Cell.isInSector(scCoord, azimuth, actualRadius,
                        sectorWidth, coordinateXYZ);
                // The 180-degree width tests the front half-plane. Inside the sector gives S31x,
                // outside it but in front gives S33x, and behind gives S32x.
                boolean isBefore = Cell.isInSector(scCoord, azimuth, actualRadius,
                        180, coordinateXYZ);

                if (cellNumber == 1) {
                    scene = isInSector ? S311 : (isBefore ? S331 : S321);
                }
                else if (cellNumber == 2) {
                    scene = isInSector ? S312 : (isBefore ? S332 : S322);
                }
                else {
                    scene = isInSector ? S313 : (isBefore ? S333 : S323);
                }
                break;
            }
        }

        return scene;
    }

    /**
     * String -> Enum:将string转化为enum,若无匹配返回null
     */
    public static Scene stringTo(String string){
        // Matching is exact and case-sensitive after trimming. Null or an unknown name yields null
        // rather than an exception.
        if (string != null){
            try {
                return Enum.valueOf(Scene.class, string.trim());
            }catch (IllegalArgumentException e){
                return null;
            }
        }
        return null;
    }
}
