package com.fr.report.io.pdf;

import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;

import java.awt.Font;
import java.util.Iterator;

/**
 * Maps the fonts that pages are painted with to PDF fonts: a font found in the font folders
 * given to insertDirectory is embedded from its file. Any other font (the logical AWT fonts
 * such as Dialog, which cover every script) becomes defaultFont when one is set, else the first
 * font found that has Chinese characters, else one of the standard PDF fonts.
 */
public class MyFontMapper extends DefaultFontMapper {
    /**
     * The font for the locale's script, set by the exporter; null when there is none.
     */
    public static BaseFont defaultFont = null;

    private BaseFont cjkFont;
    /**
     * This is set before searching, so a search that found nothing is never repeated and cjkFont
     * stays null.
     */
    private boolean cjkSearched = false;

    public BaseFont awtToPdf(Font font) {
        // A font with no entry from insertDirectory has no file to embed, so it takes the
        // fallback.
        if (getBaseFontParameters(font.getFontName()) == null) {
            if (defaultFont != null) {
                return defaultFont;
            }
            BaseFont cjk = findCJKFont();
            if (cjk != null) {
                return cjk;
            }
        }
        // Fonts that have a file, and other fonts when no fallback font exists, go through the
        // standard mapping.
        return super.awtToPdf(font);
    }

    /**
     * The first font found in the folders that has the character 中 (U+4E2D), looked up once.
     */
    private synchronized BaseFont findCJKFont() {
        if (!cjkSearched) {
            cjkSearched = true;
            // The search stops at the first match, so the iteration order of the map decides which
            // font wins.
            for (Iterator it = getMapper().values().iterator(); it.hasNext() && cjkFont == null; ) {
                BaseFontParameters p = (BaseFontParameters) it.next();
                try {
                    // IDENTITY_H with EMBEDDED lets any character of the font be written without
                    // the reader having the font installed.
                    BaseFont bf = BaseFont.createFont(p.fontName, BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
                    if (bf.charExists(0x4E2D)) {
                        cjkFont = bf;
                    }
                } catch (Exception e) {
                    // not a font iText reads: try the next one
                }
            }
        }
        return cjkFont;
    }
}
