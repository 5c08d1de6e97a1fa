package com.fr.base;

/**
 * The formula of a cell in a result report, kept so the browser can recalculate the cell.
 */
public class ResultFormula extends Formula {

    public ResultFormula(String content) {
        super(content);
    }

    /**
     * @return the formula text as sent to the browser, always starting with "="
     */
    public String getTransferContent() {
        // A null text gives just "=". Example: "SUM(A1)" becomes "=SUM(A1)".
        String content = getContent() == null ? "" : getContent();
        return content.startsWith("=") ? content : "=" + content;
    }
}
