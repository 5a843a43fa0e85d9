/*
 * Static helpers that write Redis strings, hashes, sets and lists, read them back, delete keys,
 * hash fields and set members, and walk keys with SCAN. Each call takes its own Jedis from
 * JedisPoolUtil, so calls share no state beyond the pool. Writes and multi-key deletes queue
 * commands in a pipeline wrapped in MULTI/EXEC and flush with sync before the connection is
 * released. The SCAN-based methods loop on the returned cursor until it comes back as "0".
 */
package torraRel.redis;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.ScanParams;
import redis.clients.jedis.ScanResult;

/**
 * 操作字符串、list、set、hash封装
 */
public class JedisUtil{
	/**
	 * Shared pool. Every method borrows one connection and hands it back in finally. A failed
	 * write (add*) throws; other failures are printed and swallowed.
	 */
	private static JedisPoolUtil jedisPoolUtil = JedisPoolUtil.getInstance();
	
	/**
	 * 添加key-value
	 * @param map<key , value>
	 */	
	public static void addStr(Map<String, String> map){
		Jedis jedis = null;
		try {
			jedis = jedisPoolUtil.getJedisFromPoll();
			// Commands are buffered locally in the pipeline; multi makes the server apply the
			// whole batch as one transaction at exec.
			Pipeline pipeline = jedis.pipelined();
			pipeline.multi();
			for (Map.Entry<String, String> entry : map.entrySet()) {
				 // SET replaces any existing value, whatever its type.
				 pipeline.set(entry.getKey(), entry.getValue());
			}
			pipeline.exec();
			// sync sends the buffered commands and reads the replies; returning the connection
			// before this would leave the batch unsent.
			pipeline.sync();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (jedis != null) {
				JedisPoolUtil.returnResource(jedis);
			}
		}
	}
	
	/**
	 * 添加key-map
	 * @param map
	 */
	public static void addHash(Map<String, Map<String, String>> map){
		Jedis jedis = null;
		try {
			jedis = jedisPoolUtil.getJedisFromPoll();
			
			Pipeline pipeline = jedis.pipelined();
			pipeline.multi();
			for (Map.Entry<String, Map<String, String>> entry : map.entrySet()) {
				// HMSET merges these fields into an existing hash; fields not in the map keep
				// their values.
				pipeline.hmset(entry.getKey(), entry.getValue());
			}
			pipeline.exec();
			pipeline.sync();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (jedis != null) {
				JedisPoolUtil.returnResource(jedis);
			}
		}
	}
	
	/**
	 * 添加key-set
	 * @param map<key, set>
	 */
	public static void addSet(Map<String, Set<String>> map){
		Jedis jedis = null;
		try {
			jedis = jedisPoolUtil.getJedisFromPoll();
			Set<String> set = new HashSet<String>();
			Pipeline pipeline = jedis.pipelined();
			pipeline.multi();
			for (Map.Entry<String, Set<String>> entry : map.entrySet()) {
				set = entry.getValue();
				// The set is copied into an array for the varargs SADD; members already in the
				// Redis set are ignored.
				String[] valArr = new String[set.size()];
				set.toArray(valArr);
				pipeline.sadd(entry.getKey(), valArr);
			}
			pipeline.exec();
			pipeline.sync();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (jedis != null) {
				JedisPoolUtil.returnResource(jedis);
			}
		}
	}
	
	/**
	 * 添加一条key-value
	 * @param key
	 * @param value
	 */
	public static void addStr(String key, String value){
		Jedis jedis = null;
		try {
			jedis = jedisPoolUtil.getJedisFromPoll();
			Pipeline pipeline = jedis.pipelined();
			pipeline.multi();
			pipeline.set(key, value);
			pipeline.exec();
			pipeline.sync();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (jedis != null) {
				JedisPoolUtil.returnResource(jedis);
			}
		}
	}
	
	/**
	 * 添加一条key-map
	 * @param key
	 * @param map
	 */
	public static void addHash(String key, Map<String, String> map){
		Jedis jedis = null;
		try {
			jedis = jedisPoolUtil.getJedisFromPoll();
			Pipeline pipeline = jedis.pipelined();
			pipeline.multi();
			pipeline.hmset(key, map);
			pipeline.exec();
			pipeline.sync();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (jedis != null) {
				JedisPoolUtil.returnResource(jedis);
			}
		}
	}
	
