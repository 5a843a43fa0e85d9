/*
 * Tests the cell tools on one small cell table. BsCsv turns the table into a checked model file,
 * BsParam writes bs.txt with each cell's nearest neighbours, and MrSequence reads MR points and
 * joins them to the cells of bs.txt. The checks cover rejected rows, derived values and filled-in
 * defaults. Every file goes into a temporary folder, so no state is shared between tests.
 */
package torraRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import torraRel.bsparam.BsParam;
import torraRel.bsparam.Cell;
import torraRel.common.BsCsv;
import torraRel.common.BsTxt;
import torraRel.common.Txt;
import torraRel.coordinate.CoordinateXYZ;
import torraRel.mrdata.MrPoint;
import torraRel.mrdata.MrSequence;

/** M1 model file, M2 bs.txt, M3 MR points joined with the cells of bs.txt. */
public class CellParamsTest {
	/**
	 * Five cells: two sectors of site A, one cell of B, the indoor distribution cell C with a
	 * blank RS power, and D, an indoor cell with a 35 m antenna. The last two columns are work
	 * band and ECI.
	 */
	static final String CELLS = "基站名称,基站ID,小区名称,跟踪区码,小区识别码,覆盖类型,小区属性,小区经度,小区纬度,扇区类型,中心载频信道号,物理小区识别码,天线挂高,天线方位角,机械下倾角,电子下倾角,RS发射功率,网络类型,设备厂家,总下倾角,工作频段,ECI(dec)\n"
			+ "站A,100001,站A_1,1234,1,室外,宏站,106.7000,26.5800,定向,38400,101,30,0,3,3,15.2,TDD,华为,6,D,25600257\n"
			+ "站A,100001,站A_2,1234,2,室外,宏站,106.7000,26.5800,定向,38400,102,30,120,3,3,15.2,TDD,华为,6,D,25600258\n"
			+ "站B,100002,站B_1,1234,1,室外,宏站,106.7100,26.5850,定向,38400,104,25,60,2,4,15.2,TDD,中兴,6,D,25600513\n"
			+ "站C,100003,站C室分_1,1234,1,室内,室分,106.7050,26.5820,定向,38950,201,0,0,0,0,,TDD,华为,0,F,25600769\n"
			+ "站D,100004,站D_1,1234,1,室内,宏站,106.7200,26.5900,定向,38400,105,35,90,3,3,15.2,TDD,华为,6,D,25601025\n";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Writes the cells; without the work-band and ECI columns when short. */
	File cells(boolean full) throws Exception {
		StringBuilder text = new StringBuilder();
		for (String line : CELLS.split("\n")) {
			// The short form cuts at the second-to-last comma, so a row ending ...,6,D,25600257
			// now ends at ...,6 and loses its work band and ECI.
			text.append(full ? line : line.substring(0, line.lastIndexOf(',', line.lastIndexOf(',') - 1))).append('\n');
		}
		File file = tmp.newFile(full ? "cells.csv" : "cells_short.csv");
		Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	public void modelFileHoldsTheCheckedRows() throws Exception {
		File model = new File(tmp.getRoot(), "model.txt");
		BsCsv.main(new String[] { cells(true).getPath(), model.getPath() });
		List<String> rows = Files.readAllLines(model.toPath(), StandardCharsets.UTF_8);
		// A header and the four accepted cells.
		assertEquals(5, rows.size());
		assertTrue(rows.get(0).startsWith("基站名称,基站ID,基站经度"));
		assertEquals("站A,100001,,,站A_1,,1234,1,宏基站,106.7000,26.5800,定向,,38400,101,30,0,3,3,15.2,室外,Large,LTE_TDD,华为,6,D,25600257,", rows.get(1));
		// indoor attribute and coverage filled in, the default RS power supplied
		assertEquals("站C,100003,,,站C室分_1,,1234,1,分布系统,106.7050,26.5820,定向,,38950,201,0,0,0,0,12.2,室内,Small,LTE_TDD,华为,0,F,25600769,", rows.get(4));
		// 站D: a 35 m antenna cannot cover indoors, so the row is rejected
		for (String row : rows) {
			assertTrue(!row.contains("站D"));
		}
		// a blank line ends no import
		Files.write(model.toPath(), "\r\n".getBytes(), StandardOpenOption.APPEND);
		Map<String, Object> read = new HashMap<String, Object>();
		new BsTxt().read(model.getPath(), read);
		assertEquals(4, read.size());

		// rows without longitude or height are rejected, a decimal tilt is derived; the rest go on
		File more = tmp.newFile("more.csv");
		Files.write(more.toPath(), (CELLS + "站E,100005,站E_1,1234,1,室外,宏站,,26.5900,定向,38400,106,30,90,3,3,15.2,TDD,华为,6,D,25601281\n"
				+ "站F,100006,站F_1,1234,1,室外,宏站,106.7300,26.5900,定向,38400,107,,90,3,3,15.2,TDD,华为,6,D,25601537\n"
				+ "\n站G,100007,站G_1,1234,1,室外,宏站,106.7400,26.5900,定向,38400,108,30,90,,3,15.2,TDD,华为,6.5,D,25601793\n")
				.getBytes(StandardCharsets.UTF_8));
		// Six rows means the model file is rewritten rather than appended: a header and the five
		// cells A_1, A_2, B, C and G.
		BsCsv.main(new String[] { more.getPath(), model.getPath() });
		rows = Files.readAllLines(model.toPath(), StandardCharsets.UTF_8);
		assertEquals(6, rows.size());
		// G's mechanical tilt is the total 6.5 less the electrical 3, which gives 3.5.
		assertTrue(rows.get(5).contains(",108,30,90,3.5,3,15.2,"));
	}

	@Test
	public void cellMapSkipsRowsWithoutPosition() throws Exception {
		Map<String, Object> rows = new HashMap<String, Object>();
		// Field 9 of a model row is the longitude (106.7000 in the row checked above), so blanking
		// it in one row leaves three of the four cells.
		assertTrue(new BsCsv().readAndParseToModelFile(cells(true).getPath(), rows));
		((String[]) rows.get("array2"))[9] = "";
		Map<Long, Cell> cellMap = new HashMap<Long, Cell>();
		new BsParam().strParamMap2CellMap(rows, cellMap);
		assertEquals(3, cellMap.size());
		// A clone must equal its original and hash alike, so each set holds only one element.
		for (Cell cell : cellMap.values()) {
			// cells are keyed by eci
			assertEquals(1, new HashSet<Cell>(Arrays.asList(cell, (Cell) cell.clone())).size());
		}
		assertEquals(1, cellMap.values().iterator().next().isXYError(Collections.nCopies(1000, new MrPoint())));

		// lines written after opening are read back, also through a path set later
		File file = tmp.newFile("lines.txt");
		Txt txt = new Txt(file.getPath());
		txt.write("a");
		txt.write("b");
		// Lines are indexed from 0, so index 1 is the second write.
		assertEquals("b", txt.read(1));
		Txt later = new Txt();
		later.setPathName(file.getPath());
		assertEquals("a", later.read(0));
	}

	@Test
	public void bsTxtListsNearestNeighboursWithOrWithoutEci() throws Exception {
		for (boolean full : new boolean[] { true, false }) {
			File bs = new File(tmp.getRoot(), "bs" + full + ".txt");
			// The third argument caps each cell's neighbour list; with 2, B gets two entries.
			BsParam.main(new String[] { cells(full).getPath(), bs.getPath(), "2" });
			Map<Long, BsParam> bsParams = new HashMap<Long, BsParam>();
			new BsParam().readStrBsParam2Cache(bs.getPath(), bsParams);
			// D is rejected again, which leaves four cells.
			assertEquals(4, bsParams.size());
			// generated ECI = eNodeB id * 256 + ci
			BsParam b1 = bsParams.get(100002L * 256 + 1);
			assertEquals(25.0, b1.getServerCell().getHeight(), 0);
			assertEquals(2, b1.getEciMap().size());
			// the two nearest: the indoor cell at about 520 m and a cell of site A at about 1.1 km
			assertEquals(25600769L, b1.seekEciByEarfcnPci(38950, 201));
			// seekEciByEarfcnPci gives -1 for a pair that is not in the list. A's two sectors
			// share a site and so are equally far from B, which is why either one may be kept.
			assertTrue(b1.seekEciByEarfcnPci(38400, 101) != -1 || b1.seekEciByEarfcnPci(38400, 102) != -1);
			// Only the full table carries a work band.
			assertEquals(full ? "D" : null, b1.getServerCell().getWorkBand() == null ? null : b1.getServerCell().getWorkBand().name());
		}
	}

	@Test
	public void mrPointsTakeTheirCellsFromBsTxt() throws Exception {
		File bs = new File(tmp.getRoot(), "bs.txt");
		BsParam.main(new String[] { cells(true).getPath(), bs.getPath(), "10" });
		// The serving-cell template has 21 fields with the ECI at index 13; the neighbour template
		// has 21 fields with earfcn at 11 and pci at 12.
		String sc = ",,,,,,,,,,,,,%d,,,,,,,";
		String nc = ",,,,,,,,,,,%d,%d,,,,,,,,";
		File mr = tmp.newFile("mr.txt");
		// First point: serving cell A_1 and the neighbours B (38400, 104), C (38950, 201) and an
		// unknown 38400, 999, with RSRPs -90, -95 and -99. Second point: serving ECI 77, which is
		// not in bs.txt.
		Files.write(mr.toPath(), (String.format("1544000000000,1,,,,-85.0,3,100,,,,460001,|-90.0,-95.0,-99.0|" + sc + "|" + nc + "|" + nc + "|" + nc + "\n",
				25600257L, 38400, 104, 38950, 201, 38400, 999)
				+ String.format("1544000001000,1,,,,-86.0,3,100,,,,460001,|-90.0|" + sc + "|" + nc + "\n", 77L, 38400, 104)
				// no serving cell: the previous line's cell must not be kept
				+ String.format("1544000002000,1,,,,-86.0,3,100,,,,460001,|-90.0||" + nc + "\n", 38400, 104)).getBytes());

		List<MrPoint> points = MrSequence.createMrPointList(mr.getPath());
		assertEquals(3, points.size());
		assertNull(points.get(2).getScCell());
		assertEquals(1, points.get(2).getFingerMap().size());
		// no cell has a position: the point's own is not judged normal
		points.get(2).setXYZ(new CoordinateXYZ(1, 1));
		assertFalse(points.get(2).isNormalXY());
		MrPoint driven = new MrPoint();
		// Field 7 of a drive-test line becomes the y coordinate.
		driven.loadBasicParamsDt("1544000000000,1,,-85.0,3,,669700.0,2942600.0".split(",", -1));
		assertEquals(2942600.0, driven.getXYZ().getY(), 0);
		assertEquals(3, points.get(0).getNcCellList().size());
		Map<String, List<List<MrPoint>>> sequences = new HashMap<String, List<List<MrPoint>>>();
		List<List<MrPoint>> lists = new ArrayList<List<MrPoint>>();
		lists.add(points);
		sequences.put("460001", lists);
		MrSequence.attachCells(sequences, bs.getPath());

		// Only the first point remains: the second point's serving ECI is unknown and the third
		// point has none.
		assertEquals(1, points.size());
		MrPoint point = points.get(0);
		assertEquals(30.0, point.getScCell().getHeight(), 0);
		// A cell's longitude and latitude become planar metres; 106.7000, 26.5800 gives an x of
		// about 669370.65.
		assertEquals(669370.65, point.getScCell().getXYZ().getX(), 0.01);
		List<Cell> ncCells = point.getNcCellList();
		// The unknown pci 999 is dropped, and B and C keep their order.
		assertEquals(2, ncCells.size());
		assertEquals(25600513L, ncCells.get(0).getEci());
		assertEquals(25600769L, ncCells.get(1).getEci());
		// The RSRPs stay aligned with the remaining neighbours, so C keeps -95.
		assertEquals(-95.0, point.getNcRsrpList().get(1), 0);
	}
}
