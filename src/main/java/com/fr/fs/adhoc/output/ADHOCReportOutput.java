package com.fr.fs.adhoc.output;

import com.fr.base.core.DateUtils;
import com.fr.fs.FSConfig;
import com.fr.fs.adhoc.ADHOCFile;
import com.fr.fs.adhoc.ADHOCReportNode;
import com.fr.fs.control.UserControl;
import com.fr.fs.control.systemmanager.SystemManagerFavoriteAndADHOC;
import com.fr.util.Utils;

import java.io.File;
import java.util.Date;

/**
 * Saves and deletes the users' ad-hoc reports: a file in the user's ad-hoc folder, recorded by a
 * node that holds its absolute path.
 */
public class ADHOCReportOutput {

    /**
     * Writes the report to a new file of the user and saves its node.
     *
     * @return the id of the node, or -1 for a user not logged in
     */
    public static long saveADHOCReport(ADHOCFile report, long userId, String reportName) throws Exception {
        // Negative ids are treated as users not logged in. The one exception is the system
        // manager's id of -999.
        if (userId < 0 && userId != UserControl.getInstance().getSuperManagerID()) {
            return -1;
        }
        File dir = ADHOCFileRepository.getInstance().getADHOCDirFile(String.valueOf(userId));
        // A user's first report may come before the user's folder exists.
        Utils.mkdirs(dir);
        File file = new File(dir, reportName + report.getSuffix());
        // A name already taken falls back to a timestamp name, and so does one whose path leads
        // out of the user's folder, such as one with "..".
        if (file.exists() || !file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
            file = new File(dir, DateUtils.getDate2AllIncludeSSS(new Date()) + report.getSuffix());
        }
        report.writeFile(file);
        // The absolute path is stored, so deleteADHOCReportById can remove the file without the
        // repository.
        ADHOCReportNode node = new ADHOCReportNode(userId, reportName, file.getAbsolutePath(), report.getType());
        FSConfig.getInstance().getControl().getADHOCReportDAO().saveOrUpdate(node);
        return node.getId();
    }

    /**
     * Deletes the user's report of the id: its file and its node.
     *
     * @return whether the user had such a report
     */
    public static boolean deleteADHOCReportById(long userId, long id) throws Exception {
        // The system manager's reports are looked up only among nodes of his own id.
        ADHOCReportNode node = userId == UserControl.getInstance().getSuperManagerID()
                ? SystemManagerFavoriteAndADHOC.getInstance().findSysADHOCReportNodeById(id)
                : FSConfig.getInstance().getControl().getADHOCReportDAO().findByID(id);
        // A node of another user counts as absent, so a user deletes only his own reports.
        if (node == null || node.getUserId() != userId) {
            return false;
        }
        // The result of the file delete is not checked; the node is deleted either way.
        new File(node.getPath()).delete();
        return FSConfig.getInstance().getControl().getADHOCReportDAO().deleteByID(id);
    }
}
