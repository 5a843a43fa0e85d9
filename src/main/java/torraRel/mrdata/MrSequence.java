/*
 * Processes measurement-report point sequences: reading points from a text file, filtering by
 * timing advance, converting XYZ to LB, counting distinct serving and neighbour cells, averaging
 * coordinates and attaching cell parameters. Most methods are static and take either a point list
 * or a map from a string key to lists of point sequences. attachCells loads the cell cache once,
 * then prunes the points, sequences and keys that fail to attach. The instance field only holds a
 * list through its getter and setter.
 */
package torraRel.mrdata;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import torraRel.bsparam.BsParam;
import torraRel.bsparam.Cell;
import torraRel.bsparam.Checker;
import torraRel.bsparam.EarfcnPciUnitedKey;
import torraRel.coordinate.CoordinateXYZ;
import torraRel.enums.mr.Scenario;

public class MrSequence {
	private ArrayList<MrPoint> mrPointList;

	public MrSequence() {
		mrPointList	= new ArrayList<MrPoint>();
	}

	public void 				setMrPointList(ArrayList<MrPoint> _mrPointList) 	{ mrPointList = _mrPointList; }
	public ArrayList<MrPoint> 	getMrPointList() 			{ return mrPointList; }

	/**
	 * 识别测量序列的场景
	 *
	 * @param mrPointList mrPoint集
	 * @return int 场景为OUT_FAST返回1，否则返回0
	 */
	public static int recognizeScenario(List<MrPoint> mrPointList){
		// Only OUT_FAST maps to 1; every other result of Scenario.recognize maps to 0.
		Scenario scenario = Scenario.recognize(mrPointList);
		if(scenario == Scenario.OUT_FAST)
			return 1;
		return 0;
	}

	/**
	 * 过滤掉所有TA不合法的mrPoint
	 *
	 * @param mrPointList mrPoint集
	 * @return MrPoint集
	 */
	public List<MrPoint> drillTaMrPoints(List<MrPoint> mrPointList){
		// Kept points are the same objects as in the input, unlike filterByTa, which stores
		// clones.
		List<MrPoint> resList = new ArrayList<MrPoint>();
		for(MrPoint mrPoint : mrPointList){
			if(Checker.isLegalTa(mrPoint.getLteScTadv()))
				resList.add(mrPoint);
		}
		return resList;
	}

	/**
	 * 测量点从xyz坐标转换为lb形式
	 *
	 * @param mrPointList mrPoint集
	 * @param L0 中央子午线参数
	 */
	public void generateMrpointLB(List<MrPoint> mrPointList, double L0){
		for(MrPoint mrPoint : mrPointList){
			CoordinateXYZ xYZ = mrPoint.getXYZ();
			// Points without XYZ coordinates are skipped and keep whatever LB they already had.
			if(xYZ != null)
				mrPoint.setLB(xYZ.toLB(L0));
		}
	}

	/**
	 * 测量序列的 服务小区、邻区比例的获取
	 *
	 * @param mrPointList mrPoint集
	 * @return double ncNumber/scNumber
	 * @note 分母为0，返回0.0
	 */
	public double getNc2ScRatio(List<MrPoint> mrPointList){
		int scNumber = getScNumber(mrPointList);
		int ncNumber = getNcNumber(mrPointList);
		// Both counts are of distinct ECIs across all points. E.g. 2 distinct serving ECIs and 5
		// distinct neighbour ECIs give 2.5, and an empty list gives 0.0 instead of dividing by
		// zero.
		return (scNumber != 0) ? (double) ncNumber/scNumber : 0.0;
	}
	
	/**
	 * 获取服务小区的数量
	 * 
	 * @param mrPointList mrPoint集
	 * @return int 小区集合的大小
	 */
	public int getScNumber(List<MrPoint> mrPointList){
		Set<Long> scEciSet = new HashSet<>();
		for(MrPoint mrPoint : mrPointList){
			// A repeated ECI counts once, and every point must have a server cell here.
			scEciSet.add(mrPoint.getScCell().getEci());
		}
		return scEciSet.size();
	}
	
	/**
	 * 获取邻区的数量
	 * 
	 * @param mrPointList mr集
	 * @return int 邻区集合的大小
	 */
	public int getNcNumber(List<MrPoint> mrPointList){
		Set<Long> ncEciSet = new HashSet<>();
		for(MrPoint mrPoint : mrPointList){
			for(Cell ncCell : mrPoint.getNcCellList()){
				ncEciSet.add(ncCell.getEci());
			}
		}
		return ncEciSet.size();
	}
	
	/**
	 * 测量序列点的 ta过滤
	 *
	 * @param mrPointList mr集
	 * @return List<MrPoint> TA合法的测量点副本
	 */
	public static List<MrPoint> filterByTa(List<MrPoint> mrPointList){
		List<MrPoint> resultList = new ArrayList<>();
		for(MrPoint mrPoint : mrPointList){
			if(Checker.isLegalTa(mrPoint.getLteScTadv())){
				resultList.add((MrPoint)mrPoint.clone());
			}
		}
		return resultList;
	}

