package com.fr.report.core.A;

import com.fr.report.block.ResultBlock;

import java.util.Map;

/**
 * STAND-IN for the block executer of the report engine: a template
 * block's createExecuter gives one, and executing it gives the block's result. The element-case
 * executer is CellExpander (through AbstractReportExpander); the chart one is G.
 */
public abstract class h {
    protected Map params;

    public h(Map params) {
        this.params = params;
    }

    /**
     * Runs the executer. Report type 3 makes an analysis result, any other a page result.
     */
    public ResultBlock execute(int reportType) {
        return execute4Poly(reportType, System.currentTimeMillis());
    }

    /**
     * @param reportType the report type given to execute
     * @param startTime when execution started
     */
    protected abstract ResultBlock execute4Poly(int reportType, long startTime);
}
