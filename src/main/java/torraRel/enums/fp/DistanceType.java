/*
 * Names eight distance measures and computes each between two points, given either as flat lists
 * of doubles or as lists of rows that are paired by index and summed as one long vector, with
 * optional per-component weights. The measure overloads choose a calculator from the constant and
 * return its value. The calculators share no state and can be called in any order. Every
 * calculator first checks that the outer sizes of its lists match and throws IllegalStateException
 * if they don't, then gathers its sums in one pass. Cosine and Tanimoto results are one minus a
 * similarity, so identical non-zero points give 0, and all-zero points give 1.
 */
package torraRel.enums.fp;

import java.util.List;

/**
 * The four weighted constants get weighted calculators only through the overloads that take
 * weights; the unweighted overloads send them to plain Euclidean distance.
 */
public enum DistanceType {
    EUCLIDEAN,
    WEIGHTEDEUCLIDEAN,
    EUCLIDEANSQUARE,
    WEIGHTEDEUCLIDEANSQUARE,
    COSINE,
    WEIGHTEDCOSINE,
    TANIMOTO,
    WEIGHTEDTANIMOTO;

    /**
     * Row-list form without weights. Only EUCLIDEANSQUARE, COSINE and TANIMOTO get their own
     * calculator. Every other constant falls through to plain Euclidean distance, and so does
     * null, because the tests use ==. The loop bounds inside the calculators come from the lists
     * themselves.
     */
    public static double measure(List<List<Double>> oneLists, List<List<Double>> anotherLists, DistanceType distanceMeasurer, int dimension){
        double distance = Double.NEGATIVE_INFINITY;
        if (distanceMeasurer == DistanceType.EUCLIDEANSQUARE){
            distance = getEuclideanSquareDistance(oneLists, anotherLists, 2);
        }else if (distanceMeasurer == DistanceType.COSINE){
            distance = getCosineDistance(oneLists, anotherLists, 2);
        }else if(distanceMeasurer == DistanceType.TANIMOTO){
            distance = getTanimotoDistance(oneLists, anotherLists, 2);
        }else{
            distance = getEuclideanDistance(oneLists, anotherLists, 2);
        }
        return distance;
    }

    /**
     * Row-list form with weights. Weighted constants go to the weighted calculators, and the four
     * plain constants go to their unweighted calculators, which ignore weightLists.
     * WEIGHTEDEUCLIDEAN or null reaches the last branch, weighted Euclidean. Weight rows must line
     * up with data rows, since each weighted calculator reads weightLists.get(i).get(j) next to
     * the data.
     */
    public static double measure(List<List<Double>> oneLists, List<List<Double>> anotherLists, List<List<Double>> weightLists, DistanceType distanceMeasurer, int dimension){
        double distance = Double.NEGATIVE_INFINITY;
        if (distanceMeasurer == DistanceType.WEIGHTEDEUCLIDEANSQUARE){
            distance = getWeightedEuclideanSquareDistance(oneLists, anotherLists, weightLists, 2);
        }else if (distanceMeasurer == DistanceType.WEIGHTEDCOSINE){
            distance = getWeightedCosineDistance(oneLists, anotherLists, weightLists, 2);
        }else if(distanceMeasurer == DistanceType.WEIGHTEDTANIMOTO){
            distance = getWeightedTanimotoDistance(oneLists, anotherLists, weightLists, 2);
        }else if(distanceMeasurer == DistanceType.WEIGHTEDEUCLIDEANSQUARE){
            distance = getWeightedEuclideanSquareDistance(oneLists, anotherLists, weightLists, 2);
        }else if (distanceMeasurer == DistanceType.EUCLIDEANSQUARE){
            distance = getEuclideanSquareDistance(oneLists, anotherLists, 2);
        }else if (distanceMeasurer == DistanceType.COSINE){
            distance = getCosineDistance(oneLists, anotherLists, 2);
        }else if(distanceMeasurer == DistanceType.TANIMOTO){
            distance = getTanimotoDistance(oneLists, anotherLists, 2);
        }else if(distanceMeasurer == DistanceType.EUCLIDEAN){
            distance = getEuclideanDistance(oneLists, anotherLists, 2);
        }else{
            distance = getWeightedEuclideanDistance(oneLists, anotherLists, weightLists, 2);
        }
        return distance;
    }

