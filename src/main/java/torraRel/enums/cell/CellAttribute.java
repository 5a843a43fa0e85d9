/*
 * Classifies a cell's site type and carries per-type limits for coverage radius and height. The
 * limits are fixed by each constant's arguments, but the public setters can overwrite them at
 * runtime, and since each constant is a single shared instance, every user of that constant sees
 * the change. recognize maps the Chinese labels to a constant, while stringTo maps the constant's
 * own name.
 */
package torraRel.enums.cell;

import org.apache.commons.lang.StringUtils;

/**
 * 小区属性
 */
public enum CellAttribute {

    MACRO(50d,5000d,60d), // 宏基站
    SMALL(10d,300d,20d), // 微基站
    DISSYS(0d,0d,0d), // 分布系统
    RRH(10d,5000d,60d); // 射频拉远

    private double minCoverageRadius; // 最小覆盖半径（单位：米）
    private double maxCoverageRadius; // 最大覆盖半径（单位：米）
    private double maxHeight; // 最大高度（单位：米）

    CellAttribute(double minCoverageRadius, double maxCoverageRadius, double maxHeight) {
        this.minCoverageRadius = minCoverageRadius;
        this.maxCoverageRadius = maxCoverageRadius;
        this.maxHeight = maxHeight;
    }

    public double getMinCoverageRadius() {
        return minCoverageRadius;
    }

    public void setMinCoverageRadius(double minCoverageRadius) {
        this.minCoverageRadius = minCoverageRadius;
    }

    public double getMaxCoverageRadius() {
        return maxCoverageRadius;
    }

    public void setMaxCoverageRadius(double maxCoverageRadius) {
        this.maxCoverageRadius = maxCoverageRadius;
    }

    public double getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(double maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * Null or empty input returns null before the switch, which would otherwise throw on null.
     * Matching is exact and untrimmed, so " 宏基站" yields null.
     */
    public static CellAttribute recognize(String attribute) {
        if (StringUtils.isEmpty(attribute)) {
            return null;
        }

        switch(attribute) {
            case "宏基站":  return MACRO;
            case "微基站":  return SMALL;
            case "分布系统": return DISSYS;
            case "射频拉远":  return RRH;
            default: return null;
        }
    }

    /**
     * Null input skips the lookup and returns null. " MACRO " is trimmed to MACRO, but matching is
     * case-sensitive, so "macro" is caught as IllegalArgumentException and yields null.
     */
    public static CellAttribute stringTo(String str) {
        CellAttribute attribute = null;
        if (str != null) {
            try {
                attribute = Enum.valueOf(CellAttribute.class, str.trim());
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return attribute;
    }
}
