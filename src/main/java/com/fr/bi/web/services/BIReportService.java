package com.fr.bi.web.services;

import com.fr.web.core.ActionCMD;
import com.fr.web.core.Service;
import com.fr.web.core.WebActionsDispatcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 获取报表
 *
 */
public class BIReportService implements Service {

    /**
     * Commands under op "fr_bi" that need a session ID; each action's getCMD value selects it.
     */
    private static ActionCMD[] actions = {
        new BIReportAction(),
        new BIContentAction(),
        new BIWidgetSettingAction(),
        new BIRefreshReportAction()
    };

    /**
     * 操作类型
     * @return 操作类型
     */
    @Override
    public String actionOP() {
        return "fr_bi";
    }

    /**
     * 返回命令
     * @param req post请求
     * @param res 返回请求
     * @param op  操作类型
     * @param cmd 命令，设计器和报表不一样。
     * @throws Exception  异常
     */
    @Override
    public void process(HttpServletRequest req, HttpServletResponse res, String op, String cmd) throws Exception {
        // The dispatcher picks the action whose command matches cmd.
        WebActionsDispatcher.dealForActionCMD(req, res, cmd, actions);
    }
}
