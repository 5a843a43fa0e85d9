package torraRel.enums.mr;

/**
 * a1 -> 服务小区变好，RSRP_serv > Thresh
 * a2 -> 服务小区变差，RSRP_serv < Thresh
 * a3 -> 同频邻小区变好，RSRP_nbcell > RSRP_serv + Offset
 * a4 -> 同频邻小区变好，RSRP_nbcell > Thresh
 * a5 -> 服务小区变差并且邻小区变好，RSRP_serv < Thresh1 & RSRP_nbcell > Thresh2
 * A6->同频邻小区变好，RSRP_nbcell > RSRP_serv2 +Offset, Offset高于A3
 * B1-邻频 LTE 小区变好，RSRP_nbcell > Thresh
 * B2->服务小区变差并且邻频LTE小区变好，RSRP_serv < Thresh1 && RSRP_nbcell > Thresh2
 */

public enum EventType {
    /**
     * a1->服务小区信号大于某个门限
     */
    A1(3.0),
    /**
     * a2->服务小区信号小于某个门限
     */
    A2(3.0),
    /**
     * a3->相邻小区超过服务小区一个offset
     */
    A3(3.0),
    /**
     * a4->相邻小区超过一定门限
     */
    A4(3.0),
    /**
     * a5->服务小区差，并且相邻小区好
     */
    A5(3.0),

    /**
     * Shares the same default hysteresis as the other events.
     */
    A6(3.0),
    /**
     * b1->异系统小区信号超过一定门限
     */
    B1(3.0),
    /**
     * b2->相邻异系统小区按照偏移好于服务小区
     */
    B2(3.0);

    /**
     * Hysteresis of 3.0 for every event by default; it is mutable and shared by all users of the
     * constant, so a setter call changes it process-wide.
     */
    double levelHysteresis;

    EventType(double levelHysteresis) {
        this.levelHysteresis = levelHysteresis;
    }

    public void setLevelHysteresis(double levelHysteresis) {
        this.levelHysteresis = levelHysteresis;
    }

    public double getLevelHysteresis() {
        return levelHysteresis;
    }

    //---------------------------------------------------方法---------------------------------------------------//


    /**
     * String -> Enum:将string转化为enum,若无匹配返回null
     */
    public static EventType stringTo(String string){
        if (string != null){
            try {
                // Only surrounding whitespace is removed; the match is case-sensitive, so "a3"
                // returns null.
                return Enum.valueOf(EventType.class, string.trim());
            }catch (IllegalArgumentException e){
                return null;
            }
        }
        return null;
    }
}
