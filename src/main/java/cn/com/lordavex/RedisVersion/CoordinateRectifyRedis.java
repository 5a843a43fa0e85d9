/*
 * Looks up WGS coordinates, rounded to a 0.01-degree grid, in Redis hashes that hold the matching
 * Bd and Gd coordinates, then bilinearly interpolates between the four surrounding grid points.
 * Wgs2Bd and Wgs2Gd scale the input down to a grid corner and fetch the four corners through
 * getAroundBdCoordinate or getAroundGdCoordinate. Those call getBdCoordinate or getGdCoordinate,
 * which call getCoordinateInfo. getCoordinateInfo builds the key with editKey and reads through an
 * in-memory map, whose insertion order is tracked in vec so the oldest entries can be evicted.
 */
package cn.com.lordavex.RedisVersion;

import cn.com.lordavex.data.CoordinateRectifyData;
import cn.com.lordavex.util.ArithMaths;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import redis.clients.jedis.Jedis;

/**
 * 坐标纠偏工具
 */
public class CoordinateRectifyRedis {

	/**
	 * In-memory copy of Redis hash lookups, keyed by editKey's string; filled only on the
	 * non-cluster path and trimmed in step with vec.
	 */
	private ConcurrentHashMap<String, CoordinateRectifyData> hsDataTemp = new ConcurrentHashMap<String, CoordinateRectifyData>();

	/**
	 * 更新机制所需集合
	 */
	private Vector<String> vec = new Vector<String>();
	/**
	 * Upper bound on cached keys. Each stored key past it drops the oldest one.
	 */
	private static final int vecSize = 10000;
	
	/**
	 * Assigned by the constructor; its isCluster flag decides which lookup path getCoordinateInfo
	 * takes.
	 */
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
	 * Field names inside each Redis hash; getCoordinateInfo reads all four for every key.
	 */
	public static final String bdlng = "bdlng";
	public static final String bdlat = "bdlat";
	public static final String gdlng = "gdlng";
	public static final String gdlat = "gdlat";
	
	/**
	 * The address string and password go straight into a fresh RedisUtil, which builds its
	 * connection lazily on first use.
	 */
	public CoordinateRectifyRedis(String ip,String auth) {
		RedisUtil util=new RedisUtil();
		util.setADDR_ARRAY(ip);
		util.setAUTH(auth);
		setRedisUtil(util);
	}
	/**
	 * @param lngWgs
	 * @param latWgs
	 * @param type
	 * @return
	 */
	public CoordinateRectifyData getCoordinateInfo(double lngWgs, double latWgs,String type) {
		boolean success = false;
		// Two inputs that round to the same two decimals share one key, so they share one cache
		// entry and one Redis hash.
		String key = editKey(lngWgs, latWgs);
		// A cache hit returns the stored object itself, so every caller sees the same instance for
		// a key.
		if(hsDataTemp.containsKey(key)){
			return hsDataTemp.get(key);
		}else{
			// The cluster path reads the whole hash in one call and returns a new object each time
			// without caching it, so vec never grows here.
			if(getRedisUtil().isCluster()){
				Map<String,String> result=redisUtil.getCluster().hgetAll(key);
				String lngBdIn=result.get(bdlng);
				String latBdIn=result.get(bdlat);
				String lngGdIn=result.get(gdlng);
				String latGdIn=result.get(gdlat);
				return new CoordinateRectifyData(
						"", String.valueOf(lngWgs),
						String.valueOf(latWgs), lngBdIn,
						latBdIn,lngGdIn,latGdIn);
			}else{
				// These defaults are always overwritten by the hget calls below, or else discarded
				// by the early return on failure.
				String lngBdIn="0.0";
				String latBdIn="0.0";
				String lngGdIn="0.0";
				String latGdIn="0.0";
				// 查询失败时返回null，不缓存
				while(!success){
					try (Jedis jedis = redisUtil.getJedis()) {
						// Jedis hget returns null for a missing key or field, so null strings can
						// reach the data object.
						lngBdIn=jedis.hget(key,bdlng);
						latBdIn=jedis.hget(key,bdlat);
						lngGdIn=jedis.hget(key,gdlng);
						latGdIn=jedis.hget(key,gdlat);
	
						success = true;
					} catch (Exception e) {
						e.printStackTrace(); 
						// A failure returns null before the put below, so nothing is cached and
						// the next call for this key asks Redis again.
						return null;
					}
				} 
				hsDataTemp.put(key, new CoordinateRectifyData(
						null, String.valueOf(lngWgs),
						String.valueOf(latWgs), lngBdIn,
						latBdIn,lngGdIn,latGdIn));
				vec.add(key);
				// At most one key is removed per insert: with 10001 keys recorded, the first one
				// leaves both vec and the map.
				if(vec.size()>vecSize) hsDataTemp.remove(vec.remove(0));
				return hsDataTemp.get(key);
			}
		}
		
	}

