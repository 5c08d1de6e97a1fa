/*
 * Builds the parameter form for a process template. It reads the form from the current
 * environment, then attaches one multi-field table data per multi-field parameter, each filtered
 * by the FR_SYSTEM_ID value from the parameter map.
 */
package com.fr.process.engine;

import com.fr.base.FRContext;
import com.fr.base.MultiFieldParameter;
import com.fr.data.impl.MultiFieldTableData;
import com.fr.form.Form;
import com.fr.form.FormIO;
import com.fr.log.FRLogManager;
import com.fr.process.pdl.Process4DesignerUtils;
import com.fr.web.ParameterFormlet;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ProcessFormlet extends ParameterFormlet {
  public ProcessFormlet(String tplPath) {
    super(tplPath);
  }
  public ProcessFormlet(String tplPath, Map parameterMap) {
    super(tplPath, parameterMap);
  }
  protected Form createForm(HttpServletRequest req) throws Exception {
    Form form  = new Form();
    try {
    	FRLogManager.declareResourceReadStart(tplPath);
        try
        {
        	form=FormIO.readForm(FRContext.getCurrentEnv(),tplPath);
            MultiFieldParameter[] multiFieldParas=Process4DesignerUtils.getAllMultiFieldParas(tplPath);
            // The parameter map must hold a Number under FR_SYSTEM_ID, and its int value scopes
            // each table data built below.
            int systemID=((Number)parameterMap.get("FR_SYSTEM_ID")).intValue();
            int m=multiFieldParas.length;
            for(int i=0;i<m;i++)
            {
                MultiFieldTableData mtd=new MultiFieldTableData(multiFieldParas[i],"FR_SYSTEM_ID",systemID);
                form.putTableData(multiFieldParas[i].getFieldName(),mtd);
            }
        }
        catch(Exception exp)
        {
            // The log manager packs the failure, and the outer catch wraps it again in a plain
            // Exception with the same message. The finally closes the resource-read declaration in
            // either case.
            throw FRLogManager.createLogPackedException(exp);
        }
        finally
        {
            FRLogManager.declareResourceReadEnd();
        }
    } catch(Exception e) {
        throw new Exception(e.getMessage(),e);
    }
    return form;
  }
}
