/*
 * Tests whether a point lies inside a polygon by toggling a flag for each edge crossed by a
 * horizontal ray toward smaller X; an odd count means inside.
 */
package torraRel.polygon;

import java.util.List;

import torraRel.geometry.Point;

public class PolygonJudge {

	/**
	 * determines if the point is in the polygon
	 */
	public static boolean pointInPolygon(Point point, List<Point> polygon) {
		// j starts at the last vertex so the closing edge from the last vertex to the first is
		// also tested.
		int j = polygon.size() - 1;
		boolean oddNodes = false;
		for (int i = 0; i < polygon.size(); i++) {
			Point detailPointI = polygon.get(i);
			Point detailPointJ = polygon.get(j);
			if (detailPointI.getY() < point.getY() && detailPointJ.getY() >= point.getY()
					|| detailPointJ.getY() < point.getY() && detailPointI.getY() >= point.getY()) {
				// The straddle test guarantees the two Y values differ, so this division is never
				// by zero. E.g. for square (0,0),(2,0),(2,2),(0,2) and point (1,1), only the left
				// edge crosses, at x=0 < 1, giving one toggle and true.
				if (detailPointI.getX() + (point.getY() - detailPointI.getY()) / (detailPointJ.getY() - detailPointI.getY())
						* (detailPointJ.getX() - detailPointI.getX()) < point.getX()) {
					oddNodes = !oddNodes;
				}
			}
			j = i;
		}
		return oddNodes;
	}
}
