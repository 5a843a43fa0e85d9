/*
 * Labels each cell found for one MR data point as normally covering, overshooting or
 * reverse-facing, using the cells' coordinates, azimuths and coverage radii; SHADING is never
 * assigned here. The static builder takes three parallel lists indexed first by site and then by
 * cell, with site 0 holding the serving cell at position 0. It returns up to one status list per
 * site, in site order. Distance thresholds scaled from each neighbour's own radius decide the
 * first split, and sector tests from Cell with SectorWidth widths decide which side is
 * overshooting.
 */
package torraRel.enums.matcher;

import java.util.ArrayList;
import java.util.List;

import torraRel.bsparam.Cell;
import torraRel.coordinate.CoordinateXYZ;
import torraRel.enums.cell.CellAttribute;

public enum CoverageStatus {
    /** 正常 */
    NORMAL,
    /** 超远 */
    SHOOTING,
    /** 反向 */
    REVERSE,
    /** 遮挡 */
    SHADING;

    //---------------------------------------------------方法---------------------------------------------------//

    /**
     * 为单个MR数据点构建覆盖状态列表CoverageStatusLists
     * @param cellCoordLists    小区坐标列表
     * @param azimuthLists      小区方位角列表
     * @param coverageRadiusLists 小区覆盖半径列表
     * @return  小区覆盖状态列表列表
     */
    public static List<List<CoverageStatus>> createCoverageStatusLists(List<List<CoordinateXYZ>> cellCoordLists,
                                                                    List<List<Double>> azimuthLists,
                                                                    List<List<Double>> coverageRadiusLists){
        // Lists are appended in site order, so index i of the result matches site i of the inputs.
        List<List<CoverageStatus>> coverageStatusLists = new ArrayList<>();
        double distance;
        boolean scCoverNc;
        boolean ncCoverSc;

        // This read needs at least one site with at least one cell, or get throws
        // IndexOutOfBoundsException, so empty input never reaches the switch.
        CoordinateXYZ scXYZ = cellCoordLists.get(0).get(0);

        //step0: 按站数循环，求出coverageStatusList
        int sites = cellCoordLists.size();
        // Any site count other than 1 or 2 falls to default, which here means three or more sites.
        // The azimuth and radius lists must match the shape of cellCoordLists at every index read.
        switch (sites) {
            // One site gives a single list with one NORMAL, whatever the number of cells in site
            // 0.
            case 1: {
                List<CoverageStatus> coverageStatusList = new ArrayList<>();
                coverageStatusList.add(NORMAL);
                coverageStatusLists.add(coverageStatusList);
                break;
            }
            case 2: {
                int cells = cellCoordLists.get(0).size();
                ArrayList<CoverageStatus> coverageStatusList = new ArrayList<>();

                // With a single serving-site cell, only the first cell of site 1 is compared, and
                // each added list holds exactly one status.
                if(cells == 1){
                    distance = scXYZ.getDistance(cellCoordLists.get(1).get(0));
                    // Far case: beyond ten neighbour radii and beyond 1000. Example: radius 150
                    // and distance 2000 gives 2000 > 1500 and 2000 > 1000, so this branch runs;
                    // radius 300 at the same distance fails here and drops to the two-radius test.
                    if(distance > coverageRadiusLists.get(1).get(0) * 10
                            && distance > 1000){
                        // Each side is tested for whether the other lies inside its 130-degree
                        // directional sector, reaching out to the macro maximum radius.
                        scCoverNc = Cell.isInSector(cellCoordLists.get(0).get(0), azimuthLists.get(0).get(0),
                                CellAttribute.MACRO.getMaxCoverageRadius(), SectorWidth.DIRECTION.getWidth(),
                                cellCoordLists.get(1).get(0));
                        ncCoverSc =  Cell.isInSector(cellCoordLists.get(1).get(0), azimuthLists.get(1).get(0),
                                CellAttribute.MACRO.getMaxCoverageRadius(), SectorWidth.DIRECTION.getWidth(),
                                cellCoordLists.get(0).get(0));
                        // Only when the serving cell points at the neighbour and the neighbour
                        // does not point back is the serving cell marked SHOOTING; every other
                        // outcome marks the neighbour SHOOTING.
                        if(scCoverNc && !ncCoverSc){
                            coverageStatusList.add(SHOOTING);
                            // The working list is reused, so a clone is stored before clear();
                            // storing the list itself would let the clear and the later add change
                            // the stored entry.
                            coverageStatusLists.add((ArrayList<CoverageStatus>)coverageStatusList.clone());
                            coverageStatusList.clear();
                            coverageStatusList.add(NORMAL);
                            coverageStatusLists.add((ArrayList<CoverageStatus>)coverageStatusList.clone());
                        }else if(!scCoverNc && ncCoverSc){
                            coverageStatusList.add(NORMAL);
                            coverageStatusLists.add((ArrayList<CoverageStatus>)coverageStatusList.clone());
                            coverageStatusList.clear();
                            coverageStatusList.add(SHOOTING);
                            coverageStatusLists.add((ArrayList<CoverageStatus>)coverageStatusList.clone());
                        }else{
                            coverageStatusList.add(NORMAL);
                            coverageStatusLists.add((ArrayList<CoverageStatus>)coverageStatusList.clone());
                            coverageStatusList.clear();
                            coverageStatusList.add(SHOOTING);
                            coverageStatusLists.add((ArrayList<CoverageStatus>)coverageStatusList.clone());
                        }
                    }else if(distance > coverageRadiusLists.get(1).get(0) * 2
                            && distance > 1000){
                        // Middle band: beyond two but not ten neighbour radii, and beyond 1000.
                        // The neighbour's test uses a 180-degree width, which is its whole front
                        // half.
                        scCoverNc = Cell.isInSector(cellCoordLists.get(0).get(0), azimuthLists.get(0).get(0),
                                CellAttribute.MACRO.getMaxCoverageRadius(), SectorWidth.DIRECTION.getWidth(),
                                cellCoordLists.get(1).get(0));
                        ncCoverSc =  Cell.isInSector(cellCoordLists.get(1).get(0), azimuthLists.get(1).get(0),
                                CellAttribute.MACRO.getMaxCoverageRadius(), 180.0,
                                cellCoordLists.get(0).get(0));
                        // REVERSE is set only when neither cell faces the other. If either does,
                        // nothing is added and the method returns an empty outer list, which
                        // callers must handle.
                        if(!scCoverNc && !ncCoverSc){
                            coverageStatusList.add(NORMAL);
                            coverageStatusLists.add((ArrayList<CoverageStatus>)coverageStatusList.clone());
                            coverageStatusList.clear();
                            coverageStatusList.add(REVERSE);
                            coverageStatusLists.add((ArrayList<CoverageStatus>)coverageStatusList.clone());
                        }
                    }else{
                        // Near case: within two neighbour radii or within 1000, so both cells stay
                        // NORMAL.
                        coverageStatusList.add(NORMAL);
                        coverageStatusLists.add((ArrayList<CoverageStatus>)coverageStatusList.clone());
                        coverageStatusList.clear();
                        coverageStatusList.add(NORMAL);
                        coverageStatusLists.add((ArrayList<CoverageStatus>)coverageStatusList.clone());
                    }
                }else{
                    // Several serving-site cells: site 0 is all NORMAL and each site 1 cell is
                    // judged on its own.
                    for(int i = 0; i < cells; i++){
                        coverageStatusList.add(NORMAL);
                    }
                    coverageStatusLists.add((ArrayList<CoverageStatus>)coverageStatusList.clone());
                    coverageStatusList.clear();
                    cells = cellCoordLists.get(1).size();
                    for(int i = 0; i < cells; i++){
                        distance = scXYZ.getDistance(cellCoordLists.get(1).get(i));
                        // The threshold is five times that cell's own radius, with the distance
                        // measured from the serving cell at site 0, position 0. For example,
                        // radius 250 needs a distance above 1250 (and above 1000).
                        if(distance > coverageRadiusLists.get(1).get(i) * 5
                                && distance > 1000){
                            coverageStatusList.add(SHOOTING);
                        }else{
                            coverageStatusList.add(NORMAL);
                        }
                    }
                    coverageStatusLists.add((ArrayList<CoverageStatus>)coverageStatusList.clone());
                }

                break;
            }
            default: {
                // Both flags start true and can only turn false, so they record whether every
                // neighbour cell was SHOOTING and whether all the SHOOTING ones lay in the serving
                // sector.
                boolean allNcShooting = true;
                boolean allNcInScSector = true;
                for(int i = 0; i < sites; i++){
                    ArrayList<CoverageStatus> coverageStatusList = new ArrayList<>();
                    int cells = cellCoordLists.get(i).size();
                    for(int j = 0; j < cells; j++){
                        if(i == 0){
                            coverageStatusList.add(NORMAL);
                        }else{
                            distance = scXYZ.getDistance(cellCoordLists.get(i).get(j));
                            if(distance > coverageRadiusLists.get(i).get(j) * 5
                                    && distance > 1000){
                                coverageStatusList.add(SHOOTING);
                                // The sector test runs only for SHOOTING cells, so NORMAL
                                // neighbours never clear allNcInScSector.
                                scCoverNc = Cell.isInSector(cellCoordLists.get(0).get(0), azimuthLists.get(0).get(0),
                                        CellAttribute.MACRO.getMaxCoverageRadius(), SectorWidth.DIRECTION.getWidth(),
                                        cellCoordLists.get(i).get(j));
                                if(!scCoverNc){
                                    allNcInScSector = false;
                                }
                            }else{
                                coverageStatusList.add(NORMAL);
                                allNcShooting = false;
                            }
                        }
                    }
                    coverageStatusLists.add((ArrayList<CoverageStatus>)coverageStatusList.clone());
                }
                // When every neighbour overshoots and all sit inside the serving sector, the
                // stored lists are edited in place: the serving cell becomes SHOOTING and every
                // other cell becomes NORMAL. If no neighbour site has any cells, both flags stay
                // true and this branch also runs.
                if(allNcShooting && allNcInScSector){
                    for(int i = 0; i < sites; i++){
                        List<CoverageStatus> tmpCoverageStatusList = coverageStatusLists.get(i);
                        int cells = cellCoordLists.get(i).size();
                        for(int j = 0; j < cells; j++){
                            if(i == 0 && j == 0){
                                tmpCoverageStatusList.set(j, SHOOTING);
                            }else{
                                tmpCoverageStatusList.set(j, NORMAL);
                            }
                        }
                    }
                }
                break;
            }
        }

        return coverageStatusLists;
    }

}
