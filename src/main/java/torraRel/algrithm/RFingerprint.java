/*
 * Holds the radio fingerprint of one location as a map from cell ECI to an RFinger block of RSRP
 * statistics, plus a density, the TA mean and deviation, a weight exponent and a confidence. MR
 * samples enter through transMrPoint2RssiMap, which groups RSRP values per ECI. update feeds those
 * groups into the blocks, removes near-empty blocks, renormalises block weights and then refreshes
 * density and TA. train refines only existing blocks and then searches the weight exponent by
 * summed naive-Bayes log probability. Scoring reads the normalised block weights, so they must be
 * refreshed after blocks change. There are two text formats: toString/stringTo and
 * transToStr/transToObj, with different field orders.
 */
package torraRel.algrithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import torraRel.bsparam.Checker;
import torraRel.enums.fp.Confidence;
import torraRel.intelligence.LocParams;
import torraRel.mrUtil.BaseUtil;
import torraRel.mrdata.MrPoint;
import torraRel.statistcs.Gauss;

/**
 * 无线电特征指纹
 */
public class RFingerprint implements Cloneable{
	public void setFingerMap(HashMap<Long, RFinger> fingerMap) {
		this.fingerMap = fingerMap;
	}

	public HashMap<Long, RFinger> getFingerMap() {
		return fingerMap;
	}

	public void setDensity(double density) {
		this.density = density;
	}

	public double getDensity() {
		return density;
	}

	public void setWeightIndex(double weightIndex) {
		this.weightIndex = weightIndex;
	}

	public double getWeightIndex() {
		return weightIndex;
	}

	public void setConfidence(Confidence confidence) {
		this.confidence = confidence;
	}

	public Confidence getConfidence() {
		return confidence;
	}

	public double getMeanTa() {
		return meanTa;
	}

	public double getStdTa() {
		return stdTa;
	}

	public void setMeanTa(double meanTa) {
		this.meanTa = meanTa;
	}

	public void setStdTa(double stdTa) {
		this.stdTa = stdTa;
	}

	private HashMap<Long, RFinger> fingerMap = new HashMap<>();	// <邻区ECI, 对应的rssi块>
	private double density = 0;						// 密度
	/**
	 * Negative infinity marks the TA statistics as not yet computed; isInTaSpace only applies its
	 * gate when Checker.isLegalTa accepts meanTa.
	 */
	private double meanTa = Double.NEGATIVE_INFINITY;		// 此时刻Ta均值
	private double stdTa = Double.NEGATIVE_INFINITY;			// 此时刻Ta标准差
	/**
	 * Exponent applied to each block's RSSI count in updateFingerWeight; trainWeightIndex moves it
	 * by one step at a time.
	 */
	private double weightIndex = LocParams.FINGERPRINT_WEIGHT_INDEX.getDefaultValue();	// 各邻区rssi块权重指数
	private Confidence confidence = null;	// 可靠性信息

	/**
	 * 初始化
	 */
	public void init(){
		// Resets every field to the same defaults as the field initialisers; stringTo relies on
		// this so that any segment it cannot parse keeps its default.
		if(fingerMap == null){
			fingerMap = new HashMap<Long,RFinger>();
		}else {
			fingerMap.clear();
		}
		density = 0.0;
		meanTa = Double.NEGATIVE_INFINITY;
		stdTa = Double.NEGATIVE_INFINITY;
		weightIndex = LocParams.FINGERPRINT_WEIGHT_INDEX.getDefaultValue();
		confidence = null;
	}

