package com.fr.util;

/**
 * Keeps, for each thread, the data model (such as an expander) that the thread is running.
 */
public class SynchronizedLiveDataModelUtils {
    /**
     * Each thread sees only the model it put itself. put(null) leaves the thread with no model.
     */
    private static final ThreadLocal LIVE = new ThreadLocal();

    public static void put(Object model) {
        LIVE.set(model);
    }
}
