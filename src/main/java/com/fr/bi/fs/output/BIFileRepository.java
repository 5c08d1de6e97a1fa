/*
 * Resolves per-user report folders under a biReport directory inside the current environment's
 * path. A lazily created shared instance fixes that base path once, and each username maps to one
 * subfolder.
 */
package com.fr.bi.fs.output;

import com.fr.base.FRContext;

import java.io.File;

public class BIFileRepository {

    private static BIFileRepository BFR;

    private String path;

    public static BIFileRepository getInstance() {
        if (BFR == null) {
            BFR = new BIFileRepository();
        }
        return BFR;
    }

    public BIFileRepository() {
        this.setPath(new StringBuffer().append(FRContext.getCurrentEnv().getPath()).append(File.separator).append("biReport").toString());
    }

    private void setPath(String path) {
        this.path = path;
    }

    public File getBIDirFile(String username) {
        return new File(path, username);
    }
}
