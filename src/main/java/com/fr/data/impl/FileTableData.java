package com.fr.data.impl;

import com.fr.data.TableData;

/**
 * Table data read from a file or a URL.
 */
public abstract class FileTableData implements TableData {

    public boolean equals(Object obj) {
        return obj instanceof FileTableData;
    }

    /**
     * Redeclared public as TableData requires; subclasses inherit a shallow copy.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
