package torraRel.statistcs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** M13: clustering, mixtures, the normal model and moments. */
public class StatisticsTest {

	@Test
	public void clusteringSplitsSeparateGroups() {
		List<List<Double>> data = new ArrayList<List<Double>>();
		for (double v : new double[] { -107, -106, -105, -104, -60, -59, -58, -10, -9, -8 }) {
			data.add(new ArrayList<Double>(Arrays.asList(v)));
		}
		BiKMeans biKMeans = new BiKMeans();
		biKMeans.setDataSet(data);
		biKMeans.biKmeans(3);
		assertEquals(3, biKMeans.getClusterList().size());
		for (BiKMeans.Cluster cluster : biKMeans.getClusterList()) {
			double first = cluster.getDataSet().get(0).get(0);
			for (List<Double> point : cluster.getDataSet()) {
				assertEquals(first, point.get(0), 10);
			}
		}

		// two groups far apart: the mixture puts each group in one component
		List<List<Double>> twoGroups = data.subList(0, 7);
		List<Integer> types = new GMM(3).GMMCluster(twoGroups);
		assertEquals(new HashSet<Integer>(types.subList(0, 4)), Collections.singleton(types.get(0)));
		assertEquals(new HashSet<Integer>(types.subList(4, 7)), Collections.singleton(types.get(4)));
		assertFalse(types.get(0).equals(types.get(4)));
	}

	@Test
	public void gaussAndMomentsOfASample() {
		Map<Double, Double> counts = new HashMap<Double, Double>();
		counts.put(-90.0, 1.0);
		counts.put(-80.0, 2.0);
		counts.put(-70.0, 1.0);
		Gauss gauss = new Gauss();
		gauss.create(counts);
		assertEquals(-80, gauss.getMean(), 1e-9);
		assertEquals(Math.sqrt(50), gauss.getStd(), 1e-9);
		assertEquals(0.6827, Gauss.computeIntevalProb(-1, 1, 0, 1), 1e-4);
		assertEquals(0.5, Gauss.computeIntevalProb(0, Double.POSITIVE_INFINITY, 0, 3), 1e-12);
		assertEquals(Double.NEGATIVE_INFINITY, Gauss.computeMeanStd(new ArrayList<Double>())[0], 0);
		assertEquals(2, Gauss.computeMeanStd(Arrays.asList(1.0, 3.0))[0], 1e-12);

		SkGaussChecker checker = new SkGaussChecker();
		checker.setElementMap(counts);
		checker.check();
		assertEquals(0, checker.getSkewness(), 1e-9);
	}
}
