package com.fr.data.core.datasource;

import com.fr.base.FRContext;
import com.fr.base.Parameter;
import com.fr.base.core.ComparatorUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * A file or a URL to read from. A relative file path is taken from the folder of the current
 * Env; ${name} in the path is replaced by the value of the parameter of that name.
 */
public class DataSource implements Cloneable {
    private String path;

    public DataSource(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public InputStream getSourceStream(Parameter[] parameters) throws Exception {
        String p = path;
        // Each ${name} is replaced by the parameter value as text, and a null value becomes
        // "null". For example, data/${region}.xml with region = north gives data/north.xml.
        for (int i = 0; parameters != null && i < parameters.length; i++) {
            if (parameters[i] != null && parameters[i].getName() != null) {
                p = p.replace("${" + parameters[i].getName() + "}", String.valueOf(parameters[i].getValue()));
            }
        }
        // Any path containing :// is opened as a URL; every other path is opened as a file.
        if (p.indexOf("://") != -1) {
            return new URL(p).openStream();
        }
        File file = new File(p);
        // Without a current Env, a relative path stays relative to the working directory.
        if (!file.isAbsolute() && FRContext.getCurrentEnv() != null) {
            file = new File(FRContext.getCurrentEnv().getPath(), p);
        }
        // The stream is returned open.
        return new FileInputStream(file);
    }

    public boolean equals(Object obj) {
        return obj instanceof DataSource && ComparatorUtils.equals(path, ((DataSource) obj).path);
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
