package com.fr.fs.adhoc;

import java.io.File;

/**
 * A report that a user saves among his ad-hoc (or BI) reports: written to a file of its suffix,
 * recorded by a node of its type.
 */
public interface ADHOCFile {

    /**
     * @return the id of its node, below 0 for a new report
     */
    public long getId();

    /**
     * Includes the dot, as ".ads".
     */
    public String getSuffix();

    /**
     * Recorded on the report's node to tell its kind.
     */
    public int getType();

    public void writeFile(File file) throws Exception;
}
