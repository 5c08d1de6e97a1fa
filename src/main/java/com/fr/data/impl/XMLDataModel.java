/*
 * Turns an XML stream into a table with fixed columns, whose rows are loaded once, by the first
 * call that needs them. init checks the column definitions, opens the stream from the data source
 * with the current parameters and parses it with the configured charset. ReadXMLLayer then
 * descends through the elements named in xPath, and for each element matching the last name,
 * ReadXMLColumn fills one Object[] row, converting each child's text by its column type. Column
 * count and names come straight from the column definitions and need no parsing.
 */
package com.fr.data.impl;

import com.fr.base.Parameter;
import com.fr.base.StringUtils;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.data.AbstractDataModel;
import com.fr.data.TableDataException;
import com.fr.data.core.datasource.DataSource;
import com.fr.data.core.define.XMLColumnNameDateType;
import com.fr.data.core.define.XMLColumnNameType;
import com.fr.util.Utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class XMLDataModel extends AbstractDataModel {

    private DataSource dataSource;
    /**
     * Cache of parsed rows, each an Object[] sized to columns; null means not loaded yet, or that
     * the last load failed or the source gave no stream, so init reads again.
     */
    protected List row_list = null;
    /**
     * Element names from the document root down to the row element, e.g. {"root","items","item"};
     * with fewer than two entries no row is ever read.
     */
    private String[] xPath;
    private String charSet;
    private XMLColumnNameType[] columns;
    private Parameter[] params;

    public XMLDataModel(DataSource dataSource, Parameter[] ps,
                        String[] xPaths, String charSet, XMLColumnNameType[] columns) {
        this.dataSource = dataSource;
        this.params = ps;
        this.xPath = xPaths;
        this.charSet = charSet;
        this.columns = columns;
    }

    public int getColumnCount() throws TableDataException {
        return this.columns.length;
    }

    public String getColumnName(int column) throws TableDataException {
        if (column < 0 || column >= this.columns.length) {
            return null;
        }
        return this.columns[column] == null ? null : this.columns[column].getName();
    }

    /**
     * @return int
     * @throws TableDataException
     */
    public int getRowCount() throws TableDataException {
        // Triggers the load; a missing stream or reader leaves row_list null, which reports 0
        // rows.
        init();
        return this.row_list == null ? 0 : row_list.size();
    }

    /**
     * @param rowIndex    row index, start from zero.
     * @param columnIndex column desc.
     * @return java.lang.Object
     * @throws TableDataException
     */
    public Object getValueAt(int rowIndex, int columnIndex) throws TableDataException {
        init();
        // Out-of-range indexes give null rather than an exception; a cell is also null when its
        // row element lacked that column's child or the child's text was null.
        if (this.row_list == null || rowIndex < 0 || rowIndex >= this.row_list.size() || columnIndex < 0 || columnIndex >= this.columns.length) {
            return null;
        }
        Object[] row = (Object[]) this.row_list.get(rowIndex);
        return row[columnIndex];
    }

    protected void init() throws TableDataException {
        // Rows are read only once and reused for the life of this model.
        if (this.row_list != null) {
            return;
        }
        // Validation runs before any I/O, so a null column, a blank name, or a date column that is
        // not an XMLColumnNameDateType fails fast; convertStringValue casts date columns to that
        // class.
        this.checkNameAndType();

        try (InputStream fs = getDataSourceStream()) {
            if (fs != null) {
                readerXMLSource(fs);
            }
        } catch (Exception e) {
            // Any failure while opening, reading or converting, including the RuntimeException
            // from a bad cell value, is rethrown as a TableDataException; the rows read so far
            // are dropped, so the next call reads the source again.
            this.row_list = null;
            throw new TableDataException(e.getMessage(), e);
        }
    }

    protected InputStream getDataSourceStream() throws Exception {
        return dataSource.getSourceStream(this.params);
    }

    protected void readerXMLSource(InputStream fs) throws Exception {
        Reader fr = new InputStreamReader(fs, charSet);
        readXMLSource(fr);
    }

    protected void readXMLSource(Reader fr) throws Exception {
        XMLableReader reader = XMLableReader.createXMLableReader(fr);
        if (reader != null) {
            // The list is created before parsing so the layer readers can append to it, in
            // document order.
            this.row_list = new ArrayList();
            reader.readXMLObject(new ReadXMLLayer(0));
        }
    }

    // 检测完整性
    protected void checkNameAndType() throws TableDataException {
        for (int i = 0; i < this.columns.length; i++) {
            if (this.columns[i] == null) {
                throw new TableDataException("Column index:" + i + " is null");
            }
            if (StringUtils.isBlank(this.columns[i].getName())) {
                throw new TableDataException("ColumnName index:" + i + " is null");
            }
            if (this.columns[i].getType() == XMLTableData.COLUMN_TYPE_DATE && !(this.columns[i] instanceof XMLColumnNameDateType)) {
                throw new TableDataException("ColumnType index:" + i + " is not a date");
            }
        }
    }

    private class ReadXMLColumn implements XMLReadable {
        private Object[] objects = null;

        public ReadXMLColumn(Object[] objects) {
            this.objects = objects;
        }

        public void readXML(XMLableReader reader) {
            if (reader.isChildNode()) {
                String columnName = reader.getTagName();
                // The tag is matched case-sensitively to the first column of that name; unmatched
                // children are ignored, and a repeated child overwrites the earlier value in the
                // same slot.
                for (int i = 0; i < columns.length; i++) {
                    if (columns[i].getName().equals(columnName)) {
                        String value = reader.getElementValue();
                        Object obj = null;
                        if (value != null) {
                            try {
                                obj = XMLDataModel.convertStringValue(value.trim(), columns[i]);
                            } catch (Exception e) {
                                throw new RuntimeException("Exception with ColumnName:" + columnName + ", Value:" + value + ".\n" + e.getMessage(), e);
                            }
                        }
                        objects[i] = obj;
                        break;
                    }
                }
            }
        }
    }

    private class ReadXMLLayer implements XMLReadable {
        private int layer = -1;

        public ReadXMLLayer(int layer) {
            this.layer = layer;
        }

        public void readXML(XMLableReader reader) {
            if (layer < 0) {
                return;
            }
            // On the attribute event the current element is checked against xPath[layer]; at layer
            // 0 this rejects a document whose root has another name, which then yields no rows.
            if (reader.isAttr()) {
                if (!xPath[layer].equals(reader.getTagName())) {
                    this.layer = -1;
                }
            }
            if (reader.isChildNode() && xPath.length > layer + 1
                    && xPath[layer + 1].equals(reader.getTagName())) {
                // With xPath {"root","items","item"}: inside root (layer 0), an items child
                // matches xPath[1] and, since 3 != 2, is read by ReadXMLLayer(1); there an item
                // child matches xPath[2], and 3 == 1 + 2, so it becomes a row.
                if (xPath.length == layer + 2) {
                    Object[] objects = new Object[columns.length];
                    reader.readXMLObject(new ReadXMLColumn(objects));
                    row_list.add(objects);
                } else {
                    reader.readXMLObject(new ReadXMLLayer(layer + 1));
                }
            }
        }
    }

    private static Object convertStringValue(String value, XMLColumnNameType col) throws Exception {
        Object obj = null;
        // Unknown type codes leave the cell null. Boolean is true only for "true" in any case;
        // numbers go through Utils.string2Number, and dates through the column's SimpleDateFormat
        // pattern, whose parse failure propagates to ReadXMLColumn.
        if (col.getType() == XMLTableData.COLUMN_TYPE_STRING) {
            obj = value;
        } else if (col.getType() == XMLTableData.COLUMN_TYPE_NUMBER) {
            obj = Utils.string2Number(value);
        } else if (col.getType() == XMLTableData.COLUMN_TYPE_BOOLEAN) {
            obj = new Boolean(value);
        } else if (col.getType() == XMLTableData.COLUMN_TYPE_DATE) {
            SimpleDateFormat df = new SimpleDateFormat(((XMLColumnNameDateType) col).getFormat());
            obj = df.parse(value);
        }

        return obj;
    }

    /**
     * The stream was already closed by init, and the cached rows stay.
     */
    public void release() throws Exception {
// Do nothing in this implementation...
    }
}
