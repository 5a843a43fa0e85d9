package torraRel.algrithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.junit.Test;

import torraRel.LocateMrFile;
import torraRel.algrithm.matcher.Matcher;
import torraRel.algrithm.matcher.MatcherFactory;
import torraRel.algrithm.matcher.impl.IMatcher;
import torraRel.bsparam.Cell;
import torraRel.coordinate.CoordinateXYZ;
import torraRel.enums.LocateType;
import torraRel.enums.MatchType;
import torraRel.enums.Schema;
import torraRel.enums.mr.Scenario;
import torraRel.enums.mr.Scene;
import torraRel.geography.RegionType;
import torraRel.geography.Sector;
import torraRel.intelligence.MrFingers;
import torraRel.mrUtil.FingerprintParam;
import torraRel.mrdata.MrPoint;

/** M4 locating, M5 scenario, M9 accuracy, on MR points whose signals come from the model. */
public class LocationTest {
	// cells in bs.txt form: site A (two sectors), site B, an indoor cell C
	static final Cell A1 = cell("669370.65,2942218.70,,30.0,0.0,3.0,3.0,15.2,MACRO,DIRECTION,D,38400,101,25600257,100001,OUTDOOR,LARGE,LTE_TDD,HUAWEI,1234,621.97");
	static final Cell A2 = cell("669370.65,2942218.70,,30.0,120.0,3.0,3.0,15.2,MACRO,DIRECTION,D,38400,102,25600258,100001,OUTDOOR,LARGE,LTE_TDD,HUAWEI,1234,621.97");
	/**
	 * B1's last field, 5000.0, is the coverage radius that the site schemas fall back to without a
	 * TA.
	 */
	static final Cell B1 = cell("670359.73,2942786.11,,25.0,60.0,2.0,4.0,15.2,MACRO,DIRECTION,D,38400,104,25600513,100002,OUTDOOR,LARGE,LTE_TDD,ZTE,1234,5000.0");
	static final Cell C = cell("669865.94,2942446.98,,0.0,0.0,0.0,0.0,12.2,DISSYS,DIRECTION,F,38950,201,25600769,100003,INDOOR,SMALL,LTE_TDD,HUAWEI,1234,");

	static Cell cell(String text) {
		return new Cell().stringTo(text);
	}

	/** A point at the true position, its RSRPs from the antenna pattern and SPM path loss. */
	static MrPoint point(double x, double y, long time, Cell sc, Cell... ncs) {
		CoordinateXYZ truth = new CoordinateXYZ(x, y);
		MrPoint p = new MrPoint();
		p.setImsi("460001");
		p.setTimeStamp(time);
		p.setXYZ(truth);
		p.setScCell(sc);
		p.setScRsrp(rsrp(truth, sc));
		// The TA is derived from the true distance, so the TA schemas see a ring that agrees with
		// the position.
		p.setLteScTadv(Lattice.standizeTa(truth.getDistance(sc.getXYZ()) / 4.89));
		for (Cell nc : ncs) {
			p.getNcCellList().add(nc);
			p.getNcRsrpList().add(rsrp(truth, nc));
		}
		return p;
	}

	static double rsrp(CoordinateXYZ at, Cell c) {
		EFingerprint model = new EFingerprint();
		// The path loss model depends on the cell's work band, so one is built per cell.
		model.updateSpmModel(c.getWorkBand());
		return c.getRsPower() + model.getAntenna().computeGain(at, c.getXYZ(), c.getHeight(), c.getAzimuth(), c.getMtilt(), c.getEtilt())
				- model.getSpmModel().computeLb(at.getDistance(c.getXYZ()), c.getHeight());
	}

	static double error(MrPoint p, double x, double y) {
		return p.getXYZ().getDistance(new CoordinateXYZ(x, y));
	}

