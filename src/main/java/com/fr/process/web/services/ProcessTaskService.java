/*
 * Serves fr_process_task, linking tasks to process runs and to users. add finds the executor by
 * the numeric executorid and saves a TaskInfo with the given name, the current time, the run's id
 * and process name, empty transmitted parameters and the current user as starter. It then saves a
 * TaskInfoUser that gives the task to userid or, when that is absent, to the starter, and answers
 * the task id, or -1 when the run is missing. list gathers the current user's assignments and
 * answers the JSON of each task that is still found.
 */
package com.fr.process.web.services;

import com.fr.fs.dao.TaskInfo;
import com.fr.fs.dao.TaskInfoUser;
import com.fr.fs.web.service.ServiceUtils;
import com.fr.process.dao.ProcessExecutorCache;
import com.fr.process.engine.processexecutor.ProcessExecutor;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;
import com.fr.web.platform.TransmitParameters;
import org.json.JSONArray;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The tasks (op fr_process_task): add (a task name of the run executorid, started now by the
 * current user and given to the user userid, or to the current user; its id, or -1 when there is
 * no such run) and list (the tasks given to the current user).
 */
public class ProcessTaskService extends AbstractProcessService {

    private static final ActionNoSessionCMD[] ACTIONS = new ActionNoSessionCMD[]{
            new ActionNoSessionCMD() {
                public String getCMD() {
                    return "add";
                }

                public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
                    ProcessExecutor pe = ProcessExecutorCache.getInstance().getProcessExecutorByID(
                            Long.parseLong(WebUtils.getHTTPRequestParameter(req, "executorid")));
                    long id = -1;
                    if (pe != null) {
                        long starter = ServiceUtils.getCurrentUserID(req);
                        TaskInfo task = new TaskInfo(WebUtils.getHTTPRequestParameter(req, "name"), new Date(), null,
                                pe.getId(), pe.getProcessname(), new TransmitParameters(), starter);
                        // Saved first so that task.getId() is available for the assignment row
                        // below.
                        task.save();
                        String user = WebUtils.getHTTPRequestParameter(req, "userid");
                        // With no userid the starter gets the task: user 7 calling without userid
                        // saves TaskInfoUser(taskId, 7); a non-numeric userid throws after the
                        // task row is already saved.
                        TaskInfoUser.getDaoAccess().save(new TaskInfoUser(task.getId(), user == null ? starter : Long.parseLong(user)));
                        id = task.getId();
                    }
                    WebUtils.printAsString(res, String.valueOf(id));
                }
            },
            new ActionNoSessionCMD() {
                public String getCMD() {
                    return "list";
                }

                public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
                    List users = TaskInfoUser.getDaoAccess().findByKey("userID", new Long(ServiceUtils.getCurrentUserID(req)));
                    JSONArray ja = new JSONArray();
                    for (int i = 0; i < users.size(); i++) {
                        // One lookup per assignment; an assignment whose task row is gone yields
                        // an empty list and is skipped, so the answer can hold fewer entries than
                        // there are assignments.
                        List tasks = TaskInfo.getDaoAccess().findByKey("id", new Long(((TaskInfoUser) users.get(i)).getTaskInfoID()));
                        if (!tasks.isEmpty()) {
                            ja.put(((TaskInfo) tasks.get(0)).createJSON());
                        }
                    }
                    WebUtils.printAsJSON(res, ja);
                }
            }
    };

    public String actionOP() {
        return "fr_process_task";
    }

    protected ActionNoSessionCMD[] actions() {
        return ACTIONS;
    }
}
