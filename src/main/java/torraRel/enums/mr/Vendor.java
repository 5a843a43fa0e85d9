/*
 * Identifies the equipment vendor of MR data and carries an AOA reference angle in degrees for
 * each vendor. Both static lookups return null when nothing matches.
 */
package torraRel.enums.mr;

import org.apache.commons.lang.StringUtils;

/**
 * 供应商类枚举
 */

public enum Vendor {
    /** 中兴 */
    ZTE(0),
    /** 华为 */
    HUAWEI,
    /** 诺基亚 */
    NSN(0);

    //---------------------------------------------------成员变量---------------------------------------------------//

    /** AOA相对基准角度 */
    private double aoaRefDegree;

    //---------------------------------------------------构造方法---------------------------------------------------//
    Vendor(){}
    /**
     * HUAWEI uses the no-argument constructor, so its angle stays at the default 0.0, the same
     * value the others pass.
     */
    Vendor(double aoaRefDegree ){
        this.aoaRefDegree = aoaRefDegree;
    }

    //---------------------------------------------------getter setter---------------------------------------------------//

    public double getAoaRefDegree() {
        return aoaRefDegree;
    }

    /**
     * Each enum constant is a single shared instance, so this change is seen everywhere that
     * constant is used.
     */
    public void setAoaRefDegree(double aoaRefDegree) {
        this.aoaRefDegree = aoaRefDegree;
    }

    //---------------------------------------------------方法---------------------------------------------------//


    /**
     * 识别输入字符生产商类型
     */
    public static Vendor recognize(String vendor) {
        // This guard catches null and empty input, because the switch below would throw
        // NullPointerException on null.
        if (StringUtils.isEmpty(vendor)) {
            return null;
        }
        switch (vendor) {
            case "中兴":
                return ZTE;
            case "华为":
                return HUAWEI;
            case "诺基亚":
                return NSN;
            default:
                return null;
        }
    }

    /** String -> Enum:将string转化为vendor,若无匹配返回null
     */
    public static Vendor stringTo(String str){
        if (str != null){
            try {
                return Enum.valueOf(Vendor.class, str.trim());
            }catch (IllegalArgumentException e){
                return null;
            }
        }
        return null;
    }
}
