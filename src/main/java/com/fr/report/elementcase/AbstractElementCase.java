/*
 * Stores the cells of a sheet in a map keyed by their row and column, together with float
 * elements, per-index column widths and row heights, and page attributes, and moves all of it to
 * and from XML. Subclasses supply the empty cell that reading fills in. Reading is driven by the
 * XML reader calling readXML once per child tag, and writeXML emits the tags that readXML and its
 * helpers look for. Cloning copies every collection, and copyWithoutCells uses it to hand the
 * non-cell state to another case.
 */
package com.fr.report.elementcase;

import com.fr.base.DynamicUnitList;
import com.fr.base.unit.MM;
import com.fr.base.unit.UNIT;
import com.fr.base.xml.BaseXMLUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.form.ui.Widget;
import com.fr.report.cell.AbstractCellElement;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.cell.FloatElement;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.cellattr.CellPageAttr;
import com.fr.report.cellcase.CellElementCaseGetter;
import com.fr.report.core.ReportHelper;
import com.fr.report.page.ReportPageAttr;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A grid of cells kept by row and column, with float elements, column widths, row heights and
 * page attributes, written to XML and read back.
 */
public abstract class AbstractElementCase implements ElementCase, Cloneable {
    /**
     * Passed to the two size lists below as their default unit.
     */
    public static final UNIT DEFAULT_COLUMN_WIDTH = new MM(19.05F);
    public static final UNIT DEFAULT_ROW_HEIGHT = new MM(5.08F);

    // key: row << 32 | column, so iteration runs by row, then by column
    private TreeMap cells = new TreeMap();
    private List floats = new ArrayList();
    private DynamicUnitList columnWidthList = new DynamicUnitList(DEFAULT_COLUMN_WIDTH);
    private DynamicUnitList rowHeightList = new DynamicUnitList(DEFAULT_ROW_HEIGHT);
    private ReportPageAttr reportPageAttr;

    private static Long key(int column, int row) {
        // The row goes to the high 32 bits and the column, masked to 32 unsigned bits, to the low
        // ones, so a negative column cannot spill into the row half. Example: column 3, row 2
        // gives 2 * 2^32 + 3 = 8589934595.
        return new Long(((long) row << 32) | (column & 0xFFFFFFFFL));
    }

    /**
     * A new empty cell of the kind this case holds; reading XML fills it in.
     */
    protected abstract CellElement createDefaultCellElementCase();

    public void addCellElement(CellElement cell) {
        addCellElement(cell, true);
    }

    /**
     * With override false an existing cell at the same place is kept and the new one dropped; with
     * true it is replaced. Only the cell's own column and row form the key, so a spanning cell is
     * stored once, at its top-left place.
     */
    public void addCellElement(CellElement cell, boolean override) {
        if (cell == null) {
            return;
        }
        Long key = key(cell.getColumn(), cell.getRow());
        if (override || !cells.containsKey(key)) {
            cells.put(key, cell);
        }
    }

    public boolean removeCellElement(CellElement cell) {
        // Removes only when the very same object is stored at the cell's place; a different cell
        // there, even one with equal content, is left alone and false is returned.
        if (cell == null || cells.get(key(cell.getColumn(), cell.getRow())) != cell) {
            return false;
        }
        cells.remove(key(cell.getColumn(), cell.getRow()));
        return true;
    }

    public CellElement removeCellElement(int column, int row) {
        return (CellElement) cells.remove(key(column, row));
    }

    public CellElement getCellElement(int column, int row) {
        return (CellElement) cells.get(key(column, row));
    }

    public Object getCellValue(int column, int row) {
        CellElement cell = getCellElement(column, row);
        return cell == null ? null : cell.getValue();
    }

    public Iterator cellIterator() {
        // Iterates over a copy, so callers can add or remove cells while walking it without a
        // ConcurrentModificationException.
        return new ArrayList(cells.values()).iterator();
    }

    public int getColumnCount() {
        // Scans every cell: the count is one past the furthest column any cell covers, spans
        // included, and 0 when there are no cells. A cell at column 3 spanning 2 makes it 5.
        int count = 0;
        for (Iterator it = cells.values().iterator(); it.hasNext(); ) {
            CellElement cell = (CellElement) it.next();
            count = Math.max(count, cell.getColumn() + cell.getColumnSpan());
        }
        return count;
    }

    public int getRowCount() {
        // The same scan for rows, using row plus row span.
        int count = 0;
        for (Iterator it = cells.values().iterator(); it.hasNext(); ) {
            CellElement cell = (CellElement) it.next();
            count = Math.max(count, cell.getRow() + cell.getRowSpan());
        }
        return count;
    }

