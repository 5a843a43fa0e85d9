/*
 * Turns a TA index and an AOA step count into a ring sector around a cell coordinate.
 * createLattice, createLatticeByTa and createLatticeByAoa fill the shared radius and angle fields:
 * generateRadius handles the TA bands and generateDegree the 0.5-degree AOA steps. createSector
 * then copies those fields and the origin into a Sector, so a create call must come first. Static
 * helpers convert raw TA readings and azimuths into TA or AOA values.
 */
package torraRel.algrithm;

import torraRel.bsparam.Checker;
import torraRel.coordinate.CoordinateXYZ;
import torraRel.geometry.Angle;
import torraRel.geometry.Point;
import torraRel.geometry.Sector;

public class Lattice {

	private CoordinateXYZ originXYZ;
	private CoordinateXYZ centerXYZ;
	
	public void setCenterXYZ(CoordinateXYZ centerXYZ) {
		this.centerXYZ = centerXYZ;
	}

	public CoordinateXYZ getCenterXYZ() {
		return centerXYZ;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}

	public double getRadius() {
		return radius;
	}

	public void setdegree(double degree) {
		this.degree = degree;
	}

	public double getDegree() {
		return degree;
	}

	public double getNearRadius() {
		return nearRadius;
	}

	public double getFarRadius() {
		return farRadius;
	}

	public double getStartDegree() {
		return startDegree;
	}

	public double getEndDegree() {
		return endDegree;
	}

	public void setOriginXYZ(CoordinateXYZ originXYZ) {
		this.originXYZ = originXYZ;
	}

	public CoordinateXYZ getOriginXYZ() {
		return originXYZ;
	}

	private double radius = Double.NEGATIVE_INFINITY;// 中径
	private double nearRadius = Double.NEGATIVE_INFINITY;// 近端
	private double farRadius = Double.NEGATIVE_INFINITY;// 远端
	private double degree = Double.NEGATIVE_INFINITY;// 中点角度
	private double startDegree = Double.NEGATIVE_INFINITY;// 起始角度
	private double endDegree = Double.NEGATIVE_INFINITY;// 结束角度

	/**
	 * TAUNIT is the width of one TA step in the distance units of every radius formula below;
	 * AOAUNIT is the degrees per AOA step, so one step is a 0.5-degree wedge.
	 */
	private static final double TAUNIT = 78.12;
	private static final double AOAUNIT = 0.5;

	public Lattice() {
		super();
	}

	public void initLattice() {
		radius = Double.NEGATIVE_INFINITY;
		nearRadius = Double.NEGATIVE_INFINITY;
		farRadius = Double.NEGATIVE_INFINITY;
		degree = Double.NEGATIVE_INFINITY;
		startDegree = Double.NEGATIVE_INFINITY;
		endDegree = Double.NEGATIVE_INFINITY;
		// originXYZ holds the very object passed to a create method, so this zeroes the caller's
		// coordinate rather than dropping the reference; centerXYZ is left as it is.
		if (originXYZ != null) {
			originXYZ.setX(0);
			originXYZ.setY(0);
		}
	}

	/**
	 * Maps a raw reading to the same 0..44 scale as estimateTaByDistance: steps of 16 below 192,
	 * 32 below 1024, 256 below 2048, 1024 below 4096, and 44 beyond. For example, 300 gives 12 +
	 * floor(108 / 32) = 15, and readings below about zero return negative infinity.
	 */
	public static double standizeTa(double rawTadv) {
		double ta = Double.NEGATIVE_INFINITY;
		if (rawTadv > -0.001 && rawTadv < 191.999) {
			ta = Math.floor(rawTadv / 16F);
		} else if (rawTadv >= 191.999 && rawTadv < 1023.999) {
			ta = 12F + Math.floor((rawTadv - 192F) / 32F);
		} else if (rawTadv >= 1023.999 && rawTadv < 2047.999) {
			ta = 38F + Math.floor((rawTadv - 1024F) / 256F);
		} else if (rawTadv >= 2047.999 && rawTadv < 4095.999) {
			ta = 42F + Math.floor((rawTadv - 2048F) / 1024F);
		} else if (rawTadv >= 4095.999) {
			ta = 44F;
		}
		return ta;
	}

	/**
	 * 计算真实值 修正北极正向
	 * 
	 * @param azimuth
	 * @param aoa
	 * @return
	 */
	public static double calibrateAoa2North(CoordinateXYZ xYZ, double aoa, double azimuth) {
		if (xYZ == null) {
			throw new NullPointerException("输入Lattice的coordinateXYZ为Null！");
		}
		double aoaByNorth = -1;
		// && binds before ||, so the shift is computed when aoa is assigned or when azimuth is
		// non-negative; otherwise -1 is returned.
		if ((xYZ != null && Checker.isAssigned(aoa) || azimuth >= 0)) {
			double plrAzimuth = CoordinateXYZ.toPolar(azimuth);
			double unit = AOAUNIT;
			double degree = aoa * unit;
			// Adding 360 before % keeps the result in [0, 360) for shifts down to -360 degrees.
			// With a polar azimuth of 90, the AOA comes back unchanged; with 180, an AOA of 20 (10
			// degrees) becomes 200 (100 degrees).
			double plrDegree = ((degree + (plrAzimuth - 90.0)) + 360) % 360;
			aoaByNorth = plrDegree / unit;
		}
		return aoaByNorth;
	}

