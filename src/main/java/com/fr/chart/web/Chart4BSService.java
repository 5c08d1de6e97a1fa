/*
 * Registers the chart service under the op name "chart" and passes each of its requests, with the
 * session id, to WebActionsDispatcher along with four chart action commands, each of which names
 * its command through getCMD.
 */
package com.fr.chart.web;

import com.fr.web.core.ActionCMD;
import com.fr.web.core.Service;
import com.fr.web.core.WebActionsDispatcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 图表在浏览器端的服务定义的类
 */
public class Chart4BSService implements Service{

    private ActionCMD[] actions = {
        new ChartWriteHtmlAction(),
        new ChartChangeSelecteAction(),
        new ChartCreateLabelImageAction(),
        new ChartGCFInstallPathAction(),
    };

    public String actionOP() {
        return "chart";
    }

    /**
     * The op argument is not used; the dispatcher gets only the request, response, session id and
     * the fixed action array.
     */
    public void process(HttpServletRequest req, HttpServletResponse res, String op, String sessionID) throws Exception {
        WebActionsDispatcher.dealForActionCMD(req, res, sessionID,actions);
    }
}
