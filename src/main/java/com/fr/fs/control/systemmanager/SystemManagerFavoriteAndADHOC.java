package com.fr.fs.control.systemmanager;

import com.fr.bi.fs.BIReportNode;
import com.fr.bi.fs.output.BIFileRepository;
import com.fr.fs.FSConfig;
import com.fr.fs.adhoc.ADHOCReportNode;
import com.fr.fs.control.UserControl;

import java.io.File;

/**
 * The system manager's own ad-hoc and BI reports: the nodes of his id, apart from those of the
 * users.
 */
public class SystemManagerFavoriteAndADHOC {
    private static SystemManagerFavoriteAndADHOC instance = new SystemManagerFavoriteAndADHOC();

    public static SystemManagerFavoriteAndADHOC getInstance() {
        return instance;
    }

    /**
     * @return the system manager's ad-hoc report node of the id, or null
     */
    public ADHOCReportNode findSysADHOCReportNodeById(long id) {
        // A node of another user gives null, as though no node had the id.
        return own(FSConfig.getInstance().getControl().getADHOCReportDAO().findByID(id));
    }

    /**
     * @return the system manager's BI report node of the id, or null
     */
    public BIReportNode findSysBIReportNodeById(long id) {
        // The cast holds: the BI DAO loads BIReportNode, and own returns the same object or null.
        return (BIReportNode) own(FSConfig.getInstance().getControl().getBIReportDAO().findByID(id));
    }

    public boolean saveOrUpdateBINode(BIReportNode node) {
        return FSConfig.getInstance().getControl().getBIReportDAO().saveOrUpdate(node);
    }

    /**
     * Deletes the system manager's BI report of the id: its file (its path is under his BI folder)
     * and its node.
     *
     * @return whether he had such a report
     */
    public boolean deleteBIReportById(long id) {
        BIReportNode node = findSysBIReportNodeById(id);
        if (node == null) {
            return false;
        }
        // Unlike an ad-hoc node's absolute path, a BI node's path is relative to the owner's BI
        // folder.
        new File(BIFileRepository.getInstance().getBIDirFile(String.valueOf(node.getUserId())), node.getPath()).delete();
        return FSConfig.getInstance().getControl().getBIReportDAO().deleteByID(id);
    }

    private static ADHOCReportNode own(ADHOCReportNode node) {
        // Null when the node is missing or belongs to someone other than the system manager.
        return node != null && node.getUserId() == UserControl.getInstance().getSuperManagerID() ? node : null;
    }
}
