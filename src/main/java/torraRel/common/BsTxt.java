/*
 * Reads a comma-separated table of base-station and cell parameters into a map of 24-slot string
 * arrays. The read methods walk the file line by line; when the first line holds the cell identity
 * code column, readColumnHeader records where each known column sits, and readContent then uses
 * those positions to copy each later row's trimmed values into fixed slots. The index fields are
 * the state shared by these calls, so a header must be parsed before content rows can yield
 * values. The three-argument read also passes each accepted row through isInRegion before storing
 * it.
 */
package torraRel.common;

import java.awt.geom.Area;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

import torraRel.coordinate.CoordinateLB;

import org.apache.commons.lang.StringUtils;

public class BsTxt extends Txt {
	
	//24列的索引
	private int siteNameIndex = -1;         //基站名称
	private int eNodeBIdIndex = -1;         //基站ID
	private int siteLongitudeIndex =  -1;   //基站经度
	private int siteLatitudeIndex = -1;     //基站纬度
	private int cellNameIndex = -1;  		//小区名称
	private int mmeCodeIndex = -1;     		//MME编码
	private int taCodeIndex = -1;     		//跟踪区码
	private int ciIndex = -1;           	// 小区识别码
	private int cellAttributeIndex = -1;  	//小区属性
	private int cellLongitudeIndex = -1;  	// 小区经度
	private int cellLatitudeIndex = -1;		//小区纬度
	private int sectorTypeIndex = -1;  		//扇区类型
	private int workBandIndex = -1;         //工作频段
	private int earfcnIndex = -1;			//中心载频信道号
	private int pciIndex = -1;          	//物理小区识别码
	private int heightIndex = -1;         	//天线挂高
	private int azimuthIndex = -1;        	//天线方位角
	private int mTiltIndex = -1;         	//机械下倾角
	private int eTiltIndex = -1;          	//电子下倾角
	private int rsPowerIndex = -1;          //RS发射功率
	private int coverageTypeIndex = -1;     //覆盖类型
	private int coverageAreaIndex = -1;      //覆盖范围
	private int networkTypeIndex = -1;     //网络类型
	private int vendorIndex = -1;         	//设备厂家
	
	/**
	 * Size of every row array that read allocates, and the minimum length readContent accepts for
	 * a caller's array; slot k of that array always holds the column whose index field is declared
	 * k-th above.
	 */
	private  int paramNumber = 24;  //基本参数表列数
	
/**
 * 参数为文件路径
 * @param pathName
 */
	public BsTxt(String pathName){
		// Only stores the path; unlike the Txt path constructor it does not open the file or count
		// lines, and both read methods take their own path argument anyway.
		this.pathName = pathName;
	}
	
	public BsTxt(){}
	
