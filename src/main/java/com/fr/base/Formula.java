/*
 * Holds a formula's text with a result that callers set after evaluating it. Equality rests on the
 * text alone and also needs the same runtime class, so a Formula never equals a subclass instance
 * with the same text.
 */
package com.fr.base;

import java.io.Serializable;

/**
 * A formula: its text (as written, e.g. "=SUM(A1:A3)") and the result of its last evaluation.
 */
public class Formula implements Cloneable, Serializable {
    private String content;
    private Object result;

    public Formula(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public boolean equals(Object obj) {
        return obj instanceof Formula && obj.getClass() == getClass()
                && (content == null ? ((Formula) obj).content == null : content.equals(((Formula) obj).content));
    }

    public int hashCode() {
        return content == null ? 0 : content.hashCode();
    }

    /**
     * The copy is shallow: it shares the same result object.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String toString() {
        return content;
    }
}
