/*
 * Updates the logged-in user's personal information from a "user" JSON parameter and, optionally,
 * the password. It prints true only when every requested update succeeded.
 */
package com.fr.fs.web.service;

import org.json.JSONObject;
import com.fr.fs.base.entity.User;
import com.fr.fs.control.UserControl;
import com.fr.fs.web.UserInfo;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FSMainUserSaveInfoAction extends ActionNoSessionCMD {
    @Override
    public String getCMD() {
        return "user_saveinfo";
    }

    @Override
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        PrintWriter printWriter = WebUtils.createPrintWriter(res);

        JSONObject jo = new JSONObject(WebUtils.getHTTPRequestParameter(req, "user"));
        User user = new User();
        user.parseJSON(jo);
        // 只保存当前登录用户的信息
        user.setId(ServiceUtils.getCurrentUserID(req));
        boolean isSave = UserControl.getInstance().updateUserPersonalInfo(user);

        // A password change is attempted only after the profile update succeeds and when both
        // "newpassword" and "oldpassword" are present.
        if(isSave && (jo.has("newpassword") && jo.has("oldpassword"))){
            String password = jo.getString("newpassword");
            long userID = ServiceUtils.getCurrentUserID(req);
            boolean result = UserControl.getInstance().updatePassword(userID, jo.getString("oldpassword"), password);
            if(result){//密码修改成功后更新浏览器cookie
                modifyUserInfo(req, res, password);
            }
            // If the profile saves but the password is rejected, false is printed even though the
            // profile changes stay saved.
            isSave = isSave && result;
        }
        printWriter.print(isSave);
        printWriter.flush();
        printWriter.close();
    }

    /**
     * Rebuilds the user info from the current request, swaps in the new password and rewrites the
     * browser cookies.
     */
    private void modifyUserInfo(HttpServletRequest req, HttpServletResponse res, String password) throws Exception {
        UserInfo previousUserInfo = new UserInfo(req);
        previousUserInfo.setPassword(password);
        previousUserInfo.dealBrowserCookies(res);
    }
}
