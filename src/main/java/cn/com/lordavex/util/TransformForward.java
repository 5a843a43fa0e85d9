/*
 * Converts longitude/latitude columns in delimited text files between Gps, Gd and Bd coordinates,
 * using grid tables read from files. main parses the command line and calls rectify. rectify
 * checks the table files, builds only the converters the chosen direction needs, and passes each
 * input file to calculate, which reads line by line and appends two converted columns. A Gd or Bd
 * source goes through Other2Wgs, which bilinearly interpolates a 0.01-degree grid; for Gd-to-Bd or
 * Bd-to-Gd, a TransformDouble forward step follows. A 0.0 in either coordinate is the shared
 * signal that a point lies outside the table.
 */
package cn.com.lordavex.util;

import cn.com.lordavex.file.FileOutPutUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Pattern;

public class TransformForward {
	/**
	 * Grid spacing in degrees; it must stay equal to 10^-ACCURARY, because Other2Wgs divides the
	 * offset from the scaled-down corner by it to get the position inside one cell.
	 */
	private static final double DIFF_VALUE = 0.01;
	private static final int ACCURARY = 2; // 默认为2
	CoordinateRectifyReverse df;

	public TransformForward(String filePath) {  // filePath 为高德到wgs或百度到wgs的数据文件
		df = new CoordinateRectifyReverse(filePath);
	}

	public CoordinateRectifyReverse getCoordinate() {
		return df;
	}

	/**
	 * Returns the WGS point for a Gd or Bd input, or {0.0, 0.0} when any of the four surrounding
	 * grid entries is 0.0. The neighbours must arrive in the order corner, +lng, +lat, +lng+lat:
	 * the first pass blends along longitude on both rows, and the second blends along latitude
	 * between the rows. Example: with corner 116.38 and lng 116.385 the longitude weight is 0.005
	 * / 0.01 = 0.5, so p1 lies halfway between p11 and p21.
	 */
	public double[] Other2Wgs(double lng, double lat) {
		double[] point = { ArithMaths.scaleDown(lng, ACCURARY), ArithMaths.scaleDown(lat, ACCURARY) };
		List<double[]> pointAround = df.getAroundWgsCoordinate(point[0], point[1]);
		// Indexes 0 to 3 are read directly, so the lookup must return at least four points.
		for (int i = 0; i < 4; i++) { // 周围任一点为0.0时无法插值，返回0.0
			if (pointAround.get(i)[0] == 0.0 || pointAround.get(i)[1] == 0.0)
				return new double[] { 0.0, 0.0 };
		}

		double[] p11 = pointAround.get(0);
		double[] p21 = pointAround.get(1);
		double[] p12 = pointAround.get(2);
		double[] p22 = pointAround.get(3);

		// 双线性插值
		double[] p1 = { p11[0] + (lng - point[0]) / DIFF_VALUE * (p21[0] - p11[0]),
				p11[1] + (lng - point[0]) / DIFF_VALUE * (p21[1] - p11[1]) };
		double[] p2 = { p12[0] + (lng - point[0]) / DIFF_VALUE * (p22[0] - p12[0]),
				p12[1] + (lng - point[0]) / DIFF_VALUE * (p22[1] - p12[1]) };

		double[] p = { p1[0] + (lat - point[1]) / DIFF_VALUE * (p2[0] - p1[0]),
				p1[1] + (lat - point[1]) / DIFF_VALUE * (p2[1] - p1[1]) };
		return p;
	}
	
	
	
