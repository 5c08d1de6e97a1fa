/*
 * Registers the fr_bi_manager service op and hands each of its requests, without a session, to
 * WebActionsDispatcher along with the data manager actions listed here.
 */
package com.fr.bi.web.services;

import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebActionsDispatcher;
import com.fr.web.core.service.NoSessionIDService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * BI数据管理服务
 */
public class BIDataManagerService extends NoSessionIDService {
    /**
     * One static instance of each action serves all requests, so the synchronized actionCMD of a
     * writing action locks a single object for the whole process. An action must be listed here to
     * be reachable through this service.
     */
    private static ActionNoSessionCMD[] actions = new ActionNoSessionCMD[] {
            new BIDataPaneInitAction(),
            new BIAddOrEditDataSourceContentAction(),
            new BIDataGetDataSourceAction(),
            new BIDataGetDataSourceListAction(),
            new BIEditDataSourceNameAction(),
            new BIRemoveDataSourceAction(),
            new BIDataGetDBNamessAction(),
            new BIDataGetDBTableRelationColumnsAction(),
            new BIDataGetServerDataColumnAction(),
            new BIGetAllDatasourceAction(),
            new BIAddDataSourceAction()
    };

    public String actionOP() {
        return "fr_bi_manager";
    }

    public void process(HttpServletRequest req, HttpServletResponse res,
                        String sessionID) throws Exception {
        WebActionsDispatcher.dealForActionNoSessionIDCMD(req, res, actions);
    }
}
