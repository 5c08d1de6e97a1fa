package com.fr.fs.dao;

import com.fr.base.FRContext;
import com.fr.base.Parameter;
import com.fr.base.core.DateUtils;
import org.json.JSONException;
import org.json.JSONObject;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.fs.dao.json.JSONTrans;
import com.fr.web.platform.TransmitParameters;

import java.util.Date;
import java.util.logging.Level;

/**
 * 任务管理中对于任务的信息
 */
public class TaskInfo extends DaoObject implements JSONTrans {

	public static final String PROCESSEXECUTORID = "processexecutorid";

	public static final String PROCESSNAME = "processName";

	public static final String PARAMETERS = "parameters";

	public static final String STARTTIME = "startTime";

	public static final String ENDTIME = "endTime";

	public static final String PROCESSSTARTER = "processStarter";

	private static DaoAccess daoAccess = null;

	private static ObjectTableMapper tableMapper = null;

	private String name;

	private Date startTime;

	private Date endTime;

	/**
	 * -1 means no executor id; createJSON omits the field in that case.
	 */
	private long processexecutorid = -1;

	private String processName;

	/**
	 * Non-null by default; the seven-argument constructor stores whatever it is given.
	 */
	private TransmitParameters parameters = new TransmitParameters();

	/**
	 * -1 means no starter; the five-argument constructor also sets this.
	 */
	private long processStarter = -1;

	public TaskInfo() {
	}

	/**
	 * 构造方法
	 * 
	 * @param name 报表名称
	 * @param startTime 开始时间
	 * @param endTime 结束时间 
	 * @param processexecutorid 执行进程ID
	 */
	public TaskInfo(String name, Date startTime, Date endTime, long processexecutorid, String processName) {
		// Passes no parameters and starter -1.
		this(name, startTime, endTime, processexecutorid, processName, new TransmitParameters(), -1l);
	}

	/**
	 * 构造方法
	 * 
	 * @param name 名称
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @param processexecutorid 线程ID
	 * @param processName 线程名称
	 * @param parameters 参数
	 * @param processStarter 启动者
	 */
	public TaskInfo(String name, Date startTime, Date endTime, long processexecutorid, String processName, TransmitParameters parameters, long processStarter) {

		this.name = name;
		this.startTime = startTime;
		this.endTime = endTime;
		this.processexecutorid = processexecutorid;
		this.processName = processName;
		this.parameters = parameters;
		this.processStarter = processStarter;
	}

	public long getProcessStarter() {
		return processStarter;
	}

	public void setProcessStarter(long processStarter) {
		this.processStarter = processStarter;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	/**
	 * 得到一个DaoAccess，可以访问数据库
	 * 
	 * @return DaoAccess
	 */
	public static DaoAccess getDaoAccess() {
		// Created lazily without synchronization; concurrent first calls may build separate
		// instances.
		if (daoAccess == null) {
			daoAccess = new DaoAccess(TaskInfo.class);
		}
		return daoAccess;
	}

	/**
	 * 得到一个表的映射
	 * 
	 * @return 表的映射
	 */
	public static ObjectTableMapper getObjectTableMapper() {
		// Created lazily without synchronization, like getDaoAccess.
		if (tableMapper == null) {
			tableMapper = new TaskInfoTableMapper();
		}
		return tableMapper;
	}

	/**
	 * 名称
	 * 
	 * @return 名称
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置名称
	 * 
	 * @param name 名称
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 开始时间
	 * 
	 * @return 开始时间
	 */
	public Date getStartTime() {
		return startTime;
	}

	/**
	 * 设置开始时间
	 * 
	 * @param startTime 开始时间
	 */
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	/**
	 * 结束时间
	 * 
	 * @return 结束时间
	 */
	public Date getEndTime() {
		return endTime;
	}

	/**
	 * 设置结束时间
	 * 
	 * @param endTime 结束时间
	 */
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	/**
	 * 返回任务线程ID
	 * 
	 * @return 任务线程ID
	 */
	public long getProcessexecutorid() {
		return processexecutorid;
	}

	/**
	 * 设置任务线程ID
	 * 
	 * @param processexecutorid 线程ID
	 */
	public void setProcessexecutorid(long processexecutorid) {
		this.processexecutorid = processexecutorid;
	}

	/**
	 * 返回hashcode
	 * 
	 * @return hashcode
	 * @see DaoObject#hashCode4Properties()
	 */
	protected int hashCode4Properties() {
		return 0;
	}

	/**
	 * 是否相等
	 * 
	 * @param obj 比较对象
	 * @return 是否相等
	 * @see DaoObject#equals4Properties(java.lang.Object)
	 */
	public boolean equals4Properties(Object obj) {
		return false;
	}

	/**
	 * 保存并设置ID
	 */
	public void save() {
		// Stores the key returned by the insert as this object's id.
		this.setId(getDaoAccess().save(this));
	}

	/**
	 * 修改
	 */
	public void update() {
		// Negative id means never saved; the update is skipped and only logged.
		if (getId() < 0l) {
			FRContext.getLogger().log(Level.INFO, "Need ID to update!");
			return;
		}

		getDaoAccess().update(this);
	}

	/**
	 * 删除对象
	 */
	public void remove() {
		// Negative id means never saved; removal is skipped and only logged.
		if (getId() < 0l) {
			FRContext.getLogger().log(Level.INFO, "Need ID to remove!");
			return;
		}

		getDaoAccess().removeByID(getId());
	}
	
	/**
	 * 根据JSONstring得到此实体对象
	 * 
	 * @param o JSONObject
	 * @see com.fr.fs.dao.json.JSONTrans#parseJSON(org.json.JSONObject)
	 */
	public void parseJSON(JSONObject o) {
	}

	/**
	 * 得到实体的JSON对象
	 * 
	 * @return JSONObject
	 * @see com.fr.fs.dao.json.JSONTrans#createJSON()
	 */
	public JSONObject createJSON() {
		// JSON keys are lower case, unlike the field-name constants above.
		JSONObject jo = new JSONObject();
		try {
			jo.put("id", getId());
			jo.put("name", this.name);
			if (this.processexecutorid > -1) {
				jo.put("processexecutorid", this.processexecutorid);
			}
			jo.put("processname", this.processName);
			// startTime is formatted without a null check, unlike endTime, so it must be set.
			jo.put("starttime", DateUtils.DATETIMEFORMAT2.format(startTime));
			// A task without an end time omits "endtime".
			if (this.endTime != null) {
				jo.put("endtime", DateUtils.DATETIMEFORMAT2.format(endTime));
			}

			jo.put("tags", this.parameters.createJSON());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	public void addParameter(Parameter p) {
		this.parameters.add(p);
	}

}
