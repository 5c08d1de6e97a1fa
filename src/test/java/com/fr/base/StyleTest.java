/*
 * Checks that Style.valueToText formats values its format accepts. Text the format rejects comes
 * back as written, a null format gives the value's own text, and a null value gives an empty
 * string.
 */
package com.fr.base;

import org.junit.Test;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import static org.junit.Assert.*;

public class StyleTest {

    @Test
    public void valueToTextFormatsWhatTheFormatCanFormat() {
        assertEquals("1,234.50", Style.valueToText(new Double(1234.5), new DecimalFormat("#,##0.00")));
        // A string passed to a date format cannot be formatted, so it is returned unchanged.
        assertEquals("abc", Style.valueToText("abc", new SimpleDateFormat("yyyy-MM-dd")));
        assertEquals("7", Style.valueToText(new Integer(7), null));
        assertEquals("", Style.valueToText(null, new DecimalFormat("0")));
    }
}