    /**
     * Flat-list counterpart of the first dispatcher, with the same mapping: anything other than
     * EUCLIDEANSQUARE, COSINE or TANIMOTO, including weighted constants and null, gives plain
     * Euclidean distance.
     */
    public static double measure(List<Double> oneList, List<Double> anotherList, DistanceType distanceMeasurer){
        double distance = Double.NEGATIVE_INFINITY;
        if (distanceMeasurer == DistanceType.EUCLIDEANSQUARE){
            distance = getEuclideanSquareDistance(oneList, anotherList);
        }else if (distanceMeasurer == DistanceType.COSINE){
            distance = getCosineDistance(oneList, anotherList);
        }else if(distanceMeasurer == DistanceType.TANIMOTO){
            distance = getTanimotoDistance(oneList, anotherList);
        }else{
            distance = getEuclideanDistance(oneList, anotherList);
        }
        return distance;
    }

    /**
     * Flat-list counterpart of the weighted dispatcher. Weighted constants use weightList, plain
     * constants ignore it, and WEIGHTEDEUCLIDEAN or null ends in weighted Euclidean distance.
     */
    public static double measure(List<Double> oneList, List<Double> anotherList, List<Double> weightList, DistanceType distanceMeasurer){
        double distance = Double.NEGATIVE_INFINITY;
        if (distanceMeasurer == DistanceType.WEIGHTEDEUCLIDEANSQUARE){
            distance = getWeightedEuclideanSquareDistance(oneList, anotherList, weightList);
        }else if (distanceMeasurer == DistanceType.WEIGHTEDCOSINE){
            distance = getWeightedCosineDistance(oneList, anotherList, weightList);
        }else if(distanceMeasurer == DistanceType.WEIGHTEDTANIMOTO){
            distance = getWeightedTanimotoDistance(oneList, anotherList, weightList);
        }else if(distanceMeasurer == DistanceType.WEIGHTEDEUCLIDEANSQUARE){
            distance = getWeightedEuclideanSquareDistance(oneList, anotherList, weightList);
        }else if (distanceMeasurer == DistanceType.EUCLIDEANSQUARE){
            distance = getEuclideanSquareDistance(oneList, anotherList);
        }else if (distanceMeasurer == DistanceType.COSINE){
            distance = getCosineDistance(oneList, anotherList);
        }else if(distanceMeasurer == DistanceType.TANIMOTO){
            distance = getTanimotoDistance(oneList, anotherList);
        }else if(distanceMeasurer == DistanceType.EUCLIDEAN){
            distance = getEuclideanDistance(oneList, anotherList);
        }else{
            distance = getWeightedEuclideanDistance(oneList, anotherList, weightList);
        }
        return distance;
    }

