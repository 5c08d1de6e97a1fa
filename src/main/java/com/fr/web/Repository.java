package com.fr.web;

/**
 * What the writers of a web page need to know about the request they answer.
 */
public interface Repository {
    /**
     * Screen resolution (dots per inch) that the page is drawn at.
     */
    int getResolution();
}
