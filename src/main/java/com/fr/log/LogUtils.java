/*
 * Wraps report template execution and export with timing and usage records. Each execution kind
 * (page, analysis, edit, form, write) is a private adapter that supplies the execute call, the
 * record type and a record method gated by its own log-config flag. The public execute methods
 * hand their adapter to one shared routine that declares the start, times the call, records it,
 * rethrows failures packed by FRLogManager and declares the end in a finally block. Export follows
 * the same start, time, record, end pattern, but chooses the export call by exporter subtype and
 * reads the parameters and book from the session. The record methods catch any Throwable from the
 * record manager and log warnings instead, so a record failure there does not reach the caller.
 */
package com.fr.log;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.file.ConfigManager;
import com.fr.report.book.AnalyWorkBook;
import com.fr.report.book.FormWorkBook;
import com.fr.report.book.PageWorkBook;
import com.fr.report.book.ResultWorkBook;
import com.fr.report.book.TemplateWorkBook;
import com.fr.report.book.WriteWorkBook;
import com.fr.report.io.AppExporter;
import com.fr.report.io.CPTExporter;
import com.fr.report.io.ExcelExporter;
import com.fr.report.io.HTMLExporter;
import com.fr.report.io.PDFExporter;
import com.fr.web.ReportRepositoryDeal;
import com.fr.web.RepositoryHelper;
import com.fr.web.core.ReportSessionIDInfor;

import java.io.OutputStream;
import java.sql.SQLException;
import java.util.Map;
import java.util.logging.Level;

/**
 * Stateless holder of static entry points; the only fields are the five adapters, built once and
 * shared by every caller.
 */
public class LogUtils {

    /**
     * Page adapter: runs the plain execute and records under the page type, which
     * recordExecuteInfo4page stores only when the page flag is on.
     */
    private static ERAdapter PAGEADAPTER = new ERAdapter(){
		public ResultWorkBook exe(TemplateWorkBook template, Map parameters){
			return template.execute(parameters);
		}
		public DeclareRecordType getRecordType(){
			return DeclareRecordType.EXECUTE_TYPE_PAGE;
		}
		public void recordExecuteInfo(String filePath, String parasString, long takeTime){
            LogUtils.recordExecuteInfo4page(filePath, DeclareRecordType.EXECUTE_TYPE_PAGE, parasString, takeTime);
		}
    };
    /**
     * Analysis adapter: runs execute4Analysis, but declares and records under the VIEW type and is
     * gated by the view flag, not an analysis flag.
     */
    private static ERAdapter ANALYADAPTER = new ERAdapter(){
        public ResultWorkBook exe(TemplateWorkBook template, Map parameters){
            return template.execute4Analysis(parameters);
        }
        public DeclareRecordType getRecordType(){
              return DeclareRecordType.EXECUTE_TYPE_VIEW;
        }
        public void recordExecuteInfo(String filePath, String parasString, long takeTime){
        	LogUtils.recordExecuteInfo4view(filePath, DeclareRecordType.EXECUTE_TYPE_VIEW, parasString, takeTime);
        }
    };
    
    /**
     * Edit adapter: runs execute4Edit; execute4EditAndLogRecord casts its result to AnalyWorkBook,
     * the same type as the analysis path.
     */
    private static ERAdapter EDITADAPTER = new ERAdapter(){
        public ResultWorkBook exe(TemplateWorkBook template, Map parameters){
            return template.execute4Edit(parameters);
        }
        public DeclareRecordType getRecordType(){
              return DeclareRecordType.EXECUTE_TYPE_EDIT;
        }
        public void recordExecuteInfo(String filePath, String parasString, long takeTime){
        	LogUtils.recordExecuteInfo4edit(filePath, DeclareRecordType.EXECUTE_TYPE_EDIT, parasString, takeTime);
        }
    };
    
    /**
     * Form adapter: runs execute4Form and records under the form type when the form flag is on.
     */
    private static ERAdapter FORMADAPTER = new ERAdapter(){
        public ResultWorkBook exe(TemplateWorkBook template, Map parameters){
            return template.execute4Form(parameters);
        }
        public DeclareRecordType getRecordType(){
              return DeclareRecordType.EXECUTE_TYPE_FORM;
        }
        public void recordExecuteInfo(String filePath, String parasString, long takeTime){
        	LogUtils.recordExecuteInfo4form(filePath, DeclareRecordType.EXECUTE_TYPE_FORM, parasString, takeTime);
        }
    };
    
