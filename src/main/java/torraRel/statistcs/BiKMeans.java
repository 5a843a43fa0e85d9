package torraRel.statistcs;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements of bisect k-means algorithm.
 */
public class BiKMeans {
    /** The maximum number of clusters */
    private int maxK = 3;
    /** The data set to cluster */
    private List<List<Double>> dataSet;
    /** Cluster set
     *  The list who store the result of clustering algorithm
     * */
    private List<Cluster> clusterList;
    /** The list who temporary store the result of clustering algorithm
     * */
    private List<Cluster> bufferClusterList;
    /** The minimum relative error */
    private double minErrorRate = 0.8;

    public List<Cluster> getClusterList() {
        return clusterList;
    }

    public void setMaxK(int maxK) {
        this.maxK = maxK;
    }

    public void setMinErrorRate(double minErrorRate) {
        this.minErrorRate = minErrorRate;
    }

    public BiKMeans() {
        this.clusterList = new ArrayList<Cluster>();
        this.bufferClusterList = new ArrayList<Cluster>();
    }

    public void setDataSet(List<List<Double>> dataSet) {
        this.dataSet = dataSet;
    }

    /**
     * init max cluster number based on the size of data set.
     */
    private void init() {
        int dataSetLength = dataSet.size();
        if (maxK > dataSetLength)
            maxK = dataSetLength;
    }

    /**
     * Split the data set into k groups directly based on
     * the cluster error(devides the group with largest cluster error into two normal
     * clusters).
     *
     * @param k
     * The cluster number.
     */
    public void biKmeansByMaxError(int k) {
        init();
        //min number is 2
        if (k < 2) {
            Cluster cs = new Cluster();
            cs.setDataSet(dataSet);
            clusterList.add(cs);
            return;
        }

        double maxError;
        int maxClusterIndex;
        double error;
        clusterList = new ArrayList<Cluster>();
        while (clusterList.size() < k) {
            List<Cluster> clu = kMeans(dataSet, 2);
            for (Cluster cl : clu) {
                clusterList.add(cl);
            }
            //reach the Max because of clustering algorithm
            if (clusterList.size() == k) {
                // The method returns as soon as the target count is reached, so clusters on this
                // last pass keep their error from kMeans rather than one recomputed here.
                return;
            }
            maxError = 0;
            maxClusterIndex = 0;
            int i = 0;
            //找出误差平方和最大的簇，按照误差最大原则进行下一轮分类
            for (Cluster cluster : clusterList) {
                error = CommonUtil.countRule(cluster.getDataSet(), cluster.getCenter());
                cluster.setError(error);
                if (maxError < error) {
                    maxError = error;
                    maxClusterIndex = i;
                }
                i++;
            }
            // The cluster with the largest error becomes the data set for the next pass and is
            // taken out of the result, so each pass replaces it with its two halves; this also
            // overwrites the field set through setDataSet.
            dataSet = clusterList.get(maxClusterIndex).getDataSet();
            clusterList.remove(maxClusterIndex);
        }

    }

    /**
     * Split the data set into k groups by repeatedly bisecting the cluster
     * whose split decreases the error most.
     *
     * @param k
     * The cluster number
     */
    public void biKmeans(int k) {
        init();
        //min number is 2
        if (k < 2) {
            Cluster cs = new Cluster();
            cs.setDataSet(dataSet);
            clusterList.add(cs);
            return;
        }
        List<Cluster> clusters = kMeans(dataSet, 2);
        bufferClusters(clusters);
        validateClusters();

        while (clusterList.size() < k && clusterList.size() != k) {
            chooseCluster2Bisect();
            validateClusters();
        }


    }


    /**
     * The biKmeans algorithm is an kmeans algorithm with a determination of the
     * the number of clusters(K value).
     */
    public void biKmeans() {
        //Bike means algorithm requires pre-condition
        if (dataSet == null || dataSet.size() < 2 || maxK < 2) {
            // With fewer than two points, or maxK below 2, the whole data set is returned as one
            // cluster, with no center or error set.
            Cluster cs = new Cluster();
            cs.setDataSet(dataSet);
            clusterList.add(cs);
            return;
        }

        //cluster n data vector into groups
        List<Cluster> clusters = kMeans(dataSet, 1);
        bufferClusters(clusters);
        validateClusters();
        double preError = getTotalError(bufferClusterList);
        chooseCluster2Bisect();
        double currError = getTotalError(bufferClusterList);
        // The relative change is measured against the previous total error, so a total error of
        // zero makes this division produce NaN or infinity; NaN ends the loop, since NaN >
        // minErrorRate is false.
        double errorRate = Math.abs(currError - preError) / preError;
        preError = currError;
        // Bisecting continues while each step still cuts the total error by more than minErrorRate
        // of its previous value, e.g. a drop from 100 to 15 gives 0.85 > 0.8, so it goes on; maxK
        // is not checked in this loop.
        while (errorRate > minErrorRate) {
            // The result list is refreshed before each bisection, so when the loop stops,
            // clusterList holds the clustering from before the last split, not the
            // bufferClusterList that was just measured.
            validateClusters();
            chooseCluster2Bisect();
            currError = getTotalError(bufferClusterList);
            errorRate = Math.abs(currError - preError) / preError;
            preError = currError;
        }

    }

