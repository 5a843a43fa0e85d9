/*
 * Keeps a map from ECI to Sector and fills it from text files in a folder: parameter lines, grid
 * lines and MR sample points. It can also write that map back out as grid lines or parameter
 * lines. importParams and importGrids both merge into the same map, and each keeps whatever the
 * other has already set on a sector. main loads the parameters first and then calls updateGrids.
 * For every known sector, updateGrids rescans all MR files, feeds the matching points to the
 * sector's updateConf and writes one grid file per sector.
 */
package torraRel.geography;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import torraRel.algrithm.Grid;
import torraRel.algrithm.GridKey;
import torraRel.algrithm.RFingerprint;
import torraRel.bsparam.Cell;
import torraRel.common.FileManager;
import torraRel.common.Txt;
import torraRel.enums.LocateType;
import torraRel.mrUtil.FingerprintParam;
import torraRel.mrdata.MrPoint;

public class SectorDictionary {
	public Map<Long, Sector> getSectorMap() {
		return sectorMap;
	}

	public void setSectorMap(Map<Long, Sector> sectorMap) {
		this.sectorMap = sectorMap;
	}

	/**
	 * Keyed by each sector's ECI. getSector, setSector and setLocateType also cope with a null
	 * map, since setSectorMap can replace it with any map.
	 */
	private Map<Long, Sector> sectorMap = new HashMap<Long, Sector>();

	/**
	 * Every file under filePath is read line by line, and each line is parsed by
	 * Sector.transToObj. Lines that parse to null are skipped. An open or read error is printed,
	 * and processing goes on with the next file.
	 */
	public Map<Long, Sector> importParams(String filePath, boolean isDelete) throws IOException{
		List<String> paramFileList = new ArrayList<String>();
		FileManager.getAllFileName(filePath,"",paramFileList);
		
		for (String paramFileStr : paramFileList) {
			File inFile = new File(paramFileStr);
			String inString = "";
			Sector sector = new Sector();
			BufferedReader reader;
			try {
				reader = new BufferedReader(new FileReader(inFile));
				while((inString = reader.readLine())!=null){
					sector = Sector.transToObj(inString);
					if (sector == null)
						continue;
					// A sector re-imported for an existing ECI replaces the old object but takes
					// over its grid map. Grids loaded earlier therefore survive a later parameter
					// import.
					Sector existSector = this.sectorMap.get(sector.getEci());
					if (existSector != null)
						sector.setGridMap(existSector.getGridMap());
					this.sectorMap.put(sector.getEci(), sector);
					} 
				reader.close();
				// Reached only when the whole file was read without an exception, so a file that
				// failed to read is kept.
				if (isDelete)
					inFile.delete();
				} catch (FileNotFoundException ex) {
					System.out.println("没找到小区参数文件！");
				} catch (IOException ex) {
					System.out.println("读写文件出错！");
				}
			}
			// Returns the dictionary's own map, not a copy.
			return this.sectorMap;
		}
	
	public Sector getSector(long eci) {
		return sectorMap != null ? sectorMap.get(eci) : null;
	}
	
	public void setSector(Sector sector) {
		if (sectorMap==null)
			sectorMap = new HashMap<Long,Sector>();
		this.sectorMap.put(sector.getEci(), sector);
	}
	
	/**
	 * An unknown ECI gets a new Sector holding only that ECI, so the locate type is never dropped.
	 */
	public void setLocateType(long eci, LocateType locateType) {
		if (sectorMap==null)
			sectorMap = new HashMap<Long,Sector>();
		Sector sector = this.sectorMap.get(eci);
		if (sector==null) {
			sector = new Sector(eci);
			this.sectorMap.put(eci, sector);
		}
		sector.setLocateType(locateType);
	}
	
