/*
 * Saves a TaskInfo with one parameter, links a user to it, updates its end time, finds it again by
 * process name and checks its JSON, then removes it, all in a fresh Env.
 */
package com.fr.fs.dao;

import com.fr.base.FRContext;
import com.fr.base.Parameter;
import com.fr.base.dav.LocalEnv;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.fs.FSHelper;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.Date;

import static org.junit.Assert.*;

public class TaskInfoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void testTaskSavedUpdatedListedAndRemoved() throws Exception {
        FRContext.setCurrentEnv(new LocalEnv(folder.getRoot().getPath()));
        // Both mappers are registered before the first save so the DAO accesses below know their
        // tables.
        FSHelper.registerNecessaryMappers(new ObjectTableMapper[]{TaskInfo.getObjectTableMapper(), TaskInfoUser.getObjectTableMapper()});

        TaskInfo task = new TaskInfo("check", new Date(0), null, 8, "audit");
        task.addParameter(new Parameter("month", "5"));
        // Saving gives the task an id, which the linked TaskInfoUser row and the later lookups
        // use.
        task.save();
        assertTrue(task.getId() >= 0);
        TaskInfoUser.getDaoAccess().save(new TaskInfoUser(task.getId(), 2));

        task.setEndTime(new Date(60000));
        task.update();
        TaskInfo found = (TaskInfo) TaskInfo.getDaoAccess().findByKey(TaskInfo.PROCESSNAME, "audit").get(0);
        JSONObject jo = found.createJSON();
        assertEquals("check", jo.getString("name"));
        // The fourth constructor argument comes back as processexecutorid.
        assertEquals(8, jo.getLong("processexecutorid"));
        // The constructor got no end time, so endtime appears only because update stored one.
        assertTrue(jo.has("endtime"));
        // Parameters added to the task are listed under tags in its JSON.
        assertEquals("month", jo.getJSONArray("tags").getJSONObject(0).getString("name"));
        // The user row is found by the task's id, so it points at the saved task.
        assertEquals(1, TaskInfoUser.getDaoAccess().findByKey("taskInfoID", new Long(task.getId())).size());

        found.remove();
        assertEquals(0, TaskInfo.getDaoAccess().findAll().size());
    }
}