	@Override
	public Object clone(){
		RFingerprint o = null;
		try {
			// super.clone shares the map with the original, so the map is copied and each RFinger
			// is replaced by its clone; the copy's blocks can then be trained or updated without
			// touching the original.
			o = (RFingerprint) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		if(o.fingerMap != null){
			o.fingerMap = (HashMap<Long, RFinger>)fingerMap.clone();
		}
		for(Entry<Long,RFinger> entry : fingerMap.entrySet()){
			//注：对象中的hashmap做深拷贝
			o.fingerMap.put(entry.getKey(), (RFinger) entry.getValue().clone());
		}
		return o;
	}

	@Override
	public String toString(){
		// Layout is weightIndex;density;confidence;meanTa;stdTa, then one eci,finger segment per
		// block. Fields rejected by Checker.isAssigned are written empty. stringTo splits on every
		// ';', so the text only reads back correctly if RFinger's own text contains no ';'.
		StringBuffer sb = new StringBuffer();
		//step 0
		sb.append(!Checker.isAssigned(weightIndex) ? "" : weightIndex);
		sb.append(";");

		//step 1
		sb.append(!Checker.isAssigned(density) ? "" : density);
		sb.append(";");

		//step 2
		sb.append(confidence == null ? "":confidence);
		sb.append(";");

		//step 3
		sb.append(!Checker.isAssigned(meanTa) ? "" : meanTa);
		sb.append(";");

		//step 4
		sb.append(!Checker.isAssigned(stdTa) ? "" : stdTa);
		sb.append(";");

		//step 5 - n
		if(!fingerMap.isEmpty()){	
			int i = 0;
			for(Entry<Long, RFinger> fingerEntry : fingerMap.entrySet()){
				sb.append(fingerEntry.getKey() == null ? "":fingerEntry.getKey());
				sb.append(",");
				sb.append(fingerEntry.getValue());
				// The separator goes only between block segments, so the text never ends with ';'
				// after the last block.
				if( i<fingerMap.size()-1 ){
					sb.append(";");
				}
				i++;
			}
		}
		return sb.toString();
	}

	/**
	 * 字符串信息转换为特征序列类
	 */
	public RFingerprint stringTo(String s){
		// Splitting on ';' drops trailing empty segments, so a missing tail simply leaves the
		// defaults set by init. Each parse failure is swallowed in the same way.
		init();
		if(s==null || "".equals(s.trim())){
			return this;
		}

		String[] strs = s.split(";");
		if(strs == null){
			return this;
		}

		//第一段
		if(strs.length >= 1){
			String str0 = strs[0];
			if(str0!=null && !"".equals(str0)){
				try {
					weightIndex = Double.parseDouble(str0);
				} catch (Exception e) {
					//do nothing
				}
			}
		}

		//第二段
		if(strs.length >= 2){
			String str1 = strs[1];
			if(str1!=null && !"".equals(str1)){
				try {
					density = Double.parseDouble(str1);
				} catch (Exception e) {
					//do nothing
				}
			}
		}

		//第三段
		if(strs.length >= 3){
			String str2 = strs[2];
			if(str2!=null && !"".equals(str2)){
				try {
					// Confidence.valueOf throws for an unknown name; the exception is swallowed
					// and confidence stays null.
					confidence = Confidence.valueOf("".equals(str2) ? null : str2);
				} catch (Exception e) {
					//do nothing
				}
			}
		}

		//第四段
		if(strs.length >= 4){
			String str3 = strs[3];
			if(str3!=null && !"".equals(str3)){
				try {
					meanTa = Double.parseDouble(str3);
				} catch (Exception e) {
					//do nothing
				}
			}
		}

		//第五段
		if(strs.length >= 5){
			String str4 = strs[4];
			if(str4!=null && !"".equals(str4)){
				try {
					stdTa = Double.parseDouble(str4);
				} catch (Exception e) {
					//do nothing
				}
			}
		}

		//第六段 至 最后段
		RFinger finger = new RFinger();
		for(int i=5; i<strs.length; i++){
			finger.init();
			String fingerStr = strs[i];
			if(fingerStr==null || "".equals(fingerStr.trim())){
				continue;
			}
			try {
				// The ECI is the text before the first comma. If there is no comma, ind is -1,
				// substring throws, and the segment is skipped.
				int ind = fingerStr.indexOf(",");
				String eci = fingerStr.substring(0, ind);
				String fingerS = fingerStr.substring(ind+1);
				//放入个体组合中：finger对象被复用，使用深拷贝的方式
				fingerMap.put(Long.parseLong(eci), (RFinger) finger.stringTo(fingerS).clone());
			} catch (Exception e) {
				//do nothing
			}
		}

		return this;
	}

	/**
	 * 用MR采样点训练指纹：训练已有的各邻区rssi块，再训练权重指数
	 */
	public void train(List<MrPoint> mrPointList){
		// An empty list returns at once; a null list is not guarded here.
		if(mrPointList.isEmpty()){
			return;
		}

		Map<Long, ArrayList<Double>> rssiMap = transMrPoint2RssiMap(mrPointList);
		//过滤唯一rssi
		if(rssiMap.size() <= 1){
			return;
		}

		//每个rssi产生 均值、方差、权重
		for(Map.Entry<Long, ArrayList<Double>> entry : rssiMap.entrySet()){
			long eci = entry.getKey();
			RFinger finger = fingerMap.get(eci);
			// Only blocks that already exist are trained; an ECI seen for the first time is
			// ignored here, whereas update creates a block for it.
			if(finger != null){
				finger.train(entry.getValue());
			}
		}
		
		//训练权重指数
		trainWeightIndex(mrPointList);
	}

	/**
	 * 对指纹进行更新
	 */
	public void update(List<MrPoint> mrPointList,double densityIndex,double agingCoef){
		Map<Long,ArrayList<Double>> rssiMap = transMrPoint2RssiMap(mrPointList);
		for(Entry<Long,ArrayList<Double>> entry : rssiMap.entrySet()){
			long eci = entry.getKey();
			
			RFinger finger = fingerMap.get(eci);
			// A new ECI gets a fresh block, so update can grow the fingerprint.
			if(finger == null){
				finger = new RFinger();
				fingerMap.put(eci, finger);
			}
			finger.update(entry.getValue());
		}
		
		// Every block absent from this batch still gets one update call with an empty list, so
		// present and absent blocks are processed uniformly per batch.
		ArrayList<Double> blankList = new ArrayList<>();
		for(Entry<Long,RFinger> entry : fingerMap.entrySet()){
			long eci = entry.getKey();
			
			ArrayList<Double> rssiList = rssiMap.get(eci);
			if(rssiList == null){
				entry.getValue().update(blankList);
			}
		}
		
		// clean runs before weights are normalised so removed blocks take no share of the weight.
		// density and TA come last and use the whole batch; statisticTa replaces the previous TA
		// statistics with this batch's values rather than blending them.
		clean();
		updateFingerWeight();
		updateDensity(mrPointList.size(),densityIndex,agingCoef);
		statisticTa(mrPointList);
	}

	/**
	 * 更新指纹密度
	 * @param mrNumber
	 * @param densityIndex
	 * @param agingCoef
	 */
	public void updateDensity(int mrNumber, double densityIndex, double agingCoef) {
		// The index is floored at 1e-7 because its reciprocal is taken next. Example: density 4,
		// index 0.5, aging 0.9 and 10 MRs give (4^2*0.9+10)^0.5 = sqrt(24.4) ≈ 4.94.
		densityIndex = densityIndex > 1e-7 ? densityIndex : 1e-7;
		density = Math.pow(Math.pow(density, 1/densityIndex) * agingCoef + mrNumber, densityIndex);
	}

	/**
	 * 清理作用，删除rssi总量不足0.5的邻区
	 */
	public void clean(){
		Iterator<Entry<Long,RFinger>> it = fingerMap.entrySet().iterator();
		while(it.hasNext()){
			Entry<Long,RFinger> item = it.next();
			RFinger finger = item.getValue();
			double count = finger.countRssiMap();
			// A block is removed when its count rounds to 0, meaning a count below 0.5: 0.49 is
			// removed and 0.5 is kept. Removing through the iterator avoids
			// ConcurrentModificationException.
			if(Math.round(count) < 0.5){
				it.remove();
			}
		}
	}

	public void statisticTa(List<MrPoint> mrPointList){
		List<Double> taList = new ArrayList<>();
		for(MrPoint mrPoint : mrPointList){
			double ta = mrPoint.getLteScTadv();
			// Only TA values accepted by Checker.isLegalTa enter the mean and deviation taken from
			// Gauss.computeMeanStd.
			if(Checker.isLegalTa(ta)){
				taList.add(ta);
			}
		}
		
		double[] meanStdTa = Gauss.computeMeanStd(taList);
		meanTa = meanStdTa[0];
		stdTa = meanStdTa[1];
	}

	/**
	 * 更新指纹权重
	 */
	private void updateFingerWeight(){
		// Each weight is count^weightIndex, normalised so the weights sum to 1. Example: counts 4
		// and 1 with index 0.5 give 2 and 1, hence 2/3 and 1/3. Index 0 makes all weights equal,
		// and index 1 makes them proportional to the counts.
		double sumWeight = 0;
		for(Map.Entry<Long, RFinger> entry : fingerMap.entrySet()){
			RFinger finger = entry.getValue();
			double weight = Math.pow(finger.countRssiMap(), weightIndex);
			finger.setWeight(weight);
			sumWeight += weight;
		}

		for(Map.Entry<Long, RFinger> entry:fingerMap.entrySet()){
			entry.getValue().setWeight(entry.getValue().getWeight()/sumWeight);
		}
	}

	/**
	 * Same normalisation, but with a trial exponent; the weightIndex field is left unchanged,
	 * which lets trainWeightIndex try candidates.
	 */
	private void updateFingerWeight(double weightIndex){
		double sumWeight = 0;
		for(Map.Entry<Long, RFinger> entry : fingerMap.entrySet()){
			RFinger finger = entry.getValue();
			double weight = Math.pow(finger.countRssiMap(), weightIndex);
			finger.setWeight(weight);
			sumWeight += weight;
		}

		for(Map.Entry<Long, RFinger> entry:fingerMap.entrySet()){
			entry.getValue().setWeight(entry.getValue().getWeight()/sumWeight);
		}
	}

	/**
	 * 从指纹矩阵中获得指纹Map形式
	 * 注：从rssi均值拿数据
	 * @param grid 提供指纹的栅格
	 * @param eci
	 * @return
	 */
	public Map<Long,Double> getFingerMap(Grid grid,long eci){
		// Reads the fingerprint the grid stores under eci, not this object. For each ECI it
		// returns the prior-weighted mean, e.g. means -80 and -90 with priors 0.7 and 0.3 give
		// -83.
		if(grid == null){
			throw new NullPointerException("提取指纹的栅格为null！");
		}
		Map<Long,Double> fingerMap = new HashMap<Long,Double>();

		RFingerprint fingerprint = (RFingerprint) grid.getFingerprintMap().get(eci);
		if(fingerprint == null){
			return fingerMap;
		}

		for(Entry<Long,RFinger> entry : fingerprint.getFingerMap().entrySet()){
			List<Double> rssiList = entry.getValue().getMeanList();
			List<Double> priorList = entry.getValue().getPriorList();
			int size = rssiList.size();

			double rssi = 0;
			for(int i=0; i<size; i++){
				// Assumes priorList is at least as long as meanList for each block.
				rssi += rssiList.get(i) * priorList.get(i);
			}
			fingerMap.put(entry.getKey(), rssi);
		}
		return fingerMap;
	}

    /**
     * 获取指纹序列特征 -- 所有eci的rssi均值与先验概率的加权和
     * 注：从rssi均值拿数据
     * @return
     */
    public Map<Long, Double> getRssiFeature() {
        // Same prior-weighted mean per ECI as getFingerMap(Grid, long), computed on this
        // fingerprint's own blocks.
        Map<Long, Double> featureMap = new HashMap<Long, Double>();

        for (Entry<Long, RFinger> entry : fingerMap.entrySet()) {
            List<Double> rssiList = entry.getValue().getMeanList();
            List<Double> priorList = entry.getValue().getPriorList();
            int size = rssiList.size();

            double rssi = 0;
            for (int i = 0; i < size; i++) {
                rssi += rssiList.get(i) * priorList.get(i);
            }
            featureMap.put(entry.getKey(), rssi);
        }
        return featureMap;
    }

    /**
     * 在当前权重指数两侧各搜索一步，取总对数概率最大的权重指数
     */
    public void trainWeightIndex(List<MrPoint> mrPointList){
    	// With fewer than 10 samples the exponent and the block weights are left as they are.
    	if(mrPointList.size() < 10){
    		return;
    	}
    	
    	double currIndex = weightIndex;
    	double resultIndex = weightIndex;
    	// The baseline is scored with whatever weights the blocks currently hold.
    	double maxLogProp = computeSummaryProb(mrPointList);
    	double trimmedIndex;
    	
    	//左侧扫描
    	for(double index=currIndex - LocParams.FINGERPRINT_WEIGHT_INDEX.getStep(); 
    			index >= currIndex - LocParams.FINGERPRINT_WEIGHT_INDEX.getStep() - 1e-7; 
    			index -= LocParams.FINGERPRINT_WEIGHT_INDEX.getStep()){
    		 // Given the loop bounds, each side runs only once. For example, index 1.0 and step
    		 // 0.1 try trim(0.9) here and trim(1.1) on the right. A candidate must beat the best
    		 // score by more than 1e-7, so ties keep the current exponent.
    		 trimmedIndex = LocParams.FINGERPRINT_WEIGHT_INDEX.trim(index);
    		 apply2Fingers(trimmedIndex);
    		 double sumLogProb = computeSummaryProb(mrPointList);
    		 if(sumLogProb > maxLogProp + 1e-7){
    			 maxLogProp = sumLogProb;
    			 resultIndex = trimmedIndex;
    		 }
    	}
    	
    	//右侧扫描
    	for(double index=currIndex + LocParams.FINGERPRINT_WEIGHT_INDEX.getStep(); 
    			index <= currIndex + LocParams.FINGERPRINT_WEIGHT_INDEX.getStep() + 1e-7; 
    			index += LocParams.FINGERPRINT_WEIGHT_INDEX.getStep()){
    		trimmedIndex = LocParams.FINGERPRINT_WEIGHT_INDEX.trim(index);
   		 	apply2Fingers(trimmedIndex);
   		 	double sumLogProb = computeSummaryProb(mrPointList);
   		 	if(sumLogProb > maxLogProp + 1e-7){
   		 		maxLogProp = sumLogProb;
   		 		resultIndex = trimmedIndex;
   		 	}
    	}
    	
    	weightIndex = resultIndex;
    	// The right-side trial left its own weights on the blocks, so the chosen exponent is
    	// applied again to make the stored weights match weightIndex.
    	apply2Fingers(resultIndex);
    }

    /**
     * Changes the given map in place: each value becomes value^weightIndex, and the values are
     * then divided by their total. Replacing values of existing keys while iterating is not a
     * structural change to the map.
     */
    public void updateFingerWeight(Map<Long, Double> weightMap, double weightIndex){
    	double sumWeight = 0;
    	for(Map.Entry<Long, Double> entry : weightMap.entrySet()){
            double weight = Math.pow(entry.getValue(), weightIndex);
            weightMap.put(entry.getKey(), weight);
            sumWeight += weight;
        }
    	
    	for(Map.Entry<Long, Double> entry : weightMap.entrySet()){
            weightMap.put(entry.getKey(), entry.getValue() / sumWeight);
        }
    }

    public void apply2Fingers(double weightIndex){
    	updateFingerWeight(weightIndex);
    }

    /**
     * Sums getNaiveBayersProb over all samples, each scored with its own RSSI map and serving-cell
     * TA. This sum is the objective in trainWeightIndex.
     */
    public double computeSummaryProb(List<MrPoint> mrPointList){
    	double logProb = 0;
    	for(MrPoint mrPoint : mrPointList){
    		Map<Long, Double> mrRssiMap = mrPoint.getFingerMap();
    		logProb += getNaiveBayersProb(mrRssiMap, mrPoint.getLteScTadv());
    	}
    	return logProb;
    }

    /**
     * Counts, per ECI, how many samples report that cell.
     */
    public Map<Long, Double> createRssiCntMap(List<MrPoint> mrPointList){
    	Map<Long, Double> rssiCntMap = new HashMap<>();
    	for(MrPoint mrPoint : mrPointList){
    		Map<Long, Double> mrRssiMap = mrPoint.getFingerMap();
    		for(Map.Entry<Long, Double> entry : mrRssiMap.entrySet()){
    			long eci = entry.getKey();
    			Double count = rssiCntMap.get(eci);
    			if(count != null){
    				rssiCntMap.put(eci, count + 1);
    			}else{
    				rssiCntMap.put(eci, 1.0);
    			}
    		}
    	}
    	return rssiCntMap;
    }

    /**
     * For ECIs this fingerprint knows, adds the block's RSSI count to the sample count; other ECIs
     * keep the sample count alone. Normalises the same map and returns it.
     */
    public Map<Long, Double> createFingerWeight(Map<Long, Double> rssiCntMap, double weightIndex){
    	for(Map.Entry<Long, Double> entry : rssiCntMap.entrySet()){
    		RFinger finger = fingerMap.get(entry.getKey());
    		if(finger != null){
    			long eci = entry.getKey();
    			double fingerRssiCount = finger.countRssiMap();
    			rssiCntMap.put(eci, fingerRssiCount + rssiCntMap.get(eci));
    		}
    	}
    	updateFingerWeight(rssiCntMap, weightIndex);
    	return rssiCntMap;
    }

    /**
     * 基于对数似然概率Ｐ(Ｓ | ｐｉ)
     * @param mrRssiMap
     * @return MR点属于当前无线特征的对数概率
     */
    public double getLikelihoodProb(Map<Long, Double> mrRssiMap, double mrTa) {
        // -20 is the log10 of the 1e-20 probability floor, used when there is no RSSI to score.
        if (mrRssiMap.isEmpty()) {
            return -20.0;
        }

        if ( !isInTaSpace(mrTa) ) {
            // A TA outside the fingerprint's range costs the floor once per reported cell.
            return -20.0 * mrRssiMap.size();
        }

        double logProb = 0;
        for (Entry<Long, Double> entry : mrRssiMap.entrySet()) {
            double rssi = entry.getValue();
            RFinger finger = fingerMap.get(entry.getKey());
            // Unknown ECIs add nothing here, whereas getNaiveBayersProb charges them -20. This
            // method also adds no density term.
            if (finger != null) {
                double prob = finger.getProb(rssi) * finger.getWeight();
                logProb += prob > 1e-20 ? Math.log10( prob ) : -20.0;
            }
        }
        return logProb;
    }
    
    /**
     * 基于朴素贝叶斯条件概率
     * @param mrRssiMap
     * @return
     */
    public double getNaiveBayersProb(Map<Long, Double> mrRssiMap, double mrTa){
    	if(mrRssiMap.isEmpty()){
    		return -20.0;
    	}
    	
    	if(!isInTaSpace(mrTa)){
    		return -20.0 * mrRssiMap.size();
    	}
    	
    	double logProb = 0;
    	for(Map.Entry<Long, Double> entry : mrRssiMap.entrySet()){
    		double rssi = entry.getValue();
    		RFinger finger = fingerMap.get(entry.getKey());
    		double prob = 0;
    		if(finger != null){
    			List<Double> meanList = finger.getMeanList();
    			List<Double> stdList = finger.getStdList();
    			List<Double> priorList = finger.getPriorList();
    			int size = meanList.size();
    			//步骤一：计算rssi落在(rssi, rssi+1)区间的概率
    			double mean,std;
    			// Mixture probability that the RSSI falls in [rssi, rssi+1), summed over the
    			// Gaussian components with their priors. Example: mixture 0.02 and block weight
    			// 0.5 give 0.01, which contributes log10 -2.
    			for(int i=0; i<size; i++){
    				mean = meanList.get(i);
    				std = stdList.get(i);
    				prob += priorList.get(i) * Gauss.computeIntevalProb(rssi, rssi + 1.0, mean, std);
    			}
    			//步骤二：加权权重
    			prob *= finger.getWeight();
    		}else{
    			// 1e-20 is not above the floor, so an unknown ECI contributes exactly -20.
    			prob = 1e-20;
    		}
    		
    		//步骤三：累加比较
    		logProb += prob > 1e-20 ? Math.log10(prob) : -20.0;
    	}
    	// The density term favours fingerprints trained on more samples. At density 0, as after
    	// init, Math.log10 returns negative infinity and so does the score.
    	logProb += Math.log10(density);
    	return logProb;
    }

    /**
     * 判断MR的Ta是否落在指纹的Ta范围内
     * @param mrTa
     * @return
     */
    public boolean isInTaSpace(double mrTa) {
        boolean isInTaSubArea = true;
        //Ta无效时不做判定
        if(Checker.isLegalTa(mrTa) && Checker.isLegalTa(meanTa)){
            // Tolerance is max(2*stdTa, 1). Example: meanTa 5 and stdTa 0.3 give a tolerance of 1,
            // so TA 6 passes and TA 6.5 fails. An unset stdTa of negative infinity also gives a
            // tolerance of 1.
            if (Math.abs(mrTa - meanTa) > Math.max(stdTa * 2, 1)) {
                isInTaSubArea = false;
            }
        }
        return isInTaSubArea;
    }

    /**
     * 将每个MR采样点转换为RSSI的Map形式
     * @param mrPointList
     * @return
     */
    public Map<Long, ArrayList<Double>> transMrPoint2RssiMap(List<MrPoint> mrPointList){
    	Map<Long, ArrayList<Double>> rssiMap = new HashMap<Long, ArrayList<Double>>();
    	// rssiList is a scratch list: each new ECI receives a clone of it, so no two map entries
    	// share a list.
    	ArrayList<Double> rssiList = new ArrayList<>();
    	for(MrPoint mrPoint : mrPointList){
    	    //第1种情况：map容器为空容器  map.isEmpty()
    		if(rssiMap.isEmpty()){	
    			//主服务小区的ECI与RSRP
    			long eci = mrPoint.getScCell().getEci();
    			double rsrp = mrPoint.getScRsrp();
    			if(Checker.isAssigned(eci) 
    					&& Checker.isAssigned(rsrp)){
    				rssiList.add(rsrp);
    				rssiMap.put(eci, (ArrayList<Double>) rssiList.clone());
    			}

    			//MR点可获得的所有邻区
    			int size = mrPoint.getNcCellList().size();
    			for(int i=0; i<size; i++){
    				eci = mrPoint.getNcCellList().get(i).getEci();
    				// Neighbour ECIs and RSRPs are matched by index, so the two lists must be
    				// parallel. An ECI repeated within one sample gets every value appended.
    				rsrp = mrPoint.getNcRsrpList().get(i);
    				if(Checker.isAssigned(eci) 
    						&& Checker.isAssigned(rsrp)){
    					ArrayList<Double> tempList = rssiMap.get(eci);
    					if(tempList == null){
    						rssiList.clear();
    						rssiList.add(rsrp);
    						rssiMap.put(eci, (ArrayList<Double>) rssiList.clone());
    					}else{
    						tempList.add(rsrp);
    					}
    				}
    			}
    		}else{ //第2种情况: map容器不为空
    		    //主服务小区的ECI与RSRP
    			long eci = mrPoint.getScCell().getEci();
    			double rsrp = mrPoint.getScRsrp();
    			if(Checker.isAssigned(eci) 
    					&& Checker.isAssigned(rsrp)){
    				ArrayList<Double> tempList = rssiMap.get(eci);
    				if(tempList == null){
    					rssiList.clear();
    					rssiList.add(rsrp);
    					rssiMap.put(eci, (ArrayList<Double>) rssiList.clone());
    				}else{
    					tempList.add(rsrp);
    				}
    			}

    			//MR点可获得的所有邻区
    			int size = mrPoint.getNcCellList().size();
    			for(int i=0; i<size; i++){
    				eci = mrPoint.getNcCellList().get(i).getEci();
    				rsrp = mrPoint.getNcRsrpList().get(i);
    				if(Checker.isAssigned(eci) 
    						&& Checker.isAssigned(rsrp)){
    					ArrayList<Double> tempList = rssiMap.get(eci);
    					if(tempList == null){
    						rssiList.clear();
    						rssiList.add(rsrp);
    						rssiMap.put(eci, (ArrayList<Double>) rssiList.clone());
    					}else{
    						tempList.add(rsrp);
    					}
    				}
    			}
    		}
    	}
    	return rssiMap;
    }

    /**
     * 将对象转换为字符串
     * @return
     */
    public String transToStr() {
        // Layout is density;meanTa;stdTa;weightIndex;confidence, followed by '|' and one
        // eci;finger segment per block, each segment separated by '|'. This order differs from
        // toString.
        StringBuilder sb = new StringBuilder();
        sb.append(BaseUtil.figureNum(density, 6) + ";");
        sb.append(BaseUtil.figureNum(meanTa, 6) + ";");
        sb.append(BaseUtil.figureNum(stdTa, 6) + ";");
        sb.append(BaseUtil.figureNum(weightIndex, 6) + ";");
        sb.append(confidence);
        sb.append("|");

        if (!fingerMap.isEmpty()) {
            for (Entry<Long, RFinger> entry : fingerMap.entrySet()) {
                sb.append(entry.getKey() + ";");
                sb.append(entry.getValue().transToStr());
                sb.append("|");
            }
        }
        // This removes the '|' written after the last segment.
        sb.setLength(sb.length() - 1);
        
        return sb.toString();
    }

    public static RFingerprint transToObj(String text){
    	RFingerprint fingerprint = new RFingerprint();

    	// The -1 limit keeps empty fields, so every index read below exists whenever the text came
    	// from transToStr.
    	String[] arr = text.split("\\|", -1);//拆分后的指纹特征数组

    	String fpBasicParam = arr[0];//指纹基本信息
    	String[] fpBasicParamArr = fpBasicParam.split(";" , -1);
    	// Unlike stringTo, a malformed number here throws instead of keeping a default.
    	fingerprint.setDensity(Double.parseDouble(fpBasicParamArr[0]));
    	fingerprint.setMeanTa(Double.parseDouble(fpBasicParamArr[1]));
    	fingerprint.setStdTa(Double.parseDouble(fpBasicParamArr[2]));
    	fingerprint.setWeightIndex(Double.parseDouble(fpBasicParamArr[3]));
    	fingerprint.setConfidence(Confidence.getTypeByName(fpBasicParamArr[4]));

    	if (arr.length > 1){
    		for (int i = 1; i < arr.length; i ++){
    			String fingerStr = arr[i];
    			// The ECI is the text before the first ';'; the whole segment, including the ECI,
    			// is passed to RFinger.transToObj. Block weights are read as stored and are not
    			// recomputed.
    			long eci = Long.parseLong(arr[i].split(";")[0]);
    			RFinger finger = RFinger.transToObj(arr[i]);
    			fingerprint.fingerMap.put(eci, finger);
    		}    		
    	}
    	return fingerprint;
    }

    /**
     * Prints 9.0 after setting density; it exercises only the density setter and getter.
     */
    public static void main(String[] args){
    	RFingerprint fp = new RFingerprint();
		fp.setDensity(9.0);
		System.out.println(fp.getDensity());
    }
}
