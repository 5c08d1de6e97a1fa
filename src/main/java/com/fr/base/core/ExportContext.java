package com.fr.base.core;

/**
 * Marks the thread that is exporting: EXPORTING holds Boolean.TRUE while an export runs.
 */
public class ExportContext {
    /**
     * Each thread sees only its own value. On a pooled thread a value stays until it is removed.
     */
    public static final ThreadLocal EXPORTING = new ThreadLocal();
}
