/*
 * Serves single and batched conversions between Gps, Gd and Bd coordinates from three tables
 * reached through one shared Database. The constructor starts three TableLoader threads, each
 * given that Database, and returns only once all three have terminated, so the query methods run
 * after loading. A Gd or Bd source uses a reverse table's Other2Wgs, and a Gd or Bd target uses
 * the forward table's Wgs2Gd or Wgs2Bd. Gd-Bd pairs chain both steps through WGS.
 */
package cn.com.lordavex.util;

import cn.com.lordavex.data.Database;
import cn.com.lordavex.util.inter.BaseCoordinateTransInt;

import java.util.ArrayList;
import java.util.List;

public class TransformForwardFile implements BaseCoordinateTransInt {
	Database database = null;

	public TransformForwardFile(String GdPath, String BdPath, String GpsPath) {
		this.database = new Database();

		init(GdPath, BdPath, GpsPath, database);
	}

	/**
	 * Polls each loader's state every millisecond. An interrupt during the sleep is printed and
	 * the wait continues, so init returns only after all three threads end.
	 */
	private void init(String GdPath, String BdPath, String GpsPath, Database database) {
		TableLoader gpsLoader = new TableLoader(GpsPath, "gps", database);
		TableLoader bdLoader = new TableLoader(BdPath,  "bd",  database);
		TableLoader gdLoader = new TableLoader(GdPath,  "gd",  database);

		gpsLoader.start();
		bdLoader.start();
		gdLoader.start();

		// 等待三个加载线程全部结束
		while (gpsLoader.getState() != Thread.State.TERMINATED || bdLoader.getState() != Thread.State.TERMINATED || gdLoader.getState() != Thread.State.TERMINATED) {
			
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
		}
		
	}

	/**
	 * Unknown from or to names, or a table the Database returns as null, yield {0.0, 0.0}, which
	 * matches the sentinel the interpolation uses for points outside a table. A same-system pair
	 * returns a new array holding the input.
	 */
	@Override
	public double[] getCoordinate(String from, String to, double lng, double lat) {
		double[] resultWgs= new double[2];
		double[] result = new double[2];
		if (to.equals("Gps")) {
			if (from.equals("Gd")) {
				if(database.getGd() == null){
					result[0]= 0.0; 	result[1] = 0.0;
				}else{
					result = database.getGd().Other2Wgs(lng, lat);
				}
			} else if (from.equals("Bd")) {
				
				if(database.getBd() == null){
					result[0]= 0.0; 	result[1] = 0.0;
				}else{
					result = database.getBd().Other2Wgs(lng, lat);
				}
				
				
			} else if (from.equals("Gps")) {
				
				result = new double[] { lng, lat };
				
			}
		} else if (to.equals("Gd")) {
			if (from.equals("Gd")) {
				
				result = new double[] { lng, lat };
				
			} else {
				if (from.equals("Bd")) {
					
					if(database.getBd() == null || database.getDf() == null){
						result[0]= 0.0; 	result[1] = 0.0;
					}else{
						resultWgs = database.getBd().Other2Wgs(lng, lat);
						result = database.getDf().Wgs2Gd(resultWgs[0], resultWgs[1]);
					}
					
				} else if (from.equals("Gps")) {
					
					if(database.getDf() == null){
						result[0]= 0.0; 	result[1] = 0.0;
					}else{
						result = database.getDf().Wgs2Gd(lng, lat);
					}
					
					
				}
			}
			
		} else if (to.equals("Bd")) {
			if (from.equals("Gd")) {
				
				if(database.getGd() == null || database.getDf() == null){
					result[0]= 0.0; 	result[1] = 0.0;
				}else{
					resultWgs = database.getGd().Other2Wgs(lng, lat);
					result = database.getDf().Wgs2Bd(resultWgs[0], resultWgs[1]);
				}
				
			} else if (from.equals("Bd")) {
				
				result = new double[] { lng, lat };
				
			} else if (from.equals("Gps")) {
				
				if(database.getDf() == null){
					result[0]= 0.0; 	result[1] = 0.0;
				}else{
					result = database.getDf().Wgs2Bd(lng, lat);
				}
				
			}
		}
		return result;

	}

	
	
	
	
	/**
	 * lngLat looks like 117.2,39.1;117.3,39.2 and is parsed pair by pair; a pair without a comma
	 * or with a non-number throws. The tables are called without null checks, so those a pair
	 * needs must be loaded. Unknown from/to names add nothing, so the list can be shorter than the
	 * input.
	 */
	@Override // 多个坐标转换
	public List<double[]> getMultiCoordinate(String from, String to, String lngLat) {
		String[] lngLatList = lngLat.split(";");

		double lng;
		double lat;
		double[] resultWgs = new double[2]; // wgs坐标
		List<double[]> result = new ArrayList<double[]>();

		for (String str : lngLatList) {
			lng = Double.valueOf(str.split(",")[0]);
			lat = Double.valueOf(str.split(",")[1]);
			if (to.equals("Gps")) {
				if (from.equals("Gd")) {
					result.add(database.getGd().Other2Wgs(lng, lat));
				} else if (from.equals("Bd")) {
					result.add(database.getBd().Other2Wgs(lng, lat));
				} else if (from.equals("Gps")) {
					result.add( new double[] { lng, lat });
				}
			} else if (to.equals("Gd")) {
				if (from.equals("Gd")) {
					result.add( new double[] { lng, lat });
				} else if (from.equals("Bd")) {
					resultWgs = database.getBd().Other2Wgs(lng, lat);
					result.add(database.getDf().Wgs2Gd(resultWgs[0], resultWgs[1]));
				} else if (from.equals("Gps")) {
					result.add(database.getDf().Wgs2Gd(lng, lat));
				}
			} else if (to.equals("Bd")) {
				if (from.equals("Gd")) {
					resultWgs = database.getGd().Other2Wgs(lng, lat);
					result.add(database.getDf().Wgs2Bd(resultWgs[0], resultWgs[1]));
				} else if (from.equals("Bd")) {
					result.add( new double[] { lng, lat });
				} else if (from.equals("Gps")) {
					result.add(database.getDf().Wgs2Bd(lng, lat));
				}
			}
		}
		return result;

	}

	/**
	 * Loads the three tables from fixed local directories and runs no conversion.
	 */
	public static void main(String[] args) {
		String gps = "D://work//workSpace//latlngdata//格栅//database//gd//tianjin//";
		String bd  = "D://work//workSpace//latlngdata//格栅//database//bd//tianjin//";
		String gd  = "D://work//workSpace//latlngdata//格栅//target//test//tianjin//";

		TransformForwardFile tff = new TransformForwardFile(gps, bd, gd);
		Database database = tff.database;
	}

}
