/*
 * A control sent to the client as type datetime that edits its cell's value and offers the
 * afteredit event.
 */
package com.fr.form.ui;

/**
 * Edits a date.
 */
public class DateEditor extends Widget {

    public String getXType() {
        return "datetime";
    }

    public boolean isEditor() {
        return true;
    }

    public String[] supportedEvents() {
        return new String[]{"afteredit"};
    }
}
