/*
 * Runs both command-line programs on the example table. TransformDouble.main builds reverse Bd and
 * Gd tables that must invert the forward table, and TransformForward.main converts a delimited
 * points file, checked for exact values and for its messages. Paths are relative to the working
 * folder, so the tests run from the project root.
 */
package cn.com.lordavex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.lordavex.data.CoordinateRectifyDataReverse;
import cn.com.lordavex.file.FileReadUtilReverse;
import cn.com.lordavex.util.TransformDouble;
import cn.com.lordavex.util.TransformForward;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** C1 and C2: the command-line programs over the example table in config/tables. */
public class RectifyProgramsTest {
	static final String TABLE = "config/tables/520correct.csv";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void reverseTablesInvertTheForwardTable() throws Exception {
		File out = new File("config/out");
		deleteDir(out);
		File settings = new File("config_TransformCoords.properties");
		// The shared settings file is saved here and written back in finally, so a failing
		// assertion still leaves it as it was found.
		byte[] given = Files.readAllBytes(settings.toPath());
		try {
			// a dot in the folders keeps the output beside the others
			Files.write(settings.toPath(), "numCity=520\npath=./config/\ntargetPath=tables/\noutPath=out/\n".getBytes());
			// With path ./config/, targetPath tables/ and outPath out/, the program writes
			// config/out/520correct_bd.csv and 520correct_gd.csv, the files read below.
			TransformDouble.main(new String[0]);
			TransformDouble forward = new TransformDouble(TABLE);
			for (String system : new String[] { "bd", "gd" }) {
				File file = new File(out, "520correct_" + system + ".csv");
				assertTrue(Files.readAllLines(file.toPath()).get(0).matches("520,[0-9.]+,[0-9.]+,[0-9.]+,[0-9.]+,2"));
				List<CoordinateRectifyDataReverse> rows = new FileReadUtilReverse().readFile(file.getPath());
				assertTrue(rows.size() > 50);
				for (CoordinateRectifyDataReverse row : rows) {
					// Each reverse row pairs a WGS point with its converted point; converting the
					// WGS fields forward must land on the row's own lng and lat within 1e-7.
					double[] back = system.equals("bd") ? forward.Wgs2Bd(row.getLngWgs(), row.getLatWgs())
							: forward.Wgs2Gd(row.getLngWgs(), row.getLatWgs());
					assertArrayEquals(new double[] { row.getLng(), row.getLat() }, back, 1e-7);
				}
			}
		} finally {
			Files.write(settings.toPath(), given);
			deleteDir(out);
		}
	}

	@Test
	public void rectifiesRowsAndReportsMistakes() throws Exception {
		File input = tmp.newFile("points.txt");
		// Rows: a on a grid node, b between nodes, c with a non-numeric longitude and d outside
		// the table's area. The column arguments 1 and 2 count from zero and pick longitude and
		// latitude.
		Files.write(input.toPath(), "a;106.5;26.61\nb;106.4857;26.6043\nc;x;26.6\nd;107.5;26.6\n".getBytes());
		File outDir = new File(tmp.getRoot(), "out");
		String printed = run(TABLE, input.getPath(), outDir.getPath(), "1", "2", "asc59", "Gps", "Bd");
		List<String> rows = Files.readAllLines(new File(outDir, "points.txt_result").toPath());
		assertEquals("a;106.5;26.61;106.511195;26.613337", rows.get(0));
		// bilinear mix of the four table nodes around the point, worked out by hand
		String[] b = rows.get(1).split(";");
		assertEquals(106.4967921451, Double.parseDouble(b[3]), 1e-9);
		assertEquals(26.60770867, Double.parseDouble(b[4]), 1e-9);
		// A row that cannot be converted keeps its input and gets 0.0 for both outputs.
		assertEquals("c;x;26.6;0.0;0.0", rows.get(2));
		assertEquals("d;107.5;26.6;0.0;0.0", rows.get(3));
		assertTrue(printed.contains("4条数据有1条经纬度超出省份范围，1条经纬度非数值型"));

		// Counts the open file descriptors through Linux /proc before and after the run with the
		// mismatched separator, so that failing run must close everything it opened.
		int open = new File("/proc/self/fd").list().length;
		assertTrue(run(TABLE, input.getPath(), outDir.getPath(), "1", "2", ",", "Gps", "Bd").contains("请检查您输入的分隔符与文件是否匹配"));
		assertEquals(open, new File("/proc/self/fd").list().length);
		// reverse tables beside a table named through a relative path
		assertTrue(run("./" + TABLE, input.getPath(), outDir.getPath(), "1", "2", ";", "Bd", "Gps").contains("4条数据有"));
		assertTrue(run(TABLE, input.getPath(), outDir.getPath(), "x", "2", ";", "Gps", "Bd").contains("请检查经纬度输入列数是否正确"));
		assertTrue(run(TABLE, input.getPath()).contains("输入参数个数有误"));
		assertTrue(run("config/tables/none.csv", input.getPath(), outDir.getPath(), "1", "2", ";", "Bd", "Gps").contains("请检查百度反纠偏库文件是否存在"));
		assertFalse(new File(tmp.getRoot(), "none_result").exists());
	}

	/**
	 * Captures all that main prints as UTF-8 so the Chinese messages compare correctly, and
	 * restores System.out in finally even when main throws.
	 */
	static String run(String... args) throws Exception {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			TransformForward.main(args);
		} finally {
			System.setOut(old);
		}
		return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
	}

	static void deleteDir(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
		dir.delete();
	}
}
