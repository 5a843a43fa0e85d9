/*
 * Keeps a radio fingerprint for one location: a table of RSSI values and their weighted counts,
 * plus a model of one or more Gaussian components (parallel mean, std and prior lists) fitted to
 * that table. New RSSI readings are turned into a count map, merged into the table with the aging
 * coefficient, and the model is rebuilt through either Gauss or GMM. The merged-in batch is kept
 * in trainRssiMap so it can later be unmerged again. trainAgingCoef uses this to re-merge that
 * batch with neighbouring coefficients and keep whichever coefficient best scores a reference
 * batch. The fingerprint can be written to and read from comma-based (toString/stringTo) and
 * semicolon-based (transToStr/transToObj) strings.
 */
package torraRel.algrithm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import torraRel.bsparam.Checker;
import torraRel.intelligence.FingerParams;
import torraRel.intelligence.LocParams;
import torraRel.mrUtil.BaseUtil;
import torraRel.statistcs.GMM;
import torraRel.statistcs.Gauss;

import org.apache.commons.lang.StringUtils;

public class RFinger implements Cloneable{
	/**
	 * Component i of the model is meanList[i], stdList[i] and priorList[i]; getProb reads all
	 * three by the size of meanList.
	 */
	private ArrayList<Double> meanList = new ArrayList<Double>();//均值
	/**
	 * Holds the standard deviations produced by the model builders (square root of the variance,
	 * then normalised), not raw variances.
	 */
	private ArrayList<Double> stdList = new ArrayList<Double>();//方差
	private ArrayList<Double> priorList = new ArrayList<Double>();
	/**
	 * Key is an RSSI value, value is its aged count; after merging the counts are usually
	 * fractional.
	 */
	private HashMap<Double, Double> rssiMap = new HashMap<Double, Double>();
	/**
	 * The last batch merged into rssiMap, kept so deleteTrainFromRssiMap can take it back out.
	 */
	private HashMap<Double,Double> trainRssiMap = new HashMap<Double, Double>();
	private double weight = Double.NEGATIVE_INFINITY;//权重，-∞为不可用状态
	/**
	 * Multiplies old counts on every merge; init does not reset it.
	 */
	private double agingCoef = LocParams.FINGER_AGINGCOEF.getDefaultValue();

	public void setMeanList(ArrayList<Double> meanList) {
		this.meanList = meanList;
	}

	public ArrayList<Double> getMeanList() {
		return this.meanList;
	}

	public void setStdList(ArrayList<Double> stdList) {
		this.stdList = stdList;
	}

	public ArrayList<Double> getStdList() {
		return this.stdList;
	}

	public void setPriorList(ArrayList<Double> priorList) {
		this.priorList = priorList;
	}

	public List<Double> getPriorList() {
		return this.priorList;
	}

	public void setRssiMap(HashMap<Double, Double> rssiMap) {
		this.rssiMap = rssiMap;
	}

	public HashMap<Double, Double> getRssiMap() {
		return this.rssiMap;
	}

	public void setTrainRssiMap(HashMap<Double, Double> trainRssiMap) {
		this.trainRssiMap =trainRssiMap;

	}

	public HashMap<Double, Double> getTrainRssiMap() {
		return this.trainRssiMap;
	}

	public void setWeight(double weight) {
		this.weight=weight;
	}

	public double getWeight() {
		return this.weight;
	}
	
	public void setAgingCoef(double agingCoef) {
		this.agingCoef = agingCoef;
	}
	
	public double getAgingCoef() {
		return this.agingCoef;
	}
	
	private Gauss gauss; // 高斯模型
	private GMM gmm; // 高斯混合模型
	// 目前该参数在内存中保存无意义
	private FingerParams gmmParams = new FingerParams();

	public void setGMMParams(FingerParams gmmParams) {
		this.gmmParams = gmmParams; 
	}

	public FingerParams getGMMParams() {
		return this.gmmParams;
	}
	/**
	 * The given list objects are stored as they are, so later changes made by the caller show up
	 * in this fingerprint.
	 */
	public RFinger(ArrayList<Double> meanList,
			ArrayList<Double> stdList){
		this();
		this.meanList=meanList;
		this.stdList=stdList;
	}
	
	public RFinger(ArrayList<Double> meanList,
			ArrayList<Double> stdList,double weight){
		this(meanList,stdList);
		this.weight=weight;
	}
	
