/*
 * Places a point at the centre of a lattice built around the serving cell from TA and AOA. match
 * copies the measured TA and AOA into fields and then calls createLattice, which picks a build
 * method by schema. Where the schema lacks a measured value, createLattice uses an estimate
 * instead: TA from the coverage radius, or AOA from the azimuth. One Lattice is created on first
 * need and rebuilt in place on later calls. reset reinitialises that lattice without replacing it.
 */
package torraRel.algrithm.matcher.impl;

import torraRel.algrithm.Lattice;
import torraRel.algrithm.matcher.Matcher;
import torraRel.bsparam.Cell;
import torraRel.coordinate.CoordinateXYZ;
import torraRel.enums.Schema;
import torraRel.mrdata.MrPoint;

/**
 * TMatcher
 * ta, aoa
 *
 */
public class TMatcher extends Matcher {
    
    
    // 变量
    
    /** ta */
    private double ta = Double.NEGATIVE_INFINITY;
    
    /** aoa */
    private double aoa = Double.NEGATIVE_INFINITY;
    
    /** lattice */
    private Lattice lattice;
    
    /** schema */
    private Schema schema;

    
    public double getTa() {
        return ta;
    }
    
    public double getAoa() {
        return aoa;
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

    // 构造
    
    /**
     * 构造
     * @param mrPoint info of point
     */
    public TMatcher(MrPoint mrPoint) {
        this();
    }
    
    /** 空构造 */
    public TMatcher() {
    }
    
    
    /**
     * 重置
     */
    public void reset() {
        // Both values return to negative infinity, the marker that no TA or AOA has been set;
        // match takes them from the point it matches.
        ta = Double.NEGATIVE_INFINITY;
        aoa = Double.NEGATIVE_INFINITY;
        
        if (lattice != null) {
            // The existing lattice object is kept and only reinitialised.
            lattice.initLattice();
        }
    }
    
    /**
     * 装载还原lattice
     * @param mrPoint info of point
     */
    public void createLattice(MrPoint mrPoint) {
        Cell scCell = mrPoint.getScCell();
        // With no serving cell, the lattice is left exactly as the previous call built it.
        if (scCell == null) {
            return;
        }
        
        // The branches are checked in order, so a schema accepted by containTAAOA never reaches
        // the single-schema branches below.
        if (Schema.containTAAOA(schema)) {
            if (lattice == null) {
                lattice = new Lattice();
            }
            lattice.createLattice(scCell.getXYZ(), ta, aoa);
        } else if (schema == Schema.PATHLOSS_TA) {
            if (lattice == null) {
                lattice = new Lattice();
            }
            lattice.createLatticeByTa(scCell.getXYZ(), ta);
        } else if (schema == Schema.PATHLOSS_AOA) {
            if (lattice == null) {
                lattice = new Lattice();
            }
            lattice.createLatticeByAoa(scCell.getXYZ(), aoa);
        } else if (schema == Schema.SITE_AZIMUTH_TA) {
            if (lattice == null) {
                lattice = new Lattice();
            }
    
            // The origin is set before the azimuth estimate is requested. The measured AOA is not
            // used in this branch.
            lattice.setOriginXYZ(scCell.getXYZ());
            double estimatedAoa = lattice.estimateAoaByAzimuth(scCell.getAzimuth());
            lattice.createLattice(scCell.getXYZ(), ta, estimatedAoa);
        } else if (schema == Schema.SITE_AOA) {
            if (lattice == null) {
                lattice = new Lattice();
            }
    
            // TA is estimated from the cell's coverage radius, and the measured ta is not used.
            double estimatedTa = lattice.estimateTaByDistance(scCell.getCoverageRadius());
            lattice.createLattice(scCell.getXYZ(), estimatedTa, aoa);
        } else if (schema == Schema.SITE_AZIMUTH) {
            if (lattice == null) {
                lattice = new Lattice();
            }
    
            // Both values are estimated from the cell's parameters, and neither measured value is
            // used.
            lattice.setOriginXYZ(scCell.getXYZ());
            double estimatedTa = lattice.estimateTaByDistance(scCell.getCoverageRadius());
            double estimatedAoa = lattice.estimateAoaByAzimuth(scCell.getAzimuth());
            lattice.createLattice(scCell.getXYZ(), estimatedTa, estimatedAoa);
        }
    }
    
    
    @Override
    public CoordinateXYZ match(MrPoint mrPoint) {
        // The fields are set first because createLattice reads ta and aoa from them.
        ta = mrPoint.getLteScTadv();
        aoa = mrPoint.getLteScAoa();
        createLattice(mrPoint);
        // A clone is returned rather than the lattice's own centre object, which the next call
        // rebuilds.
        return (CoordinateXYZ) lattice.getCenterXYZ().clone();
    }
    
}