	/**
	 * fromGeo and toGeo must be exactly Gps, Gd or Bd. baseInput is the forward WGS table (df),
	 * loaded for a Gps source or a Gd/Bd cross conversion; the _gd or _bd sibling is the reverse
	 * table for a Gd or Bd source. A missing table aborts with a message before any input is read.
	 * Converters left null are never called by calculate for that pair.
	 */
	public static void rectify(String baseInput, String input, String output, int lngCol, int latCol, String sep,
			String fromGeo, String toGeo) {

		// The reverse-table file names put _gd or _bd before the file name's extension (the last
		// dot after the last separator); a name without one just gets the suffix.
		int dot = baseInput.lastIndexOf('.') > baseInput.lastIndexOf(File.separatorChar) ? baseInput.lastIndexOf('.') : baseInput.length();
		// Example: lib/sh.txt gives lib/sh_gd.txt and lib/sh_bd.txt, while lib/sh gives lib/sh_gd.
		String inputGd = baseInput.substring(0, dot) + "_gd" + baseInput.substring(dot);// 原始文件路径+_gd.格式
		String inputBd = baseInput.substring(0, dot) + "_bd" + baseInput.substring(dot);// 原始文件路径+_bd.格式
		TransformDouble df = null; // wgs到gd或bd
		TransformForward bd = null; // 把bd或gd坐标转到一个中间点wgs坐标
		TransformForward gd = null;

		if (fromGeo.equals("Gps")) {
			if (!isFileExists(baseInput)) {
				System.out.println("请检查纠偏库文件是否存在！");
				return;
			}
			df = new TransformDouble(baseInput);
		} else if (fromGeo.equals("Gd")) {
			if (!isFileExists(inputGd)) {
				System.out.println("请检查高德反纠偏库文件是否存在！");
				return;
			}
			gd = new TransformForward(inputGd);
			if (toGeo.equals("Bd")) {
				if (!isFileExists(baseInput)) {
					System.out.println("请检查纠偏库文件是否存在！");
					return;
				}
				df = new TransformDouble(baseInput);
			}
		} else if (fromGeo.equals("Bd")) {
			if (!isFileExists(inputBd)) {
				System.out.println("请检查百度反纠偏库文件是否存在！");
				return;
			}
			bd = new TransformForward(inputBd);
			if (toGeo.equals("Gd")) {
				if (!isFileExists(baseInput)) {
					System.out.println("请检查纠偏库文件是否存在！");
					return;
				}
				df = new TransformDouble(baseInput);
			}
		}

		File inputFileNow = new File(input);
		if (!inputFileNow.exists()) {
			System.out.println("输入文件不存在！请检查！");
			return;
		}

		File outputFile = new File(output.concat(File.separator));
		if (!outputFile.exists()) {
			outputFile.mkdirs();
		}

		if (inputFileNow.isDirectory()) {
			System.out.println("您输入的是文件夹！");
			// Only one level is read; each direct entry of the directory is handed to calculate.
			File[] inputFilelist = new File(input).listFiles();
			for (File inputFile : inputFilelist) {
				calculate(inputFile, output, sep, toGeo, fromGeo, df, bd, gd, lngCol, latCol);
			}
		} else {
			System.out.println("您输入的是文件！");
			calculate(inputFileNow, output, sep, toGeo, fromGeo, df, bd, gd, lngCol, latCol);
		}

	}

	/**
	 * Expects eight arguments: base table path, input file or directory, output directory,
	 * zero-based longitude and latitude column indexes, separator, source system and target
	 * system.
	 */
	public static void main(String[] args) {
		// 欠参数用法
		if (args.length < 8) {
			System.out.println("输入参数个数有误！请检查参数！");
			return;
		}
		int lng = 0;
		int lat = 0;
		try {
			lng = Integer.parseInt(args[3]);
			lat = Integer.parseInt(args[4]);
		} catch (Exception e) {
			System.out.println("请检查经纬度输入列数是否正确！");
			return;
		}
		// A separator such as asc9 becomes the single character with that code, here a tab, which
		// is awkward to pass on a command line; any other value is used as given, even if it has
		// several characters.
		if (args[5].contains("asc")) { // 当输入为asc的形式的时候，把asc编码转为字符，用于输入分隔符
			int asc = 0;
			try {
				asc = Integer.parseInt(args[5].replace("asc", ""));
			} catch (Exception e) {
				System.out.println("请检查ascii码是否输入正确！");
				return;
			}
			System.out.println("您输入的分隔符为ascii码！");
			rectify(args[0], args[1], args[2], lng, lat, String.valueOf((char) asc), args[6], args[7]);
		} else {
			rectify(args[0], args[1], args[2], lng, lat, String.valueOf(args[5]), args[6], args[7]);
		}

	}

