/*
 * Selector widget whose block lists the values of one field, taken from the setting's first row
 * field, which also supplies the database, table and field names exposed through BIFieldDefine. It
 * queries the engine twice: once with no filters to get all values, and once with the current
 * filters minus those on its own field to get the values still selectable. Each query uses a new
 * setting that copies the calculator and data settings and groups by the selector field plus
 * fields from other tables named in the filter list. The accessors all read or write row field 0,
 * falling back to an empty name or doing nothing when there are no row fields.
 */
package com.fr.bi.report.widget;

import com.fr.base.FRContext;
import com.fr.base.core.util.ListSet;
import com.fr.bi.data.BIDataColumnRowColumn;
import com.fr.bi.data.BIEngineTableData;
import com.fr.bi.data.BIFieldDefine;
import com.fr.bi.data.BIKeyValue;
import com.fr.bi.report.data.BIReportSetting;
import com.fr.bi.report.poly.BIPolyGESelectorBlock;
import com.fr.bi.util.BIDataUtils;
import com.fr.data.DataModel;
import com.fr.data.TableData;
import com.fr.data.TableDataException;
import com.fr.report.poly.TemplateBlock;
import com.fr.script.Calculator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectorWidget extends BIAbstractWidget implements BIFieldDefine{
    protected TemplateBlock createBIBlock(TableData tabledata) {
        BIPolyGESelectorBlock selectorBlock = new BIPolyGESelectorBlock();
        selectorBlock.setDbName(getDbName());
        selectorBlock.setTableName(getTableName());
        selectorBlock.setFieldName(getFieldName());

        // Both lists are built during createBIBlock, so tabledataPackage and filter from
        // createWorkBook must already be set.
        selectorBlock.addAllData(getAllData());
        selectorBlock.addSelectableData(getSelectableData());

        return selectorBlock;
    }

    private ListSet getAllData() {
        // The empty list serves both as the query's filter set and as the input to
        // createDataSetting, so only the selector field is grouped.
        List filter = new ArrayList();
        BIEngineTableData tabledata = new BIEngineTableData(tabledataPackage, createDataSetting(filter) ,filter);
        return getData(tabledata);
    }

    private ListSet getSelectableData() {
        // Row fields come from the full filter list while the query applies only filters on other
        // fields, so a selector's own choice never narrows its own options.
        BIEngineTableData tabledata = new BIEngineTableData(tabledataPackage, createDataSetting(filter) , createFilter());
        return getData(tabledata);
    }

    /**
     * Keeps the filter entries whose field differs from this selector's, as judged by
     * BIDataUtils.fieldEquals; every entry must be a BIKeyValue or the cast fails.
     */
    private List createFilter() {
        List filters = new ArrayList();
        Iterator iter = filter.iterator();

        while(iter.hasNext()) {
            BIKeyValue biKeyValue = (BIKeyValue)iter.next();
            if(!BIDataUtils.fieldEquals(biKeyValue, this)) {
                filters.add(biKeyValue);
            }
        }

        return filters;
    }

    private BIReportSetting createDataSetting(List filters) {
        BIReportSetting reportSetting = new BIReportSetting();
        reportSetting.setDataCalculator(this.data.getDataCalculator());
        reportSetting.setDataSettings(this.data.getDataSettings());

        Iterator iter = filters.iterator();
        List fields = new ArrayList();

        // The selector field always comes first; getData later finds its column by name.
        BIDataColumnRowColumn column = new BIDataColumnRowColumn();
        column.setDbName(this.getDbName());
        column.setTableName(this.getTableName());
        column.setFieldName(this.getFieldName());
        column.setGroupStyle(2);
        fields.add(column);
        while(iter.hasNext()) {
            BIKeyValue src = (BIKeyValue)iter.next();
            // Filter fields from the selector's own table are skipped; each field from another
            // table becomes an extra row field, duplicates included.
            if(!BIDataUtils.tableEquals(src, this)) {
                BIDataColumnRowColumn dc = new BIDataColumnRowColumn();
                dc.setDbName(src.getDbName());
                dc.setTableName(src.getTableName());
                dc.setFieldName(src.getFieldName());
                dc.setGroupStyle(2);
                fields.add(dc);
            }
        }

        BIDataColumnRowColumn[] rowfield = (BIDataColumnRowColumn[])fields.toArray(new BIDataColumnRowColumn[fields.size()]);
        reportSetting.setRowFields(rowfield);

        return reportSetting;
    }

    /**
     * Reads every row of the column named after the selector field into a ListSet. If that column
     * is missing the set stays empty; on a data error the error is logged and the values collected
     * so far are returned.
     */
    private ListSet getData(TableData tabledata) {
        ListSet set = new ListSet();
        DataModel dm = tabledata.createDataModel(Calculator.createCalculator());
        try {
            int index = BIDataUtils.getColumnIndex(dm, getFieldName());
            if(index >= 0) {
                for(int i = 0, len = dm.getRowCount(); i < len; i++){
                    set.add(dm.getValueAt(i, index));
                }
            }
        } catch (TableDataException e) {
            FRContext.getLogger().error(e.getMessage(), e);
        }

        return set;
    }

    /**
     * Returns an empty string when the setting has no row fields; the same rule holds for the
     * database and table names below.
     */
    public String getFieldName() {
        String fieldName = "";
        if(this.data.getRowFields().length > 0) {
            fieldName = this.data.getRowFields()[0].getFieldName();
        }
        return fieldName;
    }

    /**
     * Setters write into the setting's first row field and do nothing when there is none.
     */
    public void setFieldName(String fieldName) {
        if(this.data.getRowFields().length > 0) {
            this.data.getRowFields()[0].setFieldName(fieldName);
        }
    }

    public String getDbName() {
        String dbName = "";
        if(this.data.getRowFields().length > 0) {
            dbName = this.data.getRowFields()[0].getDbName();
        }
        return dbName;
    }

    public void setDbName(String dbName) {
        if(this.data.getRowFields().length > 0) {
            this.data.getRowFields()[0].setDbName(dbName);
        }
    }

    public String getTableName() {
        String tableName = "";
        if(this.data.getRowFields().length > 0) {
            tableName = this.data.getRowFields()[0].getTableName();
        }
        return tableName;
    }

    public void setTableName(String tableName) {
        if(this.data.getRowFields().length > 0) {
            this.data.getRowFields()[0].setTableName(tableName);
        }
    }
}