	@Test
	public void modelPathLocatesNearTheTruth() {
		Locator locator = new Locator(LocateType.V1, null, MatchType.SIGNAL_DISTANCE, -80);
		for (double[] t : new double[][] { { 669700, 2942600 }, { 669900, 2942150 } }) {
			MrPoint p = point(t[0], t[1], 0, A2, B1, C, A1);
			CoordinateXYZ located = locator.locate(p, false);
			assertTrue(located.getDistance(new CoordinateXYZ(t[0], t[1])) < 250);
			// locate also writes its result into the point.
			assertEquals(located, p.getXYZ());
		}
		// a strong indoor neighbour wins: the point is put at that cell
		Locator indoorFirst = new Locator(LocateType.V1, null, MatchType.SIGNAL_DISTANCE, -110);
		// With −80 the same neighbour C did not take over. Lowering the threshold to −110 lets C's
		// level qualify.
		assertEquals(0, indoorFirst.locate(point(669700, 2942600, 0, A2, B1, C), true).getDistance(C.getXYZ()), 1e-9);
		// the default threshold is an ordinary dBm level
		assertEquals(0, new IMatcher().match(point(669860, 2942440, 0, A2, C)).getDistance(C.getXYZ()), 1e-9);
	}

	@Test
	public void searcherKeepsItsStartPoint() {
		Searcher searcher = new Searcher();
		// With no site lists the search returns null before any null argument is used.
		assertNull(searcher.search(new ArrayList<List<CoordinateXYZ>>(), null, null, null, null, null, null, null));
		// every grid cell lies outside the TA ring: the start point is clamped onto the ring
		Lattice lattice = new Lattice();
		lattice.createLatticeByTa(new CoordinateXYZ(0, 0), 3);
		searcher.setLattice(lattice);
		searcher.setSchema(Schema.PATHLOSS_TA);
		searcher.setRegionType(RegionType.COUNTRY);
		searcher.setScene(Scene.S311);
		searcher.setCoverageRadius(1000);
		CoordinateXYZ start = new CoordinateXYZ(1000, 0);
		searcher.setInitialXYZ(start);
		List<List<CoordinateXYZ>> site = new ArrayList<List<CoordinateXYZ>>();
		site.add(new ArrayList<CoordinateXYZ>(Arrays.asList(new CoordinateXYZ(0, 0))));
		CoordinateXYZ clamped = searcher.search(site, null, null, null, null, null, null, null);
		assertEquals(0, clamped.getY(), 1e-6);
		// The start coordinate itself is not moved; the clamped point is a separate value.
		assertEquals(1000, start.getX(), 0);
		// Repeating the search on the same inputs gives the same point.
		assertEquals(0, clamped.getDistance(searcher.search(site, null, null, null, null, null, null, null)), 0);
	}

	@Test
	public void fingerprintPathReturnsTheBestGrid() {
		Sector sector = new Sector(A2.getEci());
		Random random = new Random(7);
		List<MrPoint> labelled = new ArrayList<MrPoint>();
		double[][] grids = { { 669600, 2942400 }, { 669800, 2942200 }, { 669700, 2942700 } };
		for (double[] g : grids) {
			for (int i = 0; i < 60; i++) {
				labelled.add(point(g[0] + random.nextInt(10), g[1] + random.nextInt(10), i, A2, B1, C, A1));
			}
		}
		sector.updateConf(labelled, false, new FingerprintParam());
		assertEquals(3, sector.getGridMap().size());
		for (MatchType type : new MatchType[] { MatchType.SIGNAL_DISTANCE, MatchType.MAXIUM_LIKELIHOOD, MatchType.NAIVE_BAYES }) {
			Locator locator = new Locator(LocateType.V2, sector.getGridMap(), type, -80);
			for (double[] g : grids) {
				// Offset +5 puts the query inside the grid. Every match type must return that
				// grid's corner exactly.
				CoordinateXYZ located = locator.locate(point(g[0] + 5, g[1] + 5, 0, A2, B1, C, A1), true);
				assertEquals(type.name(), g[0], located.getX(), 0);
				assertEquals(type.name(), g[1], located.getY(), 0);
			}
		}
	}

