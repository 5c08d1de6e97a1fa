package com.fr.fs.cache;

import com.fr.web.platform.entry.BaseEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * The portal entries last written, by typed id (type prefix and id).
 */
public class EntryCache {
    private static Map entries = new HashMap();

    /**
     * Keeps the entry under its typed id, in place of the one cached there before.
     */
    public static synchronized void cache(BaseEntry entry) {
        // The type prefix keeps entries of different kinds that share an id apart. A second write
        // under the same key replaces the first.
        entries.put(entry.getTypePrefix() + entry.getId(), entry);
    }
}
