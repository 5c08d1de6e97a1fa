package com.fr.report.headerfooter;

import com.fr.base.FRFont;

/**
 * this class wraps a Page Number, instance of TextHFElement.
 *
 */
public class PageNumberHFElement extends TextHFElement {
    /**
     * The no-arg constructor leaves text and font at the superclass defaults.
     */
    public PageNumberHFElement() {
    }

    public PageNumberHFElement( FRFont frFont ) {
        // Text starts empty, and only the font is supplied.
        super( "", frFont );
    }
}
