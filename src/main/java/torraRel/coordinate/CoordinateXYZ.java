/*
 * Holds a plane point x/y with an optional height z and a Confidence tag, and offers plane
 * geometry on it: Pythagorean distance on x and y only, conversion to Point, and bearings through
 * Point and Angle. toLB reverses CoordinateLB.toXY, turning x/y for a central meridian back into
 * degrees. The no-arg constructor fills x, y and z with NEGATIVE_INFINITY, and toString checks
 * them with Checker.isAssigned. The static angle helpers keep no state.
 */
package torraRel.coordinate;

import java.io.Serializable;

import torraRel.bsparam.Checker;
import torraRel.enums.fp.Confidence;
import torraRel.geometry.Angle;
import torraRel.geometry.Point;

/**
 *  <空间坐标> 
 */
public class CoordinateXYZ implements Cloneable, Serializable
{
    
    private static final long serialVersionUID = 3251576810777260686L;
    
    private double x;
    
    private double y;
    
    private double z; // 海拔
    
    /**
     * Only the no-arg constructor sets MIDDLE; the other constructors leave it null and init sets
     * it to null.
     */
    private Confidence confidence; // 缺省MIDDLE
    
    public double getX()
    {
        return x;
    }
    
    public void setX(final double x)
    {
        this.x = x;
    }
    
    public double getY()
    {
        return y;
    }
    
    public void setY(final double y)
    {
        this.y = y;
    }
    
    public double getZ()
    {
        return z;
    }
    
    public void setZ(final double z)
    {
        this.z = z;
    }
    
    public Point toPoint()
    {
        return new Point(this.x, this.y);
    }
    
    /**
     * @return the confidence
     */
    public Confidence getConfidence()
    {
        return confidence;
    }
    
    /**
     * @param confidence the confidence to set
     */
    public void setConfidence(final Confidence confidence)
    {
        this.confidence = confidence;
    }
    
    /**
     * Reads only the argument, never this instance.
     */
    public Point toPoint(final CoordinateXYZ coordXYZ)
    {
        return new Point(coordXYZ.getX(), coordXYZ.getY());
    }
    
    public CoordinateXYZ()
    {
        this.x = Double.NEGATIVE_INFINITY;
        this.y = Double.NEGATIVE_INFINITY;
        this.z = Double.NEGATIVE_INFINITY;
        this.confidence = Confidence.MIDDLE;
    }
    
    /**
     * Copies x, y and z but not confidence, so the copy's confidence is null.
     */
    public CoordinateXYZ(final CoordinateXYZ xYZ)
    {
        this.x = xYZ.x;
        this.y = xYZ.y;
        this.z = xYZ.z;
    }
    
    public CoordinateXYZ(final double x, final double y)
    {
        this.x = x;
        this.y = y;
        this.z = Double.NEGATIVE_INFINITY;
    }
    
    public CoordinateXYZ(final double x, final double y, final double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }
    
    /**
     * Unlike the constructor, leaves z unchanged and clears confidence to null.
     */
    public void init()
    {
        this.x = Double.NEGATIVE_INFINITY;
        this.y = Double.NEGATIVE_INFINITY;
        
        this.confidence = null;
    }
    
    /**
     * 转成String
     * 例：110,33
     * 
     * @return String
     */
    public String toString()
    {
        StringBuilder strParam = new StringBuilder();
        
        strParam.append(Checker.isAssigned(x) ? x + "," : ',');
        strParam.append(Checker.isAssigned(y) ? "" + y : "");
        
        return strParam.toString();
    }
    
    /**
     * 按勾股定理计算与指定点的距离
     * 
     * @param x: X坐标
     * @param y: Y坐标
     * @return 距离
     */
    public double getDistance(final double x, final double y)
    {
        // The parameters shadow the fields, hence this.x and this.y. Example: from (0,0) to (3,4)
        // gives sqrt(9 + 16) = 5. z is ignored. If both points hold NEGATIVE_INFINITY the
        // difference is NaN and so is the result; against a finite point the result is Infinity.
        double d = (x - this.x) * (x - this.x) + (y - this.y) * (y - this.y);
        
        return Math.sqrt(d);
    }
    
    /**
     * 按勾股定理计算与指定坐标的距离
     * 
     * @param xYZ: 坐标
     * @return 距离
     */
    public double getDistance(final CoordinateXYZ xYZ)
    {
        // Same result as the two-argument overload, computed with Math.pow; a null argument throws
        // NullPointerException.
        double d = Math.sqrt(Math.pow(xYZ.x - this.x, 2) + Math.pow(xYZ.y - this.y, 2));
        
        return d;
    }
    
