/*
 * Computes path loss from distance and height as a sum of log-distance, log-height and cross terms
 * plus a clutter offset, and inverts that sum in computeDistance. The coefficients are mutable
 * instance state. calibrateClutterOffset and calibrateK2 each solve the sum for one term from a
 * measured loss and store it, so later computeLb and computeDistance calls use the fitted value.
 * K5·Hm adds nothing while K5 keeps its default of 0.
 */
package torraRel.propagation;

public class SpmModel extends Model {
	// PL = K1+K2*log10(D)+K3*log10(Hb)+Kdiff*Diff_Loss + K4*log10(Hb)*log10(D) + K5*Hm
	private double K1=14, K2=44.5, K3=5.8, K4=-6.55, K5 = 0.0, Kdiff=0.4, Hm=1;
	/**
	 * Added unchanged to every computed loss; the no-argument constructor leaves it at 0.
	 */
	private double clutterOffset;
	
	// downtown
	public static double dClutterOffset = -7.1;
	// ~fujianting
	public static double fClutterOffset = -11.8;
	
	public void setK1(double K1) {
		this.K1 = K1;
	}
	public void setK2(double K2) {
		this.K2 = K2;
	}
	public double getK2() {
		return K2;
	}
	public void setK3(double K3) {
		this.K3 = K3;
	}
	public void setK4(double K4) {
		this.K4 = K4;
	}
	public void setK5(double K5) {
		this.K5 = K5;
	}
	public void setKdiff(double Kdiff) {
		this.Kdiff = Kdiff;
	}
	public void setHm(double Hm) {
		this.Hm = Hm;
	}
	public void setClutterOffset(double clutterOffset) {
		this.clutterOffset = clutterOffset;
	}
	
	public double getClutterOffset() {
		return clutterOffset;
	}
	
	public SpmModel(double clutterOffset) {
		this.clutterOffset = clutterOffset;
	}
	
	public SpmModel() {
	}
		
	public SpmModel(double K1, double K2, double K3, double K4, double K5, double Kdiff, double Hm, double clutterOffset) {
		this.K1 = K1;
		this.K2 = K2;
		this.K3 = K3;
		this.K4 = K4;
		this.K5 = K5;
		this.Kdiff= Kdiff;
		this.Hm = Hm;
		this.K5 = K5;
		this.clutterOffset = clutterOffset;
	}

	public double calibrateClutterOffset(
			double distance, double height, double pathloss
			) {
		height = height>1? height : 1;
		// Clamps to height ≥ 1 and distance ≥ 5 exactly as computeLb does, so the stored offset
		// makes computeLb return this pathloss for the same inputs.
		distance = distance>5? distance:5;
		// pl = K1+K2*log10(D)+K3*log10(h)+clutterOffset + K4*log10(Hb)*log10(D) + K5*Hm
		return clutterOffset = pathloss-K1-K2*Math.log10(distance)-K3*Math.log10(height) - K4*Math.log10(height)*Math.log10(distance)  - K5*Hm;
	}
	
	public double calibrateK2(double distance, double height, double pathloss) {
		// pl = K1+K2*log10(D)+K3*log10(h)+clutterOffset + K4*log10(Hb)*log10(D)
		height = height>1? height : 1;
		// The distance floor keeps the divisor log10(distance) at least log10 5 ≈ 0.699, so it can
		// never reach zero, as it would at distance 1.
		distance = distance>5? distance:5;
		// K2=(pl-K1-K3*log10(h)-K4*log10(h)*log10(d)-clutterOffset-K5*Hm)/log10(D)
		return K2=(pathloss-K1-K3*Math.log10(height) - K4*Math.log10(height)*Math.log10(distance)  - K5*Hm -clutterOffset 
				)/Math.log10(distance);
	}
	
	public double computeLb(double distance, double height) {
		// Diff_Loss is fixed at 0, so Kdiff never changes the result.
		double Diff_Loss=0;
		height = height>1? height : 1;
		distance = distance>5? distance:5;
		// PL = K1+K2*log10(D)+K3*log10(Hb)+Kdiff*Diff_Loss + K4*log10(Hb)*log10(D)
		double lb = K1+K2*Math.log10(distance)+K3*Math.log10(height)+Kdiff*Diff_Loss + K4*Math.log10(height)*Math.log10(distance)  + K5*Hm+clutterOffset;
		return lb;
	}
	
	public double computeDistance(double pathloss, double height) {
		// PL = K1+K2*log10(D)+K3*log10(Hb)+Kdiff*Diff_Loss + K4*log10(Hb)*log10(D)+K5*Hm
		// D = 10.^((pl-K1-K3*log10(h)-K5*Hm-clutterOffset)/(K2+K4*log10(h)))
		double dist = Math.pow(10, (pathloss-K1-K3*Math.log10(height) - K5*Hm - clutterOffset)/(K2+K4*Math.log10(height)));
		return dist;
	}
	
	public static void main(String[] args) {
		SpmModel spmModel = new SpmModel();
		spmModel.setK2(40);
		// With the defaults and K2 = 40: log10(30) ≈ 1.477, numerator 92.2 − 14 − 8.567 = 69.633,
		// divisor 40 − 9.675 = 30.325, exponent ≈ 2.296, giving about 197.8. With K2 = 40.1 the
		// result is about 194.4.
		double dist = spmModel.computeDistance(92.2, 30);
		System.out.println(dist);
		spmModel.setK2(40.1);
		dist = spmModel.computeDistance(92.2, 30);
		System.out.println(dist);
	}
}
