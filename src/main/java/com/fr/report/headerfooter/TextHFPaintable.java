package com.fr.report.headerfooter;

import com.fr.base.Formula;
import com.fr.script.Calculator;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * Paints a text element of a header or footer on one page: a page number element shows the
 * number of the page, a number of pages element the total, a formula element the value of its
 * formula, the others their text.
 */
public class TextHFPaintable extends AbstractHFPaintable {
    private TextHFElement textHFElement;
    private int pageNumber;

    public TextHFPaintable(Point2D location, TextHFElement textHFElement, int pageNumber) {
        super(location);
        this.textHFElement = textHFElement;
        this.pageNumber = pageNumber;
    }

    public HFElement getHFElement() {
        return textHFElement;
    }

    /**
     * The text shown for the element on a page of totalPages pages.
     */
    public String getPaintText(int totalPages) {
        // Checked in this order, so the first kind that matches decides the text.
        if (textHFElement instanceof PageNumberHFElement) {
            return String.valueOf(pageNumber);
        }
        if (textHFElement instanceof NumberOfPageHFElement) {
            return String.valueOf(totalPages);
        }
        if (textHFElement instanceof FormulaHFElement) {
            String content = ((FormulaHFElement) textHFElement).getFormulaContent();
            try {
                // The formula is evaluated again on every paint.
                Object value = Calculator.createCalculator().eval(new Formula(content));
                // A null result paints as empty text.
                return value == null ? "" : value.toString();
            } catch (Exception e) {
                // If evaluation throws, the formula text itself is shown and the page still
                // paints.
                return content;
            }
        }
        return textHFElement.getText();
    }

    /**
     * Draws the text in the element's font with its top left corner at the paint location.
     */
    public void paint(Graphics2D g, int totalPages) {
        g.setFont(textHFElement.getFRFont());
        // drawString places the baseline, so adding the ascent puts the top of the text at the
        // location.
        g.drawString(getPaintText(totalPages), (float) getPaintLocation().getX(),
                (float) getPaintLocation().getY() + g.getFontMetrics().getAscent());
    }
}