    /**
     * Write adapter: runs execute4Write and records under the write type when the write flag is
     * on.
     */
    private static ERAdapter WRITEADAPTER = new ERAdapter(){
        public ResultWorkBook exe(TemplateWorkBook template, Map parameters){
            return template.execute4Write(parameters);
        }
        public DeclareRecordType getRecordType(){
              return DeclareRecordType.EXECUTE_TYPE_WRITE;
        }
        public void recordExecuteInfo(String filePath, String parasString, long takeTime){
        	LogUtils.recordExecuteInfo4write(filePath, DeclareRecordType.EXECUTE_TYPE_WRITE, parasString, takeTime);
        }
    };

    /**
     * A null template returns null before anything is declared, so no start or end is logged and
     * the public wrappers also return null.
     */
    private static ResultWorkBook executeAndLogAndRecord(ERAdapter adapter, TemplateWorkBook template, String filePath, Map parameters){
        if(template == null){
            return null;
        }
        /*Declare execute type for log*/
        String parasString = FRLogger.createParamString(parameters);
        // The start is declared before the try; the finally below pairs it with declareExecuteEnd
        // on both success and failure.
        FRLogManager.declareExecuteStart(filePath, parasString, adapter.getRecordType());
        /*Execute the script*/
        try{
            // Only adapter.exe is timed: a start of 1000 ms and an end of 1250 ms pass 250 as
            // takeTime to the adapter's record method.
            long start_time_l = System.currentTimeMillis();
            ResultWorkBook rwb = adapter.exe(template, parameters);
            //Record info
            long end_time_l = System.currentTimeMillis();
            // Recording runs inside the try, so it happens only after a successful execute and
            // before the end is declared.
            adapter.recordExecuteInfo(filePath, parasString, end_time_l - start_time_l);
            return rwb;
        }catch(Exception e){
            // Any exception from execute or recording is rethrown in packed form; since this
            // method declares no throws clause, the packed exception is unchecked.
            throw FRLogManager.createLogPackedException(e);
        }finally{
            FRLogManager.declareExecuteEnd();
        }
    }





    /**
     * 执行并记录日志
     * @param template
     * @param filePath
     * @param parameters
     * @return
     */
    public static PageWorkBook executeAndLogRecord(TemplateWorkBook template, String filePath, Map parameters){
        // The cast runs after the shared routine has returned, so a result of another type fails
        // outside the packing and after the end is declared.
        return (PageWorkBook)executeAndLogAndRecord(PAGEADAPTER, template, filePath, parameters);
    }

    /**
     * 执行并记录日志并返回执行结果
     * @param template
     * @param filePath
     * @param parameters
     * @return
     */
    public static AnalyWorkBook execute4AnalysisAndLogRecord(TemplateWorkBook template, String filePath, Map parameters){
        return (AnalyWorkBook)executeAndLogAndRecord(ANALYADAPTER, template, filePath, parameters);
    }
    
    /**
     * 执行并记录日志
     * @param template
     * @param filePath
     * @param parameters
     * @return
     */
    public static AnalyWorkBook execute4EditAndLogRecord(TemplateWorkBook template, String filePath, Map parameters){
        // Edit execution is returned as AnalyWorkBook, not as a separate workbook type.
        return (AnalyWorkBook)executeAndLogAndRecord(EDITADAPTER, template, filePath, parameters);
    }
    
    /**
     * 执行并记录日志并返回执行结果
     * @param template
     * @param filePath
     * @param parameters
     * @return
     */
    public static FormWorkBook execute4FormAndLogRecord(TemplateWorkBook template, String filePath, Map parameters){
        return (FormWorkBook)executeAndLogAndRecord(FORMADAPTER, template, filePath, parameters);
    }
    
    /**
     * 执行并记录日志
     * @param template
     * @param filePath
     * @param parameters
     * @return
     */
    public static WriteWorkBook execute4WriteAndLogRecord(TemplateWorkBook template, String filePath, Map parameters){
        return (WriteWorkBook)executeAndLogAndRecord(WRITEADAPTER, template, filePath, parameters);
    }

