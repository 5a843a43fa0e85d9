package torraRel.bsparam;

import torraRel.coordinate.CoordinateLB;
import torraRel.coordinate.CoordinateXYZ;

/**
 * A named site holding two optional coordinates; clone() copies both when present.
 */
public class Site  implements Cloneable{

	private String name;
	private CoordinateLB coordinateLB;
	private CoordinateXYZ  coordinateXYZ;
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return the coordinate
	 */
	public CoordinateLB getCoordinateLB() {
		return coordinateLB;
	}
	/**
	 * @param coordinate the coordinate to set
	 */
	public void setCoordinateLB(CoordinateLB coordinate) {
		this.coordinateLB = coordinate;
	}
	
	/**
	 * @return the coordinateXYZ
	 */
	public CoordinateXYZ getCoordinateXYZ() {
		return coordinateXYZ;
	}
	/**
	 * @param coordinateXYZ the coordinateXYZ to set
	 */
	public void setCoordinateXYZ(CoordinateXYZ coordinateXYZ) {
		this.coordinateXYZ = coordinateXYZ;
	}
	@Override
	public Object clone() {
		Site o = null;
		try {
			o = (Site) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		// If super.clone() fails, o stays null and this dereference throws NullPointerException;
		// Cloneable is implemented, so that path is not expected.
		if (o.coordinateLB!=null){
			// Deep-copies the coordinates so the clone can be changed without touching this site;
			// the name is shared, which is fine for an immutable String.
			o.coordinateLB = (CoordinateLB) this.coordinateLB.clone();
		}
		if (o.coordinateXYZ!=null){
			o.coordinateXYZ = (CoordinateXYZ) this.coordinateXYZ.clone();
		}
		return o;
	}
	
	
	
}
