/*
 * Runs a poly chart block against a supplied BI engine table data. Before the inherited execution,
 * it puts that data into the chart collection's filter definition. On release it drops its own
 * reference to the data, then runs the inherited release.
 */
package com.fr.bi.report.core.cal;

import com.fr.bi.data.BIEngineTableData;
import com.fr.chart.chartdata.datatype.tabledata.TableDataDefinition;
import com.fr.report.TemplateReport;
import com.fr.report.block.ResultBlock;
import com.fr.report.core.A.G;
import com.fr.report.core.A.N;
import com.fr.report.poly.PolyChartBlock;

import java.util.Map;

public class BIPolyGEChartBlockExecuter extends G {
    private static final long serialVersionUID = 7374752527530441144L;
    private BIEngineTableData data;

    public BIPolyGEChartBlockExecuter(TemplateReport tplReport, PolyChartBlock tplBlock, BIEngineTableData data, Map params, N notifier) {
        super(tplReport, tplBlock, params, notifier);
        this.data = data;
    }

    /**
     * Assumes the filter definition is a TableDataDefinition; the cast throws ClassCastException
     * otherwise.
     */
    protected ResultBlock execute4Poly(int reportType, long startTime) {
        ((TableDataDefinition) this.tplBlock.getChartCollection().getFilterDefinition()).setTableData(this.data);
        return super.execute4Poly(reportType, startTime);
    }

    protected void release(long widthOfReport) {
        // Drops only this executor's reference to the table data; the filter definition set during
        // execution is not changed here.
        this.data = null;
        super.release(widthOfReport);
    }
}
