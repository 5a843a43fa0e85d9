package torraRel.algrithm;

import java.util.Map;

import torraRel.algrithm.matcher.Matcher;
import torraRel.algrithm.matcher.MatcherFactory;
import torraRel.algrithm.matcher.impl.EMatcher;
import torraRel.coordinate.CoordinateXYZ;
import torraRel.enums.LocateType;
import torraRel.enums.MatchType;
import torraRel.enums.Schema;
import torraRel.mrdata.MrPoint;

public class Locator {
	private LocateType locateType;// 定位模式
	private Map<GridKey, Grid> gridMap;
	private Schema schema = Schema.PATHLOSS_TA;
	private Matcher matcher;// 采用的匹配方法
	private Matcher matcherBack;//后门E定位

	/**
	 * @return the locateType
	 */
	public LocateType getLocateType() {
		return locateType;
	}

	/**
	 * @param locateType the locateType to set
	 */
	public void setLocateType(LocateType locateType) {
		this.locateType = locateType;
	}

	/**
	 * @return the gridMap
	 */
	public Map<GridKey, Grid> getGridMap() {
		return gridMap;
	}

	/**
	 * @param gridMap the gridMap to set
	 */
	public void setGridMap(Map<GridKey, Grid> gridMap) {
		this.gridMap = gridMap;
	}

	/**
	 * @return the schema
	 */
	public Schema getSchema() {
		return schema;
	}

	/**
	 * @param schema the schema to set
	 */
	public void setSchema(Schema schema) {
		this.schema = schema;
	}

	public Locator() {
		super();
	}

	/**
	 * The matcher is built with the default schema PATHLOSS_TA. Calling setSchema later does not
	 * rebuild it.
	 */
	public Locator(LocateType locateType, Map<GridKey, Grid> gridMap, MatchType matchType, double minRsrp) {
		this();
		this.locateType = locateType;
		this.gridMap = gridMap;
		this.matcher = MatcherFactory.createMatcher(this.schema, locateType, gridMap, matchType, minRsrp);
	}

	public void reset() {

	}

	/**
	 * 
	 * @param mrPoint 待定位的测量报告
	 * @param isTest  是否是测试数据
	 * @return 待定位报告坐标
	 */
	public CoordinateXYZ locate(MrPoint mrPoint,boolean isTest) {
		// Falls back to an E matcher only in V1 mode or when there is no grid map. In every other
		// mode a failed match returns null.
		CoordinateXYZ locatedXYZ = matcher.match(mrPoint);		
		// 匹配失败时退回E定位
		if(locatedXYZ==null && (this.locateType==LocateType.V1 || gridMap==null || gridMap.isEmpty())) {
			// The fallback matcher is created lazily on first use and then reused, so later schema
			// changes do not reach it.
			if (this.matcherBack == null) {
				this.matcherBack= new EMatcher(this.schema);
			}
			locatedXYZ=matcherBack.match(mrPoint);
		}
		// For test data the stored position is left alone, so evaluation can compare the result
		// against it. Otherwise the result, which may be null, overwrites it.
		if(!isTest) {
		   mrPoint.setXYZ(locatedXYZ);
		}
		return locatedXYZ;
	}
}