    public void addFloatElement(FloatElement element) {
        floats.add(element);
    }

    public Iterator floatIterator() {
        // A copy, as with cellIterator.
        return new ArrayList(floats).iterator();
    }

    public ReportPageAttr getReportPageAttr() {
        return reportPageAttr;
    }

    public void setReportPageAttr(ReportPageAttr reportPageAttr) {
        this.reportPageAttr = reportPageAttr;
    }

    public DynamicUnitList getRowHeightList_DEC() {
        // Both getters hand out the live lists, so changes made through them act on this case
        // directly.
        return rowHeightList;
    }

    public DynamicUnitList getColumnWidthList_DEC() {
        return columnWidthList;
    }

    public void setColumnWidth(int index, UNIT columnWidth) {
        columnWidthList.set(index, columnWidth);
    }

    public void setRowHeight(int index, UNIT rowHeight) {
        rowHeightList.set(index, rowHeight);
    }

    /**
     * Makes the cell's last row high enough for the lines of its text in its font.
     */
    public void shrinkTOFitRowHeightForCellElement(CellElement cell) {
        // Takes the height half of textSize; fit decides whether the last row of the span grows.
        fit(rowHeightList, cell.getRow(), cell.getRowSpan(), textSize(cell)[1]);
    }

    /**
     * Makes the cell's last column wide enough for the longest line of its text in its font.
     */
    public void shrinkTOFitColumnWidthForCellElement(CellElement cell) {
        fit(columnWidthList, cell.getColumn(), cell.getColumnSpan(), textSize(cell)[0]);
    }

    // widens the last of the span entries so that the span holds points (1/72 inch)
    private static void fit(DynamicUnitList list, int from, int span, double points) {
        // Converts points to millimetres (25.4 mm per 72 pt), then subtracts each entry of the
        // span; any positive remainder is added to the last entry. Example: 26 pt is about 9.17
        // mm, and one row of 5.08 mm leaves about 4.09 mm, so that row becomes about 9.17 mm. Two
        // columns of 19.05 mm against 72 pt (25.4 mm) leave a negative remainder, and nothing
        // changes.
        UNIT missing = new MM((float) (points * 25.4 / 72));
        for (int i = from; i < from + span; i++) {
            missing = missing.subtract(list.get(i));
        }
        if (missing.more_than_zero()) {
            int last = from + span - 1;
            list.set(last, list.get(last).add(missing));
        }
    }

    // width of the longest line and height of all lines of the cell's text, in points
    private static double[] textSize(CellElement cell) {
        Font font = cell.getStyle().getFRFont();
        // Identity transform with antialiasing and fractional metrics, so the measurement does not
        // depend on any screen.
        FontRenderContext frc = new FontRenderContext(null, true, true);
        String text = cell.getValue() == null ? "" : cell.getValue().toString();
        // A limit of -1 keeps trailing empty strings, so text ending in a newline counts that
        // empty last line; a null value is measured as one empty line.
        String[] lines = text.split("\n", -1);
        double width = 0;
        for (int i = 0; i < lines.length; i++) {
            width = Math.max(width, font.getStringBounds(lines[i], frc).getWidth());
        }
        // Each line is given the line-metrics height of the whole text; then 4 points are added to
        // the width and 2 to the height.
        double height = lines.length * font.getLineMetrics(text, frc).getHeight();
        return new double[]{width + 4, height + 2};
    }

    /**
     * Called by the reader for each tag of the case; non-child callbacks are ignored, and so are
     * tags other than the five named here. The cell and float lists are walked with nested readers
     * that pick out only C and F children.
     */
    public void readXML(XMLableReader reader) {
        if (!reader.isChildNode()) {
            return;
        }
        String tagName = reader.getTagName();
        if (ReportPageAttr.XML_TAG.equals(tagName)) {
            reportPageAttr = new ReportPageAttr();
            reader.readXMLObject(reportPageAttr);
        } else if ("ColumnWidth".equals(tagName)) {
            readUnits(reader.getElementValue(), columnWidthList);
        } else if ("RowHeight".equals(tagName)) {
            readUnits(reader.getElementValue(), rowHeightList);
        } else if ("CellElementList".equals(tagName)) {
            reader.readXMLObject(new XMLReadable() {
                public void readXML(XMLableReader reader) {
                    if (reader.isChildNode() && "C".equals(reader.getTagName())) {
                        readCell(reader);
                    }
                }
            });
        } else if ("FloatElementList".equals(tagName)) {
            reader.readXMLObject(new XMLReadable() {
                public void readXML(XMLableReader reader) {
                    if (reader.isChildNode() && "F".equals(reader.getTagName())) {
                        readFloat(reader);
                    }
                }
            });
        }
    }

