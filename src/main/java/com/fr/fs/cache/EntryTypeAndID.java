package com.fr.fs.cache;

/**
 * An entry named by its kind (Entry.getEntryType) and its id.
 */
public class EntryTypeAndID {
    private int type;
    private long id;

    /**
     * The type follows Entry.getEntryType; together with the id it names one entry.
     */
    public EntryTypeAndID(int type, long id) {
        this.type = type;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }
}
