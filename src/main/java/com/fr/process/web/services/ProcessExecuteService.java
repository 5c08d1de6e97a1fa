/*
 * Serves fr_process_execute with three commands over the process executor cache. start looks the
 * name up in the definition cache before it creates a ProcessExecutor, so an unknown name answers
 * -1 and creates nothing. list turns each executor of a name into a JSON object with id,
 * processname, start time and, once it has ended, end time. remove looks the executor up by its
 * numeric id and answers true or false.
 */
package com.fr.process.web.services;

import com.fr.base.core.DateUtils;
import com.fr.process.dao.ProcessExecutorCache;
import com.fr.process.engine.processexecutor.ProcessDefineCache;
import com.fr.process.engine.processexecutor.ProcessExecutor;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The process executors (op fr_process_execute): start (a run of the process processname; its id,
 * or -1 when there is no such process), list (the runs of processname) and remove (by id).
 */
public class ProcessExecuteService extends AbstractProcessService {

    private static final ActionNoSessionCMD[] ACTIONS = new ActionNoSessionCMD[]{
            new ActionNoSessionCMD() {
                public String getCMD() {
                    return "start";
                }

                public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
                    String name = WebUtils.getHTTPRequestParameter(req, "processname");
                    // -1 is the answer for an unknown process; otherwise the id returned by the
                    // cache replaces it.
                    long id = -1;
                    if (ProcessDefineCache.getInstance().getProcess(name) != null) {
                        id = ProcessExecutorCache.getInstance().addProcessExecutor(new ProcessExecutor(name));
                    }
                    WebUtils.printAsString(res, String.valueOf(id));
                }
            },
            new ActionNoSessionCMD() {
                public String getCMD() {
                    return "list";
                }

                public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
                    List list = ProcessExecutorCache.getInstance().getProcessExecutorByName(
                            WebUtils.getHTTPRequestParameter(req, "processname"));
                    JSONArray ja = new JSONArray();
                    for (int i = 0; i < list.size(); i++) {
                        ProcessExecutor pe = (ProcessExecutor) list.get(i);
                        JSONObject jo = new JSONObject().put("id", pe.getId()).put("processname", pe.getProcessname())
                                .put("starttime", DateUtils.DATETIMEFORMAT2.format(pe.getStartTime()));
                        // A run still in progress has no end time, so its object has only id,
                        // processname and starttime.
                        if (pe.getEndTime() != null) {
                            jo.put("endtime", DateUtils.DATETIMEFORMAT2.format(pe.getEndTime()));
                        }
                        ja.put(jo);
                    }
                    WebUtils.printAsJSON(res, ja);
                }
            },
            new ActionNoSessionCMD() {
                public String getCMD() {
                    return "remove";
                }

                public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
                    ProcessExecutorCache cache = ProcessExecutorCache.getInstance();
                    // Long.parseLong throws NumberFormatException on a missing or non-numeric id,
                    // so the action fails before the cache is searched.
                    ProcessExecutor pe = cache.getProcessExecutorByID(Long.parseLong(WebUtils.getHTTPRequestParameter(req, "id")));
                    if (pe != null) {
                        cache.removeProcessExecutor(pe);
                    }
                    // Answers "true" only when an executor with that id was found and removed.
                    WebUtils.printAsString(res, String.valueOf(pe != null));
                }
            }
    };

    public String actionOP() {
        return "fr_process_execute";
    }

    protected ActionNoSessionCMD[] actions() {
        return ACTIONS;
    }
}
