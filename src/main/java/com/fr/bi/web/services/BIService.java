package com.fr.bi.web.services;

import com.fr.web.core.ActionCMD;
import com.fr.web.core.Service;
import com.fr.web.core.WebActionsDispatcher;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * BI设计器的服务
 *
 */
public class BIService implements Service {

    /**
     * Commands under op "fr_bi_design" for the designer; only BIPaneInitAction and
     * BIGetModelsAction among those shown need no session ID, and each getCMD value must be unique
     * in this list.
     */
    private static ActionCMD[] actions = {
        new BIPaneInitAction(),                 // 初始化，获取标题
        new BIGetModelsAction(),                // 获取模型列表
        new BIFieldsInitAction(),               // 获取字段树
        new BIGetModelSettingsAction(),         // 获得模型的设置
        new BIParseModelJSONAction(),           // 解析模型的json，返回所有字段基础信息或异常
        new BIGetFieldDataAction(),             // 获取数据
        new BIAdviceFieldsAction()              // 获取推荐字段
    };

    /**
     * 操作类型
     * @return 操作类型
     */
    @Override
    public String actionOP() {
        return "fr_bi_design";
    }

    /**
     * 界面初始化
     * @param req 请求
     * @param res 返回
     * @param op 操作类型
     * @param cmd 请求命令
     * @throws Exception 异常
     */
    @Override
    public void process(HttpServletRequest req, HttpServletResponse res, String op, String cmd) throws Exception {
        // The dispatcher picks the action whose command matches cmd.
        WebActionsDispatcher.dealForActionCMD(req, res, cmd, actions);
    }
}