	/**
	 * Each ECI's collected grid map replaces the sector's whole grid map. ECIs with no sector yet
	 * get a bare Sector carrying only the ECI.
	 */
	public void importGrids(String gridFilePathStr, boolean isDelete) throws IOException {
		Map<Long, Map<GridKey, Grid>> eciGridMaps = loadGrid2EciGridMaps(gridFilePathStr, isDelete);	
		Iterator<Map.Entry<Long, Map<GridKey, Grid>>> eciGridMapsIter = eciGridMaps.entrySet().iterator();
		while (eciGridMapsIter.hasNext()) {
			Map.Entry<Long, Map<GridKey, Grid>> entry = eciGridMapsIter.next();	
			long eci = entry.getKey();	
			Sector sector = this.sectorMap.get(eci);
			if (sector == null) {
				sector = new Sector();
				sector.setEci(eci);
				this.sectorMap.put(eci, sector);
			} 
			sector.setGridMap(entry.getValue());			
		}
	}
	
	/**
	 * Builds the ECI-to-grids index used by importGrids. Files are read line by line, and a read
	 * or parse error ends the current file but keeps the grids gathered so far.
	 */
	public Map<Long, Map<GridKey, Grid>> loadGrid2EciGridMaps(String gridFilePathStr, boolean isDelete) throws IOException {
		Map<Long, Map<GridKey, Grid>> eciGridMaps = new HashMap<Long, Map<GridKey, Grid>>();
		List<String> gridFileList = new ArrayList<String>(); 
		FileManager.getAllFileName(gridFilePathStr, "", gridFileList);		
		for (String gridFileStr : gridFileList) {					
			File gridFile = new File(gridFileStr);
			BufferedReader br=null;
			try {
				br = new BufferedReader(new FileReader(gridFile)); 
				String line=null; 
				while ((line=br.readLine())!=null) {
					// Each line is a sector in the form of Sector.transToHDFS.
					Sector sector = Sector.transToObj(line);
					if (sector == null)
						continue;
					// A grid is filed under every ECI that appears in its fingerprint map, and all
					// those maps hold the same Grid object. For example, a grid with fingerprints
					// for ECI 1 and ECI 2 lands in both eciGridMaps[1] and eciGridMaps[2]. A later
					// grid with the same key under the same ECI overwrites the earlier one.
					for (Grid grid : sector.getGridMap().values()) {
					HashMap<Long, RFingerprint> eciFingerprintMap = grid.getFingerprintMap();
					Iterator<Map.Entry<Long, RFingerprint>> eciFingerprintMapIter = eciFingerprintMap.entrySet().iterator();
					while (eciFingerprintMapIter.hasNext()) {
						Map.Entry<Long, RFingerprint> eciFingerprintEntity = eciFingerprintMapIter.next();
						long eci = eciFingerprintEntity.getKey();
						Map<GridKey, Grid> gridMap = eciGridMaps.get(eci);	
						if (gridMap==null) {
							gridMap = new HashMap<GridKey, Grid>(); 
							eciGridMaps.put(eci, gridMap);	
						}
						gridMap.put(grid.getKey(), grid);
					}
					}
				}								
			} catch (Exception e) {			
				e.printStackTrace();
			} finally {
				if (br!=null) {
					try {
						br.close();
						// Runs in finally once the reader has been opened and closed without
						// error, so a file that failed during parsing is deleted too.
						if (isDelete)
							gridFile.delete();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}		
		}
		return eciGridMaps;
	}
	
	/**
	 * Writes one grid entry per sector by delegating to the single-ECI overload, all to the same
	 * path.
	 */
	public void exportGrids(String gridPathName) {
		Iterator<Entry<Long, Sector>> sectorIter = this.sectorMap.entrySet().iterator();
		while(sectorIter.hasNext()) {
			Entry<Long, Sector> entry = sectorIter.next();
			exportGrids(gridPathName, entry.getKey());		
		}
	}
	
	public void exportGrids(String gridPathName, long eci) {	
		Sector sector = this.sectorMap.get(eci);
		if (sector != null)
			new Txt().write(sector.transToHDFS(), gridPathName);
	}
	
	/**
	 * For each grid of the given sector, one single-grid Sector is written for each non-null
	 * fingerprint, keyed by that fingerprint's ECI. A grid with three non-null fingerprints is
	 * therefore written three times, under three ECIs.
	 */
	public void exportScNcGrids(String gridPathName, long eci) {
		Txt txt = new Txt();
		int count = 0;	
		Sector sector = (this.sectorMap != null) ? this.sectorMap.get(eci) : null;	
		if (sector == null) {
			System.out.println("不存在eci==" + eci + "的小区！");	
			return;		
		}	
		Map<GridKey, Grid> gridMap = sector.getGridMap();
		Iterator<Entry<GridKey, Grid>> gridIter = gridMap.entrySet().iterator();
		while (gridIter.hasNext()) {
			Entry<GridKey, Grid> entry = gridIter.next();			
			HashMap<Long, RFingerprint> fingerprintMap = entry.getValue().getFingerprintMap();	
			Iterator<Entry<Long, RFingerprint>> iter = fingerprintMap.entrySet().iterator();			
			while (iter.hasNext()) {
				Entry<Long, RFingerprint> eciFingerprintEntity = iter.next();				
				RFingerprint fingerprint = eciFingerprintEntity.getValue();								
				if (fingerprint != null) {
					// count numbers the written records in the console output only.
					System.out.println(count + "," + entry.getValue());
					count++;			
					HashMap<GridKey, Grid> oneGrid = new HashMap<GridKey, Grid>();
					oneGrid.put(entry.getKey(), entry.getValue());
					txt.write(new Sector(eciFingerprintEntity.getKey(), oneGrid).transToHDFS(), gridPathName);
				}
			}
		}
	}
	
	public void exportParams(String pathName, long eci) {
		Txt txt = new Txt();
		Sector sector = this.sectorMap.get(eci);
		if (sector != null)
			txt.write(paramsLine(sector), pathName);		
	}
	
	public void exportParams(String pathName) {
		Txt txt = new Txt();
		Iterator<Entry<Long, Sector>> sectorIter = this.sectorMap.entrySet().iterator();
		while(sectorIter.hasNext()) {
			Entry<Long, Sector> entry = sectorIter.next();
			Sector sector = entry.getValue();
			txt.write(paramsLine(sector), pathName);		//写Sector对象
		}	
	}
	
	// Sector.transToHDFS的前两段：eci*参数，不含栅格
	private static String paramsLine(Sector sector) {
		// The -1 limit keeps trailing empty fields. For "A*B*C" the result is "A*B", and output
		// with no '*' separator would throw at parts[1].
		String[] parts = sector.transToHDFS().split("\\*", -1);
		return parts[0] + "*" + parts[1];
	}
	
	//从MrPoint文件中生成SectorMap
	public void createSectorMap(String filePath) throws IOException {		
		// A single MrPoint is reused, and stringTo overwrites it for each line.
		MrPoint mrPoint = new MrPoint();
		// 读取文件夹下所有mr文件名，把所有mr文件名存在list里面
		List<String> mrFileList = new ArrayList<String>();
		FileManager.getAllFileName(filePath, "", mrFileList);	
		// 逐一读取文件夹里面的mr文件
		long count = 0;
		System.out.println("文件夹包含的总文件数目: " + mrFileList.size());
		Iterator<String> mrFileIter = mrFileList.iterator();
		while(mrFileIter.hasNext()) {
			String pathName = mrFileIter.next();
			System.out.println("读入第" + count + "个文件, 总共" + mrFileList.size() + "个文件!");
			count++;
			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(pathName)); 	
				String strMrPoint = null;
				while((strMrPoint = br.readLine()) != null){ 
						mrPoint.stringTo(strMrPoint);						
						Cell scCell = mrPoint.getScCell();
						// Only serving-cell ECIs not yet in the map get a new bare Sector, so
						// existing sectors are left as they are.
						if (scCell != null) {
							long scEci = scCell.getEci();
							Sector sector = this.sectorMap.get(scEci);
							if (sector == null){
								sector = new Sector();
								sector.setEci(scEci);
								this.sectorMap.put(scEci, sector);
							}
						}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {				
						e.printStackTrace();
					}
				}
			} 	
		}
	}
	
