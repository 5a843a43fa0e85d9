package torraRel.common;

import java.util.Calendar;

public class TypeOperator {

	/**
	 * Hour of day, 0-23, of an epoch-millisecond time stamp in the JVM's time zone.
	 */
	public static int getHours(long time) {
		// The result follows the JVM's default time zone, so the same stamp can give different
		// hours on different hosts.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		return calendar.get(Calendar.HOUR_OF_DAY);
	}
}
