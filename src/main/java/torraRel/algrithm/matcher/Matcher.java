package torraRel.algrithm.matcher;

import torraRel.coordinate.CoordinateXYZ;
import torraRel.mrdata.MrPoint;

/**
 * Matcher
 * 定位方法类
 *
 */
public abstract class Matcher {

    /**
     * 定位匹配
     * @param mrPoint 采样点
     * @return 定位结果
     */
    public abstract CoordinateXYZ match(MrPoint mrPoint);
    
    // 构造

    /** 空构造 */
    public Matcher() {
    }

}
