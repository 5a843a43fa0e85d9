package torraRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import torraRel.bsparam.EarfcnPciUnitedKey;
import torraRel.coordinate.CoordinateLB;
import torraRel.coordinate.CoordinateXYZ;
import torraRel.geometry.Circle;
import torraRel.geometry.Line;
import torraRel.geometry.Point;
import torraRel.geometry.Ring;
import torraRel.geometry.Sector;
import torraRel.geometry.Segment;
import torraRel.propagation.SimpleModel;
import torraRel.propagation.SpmModel;

/** M11 geometry and projection, M12 propagation models, and the neighbour key. */
public class GeometryModelsTest {

	/**
	 * From an origin at (1, 1) the angle runs counter-clockwise from the +x axis over 0–360, so
	 * (2, 0), at offset (1, −1), reads 315 and not −45.
	 */
	@Test
	public void pointDegreeIsPolarInEachQuadrant() {
		Point o = new Point(1, 1);
		assertEquals(0, o.getDegree(new Point(3, 1)), 1e-9);
		assertEquals(45, o.getDegree(new Point(2, 2)), 1e-9);
		assertEquals(135, o.getDegree(new Point(0, 2)), 1e-9);
		assertEquals(225, o.getDegree(new Point(0, 0)), 1e-9);
		assertEquals(315, o.getDegree(new Point(2, 0)), 1e-9);
		// as an azimuth: north is 0, east 90
		assertEquals(90, new CoordinateXYZ(0, 0).getDegree(new CoordinateXYZ(5, 0)), 1e-9);
		// An empty candidate list yields null, not an exception.
		assertNull(o.getNearestPoint(new ArrayList<Point>()));
	}

	@Test
	public void planeShapesIntersectAndFindNearestPoints() {
		// This is a circle of radius 5 cut by the horizontal line y = 3, which gives x = ±4 by the
		// 3-4-5 triangle.
		List<Point> cut = new Circle(new Point(0, 0), 5).intersect(new Line(new Point(0, 3), 0));
		assertEquals(2, cut.size());
		assertEquals(4, Math.abs(cut.get(0).getX()), 1e-6);
		assertEquals(3, cut.get(1).getY(), 1e-6);
		// a crossing and a tangent at x = 0, and a steep line far from y = 0
		List<Point> atZero = new Circle(new Point(1, 0), 1).intersect(new Line(0, 1, 0));
		assertEquals(0, Math.min(atZero.get(0).getX(), atZero.get(1).getX()), 1e-9);
		assertEquals(0, new Circle(new Point(0, 1), 1).intersect(new Line(0, 1, 0)).get(0).getX(), 1e-9);
		// Every point found must satisfy x = 0.00005·y; near y = 3400 that is x ≈ 0.17, so
		// precision is checked far from y = 0.
		for (Point steep : new Circle(new Point(0, 3400), 1).intersect(new Line(1, -0.00005, 0))) {
			assertEquals(0.00005 * steep.getY(), steep.getX(), 1e-3);
		}
		assertTrue(new Segment(new Point(10, 10), new Point(100, 100)).isIntersect(new Segment(new Point(10, 100), new Point(100, 10))));
		assertFalse(new Segment(new Point(0, 0), new Point(10, 0)).isIntersect(new Segment(new Point(0, 5), new Point(10, 5))));

		Ring ring = new Ring(new Point(0, 0), 10, 20);
		assertTrue(ring.isInner(new Point(0, 15)));
		// (0, 3) lies in the ring's hole, so the nearest point is on the inner circle, 10 from the
		// centre.
		Point near = ring.getNearestPoint(new Point(0, 3));
		assertEquals(10, near.getDistance(new Point(0, 0)), 1e-6);

		Sector sector = new Sector();
		sector.setPoint(new Point(-200, -100));
		sector.setNearRadius(50);
		sector.setFarRadius(70);
		sector.setStartDegree(180);
		sector.setEndDegree(270);
		// (-225, -125) is about 35 from the apex, which is inside the near radius 50, at 225°. The
		// nearest point is therefore on the near arc at the same angle.
		Point p = sector.getNearestPoint(new Point(-225, -125));
		assertEquals(50, p.getDistance(sector.getPoint()), 1e-6);
		assertEquals(225, sector.getPoint().getDegree(p), 1e-6);
		// the line to the sector crosses the start edge's backward extension: not a candidate
		Sector quadrant = new Sector();
		quadrant.setPoint(new Point(0, 0));
		quadrant.setNearRadius(50);
		quadrant.setFarRadius(70);
		quadrant.setStartDegree(0);
		quadrant.setEndDegree(90);
		assertTrue(quadrant.getPoint().getDegree(quadrant.getNearestPoint(new Point(-100, -16.57))) <= 90);
	}

	@Test
	public void projectionRoundTrips() {
		CoordinateLB lb = new CoordinateLB(106.51, 26.63);
		double l0 = CoordinateLB.getL0(106.51);
		CoordinateXYZ xy = lb.toXY(l0);
		// One degree of latitude is roughly 110.7 km, so 26.63° gives about 2,948,000 m of
		// northing; 5 km of slack covers the projection's scale.
		assertEquals(26.63 * 110700, xy.getY(), 5000);
		CoordinateLB back = xy.toLB(l0);
		assertEquals(106.51, back.getLongtitude(), 1e-6);
		assertEquals(26.63, back.getLatitude(), 1e-6);
	}

	@Test
	public void propagationModelsInvertTheirPathLoss() {
		SimpleModel simple = new SimpleModel(0.026, -3.3);
		assertEquals(1371.5, simple.computeDistance(132.2), 0.1);
		// computeLb must invert computeDistance to within 1e-9, not just approximately.
		assertEquals(132.2, simple.computeLb(simple.computeDistance(132.2)), 1e-9);
		SpmModel spm = new SpmModel();
		double lb = spm.computeLb(800, 30);
		assertEquals(800, spm.computeDistance(lb, 30), 1e-6);
		assertTrue(spm.computeLb(1600, 30) > lb);
		// with a K5 * Hm term
		SpmModel withHm = new SpmModel(23.5, 44.9, 5.83, -6.55, 2.0, 0, 1.5, 3.0);
		double loss = withHm.computeLb(800, 30);
		assertEquals(800, withHm.computeDistance(loss, 30), 1e-6);
		// A loss computed with a clutter offset of 3.0 must give back exactly 3.0.
		assertEquals(3.0, withHm.calibrateClutterOffset(800, 30, loss), 1e-9);
	}

	@Test
	public void earfcnPciKeyFindsEntriesWithAReusedKey() {
		Map<EarfcnPciUnitedKey, Long> eciMap = new HashMap<EarfcnPciUnitedKey, Long>();
		EarfcnPciUnitedKey key = new EarfcnPciUnitedKey();
		key.setEarfcn(1825);
		key.setPci(100);
		// A clone is stored because the key is changed after put. Storing the same instance would
		// alter a stored key's hash and strand its entry.
		eciMap.put((EarfcnPciUnitedKey) key.clone(), 1L);
		key.setPci(101);
		eciMap.put((EarfcnPciUnitedKey) key.clone(), 2L);
		key.setPci(100);
		// The lookup works by value, through earfcn and pci, and not by identity.
		assertEquals(Long.valueOf(1), eciMap.get(key));
		key.setEarfcn(100);
		assertNull(eciMap.get(key));
	}
}
