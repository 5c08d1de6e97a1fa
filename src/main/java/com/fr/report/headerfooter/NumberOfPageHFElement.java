package com.fr.report.headerfooter;

import com.fr.base.FRFont;

/**
 * this class wraps a Number Of Page, instance of TextHFElement.
 *
 */
public class NumberOfPageHFElement extends TextHFElement {
    /**
     * The no-arg constructor leaves text and font at the superclass defaults.
     */
    public NumberOfPageHFElement() {
    }

    public NumberOfPageHFElement( FRFont frFont ) {
        // Text starts empty, and only the font is supplied.
        super( "", frFont );
    }
}
