/*
 * Keeps one data function for summarizing records; it is set at construction and can be replaced
 * later through the setter.
 */
package com.fr.report.cellattr.core;

import com.fr.data.util.function.DataFunction;

/**
 * Summarizes the records with a data function.
 */
public class SummaryGrouper implements RecordGrouper {
    private DataFunction function;

    public SummaryGrouper(DataFunction function) {
        this.function = function;
    }

    public DataFunction getFunction() {
        return function;
    }

    public void setFunction(DataFunction function) {
        this.function = function;
    }
}
