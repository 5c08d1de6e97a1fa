/*
 * A template sheet of one cell grid that adds optional report settings and a link to its book to
 * the element-case base. The book doubles as the sheet's table data source, and the settings are
 * read, written and cloned alongside the grid, with their XML written ahead of the grid's.
 */
package com.fr.report;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.TableDataSource;
import com.fr.report.book.FineBook;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.elementcase.AbstractElementCase;
import com.fr.report.elementcase.TemplateElementCase;

/**
 * A template sheet made of one grid of cells.
 */
public class WorkSheet extends AbstractElementCase implements ECReport, TemplateReport, TemplateElementCase {
    private ReportSettings reportSettings;
    /**
     * Transient, so Java serialization drops it; it is null until setBook is called, and
     * getTableDataSource returns null until then too.
     */
    private transient FineBook book;

    public FineBook getBook() {
        return book;
    }

    public void setBook(FineBook book) {
        this.book = book;
    }

    public TableDataSource getTableDataSource() {
        return book;
    }

    public ReportSettings getReportSettings() {
        return reportSettings;
    }

    public void setReportSettings(ReportSettings reportSettings) {
        this.reportSettings = reportSettings;
    }

    protected CellElement createDefaultCellElementCase() {
        return new DefaultTemplateCellElement();
    }

    public TemplateCellElement getTemplateCellElement(int column, int row) {
        return (TemplateCellElement) getCellElement(column, row);
    }

    /**
     * Gives the result sheet this sheet's settings, sizes and page attributes, but no cells.
     */
    public void cloneWithoutCellCase(AbstractResECWorkSheet result) throws CloneNotSupportedException {
        copyWithoutCells(result);
        // The settings are cloned so that later changes to the result sheet's settings leave the
        // template's untouched; null stays null.
        result.setReportSettings(reportSettings == null ? null : (ReportSettings) reportSettings.clone());
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && ReportSettings.XML_TAG.equals(reader.getTagName())) {
            reportSettings = new ReportSettings();
            reader.readXMLObject(reportSettings);
            // Returning here keeps the settings child from reaching the grid reader in super.
            return;
        }
        super.readXML(reader);
    }

    public void writeXML(XMLPrintWriter writer) {
        if (reportSettings != null) {
            reportSettings.writeXML(writer);
        }
        super.writeXML(writer);
    }

    public Object clone() throws CloneNotSupportedException {
        // Object cloning copies the book reference as it is, so the copy still points at the same
        // book; only the settings get their own copy.
        WorkSheet sheet = (WorkSheet) super.clone();
        if (reportSettings != null) {
            sheet.reportSettings = (ReportSettings) reportSettings.clone();
        }
        return sheet;
    }
}
