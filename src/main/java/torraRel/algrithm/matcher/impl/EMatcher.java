/*
 * Locates a point in two stages: DataPrep turns the measurement into per-cell lists, and a
 * Searcher searches over those lists. The distance type, lattice and region type are stored here
 * and copied onto the searcher on every match call, so a setter takes effect from the next call.
 * The initial position comes from DataPrep's result, not from the initialXYZ field. One DataPrep
 * and one Searcher are reused for every point.
 */
package torraRel.algrithm.matcher.impl;

import torraRel.algrithm.DataPrep;
import torraRel.algrithm.Lattice;
import torraRel.algrithm.Searcher;
import torraRel.algrithm.matcher.Matcher;
import torraRel.coordinate.CoordinateXYZ;
import torraRel.enums.Schema;
import torraRel.enums.fp.DistanceType;
import torraRel.geography.RegionType;
import torraRel.mrdata.MrPoint;

/**
 * EMatcher
 * P+G
 *
 */
public class EMatcher extends Matcher {
    
    
    // 变量
    
    /** dataPrep */
    private DataPrep dataPrep;
    
    /** searcher */
    private Searcher searcher = new Searcher();
    
    /** distanceType */
    private DistanceType distanceType;
    
    /** lattice */
    private Lattice lattice;
    
    /** schema */
    private Schema schema;
    
    /** regionType */
    private RegionType regionType;
    
    /** initialXYZ */
    private CoordinateXYZ initialXYZ;
    
    
    public void setDataPrep(DataPrep dataPrep) {
        this.dataPrep = dataPrep;
    }

    public void setDistanceType(DistanceType distanceType) {
        this.distanceType = distanceType;
    }
    
    public Lattice getLattice() {
        return lattice;
    }

    public void setLattice(Lattice lattice) {
        this.lattice = lattice;
    }

    public void setSchema(Schema schema) {
        this.schema = schema;
    }

    public Schema getSchema() {
        return schema;
    }

    public void setRegionType(RegionType regionType) {
        this.regionType = regionType;
    }
    
    public void setInitialXYZ(CoordinateXYZ initialXYZ) {
        this.initialXYZ = initialXYZ;
    }
    
    public CoordinateXYZ getInitialXYZ() {
        return initialXYZ;
    }
    
    public void setSearcher(Searcher searcher) {
        this.searcher = searcher;
    }

    
    // 构造
    
    /**
     * 构造
     * @param schema Schema
     */
    public EMatcher(Schema schema) {
        // this() runs first so that dataPrep exists before the schema is stored.
        this();
        this.schema = schema;
    }
    
    /** 空构造 */
    public EMatcher() {
        dataPrep = new DataPrep();
    }
    
    
    @Override
    public CoordinateXYZ match(MrPoint mrPoint) {
        // Schema and point are both handed over before prepare() runs. Every getter read below is
        // taken after prepare().
        dataPrep.setSchema(schema);
        dataPrep.setMrPoint(mrPoint);
        dataPrep.prepare();
        
        // The scene, schema, initial position and coverage radius come from the prepared data. The
        // distance type, lattice and region type come from this matcher's fields and stay null
        // unless their setters were called.
        searcher.setInitialXYZ(dataPrep.getInitialXYZ());
        searcher.setScene(dataPrep.getScene());
        searcher.setSchema(dataPrep.getSchema());
        searcher.setCoverageRadius(dataPrep.getCoverageDistance());
        searcher.setDistanceType(distanceType);
        searcher.setLattice(lattice);
        searcher.setRegionType(regionType);
        
        // The eight lists are passed in the order of search's parameters, one list per kind of
        // cell attribute.
        CoordinateXYZ locatedXYZ = searcher.search(dataPrep.getCellXYZLists(), dataPrep.getHeightLists(),
                dataPrep.getAzimuthLists(), dataPrep.getMtiltLists(), dataPrep.getEtiltLists(),
                dataPrep.getRsPowerLists(), dataPrep.getRsrpLists(), dataPrep.getWorkBandLists());
        
        return locatedXYZ;
    }
    
    
}
