package com.fr.report.io;

import com.fr.base.Style;
import com.fr.report.Report;
import com.fr.report.cell.CellElement;
import com.fr.report.cellcase.CellElementCaseGetter;

import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;

/**
 * Stand-in for the Excel sheet writer of the report engine (under ExcelExporter): it writes each
 * cell's value of an element-case report into the sheet cell at the same column and row, numbers
 * and booleans as such and every other value as its text. No styles, spans or sizes.
 */
public class ExcelSheetWriter {
    private ExcelSheetWriter() {
    }

    public static void write(Report report, HSSFSheet sheet) {
        if (!(report instanceof CellElementCaseGetter)) {
            return;
        }
        for (Iterator it = ((CellElementCaseGetter) report).cellIterator(); it.hasNext(); ) {
            CellElement cell = (CellElement) it.next();
            HSSFRow row = sheet.getRow(cell.getRow());
            if (row == null) {
                row = sheet.createRow(cell.getRow());
            }
            HSSFCell xc = row.createCell(cell.getColumn());
            Object value = cell.getValue();
            if (value instanceof Number) {
                xc.setCellValue(((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                xc.setCellValue(((Boolean) value).booleanValue());
            } else if (value != null) {
                xc.setCellValue(Style.valueToText(value, cell.getStyle() == null ? null : cell.getStyle().getFormat()));
            }
        }
    }
}
