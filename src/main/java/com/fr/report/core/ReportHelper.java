package com.fr.report.core;

import com.fr.base.DynamicUnitList;
import com.fr.base.ResultFormula;
import com.fr.base.unit.UNIT;
import com.fr.base.unit.UnitRectangle;
import com.fr.base.xml.XMLableReader;
import com.fr.report.ResultECReport;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.FloatElement;
import com.fr.report.elementcase.ElementCase;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Iterator;

/**
 * Helpers of element cases: their column widths and row heights, float element extents, formula
 * results, and lengths read from XML.
 */
public class ReportHelper {
    private ReportHelper() {
    }

    public static DynamicUnitList getColumnWidthList(ElementCase elementCase) {
        return elementCase.getColumnWidthList_DEC();
    }

    public static DynamicUnitList getRowHeightList(ElementCase elementCase) {
        return elementCase.getRowHeightList_DEC();
    }

    /**
     * The last column and row that the float element covers, as a Point (x column, y row), in an
     * array of one.
     */
    public static Object[] calculateLastColumnAndRowOfFloatElement(ResultECReport report, FloatElement element) {
        // The extent is measured from the start of the element's own column or row. For example,
        // with widths 40, 30, 50, column 1, left distance 10 and width 60: 70 - 30 = 40 > 0 gives
        // index 2, then 40 - 50 < 0, so the last column is 2.
        return new Object[]{new Point(
                last(getColumnWidthList(report), element.getColumn(), element.getLeftDistance().add(element.getWidth())),
                last(getRowHeightList(report), element.getRow(), element.getTopDistance().add(element.getHeight())))};
    }

    // the index where a length measured from the start of index from ends
    private static int last(DynamicUnitList sizes, int from, UNIT length) {
        // A length that is zero or negative returns from itself.
        int index = from;
        UNIT rest = length.subtract(sizes.get(index));
        // An end exactly on a border stays in the earlier index: a length of 30 in a column 30
        // wide leaves 0 and stops there.
        while (rest.more_than_zero()) {
            index++;
            rest = rest.subtract(sizes.get(index));
        }
        return index;
    }

    /**
     * Clears the results of the result formulas of the cells.
     */
    public static void clearFormulaResult(ElementCase elementCase) {
        // Only ResultFormula values are touched. A cleared result has no value, so
        // executeCellElementResultFormula evaluates it again even without refresh.
        for (Iterator it = elementCase.cellIterator(); it.hasNext(); ) {
            Object value = ((CellElement) it.next()).getValue();
            if (value instanceof ResultFormula) {
                ((ResultFormula) value).setResult(null);
            }
        }
    }

    /**
     * The length written in the attribute (in FU), or the default.
     */
    public static UNIT readUnit(XMLableReader reader, String attr, UNIT defaultValue) {
        String fu = reader.getAttrAsString(attr, null);
        // A missing attribute gives the default; present text that is not a whole number makes
        // Long.parseLong throw NumberFormatException.
        return fu == null ? defaultValue : fuToUnit(Long.parseLong(fu));
    }

    public static UNIT fuToUnit(long fu) {
        return new FUUnit(fu);
    }

    /**
     * The rectangle at (x, y), width by height large.
     */
    public static UnitRectangle rect(UNIT x, UNIT y, UNIT width, UNIT height) {
        // The awt rectangle only seeds the object; all four lengths are overwritten just below.
        UnitRectangle rect = new UnitRectangle(new Rectangle(), 72);
        rect.x = x;
        rect.y = y;
        rect.width = width;
        rect.height = height;
        return rect;
    }

    /**
     * A length of a number of fine units.
     */
    private static class FUUnit extends UNIT {
        FUUnit(long fu) {
            super(fu);
        }
    }
}
