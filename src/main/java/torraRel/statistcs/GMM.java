/*
 * Fits a Gaussian mixture with one variance per dimension to a list of equal-length numeric
 * vectors, and labels each vector with a component. GMMCluster calls createGMM, which sets
 * dimNumber from the data and calls init(dataLists). That step runs bisecting k-means to choose
 * the component count and seed the means, variances, priors and per-dimension variance floors. EM
 * passes then refine priorList, meanLists and varianceLists in place until the average
 * log-likelihood settles, and getTypes labels points by their nearest mean. init(dataLists)
 * appends to the model lists, while init() empties them and restores the defaults.
 */
package torraRel.statistcs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import torraRel.intelligence.FingerParams;

public class GMM {
    /**
     * List of mean values for all clusters.
     */

    private List<List<Double>> meanLists;

    /**
     * List of variance values for all clusters.
     */
    private List<List<Double>> varianceLists;
    /**
     * Prior probability (weight) of each cluster.
     */
    private List<Double> priorList;

    /**
     * Coordinates per vector; createGMM overwrites it with the length of the first data vector, so
     * every vector must have at least that many entries.
     */
    private int dimNumber;

    /**
     * Lowest value any variance floor may take, so the density's square root and division never
     * see zero.
     */
    private final double MIN_VAR = 1e-10;

    /**
     * Maximum number of decomposition clusters
     */
    private int maxClusterNumber;
    /**
     * Number of the actual clusters
     */
    private int clusterNumber;
    /**
     * Maximum number of EM iterations
     */
    private int maxIterNumber;

    /**
     * Relative tolerance on the change of the average log10 likelihood between EM passes.
     */
    private double endError;

    /**
     * Per-dimension variance floor: 1% of the variance of all samples, but at least MIN_VAR;
     * applied in init and after every M-step.
     */
    private List<Double> minVarianceList;

    public List<List<Double>> getMeanLists() {
        return meanLists;
    }

    public void setMeanLists(List<List<Double>> meanLists) {
        this.meanLists = meanLists;
    }

    public List<List<Double>> getVarianceLists() {
        return varianceLists;
    }

    public void setVarianceLists(List<List<Double>> varianceLists) {
        this.varianceLists = varianceLists;
    }

    public List<Double> getPriorList() {
        return priorList;
    }

    public void setPriorList(List<Double> priorList) {
        this.priorList = priorList;
    }

    public void setMaxClusterNumber(int maxClusterNumber) {
        this.maxClusterNumber = maxClusterNumber;
    }

    public void setDimNumber(int dimNumber) {
        this.dimNumber = dimNumber;
    }

    /**
     * Runs the no-argument constructor first, so this value replaces the FingerParams default;
     * init() later restores that default.
     */
    public GMM(int maxClusterNumber) {
        this();
        this.maxClusterNumber = maxClusterNumber;
    }

    public GMM() {
        meanLists = new ArrayList<List<Double>>();
        varianceLists = new ArrayList<List<Double>>();
        priorList = new ArrayList<Double>();
        minVarianceList = new ArrayList<Double>();
        dimNumber = 1;
        maxClusterNumber = FingerParams.getMaxClusterNumber();
        maxIterNumber = 100;
        endError = 0.001;
    }

    /**
     * Also resets maxClusterNumber from FingerParams, discarding a value given to the constructor
     * or setter.
     */
    public void init() {
        meanLists.clear();
        varianceLists.clear();
        priorList.clear();
        minVarianceList.clear();
        dimNumber = 1;
        maxClusterNumber = FingerParams.getMaxClusterNumber();
        maxIterNumber = 100;
        endError = 0.001;
    }

