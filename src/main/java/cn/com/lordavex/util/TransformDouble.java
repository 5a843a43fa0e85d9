/*
 * Converts points between a WGS grid and the BD and GD systems using one CoordinateRectify
 * correction table, which every conversion shares. Forward conversions snap the point to the 0.01
 * grid, fetch the four surrounding table points and interpolate bilinearly. Inverse conversions
 * run that bilinear map backwards through findKx, findKy and solve12, stepping to neighbouring
 * cells until both fractions lie in [0,1]. GD and BD convert to each other through WGS, and a
 * result of {0, 0} means no table data. main loads one city's table from a properties file and
 * writes inverse conversions over the table's bounds to two CSV files.
 */
package cn.com.lordavex.util;

import cn.com.lordavex.file.FileOutPutUtil;
import cn.com.lordavex.file.LoadProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Usage: 坐标转换工具类，中高精度坐标转换
 *
 */
public class TransformDouble {

    // 修正值相差0.01不大
    private static final double DIFF_VALUE = 0.01;
    // 参数相差的经纬度点参数距离
    private static final int ACCURARY = 2;
    /**
     * Correction table loaded once by the constructor; every conversion reads it, and
     * getCoordinate exposes it so main can ask for its bounds.
     */
    CoordinateRectify df;


    /**
     * Usage:根据修正文件构建坐标转换
     * @param filePath
     */
    public TransformDouble(String filePath) {
        this.df = new CoordinateRectify(filePath);
    }

    public CoordinateRectify getCoordinate() {
        return this.df;
    }

    /**
     * Usage:将GPS设备获取的经纬度转换为百度地图
     * @param lngWgs
     * @param latWgs
     * @return
     */
    public double[] Wgs2Bd(double lngWgs, double latWgs) {
        // Snaps the input to two decimals so it names a grid node whose cell is looked up; the
        // exact input is kept for the fractions below.
        double[] point = {ArithMaths.scaleDown(lngWgs, ACCURARY), ArithMaths.scaleDown(latWgs, ACCURARY)};
        List<double[]> pointAround = df.getAroundBdCoordinate(point[0], point[1]);
        // A zero component in any of the four corners counts as a missing table entry, and the
        // whole conversion then returns {0, 0}; main skips such results.
        for (int i = 0; i < 4; i++) {
            if (pointAround.get(i)[0] == 0 || pointAround.get(i)[1] == 0) {
                return new double[]{0, 0};
            }
        }
        double[] p11 = pointAround.get(0);
        double[] p21 = pointAround.get(1);
        double[] p12 = pointAround.get(2);
        double[] p22 = pointAround.get(3);
        // Bilinear step one: with grid node 116.38 and lngWgs 116.384 the fraction is 0.004 / 0.01
        // = 0.4, so p1 lies 40% of the way from p11 to p21, and p2 likewise on the p12 to p22
        // edge.
        double[] p1 = {p11[0] + ((lngWgs - point[0]) / DIFF_VALUE) * (p21[0] - p11[0]),
                p11[1] + ((lngWgs - point[0]) / DIFF_VALUE) * (p21[1] - p11[1])};
        double[] p2 = {p12[0] + ((lngWgs - point[0]) / DIFF_VALUE) * (p22[0] - p12[0]),
                p12[1] + ((lngWgs - point[0]) / DIFF_VALUE) * (p22[1] - p12[1])};
        // Blends p1 toward p2 by the latitude fraction, giving the same bilinear map that findKx
        // and findKy invert.
        double[] p = {p1[0] + ((latWgs - point[1]) / DIFF_VALUE) * (p2[0] - p1[0]),
                p1[1] + ((latWgs - point[1]) / DIFF_VALUE) * (p2[1] - p1[1])};
        return p;
    }

    /**
     * Usage:高德地图坐标转换为百度地图
     * @param lngGd
     * @param latGd
     * @return
     */
    public double[] Gd2Bd(double lngGd, double latGd) {
        // Chains through WGS: GD is first inverted to WGS, then mapped forward with the BD table.
        double[] point = this.Gd2Wgs(lngGd, latGd);
        double[] p = this.Wgs2Bd(point[0], point[1]);
        return p;
    }

    /**
     * Usage:百度地图坐标转换为高德地图
     * @param lngBd
     * @param latBd
     * @return
     */
    public double[] Bd2Gd(double lngBd, double latBd) {
        // Chains through WGS in the other direction: BD is inverted to WGS, then mapped forward
        // with the GD table.
        double[] point = this.Bd2Wgs(lngBd, latBd);
        double[] p = this.Wgs2Gd(point[0], point[1]);
        return p;
    }

