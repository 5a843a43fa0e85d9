/*
 * Buckets measurement points into square grid cells keyed by their snapped X and Y and the cell
 * size. When polygons are given, each point's position is converted to longitude and latitude and
 * tested against them. Points inside any polygon use sizeSmall and the rest use sizeLarge; without
 * polygons, every point uses sizeSmall. Points with no XYZ position are skipped, and an empty
 * input gives an empty map.
 */
package torraRel.mrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import torraRel.algrithm.GridKey;
import torraRel.coordinate.CoordinateLB;
import torraRel.coordinate.CoordinateXYZ;
import torraRel.geometry.Point;
import torraRel.mrdata.MrPoint;
import torraRel.polygon.PolygonJudge;

public class FingerprintUtil {
	
	/**
	 * 将指纹数据按照GridKey分组
	 * @param mrList
	 * @param sizeSmall
	 * @param sizeLarge
	 * @param polygonList
	 * @return
	 */
	public static Map<GridKey,ArrayList<MrPoint>>  groupByGridkey(List<MrPoint> mrList,int sizeSmall,
			int sizeLarge,List<List<Point>> polygonList)
	{
		Map<GridKey, ArrayList<MrPoint>> mrMapByGridkey = new HashMap<>();
		
		ArrayList<MrPoint> bufferList = new ArrayList<>();
		GridKey gridKey = new GridKey();
		int size = sizeSmall;
		
		if(polygonList!=null && !polygonList.isEmpty())
		{
			// One Point is reused for every polygon test, and its coordinates are overwritten on
			// each pass.
			Point point = new Point();
			for (MrPoint mrPoint : mrList) {
				if (mrPoint.getXYZ() == null)
					continue;
				CoordinateLB mrLB = mrPoint.getXYZ().toLB(CoordinateLB.L0);
				double x = mrLB.getLongtitude();
				double y = mrLB.getLatitude();
				point.setX(x);
				point.setY(y);

				boolean inPolygon = false;
				for (List<Point> polygon : polygonList) {
					if (PolygonJudge.pointInPolygon(point, polygon)) {
						inPolygon = true;
						break;
					}
				}

				if (inPolygon)
					size = sizeSmall;
				else
					size = sizeLarge;
				
				CoordinateXYZ xYZ = mrPoint.getXYZ();
				if(xYZ!=null){
					if(mrMapByGridkey.isEmpty()){
						// The int cast truncates toward zero before scaling back, so x = 123.4
						// with size 10 gives 120, and x = -15 gives -10.
						gridKey.setX((int)(xYZ.getX()/size)*size);
						gridKey.setY((int)(xYZ.getY()/size)*size);
						gridKey.setSize(size);
						bufferList.clear();
						bufferList.add(mrPoint);
						// The probe key and the buffer list are reused across points, so the map
						// gets clones. ArrayList.clone gives each cell its own list, so later
						// clear calls do not empty stored cells.
						mrMapByGridkey.put((GridKey)gridKey.clone(), (ArrayList<MrPoint>)bufferList.clone());
					}else{
						gridKey.setX((int)(xYZ.getX()/size)*size);
						gridKey.setY((int)(xYZ.getY()/size)*size);
						gridKey.setSize(size);
						ArrayList<MrPoint> tempList = mrMapByGridkey.get(gridKey);
						if(tempList==null){
							bufferList.clear();
							bufferList.add(mrPoint);
							mrMapByGridkey.put((GridKey)gridKey.clone(), (ArrayList<MrPoint>)bufferList.clone());
						}else{
							// An existing cell's stored list is extended in place.
							tempList.add(mrPoint);
						}
					}
				}
			}
		}else{
			for (MrPoint mrPoint : mrList) {
				CoordinateXYZ xYZ = mrPoint.getXYZ();
				if(xYZ!=null){
					if(mrMapByGridkey.isEmpty()){
						gridKey.setX((int)(xYZ.getX()/size)*size);
						gridKey.setY((int)(xYZ.getY()/size)*size);
						gridKey.setSize(size);
						bufferList.clear();
						bufferList.add(mrPoint);
						mrMapByGridkey.put((GridKey)gridKey.clone(), (ArrayList<MrPoint>)bufferList.clone());
					}else{
						gridKey.setX((int)(xYZ.getX()/size)*size);
						gridKey.setY((int)(xYZ.getY()/size)*size);
						gridKey.setSize(size);
						ArrayList<MrPoint> tempList = mrMapByGridkey.get(gridKey);
						if(tempList==null){
							bufferList.clear();
							bufferList.add(mrPoint);
							mrMapByGridkey.put((GridKey)gridKey.clone(), (ArrayList<MrPoint>)bufferList.clone());
						}else{
							tempList.add(mrPoint);
						}
					}
				}
			}
		}
		return mrMapByGridkey;
	}
	
}