    /**
     * 由X坐标，得到经度
     * 
     * @param L0: 中央经线
     * @return double
     */
    public CoordinateLB toLB(double L0)
    {
        CoordinateLB lb = new CoordinateLB();
        double iPI = 0.017453292519943334;
        double a = 6378137.0;           //椭球的长轴
        double f = 0.0033528106647474805; //扁率  
        int ZoneWide = 6; // 带宽6°
        int ProjNo = (int) (x / 1000000d); //查找带号 
        // Cast then integer division: L0 = 105 gives 108 / 6 = 18, and longitude0 = 17 * 6 + 3 =
        // 105. L0 is recovered exactly only when it has the form 6n − 3, the form getL0 returns;
        // L0 = 100 gives 99.
        ProjNo = (int) (L0 + 3) / ZoneWide;
        double longitude0 = (ProjNo - 1) * ZoneWide + ZoneWide / 2; //中央经线 
        longitude0 = longitude0 * iPI; //中央经线  
        
        double X1 = x + (ProjNo - 1) * 1000000;

        double X0 = 0L + (ProjNo - 1) * 1000000L + 500000L;

        double Y0 = 0L;

        // The zone terms in X1 and X0 cancel, leaving xval = x − 500000, which removes the offset
        // toXY added.
        double xval = X1 - X0;
        double yval = y - Y0;
        
        double e2 = 2 * f - f * f;
        
        double e1 = (1 - Math.sqrt(1 - e2)) / (1 + Math.sqrt(1 - e2));
        double ee = e2 / (1 - e2);
        
        double M = yval;
        
        // u is the rectifying latitude for arc length M. fai is the footpoint latitude derived
        // from it by a series in e1, and all terms below are evaluated at fai.
        double u = M / (a * (1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256));
        
        double fai =
                u + (3 * e1 / 2 - 27 * e1 * e1 * e1 / 32) * Math.sin(2 * u) + (21 * e1 * e1 / 16 - 55 * e1 * e1 * e1 * e1 / 32)
                        * Math.sin(4 * u) + (151 * e1 * e1 * e1 / 96) * Math.sin(6 * u) + (1097 * e1 * e1 * e1 * e1 / 512)
                        * Math.sin(8 * u);
        
        double C = ee * Math.cos(fai) * Math.cos(fai);
        
        double T = Math.tan(fai) * Math.tan(fai);
        
        double NN = a / Math.sqrt(1.0 - e2 * Math.sin(fai) * Math.sin(fai));
        
        double R =
                a * (1 - e2) / Math.sqrt((1 - e2 * Math.sin(fai) * Math.sin(fai)) * (1 - e2 * Math.sin(fai) * Math.sin(fai))
                        * (1 - e2 * Math.sin(fai) * Math.sin(fai)));
        
        double D = xval / NN;
        
        //计算经度(Longitude) 纬度(Latitude) 
        double longitude1 =
                longitude0
                        + (D - (1 + 2 * T + C) * D * D * D / 6 + (5 - 2 * C + 28 * T - 3 * C * C + 8 * ee + 24 * T * T) * D * D * D
                                * D * D / 120)
                        / Math.cos(fai);
        // D = xval / NN is zero on the central meridian, which leaves longitude1 = longitude0 and
        // latitude1 = fai.
        double latitude1 =
                fai
                        - (NN * Math.tan(fai) / R)
                        * (D * D / 2 - (5 + 3 * T + 10 * C - 4 * C * C - 9 * ee) * D * D * D * D / 24 + (61 + 90 * T + 298 * C
                                + 45 * T * T - 256 * ee - 3 * C * C) * D * D * D * D * D * D / 720);
        
        // Divides by iPI to return degrees. Round trip: (500000, 0) with L0 = 105 gives u = fai =
        // D = 0, hence longitude 105 and latitude 0, matching toXY's equator case.
        lb.setLongtitude(longitude1 / iPI);
        
        lb.setLatitude(latitude1 / iPI);
        
        return lb;
    }
    
    @Override
    public Object clone()
    {
        CoordinateXYZ o = null;
        
        try
        {
            // Shallow copy: the three doubles are copied and the confidence reference is shared.
            o = (CoordinateXYZ) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        
        return o;
    }
    
    /**
     * 计算出以当前坐标为原点,xYZ所在的方位
     * 
     * @param :CoordinateXYZ xYZ;
     * @return double 方位
     */
    public double getDegree(CoordinateXYZ xYZ)
    {
        // Only x and y are used. The raw angle from Point.getDegree is passed through Angle.toSite
        // before it is returned.
        Point basePoint = new Point(x, y);
        Point targetPoint = new Point(xYZ.x, xYZ.y);
        
        double plrDegree = basePoint.getDegree(targetPoint);
        
        return Angle.toSite(plrDegree);
    }
    
    /**
     * 计算出差值角
     * 
     * @param baseDegree
     * @param focusDegree
     * @return
     */
    public static double minus(double baseDegree, double focusDegree)
    {
        // Both inputs are converted by toPolar first, then the Angle.minus result is subtracted
        // from 360 and normalized.
        return Angle.normalizeDegree(360 - Angle.minus(toPolar(baseDegree), toPolar(focusDegree)));
    }
    
    public static double plus(double baseDegree, double focusDegree)
    {
        // Plain sum passed to Angle.normalizeDegree, with no toPolar conversion.
        return Angle.normalizeDegree(baseDegree + focusDegree);
    }
    
    /**
     * 方位角转为极坐标角度(90 - degree)并归一处理
     * 
     * @return 归一后的角度值, 单位:度
     */
    public static double toPolar(double degree)
    {
        // Example: 30 becomes 60 before normalizing, and 180 becomes −90, which is handed to
        // Angle.normalizeDegree.
        degree = 90 - degree;
        return Angle.normalizeDegree(degree);
    }
}