	/**
	 * Each constructor goes through here, so gauss and gmm are always created before any modelling
	 * call.
	 */
	public RFinger(){
		gauss=new Gauss();
		gmm=new GMM();
	}

	/**
	 * Brings the fingerprint back to empty: lists and maps cleared (or created if null) and weight
	 * back to negative infinity; agingCoef keeps its value.
	 */
	public void init() {
		if(meanList == null)
			meanList = new ArrayList<Double>();
		else 
			meanList.clear();
		if(stdList == null)
			stdList = new ArrayList<Double>();
		else
			stdList.clear();
		if(priorList == null)
			priorList = new ArrayList<Double>();
		else
			priorList.clear();
		if(rssiMap == null)
			rssiMap = new HashMap<Double, Double>();
		else
			rssiMap.clear();
		if(trainRssiMap == null)
			trainRssiMap = new HashMap<Double, Double>();
		else
			trainRssiMap.clear();
		weight = Double.NEGATIVE_INFINITY;
	}

	/**
	 * Clears only the model components, leaving both RSSI maps untouched; the model builders call
	 * it before adding new components.
	 */
	public void initModel() {
		if(meanList == null)
			meanList = new ArrayList<Double>();
		else 
			meanList.clear();
		if(stdList == null)
			stdList = new ArrayList<Double>();
		else
			stdList.clear();
		if(priorList == null)
			priorList = new ArrayList<Double>();
		else
			priorList.clear();

	}

	public double countRssiMap() {
		double mrNumber = 0;
         for(Entry<Double, Double> entry: rssiMap.entrySet()){
        	 mrNumber+= entry.getValue();
         }
		return mrNumber;
	}
	
	/**
	 * Each value is truncated with intValue before summing, so counts of 2.7 and 1.6 give 3, not
	 * 4.3.
	 */
	public double countRssiMap(Map<Double,Double> rssiMap) {
		int mrNumber = 0;
         for(Entry<Double, Double> entry: rssiMap.entrySet()){
        	 mrNumber+= entry.getValue().intValue();
         }
		return mrNumber;
	}
	
	public double countTrainRssiMap() {
		double mrNumber = 0;
         for(Entry<Double, Double> entry: trainRssiMap.entrySet()){
        	 mrNumber+= entry.getValue();
         }
		return mrNumber;
	}

