/*
 * Parses a local line of at least five comma-separated fields (area id, lng, lat, lngWgs, latWgs)
 * into a reverse record; an empty line, a shorter line or a bad coordinate gives null, which
 * readFile drops.
 */
package cn.com.lordavex.file;

import cn.com.lordavex.data.CoordinateRectifyDataReverse;

public class FileReadUtilReverse extends AbstractFileRead {

	@Override
	public CoordinateRectifyDataReverse editInstant(String line) {
		CoordinateRectifyDataReverse data = null;
        if(!"".equals(line))
        {
            String[] element=line.split(",");
            if(element.length>4)
            {
            	try
            	{
            		data = new CoordinateRectifyDataReverse(element[0],element[1],element[2],element[3],element[4]);
            	}
            	catch(Exception e)
            	{
            		e.printStackTrace();
            	}
                
            }
          
        }
        return data;
	}	
}