	/**
	 * Each line keeps its original text and gets sep, x, sep, y appended. A non-numeric or missing
	 * coordinate field writes 0.0 and counts as an error. A 0.0 result counts as out of range but
	 * is still written. The summary line reports both counts.
	 */
	public static void calculate(File inputFile, String output, String sep, String toGeo, String fromGeo,
			TransformDouble df, TransformForward bd, TransformForward gd, int lngCol, int latCol) {
		FileOutPutUtil wt = new FileOutPutUtil(inputFile.getName(), output.concat(File.separator));
		double lng = 0.0;
		double lat = 0.0;
		String line;
		String[] strSplit = new String[2];
		double[] resultWgs = new double[2]; // wgs坐标
		double[] resultGd = new double[2]; // 高德坐标
		double[] resultBd = new double[2]; // 百度坐标
		long count = 0L;
		long sumCount = 0L;
		long errorCount = 0L;
		try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(inputFile))) {
			// Decodes UTF-8 through a 10 MB buffer; try-with-resources closes bis even when a line
			// aborts the file.
			BufferedReader in = new BufferedReader(new InputStreamReader(bis, "utf-8"), 10 * 1024 * 1024);
			while (in.ready()) {
				line = in.readLine();
				// A line without the separator aborts the whole file; the input and the writer are
				// still closed.
				if (!line.contains(sep)) {
					System.out.println("请检查您输入的分隔符与文件是否匹配！！");
					return;
				}
				// Pattern.quote makes the separator literal, so | or . splits on that character
				// instead of acting as a regex.
				strSplit = line.split(Pattern.quote(sep));

				sumCount++;

				try {
					// An index beyond the split fields throws too, so it lands in the same error
					// branch as a non-numeric value.
					lng = Double.valueOf(strSplit[lngCol]);
					lat = Double.valueOf(strSplit[latCol]);
				} catch (Exception e) {
					errorCount++;
					wt.write(line + String.format("%s%s%s%s", sep, 0.0, sep, 0.0));
					System.out.println(inputFile.getName() + "第" + sumCount + "行经纬度非数值型!");
					continue;
				}

				if (toGeo.equals("Gps")) {
					if (fromGeo.equals("Gd")) {
						resultWgs = gd.Other2Wgs(lng, lat);
					} else if (fromGeo.equals("Bd")) {
						resultWgs = bd.Other2Wgs(lng, lat);
					}else if (fromGeo.equals("Gps")) {
						resultWgs = new double[]{lng,lat};
					}
					if (resultWgs[0] == 0.0 || resultWgs[1] == 0.0) {
						count++;
						System.out.println(inputFile.getName() + "第" + sumCount + "行经纬度超出省份范围!");
					}
					wt.write(line + String.format("%s%s%s%s", sep, resultWgs[0], sep, resultWgs[1]));
				} else if (toGeo.equals("Gd")) {
					if (fromGeo.equals("Gd")) {
						resultGd = new double[]{lng,lat};
					}else {
						if (fromGeo.equals("Bd")) {
							resultWgs = bd.Other2Wgs(lng, lat);
							resultGd = df.Wgs2Gd(resultWgs[0], resultWgs[1]);
						} else if (fromGeo.equals("Gps")) {
							resultGd = df.Wgs2Gd(lng, lat);
						}
					}
					if (resultGd[0] == 0.0 || resultGd[1] == 0.0) {
						count++;
						System.out.println(inputFile.getName() + "第" + sumCount + "行经纬度超出省份范围!");
					}
					wt.write(line + String.format("%s%s%s%s", sep, resultGd[0], sep, resultGd[1]));
				} else if (toGeo.equals("Bd")) {
					if (fromGeo.equals("Gd")) {
						resultWgs = gd.Other2Wgs(lng, lat);
						resultBd = df.Wgs2Bd(resultWgs[0], resultWgs[1]);
					} else if (fromGeo.equals("Bd")){
						resultBd = new double[]{lng,lat};
					}else if (fromGeo.equals("Gps")) {
						resultBd = df.Wgs2Bd(lng, lat);
					}
					if (resultBd[0] == 0.0 || resultBd[1] == 0.0) {
						count++;
						System.out.println(inputFile.getName() + "第" + sumCount + "行经纬度超出省份范围!");
					}
					wt.write(line + String.format("%s%s%s%s", sep, resultBd[0], sep, resultBd[1]));
				}

			}
			in.close();
			wt.close();
			System.out.println(inputFile.getName() + "中" + sumCount + "条数据有" + count + "条经纬度超出省份范围，" + errorCount
					+ "条经纬度非数值型，请检查！！");
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			wt.close();
		}
	}

	public static boolean isFileExists(String filepath) { // 判断本地文件是否存在
		return new File(filepath).exists();
	}

}
