/*
 * Attaches base-station cell parameters to a measurement point. The serving cell is looked up by
 * its ECI and replaced by a copy of the stored cell. Each neighbour, identified by EARFCN and PCI,
 * is resolved to an ECI and replaced by the stored cell for that ECI. One overload works from
 * per-cell BsParam objects; the other works from a cell map plus per-eNodeB EARFCN/PCI-to-ECI
 * maps. Neighbour cells and their RSRP values sit in two parallel lists, and every removal touches
 * both at the same index so they stay aligned.
 */
package torraRel.mrdata;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import torraRel.bsparam.BsParam;
import torraRel.bsparam.Cell;
import torraRel.bsparam.Checker;
import torraRel.bsparam.EarfcnPciUnitedKey;

/**
 * 为mrpoint 找到相应的基站信息 细化到小区粒度 默认 Mr 服务小区的 ECI 不为空，以接口传入 基站的信息
 *
 */
public class Bs2MrJoins {

	/**
	 * 为mr点附着小区信息
	 *
	 * @param mrPoint 当前测量点
	 * @param bsParamMap (eci as key) 转换后的 小区参数map
	 * @return Boolean返回是否匹配成功 失败的情况:找不到MR点的基站小区
	 */
	public static boolean attachCellParam2MrPoint(MrPoint mrPoint, Map<Long, BsParam> bsParamMap) {
		if (mrPoint == null)
			throw new NullPointerException("需要附着CellParam的mrpoint为空！");

		BsParam bsParam = null;
		Cell scCell = mrPoint.getScCell();
		// With no serving cell or an unassigned ECI the point cannot be attached, so its
		// neighbours are cleared and false is returned.
		if(scCell == null || !Checker.isAssigned(scCell.getEci())){
			mrPoint.getNcCellList().clear();
			mrPoint.getNcRsrpList().clear();
			return false;
		}
		else{
			bsParam = bsParamMap.get(scCell.getEci());
			if(bsParam != null){
				scCell = bsParam.getServerCell();
				// The point receives a clone of the stored server cell, not the map's own
				// instance.
				mrPoint.setScCell((Cell)scCell.clone());
			}
			else{
				mrPoint.getNcCellList().clear();
				mrPoint.getNcRsrpList().clear();
				return false;
			}
		}

		//补充参数处理
		BsParam otherBsParam;
		List<Cell> ncCellList = mrPoint.getNcCellList();
		List<Double> ncRsrpList =  mrPoint.getNcRsrpList();
		Cell ncCell = null;
		int i = 0;
		// Removing at i and then decrementing i makes the next pass re-check the same index, which
		// now holds the following element. E.g. for neighbours [A, B, C] with B invalid, B is
		// removed at i=1, i drops to 0, the loop raises it to 1, and C is checked next.
		for(i = 0; i < ncCellList.size(); i++){
			int ncEarfcn = ncCellList.get(i).getEarfcn();
			int ncPci = ncCellList.get(i).getPci();
			if(!Checker.isAssigned(ncEarfcn) || !Checker.isAssigned(ncPci)){
				ncCellList.remove(i);
				// i is an int, so this is remove(int) and drops by index rather than removing a
				// Double equal to i.
				ncRsrpList.remove(i);
				i--;
			}
			else{
				// The neighbour's ECI is resolved through the serving cell's BsParam, and that
				// ECI's own BsParam is then looked up in the same map.
				long ncEci = bsParam.seekEciByEarfcnPci(ncEarfcn, ncPci);
				if(!Checker.isAssigned(ncEci)){
					ncCellList.remove(i);
					ncRsrpList.remove(i);
					i--;
				}
				else{
					otherBsParam = bsParamMap.get(ncEci);
					if(otherBsParam != null){
						ncCell = otherBsParam.getServerCell();
						if(ncCell != null){
							//此处copy参数
							ncCellList.set(i, (Cell)ncCell.clone());
						} else {
							//去除此项
							ncCellList.remove(i);
							ncRsrpList.remove(i);
							i--;
						}
					}
					else {
						ncCellList.remove(i);
						ncRsrpList.remove(i);
						i--;
					}
				}
			}
		}

		return true;
	}

	/**
	 * 为mr点附着小区信息
	 *
	 * @param mrPoint 当前测量点
	 * @param cellMap (eci as key) 基站小区map
	 * @param eciMaps (earfcn + pci as key) 基站小区map
	 * @return Boolean返回是否匹配成功 失败的情况:找不到MR点的基站小区
	 */
	public static boolean attachCellParam2MrPoint(MrPoint mrPoint, Map<Long, Cell> cellMap, Map<Integer, HashMap<EarfcnPciUnitedKey, Long>> eciMaps) {
		if (mrPoint == null)
			throw new NullPointerException("需要附着CellParam的mrpoint为Null！");
		Cell scCell = null;
		scCell = mrPoint.getScCell();

		if(scCell == null || !Checker.isAssigned(scCell.getEci())){
			mrPoint.getNcCellList().clear();
			mrPoint.getNcRsrpList().clear();
			return false;
		}
		else{
			scCell = cellMap.get(scCell.getEci());
			if(scCell != null){
				mrPoint.setScCell((Cell)scCell.clone());
			}
			else{
				mrPoint.getNcCellList().clear();
				mrPoint.getNcRsrpList().clear();
				return false;
			}
		}

		List<Cell> ncCellList = mrPoint.getNcCellList();
		//eci Map
		HashMap<EarfcnPciUnitedKey, Long> eciMap = null;
		Long ncEci;
		Cell ncCell;
		int i;
		// EARFCN/PCI lookups are scoped to the serving cell's eNodeB. Without a map for that
		// eNodeB, neighbours stay as received and the point still counts as attached.
		eciMap = eciMaps.get(scCell.getEnodebId());
		if (eciMap != null) { //服务小区的基站信息不存在时，邻区保持不变
			List<Double> ncRsrpList = mrPoint.getNcRsrpList();
			// One key object is reused for every lookup; it is only passed to get and is never
			// stored in the map.
			EarfcnPciUnitedKey earfcnPciUnitedKey = new EarfcnPciUnitedKey();
			//有邻区信息
			for(i = 0; i < ncCellList.size(); i++){
				int ncEarfcn = ncCellList.get(i).getEarfcn();
				int ncPci = ncCellList.get(i).getPci();
				if(!Checker.isAssigned(ncEarfcn) || !Checker.isAssigned(ncPci)){
					ncCellList.remove(i);
					ncRsrpList.remove(i);
					i--;
				}
				else{
					earfcnPciUnitedKey.setEarfcn(ncEarfcn);
					earfcnPciUnitedKey.setPci(ncPci);
					ncEci = eciMap.get(earfcnPciUnitedKey);
					if(ncEci == null){
						ncCellList.remove(i);
						ncRsrpList.remove(i);
						i--;
					}
					else{
						ncCell = cellMap.get(ncEci);
						if(ncCell != null){
							//此处copy参数
							ncCellList.set(i, (Cell)ncCell.clone());
						} else {
							//去除此项
							ncCellList.remove(i);
							ncRsrpList.remove(i);
							i--;
						}
					}
				}
			}
		}

		return true;
	}

    public static void main(String[] args) {
    }

}
