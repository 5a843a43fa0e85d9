/*
 * Enumerates location schemas built from a site or pathloss base plus optional TA, AOA and azimuth
 * parts. Predicates test whether a schema has a part, and the downgrade functions map a schema to
 * the one without that part. The predicates return false for null. Apart from downgrade2PATHLOSS,
 * each downgrade returns any schema it does not handle, null included, unchanged, so downgrades
 * can be chained.
 */
package torraRel.enums;

public enum Schema {
	
	SITE(0),
	SITE_TA(1),
	SITE_AZIMUTH(2),
	SITE_AOA(3),
	SITE_AZIMUTH_TA(4),
	SITE_TA_AOA(5),
	/**
	 * Grades are not unique: SITE_TA_AOA, PATHLOSS and PATHLOSS_AOA all have 5, so grade alone
	 * cannot tell them apart or order them strictly.
	 */
	PATHLOSS(5),
	PATHLOSS_AOA(5),
	PATHLOSS_TA(6),
	PATHLOSS_TA_AOA(7),
	
	;
	
	private int grade;
	private Schema(int grade) {
		this.grade = grade;
	}
	public int getGrade() {
		return grade;
	}
	
	public static boolean containPATHLOSS(Schema schema) {
		if(schema == PATHLOSS_TA_AOA || schema == PATHLOSS_TA 
				|| schema == PATHLOSS_AOA || schema == PATHLOSS)
			return true;
		return false;
	}
	public static boolean containTAAOA(Schema schema) {
		if(schema == PATHLOSS_TA_AOA || schema == SITE_TA_AOA)
			return true;
		return false;
	}
	public static boolean containTA(Schema schema) {
		if(schema == SITE_TA_AOA || schema == PATHLOSS_TA_AOA 
				|| schema == PATHLOSS_TA || schema == SITE_AZIMUTH_TA 
				|| schema == SITE_TA)
			return true;
		return false;
	}
	public static boolean containAOA(Schema schema) {
		if(schema == PATHLOSS_TA_AOA || schema == PATHLOSS_AOA || schema == SITE_TA_AOA || schema == SITE_AOA)
			return true;
		return false;
	}
	
	/**
	 * Dropping AOA from a site schema adds azimuth: SITE_TA_AOA becomes SITE_AZIMUTH_TA and
	 * SITE_AOA becomes SITE_AZIMUTH.
	 */
	public static Schema downgradeAOA(Schema schema) {
		Schema downgradedSchema;
		if(schema == PATHLOSS_TA_AOA)
			downgradedSchema = PATHLOSS_TA;
		else if(schema == PATHLOSS_AOA)
			downgradedSchema = PATHLOSS;
		else if(schema == SITE_TA_AOA)
			downgradedSchema = SITE_AZIMUTH_TA;
		else if(schema == SITE_AOA)
			downgradedSchema = SITE_AZIMUTH;
		else
			downgradedSchema = schema;
		return downgradedSchema;
	}
	
	public static Schema downgradeTA(Schema schema) {
		Schema downgradedSchema;
		if(schema == PATHLOSS_TA_AOA)
			downgradedSchema = PATHLOSS_AOA;
		else if(schema == PATHLOSS_TA)
			downgradedSchema = PATHLOSS;
		else if(schema == SITE_TA_AOA)
			downgradedSchema = SITE_AOA;
		else if(schema == SITE_AZIMUTH_TA)
			downgradedSchema = SITE_AZIMUTH;
		else if(schema == SITE_TA)
			downgradedSchema = SITE;
		else
			downgradedSchema = schema;
		return downgradedSchema;
	}
	
	/**
	 * PATHLOSS_TA and PATHLOSS map to azimuth site schemas, while the AOA variants map to site
	 * schemas without azimuth.
	 */
	public static Schema downgradePATHLOSS(Schema schema) {
		Schema downgradedSchema;
		if(schema == PATHLOSS_TA_AOA)
			downgradedSchema = SITE_TA_AOA;
		else if(schema == PATHLOSS_TA)
			downgradedSchema = SITE_AZIMUTH_TA;
		else if(schema == PATHLOSS_AOA)
			downgradedSchema = SITE_AOA;
		else if(schema == PATHLOSS)
			downgradedSchema = SITE_AZIMUTH;
		else
			downgradedSchema = schema;
		return downgradedSchema;
	}
	
	/**
	 * Only the two azimuth schemas change; SITE_AZIMUTH_TA becomes SITE_TA and SITE_AZIMUTH
	 * becomes SITE.
	 */
	public static Schema downgradeAZIMUTH(Schema schema) {
		Schema downgradedSchema;
		if(schema == SITE_AZIMUTH_TA)
			downgradedSchema = SITE_TA;
		else if(schema == SITE_AZIMUTH)
			downgradedSchema = SITE;
		else
			downgradedSchema = schema;
		return downgradedSchema;
	}
	
	/**
	 * Every input, including null and all site schemas, yields PATHLOSS.
	 */
	public static Schema downgrade2PATHLOSS(Schema schema) {
		Schema downgradedSchema;
		if(schema == PATHLOSS_TA_AOA)
			downgradedSchema = PATHLOSS;
		else if(schema == PATHLOSS_TA)
			downgradedSchema = PATHLOSS;
		else if(schema == PATHLOSS_AOA)
			downgradedSchema = PATHLOSS;
		else if(schema == PATHLOSS)
			downgradedSchema = PATHLOSS;
		else
			downgradedSchema = PATHLOSS;
		return downgradedSchema;
	}
	
	/**
	 * The name is upper-cased before matching; null throws NullPointerException and unknown names
	 * give null.
	 */
	public static Schema getTypeByName(String name) {

		for (Schema schemaType : Schema.values()) {
			if (schemaType.toString().equals(name.toUpperCase())) {
				return schemaType;
			}
		}

		return null;
	}

}
