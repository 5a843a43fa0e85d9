/*
 * Lists the matching methods, each with a minimum distance value, and finds one by upper-cased
 * name. All four have 1e-8, and an unknown name gives null.
 */
package torraRel.enums;

public enum MatchType {
	
	// 原信号距离定位法
	SIGNAL_DISTANCE(0.00000001d),
	
	// 加权信号距离定位法
	WEIGHTED_SIGNAL_DISTANCE(0.00000001d),
	
	// 最大似然法
	MAXIUM_LIKELIHOOD(0.00000001d),
	
	// 朴素贝叶斯
	NAIVE_BAYES(0.00000001d);
	
	private double minDist; // 最小误差
	
	private MatchType(double d) {
		this.minDist = d;
	}
	
	public double getMinDist() {
		return minDist;
	}
	
	public static MatchType getTypeByName(String name) {

		for (MatchType matchType : MatchType.values()) {
			if (matchType.toString().equals(name.toUpperCase())) {
				return matchType;
			}
		}

		return null;
	}
}
