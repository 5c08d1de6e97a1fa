package com.fr.web;

/**
 * Makes the weblets of one kind of file.
 */
public interface WebletCreator {

    /**
     * @return the weblet of the file at path, or null when the file is not of this creator's kind
     */
    Weblet createEmbeddedWeblet(String path);
}
