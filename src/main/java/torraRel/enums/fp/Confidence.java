/*
 * Confidence levels for fused MR results. A level is found by exact trimmed name (stringTo) or by
 * case-insensitive name (getTypeByName), or it is derived from a schema grade and a scene
 * (recognize), which never returns HIGH.
 */
package torraRel.enums.fp;

import torraRel.enums.Schema;
import torraRel.enums.mr.Scene;

/**
 * 融合mr结果的可信度
 */
public enum Confidence {

    HIGH,
    MIDDLE,
    LOW;

    public static Confidence stringTo(String str) {
        Confidence confidence = null;
        if (str != null) {
            try {
                confidence = Enum.valueOf(Confidence.class, str.trim());
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return confidence;
    }

    /**
     * 置信度计算方式
     */
    public static Confidence recognize(Schema schema, Scene scene) {
        // A grade of 5 or more with any scene other than S111 gives MIDDLE. Grade 6 with S111, or
        // grade 4 with any scene, gives LOW.
        if (schema.getGrade() >= 5 && scene != Scene.S111) {
            return Confidence.MIDDLE;
        } else {
            return Confidence.LOW;
        }
    }

    /**
     * Uppercases the input before comparing, so "middle" finds MIDDLE. Unlike stringTo it does not
     * trim, and a null name throws NullPointerException.
     */
    public static Confidence getTypeByName(String cname) {
        for (Confidence type : values()) {
            if (type.toString().equals(cname.toUpperCase())) // 匹配名称
                return type;
        }
        return null;
    }
}
