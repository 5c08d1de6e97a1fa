package com.fr.report.headerfooter;

import com.fr.base.FRFont;

import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * this class wraps Date text in header fooer.
 *
 */
public class DateHFElement extends TextHFElement {
    /**
     * format of date
     */
    private Format dateFormat = null;

    /**
     * Constructor.
     */
    public DateHFElement() {
        // Defaults to a four-digit year, month, day pattern, e.g. year, month and day separated by
        // hyphens. Unlike the font constructors, it does not pass empty text to the superclass.
        setFormat( new SimpleDateFormat( "yyyy-MM-dd" ) );
    }

    /**
     * Constructor.
     * @param frFont 字体.
     */
    public DateHFElement( FRFont frFont ) {
        this( frFont, new SimpleDateFormat( "yyyy-MM-dd" ) );
    }

    /**
     * Constructor.
     * @param frFont 字体.
     * @param format DateFormat.
     */
    public DateHFElement( FRFont frFont, DateFormat format ) {
        // Empty text is passed because getText is overridden to build the string at call time.
        super( "", frFont );
        setFormat( format );
    }

    /**
     * get current date
     *
     * @return current date
     */
    public String getText(){
        // Formats the current time on every call, so two paints can differ. A null format throws
        // NullPointerException.
        return getFormat().format( Calendar.getInstance().getTime() );
    }

    /**
     * Get Date Format
     *
     * @return format
     */
    public Format getFormat() {
        return dateFormat;
    }

    /**
     * set date format
     *
     * @param dateFormat Date Format
     */
    public void setFormat( Format dateFormat ) {
        this.dateFormat = dateFormat;
    }

    /**
     * clone a same instance.
     * @return object
     * @throws CloneNotSupportedException if an error occurs
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone shares the Format object, and SimpleDateFormat is mutable. The clone gets
        // its own copy so later changes do not leak between the two elements.
        DateHFElement returnValue = ( DateHFElement )super.clone();

        if( this.getFormat() != null ) {
            returnValue.setFormat( ( Format )this.getFormat().clone() );
        }

        return returnValue;
    }
}
