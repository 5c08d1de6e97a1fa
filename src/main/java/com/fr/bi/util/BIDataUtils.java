package com.fr.bi.util;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.file.DatasourceManager;
import com.fr.bi.data.BIDataColumn;
import com.fr.bi.data.BIFieldDefine;
import com.fr.bi.data.BIFilterTableData;
import com.fr.bi.data.BIKeyValue;
import com.fr.bi.data.BITableDefine;
import com.fr.bi.data.db.BIColumn;
import com.fr.bi.data.db.BIDBColumnRelation;
import com.fr.bi.data.db.BIDBTableRelation;
import com.fr.bi.data.db.BITable;
import com.fr.bi.data.tabledatapackage.AbstractBITableData;
import com.fr.bi.data.tabledatapackage.BITableData;
import com.fr.bi.data.tabledatapackage.BITableDataFieldRelation;
import com.fr.bi.data.tabledatapackage.BITableDataPackage;
import com.fr.data.DataModel;
import com.fr.data.TableData;
import com.fr.data.TableDataException;
import com.fr.script.Calculator;
import org.json.JSONArray;
import org.json.JSONObject;

import javax.servlet.http.HttpServletRequest;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the BI data: column types, table metadata over JDBC, filters and field trees.
 * A column's class type says which Java class its values have (CLASS_*); its type is the kind
 * the analysis works with: 0 number, 1 string, 2 calculated, 3 date.
 */
public class BIDataUtils {
    /**
     * The order of these values matters: INTEGER to DECIMAL form the number range that
     * checkColumnTypeFromClass tests.
     */
    public static final int CLASS_INTEGER = 0;
    public static final int CLASS_LONG = 1;
    public static final int CLASS_DOUBLE = 2;
    public static final int CLASS_DECIMAL = 3;
    public static final int CLASS_DATE = 4;
    public static final int CLASS_STRING = 5;
    public static final int CLASS_TIMESTAMP = 6;

    /**
     * Type 2, calculated, has no constant here. getColumnClass treats it as a number.
     */
    public static final int TYPE_NUMBER = 0;
    public static final int TYPE_STRING = 1;
    public static final int TYPE_DATE = 3;

    /**
     * @return the class type of the values of a column of that java.sql.Types type
     */
    public static int checkColumnClassTypeFromSQL(int sqlType) {
        switch (sqlType) {
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
                return CLASS_INTEGER;
            case Types.BIGINT:
                return CLASS_LONG;
            case Types.FLOAT:
            case Types.REAL:
            case Types.DOUBLE:
                return CLASS_DOUBLE;
            case Types.NUMERIC:
            case Types.DECIMAL:
                return CLASS_DECIMAL;
            case Types.DATE:
                return CLASS_DATE;
            case Types.TIMESTAMP:
                return CLASS_TIMESTAMP;
            // Every other SQL type, such as CHAR, BOOLEAN or binary types, is read as a string.
            default:
                return CLASS_STRING;
        }
    }

    /**
     * Maps CLASS_INTEGER to CLASS_DECIMAL to a number, CLASS_DATE and CLASS_TIMESTAMP to a date,
     * and any other value, unknown ones included, to a string.
     */
    public static int checkColumnTypeFromClass(int classType) {
        if (classType >= CLASS_INTEGER && classType <= CLASS_DECIMAL) {
            return TYPE_NUMBER;
        }
        return classType == CLASS_DATE || classType == CLASS_TIMESTAMP ? TYPE_DATE : TYPE_STRING;
    }

    /**
     * @return the class of the values of a column of that type
     */
    public static Class getColumnClass(int type) {
        // Number and calculated columns hold Double values, and any type other than a date gives
        // String.
        if (type == TYPE_NUMBER || type == 2) {
            return Double.class;
        }
        return type == TYPE_DATE ? java.util.Date.class : String.class;
    }