	@Test
	public void siteSchemasLocateOnTheLattice() {
		MrPoint p = point(669700, 2942000, 0, A2, B1);
		p.setLteScAoa(300);
		double taRing = A2.getXYZ().getDistance(new CoordinateXYZ(669700, 2942000));
		// without a TA the ring is estimated from the coverage radius: 5000 m for B1
		MrPoint far = point(672000, 2945000, 0, B1, A2);
		far.setLteScAoa(100);
		for (Schema schema : new Schema[] { Schema.SITE_AZIMUTH, Schema.SITE_AOA, Schema.SITE_AZIMUTH_TA, Schema.SITE_TA_AOA }) {
			boolean withTa = Schema.containTA(schema);
			CoordinateXYZ located = MatcherFactory.createMatcher(schema, LocateType.V1, null, MatchType.SIGNAL_DISTANCE, -80).match(withTa ? p : far);
			double distance = located.getDistance((withTa ? A2 : B1).getXYZ());
			// TA schemas must land on the true range from A2 within 80 m. Without a TA the 5000 m
			// estimate gets 700 m.
			assertEquals(schema.name(), withTa ? taRing : 5000, distance, withTa ? 80 : 700);
		}
		// one matcher, two points with different TA: the first result is kept as it was
		Matcher matcher = MatcherFactory.createMatcher(Schema.SITE_AZIMUTH_TA, LocateType.V1, null, MatchType.SIGNAL_DISTANCE, -80);
		CoordinateXYZ first = matcher.match(p);
		// The second point sits at a different range. The first result must not be changed by
		// reusing the matcher.
		CoordinateXYZ second = matcher.match(point(669600, 2941500, 0, A2, B1));
		assertEquals(taRing, first.getDistance(A2.getXYZ()), 80);
		assertTrue(first.getDistance(second) > 200);
		assertEquals(new Lattice().estimateAoaByAzimuth(90), Lattice.estimateAoaByAzimuth(A2.getXYZ(), 90), 1e-9);
		assertEquals(Schema.SITE_TA, Schema.downgradeAZIMUTH(Schema.SITE_AZIMUTH_TA));
	}

	@Test
	public void servingCellWithoutPositionFallsBackToPathLoss() {
		// A2 is a shared static, so the copy is edited instead and the other tests are left
		// unaffected.
		Cell noPosition = (Cell) A2.clone();
		noPosition.setXYZ(null);
		MrPoint p = point(669700, 2942600, 0, A2, B1, C, A1);
		p.setScCell(noPosition);
		DataPrep dataPrep = new DataPrep();
		dataPrep.setSchema(Schema.PATHLOSS_TA_AOA);
		dataPrep.setMrPoint(p);
		assertTrue(dataPrep.extractParams());
		// With no serving position the schema drops to PATHLOSS, and extraction still succeeds.
		assertEquals(Schema.PATHLOSS, dataPrep.getSchema());
		// no serving RSRP and only an unknown neighbour: nothing to calibrate with, nothing located
		MrPoint alone = point(669700, 2942600, 0, A2);
		alone.setScCell(noPosition);
		alone.setScRsrp(Double.NEGATIVE_INFINITY);
		alone.getNcCellList().add(null);
		alone.getNcRsrpList().add(-90.0);
		dataPrep.setMrPoint(alone);
		// reset clears what the previous point left before this one is extracted.
		dataPrep.reset();
		assertFalse(dataPrep.extractParams());
		alone.getNcCellList().clear();
		alone.getNcRsrpList().clear();
		assertNull(new Locator(LocateType.V1, null, MatchType.SIGNAL_DISTANCE, -80).locate(alone, true));
		// weights made twice from the same distances are not appended to the first ones
		List<List<Double>> distances = Arrays.asList(Arrays.asList(100.0), Arrays.asList(200.0));
		dataPrep.createWeightLists(distances, 2, 1, false, false);
		dataPrep.createWeightLists(distances, 2, 1, false, false);
		// Two distance lists give two weight lists, however many times they are built.
		assertEquals(2, dataPrep.getWeightLists().size());
	}