	/**
	 * 根据方位角计算AOA
	 * 
	 * @param azimuth
	 * @return
	 */
	public static double estimateAoaByAzimuth(CoordinateXYZ xYZ, double azimuth) {
		if (xYZ == null) {
			throw new NullPointerException("输入Lattice的coordinateXYZ为Null！");
		}
		if (azimuth < 0) {
			throw new IllegalStateException("输入Lattice的azimuth为负值!");
		}
		double plrDegree = CoordinateXYZ.toPolar(azimuth);// 转换为极坐标角度
		double degreeByNorth = Angle.plus(plrDegree, -90);
		double aoa = degreeByNorth / AOAUNIT;
		return aoa;
	}

	/**
	 * Inverse of generateRadius: the TA index whose ring holds the distance. The bands are 1 unit
	 * wide below 12 units, 2 up to 64, 16 up to 128 and 64 up to 256 units; e.g. 2000 m (25.6
	 * units) gives index 18, the ring from 24 to 26 units.
	 */
	public double estimateTaByDistance(double distance) {
		if (distance < 0) {
			throw new IllegalStateException("输入Lattice的Distance为负值!");
		}
		double units = distance / TAUNIT;
		double ta = Double.NEGATIVE_INFINITY;
		if (units < 12) {
			ta = Math.floor(units);
		} else if (units < 64) {
			ta = 12 + Math.floor((units - 12) / 2);
		} else if (units < 128) {
			ta = 38 + Math.floor((units - 64) / 16);
		} else if (units < 256) {
			ta = 42 + Math.floor((units - 128) / 64);
		} else {
			ta = 44;
		}
		return ta;
	}

	/**
	 * 根据方位角计算AOA
	 * 
	 * @param azimuth
	 * @return
	 */
	public double estimateAoaByAzimuth(double azimuth) {
		if (azimuth < 0) {
			throw new IllegalStateException("输入Lattice的azimuth为负值!");
		}
		double plrDegree = CoordinateXYZ.toPolar(azimuth);// 转换为极坐标角度
		double degreeByNorth = Angle.plus(plrDegree, -90);
		double aoa = degreeByNorth / AOAUNIT;
		return aoa;
	}

	/**
	 * 根据地理位置、ta和aoa创建扇格
	 * 
	 * @param cellXYZ
	 * @param ta
	 * @param aoa
	 */
	public void createLattice(CoordinateXYZ cellXYZ, double ta, double aoa) {
		if (cellXYZ == null) {
			throw new NullPointerException("输入Lattice的coordinateXYZ为Null！");
		}
		if (aoa < 0) {
			throw new IllegalStateException("输入Lattice的aoa为负值!");
		}
		if (ta < 0) {
			throw new IllegalStateException("输入Lattice的ta为负值!");
		}

		originXYZ = cellXYZ;
		generateRadius(ta);
		generateDegree(aoa);
		// The center lies on the mid radius along the mid angle, with angles measured from the +X
		// axis toward +Y as cos and sin imply; an existing centerXYZ object is updated in place
		// rather than replaced.
		double X = cellXYZ.getX() + radius * Math.cos(Math.toRadians(degree));
		double Y = cellXYZ.getY() + radius * Math.sin(Math.toRadians(degree));
		if (centerXYZ == null) {
			centerXYZ = new CoordinateXYZ();
		}
		centerXYZ.setX(X);
		centerXYZ.setY(Y);
	}

	public void createLatticeByTa(CoordinateXYZ cellXYZ, double ta) {
		originXYZ = cellXYZ;
		generateRadius(ta);
		// A TA-only lattice is a full ring: the angles span 0 to 360, and the mid angle and center
		// are cleared. ta is not range-checked here, so a negative value leaves the radii at
		// negative infinity.
		startDegree = 0;
		degree = Double.NEGATIVE_INFINITY;
		endDegree = 360;
		centerXYZ = null;
	}

	/**
	 * 通过ta找到扇格的半径
	 * 
	 * @param ta
	 */
	private void generateRadius(double ta) {
		// Band edges match estimateTaByDistance. ta 0..11 gives rings one TAUNIT wide; 12..37
		// gives rings two wide from 12 + 2(ta - 12) units; 38..41 gives sixteen from 64 + 16(ta -
		// 38); 42..43 gives sixty-four from 128 + 64(ta - 42); above 43 gives the fixed ring
		// 256..320 units. For example, ta 15 gives near 1406.16, mid 1484.28 and far 1562.4 (18,
		// 19 and 20 units).
		if (ta >= 0 && ta <= 11) {
			nearRadius = ta * TAUNIT;
			radius = nearRadius + TAUNIT / 2;
			farRadius = nearRadius + TAUNIT;
		} else if (ta > 11 && ta <= 37) {
			nearRadius = (192 + (ta - 12) * 32) / 16F * TAUNIT;
			radius = nearRadius + TAUNIT;
			farRadius = nearRadius + 2 * TAUNIT;
		} else if (ta > 37 && ta <= 41) {
			nearRadius = (1024 + (ta - 38) * 256) / 16F * TAUNIT;
			radius = nearRadius + 8 * TAUNIT;
			farRadius = nearRadius + 16 * TAUNIT;
		} else if (ta > 41 && ta <= 43) {
			nearRadius = (2048 + (ta - 42) * 1024) / 16F * TAUNIT;
			radius = nearRadius + 32 * TAUNIT;
			farRadius = nearRadius + 64 * TAUNIT;
		} else if (ta > 43) {
			nearRadius = (256 * TAUNIT);
			radius = nearRadius + 32 * TAUNIT;
			farRadius = nearRadius + 64 * TAUNIT;
		} else {
			radius = Double.NEGATIVE_INFINITY;
			nearRadius = Double.NEGATIVE_INFINITY;
			farRadius = Double.NEGATIVE_INFINITY;
		}
	}

