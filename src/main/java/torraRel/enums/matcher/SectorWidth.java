/*
 * Fixed sector widths in degrees, read by the sector tests in coverage and scene logic.
 */
package torraRel.enums.matcher;

public enum SectorWidth {
    /** 定向小区扇区宽度 */
    DIRECTION(130.0),
    /** 全向扇区宽度 */
    OMNI(360.0);

    private double width;

    public double getWidth() {
        return width;
    }

    SectorWidth(double width){
        this.width = width;
    }
}