    public void bufferClusters(List<Cluster> clusters) {
        for (Cluster cluster : clusters) {
            // Empty clusters are skipped so that later splits and error sums never see a cluster
            // with no points.
            if (!cluster.getDataSet().isEmpty()) {
                bufferClusterList.add(cluster);
            }
        }
    }

    /**
     * Copies the buffered clusters into the result cluster list.
     */
    public void validateClusters(){
        // The buffered clusters are shared, not copied, so both lists refer to the same Cluster
        // objects.
        clusterList.clear();
        int size = bufferClusterList.size();
        for (int i = 0; i < size; i++) {
            clusterList.add(bufferClusterList.get(i));
        }
    }

    /**
     * Cluster the data lists while getting the smallest loss of the inner difference.
     */
    private void chooseCluster2Bisect() {
        //choose the cluster with largest decreased error after split based on each data vectors
        double maxChangedError = Double.NEGATIVE_INFINITY;
        int maxClusterIndex = 0;
        List<Cluster> resultClusters = null;
        int size = bufferClusterList.size();
        for (int i = 0; i < size; i++) {
            List<Cluster> clusters = kMeans(bufferClusterList.get(i).getDataSet(), 2);
            double clusteredError = getTotalError(clusters);
            double changedError = bufferClusterList.get(i).getError() - clusteredError;
            if (changedError > maxChangedError) {
                maxChangedError = changedError;
                maxClusterIndex = i;
                resultClusters = clusters;
            }
        }
        // The parent is removed before its children are appended, so the children go to the end of
        // the list and the indices of the other clusters shift down by one.
        bufferClusterList.remove(maxClusterIndex);
        // Empty halves are dropped by bufferClusters, so a split can add only one cluster and
        // leave the count unchanged.
        bufferClusters(resultClusters);
    }

    /**
     * 计算误差
     * @param clusterList 数据簇集合
     * @return 各簇的误差平方和
     */
    private double getTotalError(List<Cluster> clusterList) {
        double totalError = 0;
        for (Cluster cluster : clusterList) {
            double error = cluster.getError();
            totalError = totalError + error;
        }
        return totalError;
    }

    /**
     * 使用普通KMeans算法对list进行聚类
     *
     * @param dataSet 数据集合
     * @param k 簇数量
     * @return 对应各簇
     */
    private List<Cluster> kMeans(List<List<Double>> dataSet, int k) {
        KMeans kM = new KMeans(k);
        kM.setDataSet(dataSet);
        kM.cluster();
        List<List<List<Double>>> tmp = kM.getClusteredDataSet();
        List<Cluster> clusterset = new ArrayList<Cluster>();
        int i = 0;
        //遍历每个簇
        for (List<List<Double>> data : tmp) {
            Cluster cluster = new Cluster();
            cluster.setDataSet(data);
            // Centers and data lists are paired by position, so KMeans must return getMeanLists in
            // the same order as getClusteredDataSet.
            cluster.setCenter(kM.getMeanLists().get(i));
            cluster.setError(CommonUtil.countRule(data, kM.getMeanLists().get(i)));
            clusterset.add(cluster);
            i++;
        }
        return clusterset;
    }

    class Cluster {
        /** The error of clustering(the counting rule used) */
        private double error;
        /** the datalists for each cluster */
        private List<List<Double>> dataSet;
        /** The center for each cluster */
        private List<Double> center;

        /**
         * Return the error of clustering(the counting rule used).
         * @return the error of cluster
         */
        public double getError() {
            return error;
        }

        /**
         * Set the error for cluster
         * @param error
         * the cluster error
         */
        public void setError(double error) {
            this.error = error;
        }

        /**
         * Get the datalists for this cluster
         * @return the datalists for this cluster
         */
        public List<List<Double>> getDataSet() {
            return dataSet;
        }

        /**
         * Set the data set for cluster.
         * @param dataSet
         * The data list for cluster.
         */
        public void setDataSet(List<List<Double>> dataSet) {
            this.dataSet = dataSet;
        }

        /**
         * Get the center point for the cluster.
         * @return The center point for the cluster.
         */
        public List<Double> getCenter() {
            return center;
        }

        /**
         * Set the center point for the cluster.
         * @param center
         * The center point to be set
         */
        public void setCenter(List<Double> center) {
            this.center = center;
        }
    }
}
