/*
 * Kinds of space a point can be in, with a parser that trims and upper-cases input before
 * matching, so lowercase names also resolve.
 */
package torraRel.enums.mr;

public enum SpaceType {
    /** 室内 */
    INDOOR,
    /** 室外 */
    OUTDOOR,
    /** 道路 */
    ROAD;



    /**
     * String -> Enum:将string转化为enum,若无匹配返回null
     */
    public static SpaceType stringTo(String string){
        if (string != null){
            try {
                return Enum.valueOf(SpaceType.class, string.trim().toUpperCase());
            }catch (IllegalArgumentException ex){
                return null;
            }
        }
        return null;
    }
}
