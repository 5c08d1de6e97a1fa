/*
 * Handles bi_parse_model within an existing designer session: it finds the model whose key equals
 * the id parameter, lets that model parse the fieldsConfig JSON against the session, and writes
 * the resulting field array as the response.
 */
package com.fr.bi.web.services;

import org.json.JSONArray;
import org.json.JSONObject;
import com.fr.bi.design.session.BIDesignSessionIDInfo;
import com.fr.bi.model.Model;
import com.fr.bi.model.ModelManager;
import com.fr.web.core.ActionCMD;
import com.fr.web.core.WebUtils;
import com.fr.web.core.service.SessionDealWith;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 解析模型的json,返回field数据或者报错
 *
 */
public class BIParseModelJSONAction implements ActionCMD {

    /**
     * 返回命令
     * @return 命令
     */
    @Override
    public String getCMD() {
        return "bi_parse_model";
    }

    /**
     * action
     * @param req 请求
     * @param res 返回
     * @throws Exception 异常
     */
    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception{
        BIDesignSessionIDInfo sessionIDInfor = (BIDesignSessionIDInfo) SessionDealWith.getSessionIDInfor(sessionID);
        // An unknown or expired session ends the request without writing any response.
        if (sessionIDInfor == null) {
            return;
        }
        
        ModelManager modelManager = ModelManager.getInstance();
        String id = WebUtils.getHTTPRequestParameter(req, "id");
        String fieldsConfig = WebUtils.getHTTPRequestParameter(req, "fieldsConfig");
        Model model = modelManager.getModelByKey(id);
        // An id that matches no model also ends without output; the writer is created only once a
        // model is found.
        if(model != null){
          PrintWriter writer = WebUtils.createPrintWriter(res);
          JSONArray fieldsRes = model.parseJSONConfig(new JSONObject(fieldsConfig), sessionIDInfor);

          writer.write(fieldsRes.toString());
          writer.flush();
          writer.close();
      }
    }
}