    /**
     * 计算余弦距离dist(X, Y) = 1 - X dot Y/(||X||*||Y||)
     *
     * @param oneLists     数据点1：[32, 64, 128, 256]
     * @param anotherLists 数据点2[32, 64, 128, .256]
     * @param dimension    数据维度一般为2
     * @return 返回距离值
     */
    public static double getCosineDistance(List<List<Double>> oneLists, List<List<Double>> anotherLists, int dimension) {
        // Only the outer row counts are compared here; row lengths are not checked against each
        // other.
        if (oneLists.size() != anotherLists.size()) {
            throw new IllegalStateException("测量距离方法的向量个数不同!");
        }
        // E1 gathers the dot product over all rows, while E2 and E3 gather the squared norms of
        // anotherLists and oneLists.
        double E1 = 0.0;
        double E2 = 0.0;
        double E3 = 0.0;
        double cos = 0.0;
        int sizes = oneLists.size();
        for (int i = 0; i < sizes; i++) {
            // Each row length comes from oneLists. A shorter paired row in anotherLists makes
            // get(j) throw IndexOutOfBoundsException, and a longer one has its extra entries
            // skipped.
            int size = oneLists.get(i).size();
            for (int j = 0; j < size; j++) {
                E1 += oneLists.get(i).get(j) * anotherLists.get(i).get(j);
                E2 += Math.pow(anotherLists.get(i).get(j), 2);
                E3 += Math.pow(oneLists.get(i).get(j), 2);
            }
        }
        double denominator = Math.sqrt(E2) * Math.sqrt(E3);
        // The 1E-7 floor keeps the division finite when either point is all zeros; E1 is then 0
        // too, so cos is 0 and the distance is 1. Example: [[1,0]] and [[-1,0]] give E1 = -1,
        // norms 1 and 1, distance 2. [[1,2]] and [[2,4]] give E1 = 10 and a norm product of
        // sqrt(20)·sqrt(5) = 10, so the distance is about 0.
        cos = E1 / (denominator > 1E-7 ? denominator : 1E-7);
        return 1 - cos;
    }

    /**
     * Equals cosine distance after scaling every component of both points by its weight: E1 sums
     * w²·x·y, and E2 and E3 sum (w·y)² and (w·x)². A weight of 0 drops that component. A negative
     * weight acts like its absolute value, since only squares of weights appear.
     */
    public static double getWeightedCosineDistance(List<List<Double>> oneLists, List<List<Double>> anotherLists, List<List<Double>> weightLists, int dimension) {
        if (oneLists.size() != anotherLists.size() || oneLists.size() != weightLists.size()) {
            throw new IllegalStateException("测量距离方法的向量个数不同!");
        }
        double E1 = 0.0;
        double E2 = 0.0;
        double E3 = 0.0;
        double cos = 0.0;
        int sizes = oneLists.size();
        for (int i = 0; i < sizes; i++) {
            int size = oneLists.get(i).size();
            for (int j = 0; j < size; j++) {
                E1 += weightLists.get(i).get(j) * weightLists.get(i).get(j) * oneLists.get(i).get(j) * anotherLists.get(i).get(j);
                E2 += Math.pow(weightLists.get(i).get(j) * anotherLists.get(i).get(j), 2);
                E3 += Math.pow(weightLists.get(i).get(j) * oneLists.get(i).get(j), 2);
            }
        }
        double denominator = Math.sqrt(E2) * Math.sqrt(E3);
        cos = E1 / (denominator > 1E-7 ? denominator : 1E-7);
        return 1 - cos;
    }

    /**
     * 计算欧几里得距离，点X(X1, X2, ...)和点Y的距离为：
     * dist(X, Y) = Math.sqrt((x1-y1)^2+(x2-y2)^2+...)
     *
     * @param oneLists     数据点1
     * @param anotherLists 数据点2
     * @param dimension    数据维度一般为2
     * @return 返回距离值
     */
    public static double getEuclideanDistance(List<List<Double>> oneLists, List<List<Double>> anotherLists, int dimension) {
        // Euclidean distance over all rows taken as one vector. Example: [[1,3]] and [[2,1]] give
        // 1 + 4 = 5, so the distance is about 2.236. With no rows the sum stays 0 and 0 is
        // returned.
        if (oneLists.size() != anotherLists.size()) {
            throw new IllegalStateException("测量距离方法的向量个数不同!");
        }
        double distance = 0.0;
        int sizes = oneLists.size();
        for (int i = 0; i < sizes; i++) {
            int size = oneLists.get(i).size();
            for (int j = 0; j < size; j++) {
                distance += Math.pow((oneLists.get(i).get(j) - anotherLists.get(i).get(j)), 2);
            }
        }
        return Math.sqrt(distance);
    }

