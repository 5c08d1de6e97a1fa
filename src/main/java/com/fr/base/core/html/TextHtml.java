package com.fr.base.core.html;

/**
 * Text written into the HTML as it is: the caller encodes it when it needs to.
 */
public class TextHtml implements Html {
    private String text;

    public TextHtml(String text) {
        this.text = text;
    }

    public String toHtml() {
        // A null text writes nothing, not "null".
        return text == null ? "" : text;
    }
}
