/*
 * Grid cell sizes for two region kinds, CITY 10 and COUNTRY 20, via getGridSize(); the two static
 * lookups ignore their coordinate or grid-key argument and always return 10.0.
 */
package torraRel.geography;

import torraRel.algrithm.GridKey;
import torraRel.coordinate.CoordinateXYZ;

public enum RegionType {
	CITY(10),
	COUNTRY(20);
	private double gridSize=10;
	public double getGridSize() {
		return gridSize;
	}
	RegionType(double gridSize){
		this.gridSize=gridSize;
	}
	public static double getGridSize(CoordinateXYZ xYZ) {
		return 10.0;
	}
	public static double getGridSize(GridKey gridKey) {
		return 10.0;
	}
}
