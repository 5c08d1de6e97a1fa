/*
 * Holds two int arrays that map each result row and column to its template index, and moves them
 * to and from XML as comma-separated text in RowMapping and ColumnMapping elements. For
 * well-formed text parse and join are inverses: [0,0,1,2] is written as "0,0,1,2" and read back as
 * the same array.
 */
package com.fr.report;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

/**
 * For each result row and column, the template row and column it came from.
 */
public class ColumnRowMappingArray {
    /**
     * Index i is a result row and the value is its template row; null when none was read or set.
     */
    private int[] rowMappingArray;
    private int[] columnMappingArray;

    public int[] getRowMappingArray() {
        return rowMappingArray;
    }

    public void setRowMappingArray(int[] array) {
        this.rowMappingArray = array;
    }

    public int[] getColumnMappingArray() {
        return columnMappingArray;
    }

    public void setColumnMappingArray(int[] array) {
        this.columnMappingArray = array;
    }

    /**
     * Reads a RowMapping or ColumnMapping child; other nodes are left alone.
     */
    public void readColumnRowMappingXML(XMLableReader reader) {
        if (!reader.isChildNode()) {
            return;
        }
        if ("RowMapping".equals(reader.getTagName())) {
            rowMappingArray = parse(reader.getElementValue());
        } else if ("ColumnMapping".equals(reader.getTagName())) {
            columnMappingArray = parse(reader.getElementValue());
        }
    }

    public void writeColumnRowMappings(XMLPrintWriter writer) {
        if (rowMappingArray != null) {
            // A null array writes no element, so reading it back leaves that array null; an empty
            // array writes an empty element, which parses to int[0].
            writer.startTAG("RowMapping").textNode(join(rowMappingArray)).end();
        }
        if (columnMappingArray != null) {
            writer.startTAG("ColumnMapping").textNode(join(columnMappingArray)).end();
        }
    }

    private static int[] parse(String text) {
        // Missing or blank text gives an empty array rather than null.
        if (text == null || text.trim().length() == 0) {
            return new int[0];
        }
        String[] items = text.split(",");
        int[] array = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            // Items are trimmed, so " 1, 2" parses to [1,2]; a non-numeric item throws
            // NumberFormatException.
            array[i] = Integer.parseInt(items[i].trim());
        }
        return array;
    }

    private static String join(int[] array) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(array[i]);
        }
        return sb.toString();
    }
}