    /**
     * Initialization process, each cluster initialized based on K-means center(
     * each cluster center)
     *
     * @param dataLists
     * 输入待处理的数据
     * list
     */
    public void init(List<List<Double>> dataLists) {
        // Bisecting k-means decides how many components there will be, at most maxClusterNumber;
        // it may stop earlier under the FingerParams error rate, so clusterNumber can be smaller.
        BiKMeans bKMeans = new BiKMeans();
        bKMeans.setMaxK(maxClusterNumber);
        bKMeans.setMinErrorRate(FingerParams.getMinErrorRate());
        bKMeans.setDataSet(dataLists);
        bKMeans.biKmeans();
        List<BiKMeans.Cluster> clusterList = bKMeans.getClusterList();

        clusterNumber = clusterList.size();
        int[] counts = new int[clusterNumber];
        // Per-dimension sums of all samples, turned into overall means below to derive the
        // variance floor.
        double[] overMeans = new double[dimNumber];
        int i;

        for (i = 0; i < clusterNumber; ++i) {
            int d = 0;
            counts[i] = 0;
            priorList.add(0.0);
            // Each component's mean starts at the k-means center of its cluster.
            meanLists.add(clusterList.get(i).getCenter());
            List<Double> varianceList = new ArrayList<Double>();
            for(d = 0;d < dimNumber; d++){
                varianceList.add(0.0);
            }

            varianceLists.add(varianceList);
        }

        for(int d = 0; d < dimNumber; d++){
            minVarianceList.add(0.0);
        }

        //Compute the real mean and deviation values based on the cluster information.
        for (i = 0; i < clusterNumber; ++i) {

            int dataNumber = clusterList.get(i).getDataSet().size();
            for (int j = 0; j < dataNumber; j++) {
                for (int d = 0; d < dimNumber; d++){
                    // Accumulates the squared deviation from the cluster center in each dimension;
                    // divided by the cluster size further down.
                    varianceLists.get(i).set(d, varianceLists.get(i).get(d) + (clusterList.get(i).getDataSet().get(j).get(d) - meanLists.get(i).get(d)) * (clusterList.get(i).getDataSet().get(j).get(d) - meanLists.get(i).get(d)));
                }

            }

        }

        //Update the values of prior probability and variance
        int totalDataNumber = dataLists.size();
        for(i=0;i<totalDataNumber;i++){
            for(int d = 0; d < dimNumber; d++){
                overMeans[d] += dataLists.get(i).get(d);
                // minVarianceList holds the sum of squares here; below it becomes E[x^2] - mean^2,
                // e.g. values 1 and 3 give 5 - 4 = 1 and a floor of 0.01.
                minVarianceList.set(d, minVarianceList.get(d) + dataLists.get(i).get(d) * dataLists.get(i).get(d));
            }
        }

        for(int d = 0; d < dimNumber; d++){
            overMeans[d] /= totalDataNumber;
            //Initialize the smallest value of variance as 1 / 100 of the variance of all samples.
            minVarianceList.set(d, Math.max(MIN_VAR, 0.01 * (minVarianceList.get(d)/totalDataNumber - overMeans[d] * overMeans[d])));
        }

        for (i = 0; i < clusterNumber; ++i) {

            int dataNumber = clusterList.get(i).getDataSet().size();
            // Prior is the cluster's share of points, e.g. 5 of 17 points gives about 0.294.
            priorList.set(i, 1.0 * dataNumber/totalDataNumber);

            // An empty cluster would divide by zero, so it takes the floor variance instead.
            if(priorList.get(i) > 0){
                for(int d = 0; d < dimNumber; d++){
                    double variance = varianceLists.get(i).get(d) / dataNumber;
                    if(variance < minVarianceList.get(d)){
                        variance = minVarianceList.get(d);
                    }
                    varianceLists.get(i).set(d, variance);
                }
            }else{
                for(int d = 0; d < dimNumber; d++){
                    varianceLists.get(i).set(d, minVarianceList.get(d));
                }
            }
        }

    }

