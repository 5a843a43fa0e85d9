/*
 * Parses and prints a locate type as comma-separated text "TYPE,SCHEMA,V1,V2" and decides from its
 * two confidences whether training is needed. Enum constants are single shared instances, so the
 * schema and confidences set through stringTo or the setters are global. Parsing a line for V1
 * changes what every holder of LocateType.V1 sees, and the order of parsing decides which values
 * remain.
 */
package torraRel.enums;

import torraRel.bsparam.Checker;
import torraRel.mrUtil.BaseUtil;

public enum LocateType {
	
	V1,
	V2,
	;
	
	/**
	 * stringTo stores negative infinity for an empty confidence field.
	 */
	private double v1Confidence = Double.NEGATIVE_INFINITY;
	private double v2Confidence = Double.NEGATIVE_INFINITY;
	private Schema schema;
	
	public double getV1Confidence() {
		return v1Confidence;
	}
	public void setV1Confidence(double confidence) {
		this.v1Confidence = confidence;
	}
	public double getV2Confidence() {
		return v2Confidence;
	}
	public void setV2Confidence(double confidence) {
		this.v2Confidence = confidence;
	}
	public Schema getSchema() {
		return schema;
	}
	public void setSchema(Schema schema) {
		this.schema = schema;
	}


	/**
	 * Returns null for null, empty or unknown type text; the type name is matched case-sensitively
	 * after trimming.
	 */
	public static LocateType stringTo(String str) {
		LocateType locateType = null;
		if(str == null || "".equals(str))
			return locateType;
		// String.split drops trailing empty fields, so "V1,SITE,," has length 2. In that case V1
		// keeps its earlier confidence, while the else branch below resets V2.
		String[] strs = str.split(",");
		if(strs == null || strs.length == 0)
			return locateType;
		try{
			locateType = Enum.valueOf(LocateType.class, strs[0].trim());
		} catch(IllegalArgumentException e) {
			// unknown type name
		}
		if(locateType == null)
			return null;
		// An empty schema field clears the schema to null, but an unknown or blank-after-trim name
		// leaves the earlier schema in place.
		if(strs.length >= 2) 
			try{
				locateType.setSchema((strs[1] == null || "".equals(strs[1])) ? null : Enum.valueOf(Schema.class, strs[1].trim()));
			} catch(IllegalArgumentException e) {
				// unknown schema name, keep the previous schema
			}
		if(strs.length >= 3) 
			locateType.setV1Confidence((strs[2] == null || "".equals(strs[2])) ? Double.NEGATIVE_INFINITY : Double.parseDouble(strs[2]));
		if(strs.length >= 4) 
			locateType.setV2Confidence((strs[3] == null || "".equals(strs[3])) ? Double.NEGATIVE_INFINITY : Double.parseDouble(strs[3]));
		else
			locateType.setV2Confidence(Double.NEGATIVE_INFINITY);
		
		return locateType;
	}
	/**
	 * Returns an empty string for null. Otherwise it writes four comma-separated fields, leaving a
	 * field empty when there is no schema or when Checker.isAssigned is false for that confidence;
	 * confidences are formatted by BaseUtil.figureNum with argument 4.
	 */
	public static String toString(LocateType locateType) {
		StringBuilder strParams = new StringBuilder();
		if(locateType != null) {
			strParams.append(locateType);
			strParams.append(",");
			strParams.append(locateType.getSchema() != null ? locateType.getSchema() : "");
			strParams.append(",");
			strParams.append(Checker.isAssigned(locateType.getV1Confidence()) ? BaseUtil.figureNum(locateType.getV1Confidence(), 4) : "");
			strParams.append(",");
			strParams.append(Checker.isAssigned(locateType.getV2Confidence()) ? BaseUtil.figureNum(locateType.getV2Confidence(), 4) : "");
		}
		return strParams.toString();
	}
	
	/**
	 * Upper-cases the name before matching; a null name throws NullPointerException and no match
	 * returns null.
	 */
	public static LocateType getTypeByName(String name) {

		for (LocateType locateType : LocateType.values()) {
			if (locateType.toString().equals(name.toUpperCase())) {
				return locateType;
			}
		}

		return null;
	}
	
	/**
	 * Training is needed when either confidence is unassigned, or when the other method's
	 * confidence is higher than this type's own. Example: V1 with v1 0.6 and v2 0.8 returns true,
	 * and equal values return false.
	 */
	public static boolean needTrained(LocateType locType) {
		boolean isNeedTrained = false;
		double v1Confidence = locType.getV1Confidence();
		double v2Confidence = locType.getV2Confidence();
		if(!Checker.isAssigned(v1Confidence) || !Checker.isAssigned(v2Confidence))
			return true;
		switch(locType) {
		case V1:
			if(v1Confidence < v2Confidence) 
				isNeedTrained = true;
			break;
			
		case V2:
			if(v1Confidence > v2Confidence) 
				isNeedTrained = true;
			break;
		}
		return isNeedTrained;
	}

}
