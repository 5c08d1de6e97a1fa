package com.fr.base.core;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/**
 * Shared date formats; they may be used from many threads at once.
 */
public class DateUtils {
    /** yyyy-MM-dd */
    public static final DatePattern DATEFORMAT1 = new DatePattern("yyyy-MM-dd");
    /** yyyy-MM-dd HH:mm:ss */
    public static final DatePattern DATETIMEFORMAT2 = new DatePattern("yyyy-MM-dd HH:mm:ss");
    private static final DatePattern ALL_INCLUDE_SSS = new DatePattern("yyyyMMddHHmmssSSS");

    /**
     * The date down to the millisecond, digits only (e.g. 20240131235959123), for file names.
     */
    public static String getDate2AllIncludeSSS(Date date) {
        return ALL_INCLUDE_SSS.format(date);
    }

    /**
     * A thread-safe date pattern in the default time zone.
     */
    public static class DatePattern {
        /**
         * DateTimeFormatter is immutable, so one instance can serve all threads at once.
         */
        private final DateTimeFormatter formatter;

        DatePattern(String pattern) {
            formatter = DateTimeFormatter.ofPattern(pattern);
        }

        public String format(Date date) {
            // The Date is read as an instant and shown in the JVM's default zone at the time of
            // the call. A null date throws NullPointerException.
            return formatter.format(Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()));
        }
    }
}