	/**
	 * 获取所有的mr点个数
	 *
	 * @param mrPointListsMap 测量序列map
	 * @return long 测量点个数
	 */
	public static long getMrPointNumber(Map<String, List<List<MrPoint>>> mrPointListsMap){
		long mrNumber = 0;
		for(Map.Entry<String, List<List<MrPoint>>> mrPointListsEntry : mrPointListsMap.entrySet()){
			List<List<MrPoint>> mrPointLists = mrPointListsEntry.getValue();
			for(List<MrPoint> mrPointList : mrPointLists){
				mrNumber += mrPointList.size();
			}
		}
		return mrNumber;
	}

	/**
	 * 求所有序列的 xyz 均值坐标
	 *
	 * @param xYZLists mrPoint xyz集
	 * @return CoordinateXYZ 序列问共有的xyz均值
	 */
	public static CoordinateXYZ getMeanXYZ(List<List<CoordinateXYZ>> xYZLists){
		double x = 0.0, y = 0.0;
		long count = 0;
		for(List<CoordinateXYZ> xYZList : xYZLists){
			for(CoordinateXYZ xYZ : xYZList){
				// Only coordinates with both X and Y assigned enter the mean. The result is built
				// from X and Y alone, and is null when no coordinate qualifies.
				if(Checker.isAssigned(xYZ.getX()) && Checker.isAssigned(xYZ.getY())){
					x += xYZ.getX();
					y += xYZ.getY();
					count++;
				}
			}
		}
		return (count > 0) ? new CoordinateXYZ(x/count, y/count) : null;
	}

	/**
	 * 每条序列的xyz坐标 均统一为各序列、序列内均值
	 *
	 * @param xYZMap mrPoint xyz集的map
	 */
	public static void avgXYZMaps(Map<String, List<List<CoordinateXYZ>>> xYZMap){

		for(Map.Entry<String, List<List<CoordinateXYZ>>> entry : xYZMap.entrySet()){
			List<List<CoordinateXYZ>> xYZLists = entry.getValue();
			CoordinateXYZ meanXYZ = getMeanXYZ(xYZLists);

			//测量序列赋值一个mean
			int size = 0;
			// Each list keeps its length, but every element becomes the same mean object for the
			// whole key. E.g. lists of 3 and 2 coordinates under one key become 3 and 2 references
			// to one shared mean.
			for(List<CoordinateXYZ> xYZList : xYZLists){
				size = xYZList.size();
				xYZList.clear();

				for(int i = 0; i < size; i++){
					xYZList.add(meanXYZ);
				}
			}
		}
	}

	/**
	 * 给mr 附着上基站信息
	 *
	 * @param mrPointListsMap mrPoint集的map
	 * @param bsPathName 基站文件名
	 * @note mapList 为空的list也去除
	 */
	public static void attachCells(Map<String, List<List<MrPoint>>> mrPointListsMap, String bsPathName) {
		Map<Long, Cell> cellMap = new HashMap<>();
		Map<Integer, HashMap<EarfcnPciUnitedKey, Long>> eciMaps = new HashMap<>();
		// The two empty maps are passed with the file name to BsParam.readStrBsParam2Cache, then
		// used for every point's lookup.
		BsParam.readStrBsParam2Cache(bsPathName, cellMap, eciMaps);

		Iterator<Map.Entry<String, List<List<MrPoint>>>> entryIt = mrPointListsMap.entrySet().iterator();
		while(entryIt.hasNext()) {
			List<List<MrPoint>> mrPointLists = entryIt.next().getValue();
			for(int i = 0; i < mrPointLists.size(); i++){
				List<MrPoint> mrPointList = mrPointLists.get(i);
				for(int j = 0; j < mrPointList.size(); j++){
					boolean isAttached = false;
					isAttached = Bs2MrJoins.attachCellParam2MrPoint(mrPointList.get(j), cellMap, eciMaps);
					//mr未附着到基站 去除
					if(!isAttached){
						// A failed point is removed and j is decremented so the element shifted
						// into slot j is still checked; emptied sequences are pruned the same way
						// through i.
						mrPointList.remove(j);
						j--;
					}
				}
				if(mrPointList.isEmpty()){
					mrPointLists.remove(i);
					i--;
				}
			}
			// Removing through the iterator is what allows a map entry to be dropped while the
			// entry set is being iterated.
			if(mrPointLists.isEmpty())
				entryIt.remove();
		}
	}

	/**
	 * 从文件得到 mrPoint列表
	 *
	 * @param mrFilePathName mr文件全路径名
	 * @return List<MrPoint> mrPoint集
	 */
	public static List<MrPoint> createMrPointList(String mrFilePathName) throws IOException {
		List<MrPoint> mrPointList = new ArrayList<MrPoint>();
		// One point object is reused to parse each line, and the list receives a clone per line
		// rather than that reused object.
		MrPoint mrPoint = new MrPoint();
		// 读取mr文件
		BufferedReader br = new BufferedReader(new FileReader(mrFilePathName));
		try {
			String strMrParam = null;
			while ((strMrParam = br.readLine()) != null) {
				mrPoint.stringTo(strMrParam);
				mrPointList.add((MrPoint)mrPoint.clone());
			}
		} finally {
			// The reader is closed even when parsing a line throws.
			br.close();
		}
		return mrPointList;
	}
	
}
