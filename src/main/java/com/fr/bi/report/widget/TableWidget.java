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
 * fields, rows 0 to k-1 hold the column groups across; row k the titles; row k+1 the row groups
 * down with the summaries beside them; row k+2 the totals. Without column fields this is the
 * layout BIEngineDataModel reads: the titles, the data rows, one trailing row.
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

        ColumnRow up = null;
        for (int i = 0; i < k; i++) {
            block.addCellElement(cell(n, i, group(columns[i]), ACROSS, null, up));
            up = ColumnRow.valueOf(n, i);
        }
        ColumnRow left = null;
        for (int i = 0; i < n; i++) {
            block.addCellElement(cell(i, k, rows[i].getFieldName(), NONE, null, null));
            block.addCellElement(cell(i, k + 1, group(rows[i]), DOWN, left, null));
            left = ColumnRow.valueOf(i, k + 1);
        }
        for (int j = 0; j < sums.length; j++) {
            block.addCellElement(cell(n + j, k, sums[j].getFieldName(), NONE, null, up));
            block.addCellElement(cell(n + j, k + 1, sum(sums[j]), NONE, left, up));
            block.addCellElement(cell(n + j, k + 2, sum(sums[j]), NONE, null, up));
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
            function = (DataFunction) field.getFunction().clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        return new DSColumn(field.createTableDataDsName(), new TableDataColumn(field.getFieldName()), new SummaryGrouper(function));
    }

    private DefaultTemplateCellElement cell(int c, int r, Object value, int direction, ColumnRow left, ColumnRow up) {
        DefaultTemplateCellElement cell = new DefaultTemplateCellElement(c, r, value);
        CellExpandAttr attr = new CellExpandAttr();
        attr.setDirection(direction);
        attr.setLeftParentColumnRow(left);
        attr.setUpParentColumnRow(up);
        cell.setCellExpandAttr(attr);
        cell.setStyle(tableStyle.getCellStyle());
        return cell;
    }
}
