/*
 * Predicts, for one position, the received reference signal level from each cell held in nested
 * lists, where the outer index groups cells and the inner index picks one. createFingerprint
 * chains four steps: antenna gain from each cell's position, height, azimuth and tilts; planar
 * distance to the cell; path loss from the propagation model; then level = transmit power + gain -
 * path loss. The propagation model is shared state, and its clutter offset is rewritten for each
 * cell before that cell's path loss is computed.
 */
package torraRel.algrithm;

import java.util.ArrayList;
import java.util.List;

import torraRel.bsparam.Antenna;
import torraRel.coordinate.CoordinateXYZ;
import torraRel.enums.cell.WorkBand;
import torraRel.propagation.SpmModel;

public class EFingerprint {

	private SpmModel spmModel;

	private Antenna antenna = new Antenna();

	public Antenna getAntenna() {
		return antenna;
	}

	public SpmModel getSpmModel() {
		return spmModel;
	}

	public void setSpmModel(SpmModel spmModel) {
		this.spmModel = spmModel;
	}

	public EFingerprint() {
		spmModel = new SpmModel();
	}

	/**
	 * Creates the default propagation model when none is set.
	 */
	public void optimSetSpmModel(CoordinateXYZ initXYZ, CoordinateXYZ cellXYZ, double height, double azimuth,
			double mTilt, double eTilt, WorkBand workBand, double rsPower, double rsrp) {
		if (spmModel == null) {
			spmModel = new SpmModel();
		}
	}

	/**
	 * 根据工作频段设置传播模型的地物偏移
	 * 
	 * @param workBand
	 */
	public void updateSpmModel(WorkBand workBand) {
		if (spmModel == null) {
			spmModel = new SpmModel();
		}

		// Band F selects the F clutter offset; every other band, null included, gets the D offset.
		if (workBand == WorkBand.F) {
			spmModel.setClutterOffset(SpmModel.fClutterOffset);
		} else {
			spmModel.setClutterOffset(SpmModel.dClutterOffset);
		}
	}

	/**
	 * 根据距离和路损校准地物偏移
	 * 
	 * @param distance
	 * @param pathloss
	 * @param height
	 * @param workBand
	 */
	public void optimSmpModel(double distance, double pathloss, double height, WorkBand workBand) {
		// Passes distance, height and path loss to the model in that order. A model must be set:
		// the constructor sets one, but setSpmModel(null) would clear it.
		spmModel.calibrateClutterOffset(distance, height, pathloss);
	}

	public List<List<Double>> createFingerprint(CoordinateXYZ coordinateXYZ, List<List<CoordinateXYZ>> coordinateXYZLists,
			List<List<Double>> heightLists, List<List<Double>> azimuthLists, List<List<Double>> mTiltLists,
			List<List<Double>> eTiltLists, List<List<WorkBand>> workBandLists, List<List<Double>> rsPowerLists,
			Lattice lattice) {

		List<List<Double>> gainLists = this.createGainLists(coordinateXYZ, coordinateXYZLists, heightLists, azimuthLists,
				mTiltLists, eTiltLists);
		List<List<Double>> distanceLists = this.createDistanceLists(coordinateXYZ, coordinateXYZLists);
		List<List<Double>> pathlossLists = this.createPathlossLists(distanceLists, heightLists, workBandLists, lattice);
		// Example: rs power 15, gain 10 and path loss 120 give a level of -95.
		List<List<Double>> rxlevelLists = this.createRsrpLists(rsPowerLists, gainLists, pathlossLists);
		return rxlevelLists;
	}

