package com.fr.report.book;

import com.fr.base.Parameter;
import com.fr.base.io.XMLReadHelper;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.AbstractResECWorkSheet;
import com.fr.report.AnalyRWorkSheet;
import com.fr.report.FormRWorkSheet;
import com.fr.report.PageRWorkSheet;
import com.fr.report.Report;
import com.fr.report.ReportWebAttr;
import com.fr.report.TemplateReport;
import com.fr.report.WorkSheet;
import com.fr.report.cell.CellElement;
import com.fr.report.block.AnalyPolyBlock;
import com.fr.report.block.PagePolyBlock;
import com.fr.report.block.ResultBlock;
import com.fr.report.cell.DefaultFormCellElement;
import com.fr.report.cell.DefaultPageCellElement;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.core.A.N;
import com.fr.report.parameter.ReportParameterAttr;
import com.fr.report.poly.AbstractPolyReport;
import com.fr.report.poly.AnalyPolySheet;
import com.fr.report.poly.PagePolySheet;
import com.fr.report.poly.PolyWorkSheet;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the template workbook of the report engine. It holds template sheets and reads and
 * writes them as XML. Executing it copies each element-case sheet's cells (values, spans, styles,
 * attributes and hyperlinks) and the sheet's sizes and settings into a result sheet (no formulas,
 * no expansion), and makes each poly sheet's result by running the executer of each of its
 * blocks. For writing, the result cells keep their widgets. The form and edit modes are not stood
 * in for.
 */
public class WorkBook extends AbstractFineBook implements TemplateWorkBook {
    public static final String XML_TAG = "WorkBook";

    private ReportParameterAttr reportParameterAttr;
    private ReportWebAttr reportWebAttr;

    protected void setWorkBook(Report report, FineBook book) {
        if (report instanceof WorkSheet) {
            ((WorkSheet) report).setBook(book);
        } else if (report instanceof AbstractPolyReport) {
            ((AbstractPolyReport) report).setBook(book);
        }
    }

    public void addReport(TemplateReport report) {
        addReport(null, report);
    }

    public void addReport(String reportName, TemplateReport report) {
        super.addReport(reportName, report);
    }

    public TemplateReport getTemplateReport(int index) {
        return (TemplateReport) getReport(index);
    }

    public WorkSheet getTemplateElementCaseReport(int index) {
        Report report = getReport(index);
        return report instanceof WorkSheet ? (WorkSheet) report : null;
    }

    public int getReportIndex(TemplateReport report) {
        return super.getReportIndex(report);
    }

    public void setReport(int index, TemplateReport report) {
        super.setReport(index, report);
    }

    public void setReport(int index, String reportName, TemplateReport report) {
        super.setReport(index, reportName, report);
    }

    public PageWorkBook execute(Map parameters) {
        PageRWorkBook result = new PageRWorkBook(parameters);
        for (int i = 0; i < getReportCount(); i++) {
            if (getReport(i) instanceof PolyWorkSheet) {
                PagePolySheet polySheet = new PagePolySheet();
                PolyWorkSheet template = (PolyWorkSheet) getReport(i);
                polySheet.setReportSettings(template.getReportSettings());
                for (int b = 0; b < template.getBlockCount(); b++) {
                    ResultBlock block = template.getTemplateBlock(b).createExecuter(template, parameters, new N()).execute(1);
                    if (block instanceof PagePolyBlock) {
                        polySheet.addPagePolyBlock((PagePolyBlock) block);
                    }
                }
                result.addReport(getReportName(i), polySheet);
                continue;
            }
            WorkSheet sheet = getTemplateElementCaseReport(i);
            if (sheet != null) {
                result.addReport(getReportName(i), (PageRWorkSheet) copySheet(sheet, new PageRWorkSheet()));
            }
        }
        return result;
    }

