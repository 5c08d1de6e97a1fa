/*
 * Header or footer text element holding a formula string in a package-visible field, readable and
 * replaceable through its accessors.
 */
package com.fr.report.headerfooter;

/**
 * this class wraps formula text in header fooer.
 *
 */
public class FormulaHFElement extends TextHFElement {
    String formulaContent;

    /**
     * Starts with an empty formula rather than null.
     */
    public FormulaHFElement() {
        this( "" );
    }

    public FormulaHFElement( String formulaContent ) {
        this.formulaContent = formulaContent;
    }

    public String getFormulaContent() {
        return formulaContent;
    }

    public void setFormulaContent(String formulaContent) {
        this.formulaContent = formulaContent;
    }
}