    /**
     * Solves a·k² + b·k + c = 0 for an interpolation fraction. When a is below 1e-10 it uses the
     * linear root -c/b; otherwise it returns the root nearer zero, the one expected inside the
     * cell. For a = 1, b = -3, c = 2 the roots are 1 and 2, so 1 comes back. A negative
     * discriminant makes Math.sqrt give NaN, and NaN is returned.
     */
    public double solve12(double a, double b, double c) {
        if (Math.abs(a) < 1.0E-10) {
            return -c / b;
        }
        double t = Math.sqrt(b * b - 4 * a * c);
        if (Math.abs((-b + t) / (2 * a)) < Math.abs((-b - t) / (2 * a))) {
            return (-b + t) / (2 * a);
        } else {
            return (-b - t) / (2 * a);
        }
    }

    /**
     * Treats the cell as p = p11 + kx(p21−p11) + ky(p12−p11) + kx·ky(p22−p21−p12+p11). It
     * eliminates kx between the x and y equations to get xa·ky² + xb·ky + xc = 0, and ky is the
     * fraction along p11→p12.
     */
    public double findKy(double[] p, double[] p11, double[] p12, double[] p21, double[] p22) {
        // 求解二次方程，得到p在网格内y方向的插值系数
        double b1 = p11[1] - p12[1];
        double b2 = p[1] - p11[1];
        double a1 = p11[0] - p12[0];
        double a2 = p[0] - p11[0];
        double d1 = p22[1] - p21[1] - p12[1] + p11[1];
        double d2 = p21[1] - p11[1];
        double c1 = p22[0] - p21[0] - p12[0] + p11[0];
        double c2 = p21[0] - p11[0];
        double xa = b1 * c1 - a1 * d1;
        double xb = (b1 * c2 + b2 * c1 - a1 * d2 - a2 * d1);
        double xc = b2 * c2 - a2 * d2;
        double ky = solve12(xa, xb, xc);
        return ky;
    }

    /**
     * Same elimination as findKy with p12 and p21 swapped, so the quadratic gives kx, the fraction
     * along p11→p21, which is the longitude direction in Wgs2Bd.
     */
    public double findKx(double[] p, double[] p11, double[] p12, double[] p21, double[] p22) {
        // 求解二次方程，得到p在网格内x方向的插值系数
        double b1 = p11[1] - p21[1];
        double b2 = p[1] - p11[1];
        double a1 = p11[0] - p21[0];
        double a2 = p[0] - p11[0];
        double d1 = p22[1] - p12[1] - p21[1] + p11[1];
        double d2 = p12[1] - p11[1];
        double c1 = p22[0] - p12[0] - p21[0] + p11[0];
        double c2 = p12[0] - p11[0];
        double xa = b1 * c1 - a1 * d1;
        double xb = (b1 * c2 + b2 * c1 - a1 * d2 - a2 * d1);
        double xc = b2 * c2 - a2 * d2;
        double kx = solve12(xa, xb, xc);
        return kx;
    }

    /**
     * Usage:百度地图转换wgs坐标
     * @param lngBd
     * @param latBd
     * @return
     */
    public double[] Bd2Wgs(double lngBd, double latBd) {

        // The target point stays fixed while the search below moves between cells.
        double[] p = {lngBd, latBd};
        // The first cell is keyed by the snapped BD value itself, so the true WGS cell may be a
        // neighbour; the loop below corrects that.
        double[] point = {ArithMaths.scaleDown(lngBd, ACCURARY), ArithMaths.scaleDown(latBd, ACCURARY)};
        List<double[]> pointAround = df.getAroundBdCoordinate(point[0], point[1]);
        for (int i = 0; i < 4; i++) {
            if (pointAround.get(i)[0] == 0 || pointAround.get(i)[1] == 0) {
                return new double[]{0, 0};
            }
        }
        double[] p11 = pointAround.get(0);
        double[] p21 = pointAround.get(1);
        double[] p12 = pointAround.get(2);
        double[] p22 = pointAround.get(3);
        double kx = findKx(p, p11, p12, p21, p22);
        double ky = findKy(p, p11, p12, p21, p22);
        int count = 0;
        // A fraction outside [0,1] means p lies in another cell, and floor(k) gives the cell
        // offset: kx = 1.3 moves +0.01, kx = -0.2 moves -0.01. After 10 moves the last fractions
        // are used even if still out of range. NaN fractions fail every comparison and skip the
        // loop.
        while ((kx < 0 || kx > 1 || ky < 0 || ky > 1) && count < 10) {
            point = new double[]{ArithMaths.scaleDown(ArithMaths.add(point[0], ArithMaths.mul(Math.floor(kx), DIFF_VALUE)), ACCURARY),
                    ArithMaths.scaleDown(ArithMaths.add(point[1], ArithMaths.mul(Math.floor(ky), DIFF_VALUE)), ACCURARY)};
            pointAround = df.getAroundBdCoordinate(point[0], point[1]);
            for (int i = 0; i < 4; i++) {
                if (pointAround.get(i)[0] == 0 || pointAround.get(i)[1] == 0) {
                    return new double[]{0, 0};
                }
            }
            p11 = pointAround.get(0);
            p21 = pointAround.get(1);
            p12 = pointAround.get(2);
            p22 = pointAround.get(3);
            kx = findKx(p, p11, p12, p21, p22);
            ky = findKy(p, p11, p12, p21, p22);
            count++;
        }

        // The WGS result is the cell's grid node plus each fraction times the 0.01 spacing, so kx
        // = 0.4 adds 0.004.
        point = new double[]{point[0] + kx * DIFF_VALUE, point[1] + ky * DIFF_VALUE};

        return point;

    }

