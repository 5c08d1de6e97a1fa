package com.fr.script.function;

import com.fr.script.AbstractFunction;
import com.fr.script.Function;

import java.util.Calendar;

/**
 * 取得系统当前日期.
 */
public class TODAY extends AbstractFunction {
    public Object run(Object[] a) {
		Calendar calendar = Calendar.getInstance();
		// Keeps today's year, month and day from the default time zone but zeroes hour, minute,
		// second and millisecond.
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 
					 calendar.get(Calendar.DAY_OF_MONTH), 0, 0 , 0);
		calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
	}

	public Function.Type getType() {
        return DATETIME;
    }

	public String getCN() {
        return "TODAY():获取当前日期。\n" +
			"示例：\n" +
			"如果系统日期是2005年9月10日\n" +
			"则TODAY()等于2005-9-10。";
    }

    public String getEN() {
        return "TODAY(): Returns the serial number of the current date. \n" +
			"\n" + 
			"Example:\n" +
			"   If the system date is September 10, 2005, then TODAY() = 2005-9-10.";
    }
}
