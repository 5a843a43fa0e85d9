/*
 * Maps coordinates in another system back to WGS using Redis hashes keyed by the type string plus
 * the point rounded to two decimals. Other2Wgs scales the input down to a grid corner and fetches
 * the four surrounding corners through getAroundWgsCoordinate, which calls getWgsCoordinate and
 * then getCoordinateInfo. getCoordinateInfo reads through an in-memory map whose key order is
 * recorded in vec. The WGS result is bilinearly interpolated from those four corners.
 */
package cn.com.lordavex.RedisVersion;

import cn.com.lordavex.data.CoordinateRectifyDataReverse;
import cn.com.lordavex.util.ArithMaths;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import redis.clients.jedis.Jedis;

/**
 * 坐标纠偏工具，其他坐标转换成wgs，与redis坐标纠偏用到的redis库刚好对应
 */
public class CoordinateRectifyReverseRedis {

	/**
	 * Cache of non-cluster lookups keyed by editKey's string; each instance has its own map.
	 */
	private ConcurrentHashMap<String, CoordinateRectifyDataReverse> hsDataTemp= new ConcurrentHashMap<String,CoordinateRectifyDataReverse>();

	/**
	 * 更新机制所需集合
	 */
	private Vector<String> vec = new Vector<String>();
	/**
	 * This cap is applied only by the trim in getAroundWgsCoordinate, so direct getCoordinateInfo
	 * calls can push vec past it until that method runs.
	 */
	private static final int vecSize = 10000;
	
	private RedisUtil redisUtil = null;
	public RedisUtil getRedisUtil() {
		return redisUtil;
	}

	public void setRedisUtil(RedisUtil redisUtil) {
		this.redisUtil = redisUtil;
	}

	// 输入参数精度
	private DecimalFormat decimalFormat = new DecimalFormat(".00"); 
	
	/**
	 * Hash field names read for each key.
	 */
	public static final String wgslng = "wgslng";
	public static final String wgslat = "wgslat";
	/**
	 * Key prefix used by editKey; it picks which source system's hashes are read.
	 */
	private String type;
	
	/**
	 * The type is fixed at construction and becomes part of every key this instance builds.
	 */
	public CoordinateRectifyReverseRedis(String ip,String auth, String type) {
		RedisUtil util=new RedisUtil();
		util.setADDR_ARRAY(ip);
		util.setAUTH(auth);
		setRedisUtil(util);
		setType(type);
	}
	/**
	 * 根据其他坐标的type，获取对应wgs
	 * @param lng
	 * @param lat
	 * @return
	 */
	public CoordinateRectifyDataReverse getCoordinateInfo(double lng, double lat) {
		
		boolean success = false;
		// Built from the instance's type, so instances with different types never share keys.
		String key =  editKey(lng, lat) ;
		if(hsDataTemp.containsKey(key)){
			return hsDataTemp.get(key);
		}else{
			// The cluster result is returned uncached and is not recorded in vec.
			if(getRedisUtil().isCluster()){
				Map<String,String> result=redisUtil.getCluster().hgetAll(key);
				return new CoordinateRectifyDataReverse(
						"", String.valueOf(lng),
						String.valueOf(lat), result.get(wgslng),
						result.get(wgslat) );
			}else{
				String lngWgsIn="0.0";
				String latWgsIn="0.0";
				// 查询失败时返回null，不缓存
				while(!success){
					try (Jedis jedis = redisUtil.getJedis()) {
						lngWgsIn=jedis.hget(key,wgslng);
						latWgsIn=jedis.hget(key,wgslat);
	
						success = true;
					} catch (Exception e) {
						e.printStackTrace(); 
						// A failed read is not cached, so the next call retries Redis.
						return null;
					}
				}
				hsDataTemp.put(key, new CoordinateRectifyDataReverse(
						null, String.valueOf(lng),
						String.valueOf(lat), lngWgsIn,
						latWgsIn));
				// Recorded without a size check here; eviction happens in getAroundWgsCoordinate.
				vec.add(key);
				return hsDataTemp.get(key);
			}
		}
	}