    /**
     * Usage:wgs坐标转换高德地图
     * @param lngWgs
     * @param latWgs
     * @return
     */
    public double[] Wgs2Gd(double lngWgs, double latWgs) {
        // Same bilinear interpolation as Wgs2Bd, but the corners come from the GD table.
        double[] point = {ArithMaths.scaleDown(lngWgs, ACCURARY), ArithMaths.scaleDown(latWgs, ACCURARY)};
        List<double[]> pointAround = df.getAroundGdCoordinate(point[0], point[1]);
        for (int i = 0; i < 4; i++) {
            if (pointAround.get(i)[0] == 0 || pointAround.get(i)[1] == 0) {
                return new double[]{0, 0};
            }
        }
        double[] p11 = pointAround.get(0);
        double[] p21 = pointAround.get(1);
        double[] p12 = pointAround.get(2);
        double[] p22 = pointAround.get(3);
        double[] p1 = {p11[0] + ((lngWgs - point[0]) / DIFF_VALUE) * (p21[0] - p11[0]),
                p11[1] + ((lngWgs - point[0]) / DIFF_VALUE) * (p21[1] - p11[1])};
        double[] p2 = {p12[0] + ((lngWgs - point[0]) / DIFF_VALUE) * (p22[0] - p12[0]),
                p12[1] + ((lngWgs - point[0]) / DIFF_VALUE) * (p22[1] - p12[1])};
        double[] p = {p1[0] + ((latWgs - point[1]) / DIFF_VALUE) * (p2[0] - p1[0]),
                p1[1] + ((latWgs - point[1]) / DIFF_VALUE) * (p2[1] - p1[1])};
        return p;
    }

    /**
     * Usage:高德地图转换为wgs
     * @param lngGd
     * @param latGd
     * @return
     */
    public double[] Gd2Wgs(double lngGd, double latGd) {

        double[] p = {lngGd, latGd};
        double[] point = {ArithMaths.scaleDown(lngGd, ACCURARY), ArithMaths.scaleDown(latGd, ACCURARY)};
        List<double[]> pointAround = df.getAroundGdCoordinate(point[0], point[1]);
        for (int i = 0; i < 4; i++) {
            if (pointAround.get(i)[0] == 0 || pointAround.get(i)[1] == 0) {
                return new double[]{0, 0};
            }
        }
        double[] p11 = pointAround.get(0);
        double[] p21 = pointAround.get(1);
        double[] p12 = pointAround.get(2);
        double[] p22 = pointAround.get(3);
        double kx = findKx(p, p11, p12, p21, p22);
        double ky = findKy(p, p11, p12, p21, p22);
        int count = 0;
        // Same cell search as in Bd2Wgs, with corners from the GD table and the same limit of 10
        // moves.
        while ((kx < 0 || kx > 1 || ky < 0 || ky > 1) && count < 10) {
            point = new double[]{ArithMaths.scaleDown(ArithMaths.add(point[0], ArithMaths.mul(Math.floor(kx), DIFF_VALUE)), ACCURARY),
                    ArithMaths.scaleDown(ArithMaths.add(point[1], ArithMaths.mul(Math.floor(ky), DIFF_VALUE)), ACCURARY)};
            pointAround = df.getAroundGdCoordinate(point[0], point[1]);
            for (int i = 0; i < 4; i++) {
                if (pointAround.get(i)[0] == 0 || pointAround.get(i)[1] == 0) {
                    return new double[]{0, 0};
                }
            }
            p11 = pointAround.get(0);
            p21 = pointAround.get(1);
            p12 = pointAround.get(2);
            p22 = pointAround.get(3);
            kx = findKx(p, p11, p12, p21, p22);
            ky = findKy(p, p11, p12, p21, p22);
            count++;
        }

        // GD is inverted to WGS as grid node plus fraction times 0.01.
        point = new double[]{point[0] + kx * DIFF_VALUE, point[1] + ky * DIFF_VALUE};

        return point;

    }

