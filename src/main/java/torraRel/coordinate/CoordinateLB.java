/*
 * Holds a longitude/latitude pair in degrees and moves it between three forms: a "lon,lat" string,
 * this object, and plane coordinates in a CoordinateXYZ. The projection is a series expansion on
 * an ellipsoid with semi-major axis 6378137 m and the flattening given in the code: toXY maps a
 * point to x/y for a chosen central meridian, and CoordinateXYZ.toLB maps such a point back.
 * getDistance projects both points with the shared static L0 and measures the straight-line plane
 * distance between them, so the result comes out in the units of the semi-major axis.
 */
package torraRel.coordinate;

import java.io.Serializable;

import torraRel.bsparam.Checker;

import org.apache.commons.lang.StringUtils;

/**
 * 
 *  <细化位置> 
 *   经纬度坐标
 * 
 */
public class CoordinateLB implements Cloneable, Serializable
{
    private static final long serialVersionUID = 5334251060639092558L;
    /**
     * Both values are in degrees. The no-arg constructor leaves them at 0.0, and only init
     * switches them to NEGATIVE_INFINITY.
     */
    private double longtitude; // 经度
    private double latitude;   // 纬度
    
    public double getLongtitude()
    {
        return longtitude;
    }
    
    public void setLongtitude(double longtitude)
    {
        this.longtitude = longtitude;
    }
    
    public double getLatitude()
    {
        return latitude;
    }
    
    public void setLatitude(double latitude)
    {
        this.latitude = latitude;
    }
    
    public CoordinateLB(double longtitude, double latitude)
    {
        this.longtitude = longtitude;
        this.latitude = latitude;
    }
    
    public CoordinateLB()
    {
    
    }
    
    /**
     * Resets to NEGATIVE_INFINITY, the value CoordinateXYZ's no-arg constructor also starts x, y
     * and z from; toString consults Checker.isAssigned on each value before printing it.
     */
    public void init()
    {
        longtitude = Double.NEGATIVE_INFINITY;
        latitude = Double.NEGATIVE_INFINITY;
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
        
        // The comma is appended whichever branch runs, so the separator is never lost. Doubles
        // print with a decimal part: 110 and 33 give "110.0,33.0", and a longitude that fails the
        // check gives ",33.0".
        strParam.append(Checker.isAssigned(longtitude) ? longtitude + "," : ',');
        strParam.append(Checker.isAssigned(latitude) ? "" + latitude : "");
        
        return strParam.toString();
    }
    
    /**
     * 根据","转化String
     * 
     * @param str str
     * @return CoordinateLB
     */
    public CoordinateLB stringTo(String str)
    {
        // Fills this instance in place and returns it, or returns null for an empty string, fewer
        // than two fields or a number that will not parse.
        if (StringUtils.isEmpty(str))
        {
            return null;
        }
        
        // String.split drops trailing empty fields, so "110.0," yields one element and returns
        // null; fields after the second, as in "110,33,5", are ignored.
        String[] strs = str.split(",");
        
        if (strs == null || strs.length < 2)
        {
            return null;
        }
        
        try
        {
            // The longitude is written before the latitude is parsed, so "110,abc" returns null
            // but leaves longtitude already set to 110.
            this.longtitude = Double.parseDouble(strs[0]);
            this.latitude = Double.parseDouble(strs[1]);
            
            return this;
        }
        catch (Exception ex)
        {
            return null;
        }
    }
    
    /**
     * Public, mutable and static: every getDistance call on any instance projects with this
     * meridian, so changing it changes all later distances.
     */
    public static double L0 = 105;
    
    /**
     * 由经度得到经度的中央经线
     * 
     * @param longitude Longitude
     * @return double
     */
    public static double getL0(double longitude)
    {
        // Zone number from 6-degree bands, then that zone's central meridian: 116.4 / 6 = 19.4,
        // cast to 19, zone 20, result 20 * 6 - 3 = 117. The cast truncates toward zero, so -1 also
        // gives zone 1 and 3.
        int prjno = (int) (longitude / 6) + 1;
        
        return prjno * 6 - 3;
    }
    
    /**
     * 球面经纬度距离使用平面空间XY进行计算
     * 
     * @param :CoordinateLB
     * @return :double
     */
    public double getDistance(final CoordinateLB coordinateLB)
    {
        // Both points use the same meridian, so their plane coordinates share one grid and their
        // difference is meaningful. A null argument throws NullPointerException here.
        CoordinateXYZ thatXYZ = coordinateLB.toXY(L0);
        CoordinateXYZ thisXYZ = this.toXY(L0);
        return thisXYZ.getDistance(thatXYZ);
    }
    