    /**
     * 导出并记录日志
     * @param appexporter
     * @param os
     * @param webDeal
     * @param eType
     * @throws Exception
     */
    public static void exportAndLogRecord(AppExporter appexporter, OutputStream os,  ReportRepositoryDeal webDeal, DeclareRecordType eType) throws Exception{        
        /*Get sessionIDinfor from request*/
        ReportSessionIDInfor sessionIDInfor = (ReportSessionIDInfor) RepositoryHelper.getSessionIDInfor(webDeal);
        // The session is looked up from webDeal first; if the exporter, session or stream is null,
        // the method returns silently, writing nothing and declaring no export.
        if(appexporter == null || sessionIDInfor == null || os == null){
                return;
        }
        // The session is set before the parameter string is built and the export start is
        // declared, so the logging context has it from the start.
        FRLogManager.setSession(sessionIDInfor);
        String parasString = FRLogger.createParamString(sessionIDInfor.getParameterMap4Execute4Consisent());
        FRLogManager.declareExportStart(sessionIDInfor.getBookPath(), parasString, eType);
        try{
            long start_time_l = System.currentTimeMillis();
            // Dispatch by subtype: Excel gets the workbook to show plus a true flag, HTML gets
            // webDeal itself, CPT gets the workbook, PDF gets the print-preview page set in print
            // mode and the workbook otherwise, and any other exporter gets the print-preview page
            // set.
            if(appexporter instanceof ExcelExporter){
            	((ExcelExporter)appexporter).export(os,sessionIDInfor.getWorkBook2Show(), true);
            }else if(appexporter instanceof HTMLExporter){
                ((HTMLExporter)appexporter).export(os, webDeal);
            }else if(appexporter instanceof CPTExporter){
            	appexporter.export(os, sessionIDInfor.getWorkBook2Show());
            }else if(appexporter instanceof PDFExporter){
            	if(((PDFExporter)appexporter).isPrint()){
            		appexporter.export(os, sessionIDInfor.getPrintPreviewPageSet4Traversing());
            	} else {
            		appexporter.export(os, sessionIDInfor.getWorkBook2Show());            		
            	}
            } else {
            	appexporter.export(os, sessionIDInfor.getPrintPreviewPageSet4Traversing());            	
            }            	
            long end_time_l = System.currentTimeMillis();
            // The finish message with elapsed time, for example 40 ms, is logged at INFO on every
            // successful export, whether or not recording is enabled.
            FRContext.getLogger().info(new StringBuffer().append(Inter.getLocText("Finish_Export")).append("\t").append(Inter.getLocText("INFO-Time_Taken")).
                                      append(":").append(end_time_l-start_time_l).append(Inter.getLocText("Milliseconds")).toString());
            // recordExportInfo does no config check of its own, so this flag test is the only
            // thing that gates export records here.
            if(ConfigManager.getInstance().getLogConfig().isRecordExp()){
            	recordExportInfo(sessionIDInfor.getBookPath(), parasString, eType, end_time_l - start_time_l);
            }
        }catch(Exception e){
            // An export failure skips the INFO line and the record and is rethrown in packed form.
            throw FRLogManager.createLogPackedException(e);
        }finally{
            // Declared in finally so every export start that passed the null check gets a matching
            // end.
            FRLogManager.declareExportEnd();  
        }
    }

    /**
     * 记录分页预览执行信息
     * @param filePath
     * @param recordType
     * @param parameterString
     * @param times
     */
    public static void recordExecuteInfo4page(String filePath, DeclareRecordType recordType, String parameterString, long times){
        // The recordType argument is passed through unchanged; only the page flag is checked,
        // whatever type the caller supplies.
        if(!ConfigManager.getInstance().getLogConfig().isRecordExe4page()){
            return;
        }
        recordExecuteInfo(filePath, recordType, parameterString, times);
    }
    
    /**
     * 记录分析预览执行信息
     * @param filePath
     * @param recordType
     * @param parameterString
     * @param times
     */
    public static void recordExecuteInfo4view(String filePath, DeclareRecordType recordType, String parameterString, long times){
        // Gated by the view flag, which the analysis adapter uses.
        if(!ConfigManager.getInstance().getLogConfig().isRecordExe4view()){
            return;
        }
        recordExecuteInfo(filePath, recordType, parameterString, times);
    }

    /**
     * 记录编辑预览执行信息
     * @param filePath
     * @param recordType
     * @param parameterString
     * @param times
     */
    public static void recordExecuteInfo4edit(String filePath, DeclareRecordType recordType, String parameterString, long times){
        // Gated by the edit flag before delegating to the shared recorder.
        if(!ConfigManager.getInstance().getLogConfig().isRecordExe4edit()){
            return;
        }
        recordExecuteInfo(filePath, recordType, parameterString, times);
    }
    
