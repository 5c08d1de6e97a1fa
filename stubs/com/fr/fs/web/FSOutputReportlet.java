package com.fr.fs.web;

import com.fr.base.dav.LocalEnv;
import com.fr.report.book.ResultWorkBook;
import com.fr.report.book.WorkBook;
import com.fr.report.io.core.IOHelper;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.ShowWorkBookPolicy;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * Stand-in for the viewer of a report file on disk (a file entry, a saved ad-hoc report): a
 * ".cpr" is read as the result workbook it holds, any other file as a template executed paged;
 * the page is FSReportlet's.
 */
public class FSOutputReportlet extends FSReportlet {

    public FSOutputReportlet(String path, String displayName) {
        super(path, displayName, null, new ShowWorkBookPolicy.Policy4Page());
    }

    protected ReportSessionIDInfor createSessionIDInfor(String remoteAddress, Map parameterMap) throws Exception {
        File file = new File(path).getAbsoluteFile();
        LocalEnv folder = new LocalEnv(file.getParent());
        if (path.endsWith(".cpr")) {
            return new ReportSessionIDInfor(remoteAddress, path, parameterMap,
                    (ResultWorkBook) IOHelper.generateObjectByStream(folder, "", file.getName(), FSOutputReportlet.class));
        }
        WorkBook template = new WorkBook();
        InputStream in = new FileInputStream(file);
        try {
            template.readStream(in);
        } finally {
            in.close();
        }
        return new ReportSessionIDInfor(remoteAddress, path, parameterMap, template, new ShowWorkBookPolicy.Policy4Page());
    }
}