	private boolean isColumnHeader(String strCellParam){
		// PreserveAllTokens keeps empty fields, so ",,a" splits into three tokens and column
		// positions stay aligned with the data rows.
		String[] rawParams = StringUtils.splitByWholeSeparatorPreserveAllTokens(strCellParam, ",");
		
		for (String rawParam : rawParams) {
			
			// The cell identity code column marks a header line; a first line without it is
			// treated as data.
			if (rawParam.equals("小区识别码")) {
					return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Scans the header once and records each recognised column's position; if a title appears
	 * twice, the later position wins. Returns false for null or when any of base station ID, cell
	 * identity code, cell longitude or cell latitude is absent, which makes read stop.
	 */
	private boolean readColumnHeader(String strSiteParam){
		if(strSiteParam != null ){
		String[] conlumnParams = StringUtils.splitByWholeSeparatorPreserveAllTokens(strSiteParam, ",");
		int i =0;
		for (String param : conlumnParams) {
			if ("基站名称".equals(param) ) {
				this.siteNameIndex = i;
			}	
			
			if ("基站ID".equals(param)) { 
				this.eNodeBIdIndex = i;	}
			
			if ("基站经度".equals(param)){
					this.siteLongitudeIndex = i;
					}
			if ("基站纬度".equals(param)){
				this.siteLatitudeIndex = i;
				}
			if ("小区名称".equals(param) ) {
				this.cellNameIndex = i;
			}	
		
			if ("小区识别码".equals(param) ) {
				this.ciIndex = i;
			}	
			if ("MME编码".equals(param)) {
					this.mmeCodeIndex = i;
				
			}
			if ("跟踪区码".equals(param)) {
				this.taCodeIndex = i;
			}
			if ("小区属性".equals(param) ) {
				this.cellAttributeIndex = i;
			}	
			if ("小区经度".equals(param)) {
					this.cellLongitudeIndex = i;
				
			}
			if ("小区纬度".equals(param)) {
					this.cellLatitudeIndex = i;
				
			}
			if ("扇区类型".equals(param)) {
				this.sectorTypeIndex = i;
			}
			if ("工作频段".equals(param)) {
				this.workBandIndex = i;
			}
			
			if ("中心载频信道号".equals(param)) {
				this.earfcnIndex = i;
			}
			if ("物理小区识别码".equals(param)) {
					this.pciIndex = i;
				
			}
			
			if ("天线挂高".equals(param)) {
					this.heightIndex = i;
				
			}
			
			if ("天线方位角".equals(param)) {
				this.azimuthIndex = i;
			}
			if ("机械下倾角".equals(param) ) {
				this.mTiltIndex = i;
			}	
			if ("电子下倾角".equals(param)) {
					this.eTiltIndex = i;
				
			}
			if ("RS发射功率".equals(param)) {
					this.rsPowerIndex = i;
				
			}
			if ("覆盖类型".equals(param)) {
					this.coverageTypeIndex = i;
				
			}
			
			if ("覆盖范围".equals(param)) {
				this.coverageAreaIndex = i;
			}
			if ("网络类型".equals(param) ) {
				this.networkTypeIndex = i;
			}	
			if ("设备厂家".equals(param)) {
					this.vendorIndex = i;
				
			}
			i++;
		}
		
		
		// Only these four columns are required here, while readContent later requires only base
		// station ID and cell identity code to be non-empty.
		if (eNodeBIdIndex == -1 || ciIndex == -1 || cellLongitudeIndex == -1
				|| cellLatitudeIndex == -1  ) {
			return false;
		}
		
		
		return true;
		}
		else return false;
	}
	
	/**
	 * Splits one comma-separated row into siteParams by header-derived indexes. Returns false for a
	 * null or empty line, or when a key field is missing.
	 */
	public boolean readContent(String strSiteParam, String[] siteParams)  {
		 if (strSiteParam == null || strSiteParam.length() == 0){
			 return false;
	        }
	        // Tokens are split the same way as the header, so a row's token i lines up with header
	        // column i.
	        String[] rawParams = StringUtils.splitByWholeSeparatorPreserveAllTokens(strSiteParam, ",");
	        if (siteParams == null || siteParams.length < paramNumber) {
	            siteParams = new String[rawParams.length];
	        }
		
		// Shadows the field: from here paramNumber is this row's token count, so an index past the
		// end of a short row gives null instead of an out-of-range access.
		int paramNumber = rawParams.length;
		// Each slot takes the trimmed token at its column, or null when the column was not found,
		// the row is too short, or the token is blank; e.g. with the base station ID at column 0
		// and the cell identity code at column 1, the row " 123 ,45" gives siteParams[1] = "123"
		// and siteParams[7] = "45".
		siteParams[0] = (this.siteNameIndex != -1 && this.siteNameIndex < paramNumber) && (!rawParams[this.siteNameIndex].trim().equals(""))? rawParams[this.siteNameIndex].trim() : null;
		siteParams[1] = (this.eNodeBIdIndex != -1 && this.eNodeBIdIndex < paramNumber) && (!rawParams[this.eNodeBIdIndex].trim().equals(""))? rawParams[this.eNodeBIdIndex].trim() : null;
		siteParams[2] = (this.siteLongitudeIndex != -1 && this.siteLongitudeIndex < paramNumber) && (!rawParams[this.siteLongitudeIndex].trim().equals(""))? rawParams[this.siteLongitudeIndex].trim() : null;
		siteParams[3] = (this.siteLatitudeIndex != -1 && this.siteLatitudeIndex < paramNumber) && (!rawParams[this.siteLatitudeIndex].trim().equals(""))? rawParams[this.siteLatitudeIndex].trim() : null;
		siteParams[4] = (this.cellNameIndex != -1 && this.cellNameIndex < paramNumber) && (!rawParams[this.cellNameIndex].trim().equals(""))? rawParams[this.cellNameIndex].trim() : null;
		siteParams[5] = (this.mmeCodeIndex != -1 && this.mmeCodeIndex < paramNumber) && (!rawParams[this.mmeCodeIndex].trim().equals(""))? rawParams[this.mmeCodeIndex].trim() : null;
		siteParams[6] = (this.taCodeIndex != -1 && this.taCodeIndex < paramNumber) && (!rawParams[this.taCodeIndex].trim().equals(""))? rawParams[this.taCodeIndex].trim() : null;
		siteParams[7] = (this.ciIndex != -1 && this.ciIndex < paramNumber) && (!rawParams[this.ciIndex].trim().equals(""))? rawParams[this.ciIndex].trim() : null;
		siteParams[8] = (this.cellAttributeIndex != -1 && this.cellAttributeIndex < paramNumber) && (!rawParams[this.cellAttributeIndex].trim().equals(""))? rawParams[this.cellAttributeIndex].trim() : null;
		siteParams[9] = (this.cellLongitudeIndex != -1 && this.cellLongitudeIndex < paramNumber) && (!rawParams[this.cellLongitudeIndex].trim().equals(""))? rawParams[this.cellLongitudeIndex].trim() : null;
		siteParams[10] = (this.cellLatitudeIndex != -1 && this.cellLatitudeIndex < paramNumber) && (!rawParams[this.cellLatitudeIndex].trim().equals(""))? rawParams[this.cellLatitudeIndex].trim() : null;
		siteParams[11] = (this.sectorTypeIndex != -1 && this.sectorTypeIndex < paramNumber) && (!rawParams[this.sectorTypeIndex].trim().equals(""))? rawParams[this.sectorTypeIndex].trim() : null;
		siteParams[12] = (this.workBandIndex!= -1 && this.workBandIndex < paramNumber) && (!rawParams[this.workBandIndex].trim().equals(""))? rawParams[this.workBandIndex].trim() : null;
		siteParams[13] = (this.earfcnIndex!= -1 && this.earfcnIndex < paramNumber) && (!rawParams[this.earfcnIndex].trim().equals(""))? rawParams[this.earfcnIndex].trim() : null;
		siteParams[14] = (this.pciIndex != -1 && this.pciIndex < paramNumber) && (!rawParams[this.pciIndex].trim().equals("")) ? rawParams[this.pciIndex].trim() : null;
		siteParams[15] = (this.heightIndex != -1 && this.heightIndex < paramNumber) && (!rawParams[this.heightIndex].trim().equals("")) ? rawParams[this.heightIndex].trim() : null;
		siteParams[16] = (this.azimuthIndex != -1 && this.azimuthIndex < paramNumber) && (!rawParams[this.azimuthIndex].trim().equals("")) ? rawParams[this.azimuthIndex].trim() : null;
		siteParams[17] = (this.mTiltIndex != -1 && this.mTiltIndex < paramNumber) && (!rawParams[this.mTiltIndex].trim().equals("")) ? rawParams[this.mTiltIndex].trim() : null;
		siteParams[18] = (this.eTiltIndex != -1 && this.eTiltIndex < paramNumber) && (!rawParams[this.eTiltIndex].trim().equals("")) ? rawParams[this.eTiltIndex].trim() : null;
		siteParams[19] = (this.rsPowerIndex != -1 && this.rsPowerIndex < paramNumber) && (!rawParams[this.rsPowerIndex].trim().equals("")) ? rawParams[this.rsPowerIndex].trim() : null;
		siteParams[20] = (this.coverageTypeIndex != -1 && this.coverageTypeIndex < paramNumber) && (!rawParams[this.coverageTypeIndex].trim().equals("")) ? rawParams[this.coverageTypeIndex].trim() : null;
		siteParams[21] = (this.coverageAreaIndex != -1 && this.coverageAreaIndex < paramNumber) && (!rawParams[this.coverageAreaIndex].trim().equals("")) ? rawParams[this.coverageAreaIndex].trim() : null;
		siteParams[22] = (this.networkTypeIndex != -1 && this.networkTypeIndex < paramNumber) && (!rawParams[this.networkTypeIndex].trim().equals("")) ? rawParams[this.networkTypeIndex].trim() : null;
		siteParams[23] = (this.vendorIndex != -1 && this.vendorIndex < paramNumber) && (!rawParams[this.vendorIndex].trim().equals("")) ? rawParams[this.vendorIndex].trim() : null;
		
		// A row missing its base station ID (slot 1) or cell identity code (slot 7) is rejected;
		// the message names the row by its cell name, which may itself be null.
		if (siteParams[1] == null  || siteParams[7] == null ){
			
			System.out.println("名称为:" + siteParams[4] + "的小区数据错误！");
			return false;
		}
		
		return true;
	}

	/**
	 * Fills strCellParamMap with one array per accepted row, keyed "array" plus the line count.
	 * The count also advances on the header and on rejected rows, so keys follow file line
	 * positions and can have gaps: header, good row, bad row, good row gives array1 and array3.
	 * Read errors are printed and leave whatever was stored so far.
	 */
	public void read(String pathName,Map<String, Object> strCellParamMap) {
		
			File file = new File(pathName);
			BufferedReader reader = null;
			String strCellParam = null;
			int lines = 0;
			try {
				reader = new BufferedReader(new FileReader(file));
				while ((strCellParam = reader.readLine()) != null) {
					System.out.println(lines);
					// A fresh array per line is needed because each one is stored in the map by
					// reference.
					String[] siteParams =  new String[paramNumber];
					if (lines == 0) {
						if (isColumnHeader(strCellParam)) {
							if (readColumnHeader(strCellParam)) {
								lines++;
								continue;
							} else {
								System.out.println("表头读取错误！");
								break;
							}
						} else {
							boolean isSuccess = readContent(strCellParam, siteParams);
							if (isSuccess) {
								strCellParamMap.put("array" + lines, siteParams);
							}	lines++;
						}
					} else {
						boolean isSuccess = readContent(strCellParam, siteParams);
						if (isSuccess) {
							strCellParamMap.put("array" + lines, siteParams);
						}	
						lines++;
					}
				}
				reader.close();
			} catch (IOException e1) {  //读取文件网路路径错误
				e1.printStackTrace();
				
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
					}
				}
			}
		}

	/**
	 * 根据所计算的区域数据读取对应的小区数据
	 * @param pathName
	 * @param cellParamMap 通过引用传递获取小区参数
	 */
	@SuppressWarnings("resource")
	public void read(String pathName,Map<String, Object> cellParamMap,Area region) {
		
		File file = new File(pathName);
		BufferedReader reader = null;
		String strCellParam = null;
		int lines = 0;
		try {
			reader = new BufferedReader(new FileReader(file));
			while ((strCellParam = reader.readLine()) != null) {
				System.out.println(lines);
				String[] cellParams = new String[paramNumber];
				if (lines == 0) {
					if (isColumnHeader(strCellParam)) {
						if (readColumnHeader(strCellParam)) {
							lines++;
							continue;
						} else {
							System.out.println("表头读取错误！");
							break;
						}
					} else {
						boolean isSuccess = readContent(strCellParam, cellParams);
						if (isSuccess)	{
							if (isInRegion(cellParams, region)){
								cellParamMap.put("array" + lines, cellParams);											
							}lines++;
						}
					}
				} else {
					boolean isSuccess = readContent(strCellParam, cellParams);
					if (isSuccess)
					if (isInRegion(cellParams, region)) {
						cellParamMap.put("array" + lines, cellParams);		
						lines++;									
					}
				}
			}
			reader.close();
		} catch (IOException e1) {  //读取文件网路路径错误
			e1.printStackTrace();
			
		} finally {
			System.out.println("共处理区域内小区个数： " + lines);
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * 计算小区的平面坐标；区域判断未启用，始终返回false
	 */
	boolean isInRegion(String[] cellParams,Area region){
		        	// A null or empty coordinate becomes negative infinity rather than throwing;
		        	// non-numeric text still throws NumberFormatException from Double.parseDouble.
		        	double cellLon = (cellParams[9] != null && !cellParams[9].equals("")) ? Double.parseDouble(cellParams[9]) : Double.NEGATIVE_INFINITY;
					double cellLat = (cellParams[10] != null && !cellParams[10].equals("")) ? Double.parseDouble(cellParams[10]) : Double.NEGATIVE_INFINITY;
					CoordinateLB cellLocationLB = new CoordinateLB();
					cellLocationLB.setLongtitude(cellLon);
					cellLocationLB.setLatitude(cellLat);
					cellLocationLB.toXY(CoordinateLB.L0);
					return false;	
	}
	public static void main(String[] args) throws Exception {
}
}
