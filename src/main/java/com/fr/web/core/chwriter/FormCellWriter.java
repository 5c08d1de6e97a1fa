/*
 * Writes form cells, where a widget on the cell replaces the drawn text. `processWidget` then
 * writes width, height and the widget's JSON config onto the td. The position is always the cell's
 * own column and row, and visibility only requires a positive summed height. `fType`, set through
 * a constructor or `setFType`, is passed into `widget2Config` for the widget URL.
 */
package com.fr.web.core.chwriter;

import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.base.StringUtils;
import com.fr.base.core.html.Tag;
import org.json.JSONException;
import com.fr.form.ui.Widget;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.FormCellElement;
import com.fr.report.web.button.form.TreeNodeToogleButton;
import com.fr.script.Calculator;
import com.fr.web.Repository;
import com.fr.web.core.HtmlWriteCellBox;

import java.util.Map;

public class FormCellWriter extends TreeCellWriter {

    /**
     * Stays null unless given to the constructor or the setter, and is passed along unchanged.
     */
    private String fType = null;

    public FormCellWriter(Repository repo, int reportIndex){
        super(repo, reportIndex);
        this.reportIndex = reportIndex;

    }

    public FormCellWriter(Repository repo, int reportIndex, String fType){
        super(repo, reportIndex);
        this.fType = fType;
    }

    public String getFType(){
        return fType;
    }

    public void setFType(String fType){
        this.fType = fType;
    }

    /**
     * Never null, so every form cell gets an id.
     */
    protected ColumnRow getColumnRowOfBox(HtmlWriteCellBox htmlWriteCellBox){
        CellElement cellElement = htmlWriteCellBox.getCell();
        return ColumnRow.valueOf(cellElement.getColumn(), cellElement.getRow());

    }

    protected boolean isVisible(HtmlWriteCellBox box) {
        return cellHeight > 0;
    }

    /**
     * Text is drawn only for cells without a widget; widget cells show the widget config instead.
     */
    protected boolean shouldDrawContent(Object result, CellElement cellElement, Calculator calculator, Tag tag) {
        return getWidgetOfCell(cellElement) == null;
    }


    protected Widget getWidgetOfCell(CellElement cellElement){
        // The cast requires every cell passed in to be a `FormCellElement`.
        return ((FormCellElement) cellElement).getWidget();
    }

    /**
     * Process the widget of a cell.
     * @param cellElement cell element.
     * @param widget widget.
     * @param value cell value.
     * @param columnRow cell ColumnRow.
     */
    protected void processWidget(CellElement cellElement, Widget widget, Object value, ColumnRow columnRow, Calculator calculator) {
        String widgetName = widget.getWidgetName();
        // A null or blank value is replaced by the report parameter named like the widget, when
        // present. For example, widget "city" with value "" and a parameter city="Paris" is
        // configured with "Paris".
        if((value == null || (value instanceof String && StringUtils.isBlank((String) value)))
                && StringUtils.isNotBlank(widgetName)){
            Map parmap = repo.getReportParameterMap();
            if (parmap != null && parmap.get(widgetName) != null) {
                value = parmap.get(widgetName);
            }
        }

        // tree 没有孩子,加样式
        if (widget instanceof TreeNodeToogleButton) {
            // A tree toggle button without children marks the td "no-child".
            if(!hasChild((TreeNodeToogleButton) widget))
                resTag.cls("no-child");
        }

        if(widget instanceof TreeNodeToogleButton) {
            dealWithTreeNodeSonList((TreeNodeToogleButton)widget);
        }

        try {
            resTag.attr("width", String.valueOf(cellWidth));
            resTag.attr("height", String.valueOf(cellHeight));
            // A JSON failure is only logged, and the width and height attributes set just before
            // it remain on the td.
            resTag.attr("widget", widget2Config(widget, value, columnRow, cellElement, reportIndex, fType, calculator));
        } catch (JSONException e) {
            FRContext.getLogger().error(e.getMessage(), e);
        }
    }
}