    /**
     * Each difference is multiplied by its weight before squaring, so a weight w scales that
     * component's share by w². Example: points [[1,3]] and [[2,1]] with weights [[2,1]] give
     * (2·-1)² + (1·2)² = 8, a distance of about 2.828.
     */
    public static double getWeightedEuclideanDistance(List<List<Double>> oneLists, List<List<Double>> anotherLists, List<List<Double>> weightLists, int dimension) {
        if (oneLists.size() != anotherLists.size() || oneLists.size() != weightLists.size()) {
            throw new IllegalStateException("测量距离方法的向量个数不同!");
        }
        double distance = 0.0;
        int sizes = oneLists.size();
        for (int i = 0; i < sizes; i++) {
            int size = oneLists.get(i).size();
            for (int j = 0; j < size; j++) {
                distance += Math.pow(weightLists.get(i).get(j) * (oneLists.get(i).get(j) - anotherLists.get(i).get(j)), 2);
            }
        }
        return Math.sqrt(distance);
    }

    /**
     * 计算欧几里得距离的平方，点X(X1, X2, ...)和点Y的距离为：
     * dist(X, Y) = (x1-y1)^2+(x2-y2)^2+...
     *
     * @param oneLists     数据点1
     * @param anotherLists 数据点2
     * @param dimension    数据维度一般为2
     * @return 返回距离值
     */
    public static double getEuclideanSquareDistance(List<List<Double>> oneLists, List<List<Double>> anotherLists, int dimension) {
        // Same sum as the Euclidean distance without the final square root, so results sort in the
        // same order; [[1,3]] and [[2,1]] give 5.
        if (oneLists.size() != anotherLists.size()) {
            throw new IllegalStateException("测量距离方法的向量个数不同!");
        }
        double squareDistance = 0.0;
        int sizes = oneLists.size();
        for (int i = 0; i < sizes; i++) {
            int size = oneLists.get(i).size();
            for (int j = 0; j < size; j++) {
                squareDistance += Math.pow((oneLists.get(i).get(j) - anotherLists.get(i).get(j)), 2);
            }
        }
        return squareDistance;
    }

    /**
     * Squared weighted Euclidean distance: points [[1,3]] and [[2,1]] with weights [[2,1]] give 8.
     */
    public static double getWeightedEuclideanSquareDistance(List<List<Double>> oneLists, List<List<Double>> anotherLists, List<List<Double>> weightLists, int dimension) {
        if (oneLists.size() != anotherLists.size() || oneLists.size() != weightLists.size()) {
            throw new IllegalStateException("测量距离方法的向量个数不同!");
        }
        double squareDistance = 0.0;
        int sizes = oneLists.size();
        for (int i = 0; i < sizes; i++) {
            int size = oneLists.get(i).size();
            for (int j = 0; j < size; j++) {
                squareDistance += Math.pow(weightLists.get(i).get(j) * (oneLists.get(i).get(j) - anotherLists.get(i).get(j)), 2);
            }
        }
        return squareDistance;
    }

