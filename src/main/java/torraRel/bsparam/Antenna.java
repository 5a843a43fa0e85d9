package torraRel.bsparam;

import torraRel.coordinate.CoordinateXYZ;

/**
 * Sector antenna with the 3GPP parabolic pattern (TR 36.814): the gain toward a point is the
 * maximum gain less the horizontal attenuation off the azimuth and the vertical attenuation off
 * the total down-tilt, the sum capped at the front-to-back ratio.
 */
public class Antenna {
	private static final double MAX_GAIN = 15.0; // dBi
	private static final double H_BEAM_WIDTH = 65.0;
	private static final double V_BEAM_WIDTH = 10.0;
	private static final double FRONT_BACK_RATIO = 25.0;
	private static final double SIDE_LOBE_LEVEL = 20.0;

	/**
	 * @param ms MR position
	 * @param cell cell position
	 * @param height antenna height over the MR position, in metres
	 * @param azimuth azimuth, degrees clockwise from north
	 * @param mTilt mechanical down-tilt, degrees
	 * @param eTilt electrical down-tilt, degrees
	 * @return gain in dB
	 */
	public double computeGain(CoordinateXYZ ms, CoordinateXYZ cell, Double height, Double azimuth, Double mTilt,
			Double eTilt) {
		double offAzimuth = cell.getDegree(ms) - azimuth;
		// Wraps the offset into [-180, 180): 350 gives -10 and -200 gives 160.
		offAzimuth = ((offAzimuth % 360.0) + 540.0) % 360.0 - 180.0;
		// 12 * (offset / 65)^2 is 3 dB at 32.5 degrees, half the beam width.
		double horizontal = Math.min(12.0 * Math.pow(offAzimuth / H_BEAM_WIDTH, 2), FRONT_BACK_RATIO);

		// Angle below the antenna's horizon; equal height and distance give 45 degrees.
		double elevation = Math.toDegrees(Math.atan2(height, cell.getDistance(ms)));
		double vertical = Math.min(12.0 * Math.pow((elevation - mTilt - eTilt) / V_BEAM_WIDTH, 2), SIDE_LOBE_LEVEL);

		// The 25 dB cap means the gain never falls below 15 - 25 = -10 dBi.
		return MAX_GAIN - Math.min(horizontal + vertical, FRONT_BACK_RATIO);
	}
}
