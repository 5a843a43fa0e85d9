/*
 * Tunable location parameters, each with a default value, an allowed range and a step size; trim
 * clamps any value into that range.
 */
package torraRel.intelligence;

public enum LocParams {
	FINGERPRINT_WEIGHT_INDEX(1.7,0.6,2.2,0.05),
	FINGERPRINT_DENSITY_INDEX(1,0.5,1.5,0.05),
	FINGER_AGINGCOEF(0.99,0.8,0.99,0.01);
	
	private double defaultValue,floor,ceiling,step;
	
	
	public double getDefaultValue() {
		return defaultValue;
	}

	public double getFloor() {
		return floor;
	}

	public double getCeiling() {
		return ceiling;
	}

	public double getStep() {
		return step;
	}

	
	LocParams(double defaultValue,double floor,double ceiling,double step)
	{
		this.defaultValue = defaultValue;
		this.floor = floor;
		this.ceiling = ceiling;
		this.step = step;
	}
	
	public double trim(double param)
	{
		// A value at or beyond a bound snaps to it, so main prints 0.6 for 0.5 against the floor
		// of 0.6.
		return param<=floor?floor:param>=ceiling?ceiling:param; 
	}
	
	public static void main(String[] args) {
		System.out.println(FINGERPRINT_WEIGHT_INDEX.trim(0.5));
	}
}
