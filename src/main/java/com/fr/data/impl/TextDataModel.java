/*
 * Loads a delimited text source on first use and serves it as a table. Every public getter calls
 * init, which opens the path through DataSource with the parameters and decodes it as UTF-8. It
 * splits each non-blank line into fields and then fixes the column names. The parsed rows stay
 * cached until release clears them, and split and addField share the delimiter and
 * ignoreOneMoreDelimiter settings that the constructor fixes.
 */
package com.fr.data.impl;

import com.fr.base.Parameter;
import com.fr.data.AbstractDataModel;
import com.fr.data.TableDataException;
import com.fr.data.core.datasource.DataSource;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a delimited UTF-8 text file (or http URL), read on the first access. Each line is
 * one row of text values, blank lines are skipped. Column names come from the first line when
 * asked for, otherwise they are Column1, Column2, ... With ignoreOneMoreDelimiter, repeated
 * delimiters count as one and give no empty values. A null delimiter means tab.
 */
public class TextDataModel extends AbstractDataModel {
    private String path;
    private String delimiter;
    private boolean needColumnName;
    private boolean ignoreOneMoreDelimiter;
    private Parameter[] params;

    private String[] columnNames;
    private List rows;

    public TextDataModel(String path, String delimiter, boolean needColumnName,
                         boolean ignoreOneMoreDelimiter, Parameter[] params) {
        this.path = path;
        // An empty delimiter is turned into tab as well, which also keeps split from matching the
        // empty string at the same position forever.
        this.delimiter = delimiter == null || delimiter.length() == 0 ? "\t" : delimiter;
        this.needColumnName = needColumnName;
        this.ignoreOneMoreDelimiter = ignoreOneMoreDelimiter;
        this.params = params;
    }

    public int getColumnCount() throws TableDataException {
        init();
        return columnNames.length;
    }

    public String getColumnName(int columnIndex) throws TableDataException {
        init();
        // An out-of-range index gives null instead of throwing.
        return columnIndex < 0 || columnIndex >= columnNames.length ? null : columnNames[columnIndex];
    }

    public int getRowCount() throws TableDataException {
        init();
        return rows.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) throws TableDataException {
        init();
        // Lines are split independently, so a row can be shorter than columnNames; a missing cell
        // comes back null, e.g. row "a" under three columns gives null for columns 1 and 2.
        if (rowIndex < 0 || rowIndex >= rows.size() || columnIndex < 0) {
            return null;
        }
        String[] row = (String[]) rows.get(rowIndex);
        return columnIndex < row.length ? row[columnIndex] : null;
    }

    private void init() throws TableDataException {
        // rows doubles as the loaded flag; once release sets it to null, the next getter reads the
        // source again.
        if (rows != null) {
            return;
        }
        List lines = new ArrayList();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new DataSource(path).getSourceStream(params), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Whitespace-only lines are dropped before splitting, so they are neither rows
                    // nor counted toward the column count.
                    if (line.trim().length() > 0) {
                        lines.add(split(line));
                    }
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            // Any failure while opening or reading is wrapped; rows stays null, so a later call
            // tries again.
            throw new TableDataException(e.getMessage(), e);
        }
        // The header is the first non-blank line; with no lines at all, the else branch leaves
        // zero columns.
        if (needColumnName && !lines.isEmpty()) {
            columnNames = (String[]) lines.remove(0);
        } else {
            // The column count is the widest row, e.g. rows of 2 and 4 fields give Column1 to
            // Column4.
            int count = 0;
            for (int i = 0; i < lines.size(); i++) {
                count = Math.max(count, ((String[]) lines.get(i)).length);
            }
            columnNames = new String[count];
            for (int i = 0; i < count; i++) {
                columnNames[i] = "Column" + (i + 1);
            }
        }
        rows = lines;
    }

    private String[] split(String line) {
        List fields = new ArrayList();
        int start = 0;
        int index;
        // With delimiter "," the line "a,,b" gives "a", "", "b", or just "a", "b" when
        // ignoreOneMoreDelimiter is set; a trailing "a," likewise yields a last empty field or
        // none.
        while ((index = line.indexOf(delimiter, start)) != -1) {
            addField(fields, line.substring(start, index));
            start = index + delimiter.length();
        }
        addField(fields, line.substring(start));
        return (String[]) fields.toArray(new String[fields.size()]);
    }

    private void addField(List fields, String field) {
        // Only empty fields are dropped, and only with the flag set; fields of spaces are kept.
        if (!(ignoreOneMoreDelimiter && field.length() == 0)) {
            fields.add(field);
        }
    }

    public void release() throws Exception {
        // columnNames is left as is, but init overwrites it when it reloads.
        rows = null;
    }
}