    /**
     *执行EM算法，以对混合属性的数据规划分布模型
     *
     * @param dataLists
     *输入数据
     */
    public void createGMM(List<List<Double>> dataLists) {


        // Empty input leaves the model as it was.
        if(dataLists.isEmpty()) {
            return;
        }

        dimNumber = getDimNumber(dataLists);
        init(dataLists);

        boolean loop = true;
        double iterNumber = 0, lastLoop = 0, currLoop = 0;
        int unchanged = 0;
        double p, pj;
        int dataNumber;

        List<Double> nextPriorList = new ArrayList<Double>();
        List<List<Double>> nextMeanLists = new ArrayList<List<Double>>();
        List<List<Double>> nextVarianceLists= new ArrayList<List<Double>>();

        // Zero vector of length dimNumber, cloned per component each pass as fresh accumulators.
        ArrayList<Double> bufferList = new ArrayList<>();

        for(int d  = 0; d<dimNumber; d++){
            bufferList.add(0.0);
        }

        // Each pass is one E-step, which accumulates responsibility-weighted sums over all points,
        // followed by one M-step.
        while (loop) {
            lastLoop = currLoop;
            currLoop = 0;
            nextPriorList.clear();
            nextMeanLists.clear();
            nextVarianceLists.clear();
            for (int i = 0; i < clusterNumber; ++i) {
                nextPriorList.add(0.0);
                nextMeanLists.add((ArrayList)bufferList.clone());
                nextVarianceLists.add((ArrayList)bufferList.clone());

            }

            //Implementation of expectation-maximization calculation, calculating values
            // of the Gaussian function for three factors:
            // prior probability, mean, and deviation for each type of data.
            dataNumber = dataLists.size();
            for (int k = 0; k < dataNumber; ++k) {
                // Mixture density of point k under the current parameters; the denominator of
                // every responsibility.
                p = getProbability(dataLists.get(k));

                for (int j = 0; j < clusterNumber; ++j) {

                    // This is the responsibility (posterior) of component j for point k; a density
                    // that underflows to 0 or overflows gives the point no weight in this step.
                    pj = p > 0 && !Double.isInfinite(p) ? getProbability(dataLists.get(k), j) * priorList.get(j) / p : 0;

                    // The three accumulators gather each component's effective count, weighted sum
                    // of x and weighted sum of x^2.
                    nextPriorList.set(j, nextPriorList.get(j) + pj);
                    for(int d = 0; d < dimNumber; d++){
                        nextMeanLists.get(j).set(d, nextMeanLists.get(j).get(d) + pj * dataLists.get(k).get(d));
                        nextVarianceLists.get(j).set(d, nextVarianceLists.get(j).get(d) + pj * dataLists.get(k).get(d) * dataLists.get(k).get(d));
                    }

                }
                // Densities at or below 1e-20 count as -20, so a zero density never adds negative
                // infinity to the average.
                currLoop += p > 1e-20 ? Math.log10(p):-20;
            }
            currLoop /= dataNumber;
            //Update values of weight, variance, and mean
            for (int j = 0; j < clusterNumber; ++j) {
                // New weight is the effective count over N; a weight of zero leaves that
                // component's mean and variance unchanged.
                priorList.set(j, nextPriorList.get(j)/dataNumber);

                if(priorList.get(j) > 0){
                    for(int d = 0; d < dimNumber; d++){
                        meanLists.get(j).set(d,nextMeanLists.get(j).get(d)/nextPriorList.get(j));
                        // Variance is the weighted mean of x^2 minus the squared new mean, then
                        // raised to the floor if it falls below it.
                        varianceLists.get(j).set(d,nextVarianceLists.get(j).get(d)/nextPriorList.get(j) - meanLists.get(j).get(d) * meanLists.get(j).get(d));

                        if( varianceLists.get(j).get(d) < minVarianceList.get(d)){
                            varianceLists.get(j).set(d,  minVarianceList.get(d));

                        }
                    }

                }

            }

            iterNumber++;
            // The first pass never qualifies, because lastLoop is 0. With lastLoop -2.0 the change
            // must be under 0.002 to count. The counter is never reset, so the loop ends on the
            // third qualifying pass overall or after maxIterNumber passes.
            if (Math.abs(currLoop - lastLoop) < endError * Math.abs(lastLoop))
                unchanged++;
            if (iterNumber >= maxIterNumber || unchanged >= 3)
                loop = false;
        }

    }

    /**
     * 获得维度
     */
    private int getDimNumber(List<List<Double>> dataLists) {
        // Returns 0 for empty input.
        return dataLists.isEmpty() ? 0 : dataLists.get(0).size();
    }

    /**
     *
     * 返回各点对应的分类
     *
     * @param dataLists
     *Data points to cluster
     * @return clustered type
     */
    public List<Integer> GMMCluster(List<List<Double>> dataLists) {


            // Fits the model on the same points it then labels.
            createGMM(dataLists);
            //Output the cluster types
            return getTypes(dataLists);

    }

    /**
     * 给定点的概率密度函数值
     *
     * @param dataList
     *待取概率的数据
     * @return 概率值
     */
    public double getProbability(List<Double> dataList) {
        double p = 0.0;

        for (int i = 0; i < clusterNumber; ++i) {
            // Weighted sum of the component densities.
            p += priorList.get(i) * getProbability(dataList, i);
        }

        return p;
    }

    /**
     * Probability density of the data point under the Gaussian component of the given type.
     */
    public double getProbability(List<Double> dataList,int type) {
        double p = 1;
            for(int d = 0; d < dimNumber; d++){
                // 6.28318 approximates 2*pi, and the product of one-dimensional normal densities
                // gives a diagonal covariance. At x equal to the mean with variance 1, each
                // dimension contributes about 0.399.
                p *= 1.0 / Math.sqrt(6.28318*varianceLists.get(type).get(d));
                p *= Math.exp( -0.5 * (dataList.get(d) - meanLists.get(type).get(d)) * (dataList.get(d) - meanLists.get(type).get(d))/varianceLists.get(type).get(d));
            }

        return p;
    }

