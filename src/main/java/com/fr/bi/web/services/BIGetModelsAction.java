/*
 * Answers the get_bi_models command without needing a session: it walks every model held by the
 * shared ModelManager in index order, collects each model's display JSON into one array and writes
 * that array as the whole response body.
 */
package com.fr.bi.web.services;

import org.json.JSONArray;
import com.fr.bi.model.Model;
import com.fr.bi.model.ModelManager;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 获取所有模型的配置
 *
 */
public class BIGetModelsAction extends ActionNoSessionCMD {

    /**
     * 请求命令
     * @return 命令
     */
    @Override
    public String getCMD() {
        return "get_bi_models";
    }

    /**
     * action
     * @param req 请求
     * @param res 返回
     * @throws Exception 异常
     */
    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        PrintWriter writer = WebUtils.createPrintWriter(res);
        ModelManager manager = ModelManager.getInstance();
        JSONArray array = new JSONArray();
        // The size is read once before the loop, so the loop covers indices 0 to size-1 as counted
        // at the start; an empty manager produces the text [].
        for (int i = 0, size = manager.size(); i < size; i++) {
            Model model = manager.getModelByIndex(i);
            array.put(model.createShowJSONConfig());
        }
        writer.write(array.toString());
        writer.flush();
        writer.close();
    }
}
