package com.fr.fs.adhoc.output;

import com.fr.base.FRContext;

import java.io.File;

/**
 * The folders of the users' ad-hoc report files: adhocReport/&lt;user id&gt; in the Env.
 */
public class ADHOCFileRepository {
    private static ADHOCFileRepository instance = new ADHOCFileRepository();

    public static ADHOCFileRepository getInstance() {
        return instance;
    }

    public File getADHOCDirFile(String userId) {
        // The folder is not created here; saveADHOCReport makes it. For user 5 the folder is
        // adhocReport/5 under the Env path.
        return new File(new File(FRContext.getCurrentEnv().getPath(), "adhocReport"), userId);
    }
}
