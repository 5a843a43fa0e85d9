/*
 * Converts points between the Gps, Gd and Bd systems using up to three HDFS-backed tables held in
 * a Database: a TransformHdfs whose Wgs2Gd and Wgs2Bd are called, and two TransformReverse tables
 * that take Gd or Bd back to Wgs. Conversions between Gd and Bd pass through Wgs, first Other2Wgs
 * and then Wgs2Gd or Wgs2Bd. getCoordinate converts one point and returns [0,0] when a needed
 * table is null. getMultiCoordinate parses a semicolon-separated list and routes each point the
 * same way.
 */
package cn.com.lordavex.HdfsVersion;

import cn.com.lordavex.data.Database;
import cn.com.lordavex.util.TransformHdfs;
import cn.com.lordavex.util.inter.BaseCoordinateTransInt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TransformForwardHdfs implements BaseCoordinateTransInt{
	
	/**
	 * Tables whose paths were left blank are never set, and getCoordinate treats a null getter as
	 * a missing table.
	 */
	Database database = null;
	
	/**
	 * 初始化数据库信息
	 * @param GdPath
	 * @param BdPath
	 * @param GpsPath
	 */
	public TransformForwardHdfs (String GdPath,String BdPath,String GpsPath) throws IOException {
		this.database = new Database();
		
		// StringUtils.isBlank is true for null, empty or whitespace paths, so that table is
		// skipped and only the conversions that avoid it can succeed.
		if (!StringUtils.isBlank(GpsPath)) {
			TransformHdfs df = new TransformHdfs(GpsPath);
			database.setDfhdfs(df);
		}
		
		if(!StringUtils.isBlank(BdPath)) {
			// The Bd and Gd files are both loaded as TransformReverse because each is used only
			// through Other2Wgs.
			TransformReverse bdhdfs = new TransformReverse(BdPath);
			database.setBdhdfs(bdhdfs);
		}
		
		if(!StringUtils.isBlank(GdPath)) {
			TransformReverse gdhdfs = new TransformReverse(GdPath);
			database.setGdhdfs(gdhdfs);
		}
	}
	
	/**
	 * 高德、百度、GPS 坐标系之间切换 
	 * @param from 原始坐标系
	 * @param to	目标坐标系
	 * @param lng
	 * @param lat
	 * @return 返回一个数组 数组下表 0 为经度 1 为纬度
	 */
	@Override
	public double[] getCoordinate(String from ,String to, double lng , double lat) {
		// new double[2] starts as [0,0], so an unsupported or misspelled from/to pair also returns
		// [0,0]; names are compared case-sensitively, and a null to throws NullPointerException.
		double[] resultWgs = new double[2];
		double[] result = new double[2];
		
		if(to.equals("Gps")) {
			if(from.equals("Gd")) { //高德转手机
				if(database.getGdhdfs() == null) {
					result[0] = 0d;
					result[1] = 0d;
				} else {
					result = database.getGdhdfs().Other2Wgs(lng, lat);
				}
			} else if(from.equals("Bd")) {//百度转手机
				if(database.getBdhdfs() == null) {
					result[0] = 0d;
					result[1] = 0d;
				} else {
					result = database.getBdhdfs().Other2Wgs(lng, lat);
				}
			} else if(from.equals("Gps")) {
				result = new double[] { lng , lat };
			}
		} else if(to.equals("Gd")) {
			if(from.equals("Gd")) {//原始高德 目标高德
				result = new double[] { lng , lat };
			} else if(from.equals("Bd")) {//百度转高德
				if(database.getBdhdfs() == null || database.getDfhdfs() == null) {
					result[0] = 0d;
					result[1] = 0d;
				} else {
					// Bd reaches Gd through Wgs, so both the Bd table and the dfhdfs table must be
					// present.
					resultWgs = database.getBdhdfs().Other2Wgs(lng, lat);
					result = database.getDfhdfs().Wgs2Gd(resultWgs[0], resultWgs[1]);
				}
			} else if(from.equals("Gps")) {
				if(database.getDfhdfs() == null) {
					result[0] = 0d;
					result[1] = 0d;
				} else {
					result = database.getDfhdfs().Wgs2Gd(lng, lat);
				}
			}
		} else if(to.equals("Bd")) {
			if(from.equals("Gd")) {//高德转百度
				if(database.getGdhdfs() == null || database.getDfhdfs() == null) {
					result[0] = 0d;
					result[1] = 0d;
				} else {
					resultWgs = database.getGdhdfs().Other2Wgs(lng, lat);
					result = database.getDfhdfs().Wgs2Bd(resultWgs[0], resultWgs[1]);
				}
			} else if(from.equals("Bd")) {
				result = new double[] { lng , lat };
			} else if(from.equals("Gps")) {
				if(database.getDfhdfs() == null) {
					result[0] = 0d;
					result[1] = 0d;
				} else {
					result = database.getDfhdfs().Wgs2Bd(lng, lat);
				}
			}
		} 
		return result;
	}
	
	
	/**
	 * 多坐标系之间转换
	 * @param from  原始坐标系
	 * @param to    目标坐标系
	 * @param lngLat   经纬度   格式为 "113.9083,29.347421;117.000007,18.2347"
	 * @return 返回值为一个List<double[]> 数组下表 0 为经度 1 为纬度
	 */
	@Override
	public List<double[]> getMultiCoordinate(String from,String to,String lngLat) {
		// Input such as "113.9083,29.347421;117.000007,18.2347" gives two points; an entry without
		// a comma or with a non-number throws, and an empty string fails at Double.valueOf("").
		String[] lngLatList = lngLat.split(";");
		double[] resultWgs = new double[2];
		
		//初始化结果集
		List<double[]> result = new ArrayList<double[]>();
		
		for(String str : lngLatList) {
			double lng = Double.valueOf(str.split(",")[0]);
			double lat = Double.valueOf(str.split(",")[1]);
			// Unlike getCoordinate, this loop does not check tables for null, so every table that
			// a pair needs must have been loaded; an unknown pair adds nothing and leaves the
			// result shorter than the input.
			if(to.equals("Gps")) {
				if(from.equals("Gd")) { //高德转手机
					result.add(this.database.getGdhdfs().Other2Wgs(lng, lat));
				} else if(from.equals("Bd")) {//百度转手机
					result.add(this.database.getBdhdfs().Other2Wgs(lng, lat));
				} else if(from.equals("Gps")) {
					result.add(new double[] { lng , lat });
				}
			} else if(to.equals("Gd")) {
				if(from.equals("Gd")) {//原始高德 目标高德
					result.add(new double[] { lng , lat });
				} else if(from.equals("Bd")) {//百度转高德
					resultWgs = this.database.getBdhdfs().Other2Wgs(lng, lat);
					result.add(this.database.getDfhdfs().Wgs2Gd(resultWgs[0], resultWgs[1]));
				} else if(from.equals("Gps")) {
					result.add(this.database.getDfhdfs().Wgs2Gd(lng, lat));
				}
			} else if(to.equals("Bd")) {
				if(from.equals("Gd")) {//高德转百度
					resultWgs = this.database.getGdhdfs().Other2Wgs(lng, lat);
					result.add(this.database.getDfhdfs().Wgs2Bd(resultWgs[0], resultWgs[1]));
				} else if(from.equals("Bd")) {
					result.add(new double[] { lng , lat });
				} else if(from.equals("Gps")) {
					result.add(this.database.getDfhdfs().Wgs2Bd(lng, lat));
				}
			}
		}
		
		return result;
	}
}