	/**
	 * 插入一条key-set
	 * @param key
	 * @param set
	 */
	public static void addSet(String key, Set<String> set){
		Jedis jedis = null;
		try {
			jedis = jedisPoolUtil.getJedisFromPoll();
				Pipeline pipeline = jedis.pipelined();
				pipeline.multi();
				String[] valArr = new String[set.size()];
				set.toArray(valArr);
				pipeline.sadd(key, valArr);
				pipeline.exec();
			pipeline.sync();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (jedis != null) {
				JedisPoolUtil.returnResource(jedis);
			}
		}
	}
	
	/**
	 * 添加/修改key的list
	 * @param key
	 * @param list
	 */
	public static void addList(String key, List<String> list){
		Jedis jedis = null;
		try {
			jedis = jedisPoolUtil.getJedisFromPoll();
			Pipeline pipeline = jedis.pipelined();
			pipeline.multi();
			for (String value : list) {
				// LPUSH prepends each value in turn, so a list a, b, c ends up stored as c, b, a
				// in front of any elements already under the key.
				pipeline.lpush(key, value);
			}
			pipeline.exec();
			pipeline.sync();
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (jedis != null) {
				JedisPoolUtil.returnResource(jedis);
			}
		}
	}
	
	/**
	 * 根据key取value
	 * @param key
	 * @return String
	 */
	public static String  getString(String key){
		Jedis jedis = null;
		String value = null;
		try {
			jedis = jedisPoolUtil.getJedisFromPoll();
			// Returns null both when the key is absent and when the call failed, since the
			// exception is only printed.
			value = jedis.get(key);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (jedis != null) {
				JedisPoolUtil.returnResource(jedis);
			}
		}
		return value;
	}
	
	/**
	 * 获取对应key的map
	 * @param key
	 */
	public static Map<String, String>  getHash(String key){
		Jedis jedis = null;
		Map<String, String> value = null;
		try {
			jedis = jedisPoolUtil.getJedisFromPoll();
			// A missing key yields an empty map from HGETALL; null comes back only after a
			// failure.
			value = jedis.hgetAll(key);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (jedis != null) {
				JedisPoolUtil.returnResource(jedis);
			}
		}
		return value;
	}
	
	
	/**
	 * 获取对应key下字段的值
	 * @param key
	 * @param field
	 */
	public static String  getHashField(String key, String field){
		Jedis jedis = null;
		String value = null;
		try {
			jedis = jedisPoolUtil.getJedisFromPoll();
			// Null when the key or the field is absent, or when the call failed.
			value = jedis.hget(key, field);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (jedis != null) {
				JedisPoolUtil.returnResource(jedis);
			}
		}
		return value;
	}
	
	/**
	 * 获取set
	 * @param key
	 */
	public static Set<String>  getSet(String key){
		Jedis jedis = null;
		Set<String> value = null;
		try {
			jedis = jedisPoolUtil.getJedisFromPoll();
			// A missing key yields an empty set; null only after a failure.
			value = jedis.smembers(key);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (jedis != null) {
				JedisPoolUtil.returnResource(jedis);
			}
		}
		return value;
	}
	
	/**
	 * 删除多个key
	 * @param keys
	 */
	public static void delKeys(Set<String> keys) {
		Jedis jedis = null;
		try {
			jedis = jedisPoolUtil.getJedisFromPoll();			
			Pipeline pipeline = jedis.pipelined();
			pipeline.multi();
			for (String key : keys) {
				// Deleting a key that does not exist is a no-op, so duplicates or absent keys do
				// not abort the batch.
				pipeline.del(key);
			}
			pipeline.exec();
			pipeline.sync();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (jedis != null) {
				JedisPoolUtil.returnResource(jedis);
			}
		}
	}
	
	/**
	 * 删除key
	 * @param key
	 */
	public static void delKey(String key) {
		Jedis jedis = null;
		try {
			jedis = jedisPoolUtil.getJedisFromPoll();			
			Pipeline pipeline = jedis.pipelined();
			pipeline.multi();
			pipeline.del(key);
			pipeline.exec();
			pipeline.sync();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (jedis != null) {
				JedisPoolUtil.returnResource(jedis);
			}
		}
	}
	
	/**
	 * 删除key-map
	 * @param key
	 * @param fields
	 */
	public static void delMap(String key, String[] fields) {
		Jedis jedis = null;
		try {
			jedis = jedisPoolUtil.getJedisFromPoll();
			// Runs directly without a pipeline; fields not present in the hash are ignored.
			jedis.hdel(key, fields);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (jedis != null) {
				JedisPoolUtil.returnResource(jedis);
			}
		}
	}
	