	/**
	 * Formats both values with the shared DecimalFormat, which rounds to two decimals. For
	 * example, 116.393 and 39.907 give "wgs_116.39_39.91". Synchronized because a DecimalFormat
	 * instance is not safe for concurrent use.
	 */
	public synchronized String editKey(double lngWgs, double latWgs) {
		String s1 = "wgs";
		String s2 = getDecimalFormat().format(lngWgs);
		String s3 = getDecimalFormat().format(latWgs);
		StringBuilder sb = new StringBuilder(s1);
		sb.append("_").append(s2).append("_")
				.append(s3);
		return sb.toString();
	}
	
	/**
	 * 未查到数据时返回{0.0,0.0}
	 * @param lngWgs
	 * @param latWgs
	 * @param type
	 * @return
	 */
	public  double[] getBdCoordinate(double lngWgs, double latWgs,String type){
		// A null from getCoordinateInfo means the Redis read failed and becomes {0.0, 0.0}, the
		// same shape Wgs2Bd treats as missing.
		CoordinateRectifyData data=getCoordinateInfo(lngWgs,latWgs,type);
		if(data==null){
			return new double[]{0.0,0.0};
		}
		return new double[]{data.getLngBd(), data.getLatBd()};
	}
	
	/**
	 * Same as getBdCoordinate but returns the Gd pair.
	 */
	public  double[] getGdCoordinate(double lngWgs, double latWgs,String type){
		CoordinateRectifyData data=getCoordinateInfo(lngWgs,latWgs,type);
		if(data==null){
			return new double[]{0.0,0.0};
		}
		return new double[]{data.getLngGd(), data.getLatGd()};
	} 

	/**
	 * redis库中其中一个或多个没有返回0.0
	 * @param lngWgs
	 * @param latWgs
	 * @return
	 */
	public List<double[]> getAroundBdCoordinate(double lngWgs, double latWgs,String type) {
		// Corner order is fixed: base, east, north, north-east. Wgs2Bd reads the indexes 0 to 3 as
		// p11, p21, p12 and p22.
		List<double[]> lstAround = new ArrayList<double[]>(4);
		double lngWgsAdd = ArithMaths.add(lngWgs, 0.01);
		double latWgsAdd = ArithMaths.add(latWgs, 0.01);

		lstAround.add(getBdCoordinate(lngWgs, latWgs,type));
		lstAround.add(getBdCoordinate(lngWgsAdd, latWgs,type));
		lstAround.add(getBdCoordinate(lngWgs, latWgsAdd,type));
		lstAround.add(getBdCoordinate(lngWgsAdd, latWgsAdd,type));

		return lstAround;
	}
	
	/**
	 * redis库中其中一个或多个没有返回0.0
	 * @param lngWgs
	 * @param latWgs
	 * @return
	 */
	public List<double[]> getAroundGdCoordinate(double lngWgs, double latWgs,String type) {
		List<double[]> lstAround = new ArrayList<double[]>(4);
		double lngWgsAdd = ArithMaths.add(lngWgs, 0.01);
		double latWgsAdd = ArithMaths.add(latWgs, 0.01);

		lstAround.add(getGdCoordinate(lngWgs, latWgs,type));
		lstAround.add(getGdCoordinate(lngWgsAdd, latWgs,type));
		lstAround.add(getGdCoordinate(lngWgs, latWgsAdd,type));
		lstAround.add(getGdCoordinate(lngWgsAdd, latWgsAdd,type));
		// 缓存超过上限时移除最早的条目
		int vecnum=vec.size();
		// Removes everything above the cap, oldest first: with 10003 keys recorded, the first
		// three keys are removed from vec and the map.
		if(vecnum>vecSize){
			for(int i=0;i<vecnum-vecSize;i++){
				String key=vec.remove(0);
				hsDataTemp.remove(key);
			}
		}
		return lstAround;
	}
	