	private static double generateNearRadius(double ta) {
		double nearRadius = 0;// 近端
		if (ta >= 0 && ta <= 11) {
			nearRadius = ta * TAUNIT;
		} else if (ta > 11 && ta <= 37) {
			nearRadius = (192 + (ta - 12) * 32) / 16F * TAUNIT;
		} else if (ta > 37 && ta <= 41) {
			nearRadius = (1024 + (ta - 38) * 256) / 16F * TAUNIT;
		} else if (ta > 41 && ta <= 43) {
			nearRadius = (2048 + (ta - 42) * 1024) / 16F * TAUNIT;
		} else if (ta > 43) {
			nearRadius = (256 * TAUNIT);
		} else {
			nearRadius = Double.NEGATIVE_INFINITY;
		}
		return nearRadius;
	}

	private static double generateFarRadius(double ta) {
		double farRadius = 0;// 远端
		if (ta >= 0 && ta <= 11) {
			farRadius = (ta * TAUNIT + TAUNIT);
		} else if (ta > 11 && ta <= 37) {
			farRadius = (192 + (ta - 12) * 32) / 16F * TAUNIT + 2 * TAUNIT;
		} else if (ta > 37 && ta <= 41) {
			farRadius = (1024 + (ta - 38) * 256) / 16F * TAUNIT + 16 * TAUNIT;
		} else if (ta > 41 && ta <= 43) {
			farRadius = (2048 + (ta - 42) * 1024) / 16F * TAUNIT + 64 * TAUNIT;
		} else if (ta > 43) {
			// Equals 320 * TAUNIT, the same far edge generateRadius uses above 43.
			farRadius = 24998.4;
		} else {
			farRadius = Double.NEGATIVE_INFINITY;
		}
		return farRadius;
	}

	/**
	 * 根据aoa创建扇格
	 * 
	 * @param xYZ
	 * @param aoa
	 */
	public void createLatticeByAoa(CoordinateXYZ xYZ, double aoa) {
		if (aoa < 0) {
			throw new IllegalStateException("输入Lattice的aoa为负值!");
		}

		// An AOA-only lattice is an unbounded wedge: near 0, far Double.MAX_VALUE, no mid radius
		// and no center.
		originXYZ = xYZ;
		generateDegree(aoa);
		radius = Double.NEGATIVE_INFINITY;
		nearRadius = 0;
		farRadius = Double.MAX_VALUE;
		centerXYZ = null;
	}

	/**
	 * 根据AOA找到扇格的角度：
	 * 
	 * @param aoa
	 */
	private void generateDegree(double aoa) {
		// AOA 0 maps to 90 degrees, the +Y axis, and each step turns 0.5 degrees; the wedge runs
		// from start to start + 0.5 with its middle at +0.25. At the wrap, end can be smaller than
		// start: AOA 539 gives start 359.5 and end 0.
		startDegree = ((aoa * AOAUNIT + 90) + 360F) % 360F; // 基站朝向为正北
		degree = (startDegree + 0.25 + 360) % 360F;
		endDegree = (startDegree + 0.5F + 360) % 360F;
	}

	/**
	 * Dereferences originXYZ, so a create method must have run; the mid radius, mid angle and
	 * center are not passed on.
	 */
	public Sector createSector() {
		Sector sect = new Sector();
		sect.setPoint(new Point(originXYZ.getX(), originXYZ.getY()));
		sect.setNearRadius(nearRadius);
		sect.setFarRadius(farRadius);
		sect.setStartDegree(startDegree);
		sect.setEndDegree(endDegree);
		return sect;
	}

	public static void main(String[] args) {
		Lattice lattice = new Lattice();
		CoordinateXYZ coord = new CoordinateXYZ(0D, 0D);
		// Prints near 156.24 and far about 234.36 (TA 2 is the third one-unit ring), then start 80
		// and end 80.5 degrees, since 700 * 0.5 + 90 + 360 = 800 wraps to 80.
		lattice.createLattice(coord, 2F, 700F);
		System.out.println(lattice.getNearRadius() + "," + lattice.getFarRadius() + "," + lattice.getStartDegree() + "," + lattice.getEndDegree());
	}
}
