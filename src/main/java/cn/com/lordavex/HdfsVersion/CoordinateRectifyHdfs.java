/*
 * Loads rectification records from an HDFS file or directory and indexes them in hsDataAll by the
 * text of each record's Wgs longitude and latitude. The constructor fills the map once, and every
 * lookup rebuilds the same key with editKey, so a point is found only when its doubles print
 * exactly as a stored record's did. The point getters return [0,0] for absent points. The around
 * getters collect the four corners of a 0.01 cell in the order [0,0], [0,1], [1,0], [1,1].
 */
package cn.com.lordavex.HdfsVersion;

import cn.com.lordavex.data.CoordinateRectifyData;
import cn.com.lordavex.file.HdfsFileReadUtil;
import cn.com.lordavex.util.ArithMaths;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

public class CoordinateRectifyHdfs {
	/**
	 * Keyed by editKey of the Wgs pair; when two records share a key, the one read later replaces
	 * the earlier one.
	 */
	protected HashMap<String, CoordinateRectifyData> hsDataAll = new HashMap<String, CoordinateRectifyData>();

	/**
	 * Step between neighbouring corners queried by the around methods.
	 */
	private static final double DIFF_VALUE = 0.01;

	public CoordinateRectifyHdfs(String filePath) throws IOException {
		HdfsFileReadUtil fileRead = new HdfsFileReadUtil();
		List<CoordinateRectifyData> lstData = new ArrayList<CoordinateRectifyData>();
		Configuration conf = new Configuration();
		FileSystem fs = FileSystem.get(URI.create(filePath), conf);
		
		// A directory path is read with readDic and any other path with readFile; either way the
		// records end up in the single list.
		if(fs.isDirectory(new Path(filePath))){
			List<CoordinateRectifyData> lst = fileRead.readDic(filePath);
			lstData.addAll(lst);
		}else{
			List<CoordinateRectifyData> lst = fileRead.readFile(filePath);
			lstData.addAll(lst);
		}

		for (CoordinateRectifyData data : lstData) {
			hsDataAll.put(editKey(data.getLngWgs(), data.getLatWgs()), data);
		}
	}

	/**
	 * 获取 数据范围 [minLng,maxLng,minLat,maxLat]
	 * 
	 * @return
	 */
	public double[] getBound() {
		List<Double> lng = new ArrayList<Double>();
		List<Double> lat = new ArrayList<Double>();

		// Bounds are parsed back out of the key text, not the records; an empty map makes
		// Collections.min throw NoSuchElementException.
		for (String key : hsDataAll.keySet()) {
			lng.add(Double.valueOf(key.split("_")[0]));
			lat.add(Double.valueOf(key.split("_")[1]));
		}

		return new double[] { Collections.min(lng), Collections.max(lng), Collections.min(lat),
				Collections.max(lat) };
	}

	@SuppressWarnings("unused")
	protected CoordinateRectifyHdfs() {

	}

	/**
	 * 获取 系统坐标信息
	 * 
	 * @param lngWgs
	 * @param latWgs
	 * @return
	 */
	public CoordinateRectifyData getCoordinateInfo(double lngWgs, double latWgs) {
		String key = editKey(lngWgs, latWgs);
		return hsDataAll.get(key);
	}

	/**
	 * 获取 坐标系key
	 * 
	 * @return
	 */
	public static String editKey(double lngWgs, double latWgs) {
		// %s formats a double through Double.toString, so 113.9 and 113.90 both give "113.9",
		// while a computed value such as 0.1 + 0.2 prints as "0.30000000000000004" and would not
		// match a stored key.
		return String.format("%s_%s", lngWgs, latWgs);
	}

	/**
	 * 获取 BD坐标
	 * 
	 * @param lngWgs
	 * @param latWgs
	 * @return
	 */
	public double[] getBdCoordinate(double lngWgs, double latWgs) {
		CoordinateRectifyData data = getCoordinateInfo(lngWgs, latWgs);
		if (data == null) {
			// [0,0] is the not-found marker that callers test for.
			return new double[] { 0D, 0D };
		}
		return new double[] { data.getLngBd(), data.getLatBd() };
	}

	/**
	 * 获取 GD坐标
	 * 
	 * @param lngWgs
	 * @param latWgs
	 * @return
	 */
	public double[] getGdCoordinate(double lngWgs, double latWgs) {
		CoordinateRectifyData data = getCoordinateInfo(lngWgs, latWgs);
		if (data == null) {
			return new double[] { 0D, 0D };
		}
		return new double[] { data.getLngGd(), data.getLatGd() };
	}

	/**
	 * 获取 周边BD坐标
	 * 
	 * @param lngWgs
	 * @param latWgs
	 * @return
	 */
	public List<double[]> getAroundBdCoordinate(double lngWgs, double latWgs) {
		List<double[]> lstAround = new ArrayList<double[]>(4);
		// Corner [0,1] steps longitude by DIFF_VALUE, [1,0] steps latitude and [1,1] steps both;
		// the list always holds four arrays, with absent corners as [0,0].
		double lngWgsAdd = ArithMaths.add(lngWgs, DIFF_VALUE);
		double latWgsAdd = ArithMaths.add(latWgs, DIFF_VALUE);

		// [0,0]
		lstAround.add(getBdCoordinate(lngWgs, latWgs));
		// [0,1]
		lstAround.add(getBdCoordinate(lngWgsAdd, latWgs));
		// [1,0]
		lstAround.add(getBdCoordinate(lngWgs, latWgsAdd));
		// [1,1]
		lstAround.add(getBdCoordinate(lngWgsAdd, latWgsAdd));

		return lstAround;
	}

	/**
	 * 获取 周边GD系坐标
	 * 
	 * @param lngWgs
	 * @param latWgs
	 * @return
	 */
	public List<double[]> getAroundGdCoordinate(double lngWgs, double latWgs) {
		List<double[]> lstAround = new ArrayList<double[]>(4);
		// Same corner order as getAroundBdCoordinate, read from the Gd values.
		double lngWgsAdd = ArithMaths.add(lngWgs, DIFF_VALUE);
		double latWgsAdd = ArithMaths.add(latWgs, DIFF_VALUE);

		// [0,0]
		lstAround.add(getGdCoordinate(lngWgs, latWgs));
		// [0,1]
		lstAround.add(getGdCoordinate(lngWgsAdd, latWgs));
		// [1,0]
		lstAround.add(getGdCoordinate(lngWgs, latWgsAdd));
		// [1,1]
		lstAround.add(getGdCoordinate(lngWgsAdd, latWgsAdd));

		return lstAround;
	}

}
