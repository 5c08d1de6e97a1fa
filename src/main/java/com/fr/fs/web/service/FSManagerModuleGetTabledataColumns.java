/*
 * Lists the columns of a named table data set as text/value items and suggests which column index
 * matches each user field. Access requires the custom module privilege. The response is a JSON
 * object with "items" and "index" keys.
 */
package com.fr.fs.web.service;

import org.json.JSONArray;
import org.json.JSONObject;
import com.fr.base.file.DatasourceManager;
import com.fr.data.DataModel;
import com.fr.data.TableData;
import com.fr.fs.control.ModuleControl;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 获取数据集的列名及用户信息字段的推荐索引
 */
public class FSManagerModuleGetTabledataColumns extends ActionNoSessionCMD {
    @Override
    public String getCMD() {
        return "getTabledataColumns";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        long userID = ServiceUtils.getCurrentUserID(req);

        if(!ModuleControl.getInstance().hasCustomModulePrivilege(userID)){
            throw new NoPrivilegeException();
        }

        JSONObject jo = new JSONObject();

        String tabledata = WebUtils.getHTTPRequestParameter(req, "tabledata");
        TableData td = DatasourceManager.getInstance().getTableData(tabledata);
        // If the table data is not found, the data model is null and the column count is 0. The
        // reply then has an empty "items" array, and the index suggestions are computed from an
        // empty name array.
        DataModel dm = td == null ? null : td.createDataModel(null);
        int columns =  dm != null ? dm.getColumnCount() : 0;
        String[] columnNames = new String[columns];
        JSONArray ja = new JSONArray();
        for(int i = 0; i < columns; i++){
            columnNames[i] = dm.getColumnName(i);
            // Each item pairs a column name with its zero-based position. For example, a second
            // column "dept" becomes {"text":"dept","value":1}.
            ja.put(new JSONObject().put("text", columnNames[i]).put("value", i));
        }
        jo.put("items", ja);
        // The suggested indices for username, password, department, post and name all come from
        // IntelligentUtils working on the same columnNames array.
        jo.put("index",
                new JSONObject()
                        .put("username", IntelligentUtils.getUserNameIntelligentIndex(columnNames))
                        .put("password", IntelligentUtils.getPasswordIntelligentNameIndex(columnNames))
                        .put("department", IntelligentUtils.getDepartmentIntelligentNameIndex(columnNames))
                        .put("post", IntelligentUtils.getPostIntelligentNameIndex(columnNames))
                        .put("name", IntelligentUtils.getNameIntelligentNameIndex(columnNames))
        );

        PrintWriter printWriter = WebUtils.createPrintWriter(res);
        printWriter.write(jo.toString());

        printWriter.flush();
        printWriter.close();
    }
}
