/*
 * Holds an array of scripts. The constructor wraps one script, so size is 1, and getJavaScript
 * throws ArrayIndexOutOfBoundsException for any index other than 0.
 */
package com.fr.base.js;

import java.io.Serializable;

/**
 * The hyperlinks of a cell or a chart.
 */
public class NameJavaScriptGroup implements Serializable {
    private JavaScriptImpl[] javaScripts;

    public NameJavaScriptGroup(JavaScriptImpl javaScript) {
        this.javaScripts = new JavaScriptImpl[]{javaScript};
    }

    public int size() {
        return javaScripts.length;
    }

    public JavaScriptImpl getJavaScript(int index) {
        return javaScripts[index];
    }
}
