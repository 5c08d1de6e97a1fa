/*
 * Serves fr_process_ob, keeping process definitions both in the in-memory ProcessDefineCache and
 * in the database. add parses the request body as a ProcessOB XML file. When a process of that
 * name is cached, add reuses its id and updates the row; otherwise it saves a new row and takes
 * the generated id. It then puts the process into the cache and answers {"id": ...}. list and get
 * answer the JSON of cached definitions, and remove drops a definition from the cache and deletes
 * its row by id.
 */
package com.fr.process.web.services;

import com.fr.base.xml.BaseXMLUtils;
import com.fr.process.engine.processexecutor.ProcessDefineCache;
import com.fr.process.pdl.processdefine.ProcessOB;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The process definitions (op fr_process_ob): add (the request body is the definition file; a
 * process of the same name is replaced), list, get (by name or id) and remove (by name).
 */
public class ProcessOBService extends AbstractProcessService {

    private static final ActionNoSessionCMD[] ACTIONS = new ActionNoSessionCMD[]{
            new ActionNoSessionCMD() {
                public String getCMD() {
                    return "add";
                }

                public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
                    // The whole request body is read as the definition's XML into a fresh
                    // ProcessOB.
                    ProcessOB process = (ProcessOB) BaseXMLUtils.readXMLFile(req.getInputStream(), new ProcessOB());
                    ProcessDefineCache cache = ProcessDefineCache.getInstance();
                    ProcessOB old = cache.getProcess(process.getName());
                    // the cache is rebuilt from the rows, so the row is stored with the file
                    if (old != null) {
                        // Reusing the old id makes the update overwrite the existing row, so
                        // uploading a definition named X twice changes one row instead of adding a
                        // second.
                        process.setId(old.getId());
                        ProcessOB.getDaoAccess().update(process);
                    } else {
                        process.setId(ProcessOB.getDaoAccess().save(process));
                    }
                    // Added only after the id is set, so the cached object carries the id of its
                    // row.
                    cache.addProcessOB(process);
                    WebUtils.printAsString(res, new JSONObject().put("id", process.getId()).toString());
                }
            },
            new ActionNoSessionCMD() {
                public String getCMD() {
                    return "list";
                }

                public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
                    ProcessOB[] processes = ProcessDefineCache.getInstance().getAllProcess();
                    JSONArray ja = new JSONArray();
                    for (int i = 0; i < processes.length; i++) {
                        ja.put(processes[i].createJSON());
                    }
                    WebUtils.printAsJSON(res, ja);
                }
            },
            new ActionNoSessionCMD() {
                public String getCMD() {
                    return "get";
                }

                public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
                    // An id parameter, when present, takes precedence over name; a non-numeric id
                    // throws NumberFormatException.
                    String id = WebUtils.getHTTPRequestParameter(req, "id");
                    ProcessOB process = id == null
                            ? ProcessDefineCache.getInstance().getProcess(WebUtils.getHTTPRequestParameter(req, "name"))
                            : ProcessDefineCache.getInstance().getProcessByID(Long.parseLong(id));
                    // An unknown process gives an empty body instead of JSON.
                    WebUtils.printAsString(res, process == null ? "" : process.createJSON().toString());
                }
            },
            new ActionNoSessionCMD() {
                public String getCMD() {
                    return "remove";
                }

                public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
                    String name = WebUtils.getHTTPRequestParameter(req, "name");
                    ProcessOB process = ProcessDefineCache.getInstance().getProcess(name);
                    if (process != null) {
                        // The id was read before the cache entry is dropped, and the row is then
                        // deleted by that id.
                        ProcessDefineCache.getInstance().removeProcess(name);
                        ProcessOB.getDaoAccess().removeByID(process.getId());
                    }
                    WebUtils.printAsString(res, String.valueOf(process != null));
                }
            }
    };

    public String actionOP() {
        return "fr_process_ob";
    }

    protected ActionNoSessionCMD[] actions() {
        return ACTIONS;
    }
}
