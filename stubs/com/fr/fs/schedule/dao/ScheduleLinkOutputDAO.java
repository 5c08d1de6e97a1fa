package com.fr.fs.schedule.dao;

import com.fr.fs.schedule.task.ScheduleLinkOutput;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the scheduler's output links. The stand-in scheduler writes no outputs, so no file
 * entry is linked to one.
 */
public class ScheduleLinkOutputDAO {
    private static ScheduleLinkOutputDAO instance = new ScheduleLinkOutputDAO();

    public static ScheduleLinkOutputDAO getInstance() {
        return instance;
    }

    /**
     * @return the link of the file entry: none
     */
    public ScheduleLinkOutput findByFileEntryId(long fileEntryId) {
        return null;
    }

    /**
     * @return the links of the output: none
     */
    public List findByOutputId(long outputId) {
        return new ArrayList();
    }
}
