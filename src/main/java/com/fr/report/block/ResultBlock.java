package com.fr.report.block;

import com.fr.base.unit.UNIT;
import com.fr.base.unit.UnitRectangle;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.report.Report;
import com.fr.report.ReportSettings;
import com.fr.report.ResultReport;
import com.fr.report.page.ClippedPage;

import java.util.Map;

/**
 * A block of a result poly sheet.
 */
public interface ResultBlock extends Block {
    /**
     * Width of the block's content.
     */
    UNIT getEffectiveWidth();

    /**
     * Height of the block's content, the counterpart of getEffectiveWidth.
     */
    UNIT getEffectiveHeight();

    /**
     * The parts of this block shown on the page (col, row) of the sheet's pages, each page width
     * by height large; originBounds is the part of the block's bounds on that page, in sheet
     * coordinates.
     */
    ClippedPage[] createInnerClippedPages(ResultReport report, UnitRectangle originBounds, ReportSettings settings,
                                          UNIT width, UNIT height, int col, int row);

    /**
     * Recalculates the block's result formulas with the given parameters.
     */
    void recalculate(Report report, Map parameters);

    /**
     * Writes the block in the common result form, as ResultReport.writeCommonXML does for a sheet.
     */
    void writeCommonXML(XMLPrintWriter writer);
}