    /**
     * 计算Tanimoto距离
     *
     * @param oneLists     数据点1
     * @param anotherLists 数据点2
     * @param dimension    数据维度一般为2
     * @return 返回距离值
     */
    public static double getTanimotoDistance(List<List<Double>> oneLists, List<List<Double>> anotherLists, int dimension) {
        // Tanimoto distance is one minus dot / (||a||² + ||b||² − dot), gathered over all rows as
        // one vector. Example: [[1,2]] and [[2,1]] give E1 = 4 and E2 = E3 = 5, so the denominator
        // is 6 and the distance is about 0.333.
        if (oneLists.size() != anotherLists.size()) {
            throw new IllegalStateException("测量距离方法的向量个数不同!");
        }
        double E1 = 0.0;
        double E2 = 0.0;
        double E3 = 0.0;
        double tanimoto = 0.0;
        int sizes = oneLists.size();
        for (int i = 0; i < sizes; i++) {
            int size = oneLists.get(i).size();
            for (int j = 0; j < size; j++) {
                E1 += oneLists.get(i).get(j) * anotherLists.get(i).get(j);
                E2 += Math.pow(anotherLists.get(i).get(j), 2);
                E3 += Math.pow(oneLists.get(i).get(j), 2);
            }
        }
//        cos=AY/(||A||[L2]^2 + ||Y||[L2]^2 - AY)
        double denominator = E2 + E3 - E1;
        // The dot product is at most half the sum of the two squared norms, so the denominator is
        // never negative. It is zero only when both points are all zeros; then E1 is 0 as well,
        // the 1E-7 floor turns 0/0 into 0, and the distance is 1.
        tanimoto = E1 / (Math.abs(denominator) > 1E-7 ? denominator : 1E-7);
        return 1 - tanimoto;
    }

    /**
     * Every term carries w², so this equals Tanimoto distance on the scaled points w·x and w·y,
     * and weights of 1 reproduce the plain result.
     */
    public static double getWeightedTanimotoDistance(List<List<Double>> oneLists, List<List<Double>> anotherLists, List<List<Double>> weightLists, int dimension) {
        if (oneLists.size() != anotherLists.size() || oneLists.size() != weightLists.size()) {
            throw new IllegalStateException("测量距离方法的向量个数不同!");
        }
        double E1 = 0.0;
        double E2 = 0.0;
        double E3 = 0.0;
        double tanimoto = 0.0;
        int sizes = oneLists.size();
        for (int i = 0; i < sizes; i++) {
            int size = oneLists.get(i).size();
            for (int j = 0; j < size; j++) {
                E1 +=  weightLists.get(i).get(j) * weightLists.get(i).get(j) * oneLists.get(i).get(j) * anotherLists.get(i).get(j);
                E2 += weightLists.get(i).get(j) * weightLists.get(i).get(j) * Math.pow(anotherLists.get(i).get(j), 2);
                E3 += weightLists.get(i).get(j) * weightLists.get(i).get(j) * Math.pow(oneLists.get(i).get(j), 2);
            }
        }
        double denominator = E2 + E3 - E1;
        tanimoto = E1 / (Math.abs(denominator) > 1E-7 ? denominator : 1E-7);
        return 1 - tanimoto;
    }

    /**
     * 计算余弦距离dist(X, Y) = 1 - X dot Y/(||X||*||Y||)
     *
     * @param oneList     数据点1：[32, 64, 128, 256]
     * @param anotherList 数据点2[32, 64, 128, .256]
     * @return 返回距离值
     */
    public static double getCosineDistance(List<Double> oneList, List<Double> anotherList) {
        // Flat-list cosine distance. With two or more components it matches the row form and lies
        // between 0 and 2. A single component takes its own branch, which uses only the gap
        // between the two values.
        if (oneList.size() != anotherList.size()) {
            throw new IllegalStateException("测量距离方法的向量个数不同!");
        }
        double E1 = 0.0;
        double E2 = 0.0;
        double E3 = 0.0;
        double cos = 0.0;
        int size = oneList.size();
        for (int i = 0; i < size; i++) {
            E1 += oneList.get(i) * anotherList.get(i);
            E2 += Math.pow(anotherList.get(i), 2);
            E3 += Math.pow(oneList.get(i), 2);
        }
        // With empty lists neither branch runs, cos stays 0, and the result is 1.
        if (size > 1) {
            double denominator = Math.sqrt(E2) * Math.sqrt(E3);
            cos = E1 / (denominator > 1E-7 ? denominator : 1E-7);
        } else if (size == 1) {
            // 单个元素时按两值之差的倒数计算相似度
            double diff = Math.abs(oneList.get(0) - anotherList.get(0));
            // Similarity is 0.001 divided by the gap, and flooring the gap at 0.001 caps it at 1.
            // Example: values 3 and 5 give gap 2, similarity 0.0005 and distance 0.9995. Any gap
            // at or below 0.001 gives distance 0, so this branch always returns a value from 0 to
            // below 1.
            cos = 1 / (diff > 0.001 ? diff : 0.001);
            cos = cos * 0.001;
        }
        return 1 - cos;
    }