    private void readCell(XMLableReader reader) {
        // The subclass's default cell must be an AbstractCellElement, or the cast throws. Missing
        // c and r attributes default to 0, missing spans to 1.
        final AbstractCellElement cell = (AbstractCellElement) createDefaultCellElementCase();
        cell.setColumn(reader.getAttrAsInt("c", 0));
        cell.setRow(reader.getAttrAsInt("r", 0));
        cell.setColumnSpan(reader.getAttrAsInt("cs", 1));
        cell.setRowSpan(reader.getAttrAsInt("rs", 1));
        reader.readXMLObject(new XMLReadable() {
            public void readXML(XMLableReader reader) {
                if (!reader.isChildNode()) {
                    return;
                }
                if ("O".equals(reader.getTagName())) {
                    cell.setValue(BaseXMLUtils.readObject(reader));
                } else if ("PageAttr".equals(reader.getTagName())) {
                    CellPageAttr attr = new CellPageAttr();
                    // canBreak falls back to true and the four page flags to false when their
                    // attributes are absent.
                    attr.setCanBreakOnPaginate(reader.getAttrAsBoolean("canBreak", true));
                    attr.setPageBeforeRow(reader.getAttrAsBoolean("beforeRow", false));
                    attr.setPageAfterRow(reader.getAttrAsBoolean("afterRow", false));
                    attr.setPageBeforeColumn(reader.getAttrAsBoolean("beforeColumn", false));
                    attr.setPageAfterColumn(reader.getAttrAsBoolean("afterColumn", false));
                    cell.setCellPageAttr(attr);
                } else if ("Widget".equals(reader.getTagName()) && cell instanceof DefaultTemplateCellElement) {
                    String className = reader.getAttrAsString("class", null);
                    Widget widget;
                    try {
                        widget = (Widget) Class.forName(className).newInstance();
                    } catch (Exception e) {
                        throw new RuntimeException("Can not create widget of class " + className, e);
                    }
                    widget.setWidgetName(reader.getAttrAsString("name", null));
                    reader.readXMLObject(widget);
                    ((DefaultTemplateCellElement) cell).setWidget(widget);
                }
            }
        });
        // The cell is stored only after its children are read, with override on, so a later C at
        // the same place replaces an earlier one.
        addCellElement(cell);
    }

    private void readFloat(XMLableReader reader) {
        final int c = reader.getAttrAsInt("c", 0);
        final int r = reader.getAttrAsInt("r", 0);
        // Left offset, top offset, width and height each default to zero when absent.
        final UNIT[] u = new UNIT[]{ReportHelper.readUnit(reader, "l", UNIT.ZERO), ReportHelper.readUnit(reader, "t", UNIT.ZERO),
                ReportHelper.readUnit(reader, "w", UNIT.ZERO), ReportHelper.readUnit(reader, "h", UNIT.ZERO)};
        // A one-element array lets the anonymous reader hand the value out, since it cannot assign
        // a local variable; the value stays null when there is no O child.
        final Object[] value = new Object[1];
        reader.readXMLObject(new XMLReadable() {
            public void readXML(XMLableReader reader) {
                if (reader.isChildNode() && "O".equals(reader.getTagName())) {
                    value[0] = BaseXMLUtils.readObject(reader);
                }
            }
        });
        addFloatElement(new FloatElement(c, r, u[0], u[1], u[2], u[3], value[0]));
    }

    /**
     * The text is a comma-separated list of FU numbers, set at indexes 0, 1, 2 and so on in order;
     * entries past the list keep what they had. Null or empty text changes nothing, and a
     * non-numeric entry throws NumberFormatException.
     */
    private static void readUnits(String text, DynamicUnitList list) {
        if (text == null || text.length() == 0) {
            return;
        }
        String[] fus = text.split(",");
        for (int i = 0; i < fus.length; i++) {
            list.set(i, ReportHelper.fuToUnit(Long.parseLong(fus[i].trim())));
        }
    }

