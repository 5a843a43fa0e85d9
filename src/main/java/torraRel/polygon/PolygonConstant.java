/*
 * Separators for polygon text: comma between coordinates, semicolon between points.
 */
package torraRel.polygon;

public class PolygonConstant {
	public static String SPLIT_COMMMA = ",";
	public static String SPLIT_SEMICOLON = ";";
}