	//按Sector从MrPoint文件中读取样本点
	public void updateGrids(String mrFilePath, String gridFilePath, boolean toTrain) throws IOException {
		long count = 0;
		System.out.println("待生成栅格的Sector个数: " + this.sectorMap.size() );
		Iterator<Entry<Long, Sector>> sectorIter = this.sectorMap.entrySet().iterator();	
		while(sectorIter.hasNext()) {
			Entry<Long, Sector> entry = sectorIter.next();
			Sector sector = entry.getValue();						
			sector.updateConf(loadMrs2Sector(mrFilePath, sector), toTrain, new FingerprintParam());			//按Sector循环读取MrPoint文件			
			// One grid file per sector, named by its ECI, for example gridFilePath/12345.txt.
			String gridPathName = gridFilePath + File.separator + entry.getKey() + ".txt";
			// Writes only the current sector, right after its update, to gridFilePath/<eci>.txt.
			exportGrids(gridPathName, entry.getKey());
			System.out.println("完成第" + count + "个sector栅格生成, 总共" + this.sectorMap.size() + "sector!");
			count++;			
		}
	}
	
	//从MrPoint文件中读取属于某sector的样本点，收集到mrPointList中
	//文件里面的每一条记录为一个MRPoint()
	public List<MrPoint> loadMrs2Sector(String filePath, Sector sector) throws IOException {
		List<MrPoint> mrPointList = new ArrayList<MrPoint>();
		// One MrPoint is reused across all lines, so matches must be cloned.
		MrPoint mrPoint = new MrPoint();
		// 读取文件夹下所有mr文件名，把所有mr文件名存在list里面
		List<String> mrFileList = new ArrayList<String>();
		FileManager.getAllFileName(filePath, "", mrFileList);	
		// 逐一读取文件夹里面的mr文件
		Iterator<String> mrFileIter = mrFileList.iterator();
		while(mrFileIter.hasNext()) {
			String pathName = mrFileIter.next();
			BufferedReader br = null;
			try {
				br = new BufferedReader(new FileReader(pathName)); 	
				String strMrPoint = null;
				while((strMrPoint = br.readLine()) != null){ 
					mrPoint.stringTo(strMrPoint);					
	  				Cell scCell = mrPoint.getScCell();
					if (scCell != null && scCell.getEci() == sector.getEci()) 								
							mrPointList.add((MrPoint)mrPoint.clone());
				}	
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {			
						e.printStackTrace();
					}
				}
			} 	
		}		
		return mrPointList;
	}
	

	/**
	 * Arguments are read in the order MR folder, parameter folder, grid folder. Any that are
	 * missing fall back to the fixed paths below.
	 */
	public static void main(String[] args) throws IOException, ClassNotFoundException {
	SectorDictionary sectorDict = new SectorDictionary();
	// arguments: <MR folder> <parameter folder> <grid folder>
	String mrFilePath = args.length > 0 ? args[0] : "E:\\项目管理\\示例客户\\20180611指纹库自学习研发\\mrdata\\20180405060708T\\040506\\201804_T";	
	String paramFilePathName = "E:\\项目管理\\示例客户\\20180611指纹库自学习研发\\params\\param.txt";
	String paramFilePath = args.length > 1 ? args[1] : "E:\\项目管理\\示例客户\\20180611指纹库自学习研发\\params\\";
	String gridFilePath = args.length > 2 ? args[2] : "E:\\项目管理\\示例客户\\20180611指纹库自学习研发\\griddata\\040506";
	// Parameters must be loaded before updateGrids, which only processes sectors already in the
	// map.
	sectorDict.importParams(paramFilePath, false);	// 从参数文件加载Sector
	sectorDict.updateGrids(mrFilePath, gridFilePath, false); // 按Sector读取MR样本点
	System.out.println("生成的Sector个数： " + sectorDict.getSectorMap().size() );
	}	
}