	/**
	 * The lists and maps get their own copies (Double values are immutable), but gauss, gmm and
	 * gmmParams are shared between the copy and the original.
	 */
	public Object clone() {
		RFinger o = null;
		try {
			o = (RFinger) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		o.meanList = (ArrayList<Double>) this.meanList.clone();
		o.stdList = (ArrayList<Double>) this.stdList.clone();
		o.priorList = (ArrayList<Double>) this.priorList.clone();
		o.rssiMap = (HashMap<Double, Double>) this.rssiMap.clone();
		o.trainRssiMap = (HashMap<Double,Double>) this.trainRssiMap.clone();
		return o;
	}
	
	/**
	 * Writes seven comma-separated fields: weight, agingCoef, means, stds, priors, rssiMap and
	 * trainRssiMap; list items are joined with '#' and map entries as key:value.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(Checker.isAssigned(weight) ? weight : "");sb.append(",");
		//用，来分割属性
		sb.append(Checker.isAssigned(agingCoef) ? agingCoef : "");sb.append(",");
		//meanList存储的形式为mean1#mean2#mean3...，用#分割meanList
		if(!meanList.isEmpty()) { 
			for(int i=0;i<meanList.size();i++){
				sb.append(meanList.get(i));
				if(i<meanList.size()-1) sb.append("#");
			}
		}
		sb.append(",");
		//stdList存储的形式为std1#std2#std3...，用#分割stdList
		if(!stdList.isEmpty()) {
			for(int i=0;i<stdList.size();i++){
				sb.append(stdList.get(i));
				if(i<stdList.size()-1) sb.append("#");
			}
		}
		sb.append(",");
		//priorList形式类似meanList
		if(!priorList.isEmpty()) { // 将priorList存入
			for(int i=0;i<priorList.size();i++){
				sb.append(priorList.get(i));
				if(i<priorList.size()-1) sb.append("#");
			}
		}
		sb.append(",");
		//rssiMap存储形式rssi1:freq1#rssi2:freq2...
		if(!rssiMap.isEmpty()) { // 将rssiMap存入
			int i=0;
			for(Entry<Double, Double> rssiEnty : rssiMap.entrySet()){
				sb.append(rssiEnty.getKey() == null ? "" : rssiEnty.getKey());
				sb.append(":");
				sb.append(rssiEnty.getValue() == null ? "" : rssiEnty.getValue());
				if(i<rssiMap.size()-1) {
					sb.append("#");
				}
				i++;
			}
		}
		sb.append(",");
		//trainRssiMap形式类似rssiMap
		if(!trainRssiMap.isEmpty()) { // 将trainRssiMap存入
			int i=0;
			for(Entry<Double, Double> rssiEnty : trainRssiMap.entrySet()){
				sb.append(rssiEnty.getKey() == null ? "" : rssiEnty.getKey());
				sb.append(":");
				sb.append(rssiEnty.getValue() == null ? "" : rssiEnty.getValue());
				if(i<trainRssiMap.size()-1) sb.append("#");
				i++;
			}
		}
		return sb.toString();
	}
	
	/**
	 * Reads the seven-field format written by toString into this object, replacing any earlier
	 * content.
	 */
	public RFinger stringTo(String str) { 
		// Clearing first means fields that are absent or fail to parse stay empty, and weight
		// stays at negative infinity.
		init();
		if(str==null || "".equals(str.trim()))
			return this;
		// A string with fewer than seven fields fills only the leading ones; each unparseable item
		// is skipped silently.
		String[] strs = str.split(",");
		if(strs==null || strs.length==0) 
			return this;
		if(strs.length>=1){
			String str0 = strs[0];
			if(str0!=null && ! "".equals(str0)){ 
				try {
					weight = Double.parseDouble(str0); 
				} catch (Exception e) {
				}
			}
		} 
		if(strs.length>=2){
			String str1 = strs[1];
			if(str1!=null && ! "".equals(str1)){ 
				try {
					agingCoef = Double.parseDouble(str1); 
				} catch (Exception e) {
				}
			}
		} 
		if(strs.length>=3){
			String str2 = strs[2];
			String[] strs2 = str2.split("#");
			if(strs2!=null && strs2.length>0) {
				for (String str2x : strs2) {
					try {
						meanList.add(Double.valueOf(str2x));
					} catch (Exception e) {}
				}
			}
		}
		if(strs.length>=4){
			String str3 = strs[3];
			String[] strs3 = str3.split("#");
			if(strs3!=null && strs3.length>0) {
				for (String str3x : strs3) {
					try {
						stdList.add(Double.valueOf(str3x));
					} catch (Exception e) {}
				}
			}
		}
		if(strs.length>=5){
			String str4 = strs[4];
			String[] strs4 = str4.split("#");
			if(strs4!=null && strs4.length>0) {
				for (String str4x : strs4) {
					try {
						priorList.add(Double.valueOf(str4x));
					} catch (Exception e) {}
				}
			}
		}
		// Entries without a ':' part are dropped; for "-80.0:3.0" the map gets -80.0 -> 3.0.
		if(strs.length>=6){
			String str5 = strs[5];
			String[] strs5 = str5.split("#");
			if(strs5!=null && strs5.length>0) {
				for (String str5x : strs5) {
					try {
						if(str5x!=null){
							String[] str5xs = str5x.split(":");
							if(str5xs!=null && str5xs.length>=2)
								rssiMap.put(Double.parseDouble(str5xs[0]), Double.parseDouble(str5xs[1]));
						}
					} catch (Exception e) {}
				}
			}
		}
		if(strs.length>=7){
			String str6 = strs[6];
			String[] strs6 = str6.split("#");
			if(strs6!=null && strs6.length>0) {
				for (String str6x : strs6) {
					try {
						if(str6x!=null){
							String[] str6xs = str6x.split(":");
							if(str6xs!=null && str6xs.length>=2)
								trainRssiMap.put(Double.parseDouble(str6xs[0]), Double.parseDouble(str6xs[1]));
						}
					} catch (Exception e) {}
				}
			}
		}
		return this;
	}
	
	/**
	 * 用带训练数据新的一个finger pattern向量选择老化因子
	 * @param rssiList
	 */
	public void train(List<Double> rssiList) {
		// Needs an existing table to age against; an empty batch changes nothing.
		if(this.rssiMap.isEmpty() || rssiList.isEmpty())
			return ;
		// 将原始输入信号强度列表转换成信号强度字典
		Map<Double, Double> rssiMap = createRssiMap(rssiList);
		// 计算老化因子
		trainAgingCoef(rssiMap);
		// Runs after trainAgingCoef, so the new batch is scored against the previous training
		// batch here and then becomes the batch the next call re-merges.
		updateTrainRssiMap(rssiMap);
		return ;
	}
	
	/**
	 * 用新的一个finger pattern向量建模（含老化及合并）
	 * @param rssiList
	 */
	public void update(List<Double> rssiList) {
		// 将原始输入信号强度列表转换成信号强度字典
		Map<Double, Double> rssiMap = createRssiMap(rssiList);
		// 老化并合并信号强度字典
		combineRssiMap((HashMap<Double, Double>) rssiMap);
		// 更新模型
		updateModel();
		// 清洗
		clean();
		// By this point trainRssiMap refers to the count map built for this call, because
		// combineRssiMap stored it, and entries whose count rounds to zero have been removed.
		return ;
	}
	
	/**
	 * 更新模型
	 */
	public void updateModel() {
		// 判断是要用高斯模型还是要用高斯混合模型(使用时此处可作一个参数)
		if(FingerParams.guassCheck(rssiMap)) {
			// 用高斯建模
			gaussModelize();
		} else {
			// 用高斯混合建模
			gmmModelize();
		}
		return ;
	}
	
	/**
	 * 由原始信号强度列表生成信号强度字典
	 * @param rssiList 信号强度列表
	 * @return Map
	 */
	public HashMap<Double, Double> createRssiMap(List<Double> rssiList) {
		// Counts each distinct reading: [-80, -80, -75] gives {-80: 2.0, -75: 1.0}; a null list
		// gives an empty map.
		HashMap<Double, Double> rssiMap = new HashMap<Double, Double>() ;
		if(rssiList == null)
			return rssiMap;
		for(double rssi: rssiList) {
			if(rssiMap.get(rssi) == null) {
				rssiMap.put(rssi, 1.0) ;
			} else {
				rssiMap.put(rssi, rssiMap.get(rssi) + 1) ;
			}
		}
		return rssiMap;
	}
	
	/**
	 * 按照老化系数合并原信号强度字典及训练信号强度字典
	 * @param rssiMap 训练信号强度字典
	 */
	public void combineRssiMap(HashMap<Double, Double> rssiMap) {
		//遍历训练数据老化合并原模型
		for(Map.Entry<Double, Double> entry : rssiMap.entrySet()) {
			// Example with agingCoef 0.9: old {-80: 10, -75: 4} merged with {-80: 2, -70: 1} gives
			// -80 -> 0.9*10+2 = 11 and -70 -> 1 in this first loop.
			Double rssi = entry.getKey();
			//原模型中恰好有对应信号，按老化系数进行合并
			Double count = this.rssiMap.get(rssi);
			if(count == null) {
				this.rssiMap.put(rssi, entry.getValue());
			} else {
				// The old count is aged before the new count is added, so new readings enter at
				// full weight.
				this.rssiMap.put(rssi, agingCoef*count+entry.getValue());
			}
		}
		
		//遍历老模型，对训练数据中没有的信号进行老化
		for(Map.Entry<Double, Double> entry : this.rssiMap.entrySet()) {
			// Only changes values of existing keys, so the map keeps its structure while it is
			// iterated.
			Double rssi = entry.getKey();
			//原模型中的信号未出现在训练数据中，则按老化系数老化
			Double count = rssiMap.get(rssi);
			// Keys from the new batch are skipped so they are not aged twice; in the example -75
			// becomes 0.9*4 = 3.6.
			if(count == null) {
				this.rssiMap.put(rssi, agingCoef*entry.getValue());
			}
		}
		//把训练数据存到trainRssiMap里
		this.trainRssiMap = rssiMap;
	}
	
	/**
	 * 更新训练RSSI字典
	 * @param rssiMap
	 */
	public void updateTrainRssiMap(Map<Double, Double> rssiMap) {
		//将train数据的rssi数据存入trainRssiMap中等待删除操作
		this.trainRssiMap.clear();
		// Copies the entries, so later changes to the argument do not reach trainRssiMap.
		for(Entry<Double, Double> entry:rssiMap.entrySet()){
			trainRssiMap.put(entry.getKey(), entry.getValue());
			
		}
		
	}
	
	/**
	 * 清洗RSSI字典<br/>
	 * 把0频率的信号强度从rssiMap中删除
	 */
	public void clean() {
		// Keys are gathered first and removed afterwards, because removing during the entry loop
		// would break the iteration.
		List<Double> rssiList = new ArrayList<Double>();
		for(Map.Entry<Double, Double> entry : rssiMap.entrySet()) {
			// Counts below 0.5 round to 0 and are dropped; 0.5 and above stay.
			int count = (int)Math.round(entry.getValue());  //四舍五入
			if(count == 0) {
				rssiList.add(entry.getKey());
			}
		}
		// 删除
		for(double rssi: rssiList) {
			rssiMap.remove(rssi) ;
		}
		
	}
	
	/**
	 * Undoes combineRssiMap for the stored batch, expecting every key in trainRssiMap to be
	 * present in rssiMap.
	 */
	public void deleteTrainFromRssiMap(){
		for(Entry<Double, Double> entry:trainRssiMap.entrySet()){
			Double rssi = entry.getKey();
			Double count = rssiMap.get(rssi);
			// Continuing the merge example: (11-2)/0.9 = 10 and (1-1)/0.9 = 0, so -70 stays in the
			// map with count 0 until clean runs.
			double renew=(count-entry.getValue())/agingCoef;
			rssiMap.put(rssi, renew>=0?renew:0);//合理性判断
		}
		// Keys not in the batch were only aged, so dividing by agingCoef gives back the old count:
		// 3.6/0.9 = 4.
		for(Entry<Double, Double> entry:rssiMap.entrySet()){
			Double rssi = entry.getKey();
			Double count = trainRssiMap.get(rssi);
			//如果训练数据中没有对应rssi信息
			if(count == null){
				//扩大影响系数
				rssiMap.put(rssi, entry.getValue()/agingCoef);
			}
		}

	}

	/**
	 * 高斯混合分布建模
	 */
	public void gmmModelize() {	
		// 先将rssiMap格式稍加修改成迭代程序需要的格式
		List<List<Double>> rssiLists = transfer2RssiLists(rssiMap) ;
		
		//重新构造gmm对象时初始化数据
		gmm.init();
		// 分布，迭代求出建模系数
		gmm.GMMCluster(rssiLists);
		// 将高斯模型初始化(记得初始化)
		initModel();
		// 将输出的MeanList、VarianceList、PriorList导入到finger模型中
		importGmmModel();
		// Runs in the order gmm.init, GMMCluster, initModel, importGmmModel, so the components
		// from the previous fit are discarded before the new ones are added.
		return ;
	}
	
	/**
	 * 根据RSSI字典与频率变换成迭代过程需要的列表
	 * @param rssiMap
	 * @return
	 */
	private List<List<Double>> transfer2RssiLists(Map<Double, Double> rssiMap) {
		// Expands counts into one single-value list per sample: {-80: 2.6} rounds to 3 and yields
		// [-80], [-80], [-80]; counts below 0.5 add nothing.
		List<List<Double>> rssiLists = new ArrayList<List<Double>>() ;
		ArrayList<Double> rssiList = new ArrayList<Double>();
		for(Entry<Double, Double> entry: rssiMap.entrySet()) {
			double rssi = entry.getKey();
			int count= (int) Math.round(entry.getValue());
			while (count>0) {
				rssiList.clear();
				rssiList.add(rssi);
				// The working list is reused, so each added element has to be a copy.
				rssiLists.add((ArrayList<Double>) rssiList.clone());
				count--;
			}
		}
		return rssiLists ;
	}
	
	/**
	 * 根据GMM模型结果,将各子指纹(mean,std,prior)信息输入到finger模型中.
	 */
	private void importGmmModel() {
		// 接收传递过来的mean,prior,std
		int size = gmm.getMeanLists().size() ;
		// Each GMM component fills one slot in all three lists, keeping them the same length.
		for(int i = 0; i < size; i++) {
			double mean = gmm.getMeanLists().get(i).get(0);
			meanList.add(mean);
			double prior = gmm.getPriorList().get(i);
			priorList.add(prior);
			// Only the first dimension of each component is used; its variance is turned into a
			// standard deviation and then normalised with FingerParams.normalizeVariance against
			// rssiMap.
			double std = Math.sqrt(gmm.getVarianceLists().get(i).get(0));
			// 方差归一化
			std = FingerParams.normalizeVariance(std, rssiMap) ;
			stdList.add(std);
		}
		return ;
	}
	
	/**
	 * 高斯分布建模
	 */
	public void gaussModelize() {
		// 创建高斯模型
		gauss.create(rssiMap);
		// 将高斯模型初始化
		initModel();
		// 接收传递过来的mean,std
		double mean = gauss.getMean();
		// The single Gaussian becomes one component with prior 1.0.
		meanList.add(mean);
		// The Gaussian's std is normalised the same way as the GMM components.
		double std = FingerParams.normalizeVariance(gauss.getStd(), rssiMap) ;
		stdList.add(std);
		priorList.add(1.0);
		return ;
	}
	
	/**
	 * 计算RSSI中与此RPF的似然概率的统计概率
	 * @param rssiList 射频指纹
	 * @return double 概率
	 */
	public double computeSummaryProb(List<Double> rssiList) {
		// Scores a raw reading list by first grouping it into counts, then summing count times
		// log10 of each value's probability.
		Map<Double, Double> rssiMap = createRssiMap(rssiList) ;
		// 计算当前概率
		double logProb = 0.0;
		for(Map.Entry<Double, Double> entry: rssiMap.entrySet()) {
			double rssi = entry.getKey();
			double count = entry.getValue();
			double prob = getProb(rssi);
			// The floor stops a zero probability from giving negative infinity; prob 0.01 with
			// count 3 adds -6, while prob 0 with count 3 adds -60.
			logProb += ((prob > 1.0E-20D) ? Math.log10(prob) : -20.0D) * count ; //概率过小时对数值取-20
		}
		return logProb;
	}
	
	/**
	 * 计算RSSI频数与此RPF的似然概率的统计概率
	 * @param rssiMap 信号强度字典
	 * @return double 
	 */
	public double computeSummaryProb(Map<Double, Double> rssiMap) {
		
		// 计算当前概率
		double logProb = 0.0;
		// Same scoring as the list version, but the map's counts are used directly, fractional
		// ones included.
		for(Map.Entry<Double, Double> entry: rssiMap.entrySet()) {
			double rssi = entry.getKey();
			double count = entry.getValue();
			double prob = getProb(rssi);
			logProb += ((prob > 1.0E-20D) ? Math.log10(prob) : -20.0D) * count ; //概率过小时对数值取-20
		}
		return logProb;
	}
	
	/**
	 * 计算当前RSSI与此RPF的似然概率
	 * @param rssi 信号强度
	 * @return double 
	 */
	public double getProb(double rssi) {
		// Mixture probability: the sum over components of prior times the Gaussian mass between
		// rssi and rssi+1; with no components it is 0.
		double prob = 0;
		int size = meanList.size();
		for(int i = 0; i < size; i++) {
			double mean = meanList.get(i);
			double std = stdList.get(i);
			// 计算当前概率
			prob += this.priorList.get(i) * Gauss.computeIntevalProb(rssi, rssi + 1, mean, std) ;
		}
		return prob ;
	}
	/**
	 * 训练老化因子
	 * @param refRssiMap
	 */
	public void trainAgingCoef(Map<Double, Double> refRssiMap) {
		// Needs both an earlier training batch to re-merge and a reference batch to score against.
		if(this.trainRssiMap.isEmpty() || refRssiMap.isEmpty())
			return ;
		// 当前向量数目小于1、当前信号种类少于3或训练向量数目小于3，则不改老化因子
		if(this.countRssiMap() < 1 || this.rssiMap.size() < 3 || this.countRssiMap(refRssiMap) < 3) {
			// Skips tuning when the table holds less than one count, fewer than three distinct
			// RSSI values, or when the reference has fewer than three counts after truncation.
			return ;
		}
		// Removes the earlier batch so rssiMap is back in its pre-merge state; each candidate
		// below re-merges from here.
		deleteTrainFromRssiMap();
		// 这里采用试点法
		double currValue = this.agingCoef;
		double retValue = this.agingCoef;
		// The baseline score uses the model lists as they stand, since the unmerge does not
		// rebuild them.
		double maxValue = this.computeSummaryProb(refRssiMap);
		// 向下寻找
		for(double value = currValue - LocParams.FINGER_AGINGCOEF.getStep(); 
				value >= currValue - LocParams.FINGER_AGINGCOEF.getStep() - 1.0E-7 ;
				value -= LocParams.FINGER_AGINGCOEF.getStep()) {
			// With a positive step each search loop runs once, so exactly one value below and one
			// above the current coefficient are tried, each passed through trim.
			this.agingCoef = LocParams.FINGER_AGINGCOEF.trim(value);
			// 创建模型
			updateFinger(trainRssiMap);
			// 计算概率
			double sumLogProb = this.computeSummaryProb(refRssiMap);
			// A candidate must beat the best score by more than 1e-7, so ties keep the current
			// coefficient.
			if(sumLogProb > maxValue + 1E-7) {
				maxValue = sumLogProb ;
				retValue = this.agingCoef;
			}
			// Undoing the candidate merge restores rssiMap before the next try and before the
			// final merge.
			deleteTrainFromRssiMap();
		}
		// 向上寻找
		for(double value = currValue + LocParams.FINGER_AGINGCOEF.getStep(); 
				value <= currValue + LocParams.FINGER_AGINGCOEF.getStep() + 1.0E-7 ;
				value += LocParams.FINGER_AGINGCOEF.getStep()) {
			// Mirror of the downward search: one candidate at the current coefficient plus one
			// step.
			this.agingCoef = LocParams.FINGER_AGINGCOEF.trim(value);
			// 创建模型
			updateFinger(trainRssiMap);
			// 计算概率
			double sumLogProb = this.computeSummaryProb(refRssiMap);
			if(sumLogProb > maxValue + 1E-7) {
				maxValue = sumLogProb ;
				retValue = this.agingCoef;
			}
			deleteTrainFromRssiMap();
		}
		
		// Re-merges the batch with the chosen coefficient and rebuilds the model, so the
		// fingerprint always ends merged and modelled.
		this.agingCoef = retValue;
		updateFinger(trainRssiMap);
		return ;
	}

	/**
	 * 用带训练数据更新finger pattern向量
	 */
	private void updateFinger(HashMap<Double, Double> rssiMap) {
		// 老化并合并原Pattern，得到合并后的Signal
		combineRssiMap(rssiMap);
		// When called from trainAgingCoef, combineRssiMap also sets trainRssiMap to this same map,
		// so the batch stays available for the next unmerge.
		updateModel();
		return ;
	}
	
	/**
	 * 转换成String
	 * @return
	 */
	public String transToStr(){
		// Writes seven ';'-separated fields in the order weight, agingCoef, means, stds, priors,
		// rssiMap, trainRssiMap; model numbers go through BaseUtil.figureNum with 4, and list
		// items and map entries are joined with ','.
		StringBuilder sb = new StringBuilder();
		sb.append(BaseUtil.figureNum(weight,4)+ ";");
		sb.append(BaseUtil.figureNum(agingCoef,4)+ ";");
		if(!meanList.isEmpty()) {
			for (Double mean : meanList) {
				sb.append(BaseUtil.figureNum(mean,4) + ",");
			}
			// Drops the trailing comma left by the loop.
			sb.setLength(sb.length()-1);//设置有效字符的长度
		}
		sb.append(";");
		if(!stdList.isEmpty()) {
			for (Double variance : stdList) {
				sb.append(BaseUtil.figureNum(variance,4) + ",");
			}
			sb.setLength(sb.length()-1);//设置有效字符的长度
		}
		sb.append(";");
		if(!priorList.isEmpty()) {
			for (Double prior : priorList) {
				sb.append(BaseUtil.figureNum(prior,4) + ",");
			}
			sb.setLength(sb.length()-1);//设置有效字符的长度
		}
		sb.append(";");
		if(!rssiMap.isEmpty()) {
			for(Entry<Double, Double> entry : rssiMap.entrySet()) {
				sb.append(entry.getKey());
				sb.append(":");
				sb.append(entry.getValue());
				sb.append(",");
			}
			//长度减一，去掉多余逗号
			sb.setLength(sb.length()-1);
		}
		sb.append(";");
		if(!trainRssiMap.isEmpty()) {
			for(Entry<Double, Double> entry : trainRssiMap.entrySet()) {
				sb.append(entry.getKey());
				sb.append(":");
				// Training counts are written truncated to whole numbers.
				sb.append(entry.getValue().intValue());
				sb.append(",");
			}
			//长度减一，去掉多余逗号
			sb.setLength(sb.length()-1);
		} else if(!rssiMap.isEmpty()) {
			// With no training batch, the last field repeats rssiMap.
			for(Entry<Double, Double> entry : rssiMap.entrySet()) {
				sb.append(entry.getKey());
				sb.append(":");
				sb.append(entry.getValue());
				sb.append(",");
			}
			//长度减一，去掉多余逗号
			sb.setLength(sb.length()-1);
		}
		return sb.toString();
	}
	/**
	 * 转换成对象
	 * @param str
	 * @return
	 */
	public static RFinger transToObj(String str){
		// Reads weight from arr[1] through trainRssiMap from arr[7] and never reads arr[0], so the
		// string must have at least eight ';'-separated fields.
		RFinger finger = new RFinger();
		// The -1 limit keeps trailing empty fields, so empty lists at the end still occupy their
		// slots.
		String[] arr = str.split(";",-1);
		if(!StringUtils.isEmpty(arr[1]))
			finger.setWeight(Double.parseDouble(arr[1]));
		if(!StringUtils.isEmpty(arr[2]))
			finger.setAgingCoef(Double.parseDouble(arr[2]));
		if(!StringUtils.isEmpty(arr[3])) {
			String[] meanArr = arr[3].split(",");
			for (String mean : meanArr) {
				finger.meanList.add(Double.parseDouble(mean));
			}
		}
		if(!StringUtils.isEmpty(arr[4])) {
			String[] varianceArr = arr[4].split(",");
			for (String variance : varianceArr) {
				finger.stdList.add(Double.parseDouble(variance));
			}
		}
		if(!StringUtils.isEmpty(arr[5])) {
			String[] priorArr = arr[5].split(",");
			for (String prior : priorArr) {
				finger.priorList.add(Double.parseDouble(prior));
			}
		}
		if(!StringUtils.isEmpty(arr[6])) {
			String rssiMapArr[] = arr[6].split(",");
			for (String rssiStr : rssiMapArr) {
				String[] rssiArr = rssiStr.split(":");
				// Unlike stringTo, a malformed number or an entry without ':' throws instead of
				// being skipped.
				finger.rssiMap.put(Double.parseDouble(rssiArr[0]), Double.parseDouble(rssiArr[1]));
			}
		}
		if(!StringUtils.isEmpty(arr[7])) {
			String[] trainRssiMapArr = arr[7].split(",");
			for (String trainRssiStr : trainRssiMapArr) {
				String[] trainRssiArr = trainRssiStr.split(":");
				finger.trainRssiMap.put(Double.parseDouble(trainRssiArr[0]), Double.parseDouble(trainRssiArr[1]));
			}
		}
		return finger;
	}
	
	public static void main(String[] args) {
		// Sample run: a table of 1300 counts over three RSSI values and a stored batch at -75, so
		// every guard in trainAgingCoef passes.
		HashMap<Double, Double> rssiMap=new HashMap<Double, Double>();
		rssiMap.put(-75.00, 200.00);
		rssiMap.put(-85.00, 800.00);
		rssiMap.put(-95.00, 300.00);
		RFinger finger = new RFinger();
		finger.setRssiMap(rssiMap);
		HashMap<Double, Double> trainRssiMap=new HashMap<Double, Double>();
		trainRssiMap.put(-75.00, 200.00);
		finger.setTrainRssiMap(trainRssiMap);
		finger.updateModel();
		finger.setWeight(0.8);
		HashMap<Double, Double> refRssiMap=new HashMap<Double,Double>();
		refRssiMap.put(-75.00, 120.00);
		// The reference {-75: 120} scores the two neighbouring coefficients, and the kept
		// coefficient is printed.
		finger.trainAgingCoef(refRssiMap);
		System.out.println(finger.getAgingCoef());

	}

}
