package com.fr.bi.report.poly;

import com.fr.base.Style;
import com.fr.base.core.html.Tag;

/**
 * Text block: its text, as the HTML it is shown in, and its style.
 */
public class BIPolyGETextAbstractBlock extends BIPolyGEAbstractBlock {
    private Style style = Style.getInstance();
    private Tag value;

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public Tag getValue() {
        return value;
    }

    public void setValue(Tag value) {
        this.value = value;
    }
}
