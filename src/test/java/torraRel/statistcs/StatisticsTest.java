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
		// This is three groups of one-dimensional values, each spanning at most 3 dB.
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
				// A spread of 10 at most means each cluster holds a single group.
				assertEquals(first, point.get(0), 10);
			}
		}

		// k = 1 keeps the whole data as one cluster
		BiKMeans whole = new BiKMeans();
		whole.setDataSet(data);
		// A limit of one cluster keeps all 10 values together.
		whole.biKmeansByMaxError(1);
		assertEquals(10, whole.getClusterList().get(0).getDataSet().size());
		whole = new BiKMeans();
		whole.setDataSet(data);
		whole.biKmeans(1);
		assertEquals(1, whole.getClusterList().size());
		// clustering again starts afresh
		KMeans twice = new KMeans(2);
		twice.setDataSet(data);
		twice.cluster();
		twice.cluster();
		assertEquals(2, twice.getClusteredDataSet().size());
		// A second cluster() call must not add clusters or count points twice.
		assertEquals(10, twice.getClusteredDataSet().get(0).size() + twice.getClusteredDataSet().get(1).size());

		// two groups far apart: the mixture puts each group in one component
		List<List<Double>> twoGroups = data.subList(0, 7);
		List<Integer> types = new GMM(3).GMMCluster(twoGroups);
		assertEquals(new HashSet<Integer>(types.subList(0, 4)), Collections.singleton(types.get(0)));
		assertEquals(new HashSet<Integer>(types.subList(4, 7)), Collections.singleton(types.get(4)));
		assertFalse(types.get(0).equals(types.get(4)));
		// 300 dimensions: every density underflows, and no NaN enters the model
		List<List<Double>> wide = new ArrayList<List<Double>>();
		for (int i = 0; i < 8; i++) {
			List<Double> row = new ArrayList<Double>();
			for (int k = 0; k < 300; k++) {
				// The first four rows lie in −110…−90 and the rest in 90…110. The term (i·7 +
				// k·13) % 21 − 10 spans −10…10.
				row.add((i < 4 ? -100.0 : 100.0) + (i * 7 + k * 13) % 21 - 10);
			}
			wide.add(row);
		}
		GMM gmm = new GMM(2);
		gmm.GMMCluster(wide);
		assertFalse(gmm.getPriorList().contains(Double.NaN));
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
		// The counts 1, 2 and 1 act as weights: the variance is (100 + 0 + 0 + 100) / 4 = 50.
		assertEquals(Math.sqrt(50), gauss.getStd(), 1e-9);
		// The probability within one standard deviation of a standard normal is about 0.6827.
		assertEquals(0.6827, Gauss.computeIntevalProb(-1, 1, 0, 1), 1e-4);
		assertEquals(0.5, Gauss.computeIntevalProb(0, Double.POSITIVE_INFINITY, 0, 3), 1e-12);
		// An empty list yields a mean of −∞, not NaN.
		assertEquals(Double.NEGATIVE_INFINITY, Gauss.computeMeanStd(new ArrayList<Double>())[0], 0);
		assertEquals(2, Gauss.computeMeanStd(Arrays.asList(1.0, 3.0))[0], 1e-12);

		SkGaussChecker checker = new SkGaussChecker();
		checker.setElementMap(counts);
		checker.check();
		// Counts that are symmetric about −80 give a skewness of 0.
		assertEquals(0, checker.getSkewness(), 1e-9);
	}
}
