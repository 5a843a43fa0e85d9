/*
 * Constants ONE to SEVEN classify a measurement point by how many cells it carries; recognize
 * picks one and stringTo parses a constant name.
 */
package torraRel.intelligence;

import torraRel.mrdata.MrPoint;

public enum MrFingers {

	ONE(1, 1.0), TWO(2, 1.0), THREE(3, 1.0), FOUR(4, 1.0), FIVE(5, 1.0), SIX(6,
			1.0), SEVEN(7, 1.0);

	int number;

	double confidence;

	/**
	 * The confidence lives on the shared enum constant, so a change is seen by every user of that
	 * constant.
	 */
	public void setConfidence(double confidence) {
		this.confidence = confidence;
	}

	MrFingers(int number, double confidence) {
		this.number = number;
		this.confidence = confidence;
	}

	public static MrFingers stringTo(String string) {
		if (string != null)
			try {
				return Enum.valueOf(MrFingers.class, string.trim());
			} catch (IllegalArgumentException e) {
				return null;
			}
		else
			return null;
	}

	public static MrFingers recognize(MrPoint mrPoint) {
		MrFingers fingers = null;
		// The count is the getNcCellList size plus one, so it is at least 1 and the result is
		// never null: three entries give FOUR, and six or more give SEVEN.
		int cells = mrPoint.getNcCellList().size()+1;
		if(cells==1)
			fingers = ONE;
		else if (cells==2)
			fingers = TWO;
		else if (cells==3)
			fingers = THREE;
		else if (cells==4)
			fingers = FOUR;
		else if (cells==5)
			fingers = FIVE;
		else if (cells==6)
			fingers = SIX;
		else if (cells>=7)
			fingers = SEVEN;
		
		return fingers;
	}
}
