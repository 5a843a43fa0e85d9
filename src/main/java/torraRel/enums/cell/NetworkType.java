/*
 * Radio access technologies, each holding a default transmit power, the accepted received-level
 * range and an MR reporting period. Public setters can overwrite these for all callers of the
 * constant. Because recognize's labels equal the constant names, recognize and stringTo accept the
 * same spellings, differing only in that stringTo trims.
 */
package torraRel.enums.cell;

import org.apache.commons.lang.StringUtils;

/**
 * 接入模式
 */
public enum NetworkType {

    //--------------------------默认发射功率 ------ 最小接收电平 ------ 最大接收电平 ------- mr采样周期
    GSM(43d, -110d, -48d, 480000),
    WCDMA(33d, -120d, -25d, 8000),
    /**
     * Both LTE constants share the level range -140 to -44 and the MR period 5012, and differ only
     * in default transmit power (15.2 versus 12.2).
     */
    LTE_FDD(15.2, -140d, -44d, 5012),
    LTE_TDD(12.2, -140d, -44d, 5012);

    private double defaultTxPower; // 默认发射功率
    private double minLevel; // 最小接收电平
    private double maxLevel; // 最大接收电平
    private int mrInterval; // mr上报周期

    NetworkType(double defaultTxPower, double minLevel, double maxLevel, int mrInterval) {
        this.defaultTxPower = defaultTxPower;
        this.minLevel = minLevel;
        this.maxLevel = maxLevel;
        this.mrInterval = mrInterval;
    }

    public double getDefaultTxPower() {
        return defaultTxPower;
    }

    public void setDefaultTxPower(double defaultTxPower) {
        this.defaultTxPower = defaultTxPower;
    }

    public double getMinLevel() {
        return minLevel;
    }

    public void setMinLevel(double minLevel) {
        this.minLevel = minLevel;
    }

    public double getMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(double maxLevel) {
        this.maxLevel = maxLevel;
    }

    public int getMrInterval() {
        return mrInterval;
    }

    public void setMrInterval(int mrInterval) {
        this.mrInterval = mrInterval;
    }

    /**
     * " GSM" with a leading space returns null here, while stringTo trims it to GSM.
     */
    public static NetworkType recognize(String networkType) {
        if (StringUtils.isEmpty(networkType)) {
            return null;
        }

        switch (networkType) {
            case "GSM" : return GSM;
            case "WCDMA" : return WCDMA;
            case "LTE_FDD" : return LTE_FDD;
            case "LTE_TDD" : return LTE_TDD;
            default: return null;
        }
    }

    public static NetworkType stringTo(String str) {
        NetworkType type = null;
        if (str != null) {
            try {
                type = Enum.valueOf(NetworkType.class, str.trim());
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return type;
    }
}
