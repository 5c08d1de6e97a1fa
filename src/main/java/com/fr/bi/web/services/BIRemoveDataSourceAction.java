/*
 * Handles remove_bi_ds: only a user with BI manager privilege may remove the data package named by
 * dsName, after which the whole BIDataSourceManager is written back as a resource so that the
 * removal persists.
 */
package com.fr.bi.web.services;

import com.fr.base.FRContext;
import com.fr.bi.data.tabledatapackage.BIDataSourceManager;
import com.fr.fs.control.ModuleControl;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.fs.web.service.ServiceUtils;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BIRemoveDataSourceAction extends ActionNoSessionCMD{

    @Override
    public String getCMD() {
        return "remove_bi_ds";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        long userID = ServiceUtils.getCurrentUserID(req);
        ModuleControl moduleControl = ModuleControl.getInstance();
        // Every other user gets NoPrivilegeException, and nothing is removed or written.
        if(moduleControl.hasBIManagerPrivilege(userID)){
            String dsName = WebUtils.getHTTPRequestParameter(req, "dsName");
            BIDataSourceManager.getInstance().removeBITableDataPackage(dsName);
            // Saving comes after removal, so the written resource no longer contains the package.
            FRContext.getCurrentEnv().writeResource(BIDataSourceManager.getInstance());
        }else {
            throw new NoPrivilegeException();
        }
    }
}
