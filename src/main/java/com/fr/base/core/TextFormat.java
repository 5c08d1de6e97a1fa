package com.fr.base.core;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * The "text" format of a cell: a value is shown and read as plain text.
 * There is one instance, which callers compare with ==.
 */
public class TextFormat extends Format {
    private static final TextFormat INSTANCE = new TextFormat();

    /**
     * Private, so there stays one instance and == checks hold.
     */
    private TextFormat() {
    }

    public static TextFormat getInstance() {
        return INSTANCE;
    }

    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        // null shows as an empty string.
        return toAppendTo.append(obj == null ? "" : obj.toString());
    }

    public Object parseObject(String source, ParsePosition pos) {
        // Takes all text from the index to the end and moves the index there, so parsing never
        // fails.
        String text = source.substring(pos.getIndex());
        pos.setIndex(source.length());
        return text;
    }
}
