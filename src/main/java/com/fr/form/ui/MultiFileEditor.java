package com.fr.form.ui;

/**
 * Uploads files as the attachments of its cell.
 */
public class MultiFileEditor extends Widget {

    public String getXType() {
        // The client builds a file-upload control for this type.
        return "multifile";
    }

    public boolean isEditor() {
        return true;
    }

    /**
     * Only afteredit can take listeners.
     */
    public String[] supportedEvents() {
        return new String[]{"afteredit"};
    }
}
