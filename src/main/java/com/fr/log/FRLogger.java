package com.fr.log;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * The logger of the program: java.util.logging with error levels.
 */
public class FRLogger extends Logger {
    private RecordManager recordManager = new RecordManager();

    /**
     * The logger registers itself with the LogManager under "com.fr" and has no resource bundle.
     */
    public FRLogger() {
        super("com.fr", null);
        LogManager.getLogManager().addLogger(this);
    }

    public void error(String msg) {
        log(Level.SEVERE, msg);
    }

    public void error(String msg, Throwable e) {
        log(Level.SEVERE, msg, e);
    }

    /**
     * @return the keeper of the records of template runs, exports and prints
     */
    public RecordManager getRecordManager() {
        return recordManager;
    }

    /**
     * @return the parameters as "name=value" pairs in the order of their names, separated by
     * commas; "" for none
     */
    public static String createParamString(Map parameters) {
        // The TreeMap sorts by the keys' string forms. Two keys with the same string form keep
        // only the value that comes last.
        StringBuffer sb = new StringBuffer();
        if (parameters != null) {
            Map sorted = new TreeMap();
            for (Iterator it = parameters.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                sorted.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            for (Iterator it = sorted.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry) it.next();
                // The comma goes before every pair but the first, so {b=2, a=1} gives "a=1,b=2".
                sb.append(sb.length() == 0 ? "" : ",").append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return sb.toString();
    }
}