    /**
     * With two or more components this equals cosine distance on w·x and w·y. The single-component
     * branch reads only the two values, so there the weight leaves the result unchanged: values 3
     * and 5 still give 0.9995.
     */
    public static double getWeightedCosineDistance(List<Double> oneList, List<Double> anotherList, List<Double> weightList) {
        if (oneList.size() != anotherList.size() || oneList.size() != weightList.size()) {
            throw new IllegalStateException("测量距离方法的向量个数不同!");
        }
        double E1 = 0.0;
        double E2 = 0.0;
        double E3 = 0.0;
        double cos = 0.0;
        int size = oneList.size();
        for (int i = 0; i < size; i++) {
            E1 += weightList.get(i) * weightList.get(i) * oneList.get(i) * anotherList.get(i);
            E2 += Math.pow(weightList.get(i) * anotherList.get(i), 2);
            E3 += Math.pow(weightList.get(i) * oneList.get(i), 2);
        }
        if (size > 1) {
            double denominator = Math.sqrt(E2) * Math.sqrt(E3);
            cos = E1 / (denominator > 1E-7 ? denominator : 1E-7);
        } else if (size == 1) {
            // 单个元素时按两值之差的倒数计算相似度
            double diff = Math.abs(oneList.get(0) - anotherList.get(0));
            cos = 1 / (diff > 0.001 ? diff : 0.001);
            cos = cos * 0.001;
        }
        return 1 - cos;
    }

    /**
     * 计算欧几里得距离，点X(X1, X2, ...)和点Y的距离为：
     * dist(X, Y) = Math.sqrt((x1-y1)^2+(x2-y2)^2+...)
     *
     * @param oneList     数据点1
     * @param anotherList 数据点2
     * @return 返回距离值
     */
    public static double getEuclideanDistance(List<Double> oneList, List<Double> anotherList) {
        // Flat-list Euclidean distance: [1,3] and [2,1] give sqrt(5), about 2.236, and two empty
        // lists give 0.
        if (oneList.size() != anotherList.size()) {
            throw new IllegalStateException("测量距离方法的向量个数不同!");
        }
        double distance = 0.0;
        int size = oneList.size();
        for (int i = 0; i < size; i++) {
            distance += Math.pow((oneList.get(i) - anotherList.get(i)), 2);
        }
        return Math.sqrt(distance);
    }

    /**
     * Weights multiply each difference before squaring: [1,3] and [2,1] with weights [2,1] give
     * sqrt(8), about 2.828.
     */
    public static double getWeightedEuclideanDistance(List<Double> oneList, List<Double> anotherList, List<Double> weightList) {
        if (oneList.size() != anotherList.size() || oneList.size() != weightList.size()) {
            throw new IllegalStateException("测量距离方法的向量个数不同!");
        }
        double distance = 0.0;
        int size = oneList.size();
        for (int i = 0; i < size; i++) {
            distance += Math.pow(weightList.get(i) * (oneList.get(i) - anotherList.get(i)), 2);
        }
        return Math.sqrt(distance);
    }

    /**
     * 计算欧几里得距离的平方，点X(X1, X2, ...)和点Y的距离为：
     * dist(X, Y) = (x1-y1)^2+(x2-y2)^2+...
     *
     * @param oneList     数据点1
     * @param anotherList 数据点2
     * @return 返回距离值
     */
    public static double getEuclideanSquareDistance(List<Double> oneList, List<Double> anotherList) {
        // Sum of squared differences without the root: [1,3] and [2,1] give 5.
        if (oneList.size() != anotherList.size()) {
            throw new IllegalStateException("测量距离方法的向量个数不同!");
        }
        double squareDistance = 0.0;
        int size = oneList.size();
        for (int i = 0; i < size; i++) {
            squareDistance += Math.pow((oneList.get(i) - anotherList.get(i)), 2);
        }
        return squareDistance;
    }