	/**
	 * For type "gd" and inputs 116.395 and 39.907, this gives "gd_116.40_39.91" (the format rounds
	 * half to even). A null type becomes the text "null" through String.valueOf.
	 */
	public synchronized String editKey(double lng, double lat) {
		String s1 = String.valueOf(getType());
		String s2 = getDecimalFormat().format(lng);
		String s3 = getDecimalFormat().format(lat);
		StringBuilder sb = new StringBuilder(s1);
		sb.append("_").append(s2).append("_")
				.append(s3);
		return sb.toString();
	}
	
	/**
	 * 未查到数据时返回{0.0,0.0}
	 * @param lng
	 * @param lat
	 * @return
	 */
	public  double[] getWgsCoordinate(double lng, double lat){
		// A failed Redis read yields {0.0, 0.0}, which Other2Wgs treats as missing.
		CoordinateRectifyDataReverse data=getCoordinateInfo(lng, lat);
		if(data==null)
			return new double[]{0.0,0.0};
		return new double[]{data.getLngWgs(),data.getLatWgs()};
	}
	

	/**
	 * redis库中其中一个或多个没有返回0.0
	 * @param lng
	 * @param lat
	 * @return
	 */
	public List<double[]> getAroundWgsCoordinate(double lng, double lat) {
		// Corner order is base, east, north, north-east, which matches p11, p21, p12 and p22 in
		// Other2Wgs.
		List<double[]> lstAround = new ArrayList<double[]>(4);
		double lngAdd = ArithMaths.add(lng, 0.01);
		double latAdd = ArithMaths.add(lat, 0.01);

		lstAround.add(getWgsCoordinate(lng,lat));
		lstAround.add(getWgsCoordinate(lngAdd, lat));
		lstAround.add(getWgsCoordinate(lng, latAdd));
		lstAround.add(getWgsCoordinate(lngAdd, latAdd));
		// 缓存超过上限时移除最早的条目
		int vecnum=vec.size();
		// Removes the surplus oldest keys: with 10002 keys recorded, two are dropped from vec and
		// the map.
		if(vecnum>vecSize){
			for(int i=0;i<vecnum-vecSize;i++){
				String key=vec.remove(0);
				hsDataTemp.remove(key);
			}
		}

		return lstAround;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	
	/**
	 * @param lng
	 * @param lat
	 *            传入坐标
	 * @return 未查到周边坐标时返回{0.0,0.0}
	 */
	public double[] Other2Wgs(double lng,double lat) {
			// Grid corner for the lookup; the remainder up to the raw input becomes the
			// interpolation weight.
			double lngScal=ArithMaths.scaleDown(lng, 2);
			double latScal=ArithMaths.scaleDown(lat, 2);
			double[] point = new double[]{lngScal,latScal};
			List<double[]> pointAround = getAroundWgsCoordinate(point[0],point[1]);
			// A zero component in any corner aborts with {0.0, 0.0}.
			for (int i = 0; i < 4; i++) {
				if (pointAround.get(i)[0] == 0||pointAround.get(i)[1] == 0) {
					return new double[] { 0.0, 0.0 };
				}
			}
			// The weight is (lng - corner) / 0.01. For example, a corner of 116.39 and an input of
			// 116.395 give 0.5, the midpoint between the west and east values.
			double p11[] = pointAround.get(0);
			double p21[] = pointAround.get(1);
			double p12[] = pointAround.get(2);
			double p22[] = pointAround.get(3);
		// 双线性插值
		// 东-西
			double p1[] = new double[] {
				p11[0] + (lng - point[0]) / 0.01 * (p21[0] - p11[0]),
				p11[1] + (lng - point[0]) / 0.01 * (p21[1] - p11[1])  };
		// 另一结果
		// 东-西
			double p2[] = new double[] {
				p12[0] + (lng - point[0]) / 0.01 * (p22[0] - p12[0]),
				p12[1] + (lng - point[0]) / 0.01 * (p22[1] - p12[1])  };
		// 南-北
			double p[] = new double[] {
				p1[0] + (lat - point[1]) / 0.01 * (p2[0] - p1[0]),
				p1[1] + (lat - point[1]) / 0.01 * (p2[1] - p1[1])  };
		// Latitude weighting blends the two longitude-interpolated rows into the final WGS pair.
		return p;
	}
	


	/**
	 * The format's precision must match the keys stored in Redis and the 0.01 grid step.
	 */
	public DecimalFormat getDecimalFormat() {
		return decimalFormat;
	}

	public void setDecimalFormat(DecimalFormat decimalFormat) {
		this.decimalFormat = decimalFormat;
	}
}
