/*
 * Holds a BI report's configuration parsed from JSON: summary, row and column fields, plus two
 * ordered lists of data settings (plain settings and calculators). createTableData chains table
 * data wrappers over a base table. Each calculator wraps the base first, then an optional common
 * table data grouped by relation, column and row fields, then each data setting. All getters swap
 * a null array for an empty one, so the build and query methods can loop without null checks.
 */
package com.fr.bi.report.data;

import com.fr.base.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import com.fr.base.core.json.TransJSON;
import com.fr.bi.data.BIAbstractFieldDefine;
import com.fr.bi.data.BICommonTableData;
import com.fr.bi.data.BIDataColumn;
import com.fr.bi.data.BIDataColumnRowColumn;
import com.fr.bi.data.BIDataSetting;
import com.fr.bi.data.BIDataSumaryColumn;
import com.fr.bi.data.tabledatapackage.AbstractBITableData;
import com.fr.bi.data.tabledatapackage.BITableData;
import com.fr.bi.data.tabledatapackage.BITableDataFieldRelation;
import com.fr.bi.data.tabledatapackage.BITableDataPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class BIReportSetting implements TransJSON {
    /**
     * Null until parsed or set; read these through the getters, which replace null with an empty
     * array.
     */
    private BIDataSumaryColumn[] sumaryFields;
    private BIDataColumnRowColumn[] rowFields;
    private BIDataColumnRowColumn[] columnFields;
    private BIDataSetting[] dataSettings;
    private BIDataSetting[] dataCalculator;

    /**
     * Absent top-level keys keep earlier values. Inside a "fields" object, a missing "sumary",
     * "row" or "column" key sets that array to null. For example, {"fields":{"row":[...]}} leaves
     * summary and column fields empty when read.
     */
    public void parseJSON(JSONObject jo) throws Exception {
        if (jo.has("fields")) {
            Object fields = jo.get("fields");
            // If "fields" is not a JSON object (for example an array), all three field arrays keep
            // their earlier values.
            if (fields instanceof JSONObject) {
                this.setSumaryFields(parseSumaryFields("sumary", (JSONObject) fields));
                this.setRowFields(parseColumnRowFields("row", (JSONObject) fields));
                this.setColumnFields(parseColumnRowFields("column", (JSONObject) fields));
            }
        }
        if (jo.has("dataSettings")) {
            this.setDataSettings(parseDataSettings("dataSettings", jo));
        }
        if (jo.has("calculatorFields")) {
            this.setDataCalculator(parseDataSettings("calculatorFields", jo));
        }
    }

    /**
     * Returns null rather than an empty array when the key is absent; element i of the JSON array
     * becomes column i, so order is kept.
     */
    private BIDataSumaryColumn[] parseSumaryFields(String key, JSONObject obj) throws Exception {
        if (obj.has(key)) {
            JSONArray array = obj.getJSONArray(key);
            BIDataSumaryColumn[] columns = new BIDataSumaryColumn[array.length()];
            for (int i = 0, len = array.length(); i < len; i++) {
                BIDataSumaryColumn column = new BIDataSumaryColumn();
                column.parseJSON(array.getJSONObject(i));
                columns[i] = column;
            }
            return columns;
        }

        return null;
    }

    private BIDataColumnRowColumn[] parseColumnRowFields(String key, JSONObject obj) throws Exception {
        if (obj.has(key)) {
            JSONArray array = obj.getJSONArray(key);
            BIDataColumnRowColumn[] columns = new BIDataColumnRowColumn[array.length()];
            for (int i = 0, len = array.length(); i < len; i++) {
                BIDataColumnRowColumn column = new BIDataColumnRowColumn();
                column.parseJSON(array.getJSONObject(i));
                columns[i] = column;
            }
            return columns;
        }
        return null;
    }

    /**
     * Unlike the field parsers this falls back to an empty array, though parseJSON only calls it
     * after checking that the key exists.
     */
    private BIDataSetting[] parseDataSettings(String key, JSONObject obj) throws Exception {
        if (obj.has(key)) {
            JSONArray array = obj.getJSONArray(key);
            BIDataSetting[] settings = new BIDataSetting[array.length()];
            for (int i = 0, len = array.length(); i < len; i++) {
                BIDataSetting setting = new BIDataSetting();
                setting.parseJSON(array.getJSONObject(i));
                settings[i] = setting;
            }
            return settings;
        }
        return new BIDataSetting[0];
    }

    public JSONObject createJSON() throws Exception {
        return null;
    }

    /**
     * Folds the base data through every data setting in array order; each result is the next
     * setting's input, and with no settings the base is returned unchanged.
     */
    public AbstractBITableData createABCTableData(AbstractBITableData baseData) {
        int len = this.getDataSettings().length;
        for (int i = 0; i < len; i++) {
            baseData = this.getDataSettings()[i].createABCTableData(baseData);
        }

        return baseData;
    }

    /**
     * Order matters, since each step wraps the previous one. With two calculators, one setting and
     * isABC false, the chain is: base, then calc0, calc1, BICommonTableData, then setting0.
     * Relation fields are looked up on the original base, before any calculator wraps it.
     */
    public AbstractBITableData createTableData(BITableDataPackage pack, AbstractBITableData baseData, boolean isABC) {
        List list = new ArrayList();
        List columnList = new ArrayList();
        // The grouping list holds relation fields first, then column fields, then row fields;
        // summary fields go only into columnList.
        list.addAll(this.getRelationFields(pack, baseData));
        list.addAll(Arrays.asList(this.getColumnFields()));
        list.addAll(Arrays.asList(this.getRowFields()));
        columnList.addAll(Arrays.asList(this.getSumaryFields()));
        int len = this.getDataCalculator().length;
        for (int i = 0; i < len; i++) {
            baseData = this.getDataCalculator()[i].createTableData(baseData);
        }
        // In ABC mode the common table data wrap is skipped, and calculator output goes straight
        // to the data settings.
        if (!isABC) {
            baseData = new BICommonTableData(baseData, list, columnList);
        }
        len = this.getDataSettings().length;
        for (int i = 0; i < len; i++) {
            baseData = this.getDataSettings()[i].createTableData(baseData);
        }
        return baseData;
    }

    /**
     * For every relation of the base table, adds a column for whichever side of the relation lies
     * on this table. Each column's type is read from the package table found under
     * baseData.toString().
     */
    private List getRelationFields(BITableDataPackage pack, AbstractBITableData baseData) {
        List list = new ArrayList();
        BITableData table = pack.getTableData(baseData.toString());
        Iterator it = pack.getRelationIterator(baseData.getDbName(), baseData.getTableName());
        while (it.hasNext()) {
            BITableDataFieldRelation relation = (BITableDataFieldRelation) it.next();
            // The end side is checked first, so a relation whose end and start both match this
            // table adds only its end column.
            if (relation.matchEnd(baseData.getDbName(), baseData.getTableName())) {
                list.add(new BIDataColumn(relation.getEndDBName(), relation.getEndTableName(), relation.getEndColumnIndex(), table.getType(relation.getEndColumnIndex())));
            } else if (relation.matchStart(baseData.getDbName(), baseData.getTableName())) {
                list.add(new BIDataColumn(relation.getStartDBName(), relation.getStartTableName(), relation.getStartColumnIndex(), table.getType(relation.getStartColumnIndex())));

            }
        }
        return list;
    }

    public BIDataSumaryColumn[] getSumaryFields() {
        if (sumaryFields == null) {
            sumaryFields = new BIDataSumaryColumn[0];
        }
        return sumaryFields;
    }

    public void setSumaryFields(BIDataSumaryColumn[] sumaryFields) {
        this.sumaryFields = sumaryFields;
    }

    public BIDataColumnRowColumn[] getRowFields() {
        if (rowFields == null) {
            rowFields = new BIDataColumnRowColumn[0];
        }
        return rowFields;
    }

    public void setRowFields(BIDataColumnRowColumn[] rowFields) {
        this.rowFields = rowFields;
    }

    public BIDataColumnRowColumn[] getColumnFields() {
        if (columnFields == null) {
            columnFields = new BIDataColumnRowColumn[0];
        }
        return columnFields;
    }

    public void setColumnFields(BIDataColumnRowColumn[] columnFields) {
        this.columnFields = columnFields;
    }

    public void setDataSettings(BIDataSetting[] dataSettings) {
        this.dataSettings = dataSettings;
    }

    public BIDataSetting[] getDataSettings() {
        if (dataSettings == null) {
            dataSettings = new BIDataSetting[0];
        }
        return dataSettings;
    }

    public void setDataCalculator(BIDataSetting[] dataCalculator) {
        this.dataCalculator = dataCalculator;
    }

    public BIDataSetting[] getDataCalculator() {
        if (dataCalculator == null) {
            dataCalculator = new BIDataSetting[0];
        }
        return dataCalculator;
    }

    /**
     * Asks each data setting in order and stops at the first result that StringUtils.isNotEmpty
     * accepts. Otherwise it returns the last setting's result, or "" when there are no settings.
     */
    public String getSortType(BIAbstractFieldDefine field) {
        String sortType = "";
        int len = this.getDataSettings().length;
        for (int i = 0; i < len; i++) {
            sortType = this.getDataSettings()[i].getSortType(field);
            if (StringUtils.isNotEmpty(sortType)) {
                break;
            }
        }
        return sortType;
    }

    /**
     * True as soon as any data setting reports ABC; false when there are none.
     */
    public boolean hasABC() {
        int len = this.getDataSettings().length;
        for (int i = 0; i < len; i++) {
            if (this.getDataSettings()[i].isABC()) {
                return true;
            }
        }
        return false;
    }

}