	@Test
	public void listAndGroupLocatorsSetEveryPoint() {
		List<MrPoint> points = new ArrayList<MrPoint>();
		for (int i = 0; i < 4; i++) {
			points.add(point(669700 + 20 * i, 2942600, 1000L * i, A2, B1, C, A1));
		}
		MrPoint noServingCell = point(669800, 2942600, 4000, A2, B1, A1);
		noServingCell.setScCell(null);
		points.add(noServingCell);
		// 60 s later: a second group
		points.add(point(669900, 2942150, 64000, A2, B1, C, A1));
		points.add(point(669910, 2942150, 65000, A2, B1, C, A1));

		new SingleLocator(null, MatchType.SIGNAL_DISTANCE, -80).locateMrPointList(points, true);
		assertNull(noServingCell.getXYZ());
		assertTrue(error(points.get(0), 669700, 2942600) < 250);

		for (int run = 0; run < 3; run++) {
			for (MrPoint p : points) {
				// The type is cleared before each run, so every method must set V1 itself.
				p.setLocatetType(null);
			}
			MultiLocator multi = new MultiLocator(null, MatchType.SIGNAL_DISTANCE, -80, 30, 150);
			if (run == 0) {
				multi.locateMrPointList(points, true, false, true);
			} else if (run == 1) {
				multi.locateMrPointListGroup(points, true, false, true);
			} else {
				multi.locateTrainMrPointListGroup(points, true);
			}
			for (MrPoint p : points) {
				// This holds for every point, including the one without a serving cell.
				assertEquals(LocateType.V1, p.getLocatetType());
			}
			// the second group is smoothed on its own, away from the first
			assertTrue(error(points.get(5), 669900, 2942150) < 250);
		}
		// a point without a coordinate inside the smoothing window is left out of the mean
		List<MrPoint> track = new ArrayList<MrPoint>();
		for (int i = 0; i < 3; i++) {
			track.add(point(669700, 2942600, 1000L * i, A2, B1));
		}
		track.get(1).setXYZ(null);
		CoordinateXYZ smoothed = new MultiLocator(null, MatchType.SIGNAL_DISTANCE, -80, 30, 150).computeFilterXYZ(track, 0, 4, 5000, false);
		// The null point is skipped and the two others sit at the same place, so the mean is
		// exactly that place.
		assertEquals(0, smoothed.getDistance(new CoordinateXYZ(669700, 2942600)), 1e-6);
	}

