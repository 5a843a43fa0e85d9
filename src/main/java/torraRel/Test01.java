/*
 * Console checks: testCoordinate prints a sector's locate type before and after its test call,
 * then projects a longitude/latitude pair to planar coordinates with the L0 meridian and a planar
 * pair back; main removes one record from a list while iterating it.
 */
package torraRel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import torraRel.coordinate.CoordinateLB;
import torraRel.coordinate.CoordinateXYZ;
import torraRel.enums.LocateType;
import torraRel.geography.Sector;
import torraRel.mrdata.MrPoint;

public class Test01 {

	 public  static void testCoordinate()
	 {
		 Sector sector=new Sector();
		 System.out.println(LocateType.toString(sector.getLocateType()));
		 sector.test();
		 System.out.println(LocateType.toString(sector.getLocateType()));
		 CoordinateLB lb=new CoordinateLB(106.5130479044195,0);
		 CoordinateXYZ xyz=lb.toXY(CoordinateLB.L0);
		 System.out.println(xyz); 
	
		 CoordinateXYZ xyz_2=new CoordinateXYZ(648510 ,4289000);
		 CoordinateLB lb_2=xyz_2.toLB(CoordinateLB.L0);
		 System.out.println(lb_2);	
	 }
	
	 public static void main(String args[]) {
		 
		 List<MrPoint> mrPointList = new ArrayList<MrPoint>();
		 MrPoint mrPoint1 = new MrPoint();
		 mrPoint1.setImsi("1");
		 MrPoint mrPoint2 = new MrPoint();
		 mrPoint2.setImsi("2");
		 MrPoint mrPoint3 = new MrPoint();
		 mrPoint3.setImsi("3");
		 mrPointList.add(mrPoint1);
		 mrPointList.add(mrPoint2);
		 mrPointList.add(mrPoint3);
		 // Removing through the iterator, not the list, keeps the loop valid. Tracing IMSIs 1, 2
		 // and 3: record 2 is dropped and records 1 and 3 are set to 10, so the loop below prints
		 // 10 twice.
		 Iterator<MrPoint> it = mrPointList.iterator();
		 while(it.hasNext()){
			 MrPoint mr = it.next();
			 if(mr.getImsi().equals("2")){
				it.remove();
			 } else{
				mr.setImsi("10");
			 }
		 }
		 for(MrPoint mr: mrPointList){
			 System.out.println(mr.getImsi());
		 }
		 
	 }
	
}
