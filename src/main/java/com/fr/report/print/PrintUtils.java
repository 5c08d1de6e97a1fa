package com.fr.report.print;

import com.fr.base.Margin;
import com.fr.base.unit.UNIT;
import com.fr.report.ReportSettings;
import com.fr.report.page.PaperSetting;

/**
 * Printing measures.
 */
public class PrintUtils {
    private PrintUtils() {
    }

    /**
     * Width and height of the paper less its margins; the paper of the settings when none is
     * given.
     */
    public static UNIT[] getPaperPaintWidthAndHeight(PaperSetting paperSetting, ReportSettings reportSettings) {
        // A null paperSetting falls back to the paper of reportSettings, which must then be
        // non-null.
        if (paperSetting == null) {
            paperSetting = reportSettings.getPaperSetting();
        }
        Margin margin = paperSetting.getMargin();
        // Index 0 is the width and index 1 the height, each less both of its margins. A width of 8
        // with margins 1 and 1 gives 6.
        return new UNIT[]{
                paperSetting.getPaperWidth().subtract(margin.getLeft()).subtract(margin.getRight()),
                paperSetting.getPaperHeight().subtract(margin.getTop()).subtract(margin.getBottom())
        };
    }
}
