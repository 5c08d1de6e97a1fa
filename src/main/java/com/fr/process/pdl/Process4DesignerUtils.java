package com.fr.process.pdl;

import com.fr.base.MultiFieldParameter;
import com.fr.base.core.ComparatorUtils;
import com.fr.process.engine.processexecutor.ProcessDefineCache;
import com.fr.process.pdl.processdefine.ProcessOB;

import java.util.ArrayList;
import java.util.List;

/**
 * What the process designer asks of the process definitions.
 */
public class Process4DesignerUtils {

    /**
     * @param formPath the path of a process form
     * @return the multi-field parameters of the processes whose form it is, each given the name of
     * its process
     */
    public static MultiFieldParameter[] getAllMultiFieldParas(String formPath) throws Exception {
        List list = new ArrayList();
        ProcessOB[] processes = ProcessDefineCache.getInstance().getAllProcess();
        for (int i = 0; i < processes.length; i++) {
            // ComparatorUtils.equals decides which processes use this form.
            if (ComparatorUtils.equals(formPath, processes[i].getFormPath())) {
                MultiFieldParameter[] paras = processes[i].getMultiFieldParameters();
                for (int j = 0; j < paras.length; j++) {
                    // getMultiFieldParameters copies only the array, so this sets the name on the
                    // parameters the process itself holds.
                    paras[j].setProcessName(processes[i].getName());
                    list.add(paras[j]);
                }
            }
        }
        return (MultiFieldParameter[]) list.toArray(new MultiFieldParameter[list.size()]);
    }
}