	/**
	 * 删除key-set
	 * @param key
	 * @param members
	 */
	public static void delSet(String key, String[] members) {
		Jedis jedis = null;
		try {
			jedis = jedisPoolUtil.getJedisFromPoll();
			// Members not in the set are ignored by SREM.
			jedis.srem(key, members);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (jedis != null) {
				JedisPoolUtil.returnResource(jedis);
			}
		}
	}
	
	
	/**
	 * 批量删除key
	 * @param pattern
	 * @param count
	 */
	public static void batchDelete(String pattern, int count) {
	    Jedis jedis = null;
		ScanParams scanParams = new ScanParams();
		scanParams.count(count);
	    // SCAN starts from cursor "0" and signals completion by returning "0" again.
	    String scanRet = "0";
		try{
			jedis = JedisPoolUtil.getInstance().getJedisFromPoll();
			List<String> retList = new ArrayList<String>();
			do {
				// Cleared each round so every batch deletes only the keys from its own SCAN step.
				retList.clear();
		        // count is only a hint for how many entries SCAN examines per step; match uses
		        // Redis glob syntax and is re-set to the same pattern on each pass.
		        ScanResult ret = jedis.scan(scanRet, scanParams.match(pattern));
				scanRet = ret.getStringCursor();
				retList.addAll(ret.getResult());
				
				Pipeline pipeline = jedis.pipelined();
				pipeline.multi();
				for (String key : retList) {
					pipeline.del(key);
				}
				// Each batch is deleted before the next SCAN step; SCAN may repeat a key, and
				// deleting it twice is harmless.
				pipeline.exec();
				pipeline.sync();
			} while (!scanRet.equals("0"));
		} catch (Exception e) {
	      	e.printStackTrace();
	    } finally {
	      	if (jedis != null) {
	        	// The connection is released with close() here, not with returnResource.
	        	jedis.close();
	     	}
		}
	    // Printed even if the loop stopped on an exception.
	    System.out.println("finished!");
	}
	
	
	/**
	 * 获取key的数目
	 * @param pattern
	 * @param count
	 * @return
	 */
	public static long getCount(String pattern, int count) {
	    Jedis jedis = null;
		ScanParams scanParams = new ScanParams();
		scanParams.count(count);
	    String scanRet = "0";
	    long sum = 0;
		try{
			jedis = JedisPoolUtil.getInstance().getJedisFromPoll();
			do {
		        ScanResult ret = jedis.scan(scanRet, scanParams.match(pattern));
				scanRet = ret.getStringCursor();
				// Batch sizes are summed without removing duplicates, so a key that SCAN reports
				// twice is counted twice; getKeyByRegex collects into a set instead.
				sum += ret.getResult().size();
			} while (!scanRet.equals("0"));
		} catch (Exception e) {
	      	e.printStackTrace();
	    } finally {
	      	if (jedis != null) {
	        	jedis.close();
	     	}
		}
		
		return sum;
	}
	
	/**
	 * 获取set元素数目
	 * @param key
	 * @param pattern
	 * @param count
	 * @return
	 */
	public static long getSmembersCount(String key, String pattern, int count) {
	    Jedis jedis = null;
		ScanParams scanParams = new ScanParams();
		scanParams.count(count);
	    String scanRet = "0";
	    long sum = 0;
		try{
			jedis = JedisPoolUtil.getInstance().getJedisFromPoll();
			do {
		        // SSCAN walks the members of the single set at key, and the pattern filters
		        // members, not key names.
		        ScanResult ret = jedis.sscan(key, scanRet, scanParams.match(pattern));
				scanRet = ret.getStringCursor();
				sum += ret.getResult().size();
			} while (!scanRet.equals("0"));
		} catch (Exception e) {
	      	e.printStackTrace();
	    } finally {
	      	if (jedis != null) {
	        	jedis.close();
	     	}
		}
		
		// After a failure the sum covers only the batches read so far.
		return sum;
	}
	
	/**
	 * 按正则表达式获取key
	 * @param pattern
	 * @param count
	 * @return
	 */
	public static Set<String> getKeyByRegex(String pattern, int count) {
	    Jedis jedis = null;
		ScanParams scanParams = new ScanParams();
		scanParams.count(count);
	    String scanRet = "0";
	    Set<String> keys = new HashSet<String>();
		try{
			jedis = JedisPoolUtil.getInstance().getJedisFromPoll();
			do {
		        ScanResult ret = jedis.scan(scanRet, scanParams.match(pattern));
				scanRet = ret.getStringCursor();
				// The HashSet drops keys that SCAN returns more than once.
				keys.addAll(ret.getResult());
			} while (!scanRet.equals("0"));
		} catch (Exception e) {
	      	e.printStackTrace();
	    } finally {
	      	if (jedis != null) {
	        	jedis.close();
	     	}
		}
		return keys;
	}
}
