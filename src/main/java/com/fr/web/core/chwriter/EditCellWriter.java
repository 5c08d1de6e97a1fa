/*
 * Writes cells for editable output, taking the position from the top-left of a merged range.
 * Besides the base id, the td gets row and col attributes, formula transfer content in "fm", a
 * format code in "fmt", a relation flag in "frs" and the JSON-encoded value in "cv". These
 * attributes are filled while the raw value is computed, through the `processFormula` and
 * `processUnwrappedRawValue` hooks. In this class `getWidgetOfCell` returns null, so
 * `processWidget` is never reached and content is always drawn.
 */
package com.fr.web.core.chwriter;

import com.fr.base.ArrayUtils;
import com.fr.base.CodeUtils;
import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.base.Formula;
import com.fr.base.ResultFormula;
import com.fr.base.Style;
import com.fr.base.core.TextFormat;
import com.fr.base.core.html.Tag;
import org.json.JSONException;
import com.fr.form.ui.MultiFileEditor;
import com.fr.form.ui.Widget;
import com.fr.report.CalculatableReport;
import com.fr.report.cell.CellElement;
import com.fr.report.core.expand.FormulaRelation;
import com.fr.script.Calculator;
import com.fr.web.Repository;
import com.fr.web.core.HtmlWriteCellBox;
import com.fr.web.core.WebUtils;

