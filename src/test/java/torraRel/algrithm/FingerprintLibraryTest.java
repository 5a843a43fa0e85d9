package torraRel.algrithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import torraRel.bsparam.Cell;
import torraRel.coordinate.CoordinateLB;
import torraRel.coordinate.CoordinateXYZ;
import torraRel.enums.LocateType;
import torraRel.geography.Sector;
import torraRel.geography.SectorDictionary;
import torraRel.geometry.Point;
import torraRel.mrUtil.FingerprintParam;
import torraRel.mrdata.MrPoint;
import torraRel.polygon.PointEditUtil;
import torraRel.polygon.PolygonJudge;
import torraRel.polygon.PolygonUtil;
import torraRel.redis.JedisUtil;

/** M6 build, age and train; M7 Redis and HDFS forms; M8 SectorDictionary over folders; M10 polygons. */
public class FingerprintLibraryTest {
	/**
	 * Each row is a grid corner. Adding random.nextInt(10), which is 0–9, keeps every point inside
	 * one 10 m grid.
	 */
	static final double[][] GRIDS = { { 669600, 2942400 }, { 669800, 2942200 }, { 669700, 2942700 } };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Labelled points over three 10 m grids, served by A2 and by B1. */
	static List<MrPoint> labelled() {
		// The fixed seed makes each call return the same points. The round-trip tests rebuild a
		// sector with trained() and compare it with one read back, which relies on this.
		Random random = new Random(11);
		List<MrPoint> points = new ArrayList<MrPoint>();
		for (double[] g : GRIDS) {
			for (int i = 0; i < 60; i++) {
				// Every third point is served by B1 and the rest by A2, so each grid gets 20 B1
				// points and 40 A2 points.
				Cell sc = i % 3 == 0 ? LocationTest.B1 : LocationTest.A2;
				Cell other = sc == LocationTest.A2 ? LocationTest.B1 : LocationTest.A2;
				points.add(LocationTest.point(g[0] + random.nextInt(10), g[1] + random.nextInt(10), 1000L * i, sc, other, LocationTest.C, LocationTest.A1));
			}
		}
		return points;
	}

	static List<MrPoint> servedBy(List<MrPoint> points, long eci) {
		List<MrPoint> result = new ArrayList<MrPoint>();
		for (MrPoint p : points) {
			if (p.getScCell().getEci() == eci) {
				result.add(p);
			}
		}
		return result;
	}

	static Sector trained(long eci, boolean toTrain) {
		Sector sector = new Sector(eci);
		sector.updateConf(servedBy(labelled(), eci), toTrain, new FingerprintParam());
		return sector;
	}

	/** Grid keys and each fingerprint in its stored form, its fields sorted (map order may vary). */
	static Map<String, List<String>> fingerprints(Sector sector) {
		Map<String, List<String>> result = new HashMap<String, List<String>>();
		for (Map.Entry<GridKey, Grid> entry : sector.getGridMap().entrySet()) {
			List<String> fields = Arrays.asList(entry.getValue().getFingerprintMap().get(sector.getEci()).transToStr().split("[,;|]"));
			Collections.sort(fields);
			result.put(entry.getKey().toString(), fields);
		}
		return result;
	}

	@Test
	public void updateConfBuildsAgesAndTrainsGrids() throws Exception {
		Sector sector = trained(LocationTest.A2.getEci(), false);
		assertEquals(3, sector.getGridMap().size());
		Grid grid = sector.getGridMap().get(new GridKey(new CoordinateXYZ(669600, 2942400), 10));
		RFingerprint fingerprint = grid.getFingerprintMap().get(LocationTest.A2.getEci());
		// A2-served points carry A2 plus the neighbours B1, C and A1, which makes four cells.
		assertEquals(4, fingerprint.getFingerMap().size());
		double density = fingerprint.getDensity();

		// no points for the first grid this time: it ages, the others are refreshed
		List<MrPoint> later = new ArrayList<MrPoint>();
		for (MrPoint p : servedBy(labelled(), LocationTest.A2.getEci())) {
			// x ≥ 669700 drops the grid whose points span 669600–669609.
			if (p.getXYZ().getX() >= 669700) {
				later.add(p);
			}
		}
		sector.updateConf(later, true, new FingerprintParam());
		// The same fingerprint object is checked after the update, so the ageing happens in place.
		assertTrue(fingerprint.getDensity() < density);
		assertEquals(3, sector.getGridMap().size());

		// polygons (lon,lat) from a file select the small grid size inside them
		CoordinateLB corner = new CoordinateXYZ(669590, 2942390).toLB(CoordinateLB.L0);
		CoordinateLB far = new CoordinateXYZ(669620, 2942420).toLB(CoordinateLB.L0);
		File polygons = tmp.newFile("polygons.txt");
		Files.write(polygons.toPath(), (corner.getLongtitude() + "," + corner.getLatitude() + ";" + far.getLongtitude() + "," + corner.getLatitude() + ";"
				+ far.getLongtitude() + "," + far.getLatitude() + ";" + corner.getLongtitude() + "," + far.getLatitude() + "\n").getBytes());
		List<List<Point>> local = PointEditUtil.getPolygonListFromFile(1, polygons.getPath(), null);
		Sector fine = new Sector(LocationTest.A2.getEci());
		fine.updateConf(servedBy(labelled(), LocationTest.A2.getEci()), false, new FingerprintParam(local, 5, 50));
		List<Integer> sizes = new ArrayList<Integer>();
		for (GridKey key : fine.getGridMap().keySet()) {
			sizes.add(key.getSize());
		}
		assertTrue(sizes.contains(5) && sizes.contains(50));
		assertFalse(sizes.contains(10));
	}

