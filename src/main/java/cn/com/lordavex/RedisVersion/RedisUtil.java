/*
 * Holds Redis connection settings and lazily creates either a single-node JedisPool or a
 * JedisCluster, depending on the isCluster flag. The first getJedis call triggers poolInit, which
 * builds one or the other exactly once under the instance lock. Callers borrow pooled Jedis
 * instances and must close them. The cluster client is read directly through getCluster. The
 * address string holds host:port entries separated by ';'.
 */
package cn.com.lordavex.RedisVersion;

import java.util.LinkedHashSet;
import java.util.Set;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

public class RedisUtil {
	/**
	 * Replaced by setADDR_ARRAY; pool setup parses host and port out of this string.
	 */
	private String ADDR_ARRAY="10.10.10.4";
	private int PORT = 8099;
	private String AUTH ;
	/**
	 * Passed to setMaxTotal; in commons-pool a negative total means no limit on active instances.
	 */
	private int MAX_ACTIVE = -1;
	// 控制一个pool最多有多少个状态为idle(空闲的)的jedis实例
	private int MAX_IDLE = 8;
	// 等待可用连接的最大时间，单位毫秒，-1表示永不超时
	private int MAX_WAIT = -1;
	/**
	 * Connection and socket timeout in milliseconds, passed to JedisPool.
	 */
	private int TIMEOUT = 60000;
	// 在borrow一个jedis实例时，是否提前进行validate操作
	private boolean TEST_ON_BORROW = true;

	/**
	 * Stays null in cluster mode, and also when both address attempts fail, in which case getJedis
	 * returns null.
	 */
	private JedisPool jedisPool = null;

	/**
	 * Must be set before the first getJedis call, because initialization happens only once.
	 */
	private boolean isCluster = false;
	JedisCluster cluster = null;
	public JedisCluster getCluster() {
		return cluster;
	}

	public void setCluster(JedisCluster cluster) {
		this.cluster = cluster;
	}