    /**
     * 经纬度转平面空间XY
     * 
     * @param L0: 中央经线
     * @return CoordinateXYZ 平面坐标
     */
    public CoordinateXYZ toXY(double L0)
    {
        CoordinateXYZ decareXY = new CoordinateXYZ();
        
        // The parameter L0 shadows the static field. L0, L and B are scaled by IPI before the trig
        // calls, and toLB divides by the same factor to get back to degrees.
        double IPI = 0.017453292519943334;
        
        double B = this.latitude;                           //纬度
        double L = this.longtitude;
        double a = 6378137.0;
        double f = 0.0033528106647474805;  //扁率
        
        L0 = L0 * IPI;
        L = L * IPI;
        B = B * IPI;
        
        // e2 is the squared eccentricity from the flattening, l is the longitude offset from the
        // central meridian, and m = l·cos B is the small quantity every later series term is a
        // power of.
        double e2 = 2 * f - f * f;
        double l = L - L0;
        double t = Math.tan(B);
        double m = l * Math.cos(B);
        double N = a / Math.sqrt(1 - e2 * Math.sin(B) * Math.sin(B));
        double q2 = e2 / (1 - e2) * Math.cos(B) * Math.cos(B);
        
        // a1 to a4 are power series in e2. Through b1 to b4 and c0 to c3 they give the
        // coefficients of s, the meridian arc length from the equator to latitude B.
        double a1 =
                1 + (3.0 / 4.0) * e2 + (45.0 / 64.0) * e2 * e2 + (175.0 / 256.0) * e2 * e2 * e2 + (11025.0 / 16384.0) * e2
                        * e2
                        * e2 * e2 + (43659.0 / 65536.0) * e2 * e2 * e2 * e2 * e2;
        double a2 =
                (3.0 / 4.0) * e2 + (15.0 / 16.0) * e2 * e2 + (525.0 / 512.0) * e2 * e2 * e2 + (2205.0 / 2048.0) * e2 * e2
                        * e2 * e2 + (72765.0 / 65536.0) * e2 * e2 * e2 * e2 * e2;
        double a3 =
                (15.0 / 64.0) * e2 * e2 + (105.0 / 256.0) * e2 * e2 * e2 + (2205.0 / 4096.0) * e2 * e2 * e2 * e2 + (10359.0 / 16384.0)
                        * e2 * e2 * e2 * e2 * e2;
        double a4 =
                (35.0 / 512.0) * e2 * e2 * e2 + (315.0 / 2048.0) * e2 * e2 * e2 * e2 + (31185.0 / 13072.0) * e2 * e2 * e2
                        * e2
                        * e2;
        
        double b1 = a1 * a * (1 - e2);
        double b2 = -0.5 * a2 * a * (1 - e2);
        double b3 = 0.25 * a3 * a * (1 - e2);
        double b4 = (-(1.0 / 6.0)) * a4 * a * (1 - e2);
        
        double c0 = b1;
        double c1 = 2 * b2 + 4 * b3 + 6 * b4;
        
        double c2 = -(8 * b3 + 32 * b4);
        
        double c3 = +(32 * b4);
        
        // s is 0 at the equator, because B = 0 makes c0·B zero and sin B zero.
        double s =
                c0 * B + Math.cos(B)
                        * (c1 * Math.sin(B) + c2 * Math.sin(B) * Math.sin(B) * Math.sin(B) + c3
                                * Math.sin(B)
                                * Math.sin(B)
                                * Math.sin(B)
                                * Math.sin(B)
                                * Math.sin(B));
        
        // y is s plus even powers of m, so it is symmetric about the central meridian. On the
        // meridian itself (m = 0) y equals s exactly.
        double y =
                s + 0.5
                        * N
                        * t
                        * m
                        * m
                        + (1.0 / 24.0)
                        * (5 - t * t + 9 * q2 + 4 * q2 * q2)
                        * N
                        * t
                        * m
                        * m
                        * m
                        * m
                        + (1.0 / 720.0)
                        * (61 - 58 * t * t + t * t * t * t)
                        * N
                        * t
                        * m
                        * m
                        * m
                        * m
                        * m
                        * m;
        double x =
                N * m + (1.0 / 6.0) * (1 - t * t + q2) * N * m * m * m + (1.0 / 120.0) * (5 - 18 * t * t + t * t * t * t - 14 * q2 - 58 * q2 * t
                        * t)
                        * N
                        * m
                        * m
                        * m
                        * m
                        * m;
        
        // Adds the constant offset, so a point on the central meridian gets x = 500000. The
        // equator on the meridian maps to (500000, 0), and toLB subtracts the same offset.
        x += 500000;
        
        // The target comes from the no-arg constructor, so z stays NEGATIVE_INFINITY and
        // confidence stays MIDDLE.
        decareXY.setX(x);
        decareXY.setY(y);
        
        return decareXY;
    }
    
