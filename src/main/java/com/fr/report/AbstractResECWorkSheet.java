package com.fr.report;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.data.TableDataSource;
import com.fr.base.xml.XMLableReader;
import com.fr.report.book.ResultWorkBook;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.DefaultPageCellElement;
import com.fr.report.core.ReportUtils;
import com.fr.report.elementcase.AbstractResultElementCase;
import com.fr.report.page.ArrayPageSet;
import com.fr.report.page.ECPageGenerator;
import com.fr.report.page.PageSet;
import com.fr.report.page.PaperSetting;

/**
 * A result sheet made of one grid of cells, with its settings and the book that holds it.
 */
public abstract class AbstractResECWorkSheet extends AbstractResultElementCase implements ResultECReport {
    private ReportSettings reportSettings;
    private transient ResultWorkBook resultWorkBook;

    public ReportSettings getReportSettings() {
        return reportSettings;
    }

    public void setReportSettings(ReportSettings reportSettings) {
        this.reportSettings = reportSettings;
    }

    public ResultWorkBook getResultWorkBook() {
        return resultWorkBook;
    }

    public void setResultWorkBook(ResultWorkBook resultWorkBook) {
        this.resultWorkBook = resultWorkBook;
    }

    public TableDataSource getTableDataSource() {
        return resultWorkBook;
    }

    protected CellElement createDefaultCellElementCase() {
        return new DefaultPageCellElement();
    }

    /**
     * The pages of the grid on the paper given, or on the sheet's own paper.
     */
    public PageSet generateReportPageSet(PaperSetting paperSetting) {
        if (paperSetting == null) {
            paperSetting = ReportUtils.getReportSettings(this).getPaperSetting();
        }
        return new ArrayPageSet(new ECPageGenerator(this, paperSetting).getReportPages(), false);
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode() && ReportSettings.XML_TAG.equals(reader.getTagName())) {
            reportSettings = new ReportSettings();
            reader.readXMLObject(reportSettings);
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

    public void writeCommonXML(XMLPrintWriter writer) {
        if (reportSettings != null) {
            reportSettings.writeXML(writer);
        }
        super.writeCommonXML(writer);
    }

    public Object clone() throws CloneNotSupportedException {
        AbstractResECWorkSheet sheet = (AbstractResECWorkSheet) super.clone();
        if (reportSettings != null) {
            sheet.reportSettings = (ReportSettings) reportSettings.clone();
        }
        return sheet;
    }
}
