/*
 * Names the MR data formats the program tells apart, as two constants.
 */
package torraRel.enums.mr;

public enum MrFormat {
    /** 上海华为 */
    HUAWEI_SHANGHAI,
    /** 中兴 */
    ZTE;

}
