package com.fr.base.dav;

import com.fr.base.XMLFileManager;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The report home: the folder that holds templates, results and settings files.
 */
public interface Env {

    /**
     * @return the absolute path of the report home
     */
    public String getPath();

    /**
     * @return the stream of the file at path under the folder root, or null when there is none
     */
    public InputStream readBean(String path, String root) throws Exception;

    /**
     * Creates the folders that the path needs and opens the file at path under root for writing.
     */
    public OutputStream writeBean(String path, String root) throws Exception;

    /**
     * @return the stream of the settings file name among the resources, or null when there is none
     */
    public InputStream readResource(String name) throws Exception;

    /**
     * Writes the settings file of manager (its fileName()) among the resources, in UTF-8.
     */
    public boolean writeResource(XMLFileManager manager) throws Exception;
}