	/**
	 * @param lngWgs
	 * @param latWgs
	 *            传入坐标
	 * @return 未查到周边坐标时返回{0.0,0.0}
	 */
	public double[] Wgs2Bd(double lngWgs, double latWgs,String type) {
		// The scaled-down values are the south-west grid corner; the distance from the raw input
		// to it drives the interpolation weights.
		double lngWgsScal=ArithMaths.scaleDown(lngWgs, 2);
		double latWgsScal=ArithMaths.scaleDown(latWgs, 2);
		double[] point = new double[]{lngWgsScal,latWgsScal};
		List<double[]> pointAround = getAroundBdCoordinate(point[0],point[1],type);
		// If any corner has a zero longitude or latitude, the result is {0.0, 0.0} rather than a
		// value interpolated from an incomplete cell.
		for (int i = 0; i < 4; i++) {
			if (pointAround.get(i)[0] == 0||pointAround.get(i)[1] == 0) {
				return new double[] { 0.0, 0.0 };
			}
		}
		// Worked weights: with a grid corner of 116.39 and an input of 116.393, (116.393 - 116.39)
		// / 0.01 = 0.3, so p1 = p11 + 0.3 × (p21 - p11). p2 is built the same way from p12 and
		// p22, and latitude then blends p1 toward p2.
		double p11[] = pointAround.get(0);
		double p21[] = pointAround.get(1);
		double p12[] = pointAround.get(2);
		double p22[] = pointAround.get(3);
		// 双线性插值
		// 东-西
		double p1[] = new double[] {
				p11[0] + (lngWgs - point[0]) / 0.01 * (p21[0] - p11[0]),
				p11[1] + (lngWgs - point[0]) / 0.01 * (p21[1] - p11[1]) };
		// 另一结果
		// 东-西
		double p2[] = new double[] {
				p12[0] + (lngWgs - point[0]) / 0.01 * (p22[0] - p12[0]),
				p12[1] + (lngWgs - point[0]) / 0.01 * (p22[1] - p12[1]) };
		// 南-北 最终结果
		double p[] = new double[] {
				p1[0] + (latWgs - point[1]) / 0.01 * (p2[0] - p1[0]),
				p1[1] + (latWgs - point[1]) / 0.01 * (p2[1] - p1[1]) };
		// Both components are interpolated, so the result is a full longitude/latitude pair in the
		// target system.
		return p;
	}
	
	/**
	 * Mirrors Wgs2Bd step for step, but uses the Gd corner values and shares the same cache and
	 * key scheme.
	 */
	public double[] Wgs2Gd(double lngWgs, double latWgs,String type) {
		double lngWgsScal=ArithMaths.scaleDown(lngWgs, 2);
		double latWgsScal=ArithMaths.scaleDown(latWgs, 2);
		double[] point = new double[]{lngWgsScal,latWgsScal};
		List<double[]> pointAround = getAroundGdCoordinate(point[0],point[1],type);
		for (int i = 0; i < 4; i++) {
			if (pointAround.get(i)[0] == 0||pointAround.get(i)[1] == 0) {
				return new double[] { 0.0, 0.0 };
			}
		}
		double p11[] = pointAround.get(0);
		double p21[] = pointAround.get(1);
		double p12[] = pointAround.get(2);
		double p22[] = pointAround.get(3);
		// 双线性插值,先东西向，再南北
		// 东-西
		double p1[] = new double[] {
				p11[0] + (lngWgs - point[0]) / 0.01 * (p21[0] - p11[0]),
				p11[1] + (lngWgs - point[0]) / 0.01 * (p21[1] - p11[1]) };
		// 另一结果
		// 东-西
		double p2[] = new double[] {
				p12[0] + (lngWgs - point[0]) / 0.01 * (p22[0] - p12[0]),
				p12[1] + (lngWgs - point[0]) / 0.01 * (p22[1] - p12[1]) };
		// 南-北
		double p[] = new double[] {
				p1[0] + (latWgs - point[1]) / 0.01 * (p2[0] - p1[0]),
				p1[1] + (latWgs - point[1]) / 0.01 * (p2[1] - p1[1]) };
		return p;
	}


	/**
	 * Changing this format changes key precision, so it must match how the Redis keys were written
	 * and the 0.01 grid step used above.
	 */
	public DecimalFormat getDecimalFormat() {
		return decimalFormat;
	}

	public void setDecimalFormat(DecimalFormat decimalFormat) {
		this.decimalFormat = decimalFormat;
	}
}
