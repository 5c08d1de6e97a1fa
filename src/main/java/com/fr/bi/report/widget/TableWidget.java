package com.fr.bi.report.widget;

import com.fr.base.ColumnRow;
import com.fr.bi.data.BIDataColumnRowColumn;
import com.fr.bi.data.BIDataSumaryColumn;
import com.fr.data.TableData;
import com.fr.data.TableDataColumn;
import com.fr.data.util.function.DataFunction;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.cellattr.CellExpandAttr;
import com.fr.report.cellattr.core.DSColumn;
import com.fr.report.cellattr.core.SummaryGrouper;
import com.fr.report.poly.AbstractPolyECBlock;
import com.fr.report.poly.TemplateBlock;

/**
 * The table of an analysis: an element-case block, expanded over the package data. With k column
 * fields, rows 0 to k-1 hold the column groups across, each as wide as the summaries; row k the
 * titles; row k+1 the row groups down with the summaries beside them, each summary the left child
 * of the cell on its left; row k+2 the totals. With row and column fields the summaries are cross
 * cells, each with its column total as up child; the row totals follow them on the right, under
 * their titles, above the grand totals. Without column fields this is the layout
 * BIEngineDataModel reads: the titles, the data rows, one trailing row.
 */
public class TableWidget extends BIAbstractWidget {
    private static final int DOWN = 0;
    private static final int ACROSS = 1;
    private static final int NONE = 2;

    private BITableStyle tableStyle = new BITableStyle();

    protected TemplateBlock createBIBlock(TableData tabledata) {
        AbstractPolyECBlock block = new AbstractPolyECBlock() {};
        BIDataColumnRowColumn[] rows = getRowFields();
        BIDataColumnRowColumn[] columns = getColumnFields();
        BIDataSumaryColumn[] sums = getSumaryFields();
        int n = rows.length;
        int k = columns.length;
        int s = sums.length;
        // t is the number of row-total columns. It is s only when there are both row and column
        // fields. For example, n=2, k=1 and s=2 give t=2: the cross cells sit in columns 2 and 3,
        // and the titles and row totals in columns 4 and 5.
        int t = k > 0 && n > 0 ? s : 0;

        ColumnRow up = null;
        for (int i = 0; i < k; i++) {
            // A column group spans the summary columns, at least one. It is the up child of the
            // group in the row above, so the column groups nest down rows 0 to k-1.
            block.addCellElement(cell(n, i, Math.max(s, 1), group(columns[i]), ACROSS, null, up));
            up = ColumnRow.valueOf(n, i);
        }
        ColumnRow left = null;
        for (int i = 0; i < n; i++) {
            block.addCellElement(cell(i, k, 1, rows[i].getFieldName(), NONE, null, null));
            // Each row group expands down as the left child of the previous one, so a later
            // field's groups nest within the earlier field's groups.
            block.addCellElement(cell(i, k + 1, 1, group(rows[i]), DOWN, left, null));
            left = ColumnRow.valueOf(i, k + 1);
        }
        for (int j = 0; j < s; j++) {
            block.addCellElement(cell(n + t + j, k, 1, sums[j].getFieldName(), NONE, null, null));
            block.addCellElement(cell(n + j, k + 1, 1, sum(sums[j]), NONE, left, up));
            // The totals row. In a cross table each total takes the cross cell above it as its up
            // parent; otherwise it has no parent.
            block.addCellElement(cell(n + j, k + 2, 1, sum(sums[j]), NONE, null, up == null ? null : ColumnRow.valueOf(n + j, k + 1)));
            // Without row fields, left stays null and the summaries are not chained to one
            // another.
            left = left == null ? null : ColumnRow.valueOf(n + j, k + 1);
        }
        // Row totals of a cross table, to the right of the cross cells and chained left like them,
        // with the grand totals below them.
        for (int j = 0; j < t; j++) {
            block.addCellElement(cell(n + s + j, k + 1, 1, sum(sums[j]), NONE, left, null));
            block.addCellElement(cell(n + s + j, k + 2, 1, sum(sums[j]), NONE, null, null));
            left = ColumnRow.valueOf(n + s + j, k + 1);
        }
        if (s == 0) {
            // an empty totals row, so that the data rows end where BIEngineDataModel reads them
            block.addCellElement(cell(0, k + 2, 1, null, NONE, null, null));
        }
        return block;
    }

    protected boolean isGEBlock() {
        return true;
    }

    private static DSColumn group(BIDataColumnRowColumn field) {
        return new DSColumn(field.createTableDataDsName(), new TableDataColumn(field.getFieldName()), field.getGrouper());
    }

    private static DSColumn sum(BIDataSumaryColumn field) {
        DataFunction function;
        try {
            // Each summary cell gets its own clone of the field's function, not the field's
            // instance.
            function = (DataFunction) field.getFunction().clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        return new DSColumn(field.createTableDataDsName(), new TableDataColumn(field.getFieldName()), new SummaryGrouper(function));
    }

    private DefaultTemplateCellElement cell(int c, int r, int columnSpan, Object value, int direction, ColumnRow left, ColumnRow up) {
        // Every cell is one row high, and only column groups span more than one column.
        DefaultTemplateCellElement cell = new DefaultTemplateCellElement(c, r, columnSpan, 1, value);
        CellExpandAttr attr = new CellExpandAttr();
        attr.setDirection(direction);
        attr.setLeftParentColumnRow(left);
        attr.setUpParentColumnRow(up);
        cell.setCellExpandAttr(attr);
        cell.setStyle(tableStyle.getCellStyle());
        return cell;
    }
}