	@Test
	public void sectorRoundTripsThroughRedisAndTheHdfsLine() {
		Sector sector = trained(LocationTest.B1.getEci(), false);
		// The key is deleted in finally, so a failed assertion does not leave the hash behind.
		String key = "torraRel_test_sector_" + sector.getEci();
		try {
			JedisUtil.addHash(key, sector.transToRedis());
			Sector back = Sector.transToObj(sector.getEci(), JedisUtil.getHash(key));
			assertEquals(fingerprints(sector), fingerprints(back));
			assertEquals(sector.getLocateType(), back.getLocateType());
		} finally {
			JedisUtil.delKey(key);
		}
		// After deletion the read gives an empty map, not null.
		assertTrue(JedisUtil.getHash(key).isEmpty());
		// a rejected write is reported
		try {
			JedisUtil.addStr(Collections.singletonMap(key, (String) null));
			fail();
		} catch (RuntimeException expected) {
		}

		Sector fromLine = Sector.transToObj(sector.transToHDFS());
		assertEquals(fingerprints(sector), fingerprints(fromLine));
		assertEquals(sector.getDensityIndex(), fromLine.getDensityIndex(), 1e-4);
		// A sector with no grids survives the line form as an empty grid map.
		assertEquals(0, Sector.transToObj(new Sector(7).transToHDFS()).getGridMap().size());
		assertTrue(RFingerprint.transToObj(new RFingerprint().transToStr()).getFingerMap().isEmpty());
		// a key from a coordinate alone has no size to snap to
		try {
			new GridKey(new CoordinateXYZ(1, 2));
			fail();
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void dictionaryWritesGridFilesThatReadBack() throws Exception {
		File mrDir = tmp.newFolder("mr");
		File paramDir = tmp.newFolder("params");
		File gridDir = tmp.newFolder("grids");
		List<MrPoint> points = labelled();
		StringBuilder[] files = { new StringBuilder(), new StringBuilder() };
		for (int i = 0; i < points.size(); i++) {
			// The points alternate between two files, so each sector has to be merged across
			// files.
			files[i % 2].append(points.get(i).toString()).append('\n');
		}
		Files.write(new File(mrDir, "mr1.txt").toPath(), files[0].toString().getBytes());
		Files.write(new File(mrDir, "mr2.txt").toPath(), files[1].toString().getBytes());

		SectorDictionary params = new SectorDictionary();
		params.createSectorMap(mrDir.getPath());
		params.exportParams(new File(paramDir, "param.txt").getPath());
		SectorDictionary.main(new String[] { mrDir.getPath(), paramDir.getPath(), gridDir.getPath() });

		// File.list gives no order guarantee, hence the sort. There is one grid file per serving
		// ECI, named "<eci>.txt".
		assertEquals(Arrays.asList(LocationTest.A2.getEci() + ".txt", LocationTest.B1.getEci() + ".txt"), sortedNames(gridDir));
		SectorDictionary back = new SectorDictionary();
		back.importParams(paramDir.getPath(), false);
		back.importGrids(gridDir.getPath(), false);
		assertEquals(2, back.getSectorMap().size());
		for (long eci : new long[] { LocationTest.A2.getEci(), LocationTest.B1.getEci() }) {
			// Grids read back from files must equal a fresh build from the same seeded points.
			assertEquals(fingerprints(trained(eci, false)), fingerprints(back.getSector(eci)));
		}
		// ECI 7 was never imported, yet after setLocateType getSector returns a sector carrying
		// that type.
		back.setLocateType(7L, LocateType.V2);
		assertEquals(LocateType.V2, back.getSector(7L).getLocateType());
	}

	static List<String> sortedNames(File dir) {
		List<String> names = new ArrayList<String>(Arrays.asList(dir.list()));
		Collections.sort(names);
		return names;
	}

	@Test
	public void polygonsReadLocallyAndThroughHadoop() throws Exception {
		File file = tmp.newFile("aoi.txt");
		// There is one polygon per line, made of "lon,lat" pairs joined by ';'. The second polygon
		// is a triangle.
		Files.write(file.toPath(), "106.70,26.58;106.71,26.58;106.71,26.59;106.70,26.59\n106.72,26.60;106.73,26.60;106.725,26.61\n".getBytes());
		List<List<Point>> local = PointEditUtil.getPolygonListFromFile(1, file.getPath(), null);
		// Mode 1 reads a local path and mode 2 reads a URI; a file: URI lets the Hadoop form run
		// on a local file.
		List<List<Point>> hadoop = PointEditUtil.getPolygonListFromFile(2, null, file.toURI().toString());
		assertEquals(2, local.size());
		assertEquals(3, hadoop.get(1).size());
		assertEquals(local.get(1).get(2).getX(), hadoop.get(1).get(2).getX(), 0);
		assertTrue(PolygonJudge.pointInPolygon(new Point(106.705, 26.585), local.get(0)));
		// 106.715 is east of the square's edge at 106.71.
		assertFalse(PolygonJudge.pointInPolygon(new Point(106.715, 26.585), local.get(0)));
		assertTrue(PolygonJudge.pointInPolygon(new Point(106.725, 26.603), hadoop.get(1)));
		// The triangle's left edge runs from (106.72, 26.60) to (106.725, 26.61). At y = 26.609 it
		// lies at x = 106.7245, so x = 106.72 is outside.
		assertFalse(PolygonJudge.pointInPolygon(new Point(106.72, 26.609), hadoop.get(1)));
		try {
			// A missing file must raise a RuntimeException rather than return an empty list.
			PolygonUtil.getPolygonListFromFile(new File(tmp.getRoot(), "none.txt").getPath(), null);
			fail();
		} catch (RuntimeException expected) {
		}
	}
}
