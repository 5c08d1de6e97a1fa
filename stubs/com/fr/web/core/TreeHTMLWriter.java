package com.fr.web.core;

/**
 * STAND-IN for the report engine's HTML writer of tree (analysis) reports: it
 * writes as the HTML writer does.
 */
public class TreeHTMLWriter extends HTMLWriter {
    private static TreeHTMLWriter instance = new TreeHTMLWriter();

    public static TreeHTMLWriter getInstance() {
        return instance;
    }
}
