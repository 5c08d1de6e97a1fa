package com.fr.report.core.expand;

import com.fr.data.TableData;
import com.fr.data.TableDataSource;
import com.fr.report.block.ResultBlock;
import com.fr.report.core.A.h;

import java.util.Map;

/**
 * An executer that first expands its cells over the data, then makes its result of them.
 */
public abstract class AbstractReportExpander extends h {

    public AbstractReportExpander(Map parameterMap) {
        super(parameterMap);
    }

    public ResultBlock execute(int reportType) {
        // The expansion runs first; the time it started is handed to execute4Poly.
        return execute4Poly(reportType, execute4Expand(reportType));
    }

    /**
     * @return when the expansion started
     */
    protected abstract long execute4Expand(int reportType);

    /**
     * @return the table data of that name in the source, or null when there is no source
     */
    protected TableData getSourceTableData(TableDataSource source, String name) {
        // A null source gives null without a lookup.
        return source == null ? null : source.getTableData(name);
    }
}
