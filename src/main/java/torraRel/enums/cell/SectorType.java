/*
 * Antenna direction type with a beam width: 360 for the omnidirectional constant and 130 for
 * directional. recognize reads the Chinese labels, and stringTo reads the names OMINI or DIRECTION
 * as spelled.
 */
package torraRel.enums.cell;

import org.apache.commons.lang.StringUtils;

/**
 * 方向类型
 */
public enum SectorType {

    OMINI(360d),  // 全向
    DIRECTION(130d); // 定向

    private double width; // 波束宽度

    SectorType(double width) {
        this.width = width;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    /**
     * Null or empty input returns null; any other unmatched label falls to the default null.
     */
    public static SectorType recognize(String type) {
        if (StringUtils.isEmpty(type)) {
            return null;
        }

        switch (type) {
            case "全向":  return OMINI;
            case "定向":  return DIRECTION;
            default: return null;
        }
    }

    public static SectorType stringTo(String str) {
        SectorType type = null;
        if (str != null) {
            try {
                type = Enum.valueOf(SectorType.class, str.trim());
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return type;
    }
}
