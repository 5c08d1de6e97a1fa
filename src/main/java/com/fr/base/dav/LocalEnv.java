package com.fr.base.dav;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An Env over a folder on the local disk.
 */
public class LocalEnv implements Env {
    private String path;

    public LocalEnv(String path) {
        this.path = new File(path).getAbsolutePath();
    }

    public String getPath() {
        return path;
    }

    public InputStream readBean(String path, String root) throws Exception {
        File file = new File(new File(this.path, root), path);
        return file.isFile() ? new FileInputStream(file) : null;
    }

    public OutputStream writeBean(String path, String root) throws Exception {
        File file = new File(new File(this.path, root), path);
        file.getParentFile().mkdirs();
        return new FileOutputStream(file);
    }
}
