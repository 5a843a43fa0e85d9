/*
 * Converts between path loss and distance with a log-linear fit, distance in metres =
 * 1000·10^(pathloss·alpha+beta), and computeLb inverts it. alpha and beta are per-instance state.
 * The calibrate methods solve that formula for one coefficient from a measured distance/pathloss
 * pair and store the result, so later compute calls use the fitted values. The height overloads
 * add a Pythagorean correction.
 */
package torraRel.propagation;

public class SimpleModel extends Model {
	private double alpha;
	private double beta;
	
	// downtown
	public static double dBeta = -3.3;
	// ~fujianting
	public static double fBeta = -3.3;
	
	public void setAlpha(double alpha) {
		this.alpha = alpha;
	}

	public void setBeta(double beta) {
		this.beta = beta;
	}
		
	public SimpleModel() {
		this.alpha = 0.026;
		this.beta = -3.3;
	}
	
	public SimpleModel(double alpha, double beta) {
		this.alpha = alpha;
		this.beta = beta;
	}
		
	public double computeDistance(double pathloss) {
		// PL=(log10(distance/1000) - beta)/alpha : unit m
		double dist = Math.pow(10, pathloss*alpha+beta)*1e3;

		// With the defaults alpha 0.026 and beta -3.3, pathloss 132.2 gives 132.2·0.026 − 3.3 =
		// 0.1372, and 10^0.1372 ≈ 1.372, so about 1372 m.
		return dist;
	}
	
	public double computeDistance(double pathloss, double height) {
		double dist = Math.pow(10, pathloss*alpha+beta)*1e3;
		// Treats the model distance as the slant range and returns the horizontal leg; a height
		// larger than that range yields NaN.
		return Math.sqrt(dist*dist-height*height);
	}
	
	public double calibrateAlpha(double distance, double pathloss) {
		// pathloss=(log10(distance/1000) - beta)/alpha
		// alpha = (log10(distance/1000)-beta)/pathloss
		return alpha = (Math.log10(distance/1e3)-beta)/pathloss;
	}
	
	public void calibrate(double distance, double pathloss) {
		// pathloss=(log10(distance/1000) - beta)/alpha
		// alpha = (log10(distance/1000)-beta)/pathloss
		alpha = (Math.log10(distance/1e3) - beta)/pathloss; // distance=1000*10^(pathloss*alpha+beta);
		double c = 0.01;
		// alpha was solved with the current beta, so the next line leaves beta unchanged unless
		// the 0.01 floor applied. Only then does beta shift, so the measured point still fits
		// exactly.
		alpha = alpha<c ? c : alpha;
		// beta = log10(distance/1000) - pathloss*alpha
		beta = Math.log10(distance/1e3) - pathloss*alpha;
	}
	
	public double calibrateBeta(double distance, double pathloss) {
		// pathloss=(log10(distance/1000) - beta)/alpha
		// beta = log10(distance/1000) - pathloss*alpha
		return this.beta = Math.log10(distance/1e3) - pathloss*this.alpha;
	}	

	public double computeLb(double distance, double height) {
		// Subtracts height squared from the given distance before applying the formula; a height
		// larger than distance gives NaN, and alpha 0 gives an infinite result.
		double dist = Math.sqrt(distance*distance-height*height);
		double lb = (Math.log10(dist/1e3)-beta)/alpha;
		return lb;
	}
	
	public double computeLb(double distance) {
		double lb = (Math.log10(distance/1e3)-beta)/alpha;
		return lb;
	}
	
	public static void main(String[] args) {

		// test compute
		SimpleModel simpleModel = new SimpleModel();
		simpleModel.setAlpha(0.026);
		simpleModel.setBeta(-3.3);
		double dist = simpleModel.computeDistance(132.20);
		System.out.println(dist);
	}
}
