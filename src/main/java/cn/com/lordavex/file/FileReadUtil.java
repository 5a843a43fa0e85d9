/*
 * Parses a local line of at least seven comma-separated fields (area id, then Wgs, Bd and Gd
 * pairs) into a record, ignoring any extra fields.
 */
package cn.com.lordavex.file;

import cn.com.lordavex.data.CoordinateRectifyData;

public class FileReadUtil extends AbstractFileRead {
	
	@Override
	public CoordinateRectifyData editInstant(String line)
	{
		CoordinateRectifyData data = null;
		if(!"".equals(line))
		{
			String[] element=line.split(",");
			if(element.length>6)
			{
				try
				{
					data = new CoordinateRectifyData(element[0],element[1],element[2],element[3],element[4],element[5],element[6]);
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
