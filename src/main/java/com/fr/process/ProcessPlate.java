/*
 * Plugs the process module into the FS platform: constructing it registers the web services, adds
 * the many-to-many "processPrivileges" field mappers for company and custom roles, and registers
 * the object-table mappers for process, system, executor and task records. The other methods
 * answer the platform's queries about privileges, the module entry and the role-to-process table
 * columns, mostly by building fresh arrays or mapper objects on each call.
 */
package com.fr.process;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.data.dao.FieldColumnMapper;
import com.fr.data.dao.MToMRelationFCMapper;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.data.dao.RelationFCMapper;
import com.fr.fs.FSHelper;
import com.fr.fs.FSPlate;
import com.fr.fs.base.entity.Module;
import com.fr.fs.control.dao.tabledata.TableDataDAOControl;
import com.fr.fs.dao.TaskInfo;
import com.fr.fs.dao.TaskInfoUser;
import com.fr.process.engine.processexecutor.ProcessDefineCache;
import com.fr.process.engine.processexecutor.ProcessExecutor;
import com.fr.process.pdl.processdefine.ProcessOB;
import com.fr.process.pdl.processdefine.SystemOfProcesses;
import com.fr.process.pdl.task.Task4Database;
import com.fr.process.web.services.ProcessExecuteService;
import com.fr.process.web.services.ProcessOBService;
import com.fr.process.web.services.ProcessService;
import com.fr.process.web.services.ProcessTaskService;
import com.fr.web.core.ReportDispatcher;
import com.fr.web.core.Service;

import java.util.ArrayList;
import java.util.List;

public class ProcessPlate implements FSPlate {
	
    public ProcessPlate() {
        // Registration runs in the constructor, so every new instance registers its services and
        // mappers again.
        init();
    }

    public void init() {
		ReportDispatcher.registerGroupService(this.service4Register());
		FSHelper.addColumnFieldMappers4Company(columnMappers4Company());
		FSHelper.putColumnFieldMappers4Custom(columnMappers4Custom());
		FSHelper.registerNecessaryMappers(this.mappers4Register());
	}

	public Service[] service4Register() {
		return new Service[]{
		    new ProcessService(),
			new ProcessOBService(),
			new ProcessExecuteService(),
			new ProcessTaskService()
		};
	}

	/**
	 * Six record types are registered so that their tables are mapped: process definitions,
	 * process systems, executors, task info, task-user links and database tasks.
	 */
	public ObjectTableMapper[] mappers4Register() {
		return new ObjectTableMapper[]{
			ProcessOB.getObjectTableMapper(),
			SystemOfProcesses.getObjectTableMapper(),
			ProcessExecutor.getObjectTableMapper(),
			TaskInfo.getObjectTableMapper(),
			TaskInfoUser.getObjectTableMapper(),
			Task4Database.getObjectTableMapper()
		};
	}

    public Class getRelationClass(){
    	return ProcessOB.class;
    }

	/**
	 * The company and custom variants both link the same "processPrivileges" field to ProcessOB,
	 * and a new mapper is built on each call.
	 */
	public FieldColumnMapper[] columnMappers4Company() {
		return new FieldColumnMapper[] {
				new MToMRelationFCMapper(
						"processPrivileges",
						ProcessOB.class)
		};
	}

	public FieldColumnMapper[] columnMappers4Custom() {
		return new FieldColumnMapper[] {
			new MToMRelationFCMapper(
					"processPrivileges",
					ProcessOB.class)
		};
	}

	public RelationFCMapper getRelationFCMapper4Custom() {
		return new MToMRelationFCMapper(
				"processPrivileges",
				ProcessOB.class);
	}

	public RelationFCMapper getRelationFCMapper4Company() {
		return new MToMRelationFCMapper(
				"processPrivileges",
				ProcessOB.class);
	}

	/**
	 * Builds a ProcessOB that carries only the given id, to act as the privilege target.
	 */
	public Object createPrivilegeObject(long id) {
		return new ProcessOB(id);
	}

	/**
	 * Collects the id of each cached process definition as a Long, in the cache's iteration order,
	 * so cached ids 3 and 7 give a list of two Longs. If reading the cache throws, the error is
	 * logged and null is returned instead of a list.
	 */
	public List getAllPrivilegesID() {
		ProcessOB[] processOBs = null;
		try {
			processOBs = ProcessDefineCache.getInstance().getAllProcess();
		}
		catch(Exception e){
			FRContext.getLogger().error(e.getMessage(), e);
			return null;
		}
		List holding = new ArrayList(processOBs.length);

		for(int i = 0, len = processOBs.length; i < len; i++){
			holding.add(new Long(processOBs[i].getId()));
		}
		return holding;
	}

	/**
	 * The entry is labelled with the localized "ProcessManager" text and placed under the given
	 * parent module id.
	 */
	public Module plate2EntityModule(long parentModuleID) {
		return new Module(Inter.getLocText("ProcessManager"),
						  "emb:processmanager",
						  "",
						  13L,
						  parentModuleID
		);
	}

	public TableDataDAOControl.ColumnColumn[] getTableDataColumns() {
		return Role_ProcessTable.COLUMNS;
	}

	/**
	 * Column layout of the role-to-process table: string id, role id and process id, plus an
	 * integer type.
	 */
	private static final class Role_ProcessTable{
		private static final TableDataDAOControl.ColumnColumn[] COLUMNS = new TableDataDAOControl.ColumnColumn[]{
				new TableDataDAOControl.ColumnColumn("id",        String.class),
				new TableDataDAOControl.ColumnColumn("roleid",    String.class),
				new TableDataDAOControl.ColumnColumn("type",      Integer.class),
				new TableDataDAOControl.ColumnColumn("processid", String.class)
		};
	}
}
