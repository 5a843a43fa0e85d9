/*
 * Indoor/outdoor coverage flag, parsed from the Chinese labels by recognize or from the trimmed,
 * case-sensitive constant name by stringTo. Both return null for null, empty or unknown input.
 */
package torraRel.enums.cell;

import org.apache.commons.lang.StringUtils;

/**
 * 覆盖属性
 */
public enum CoverageType {

    INDOOR,  // 室内
    OUTDOOR; // 室外

    public static CoverageType recognize(String coverageType) {
        if (StringUtils.isEmpty(coverageType)) {
            return null;
        }

        // Labels must match exactly; surrounding spaces are not trimmed here.
        switch (coverageType) {
            case "室内" : return INDOOR;
            case "室外" : return OUTDOOR;
            default: return null;
        }
    }

    public static CoverageType stringTo(String str) {
        CoverageType type = null;
        if (str != null) {
            try {
                type = Enum.valueOf(CoverageType.class, str.trim());
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return type;
    }
}