    /**
     * The value that text stands for in a column of that class type, of the class that the
     * column's values have (as a selection sends back the values it was given); text that does
     * not parse stays text.
     */
    public static Object parseData(int classType, String text) {
        // For the non-string class types, text must not be null, since it is trimmed. For example,
        // " 42 " in an integer column gives Integer 42. String columns get the text untrimmed.
        try {
            switch (classType) {
                case CLASS_INTEGER:
                    return Integer.valueOf(text.trim());
                case CLASS_LONG:
                    return Long.valueOf(text.trim());
                case CLASS_DOUBLE:
                    return Double.valueOf(text.trim());
                case CLASS_DECIMAL:
                    return new BigDecimal(text.trim());
                case CLASS_DATE:
                    // Only yyyy-[m]m-[d]d parses as a date, and a timestamp also needs hh:mm:ss.
                    // Other forms come back as text.
                    return java.sql.Date.valueOf(text.trim());
                case CLASS_TIMESTAMP:
                    return Timestamp.valueOf(text.trim());
                default:
                    return text;
            }
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * @return the index of the column of that name, or -1
     */
    public static int getColumnIndex(DataModel dataModel, String name) throws TableDataException {
        for (int i = 0, len = dataModel.getColumnCount(); i < len; i++) {
            if (ComparatorUtils.equals(dataModel.getColumnName(i), name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Wraps data in a filter for each selection on its table.
     *
     * @param filters the BIKeyValue selections of the report, or null
     */
    public static AbstractBITableData filterTableData(List filters, AbstractBITableData data) {
        // Null filters mean no filtering. Each matching selection wraps the data produced so far,
        // so two selections on one table are applied in list order, the last one outermost.
        for (int i = 0, len = filters == null ? 0 : filters.size(); i < len; i++) {
            BIKeyValue key = (BIKeyValue) filters.get(i);
            if (tableEquals(key, data)) {
                data = new BIFilterTableData(data, key);
            }
        }
        return data;
    }

    public static boolean tableEquals(BITableDefine a, BITableDefine b) {
        return ComparatorUtils.equals(a.getDbName(), b.getDbName())
                && ComparatorUtils.equals(a.getTableName(), b.getTableName());
    }

    public static boolean fieldEquals(BIFieldDefine a, BIFieldDefine b) {
        return tableEquals(a, b) && ComparatorUtils.equals(a.getFieldName(), b.getFieldName());
    }

    /**
     * @return the table of the connection's current schema with its columns and their
     *         java.sql.Types types, or null when there is no such table
     */
    public static BITable getDBTable(Connection conn, String tableName) throws Exception {
        BITable table = null;
        // getColumns takes tableName as a pattern, so "_" and "%" in it can match other tables.
        // The exact-name check below drops those rows.
        ResultSet rs = conn.getMetaData().getColumns(conn.getCatalog(), conn.getSchema(), tableName, null);
        try {
            while (rs.next()) {
                if (tableName.equals(rs.getString("TABLE_NAME"))) {
                    // The table is made at its first column, so a name that matches no column
                    // gives null.
                    if (table == null) {
                        table = new BITable(tableName);
                    }
                    table.addColumn(new BIColumn(rs.getString("COLUMN_NAME"), rs.getInt("DATA_TYPE")));
                }
            }
        } finally {
            // Closed even when reading a row fails.
            rs.close();
        }
        return table;
    }

    /**
     * Adds the table to dbData, with the tables that its foreign keys point to or that point to
     * it, and the column relations of those keys.
     */
    public static void getForeignTable(BIDBTableRelation dbData, Connection conn, String tableName) throws Exception {
        BITable table = getDBTable(conn, tableName);
        if (table == null) {
            return;
        }
        dbData.addTable(table);
        DatabaseMetaData md = conn.getMetaData();
        // Imported keys are this table's foreign keys, with the other table in PKTABLE_NAME.
        // Exported keys point here from the table in FKTABLE_NAME.
        addKeys(dbData, conn, md.getImportedKeys(conn.getCatalog(), conn.getSchema(), tableName), "PKTABLE_NAME");
        addKeys(dbData, conn, md.getExportedKeys(conn.getCatalog(), conn.getSchema(), tableName), "FKTABLE_NAME");
    }

    private static void addKeys(BIDBTableRelation dbData, Connection conn, ResultSet rs, String otherTable) throws Exception {
        try {
            while (rs.next()) {
                // The other table is read again and added once for each key row, so a key of
                // several columns or several keys to one table hand dbData the same table more
                // than once.
                BITable other = getDBTable(conn, rs.getString(otherTable));
                if (other != null) {
                    dbData.addTable(other);
                }
                // The relation is added even when the other table is not found in the connection's
                // schema.
                dbData.addRelation(new BIDBColumnRelation(rs.getString("FKTABLE_NAME"), rs.getString("FKCOLUMN_NAME"),
                        rs.getString("PKTABLE_NAME"), rs.getString("PKCOLUMN_NAME")));
            }
        } finally {
            rs.close();
        }
    }

    /**
     * @return the server table data of that name as a table whose column types follow the
     *         first value found in each column, or null when there is no such table data
     */
    public static BITable getServerBITable(String name) {
        TableData tableData = DatasourceManager.getInstance().getTableData(name);
        if (tableData == null) {
            return null;
        }
        // The whole data model is built just to read sample values.
        DataModel dm = tableData.createDataModel(Calculator.createCalculator());
        try {
            BITable table = new BITable(name);
            for (int c = 0, cols = dm.getColumnCount(); c < cols; c++) {
                Object value = null;
                // Stops at the first non-null value. A column that is null in every row, or a
                // table with no rows, gets VARCHAR.
                for (int r = 0, rows = dm.getRowCount(); value == null && r < rows; r++) {
                    value = dm.getValueAt(r, c);
                }
                table.addColumn(new BIColumn(dm.getColumnName(c), sqlTypeOf(value)));
            }
            dm.release();
            return table;
        } catch (Exception e) {
            // Rethrown unchecked, keeping the cause.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    private static int sqlTypeOf(Object value) {
        // The order of the tests matters: Long and BigDecimal must come before Number, and
        // Timestamp, a subclass of java.util.Date, before Date.
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return Types.INTEGER;
        } else if (value instanceof Long) {
            return Types.BIGINT;
        } else if (value instanceof BigDecimal) {
            return Types.DECIMAL;
        } else if (value instanceof Number) {
            return Types.DOUBLE;
        } else if (value instanceof Timestamp) {
            return Types.TIMESTAMP;
        } else if (value instanceof java.util.Date) {
            return Types.DATE;
        }
        return Types.VARCHAR;
    }

    /**
     * @return the relations of the package, none when it has no relation array
     */
    public static BITableDataFieldRelation[] getRelations(BITableDataPackage pack) {
        // A NullPointerException anywhere in this block gives an empty array, never a partly
        // filled one.
        try {
            BITableDataFieldRelation[] relations = new BITableDataFieldRelation[pack.getRelationDataLength()];
            for (int i = 0; i < relations.length; i++) {
                relations[i] = pack.getRelationData(i);
            }
            return relations;
        } catch (NullPointerException e) {
            return new BITableDataFieldRelation[0];
        }
    }

    /**
     * The field tree of a package: one node per table {text, value ("db__table"), dbName,
     * table, children}, whose children are its columns as BIDataColumn JSON. A column that a
     * relation of the package joins carries the column at the relation's other end in its
     * relationFields.
     *
     * @param showAll "true" for every column of the tables, otherwise their visible columns
     */
    public static JSONArray buildRelationColumn(BITableDataPackage pack, HttpServletRequest req, String showAll) throws Exception {
        BITableData[] tables = pack.getTableDataList();
        Map columns = new HashMap();
        JSONArray tree = new JSONArray();
        BIDataColumn[][] tableColumns = new BIDataColumn[tables.length][];
        for (int i = 0; i < tables.length; i++) {
            // Any other value of showAll, null included, picks the visible columns.
            BITable table = "true".equals(showAll) ? tables[i].getBaseBITable() : tables[i].getShowBITable();
            // A table without a BITable still gets a node, with no children.
            int len = table == null ? 0 : table.getBIColumnLength();
            tableColumns[i] = new BIDataColumn[len];
            for (int j = 0; j < len; j++) {
                BIColumn c = table.getBIColumn(j);
                tableColumns[i][j] = new BIDataColumn(tables[i].getDbName(), tables[i].getTableName(), c.getColumnName(),
                        checkColumnClassTypeFromSQL(c.getType()));
                // The key is table string, connector, column name. It must match the relation's
                // table names plus field name built in the same way below.
                columns.put(tables[i].toString() + AbstractBITableData.DS_CONNECTOR + c.getColumnName(), tableColumns[i][j]);
            }
        }
        BITableDataFieldRelation[] relations = getRelations(pack);
        for (int i = 0; i < relations.length; i++) {
            String[] names = relations[i].getTableNames();
            String[] fields = relations[i].getFieldNames();
            BIDataColumn start = (BIDataColumn) columns.get(names[0] + AbstractBITableData.DS_CONNECTOR + fields[0]);
            BIDataColumn end = (BIDataColumn) columns.get(names[1] + AbstractBITableData.DS_CONNECTOR + fields[1]);
            // A relation naming a column not listed here, for example one hidden when showAll is
            // not "true", is skipped.
            if (start != null && end != null) {
                // The link is made both ways, so each end lists the other in its relationFields.
                start.addRelationObjet(end);
                end.addRelationObjet(start);
            }
        }
        // The nodes are written only after the relations are linked, so that each column's JSON
        // includes its relation fields.
        for (int i = 0; i < tables.length; i++) {
            JSONArray children = new JSONArray();
            for (int j = 0; j < tableColumns[i].length; j++) {
                children.put(tableColumns[i][j].createJSON());
            }
            tree.put(new JSONObject().put("text", tables[i].getTableName()).put("value", tables[i].toString())
                    .put("dbName", tables[i].getDbName()).put("table", tables[i].getTableName()).put("children", children));
        }
        return tree;
    }
}