	public List<List<Double>> createPathlossLists(List<List<Double>> distanceLists, List<List<Double>> heightLists,
			List<List<WorkBand>> workBandLists, Lattice lattice) {
		// The height and band lists must have the same nested shape as distanceLists, or get
		// throws.
		List<List<Double>> lbLists = new ArrayList<List<Double>>();
		for (int i = 0; i < distanceLists.size(); i++) {
			List<Double> tempLbList = new ArrayList<Double>();

			for (int j = 0; j < distanceLists.get(i).size(); j++) {
				// Retuning before each computation lets cells of different bands share one model;
				// afterwards the model keeps the offset of the last cell processed.
				updateSpmModel(workBandLists.get(i).get(j));
				double lb = spmModel.computeLb(distanceLists.get(i).get(j), heightLists.get(i).get(j));
				tempLbList.add(lb);
			}
			lbLists.add(tempLbList);
		}

		return lbLists;

	}

	public List<List<Double>> createRsrpLists(List<List<Double>> rsPowerLists, List<List<Double>> gainLists,
			List<List<Double>> pathlossLists) {

		List<List<Double>> rsrpLists = new ArrayList<List<Double>>();
		int size = rsPowerLists.size();
		for (int i = 0; i < size; i++) {
			List<Double> tempList = new ArrayList<Double>();
			// Row and column counts follow rsPowerLists, and a null row yields an empty row. Gain
			// and path-loss rows must be at least as long.
			int num = rsPowerLists.get(i) == null ? 0 : rsPowerLists.get(i).size();
			for (int j = 0; j < num; j++) {
				double rsrp = rsPowerLists.get(i).get(j) + gainLists.get(i).get(j) - pathlossLists.get(i).get(j);
				tempList.add(rsrp);
			}
			rsrpLists.add(tempList);
		}
		return rsrpLists;
	}

	public List<List<Double>> createDistanceLists(CoordinateXYZ coordinateXYZ,
			List<List<CoordinateXYZ>> coordinateXYZLists) {
		// A null outer list returns null, and a null inner list yields an empty row.
		if (coordinateXYZLists == null) {
			return null;
		}
		List<List<Double>> distanceLists = new ArrayList<List<Double>>();
		int size = coordinateXYZLists.size();
		for (int i = 0; i < size; i++) {
			List<Double> tempList = new ArrayList<Double>();
			int num = coordinateXYZLists.get(i) == null ? 0 : coordinateXYZLists.get(i).size();
			for (int j = 0; j < num; j++) {
				double cellX = coordinateXYZLists.get(i).get(j).getX();
				double cellY = coordinateXYZLists.get(i).get(j).getY();
				// Uses only X and Y, so height does not enter the distance. Example: position
				// (0,0) and cell (300,400) give 500.
				double dist = Math.sqrt(
						(coordinateXYZ.getX() - cellX) * (coordinateXYZ.getX() - cellX) + (coordinateXYZ.getY() - cellY) * (coordinateXYZ.getY() - cellY));
				tempList.add(dist);
			}
			distanceLists.add(tempList);
		}
		return distanceLists;
	}

	public List<List<Double>> createGainLists(CoordinateXYZ coordinateXYZ, List<List<CoordinateXYZ>> coordinateXYZLists,
			List<List<Double>> heightLists, List<List<Double>> azimuthLists, List<List<Double>> mTiltLists,
			List<List<Double>> eTiltLists) {
		List<List<Double>> gainLists = new ArrayList<List<Double>>();
		// Unlike the distance step, this tolerates no null rows, and every parameter list must
		// match the shape of coordinateXYZLists.
		int sites = coordinateXYZLists.size();
		for (int i = 0; i < sites; i++) {
			int cells = coordinateXYZLists.get(i).size();
			List<Double> tempList = new ArrayList<Double>();
			for (int j = 0; j < cells; j++) {
				double gain = antenna.computeGain(coordinateXYZ, coordinateXYZLists.get(i).get(j),
						heightLists.get(i).get(j), azimuthLists.get(i).get(j), mTiltLists.get(i).get(j),
						eTiltLists.get(i).get(j));
				tempList.add(gain);
			}
			gainLists.add(tempList);
		}
		return gainLists;
	}
}
