/*
 * Maps the Env calls onto files on the local disk under one absolute folder. A path and a root
 * resolve to folder/root/path. readResource and writeResource reuse readBean and writeBean with
 * the root resources, and writeResource streams the manager's XML through XMLPrintWriter.
 */
package com.fr.base.dav;

import com.fr.base.XMLFileManager;
import com.fr.base.xml.XMLPrintWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * An Env over a folder on the local disk.
 */
public class LocalEnv implements Env {
    /** The folder of the settings files, under the Env folder. */
    private static final String RESOURCES = "resources";
    private String path;

    public LocalEnv(String path) {
        // Made absolute once, so getPath returns an absolute path even when the argument is
        // relative.
        this.path = new File(path).getAbsolutePath();
    }

    public String getPath() {
        return path;
    }

    public InputStream readBean(String path, String root) throws Exception {
        File file = new File(new File(this.path, root), path);
        // A missing path, or one that names a folder, yields null instead of an exception.
        return file.isFile() ? new FileInputStream(file) : null;
    }

    public OutputStream writeBean(String path, String root) throws Exception {
        File file = new File(new File(this.path, root), path);
        file.getParentFile().mkdirs();
        return new FileOutputStream(file);
    }

    public InputStream readResource(String name) throws Exception {
        return readBean(name, RESOURCES);
    }

    public boolean writeResource(XMLFileManager manager) throws Exception {
        PrintWriter out = new PrintWriter(new OutputStreamWriter(writeBean(manager.fileName(), RESOURCES), "UTF-8"));
        out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        XMLPrintWriter writer = new XMLPrintWriter(out);
        manager.writeXML(writer);
        writer.close();
        // PrintWriter records I/O failures, including those on close, instead of throwing them, so
        // checkError is what turns a failed write into an IOException here.
        if (out.checkError()) {
            throw new IOException("Cannot write " + manager.fileName());
        }
        return true;
    }
}
