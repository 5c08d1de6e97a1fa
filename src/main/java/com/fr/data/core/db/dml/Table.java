package com.fr.data.core.db.dml;

/**
 * A database table, by its name.
 */
public class Table {
    private String name;

    public Table(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Gives the bare name, without any dialect quoting.
     */
    public String toString() {
        return name;
    }
}
