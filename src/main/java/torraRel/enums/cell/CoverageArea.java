/*
 * Groups coverage into three size bands, either from the English labels Large/Medium/Small or from
 * an antenna height. Neither lookup reads the maxHeight held by these constants; the height lookup
 * uses CellAttribute.SMALL's maximum height instead.
 */
package torraRel.enums.cell;

import org.apache.commons.lang.StringUtils;

public enum CoverageArea {

    LARGE(60d), // 大
    MEDIUM(30d), // 中
    SMALL(10d); // 小

    private double maxHeight;

    CoverageArea(double maxHeight) {
        this.maxHeight = maxHeight;
    }

    public double getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(double maxHeight) {
        this.maxHeight = maxHeight;
    }

    public static CoverageArea recognize(String coverageArea) {
        if (StringUtils.isEmpty(coverageArea)) {
            return null;
        }

        switch (coverageArea) {
            case "Large": return LARGE;
            case "Medium": return MEDIUM;
            case "Small": return SMALL;
            default: return null;
        }
    }

    /**
     * With SMALL's default maximum of 20, a height of 10 or less gives SMALL, up to 20 gives
     * MEDIUM, and e.g. 25 gives LARGE. Changing CellAttribute.SMALL through its setter moves both
     * thresholds.
     */
    public static CoverageArea recognize(double height) {
        if (height <= (CellAttribute.SMALL.getMaxHeight() / 2)) {
            return SMALL;
        } else if (height <= CellAttribute.SMALL.getMaxHeight()) {
            return MEDIUM;
        } else {
            return LARGE;
        }
    }

    public static CoverageArea stringTo(String str) {
        CoverageArea area = null;
        if (str != null) {
            try {
                area = Enum.valueOf(CoverageArea.class, str.trim());
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return area;
    }
}