    /**
     * Writes exactly count entries as FU numbers joined by commas; with a count of 0 the text is
     * empty, which readUnits skips.
     */
    private static String writeUnits(DynamicUnitList list, int count) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(list.get(i).toFU());
        }
        return sb.toString();
    }

    public void writeXML(XMLPrintWriter writer) {
        if (reportPageAttr != null) {
            reportPageAttr.writeXML(writer);
        }
        // Only as many widths and heights as the cells reach are written, so a width set for a
        // column beyond the last cell is not saved.
        writer.startTAG("ColumnWidth").textNode(writeUnits(columnWidthList, getColumnCount())).end();
        writer.startTAG("RowHeight").textNode(writeUnits(rowHeightList, getRowCount())).end();
        writer.startTAG("CellElementList");
        // Cells come out in key order: by row, then by column.
        for (Iterator it = cells.values().iterator(); it.hasNext(); ) {
            CellElement cell = (CellElement) it.next();
            writer.startTAG("C").attr("c", cell.getColumn()).attr("r", cell.getRow())
                    .attr("cs", cell.getColumnSpan()).attr("rs", cell.getRowSpan());
            if (cell.getValue() != null) {
                BaseXMLUtils.writeObject(writer, cell.getValue());
            }
            CellPageAttr attr = cell.getCellPageAttr();
            // PageAttr is written only when it differs from the default, so on reading, a cell
            // without the tag keeps whatever page attribute the subclass's default cell has.
            if (attr != null && !attr.equals(CellPageAttr.DEFAULT_CELLPAGEATTR)) {
                writer.startTAG("PageAttr").attr("canBreak", attr.isCanBreakOnPaginate())
                        .attr("beforeRow", attr.isPageBeforeRow()).attr("afterRow", attr.isPageAfterRow())
                        .attr("beforeColumn", attr.isPageBeforeColumn()).attr("afterColumn", attr.isPageAfterColumn()).end();
            }
            Widget widget = cell instanceof TemplateCellElement ? ((TemplateCellElement) cell).getWidget() : null;
            if (widget != null) {
                // The class name stored here is what readCell loads and instantiates.
                writer.startTAG("Widget").attr("class", widget.getClass().getName()).attr("name", widget.getWidgetName());
                widget.writeXML(writer);
                writer.end();
            }
            writer.end();
        }
        writer.end();
        // CellElementList is always written, even when empty, but FloatElementList is written only
        // when there are floats.
        if (!floats.isEmpty()) {
            writer.startTAG("FloatElementList");
            for (int i = 0; i < floats.size(); i++) {
                FloatElement f = (FloatElement) floats.get(i);
                writer.startTAG("F").attr("c", f.getColumn()).attr("r", f.getRow())
                        .attr("l", f.getLeftDistance().toFU()).attr("t", f.getTopDistance().toFU())
                        .attr("w", f.getWidth().toFU()).attr("h", f.getHeight().toFU());
                if (f.getValue() != null) {
                    BaseXMLUtils.writeObject(writer, f.getValue());
                }
                writer.end();
            }
            writer.end();
        }
    }

    /**
     * The common form holds the same content.
     */
    public void writeCommonXML(XMLPrintWriter writer) {
        writeXML(writer);
    }

    /**
     * Replaces the cells of this case with those of the grid.
     */
    public void setCellCase(CellElementCaseGetter cellCase) {
        // All existing cells are dropped first, while sizes, floats and page attributes stay. Each
        // incoming cell is keyed by its own column and row, so when two share a place the later
        // one wins.
        cells.clear();
        for (Iterator it = cellCase.cellIterator(); it.hasNext(); ) {
            addCellElement((CellElement) it.next());
        }
    }

    /**
     * Gives the target this case's column widths, row heights, page attributes and float
     * elements, but no cells.
     */
    protected void copyWithoutCells(AbstractElementCase target) throws CloneNotSupportedException {
        // Clones the whole case, cells included, and takes only the non-cell parts, so the
        // target's cells stay as they were and no list or page attribute is shared with this case.
        AbstractElementCase copy = (AbstractElementCase) clone();
        target.columnWidthList = copy.columnWidthList;
        target.rowHeightList = copy.rowHeightList;
        target.reportPageAttr = copy.reportPageAttr;
        target.floats = copy.floats;
    }

    public Object clone() throws CloneNotSupportedException {
        // super.clone copies fields shallowly, so each collection is then replaced and the copy
        // shares none of them with this case. Cells and floats are cloned one by one, and the
        // immutable Long keys are reused.
        AbstractElementCase ec = (AbstractElementCase) super.clone();
        ec.cells = new TreeMap();
        for (Iterator it = cells.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            ec.cells.put(entry.getKey(), ((CellElement) entry.getValue()).clone());
        }
        ec.floats = new ArrayList();
        for (int i = 0; i < floats.size(); i++) {
            ec.floats.add(((FloatElement) floats.get(i)).clone());
        }
        ec.columnWidthList = (DynamicUnitList) columnWidthList.clone();
        ec.rowHeightList = (DynamicUnitList) rowHeightList.clone();
        // A null page attribute stays null in the copy.
        if (reportPageAttr != null) {
            ec.reportPageAttr = (ReportPageAttr) reportPageAttr.clone();
        }
        return ec;
    }
}
