/*
 * Handles the change_selected command by checking that the session still exists, then looking up
 * the chart painter stored for that session under the painter id from the request and setting its
 * selected index from the selectedValue parameter.
 */
package com.fr.chart.web;

import com.fr.startchart.ChartPainter;
import com.fr.util.Utils;
import com.fr.web.core.ActionCMD;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.core.WebUtils;
import com.fr.web.core.service.SessionDealWith;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
	JS函数fr_Chart.changeSelectedValue的改变图表选中值的请求处理
*/
public class ChartChangeSelecteAction implements ActionCMD{

	public String getCMD(){
		return "change_selected";
	}

	
	public void actionCMD(HttpServletRequest req,HttpServletResponse res,String sessionID)throws Exception{
		
		SessionIDInfor sessionIDInfor = SessionDealWith.getSessionIDInfor(sessionID);
        // A missing session ends with an error response, and no painter is touched.
        if(sessionIDInfor == null) {//不存在SessionID，就返回错误信息
        	ErrorHandlerHelper.getErrorHandler().error(req, res, "SessionID: \"" + sessionID + "\" time out.");
        	return;
        }

		ChartPainter chartPainter = ChartWebSource.getChartPainter(sessionID, WebUtils.getHTTPRequestParameter(req, ChartWebOPFactory.CHARTPAINTER_ID_WEB_CHANGE_SELECTED));
				
		// An unknown painter id is ignored without any error, and neither branch writes a body to
		// the response.
		if(chartPainter != null){
			
			int selectedValue = Utils.string2Number(WebUtils.getHTTPRequestParameter(req, "selectedValue")).intValue();
			
			chartPainter.setSelectedIndex(selectedValue);
		}
					
	}	
}
