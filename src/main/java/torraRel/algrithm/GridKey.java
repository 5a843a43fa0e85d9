/*
 * Identifies a grid cell by integer X, Y, optional Z and a cell size, and serves as a map key
 * because equals and hashCode use all four fields. The coordinate constructors and setCenterXYZ
 * snap a point to its cell corner by dividing by size, truncating and multiplying back, so points
 * in one cell give equal keys. Integer.MIN_VALUE marks a field as unset, and toString and stringTo
 * move a key to and from comma-separated text.
 */
package torraRel.algrithm;

import java.io.Serializable;

import torraRel.bsparam.Checker;
import torraRel.coordinate.CoordinateXYZ;

public class GridKey implements Cloneable, Serializable {

	private static final long serialVersionUID = 7896592683064747266L;

	private int X;
	private int Y;
	private int Z;
	private int size = Integer.MIN_VALUE;

	public int getX() {
		return X;
	}

	public void setX(int x) {
		X = x;
	}

	public int getY() {
		return Y;
	}

	public void setY(int y) {
		Y = y;
	}

	public int getZ() {
		return Z;
	}

	public void setZ(int z) {
		Z = z;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public GridKey(int x, int y) {
		super();
		X = x;
		Y = y;
		Z = Integer.MIN_VALUE;
		size = Integer.MIN_VALUE;
	}

	public GridKey(int x, int y, int z, int size) {
		super();
		X = x;
		Y = y;
		Z = z;
		this.size = size;
	}

	public GridKey(int x, int y, int z) {
		super();
		X = x;
		Y = y;
		Z = z;
		this.size = Integer.MIN_VALUE;
	}

	public GridKey() {
		super();
		X = Integer.MIN_VALUE;
		Y = Integer.MIN_VALUE;
		Z = Integer.MIN_VALUE;
		size = Integer.MIN_VALUE;
	}

	public GridKey(CoordinateXYZ xyz) {
		// size is still Integer.MIN_VALUE here because no other constructor runs first, so this
		// constructor always throws: a key needs a size, as in GridKey(xyz, size).
		if (!Checker.isAssigned(size)) {
			throw new IllegalStateException("GridKey size未赋值!");
		}
		X = (int) (xyz.getX() / size) * size;
		Y = (int) (xyz.getY() / size) * size;
		Z = Integer.MIN_VALUE;
	}

	public GridKey(CoordinateXYZ xyz, int size) {
		super();
		// The cast truncates toward zero, so with size 100 the x values 250 and -150 become 200
		// and -100; Z stays unset, which makes the key two-dimensional.
		X = (int) (xyz.getX() / size) * size;
		Y = (int) (xyz.getY() / size) * size;
		Z = Integer.MIN_VALUE;
		this.size = size;
	}

	public void setCenterXYZ(CoordinateXYZ xyz) {
		if (!Checker.isAssigned(size)) {
			throw new IllegalStateException("GridKey size未赋值!");
		}
		// Needs size already set; X and Y are overwritten in place and Z is cleared, so one key
		// object can be moved from point to point.
		X = (int) (xyz.getX() / size) * size;
		Y = (int) (xyz.getY() / size) * size;
		Z = Integer.MIN_VALUE;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof GridKey))
			return false;

		GridKey key = (GridKey) o;
		// Size takes part in the comparison, so the same corner at two cell sizes gives two
		// different keys.
		if (X == key.X && Y == key.Y && Z == key.Z && size==key.size) {
			return true;
		}
		return false;
	}

	public void init() {
		X = Integer.MIN_VALUE;
		Y = Integer.MIN_VALUE;
		Z = Integer.MIN_VALUE;
		size = Integer.MIN_VALUE;
	}

	@Override
	public int hashCode() {
		int result = X;
		result = 31 * result + Y;
		result = 31 * result + Z;
		result = 31 * result + size;
		return result;
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	public String toString() {
		StringBuilder strParam = new StringBuilder();
		// Fields that Checker.isAssigned rejects are written as empty text, while X, Y and Z
		// always keep their trailing comma, so positions stay lined up for stringTo.
		strParam.append(Checker.isAssigned(X) ? String.valueOf(X) + ',' : ',');
		strParam.append(Checker.isAssigned(Y) ? String.valueOf(Y) + ',' : ',');
		strParam.append(Checker.isAssigned(Z) ? String.valueOf(Z) + ',' : ',');
		strParam.append(Checker.isAssigned(size) ? String.valueOf(size) : "");
		return strParam.toString();
	}

	public GridKey stringTo(String str) {
		if (str == null || "".equals(str)) {
			return null;
		}
		// split drops trailing empty strings, so for "100,200,," only X and Y are parsed, and Z
		// and size keep this object's previous values.
		String[] strs = str.split(",");
		if (strs==null || strs.length==0) {
			return null;
		}
		try {
			if(strs.length>=1) {this.X = !strs[0].equals("") ? Integer.valueOf(strs[0]) : Integer.MIN_VALUE;}
			if(strs.length>=2) {this.Y = !strs[1].equals("") ? Integer.valueOf(strs[1]) : Integer.MIN_VALUE;}
			if(strs.length>=3) {this.Z = !strs[2].equals("") ? Integer.valueOf(strs[2]) : Integer.MIN_VALUE;}
			if(strs.length>=4) {this.size = !strs[3].equals("") ? Integer.valueOf(strs[3]) : Integer.MIN_VALUE;}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}
}
