/*
 * Saves an ad hoc report for the current user and prints the new report id, or -1. The "type"
 * parameter selects the source. Type 0 rebuilds a result report from an existing report session,
 * and type 1 builds a design report from a "reportConfig" setting string. The resulting ADHOCFile
 * is passed to ADHOCReportOutput.saveADHOCReport together with "reportName".
 */
package com.fr.fs.web.service;

import com.fr.fs.adhoc.ADHOCDesignReport;
import com.fr.fs.adhoc.ADHOCDesignSetting;
import com.fr.fs.adhoc.ADHOCFile;
import com.fr.fs.adhoc.ADHOCResultReport;
import com.fr.fs.adhoc.output.ADHOCReportOutput;
import com.fr.report.ResultReport;
import com.fr.report.book.WorkBook;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.ReportSessionIDInfor;
import com.fr.web.core.WebUtils;
import com.fr.web.core.service.SessionDealWith;

import java.io.PrintWriter;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FSMainModuleAddADHOCReportAction extends ActionNoSessionCMD {
    
	private static String actionCmd = "module_addadhocreport";
	
    @Override
    public String getCMD() {
        return actionCmd;
    }

    @Override
    public void actionCMD(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception {
    	 String type=WebUtils.getHTTPRequestParameter(httpServletRequest,"type");
         String reportName=WebUtils.getHTTPRequestParameter(httpServletRequest,"reportName");
         // A missing or non-numeric "type" makes parseInt throw NumberFormatException before
         // anything is written.
         int adHocReportType = Integer.parseInt(type);
         long userID = ServiceUtils.getCurrentUserID(httpServletRequest);
         PrintWriter writer = WebUtils.createPrintWriter(httpServletResponse);
         ADHOCFile adHocFile = null;
         if(adHocReportType == 0){
             String sessionID=WebUtils.getHTTPRequestParameter(httpServletRequest,"sessionID");
             ReportSessionIDInfor sessionIDInfor = (ReportSessionIDInfor) SessionDealWith.getSessionIDInfor(sessionID);
             // An unknown or expired session id ends the request with -1 as the reply.
             if(sessionIDInfor == null){
                 writer.print(-1);
                 writer.flush();
                 writer.close();
                 return;
             }
             //得到上次分页报表的设置
             WorkBook workBook = (WorkBook) sessionIDInfor.getContextBook();
             ResultReport resultReport = sessionIDInfor.getReport2Show(0);
             // The settings of the first displayed result report are copied onto the first report
             // of the context workbook before execution, so the saved result keeps the settings
             // last shown.
             workBook.getReport(0).setReportSettings(resultReport.getReportSettings());
             // The workbook is executed with an empty parameter map.
             adHocFile= new ADHOCResultReport(workBook.execute(new HashMap()));
         }else if(adHocReportType == 1){
             String reportXMLStr=WebUtils.getHTTPRequestParameter(httpServletRequest,"reportConfig");
             ADHOCDesignSetting adHocDesignSetting = new ADHOCDesignSetting(reportXMLStr);
             adHocFile = new ADHOCDesignReport(adHocDesignSetting);
         }
         // Any type other than 0 or 1 leaves adHocFile null, so nothing is saved and -1 is
         // printed.
         long reportId=-1;
         if(adHocFile != null){
        	 reportId = ADHOCReportOutput.saveADHOCReport(adHocFile,userID, reportName);
         }
         writer.print(reportId);
         writer.flush();
         writer.close();
    }
}
