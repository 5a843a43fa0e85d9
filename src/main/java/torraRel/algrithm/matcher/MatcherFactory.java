/*
 * Picks the Matcher implementation from the schema. Site schemas get a TMatcher that builds a
 * lattice. Pathloss schemas get either grid fingerprint matching or indoor-first matching,
 * depending on the locate type and the grid map. Every other schema gets NMatcher, which returns
 * the serving cell's position.
 */
package torraRel.algrithm.matcher;

import java.util.Map;

import torraRel.algrithm.Grid;
import torraRel.algrithm.GridKey;
import torraRel.algrithm.matcher.impl.IMatcher;
import torraRel.algrithm.matcher.impl.NMatcher;
import torraRel.algrithm.matcher.impl.RMatcher;
import torraRel.algrithm.matcher.impl.TMatcher;
import torraRel.enums.LocateType;
import torraRel.enums.MatchType;
import torraRel.enums.Schema;

/**
 * MatcherFactory
 * Matcher的生成工厂
 *
 */
public class MatcherFactory {

    /**
     *
     * @param schema schema
     * @param locateType locateType
     * @param gridMap grid map
     * @param matchType matchType
     * @param minRsrp minRsrp
     * @return Matcher
     */
    public static Matcher createMatcher(Schema schema, LocateType locateType,
                                        Map<GridKey, Grid> gridMap, MatchType matchType, double minRsrp) {
        Matcher matcher = null;
        switch (schema) {
            // These four site schemas share one TMatcher setup. The schema must be set on it,
            // because TMatcher decides how to build its lattice from the schema.
            case SITE_AZIMUTH:
            case SITE_AOA:
            case SITE_AZIMUTH_TA:
            case SITE_TA_AOA:
                TMatcher tMatcher = new TMatcher();
                tMatcher.setSchema(schema);
                matcher = tMatcher;
                break;
            case PATHLOSS:
            case PATHLOSS_AOA:
            case PATHLOSS_TA:
            case PATHLOSS_TA_AOA:
                // Grid matching is used only for V2 with a populated map. A null or empty map, or
                // any other locate type, falls back to IMatcher with the given minRsrp.
                if (locateType == LocateType.V2
                        && gridMap != null && !gridMap.isEmpty()) {
                    matcher = new RMatcher(gridMap, matchType);
                } else {
                    matcher = new IMatcher(minRsrp);
                }
                break;
            default:
                matcher = new NMatcher();
        }
        return matcher;
    }

}
