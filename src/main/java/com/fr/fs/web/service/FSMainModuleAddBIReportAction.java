/*
 * Saves a BI design report built from request parameters and prints the id returned by
 * BIReportOutput.saveBIReport. The "reportConfig" string becomes a BIDesignSetting, and "type"
 * supplies the report type.
 */
package com.fr.fs.web.service;

import com.fr.base.StringUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.bi.fs.BIDesignReport;
import com.fr.bi.fs.BIDesignSetting;
import com.fr.bi.fs.output.BIReportOutput;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FSMainModuleAddBIReportAction extends ActionNoSessionCMD {
    
	private static String actionCmd = "module_addbireport";
	
    @Override
    public String getCMD() {
        return actionCmd;
    }

    @Override
    public void actionCMD(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
    	 String type=WebUtils.getHTTPRequestParameter(httpServletRequest,"type");
         String reportName=WebUtils.getHTTPRequestParameter(httpServletRequest,"reportName");
         String id=WebUtils.getHTTPRequestParameter(httpServletRequest,"id");
         // A missing or non-numeric "type" throws NumberFormatException here.
         int reportType = Integer.parseInt(type);
         long userID = ServiceUtils.getCurrentUserID(httpServletRequest);
         PrintWriter writer = WebUtils.createPrintWriter(httpServletResponse);
         String reportXMLStr=WebUtils.getHTTPRequestParameter(httpServletRequest,"reportConfig");
         BIDesignSetting designSetting = new BIDesignSetting(reportXMLStr);
         BIDesignReport designReport = new BIDesignReport(designSetting, reportType);
         // An "id" that is blank or the literal string "null" leaves the report without an
         // explicit id. Any other value is parsed as an int and throws if it is not numeric.
         if(StringUtils.isNotBlank(id) && !ComparatorUtils.equals(id,"null")){
             designReport.setId(Integer.parseInt(id));
         }
         long reportId=BIReportOutput.saveBIReport(designReport,userID, reportName);
         writer.print(reportId);
         writer.flush();
         writer.close();
    }
}