	/**
	 * 初始化Redis连接池
	 */
	private void initialPool() {
		// The cluster pool settings are fixed here and ignore the MAX_ fields used on the
		// single-node path.
		if(isCluster){
			JedisPoolConfig poolConfig = new JedisPoolConfig();  
	    	poolConfig.setMaxTotal(100);  
	    	poolConfig.setMaxIdle(1);  
	    	poolConfig.setMaxWaitMillis(1000);  
			// 地址格式 host:port;host:port
			String[] clusterAddr= ADDR_ARRAY.split(";");
	    	Set<HostAndPort> nodes = new LinkedHashSet<HostAndPort>();  
	    	for (String addr:clusterAddr){
	    		// Each entry is split at ':'. An entry without a port throws an uncaught
	    		// ArrayIndexOutOfBoundsException, and a non-numeric port throws
	    		// NumberFormatException.
	    		nodes.add(new HostAndPort(addr.split(":")[0], Integer.parseInt(addr.split(":")[1])));  
	    	}
	    	cluster = new JedisCluster(nodes, poolConfig);  
	    	// Auth is sent only for a non-null, non-empty password.
	    	if( AUTH!= null && !"".equals( AUTH)){
	    		cluster.auth(AUTH);
			}
		}else{
			
			// 先连接第一个地址，失败时改用第二个地址
			try {
				// The first address entry is tried first; any exception while building the pool
				// falls through to the second entry.
				JedisPoolConfig config = new JedisPoolConfig();
				config.setMaxTotal(MAX_ACTIVE);
				config.setMaxIdle(MAX_IDLE);
				config.setMaxWaitMillis(MAX_WAIT);
				config.setTestOnBorrow(TEST_ON_BORROW);
				if( "".equals( AUTH) || AUTH == null) {
					jedisPool = new JedisPool(
							config, 
							ADDR_ARRAY.split(";")[0].split(":")[0], 
							Integer.parseInt(ADDR_ARRAY.split(";")[0].split(":")[1]), 
							TIMEOUT);
				}else{
					jedisPool = new JedisPool(
							config, 
							ADDR_ARRAY.split(";")[0].split(":")[0], 
							Integer.parseInt(ADDR_ARRAY.split(";")[0].split(":")[1]),
							TIMEOUT,
							AUTH);
				}
			} catch (Exception e) {
				// With only one address entry, index 1 throws here; the error is printed and
				// jedisPool stays null.
				try {
					JedisPoolConfig config = new JedisPoolConfig();
					config.setMaxTotal(MAX_ACTIVE);
					config.setMaxIdle(MAX_IDLE);
					config.setMaxWaitMillis(MAX_WAIT);
					config.setTestOnBorrow(TEST_ON_BORROW);
					if( "".equals( AUTH) || AUTH == null) {
						jedisPool = new JedisPool(
								config, 
								ADDR_ARRAY.split(";")[1].split(":")[0], 
								Integer.parseInt(ADDR_ARRAY.split(";")[1].split(":")[1]), 
								TIMEOUT);
					}else{
						jedisPool = new JedisPool(
								config, 
								ADDR_ARRAY.split(";")[1].split(":")[0], 
								Integer.parseInt(ADDR_ARRAY.split(";")[1].split(":")[1]),
								TIMEOUT,
								AUTH);
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}

	/**
	 * 在多线程环境同步初始化
	 */
	private synchronized void poolInit() {
		// Checked again under the lock so concurrent first callers build at most one pool or
		// cluster.
		if (jedisPool == null && cluster == null) {
			initialPool();
		}
	}
	
	/**
	 * 获取Jedis实例，连接池不可用时返回null
	 */
	public synchronized Jedis getJedis() {
		// In cluster mode jedisPool stays null and the cluster is built once; null is returned.
		if (jedisPool == null) {
			poolInit();
		}
		Jedis jedis = null;
		try {
			if (jedisPool != null) {
				// A failure to borrow a connection is printed and turns into a null return.
				jedis = jedisPool.getResource();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 调用方用完后须close()或returnResource()归还
		return jedis;
	}
	
	/**
	 * 释放jedis资源
	 *
	 * @param jedis
	 */
	public  void returnResource(final Jedis jedis) {
		// Does nothing when either the instance or the pool is null.
		if (jedis != null && jedisPool != null) {
			jedisPool.returnResource(jedis);
		}
	}
	
	public boolean isSetMember(String key,String value){
		boolean isMember=false;
		// A null Jedis or any Redis error is caught and yields false, which looks the same as "not
		// a member".
		try(Jedis jedis = getJedis()){
			isMember=jedis.sismember(key, value);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return isMember;
	}
	
	public boolean isJedisKey(String key) {
		boolean isMember = false;
		// Errors also give false here, so a failed check reads as "key absent".
		try(Jedis jedis = getJedis()){
			isMember = jedis.exists(key);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return isMember;
	}

	public void setADDR_ARRAY(String x){
		this.ADDR_ARRAY=x;
	}
	
	public String getADDR_ARRAY() {
		return ADDR_ARRAY;
	}

	
	public void setPORT(int x){
		this.PORT = x;
	}
	
	public int getPORT() {
		return PORT;
	}

	
	public void setAUTH(String password){
		this.AUTH = password;
	}
	
	public String getAUTH() {
		return AUTH;
	}

	
	public void setMAX_ACTIVE(int x){
		this.MAX_ACTIVE = x;
	}
	
	public int getMAX_ACTIVE() {
		return MAX_ACTIVE;
	}

	
	public void setMAX_IDLE(int x){
		this.MAX_IDLE = x;
	}
	
	public int getMAX_IDLE() {
		return MAX_IDLE;
	}

	
	public void setMAX_WAIT(int x){
		this.MAX_WAIT = x;
	}
	
	public int getMAX_WAIT() {
		return MAX_WAIT;
	}

	
	
	public void setTIMEOUT(int x){
		this.TIMEOUT = x;
	}
	
	public int getTIMEOUT() {
		return TIMEOUT;
	}

	
	
	public void setTEST_ON_BORROW(boolean x){
		this.TEST_ON_BORROW = x;
	}
	
	public boolean getTEST_ON_BORROW() {
		return TEST_ON_BORROW;
	}

	public boolean isCluster() {
		return isCluster;
	}

	/**
	 * Overload of the JedisCluster setter; this one only switches the mode flag read by
	 * initialPool.
	 */
	public void setCluster(boolean isCluster) {
		this.isCluster = isCluster;
	}

}