    /**
     * 经纬度转平面空间XY
     * 
     * @param decareXY:坐标
     * @param :L0
     */
    public void toXY(CoordinateXYZ decareXY, double L0)
    {
        // Same calculation as the returning overload, but the result is written into the caller's
        // object. Only x and y are set; that object's z and confidence keep whatever they held.
        double IPI = 0.017453292519943334;
        double B = this.latitude;                           //纬度
        double L = this.longtitude;
        double a = 6378137.0;
        double f = 0.0033528106647474805;  //扁率
        
        L0 = L0 * IPI;
        L = L * IPI;
        B = B * IPI;
        
        double e2 = 2 * f - f * f;
        double l = L - L0;
        double t = Math.tan(B);
        double m = l * Math.cos(B);
        double N = a / Math.sqrt(1 - e2 * Math.sin(B) * Math.sin(B));
        double q2 = e2 / (1 - e2) * Math.cos(B) * Math.cos(B);
        
        double a1 =
                1 + (3.0 / 4.0) * e2 + (45.0 / 64.0) * e2 * e2 + (175.0 / 256.0) * e2 * e2 * e2 + (11025.0 / 16384.0) * e2
                        * e2
                        * e2 * e2 + (43659.0 / 65536.0) * e2 * e2 * e2 * e2 * e2;
        double a2 =
                (3.0 / 4.0) * e2 + (15.0 / 16.0) * e2 * e2 + (525.0 / 512.0) * e2 * e2 * e2 + (2205.0 / 2048.0) * e2 * e2
                        * e2 * e2 + (72765.0 / 65536.0) * e2 * e2 * e2 * e2 * e2;
        double a3 =
                (15.0 / 64.0) * e2 * e2 + (105.0 / 256.0) * e2 * e2 * e2 + (2205.0 / 4096.0) * e2 * e2 * e2 * e2 + (10359.0 / 16384.0)
                        * e2 * e2 * e2 * e2 * e2;
        double a4 =
                (35.0 / 512.0) * e2 * e2 * e2 + (315.0 / 2048.0) * e2 * e2 * e2 * e2 + (31185.0 / 13072.0) * e2 * e2 * e2
                        * e2
                        * e2;
        
        double b1 = a1 * a * (1 - e2);
        double b2 = -0.5 * a2 * a * (1 - e2);
        double b3 = 0.25 * a3 * a * (1 - e2);
        double b4 = (-(1.0 / 6.0)) * a4 * a * (1 - e2);
        
        double c0 = b1;
        double c1 = 2 * b2 + 4 * b3 + 6 * b4;
        
        double c2 = -(8 * b3 + 32 * b4);
        
        double c3 = +(32 * b4);
        
        double s =
                c0 * B + Math.cos(B)
                        * (c1 * Math.sin(B) + c2 * Math.sin(B) * Math.sin(B) * Math.sin(B) + c3
                                * Math.sin(B)
                                * Math.sin(B)
                                * Math.sin(B)
                                * Math.sin(B)
                                * Math.sin(B));
        
        double y =
                s + 0.5
                        * N
                        * t
                        * m
                        * m
                        + (1.0 / 24.0)
                        * (5 - t * t + 9 * q2 + 4 * q2 * q2)
                        * N
                        * t
                        * m
                        * m
                        * m
                        * m
                        + (1.0 / 720.0)
                        * (61 - 58 * t * t + t * t * t * t)
                        * N
                        * t
                        * m
                        * m
                        * m
                        * m
                        * m
                        * m;
        double x =
                N * m + (1.0 / 6.0) * (1 - t * t + q2) * N * m * m * m + (1.0 / 120.0) * (5 - 18 * t * t + t * t * t * t - 14 * q2 - 58 * q2 * t
                        * t)
                        * N
                        * m
                        * m
                        * m
                        * m
                        * m;
        
        x += 500000;
        
        decareXY.setX(x);
        decareXY.setY(y);
    }
    
    public Object clone()
    {
        CoordinateLB o = null;
        
        try
        {
            // Object.clone gives a field-by-field copy. Since this class implements Cloneable, the
            // catch branch and its null return are not reached.
            o = (CoordinateLB) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        
        return o;
    }
    
}