    /**
     * Square of the weighted Euclidean result: [1,3] and [2,1] with weights [2,1] give 8.
     */
    public static double getWeightedEuclideanSquareDistance(List<Double> oneList, List<Double> anotherList, List<Double> weightList) {
        if (oneList.size() != anotherList.size() || oneList.size() != weightList.size()) {
            throw new IllegalStateException("测量距离方法的向量个数不同!");
        }
        double squareDistance = 0.0;
        int size = oneList.size();
        for (int i = 0; i < size; i++) {
            squareDistance += Math.pow(weightList.get(i) * (oneList.get(i) - anotherList.get(i)), 2);
        }
        return squareDistance;
    }

    /**
     * 计算Tanimoto距离
     *
     * @param oneList     数据点1
     * @param anotherList 数据点2
     * @return 返回距离值
     */
    public static double getTanimotoDistance(List<Double> oneList, List<Double> anotherList) {
        // Flat-list Tanimoto distance, computed as in the row form. [1,2] and [2,1] give 1 − 4/6,
        // about 0.333. Opposite points such as [1,0] and [-1,0] give E1 = -1 and a denominator of
        // 3, so the distance is 1 + 1/3 = 4/3, the largest value it can reach.
        if (oneList.size() != anotherList.size()) {
            throw new IllegalStateException("测量距离方法的向量个数不同!");
        }
        double E1 = 0.0;
        double E2 = 0.0;
        double E3 = 0.0;
        double tanimoto = 0.0;
        int size = oneList.size();
        for (int i = 0; i < size; i++) {
            E1 += oneList.get(i) * anotherList.get(i);
            E2 += Math.pow(anotherList.get(i), 2);
            E3 += Math.pow(oneList.get(i), 2);
        }
//        cos=AY/(||A||[L2]^2 + ||Y||[L2]^2 - AY)
        double denominator = E2 + E3 - E1;
        // The denominator is at least half of E2 + E3, so only two all-zero or empty lists reach
        // the 1E-7 floor, and they get distance 1.
        tanimoto = E1 / (Math.abs(denominator) > 1E-7 ? denominator : 1E-7);
        return 1 - tanimoto;
    }

    /**
     * Equals plain Tanimoto distance on w·x and w·y. Example: [1,0] and [1,1] give 0.5 unweighted,
     * but with weights [1,2] they become [1,0] and [1,2], so E1 = 1, E2 = 5 and E3 = 1, the
     * denominator is 5, and the distance is 0.8.
     */
    public static double getWeightedTanimotoDistance(List<Double> oneList, List<Double> anotherList, List<Double> weightList) {
        if (oneList.size() != anotherList.size() || oneList.size() != weightList.size()) {
            throw new IllegalStateException("测量距离方法的向量个数不同!");
        }
        double E1 = 0.0;
        double E2 = 0.0;
        double E3 = 0.0;
        double tanimoto = 0.0;
        int size = oneList.size();
        for (int i = 0; i < size; i++) {
            E1 += weightList.get(i) * weightList.get(i) * oneList.get(i)* anotherList.get(i);
            E2 += weightList.get(i) * weightList.get(i) * Math.pow(anotherList.get(i), 2);
            E3 += weightList.get(i) * weightList.get(i) * Math.pow(oneList.get(i), 2);
        }
        double denominator = E2 + E3 - E1;
        tanimoto = E1 / (Math.abs(denominator) > 1E-7 ? denominator : 1E-7);
        return 1 - tanimoto;
    }

}
