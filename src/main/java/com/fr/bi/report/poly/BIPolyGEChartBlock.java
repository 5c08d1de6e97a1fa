/*
 * Builds engine data for a chart block and hands a copy of the block, together with that data, to
 * an executer. createDataTable stores a BIEngineTableData built from a reduced copy of the report
 * setting, and createExecuter passes whatever was last stored, which is null if createDataTable
 * never ran. The reduced setting keeps the calculator, data settings and summary fields, and
 * flattens column and row fields into one list of row fields.
 */
package com.fr.bi.report.poly;

import com.fr.base.FRContext;
import com.fr.bi.data.BIDataColumnRowColumn;
import com.fr.bi.data.BIEngineTableData;
import com.fr.bi.data.tabledatapackage.BITableDataPackage;
import com.fr.bi.report.core.cal.BIPolyGEChartBlockExecuter;
import com.fr.bi.report.data.BIReportSetting;
import com.fr.report.TemplateReport;
import com.fr.report.core.A.N;
import com.fr.report.core.A.h;
import com.fr.report.poly.PolyChartBlock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BIPolyGEChartBlock extends PolyChartBlock {
    private static final long serialVersionUID = 3269052693209953874L;
    /**
     * Set only by createDataTable and passed unchanged to each executer.
     */
    private BIEngineTableData data;

    /**
     * @param report 报表
     * @param paramsMap 参数map
     * @param notifier 进度
     * @return Executer
     */
    public h createExecuter(final TemplateReport report, Map paramsMap, N notifier) {
        BIPolyGEChartBlock block = null;
        try {
            // The executer works on a clone, so calculation leaves this template block alone; a
            // clone failure becomes an unchecked exception.
            block = (BIPolyGEChartBlock) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        if (paramsMap == null) {
            // A null parameter map becomes an immutable empty map, so the executer never receives
            // null.
            paramsMap = Collections.EMPTY_MAP;
        }
        return new BIPolyGEChartBlockExecuter(report, block, data, paramsMap, notifier);
    }

    public void createDataTable(BITableDataPackage table, BIReportSetting setting, List sort){
        data = new BIEngineTableData(table, createDataTableSetting(setting), sort);
    }
    /**
     * The calculator, data settings and summary fields are passed on as they are. Each field is
     * cloned before setGroupStyle(2), so the given setting's field arrays are not modified.
     */
    private BIReportSetting createDataTableSetting(BIReportSetting setting){
        BIReportSetting reportSetting = new BIReportSetting();
        reportSetting.setDataCalculator(setting.getDataCalculator());
        reportSetting.setDataSettings(setting.getDataSettings());
        reportSetting.setSumaryFields(setting.getSumaryFields());
        List<BIDataColumnRowColumn> columnRowColumns = new ArrayList<BIDataColumnRowColumn>();
        // Column fields come first, then row fields, and all of them end up as row fields. Columns
        // [A] and rows [B, C] give row fields [A', B', C'], where each primed field is a clone.
        for(int i =0,sizei = setting.getColumnFields().length;i<sizei;i++){
            try {
                BIDataColumnRowColumn clone = (BIDataColumnRowColumn)setting.getColumnFields()[i].clone();
                clone.setGroupStyle(2);
                columnRowColumns.add(clone);
            } catch (CloneNotSupportedException e) {
                FRContext.getLogger().error("BIPolyGEChartBlock clone error",e);
            }
        }
        for(int i =0,sizei =setting.getRowFields().length;i<sizei;i++){
            try {
                BIDataColumnRowColumn clone = (BIDataColumnRowColumn)setting.getRowFields()[i].clone();
                clone.setGroupStyle(2);
                columnRowColumns.add(clone);
            } catch (CloneNotSupportedException e) {
                FRContext.getLogger().error("BIPolyGEChartBlock clone error",e);
            }
        }
        reportSetting.setRowFields(columnRowColumns.toArray(new BIDataColumnRowColumn[columnRowColumns.size()]));
        return reportSetting;
    }

}
