/*
 * Holds one cell style built at construction: the default style with a one-unit border on all four
 * sides and a font colour in the same dark grey (57,57,57).
 */
package com.fr.bi.report.widget;

import com.fr.base.Style;
import com.fr.base.core.StyleUtils;

import java.awt.Color;

public class BITableStyle {
    private Style cellStyle = Style.getInstance();

    public BITableStyle() {
        initStyle();
    }

    private void initStyle() {
        Color color = new Color(57, 57, 57);
        cellStyle = cellStyle.deriveBorder(1, color, 1, color, 1, color, 1, color);
        cellStyle = StyleUtils.setReportFontForeground(cellStyle, color);
    }

    public Style getCellStyle() {
        return cellStyle;
    }
}
