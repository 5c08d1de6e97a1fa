/*
 * Saves, updates and deletes analysis reports through BIReportOutput, for an ordinary user id and
 * for the super manager, checking both the .bi file in the user's directory and the DAO record.
 * The test runs in a temporary LocalEnv that is swapped in and restored afterwards.
 */
package com.fr.bi.fs.output;

import com.fr.base.FRContext;
import com.fr.base.dav.Env;
import com.fr.base.dav.LocalEnv;
import com.fr.bi.fs.BIDesignReport;
import com.fr.bi.fs.BIDesignSetting;
import com.fr.fs.FSConfig;
import com.fr.fs.FSContext;
import com.fr.fs.control.UserControl;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BIReportOutputTest {

    /**
     * A minimal report whose setting carries the given view name, so the written file can be told
     * apart by that text.
     */
    private static BIDesignReport report(String view) {
        return new BIDesignReport(new BIDesignSetting("<DesignSetting><ReportSetting>{\"viewname\":\"" + view
                + "\"}</ReportSetting></DesignSetting>"), 2);
    }

    @Test
    public void savesUpdatesAndDeletesTheUsersAndTheManagersReports() throws Exception {
        Env env = FRContext.getCurrentEnv();
        // A fresh temporary folder keeps the saved files and records out of the shared Env; the
        // finally block restores the previous Env even when an assertion fails.
        FRContext.setCurrentEnv(new LocalEnv(Files.createTempDirectory("fsenv").toString()));
        try {
            saveUpdateAndDelete();
        } finally {
            FRContext.setCurrentEnv(env);
        }
    }

    private void saveUpdateAndDelete() throws Exception {
        FSContext.initData();
        // Saving for user -1 answers -1.
        assertEquals(-1, BIReportOutput.saveBIReport(report("v"), -1, "nobody"));

        long id = BIReportOutput.saveBIReport(report("v1"), 5, "sales");
        File file = new File(BIFileRepository.getInstance().getBIDirFile("5"), "sales.bi");
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("v1"));
        BIDesignReport update = report("v2");
        // Giving the report its saved id makes the next save an update of the same file and
        // record.
        update.setId(id);
        assertEquals(id, BIReportOutput.saveBIReport(update, 5, "sales"));
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("v2"));
        assertTrue(BIReportOutput.deleteBIReportById(5, id));
        assertFalse(file.exists());
        assertNull(FSConfig.getInstance().getControl().getBIReportDAO().findByID(id));

        long manager = UserControl.getInstance().getSuperManagerID();
        long sysID = BIReportOutput.saveBIReport(report("m"), manager, "overview");
        File sysFile = new File(BIFileRepository.getInstance().getBIDirFile(String.valueOf(manager)), "overview.bi");
        assertTrue(sysFile.exists());
        // Deleting an id that was never saved answers false.
        assertFalse(BIReportOutput.deleteBIReportById(manager, sysID + 1000));
        assertTrue(BIReportOutput.deleteBIReportById(manager, sysID));
        assertFalse(sysFile.exists());
    }
}