    /**
     * Copies the template sheet's cells, sizes and settings into the result sheet; a sheet for
     * writing gets cells that keep the widgets of their template cells.
     */
    private static AbstractResECWorkSheet copySheet(WorkSheet sheet, AbstractResECWorkSheet resultSheet) {
        try {
            resultSheet.setReportSettings(sheet.getReportSettings() == null ? null
                    : (com.fr.report.ReportSettings) sheet.getReportSettings().clone());
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        for (int c = 0; c < sheet.getColumnCount(); c++) {
            resultSheet.setColumnWidth(c, sheet.getColumnWidthList_DEC().get(c));
        }
        for (int r = 0; r < sheet.getRowCount(); r++) {
            resultSheet.setRowHeight(r, sheet.getRowHeightList_DEC().get(r));
        }
        for (Iterator it = sheet.cellIterator(); it.hasNext(); ) {
            CellElement cell = (CellElement) it.next();
            DefaultPageCellElement resultCell = resultSheet instanceof FormRWorkSheet
                    ? new DefaultFormCellElement(cell.getColumn(), cell.getRow(), cell.getColumnSpan(), cell.getRowSpan(),
                    cell.getValue(), ((TemplateCellElement) cell).getWidget())
                    : new DefaultPageCellElement(cell.getColumn(), cell.getRow(), cell.getColumnSpan(), cell.getRowSpan(), cell.getValue());
            resultCell.setStyle(cell.getStyle());
            resultCell.setCellPageAttr(cell.getCellPageAttr());
            resultCell.setCellGUIAttr(cell.getCellGUIAttr());
            resultCell.setNameHyperlinkGroup(cell.getNameHyperlinkGroup());
            resultSheet.addCellElement(resultCell);
        }
        return resultSheet;
    }

    /**
     * Copies each element-case sheet into a sheet for writing.
     */
    public WriteWorkBook execute4Write(Map parameters) {
        FormRWorkBook result = new FormRWorkBook(parameters);
        for (int i = 0; i < getReportCount(); i++) {
            if (getTemplateElementCaseReport(i) != null) {
                result.addReport(getReportName(i), (FormRWorkSheet) copySheet(getTemplateElementCaseReport(i), new FormRWorkSheet()));
            }
        }
        return result;
    }

    public FormWorkBook execute4Form(Map parameters) {
        throw new UnsupportedOperationException("execute4Form");
    }

    /**
     * Runs the executer of each block of each poly sheet for analysis, and copies each element-case
     * sheet.
     */
    public AnalyWorkBook execute4Analysis(Map parameters) {
        AnalyRWorkBook result = new AnalyRWorkBook(parameters);
        for (int i = 0; i < getReportCount(); i++) {
            if (getReport(i) instanceof PolyWorkSheet) {
                PolyWorkSheet template = (PolyWorkSheet) getReport(i);
                AnalyPolySheet sheet = new AnalyPolySheet();
                sheet.setReportSettings(template.getReportSettings());
                for (int b = 0; b < template.getBlockCount(); b++) {
                    sheet.addAnalyPolyBlock((AnalyPolyBlock) template.getTemplateBlock(b).createExecuter(template, parameters, new N()).execute(3));
                }
                result.addReport(getReportName(i), sheet);
            } else if (getTemplateElementCaseReport(i) != null) {
                result.addReport(getReportName(i), (AnalyRWorkSheet) copySheet(getTemplateElementCaseReport(i), new AnalyRWorkSheet()));
            }
        }
        return result;
    }

    public AnalyWorkBook execute4Edit(Map parameters) {
        throw new UnsupportedOperationException("execute4Edit");
    }

    public Parameter[] getParameters() {
        return new Parameter[0];
    }

    public void apply4Parameters(Map parameterMap) {
    }

    public ReportParameterAttr getReportParameterAttr() {
        return reportParameterAttr;
    }

    public void setReportParameterAttr(ReportParameterAttr attr) {
        this.reportParameterAttr = attr;
    }

    public ReportWebAttr getReportWebAttr() {
        return reportWebAttr;
    }

    public void setReportWebAttr(ReportWebAttr attr) {
        this.reportWebAttr = attr;
    }

    public String openTag() {
        return XML_TAG;
    }

    public void mainContentWriteXML(XMLPrintWriter writer) {
        writeXML(writer);
    }

    public void readStream(InputStream stream) throws Exception {
        XMLableReader reader = XMLReadHelper.createXMLableReader(stream, "UTF-8");
        reader.readXMLObject(this);
        reader.close();
    }
}
