/*
 * Converts a single point, or a semicolon-separated list of points, among the systems tagged Gps,
 * Gd and Bd. Leaving Gd or Bd for another system goes first through that tag's reverse instance's
 * Other2Wgs to reach Gps. Reaching Gd or Bd from Gps goes through df's Wgs2Gd or Wgs2Bd, so
 * Gd-to-Bd and Bd-to-Gd take both hops. A request whose source and target match returns the input
 * pair unchanged. The three helper instances are built once in the constructor and shared by every
 * call.
 */
package cn.com.lordavex.RedisVersion;

import cn.com.lordavex.util.inter.BaseCoordinateTransInt;

import java.util.ArrayList;
import java.util.List;

/**
 * gd和bd反向遍历找到对于的gps点。
 */
public class TransformForwardRedis implements BaseCoordinateTransInt{
	
	/**
	 * Length of each per-point result array in getMultiCoordinate: slot 0 holds longitude and slot
	 * 1 holds latitude.
	 */
	public static final int ACCURARY = 2;
	public static final double DIFF_VALUE = 0.01;
	CoordinateRectifyReverseRedis gd = null;
	CoordinateRectifyReverseRedis bd = null;
	CoordinateRectifyRedis df = null;
	
	public static final String gdstr = "gd";
	public static final String bdstr = "bd";
	
	/***
	 * 公开算法类使用实例
	 * @param dbip Redis数据库ip
	 * @param password password
	 */
	public TransformForwardRedis(String dbip,String password){
		gd = new CoordinateRectifyReverseRedis(dbip, password, gdstr);
		bd = new CoordinateRectifyReverseRedis(dbip, password, bdstr);
		df = new CoordinateRectifyRedis(dbip, password);
	}

	@Override
    public double[] getCoordinate(final String fromGeo,final String toGeo,final double lng,final double lat){
    	double[] resultWgs = new double[2];
    	double[] resultGd = new double[2];
    	double[] resultBd = new double[2];
		// Tags match case-sensitively, so "gps" matches nothing, and a null toGeo throws
		// NullPointerException.
		if (toGeo.equals("Gps")) {
			if (fromGeo.equals("Gd")) {
				resultWgs = gd.Other2Wgs(lng, lat);
			} else if (fromGeo.equals("Bd")) {
				resultWgs = bd.Other2Wgs(lng, lat);
			} else if (fromGeo.equals("Gps")) {
				resultWgs = new double[] {lng,lat};
			}
			// If fromGeo matches no tag, the zero-filled array made above comes back as {0.0,
			// 0.0}.
			return resultWgs;
		} else if (toGeo.equals("Gd")) {
			if (fromGeo.equals("Gd")) {
				resultGd =  new double[] {lng,lat};
			} else if (fromGeo.equals("Bd")) {
				// b-2-g
				resultWgs = bd.Other2Wgs(lng, lat);
				resultGd =  df.Wgs2Gd(resultWgs[0], resultWgs[1], "Gd");
			} else if (fromGeo.equals("Gps")) {
				// w-2-g
				resultGd = df.Wgs2Gd(lng, lat, "Gd");
			}
			return resultGd;
		} else if (toGeo.equals("Bd")) {
			if (fromGeo.equals("Gd")) {
				// g-2-bd
				resultWgs = gd.Other2Wgs(lng, lat);
				resultBd = df.Wgs2Bd(resultWgs[0], resultWgs[1], "Bd");
			} else if (fromGeo.equals("Bd")) {
				resultBd =  new double[] {lng,lat};
			} else if (fromGeo.equals("Gps")) {
				// w-2-bd
				resultBd = df.Wgs2Bd(lng, lat, "Bd");
			}
			return resultBd;
		} else{
			// An unknown toGeo gives an empty array, so callers must check its length before
			// reading index 0.
			return new double[]{};
		}
	}
 
    
    /***
     * 以列表返回多个经纬度在目标坐标系下的经纬度值
     * @param fromGeo 起始坐标系参数Bd Gd Gps
     * @param toGeo 目标坐标系参数
     * @param lngLat 起始坐标系经纬度
     * @return 目标坐标系经纬度
     */
	@Override
    public List<double[]> getMultiCoordinate(final String fromGeo,final String toGeo,final String lngLat){
    	// Input looks like "106.5,26.6;106.6,26.7", which gives two entries; a point without a
    	// comma, or with a non-number, throws and ends the whole call.
    	String[] lngLatList = lngLat.split(";");
    	List<double[]> result = new ArrayList<double[]>();
    	for(String str:lngLatList){
        	double[] resultWgs = new double[ACCURARY];//0经度1纬度
        	double[] resultGd = new double[ACCURARY];
        	double[] resultBd = new double[ACCURARY];
        	double lng = Double.valueOf(str.split(",")[0]);
        	double lat = Double.valueOf(str.split(",")[1]);
			if (toGeo.equals("Gps")) {
				if (fromGeo.equals("Gd")) {
					resultWgs = gd.Other2Wgs(lng, lat);
				} else if (fromGeo.equals("Bd")) {
					resultWgs = bd.Other2Wgs(lng, lat);
				} else if (fromGeo.equals("Gps")) {
					resultWgs = new double[] {lng,lat};
				}
				result.add(resultWgs);
			} else if (toGeo.equals("Gd")) {
				if (fromGeo.equals("Gd")) {
					resultGd =  new double[] {lng,lat};
				} else if (fromGeo.equals("Bd")) {
					// b-2-g
					resultWgs = bd.Other2Wgs(lng, lat);
					resultGd =  df.Wgs2Gd(resultWgs[0], resultWgs[1], "Bd");
				} else if (fromGeo.equals("Gps")) {
					// w-2-g
					resultGd = df.Wgs2Gd(lng, lat, "Bd");
				}
				result.add(resultGd);
			} else if (toGeo.equals("Bd")) {
				if (fromGeo.equals("Gd")) {
					// g-2-bd
					resultWgs = gd.Other2Wgs(lng, lat);
					resultBd = df.Wgs2Bd(resultWgs[0], resultWgs[1], "Bd");
				} else if (fromGeo.equals("Bd")) {
					resultBd =  new double[] {lng,lat};
			
				} else if (fromGeo.equals("Gps")) {
					// w-2-bd
					resultBd = df.Wgs2Bd(lng, lat, "Bd");
				}
				result.add(resultBd);
			} else{
				// Unlike getCoordinate, an unknown toGeo still adds {0, 0}, which keeps one entry
				// per input point.
				resultWgs[0] = 0;
				resultWgs[1] = 0;
				result.add(resultWgs);
			}
    		
    	}
		return result;
    }
}