	@Test
	public void exampleLocatesTheExampleFile() throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// Output is captured and restored in finally, so later tests print normally.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			// the example file and a point with no neighbour cells, which is not located
			File mr = File.createTempFile("mrPoints", ".txt");
			mr.deleteOnExit();
			Files.write(mr.toPath(), (new String(Files.readAllBytes(Paths.get("examples/mr.txt")), "UTF-8")
					+ "1544000030000,31,,,,-94.0,5,,,,,460001,||,,,,,,,,,,,,,25600258,,,,,,,\n").getBytes("UTF-8"));
			LocateMrFile.main(new String[] { "examples/bs.txt", mr.getPath() });
		} finally {
			System.setOut(old);
		}
		String[] lines = buffer.toString("UTF-8").trim().split("\n");
		// The appended point prints nothing, so every line comes from the example file.
		assertEquals(8, lines.length);
		for (String line : lines) {
			String[] f = line.split("\\|");
			assertTrue(f[0].equals("460001") || f[0].equals("460002"));
			// Each line is "imsi|lon|lat", and every result must be within 0.01° of the example
			// area.
			assertEquals(106.705, Double.parseDouble(f[1]), 0.01);
			assertEquals(26.581, Double.parseDouble(f[2]), 0.01);
		}
	}

	@Test
	public void scenarioFollowsItsRules() {
		List<MrPoint> indoor = new ArrayList<MrPoint>();
		List<MrPoint> window = new ArrayList<MrPoint>();
		List<MrPoint> moving = new ArrayList<MrPoint>();
		for (int i = 0; i < 5; i++) {
			indoor.add(point(669860, 2942440, 1000L * i, C, A2));
			window.add(point(669850, 2942430, 1000L * i, A2, C));
			// Steps are 200 m per 1000 ms, with a handover from A2 to B1 at the fourth point.
			moving.add(point(669400 + 200 * i, 2942300, 1000L * i, i < 3 ? A2 : B1, A1));
		}
		assertEquals(Scenario.IN_BY_IN, Scenario.recognize(indoor));
		assertEquals(Scenario.IN_BY_OUT, Scenario.recognize(window));
		assertEquals(Scenario.OUT_FAST, Scenario.recognize(moving));
		// The first three points, all served by A2, read as slow.
		assertEquals(Scenario.OUT_SLW, Scenario.recognize(moving.subList(0, 3)));
		// a second indoor neighbour keeps the first result
		assertEquals(Scene.S000, Scene.recognize(C, Arrays.asList(C, C)));
	}

	@Test
	public void evaluatorCountsPointsWithinTheDistance() {
		List<MrPoint> points = new ArrayList<MrPoint>();
		Random random = new Random(3);
		for (int i = 0; i < 30; i++) {
			double x = 669500 + random.nextInt(500);
			double y = 2942300 + random.nextInt(400);
			// Odd points also hear C, so the points fall into two neighbour sets.
			points.add(i % 2 == 0 ? point(x, y, i, A2, B1, A1) : point(x, y, i, A2, B1, A1, C));
		}
		Locator locator = new Locator(LocateType.V1, null, MatchType.SIGNAL_DISTANCE, -80);
		// A 1e6 m limit counts every located point; a limit of 0 counts none.
		LocEvaluator evaluator = new LocEvaluator(locator, 1e6);
		assertEquals(1.0, evaluator.evaluate(points), 0);
		evaluator.setPrefDistance(0);
		assertEquals(0.0, evaluator.evaluate(points), 0);

		evaluator.setPrefDistance(250);
		double share = evaluator.evaluate(points);
		HashMap<MrFingers, Double> confidenceMap = new HashMap<MrFingers, Double>();
		Double precision = evaluator.createConfidenceMap(points, confidenceMap);
		assertEquals(share, precision, 0.01);
		// There is one entry per neighbour set: with C and without C.
		assertEquals(2, confidenceMap.size());
		assertNull(evaluator.createConfidenceMap(points.subList(0, 12), confidenceMap));

		// per grid: one point within, one far from its reference, one without a reference
		HashMap<GridKey, ArrayList<MrPoint>> grids = new HashMap<GridKey, ArrayList<MrPoint>>();
		for (int g = 0; g < 2; g++) {
			MrPoint far = point(669700, 2942600, 0, A2, B1, A1);
			// The reference (0, 0) is about 3.0e6 m away, beyond the 1e6 limit.
			far.setXYZ(new CoordinateXYZ(0, 0));
			MrPoint unknown = point(669700, 2942600, 0, A2, B1, A1);
			unknown.setXYZ(null);
			grids.put(new GridKey(g, 0), new ArrayList<MrPoint>(Arrays.asList(point(669700, 2942600, 0, A2, B1, A1), far, unknown)));
		}
		evaluator.setPrefDistance(1e6);
		// Each grid has one point within and one beyond the limit, and the point without a
		// reference is not counted, which gives 1 of 2 = 0.5.
		assertEquals(0.5, evaluator.evaluate(grids), 1e-9);
	}
}
