/*
 * HDFS counterpart of FileReadUtil with the same seven-field layout; isNotEmpty also maps a null
 * line to a null result instead of throwing.
 */
package cn.com.lordavex.file;

import cn.com.lordavex.data.CoordinateRectifyData;

import org.apache.commons.lang.StringUtils;

public class HdfsFileReadUtil extends AbstractHdfsRead {
	
	@Override
	public CoordinateRectifyData editInstant(String line)
	{
		CoordinateRectifyData data = null;
		if(StringUtils.isNotEmpty(line))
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