import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EditCellWriter extends CellHtmlWriter {
    /**
     * Used only to look up formula relations for the "frs" flag.
     */
    private CalculatableReport report;

    public EditCellWriter(Repository repo, int reportIndex, CalculatableReport report){
        super(repo, reportIndex);
        this.report = report;
    }

    /**
     * 返回单元格左上角的坐标; 有htmlID且box无用时返回null
     */
    protected ColumnRow getColumnRowOfBox(HtmlWriteCellBox box) {
        // A useless box that carries an html id gets no position, so no id, row or col attributes
        // are written for it.
        if (!ArrayUtils.isEmpty(box.getHtmlID()) && box.isBoxUSELESS()) {
            return null;
        }
        return retriveCellElementPositions(box.getCell())[0];
    }

    protected void columnRowPosition(ColumnRow columnRow) {
        super.columnRowPosition(columnRow);
        // Adds numeric row and col attributes next to the id the base class writes.
        resTag.attr("row", "" + columnRow.getRow()).attr("col", "" + columnRow.getColumn());
    }

    /**
     * 多文件上传控件的单元格不需要画value
     * @param value the current value
     * @param cell  the current cell
     * @return whether to draw the content
     */
    @Override
    protected boolean shouldDrawContent(Object value, CellElement cell, Calculator calculator, Tag tag) {
        Widget widget = getWidgetOfCell(cell);
        if(widget instanceof MultiFileEditor){
            return false;
        }
        return true;
    }

    protected Widget getWidgetOfCell(CellElement cellElement) {
        return null;
    }

    protected boolean isVisible(HtmlWriteCellBox box) {
        return !box.isBoxUSELESS();
    }

    /**
     * @param box cell所在的box
     * @return 宽高都大于0的话，就画
     */
    @Override
    protected boolean shouldDrawBackground(HtmlWriteCellBox box) {
        // Ignores box usefulness: background is drawn whenever both summed pixel sizes are
        // positive.
        return cellHeight > 0 && cellWidth > 0;
    }

    /**
     * 根据合并信息，给出合并单元格中所有ColumnRow的坐标信息
     *
     * @param cellElement 单元格Cell
     * @return ColumnRow[] 所占的所有坐标, 第一个为左上角坐标
     */
    public static ColumnRow[] retriveCellElementPositions(CellElement cellElement) {
        // A cell with no span larger than 1 yields only its own position. Otherwise every covered
        // position is listed row by row; a cell at column 1, row 2 with both spans 2 gives (1,2),
        // (2,2), (1,3), (2,3), with the top-left first.
        if (cellElement.getColumnSpan() <= 1 && cellElement.getRowSpan() <= 1) {
            return new ColumnRow[]{ColumnRow.valueOf(cellElement.getColumn(),
                    cellElement.getRow())};
        }

        int r = cellElement.getRow();
        int c = cellElement.getColumn();
        int rs = cellElement.getRowSpan();
        int cs = cellElement.getColumnSpan();

        List<ColumnRow> columnRowList = new ArrayList<ColumnRow>();
        for (int i = r; i < r + rs; i++) {
            for (int j = c; j < c + cs; j++) {
                columnRowList.add(ColumnRow.valueOf(j, i));
            }
        }

        return columnRowList.toArray(new ColumnRow[columnRowList.size()]);
    }

    @Override
    protected void processFormula(CellElement cellElement, Formula formula) {
        // Only a `ResultFormula` produces the "fm" attribute; other formulas add nothing here.
        if (formula instanceof ResultFormula) {
            writeFMInfo(cellElement, (ResultFormula) formula);
        }
    }

    @Override
    protected void writeLocationID(ColumnRow columnRow) {
        super.writeLocationID(columnRow);
        resTag.attr("row", columnRow.getRow() + "").attr("col", columnRow.getColumn() + "");
    }

    /**
     * 把Formula信息写到"fm"属性中
     *
     * @param resultFormula resultFormula
     */
    protected void writeFMInfo(CellElement cellElement,
                               ResultFormula resultFormula) {
        // The transfer content is written without its first character.
        resTag.attr("fm", resultFormula.getTransferContent().substring(1));
    }

    @Override
    protected void processUnwrappedRawValue(CellElement cellElement, Object value) {
        // Uses the style's format; without one, a `Date` takes the default date-time format and a
        // non-empty string takes the text format. The "fmt" value prefixes date patterns with "D"
        // when the style gave the format and "DT" when the default was used: a style pattern
        // "yyyy-MM-dd" gives "Dyyyy-MM-dd". Decimal patterns are written as-is and text gives "T".
        Style style = cellElement.getStyle();
        Format format = style.getFormat();
        // 日期类型，默认格式
        if (value instanceof Date && format == null) {
            format = FRContext.getDefaultValues().getDateTimeFormat();
        } else if (format == null && (value instanceof String && value.toString().length() > 0)) {
            // 非空文本，为文本格式
            format = TextFormat.getInstance();
        }

        if (format instanceof SimpleDateFormat) {
            SimpleDateFormat dateformat = (SimpleDateFormat) format;
            // DT: 默认日期格式, D: 单元格样式中的日期格式
            resTag.attr("fmt", (style.getFormat() == null ? "DT" : "D") + dateformat.toPattern().trim());
        } else if (format instanceof DecimalFormat) {
            DecimalFormat decimalFormat = (DecimalFormat) format;
            resTag.attr("fmt", decimalFormat.toPattern().trim());
        } else if (format == TextFormat.getInstance()) {
            resTag.attr("fmt", "T");
        }

        FormulaRelation formulaRelation = report.getFormulaRelation(ColumnRow.valueOf(cellElement.getColumn(), cellElement.getRow()));
        if (formulaRelation != null && formulaRelation.getRelation() != null) {
            // The flag is set only when a relation exists and has a non-null relation.
            resTag.attr("frs", "0");
        }
        try {
            // An encoding failure is only logged, leaving the cell without a "cv" attribute.
            resTag.attr("cv", CodeUtils.jsonEncode(WebUtils.object2JSONable(value)));
        } catch (JSONException e) {
            FRContext.getLogger().error(e.getMessage(), e);
        }

    }

    @Override
    protected void processOtherAttributes(HtmlWriteCellBox box){
        // Replaces the base absolute-position sizing entirely; cells that do not preview their
        // content only get the "cehide" class.
        if (!cellGUIAttr.isPreviewContent()) {
            resTag.cls("cehide");
        }
    }

}
