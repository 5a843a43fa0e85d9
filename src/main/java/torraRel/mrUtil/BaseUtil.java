/*
 * Turns doubles into text, either rounded to a fixed scale or passed through a caller's
 * DecimalFormat when they show four or more decimals.
 */
package torraRel.mrUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseUtil {

	private final static Logger logger = LoggerFactory.getLogger(BaseUtil.class);
	private static String floatPattern="^(-?\\d+)\\.(\\d+)?$";
	
	/**
	 * 将double、float转成字符串，保留指定位数
	 * @param num
	 * @param scale
	 * @return
	 */
	public static String figureNum(double num,int scale)
	{
		if(Double.isInfinite(num) || Double.isNaN(num))
			return num+"";
		
		// valueOf goes through the double's shortest decimal form, so 2.345 at scale 2 rounds half
		// up to "2.35".
		BigDecimal bd=BigDecimal.valueOf(num);
		return bd.setScale(scale,BigDecimal.ROUND_HALF_UP).toPlainString(); 
	}

	
	/**
	 * 将double、float转为字符串，小数位数不少于4位时按指定格式输出
	 * @param num
	 * @param df
	 * @return
	 */
	public static String figureNum(double num,DecimalFormat df)
	{
		// Text such as "1.0E-5" fails the pattern and is returned unchanged, as is 2.5, which has
		// under four decimals.
		if(!(num+"").matches(floatPattern))
			return num+"";
		
		if((num+"").split("\\.")[1].length()<4)
			return num+"";
		return df.format(num);
	}
	
}
