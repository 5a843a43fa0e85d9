package torraRel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torraRel.algrithm.MultiLocator;
import torraRel.enums.MatchType;
import torraRel.mrdata.MrPoint;
import torraRel.mrdata.MrSequence;

/**
 * Example of the library: reads bs.txt and an MR file (MrPoint.toString layout), attaches the
 * cells of bs.txt to the points, locates each user's points with MultiLocator and prints one line
 * per located point: imsi|lon|lat|time|s1ap.
 * Arguments: <bs.txt> <mr file>
 */
public class LocateMrFile {

	public static void main(String[] args) throws IOException {
		// LinkedHashMap keeps users in first-seen order, so the output follows the order of the MR
		// file.
		Map<String, List<List<MrPoint>>> sequences = new LinkedHashMap<String, List<List<MrPoint>>>();
		for (MrPoint mrPoint : MrSequence.createMrPointList(args[1])) {
			if (!sequences.containsKey(mrPoint.getImsi())) {
				sequences.put(mrPoint.getImsi(), new ArrayList<List<MrPoint>>());
				// Each user gets exactly one list, and all of that user's points go into it in
				// file order.
				sequences.get(mrPoint.getImsi()).add(new ArrayList<MrPoint>());
			}
			sequences.get(mrPoint.getImsi()).get(0).add(mrPoint);
		}
		// attachCells can remove points from these lists, so the lists are only walked after it.
		MrSequence.attachCells(sequences, args[0]);

		MultiLocator locator = new MultiLocator(null, MatchType.SIGNAL_DISTANCE, -100, 30, 150);
		for (List<List<MrPoint>> mrPointLists : sequences.values()) {
			for (List<MrPoint> mrPointList : mrPointLists) {
				locator.locateMrPointListGroup(mrPointList, true, false, true);
				for (MrPoint mrPoint : mrPointList) {
					String line = mrPoint.toOutput();
					// A point that was not located gives null and prints nothing.
					if (line != null)
						System.out.println(line);
				}
			}
		}
	}
}