    /**
     * 记录表单预览执行信息
     * @param filePath
     * @param recordType
     * @param parameterString
     * @param times
     */
    public static void recordExecuteInfo4form(String filePath, DeclareRecordType recordType, String parameterString, long times){
        // Gated by the form flag before delegating to the shared recorder.
        if(!ConfigManager.getInstance().getLogConfig().isRecordExe4form()){
            return;
        }
        recordExecuteInfo(filePath, recordType, parameterString, times);
    }
    
    /**
     * 记录填报预览执行信息
     * @param filePath
     * @param recordType
     * @param parameterString
     * @param times
     */
    public static void recordExecuteInfo4write(String filePath, DeclareRecordType recordType, String parameterString, long times){
        // Gated by the write flag before delegating to the shared recorder.
        if(!ConfigManager.getInstance().getLogConfig().isRecordExe4write()){
            return;
        }
        recordExecuteInfo(filePath, recordType, parameterString, times);
    }
    
    /**
     * Shared by all five gated execute recorders; it catches any Throwable, drops SQLException
     * silently and logs anything else as two WARNING lines.
     */
    private static void recordExecuteInfo(String filePath, DeclareRecordType recordType, String parameterString, long times){
        try {
            FRContext.getLogger().getRecordManager().recordExecuteInfo(filePath, recordType, parameterString, times);
        }catch(Throwable e){
        	//SQLException 不在此处输出日志
           if (!(e instanceof SQLException)){
               FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
               FRContext.getLogger().log(Level.WARNING, "RecordManager error. Record is close.");
           }
        }
    }
    

    /**
     * 记录报表模板未填参报表页面引入时的人次,累计用于统计
     * @param filePath
     * @param recordType
     * @param parameterString
     */
    public static void recordAccessNoExecuteInfo(String filePath, DeclareRecordType recordType, String parameterString){
         // Reuses the page flag; unlike the execute recorder, every Throwable is logged here,
         // SQLException included.
         if(!ConfigManager.getInstance().getLogConfig().isRecordExe4page()){
             return;
         }
         try {
             FRContext.getLogger().getRecordManager().recordAccessNoExecuteInfo(filePath, recordType, parameterString);
         }catch(Throwable e){
             FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
             FRContext.getLogger().log(Level.WARNING, "RecordManager error. Record is close.");
         }
    }

    /**
     * 记录导出信息
     * @param filePath
     * @param parameterString
     * @param recordType
     * @param times
     */
    public static void recordExportInfo(String filePath, String parameterString, DeclareRecordType recordType, long times){
    	// No flag is checked here, so callers other than exportAndLogRecord record
    	// unconditionally.
    	try {
    		FRContext.getLogger().getRecordManager().recordExportInfo(filePath, parameterString, recordType, times);
    	}catch(Throwable e){
    		FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
    		FRContext.getLogger().log(Level.WARNING, "RecordManager error. Record is close.");
    	}
    }

    /**
     * 记录打印信息
     * @param filePath
     * @param parameters
     * @param recordType
     * @param sessionIDInfor
     */
    public static void recordPrintInfo(String filePath, Map parameters, DeclareRecordType recordType,  ReportSessionIDInfor sessionIDInfor){
        // Gated by the print flag; setSession sits inside the try, so a failure there is also
        // caught and logged.
        if(!ConfigManager.getInstance().getLogConfig().isRecordPrt()){
            return;
        }
        try {
        	/* 设置类型标记,同时进行上下文的继承*/
            FRLogManager.setSession(sessionIDInfor);
            FRContext.getLogger().getRecordManager().recordPrintInfo(filePath, FRLogger.createParamString(parameters), recordType);
        }catch(Throwable e){
            FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
            FRContext.getLogger().log(Level.WARNING, "RecordManager error. Record is close.");
        }
    }
    /**
     * Strategy for one execution kind: the shared routine calls getRecordType before executing,
     * then exe, then recordExecuteInfo with the elapsed milliseconds.
     */
    private interface ERAdapter{
	    public ResultWorkBook exe(TemplateWorkBook template, Map parameters);
	    public DeclareRecordType getRecordType();
	    public void recordExecuteInfo(String filePath, String parasString, long takeTime);
    }

}
