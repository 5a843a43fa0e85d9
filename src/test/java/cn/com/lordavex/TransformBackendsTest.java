package cn.com.lordavex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import cn.com.lordavex.RedisVersion.CoordinateRectifyRedis;
import cn.com.lordavex.RedisVersion.RedisUtil;
import cn.com.lordavex.main.TransformCoordinate;
import cn.com.lordavex.util.TransformForwardFile;
import cn.com.lordavex.util.inter.BaseCoordinateTransInt;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import redis.clients.jedis.Jedis;

/** C3, C4, C5: the factory's local-file, HDFS (Hadoop's local file system) and Redis transformers. */
public class TransformBackendsTest {
	/**
	 * All six ordered pairs of the three systems.
	 */
	static final String[][] PAIRS = { { "Gps", "Bd" }, { "Gps", "Gd" }, { "Bd", "Gps" }, { "Gd", "Gps" },
			{ "Bd", "Gd" }, { "Gd", "Bd" } };
	static final BaseCoordinateTransInt FILE = TransformCoordinate.getBaseCoordinateTransByProp("config/Transfer.properties");

	@Test
	public void localTablesConvertPointsAndLists() {
		assertTrue(FILE instanceof TransformForwardFile);
		// a grid node gives the node's own table values
		assertArrayEquals(new double[] { 106.504601, 26.607337 }, FILE.getCoordinate("Gps", "Gd", 106.5, 26.61), 0);
		List<double[]> list = FILE.getMultiCoordinate("Gps", "Bd", "106.5,26.61;107.5,26.6");
		assertArrayEquals(new double[] { 106.511195, 26.613337 }, list.get(0), 0);
		// The second point lies outside the table, so it converts to zeros and the rest of the
		// list is still returned.
		assertArrayEquals(new double[] { 0, 0 }, list.get(1), 0);
		// Bd -> Gps -> Bd comes back to the start
		double[] wgs = FILE.getCoordinate("Bd", "Gps", 106.5343, 26.6517);
		double[] bd = FILE.getMultiCoordinate("Gps", "Bd", wgs[0] + "," + wgs[1]).get(0);
		// The round trip passes through two interpolations, so start and end are compared within
		// 1e-5 rather than exactly.
		assertArrayEquals(new double[] { 106.5343, 26.6517 }, bd, 1e-5);
	}

	@Test
	public void hdfsTablesGiveTheLocalResults() throws Exception {
		File props = File.createTempFile("hdfs", ".properties");
		List<String> lines = new ArrayList<String>();
		lines.add("type=hdfs");
		for (String key : new String[] { "BdPath", "GdPath" }) {
			// toURI gives file: URIs, so the HDFS reader works on the local file system and needs
			// no cluster.
			lines.add(key + "=" + new File("config/tables/520correct" + (key.equals("BdPath") ? "_bd" : "_gd") + ".csv").toURI());
		}
		// a job output folder: the table as a part file beside a log subfolder
		File dir = Files.createTempDirectory("gps").toFile();
		Files.copy(new File("config/tables/520correct.csv").toPath(), new File(dir, "part-0").toPath());
		new File(dir, "_logs").mkdir();
		lines.add("GpsPath=" + dir.toURI());
		Files.write(props.toPath(), lines);
		assertSameAsLocal(TransformCoordinate.getBaseCoordinateTransByProp(props.getPath()));
		// an unreadable reverse table converts to zeros
		Files.write(props.toPath(), Arrays.asList("type=hdfs", "BdPath=nosuch:///x"));
		assertArrayEquals(new double[] { 0, 0 },
				TransformCoordinate.getBaseCoordinateTransByProp(props.getPath()).getCoordinate("Bd", "Gps", 106.53, 26.62), 0);
		props.delete();
		new File(dir, "part-0").delete();
		new File(dir, "_logs").delete();
		dir.delete();
	}

