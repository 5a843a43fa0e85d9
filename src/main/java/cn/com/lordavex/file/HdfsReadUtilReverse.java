/*
 * HDFS counterpart of FileReadUtilReverse: a line of at least five comma-separated fields becomes
 * a reverse record, while a null, empty or short line, or a non-numeric coordinate, yields null.
 */
package cn.com.lordavex.file;

import cn.com.lordavex.data.CoordinateRectifyDataReverse;

import org.apache.commons.lang.StringUtils;

public class HdfsReadUtilReverse extends AbstractHdfsRead {

	@Override
	public CoordinateRectifyDataReverse editInstant(String line) {
		CoordinateRectifyDataReverse data = null;
        if(StringUtils.isNotEmpty(line))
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
