package com.fr.fs.schedule.task;

/**
 * Stand-in for the scheduler's output links: a link between a schedule output and the file entry
 * of one of its results.
 */
public class ScheduleLinkOutput {
    private long outputId;
    private long fileEntryId;

    public long getOutputId() {
        return outputId;
    }

    public long getFileEntryId() {
        return fileEntryId;
    }
}