    /**
     * Computes the same variance floor as init, sized by the current dimNumber, without storing
     * it.
     */
    public List<Double> getMinVariance(List<List<Double>> dataLists){
        List<Double> meanList = new ArrayList<Double>();
        List<Double> varianceList = new ArrayList<Double>();

        for(int d = 0; d < dimNumber; d++){
            meanList.add(0.0);
            varianceList.add(0.0);
        }

        for(List<Double> dataList:dataLists){
            for(int d = 0; d < dimNumber; d++){
                meanList.set(d, meanList.get(d) + dataList.get(d));
                varianceList.set(d, varianceList.get(d) + dataList.get(d) * dataList.get(d));
            }

        }

        int dataNumber = dataLists.size();
        for(int d = 0; d < dimNumber; d++){
            meanList.set(d, meanList.get(d) / dataNumber);
            varianceList.set(d, Math.max(MIN_VAR, 0.01 * (varianceList.get(d) / dataNumber - meanList.get(d) * meanList.get(d))));
        }

        return varianceList;

    }
    /**
     * 随机产生的初始质心
     *
     * @param dataLists
     *输入要聚类的点
     * @return 随机产生的中心，形式同输入接口
     */
    public List<List<Double>> generateCentroids(List<List<Double>> dataLists, int clusterNumber){
        int dataNumber = dataLists.size();
        List<List<Double>> resultLists = new ArrayList<List<Double>>();
        // Asking for more centroids than points returns an empty list.
        if (dataNumber < clusterNumber) {
            return resultLists;
        }

        // randomly chose the centroids
        int index;
        List<Integer> random = new ArrayList<Integer>();
        // Draws random indices and retries repeats; this ends because there are at least as many
        // points as requested centroids. Each chosen vector is copied element by element.
        while (clusterNumber > 0) {
            // sample a item randomly
            index = (int)(Math.random() * dataNumber);
            if(!random.contains(index)){
                random.add(index);
                clusterNumber--;
                // initial the centroid
                List<Double> tmpList = new ArrayList<Double>();
                double data;
                for (Iterator<Double> i = dataLists.get(index).iterator(); i
                        .hasNext();) {
                    data = i.next();
                    tmpList.add(data);
                }
                resultLists.add(tmpList);
            }
        }

        return resultLists;

    }

    /**
     * 返回各数据点对应的类
     *
     * @param dataLists
     * 待分类数据
     * @return 对应类型
     */
    public List<Integer> getTypes(List<List<Double>> dataLists) {

        // Labels by Euclidean distance to the means, not by posterior probability; the strict
        // comparison gives ties to the lower index.
        double tmpDistance, minDistence;
        List<Integer> typeList = new ArrayList<Integer>();
        int dataNumber = dataLists.size();

        // compute for the distances by the dataLists and meanLists
        for (int j = 0; j < dataNumber; j++) {
            // Needs at least one component in meanLists.
            minDistence = CommonUtil.calculateDistance(dataLists.get(j),
                    meanLists.get(0));
            typeList.add(0);

            for (int i = 1; i < clusterNumber; i++) {

                tmpDistance = CommonUtil.calculateDistance(dataLists.get(j),
                        meanLists.get(i));

                if (tmpDistance < minDistence) {
                    minDistence = tmpDistance;

                    typeList.set(j, i);
                }

            }

        }
        return typeList;
    }


    /**
     * 测试分类用例
     *
     * @param args
     * 参数
     */
    public static void main(String[] args) {



       // The GMM and KMeans objects built here are discarded; the demo only runs BiKMeans.
       int K = 3;
       new GMM(2);
       new KMeans(K);

        List<List<Double>> dataLists = new ArrayList<List<Double>>();
        List<Double> dataList = new ArrayList<Double>();
        double[] dataX = new double[]
                {
                        -107,-106,-105,-105, -104,-104, -104,-104, -82, -82,-79,-76,-76,-75,-74, -74, -74
                };
        double[] dataY = new double[]
                {
                        -107,-106,-105,-105, -104,-104, -104,-104, -82, -82,-79,-76,-76,-75,-74, -74, -74
                };
        // Builds one-dimensional points from dataX alone.
        for(int i = 0; i < dataX.length;i++){

            dataList = new ArrayList<Double>();
            dataList.add(dataX[i]);
            dataLists.add(dataList);
        }

        // Times only the bisecting k-means run, printed in milliseconds below.
        long a = System.currentTimeMillis();
        BiKMeans bKMeans = new BiKMeans();
        bKMeans.setDataSet(dataLists);
        bKMeans.biKmeans();
        long b = System.currentTimeMillis();
        for(int i = 0; i < dataLists.size();i++){
        }
        System.out.println("耗时："+ (b-a) +"ms");
        int i = 0;
        // Prints each cluster's first coordinates on one line.
        for (BiKMeans.Cluster cs: bKMeans.getClusterList()) {
            System.out.print("cluster "+i+" : ");
            for (List<Double> li : cs.getDataSet()) {
                System.out.print(li.get(0) + ",");

            }
            System.out.println(';');
            i++;
        }

    }



}
