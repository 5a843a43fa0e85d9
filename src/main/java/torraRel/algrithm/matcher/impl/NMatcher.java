/*
 * Ignores every measurement and returns the stored position of the serving cell, the factory's
 * default for schemas outside both groups.
 */
package torraRel.algrithm.matcher.impl;

import torraRel.algrithm.matcher.Matcher;
import torraRel.coordinate.CoordinateXYZ;
import torraRel.mrdata.MrPoint;

/**
 * NMatcher
 * none
 *
 */
public class NMatcher extends Matcher {
    
    // 构造

    /** 空构造 */
    public NMatcher() {
    }

    
    
    @Override
    public CoordinateXYZ match(MrPoint mrPoint) {
        return mrPoint.getScCell().getXYZ();
    }
    
}
