package com.fr.base;

import java.text.Format;
import java.text.SimpleDateFormat;

/**
 * The formats that values take when their cells set none.
 */
public class DefaultValues {
    /**
     * The only instance, handed out by FRContext.getDefaultValues.
     */
    static final DefaultValues INSTANCE = new DefaultValues();

    /**
     * @return a new date and time format, yyyy-MM-dd HH:mm:ss
     */
    public Format getDateTimeFormat() {
        // New on each call, since a SimpleDateFormat must not be used by two threads at once.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
}
