package com.fr.chart.attr;

import com.fr.base.FRFont;
import com.fr.base.core.ComparatorUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Font;
import java.io.Serializable;

/**
 * The text settings of a chart text: its font, its direction (horizontal or vertical) and its
 * rotation in degrees.
 */
public class TextAttr implements Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    /** Horizontal text. */
    public static final int HORIZONTAL = 0;
    /** Vertical text: one character under the other. */
    public static final int VERTICAL = 1;

    private static final FRFont DEFAULT_FONT = FRFont.getInstance("Dialog", Font.PLAIN, 9f);

    private FRFont frFont;
    private int alignText = HORIZONTAL;
    private int rotation = 0;

    public TextAttr() {
    }

    public TextAttr(FRFont frFont) {
        this.frFont = frFont;
    }

    /**
     * @return the font; without one, the plain 9 point dialog font
     */
    public FRFont getFRFont() {
        // Without a font the shared default instance is returned, not a new one.
        return frFont == null ? DEFAULT_FONT : frFont;
    }

    public void setFRFont(FRFont frFont) {
        this.frFont = frFont;
    }

    /**
     * @return 1 for vertical text, 0 for horizontal
     */
    public int getAlignText() {
        return alignText;
    }

    public void setAlignText(int alignText) {
        this.alignText = alignText;
    }

    /**
     * @return the rotation in degrees, between -90 and 90
     */
    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public Object clone() throws CloneNotSupportedException {
        // The copy shares the font object with this one; the ints are copied.
        return super.clone();
    }

    /**
     * Compares the stored font, not getFRFont, so an unset font differs from one set to the
     * default font.
     */
    public boolean equals(Object o) {
        return o instanceof TextAttr && ComparatorUtils.equals(((TextAttr)o).frFont, frFont)
                && ((TextAttr)o).alignText == alignText && ((TextAttr)o).rotation == rotation;
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject jo = new JSONObject();
        // Writes the font in effect, the default when none is set, so the JSON always holds a
        // font.
        Font font = getFRFont();
        jo.put("fontName", font.getName());
        jo.put("fontStyle", font.getStyle());
        // Written as a float so fractional sizes such as 9.5 survive.
        jo.put("fontSize", font.getSize2D());
        jo.put("alignText", alignText);
        jo.put("rotation", rotation);
        return jo;
    }
}
