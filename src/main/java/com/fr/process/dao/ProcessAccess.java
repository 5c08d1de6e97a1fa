package com.fr.process.dao;

import com.fr.fs.dao.DaoAccess;

/**
 * The store access of the workflow's objects.
 */
public class ProcessAccess extends DaoAccess {

    /**
     * The class is passed straight to DaoAccess.
     */
    public ProcessAccess(Class cl) {
        super(cl);
    }
}
