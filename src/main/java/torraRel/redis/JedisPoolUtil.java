package torraRel.redis;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * The one shared Jedis pool; its address comes from redis.properties on the classpath. The pool
 * connects only when a connection is borrowed.
 */
public class JedisPoolUtil {
	private static JedisPoolUtil instance;

	private JedisPool jedisPool;

	private JedisPoolUtil() {
		Properties props = new Properties();
		// A missing redis.properties gives a null stream and every default; a load error only
		// prints.
		try (InputStream in = JedisPoolUtil.class.getResourceAsStream("/redis.properties")) {
			if (in != null) {
				props.load(in);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		String password = props.getProperty("redis.password", "");
		// An empty password becomes null, so no AUTH is sent. 60000 is the timeout in
		// milliseconds. A non-numeric port throws NumberFormatException here.
		jedisPool = new JedisPool(new JedisPoolConfig(), props.getProperty("redis.host", "127.0.0.1"),
				Integer.parseInt(props.getProperty("redis.port", "6379")), 60000, password.isEmpty() ? null : password);
	}

	/**
	 * Synchronized, so concurrent first callers still create a single pool.
	 */
	public static synchronized JedisPoolUtil getInstance() {
		if (instance == null) {
			instance = new JedisPoolUtil();
		}
		return instance;
	}

	public Jedis getJedisFromPoll() {
		return jedisPool.getResource();
	}

	/**
	 * Hands the connection back to its pool.
	 */
	public static void returnResource(Jedis jedis) {
		// Closing a pooled Jedis hands it back to the pool instead of closing the socket.
		jedis.close();
	}
}
