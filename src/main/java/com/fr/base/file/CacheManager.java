package com.fr.base.file;

import java.io.File;

import com.fr.base.FRContext;

/**
 * The folder of the cache files: "cache" in the current Env's folder.
 */
public class CacheManager {
    private static CacheManager instance = new CacheManager();

    public static CacheManager getInstance() {
        return instance;
    }

    /**
     * @return the cache folder of the current Env, made when it is missing
     */
    public File getCacheDirectory() {
        // Resolved on every call, so after a change of Env the cache is in the new Env's folder.
        File dir = new File(FRContext.getCurrentEnv().getPath(), "cache");
        dir.mkdirs();
        return dir;
    }
}
