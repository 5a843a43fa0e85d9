/*
 * Reverse lookup table: records are indexed by the text of their own lng/lat through editKey, and
 * getWgsCoordinate returns the Wgs pair stored under that exact key, or [0,0] when it is absent.
 * getAroundWgsCoordinate collects the four corners of a 0.01 cell for TransformReverse to
 * interpolate. The no-argument constructor leaves hsDataAll empty, so every lookup then yields
 * [0,0].
 */
package cn.com.lordavex.HdfsVersion;

import cn.com.lordavex.data.CoordinateRectifyDataReverse;
import cn.com.lordavex.file.HdfsReadUtilReverse;
import cn.com.lordavex.util.ArithMaths;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

public class CoordinateRectifyReverseHdfs {
	/**
	 * Filled once by the constructor; a later record with the same key replaces an earlier one.
	 */
	protected HashMap<String, CoordinateRectifyDataReverse> hsDataAll = new HashMap<String, CoordinateRectifyDataReverse>();
	private static final double DIFF_VALUE = 0.01;

	public CoordinateRectifyReverseHdfs(String filePath) throws IOException {
		HdfsReadUtilReverse fileRead = new HdfsReadUtilReverse();
		List<CoordinateRectifyDataReverse> lstData = new ArrayList<CoordinateRectifyDataReverse>();
		Configuration conf = new Configuration();
		FileSystem fs = FileSystem.get(URI.create(filePath), conf);
		
		// Directories go through readDic, and anything else, including a path that does not exist
		// as a directory, goes through readFile.
		if(fs.isDirectory(new Path(filePath))){
			List<CoordinateRectifyDataReverse> lst = fileRead.readDic(filePath);
			lstData.addAll(lst);
		}else{
			List<CoordinateRectifyDataReverse> lst = fileRead.readFile(filePath);
			lstData.addAll(lst);
		}

		for (CoordinateRectifyDataReverse data : lstData) {
			hsDataAll.put(editKey(data.getLng(), data.getLat()), data);
		}
	}

	@SuppressWarnings("unused")
	protected CoordinateRectifyReverseHdfs() {

	}

	/**
	 * 获取 系统坐标信息
	 * 
	 * @param lng
	 * @param lat
	 * @return
	 */
	public CoordinateRectifyDataReverse getCoordinateInfo(double lng, double lat) {
		String key = editKey(lng, lat);
		return hsDataAll.get(key);
	}

	/**
	 * 获取 坐标系key
	 * 
	 * @return
	 */
	public static String editKey(double lng, double lat) {
		// The key text comes from Double.toString, so a lookup matches only when the double prints
		// exactly as the stored coordinate did.
		return String.format("%s_%s", lng, lat);
	}

	/**
	 * 获取 WGS坐标
	 * 
	 * @param lng
	 * @param lat
	 * @return
	 */
	public double[] getWgsCoordinate(double lng, double lat) {
		CoordinateRectifyDataReverse data = getCoordinateInfo(lng, lat);
		if (data == null) {
			return new double[] { 0D, 0D };
		}
		return new double[] { data.getLngWgs(), data.getLatWgs() };
	}

	/**
	 * 获取 周边WGS坐标
	 * 
	 * @param lng
	 * @param lat
	 * @return
	 */
	public List<double[]> getAroundWgsCoordinate(double lng, double lat) {
		List<double[]> lstAround = new ArrayList<double[]>(4);
		// Index 1 steps lng, index 2 steps lat and index 3 steps both, which matches p21, p12 and
		// p22 in TransformReverse.Other2Wgs.
		double lngAdd = ArithMaths.add(lng, DIFF_VALUE);
		double latAdd = ArithMaths.add(lat, DIFF_VALUE);

		// [0,0]
		lstAround.add(getWgsCoordinate(lng, lat));
		// [0,1]
		lstAround.add(getWgsCoordinate(lngAdd, lat));
		// [1,0]
		lstAround.add(getWgsCoordinate(lng, latAdd));
		// [1,1]
		lstAround.add(getWgsCoordinate(lngAdd, latAdd));

		return lstAround;
	}

}