	@Test
	public void redisTablesGiveTheLocalResults() throws Exception {
		RedisUtil util = new RedisUtil();
		util.setADDR_ARRAY("127.0.0.1:6379");
		Jedis jedis = util.getJedis();
		List<String> keys = new ArrayList<String>();
		try {
			for (String row : Files.readAllLines(new File("config/tables/520correct.csv").toPath())) {
				String[] f = row.split(",");
				// The key comes from columns 1 and 2 at two decimals, so a row at 106.5, 26.61
				// becomes wgs_106.50_26.61; Bd values come from columns 3-4 and Gd values from
				// 5-6.
				String key = String.format("wgs_%.2f_%.2f", Double.valueOf(f[1]), Double.valueOf(f[2]));
				keys.add(key);
				jedis.hset(key, "bdlng", f[3]);
				jedis.hset(key, "bdlat", f[4]);
				jedis.hset(key, "gdlng", f[5]);
				jedis.hset(key, "gdlat", f[6]);
			}
			for (String system : new String[] { "bd", "gd" }) {
				for (String row : Files.readAllLines(new File("config/tables/520correct_" + system + ".csv").toPath())) {
					String[] f = row.split(",");
					// Reverse keys take the form bd_lng_lat or gd_lng_lat at two decimals and hold
					// the WGS values from columns 3 and 4.
					String key = String.format("%s_%.2f_%.2f", system, Double.valueOf(f[1]), Double.valueOf(f[2]));
					keys.add(key);
					jedis.hset(key, "wgslng", f[3]);
					jedis.hset(key, "wgslat", f[4]);
				}
			}
			// Each key is added to keys before it is used, so the finally block deletes all of
			// them even when an assertion fails.
			keys.add("rectify_test_set");
			jedis.sadd("rectify_test_set", "520");
			assertTrue(util.isSetMember("rectify_test_set", "520"));
			assertFalse(util.isSetMember("rectify_test_set", "521"));
			assertTrue(util.isJedisKey("wgs_106.50_26.61"));
			assertFalse(util.isJedisKey("wgs_1.00_1.00"));
			// a borrowed connection stays the caller's own
			Jedis other = util.getJedis();
			assertNotSame(jedis, other);
			other.close();

			File props = File.createTempFile("redis", ".properties");
			Files.write(props.toPath(), "type=redis\ndbip=127.0.0.1:6379\npassword=\n".getBytes());
			assertSameAsLocal(TransformCoordinate.getBaseCoordinateTransByProp(props.getPath()));
			props.delete();
		} finally {
			jedis.del(keys.toArray(new String[0]));
		}
	}

	/**
	 * The timeout bounds the connection attempts to the unreachable port.
	 */
	@Test(timeout = 60000)
	public void unreachableRedisGivesZerosAndTheCacheStaysBounded() throws Exception {
		File props = File.createTempFile("redis", ".properties");
		Files.write(props.toPath(), "type=redis\ndbip=127.0.0.1:1\npassword=\n".getBytes());
		assertArrayEquals(new double[] { 0, 0 },
				TransformCoordinate.getBaseCoordinateTransByProp(props.getPath()).getCoordinate("Bd", "Gd", 106.53, 26.62), 0);
		props.delete();
		// Bd-only use over 111 x 111 grid keys (none stored) keeps at most 10000 of them
		CoordinateRectifyRedis redis = new CoordinateRectifyRedis("127.0.0.1:6379", null);
		// 12100 calls on points from 1.005 to 2.095 in 0.01 steps on each axis, more calls than
		// the bound of 10000.
		for (int i = 0; i < 110; i++) {
			for (int j = 0; j < 110; j++) {
				redis.Wgs2Bd(1.005 + i * 0.01, 1.005 + j * 0.01, null);
			}
		}
		// Reads the private hsDataTemp field by reflection, so renaming that field breaks this
		// test.
		Field cache = CoordinateRectifyRedis.class.getDeclaredField("hsDataTemp");
		cache.setAccessible(true);
		assertTrue(((Map<?, ?>) cache.get(redis)).size() <= 10000);
	}

	static void assertSameAsLocal(BaseCoordinateTransInt other) {
		for (String[] pair : PAIRS) {
			// The third point, 107.5, 26.6, lies outside the table, so the zero results must agree
			// as well.
			for (double[] p : new double[][] { { 106.5043, 26.6487 }, { 106.53, 26.62 }, { 107.5, 26.6 } }) {
				assertArrayEquals(pair[0] + pair[1], FILE.getCoordinate(pair[0], pair[1], p[0], p[1]),
						other.getCoordinate(pair[0], pair[1], p[0], p[1]), 1e-12);
			}
			List<double[]> list = other.getMultiCoordinate(pair[0], pair[1], "106.5043,26.6487;106.53,26.62");
			assertEquals(2, list.size());
			// The second entry of the list must equal the single-point result for the same input.
			assertArrayEquals(FILE.getCoordinate(pair[0], pair[1], 106.53, 26.62), list.get(1), 1e-12);
		}
	}
}