    /**
     * Returns the file's lines in order. A read failure, including a missing file, is printed,
     * and only the lines read so far come back, possibly an empty list.
     */
    public static List<String> importCsv(File file) {
        List<String> dataList = new ArrayList<String>();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String line = "";
            while ((line = br.readLine()) != null) {
                dataList.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // br is still null when the FileReader cannot be opened, so only a reader that was
            // actually opened is closed.
            if (br != null) {
                try {
                    br.close();
                    br = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dataList;
    }

    public static void main(String[] args){
        String fileName="config_TransformCoords.properties";
        Properties properties=LoadProperties.getProperties(fileName);
        String numCity=properties.getProperty("numCity");
        // The table name is the numCity property followed by "correct.csv"; it names both the
        // input table and the output files.
        String tableFileName=numCity+"correct.csv";
        // The path pieces are joined with no separator, so the properties must supply any slashes.
        String inputPath=properties.getProperty("path")+properties.getProperty("targetPath")+tableFileName;
        String outPath=properties.getProperty("path")+properties.getProperty("outPath");
        String outputPath=outPath+tableFileName;
        File outputFile=new File(outPath);
        // Creates the output folder, along with its parents, when it is missing.
        if(!outputFile.exists() || !outputFile.isDirectory()) {
            outputFile.mkdirs();
        }

        TransformDouble df = new TransformDouble(inputPath);
        // Only four entries are read: bound[0] and bound[1] set the longitude range, bound[2] and
        // bound[3] the latitude range.
        double[] bound = df.getCoordinate().getBound();

        // The suffix replaces the file name's ".csv" extension; dots in the folders are kept.
        FileOutPutUtil wt = new FileOutPutUtil(outputPath.substring(0, outputPath.lastIndexOf('.')) + "_bd.csv");
        // bd2wgs
        double[] resultWgs = new double[2];
        // Scans from one unit outside the bounds in 0.01 steps; with exact steps, longitude bounds
        // 116 to 117 give 115 to 118, which is 301 values.
        for (double lng = ArithMaths.sub(bound[0],1);
             lng <= ArithMaths.add(bound[1], 1);
             lng = ArithMaths.add(lng,DIFF_VALUE)) {
            for (double lat = ArithMaths.sub(bound[2], 1);
                 lat <= ArithMaths.add(bound[3], 1);
                 lat = ArithMaths.add(lat,DIFF_VALUE)) {
                resultWgs = df.Bd2Wgs(lng, lat);
                // A zero component marks a missing table cell, so no row is written for it.
                if(resultWgs[0] == 0 || resultWgs[1] == 0)
                    continue;
                // Row layout: city prefix (the text of tableFileName before "correct"), input lng, input
                // lat, WGS lng, WGS lat, then the constant 2.
                wt.write(String.format("%s,%s,%s,%s,%s,%s", tableFileName.split("correct")[0], lng,lat,resultWgs[0],resultWgs[1], 2));
            }
        }
        // Closes the BD output before wt is reused for the GD file.
        wt.close();

        // gd2wgs
        wt = new FileOutPutUtil(outputPath.substring(0, outputPath.lastIndexOf('.')) + "_gd.csv");
        resultWgs = new double[2];
        for (double lng = ArithMaths.sub(bound[0],1);
             lng <= ArithMaths.add(bound[1], 1);
             lng = ArithMaths.add(lng,DIFF_VALUE)) {
            for (double lat = ArithMaths.sub(bound[2], 1);
                 lat <= ArithMaths.add(bound[3], 1);
                 lat = ArithMaths.add(lat,DIFF_VALUE)) {
                // Same grid scan as the BD pass, inverting each point from GD to WGS.
                resultWgs = df.Gd2Wgs(lng, lat);
                if(resultWgs[0] == 0 || resultWgs[1] == 0)
                    continue;
                wt.write(String.format("%s,%s,%s,%s,%s,%s", tableFileName.split("correct")[0], lng,lat,resultWgs[0],resultWgs[1], 2));
            }
        }
        wt.close();
    }

}
