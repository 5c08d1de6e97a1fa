/*
 * Holds a workbook's export settings; only the PDF settings are kept here, and they are null until
 * set.
 */
package com.fr.report.io;

/**
 * Export settings of a workbook.
 */
public class ReportExportAttr {
    private PDFExportAttr pdfExportAttr;

    public PDFExportAttr getPDFExportAttr() {
        return pdfExportAttr;
    }

    public void setPDFExportAttr(PDFExportAttr pdfExportAttr) {
        this.pdfExportAttr = pdfExportAttr;
    }
}
