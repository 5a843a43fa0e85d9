package torraRel.statistcs;

import java.util.ArrayList;
import java.util.List;

/**
 * common methods for clustering and regression methods
 * Such as: distance computation,
 * centers computation, and so on.
 */
public class CommonUtil {
    public static double calculateDistance(List<Double> elementList, List<Double> centerList) {
        double distance = 0;
        // Only elementList's length sets the dimensions, so centerList must be at least as long.
        for (int d=0; d<elementList.size(); ++d)
            distance += (elementList.get(d) - centerList.get(d)) * (elementList.get(d) - centerList.get(d));
        return Math.sqrt(distance);
    }

    /**
     * return the mean value list of the values in valuelist.
     * @param elementLists
     * @return the mean value list of the values in valuelist
     */
    public static List<Double> getCenter(List<List<Double>> elementLists) {
        List<Double> centerList = new ArrayList<Double>();
        // An empty input or empty points give an empty center rather than an exception.
        if(elementLists.isEmpty()) {
            return centerList;
        }
        // The first point sets the dimension; every point must have at least that many values.
        int dim = elementLists.get(0).size();
        if (dim < 1) {
            return centerList;
        }
        double[] summarys = new double[dim];
        int size = elementLists.size();
        for (int i = 0; i < size; ++i)
            for (int d=0; d<dim; ++d)
                summarys[d] += elementLists.get(i).get(d);
        for (int d=0; d<dim; ++d)
            centerList.add(summarys[d]/size);
        return centerList;
    }

    /**
     * return the error between value and center
     * @param elementList
     * The point value
     * @param center
     * The center to compare
     * @return The error between value and center
     */
    public static double calculateErrorSquare(List<Double> elementList, List<Double> center) {

        double errSquare = 0;
        for (int d=0; d<elementList.size(); ++d) {
            errSquare += (elementList.get(d) - center.get(d)) * (elementList.get(d) - center.get(d));
        }

        return errSquare;

    }

    /**
     * 使用各误差总和来指定裂变规则
     * 返回所有点与中心点的误差之和
     * @param cluster
     * 簇中的数据点
     * @param center
     * 中心
     * @return 误差之和
     */
    public static double countRule(List<List<Double>> cluster, List<Double> center) {

        // 总误差
        double jcF = 0;
        List<Double> element;
        for (int j = 0; j < cluster.size(); j++) {
            element = cluster.get(j);
            jcF += CommonUtil.calculateErrorSquare(element, center);
        }

        return jcF;

    }


    /**
     * Computes the mean and standard deviation of the given vector.
     * 
     * @param elementList contains the data whose mean and standard deviation are calculated
     * @return the mean and standard deviation in an array
     */
    public double[] computeMeanStd(List<Double> elementList){
    	/* Compute the mean and standard deviation of the given vector */
    	double mean = 0;
    	double std = 0;
    	double count = 0;
        for(Double element : elementList){
            mean += element;
            count++;
        }

        // The count is clamped to a tiny positive value so an empty list gives mean 0 and std 0
        // instead of NaN; this is the population standard deviation, divided by n rather than n-1.
        count = count>0.0000001?count:0.0000001;
        mean = mean/count;
        
        
        for (Double element : elementList)
        	std += Math.pow(element - mean, 2);
        
        std = Math.sqrt(std/count);
        
        double[] meanStd = {mean, std};
        
		return meanStd;
    	
    }

}
