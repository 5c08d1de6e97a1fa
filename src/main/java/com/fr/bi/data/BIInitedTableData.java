/*
 * Loads one table data source into memory and groups each of its columns by value, so that other
 * code, such as relation builds, can read group values and the row numbers of each group by column
 * index. tryInitData creates the data model, groups every column with ValueGrouper, marks the data
 * inited and then fires the registered finish events. Tables with more than 65536 rows then move
 * their groups into a BIInitedFieldManager, and every group read after that goes through it. A
 * ReferenceTime counts users, and release and clear free the built data.
 */
package com.fr.bi.data;

import com.fr.base.FRContext;
import com.fr.base.IntValueHashMap;
import com.fr.bi.data.Listener.BIDataInitedFinishEvent;
import com.fr.bi.data.Listener.Event;
import com.fr.bi.data.diskcache.BIInitedFieldManager;
import com.fr.bi.data.exception.DataNotInitedException;
import com.fr.bi.data.tabledatapackage.AbstractBITableData;
import com.fr.data.DataModel;
import com.fr.script.Calculator;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

public class BIInitedTableData extends BIInitedData {
	
	private AbstractBITableData tabledata = null;
	private boolean diskcache = false;
	private BIInitedFieldManager cacheManager = null;
	/**
	 * One array per column, sized to the row count and filled by ValueGrouper.groupData; the
	 * length of column 0 is the record count.
	 */
	private int[][] indexGroupResult;
	private Group[][] groupsResult;
	/**
	 * Maps each column name to its column index; filled during the build and emptied by release.
	 */
	private IntValueHashMap nameIndexMap = new IntValueHashMap();
	
	private ReferenceTime rt = null;
	
	/**
	 * BIDataInitedFinishEvent objects, at most one per MRelationData, since addEvent refuses a
	 * second.
	 */
	private List listeners = null;
	private Object lock = new Object();
	
	
	public BIInitedTableData(AbstractBITableData tabledata) {
		this.tabledata = tabledata;
	}
	
	/**
	 * Returns false without adding when an event for the same MRelationData is already held.
	 */
	public boolean addEvent(BIDataInitedFinishEvent bide){
		if (listeners == null) {
			listeners = new ArrayList();				
		} else{
			int len = listeners.size();				
			for (int i = 0; i < len; i ++) {
				BIDataInitedFinishEvent event = (BIDataInitedFinishEvent)listeners.get(i);
				if (event.isRegister(bide.getMRelationData()))
					return false;					
			}
		}
		listeners.add(bide);
		return true;
	}
	
	/**
	 * Fires the event at once, whatever the init state, but only when it was newly added, so a
	 * copied duplicate is not fired again.
	 */
	private void addAndTriggerEvent(BIDataInitedFinishEvent bide){
		boolean added = addEvent(bide);
		if (added) {
			bide.triggerEvent();
		}
	}
	
	public void copyNecessaryPart(BIInitedTableData initedData){
		this.tabledata = initedData.tabledata;	
	}
	
	/**
	 * Used by the manager when a second instance for the same source is added: its events move
	 * onto this registered instance.
	 */
	public void copyDataInitedFinishEvent(BIInitedTableData initedData){
		BIDataInitedFinishEvent[] events = initedData.getDataInitedFinishEvents();
		int l = events.length;
		for(int i = 0; i < l; i++){
			addAndTriggerEvent(events[i]);
		}
		
	}
	
	public BIDataInitedFinishEvent[] getDataInitedFinishEvents(){
		if(listeners == null){
			return new BIDataInitedFinishEvent[0];
		}
		return (BIDataInitedFinishEvent[])listeners.toArray(new BIDataInitedFinishEvent[listeners.size()]);
	}
	
	/**
	 * Removes at most one event, the last one registered for removeData.
	 */
	public void removeEventByMRelation(MRelationData removeData){
		if (listeners == null || listeners.size() < 1)
			return;
		for(int i = listeners.size() - 1; i >= 0; i--){
			BIDataInitedFinishEvent e = (BIDataInitedFinishEvent)listeners.get(i);
			if(e.isRegister(removeData)){
				listeners.remove(i);
				break;
			}			
		}
	}
	
	
	/**
	 * Fires every listener from last to first; it runs only after setInited(true), so handlers
	 * find the data ready.
	 */
	private void dataInitedFinishAction(){
		if (listeners == null || listeners.size() < 1)
			return;
		for(int i = listeners.size() - 1; i >= 0; i--){
			Event e = (Event)listeners.get(i);
			e.triggerEvent();
		}
	}
	
	
	/**
	 * Works only when the disk cache is on: asks the cache manager to read each listed column
	 * back, skipping names this table lacks.
	 */
	public void activeDiskColumns(List diskColumns){
		if(!diskcache){
			return;
		}
		int l = diskColumns.size();
		for(int i = 0; i < l; i++){
			if(nameIndexMap.containsKey(diskColumns.get(i)))
				cacheManager.tryReadDisk(nameIndexMap.get(diskColumns.get(i)));
		}
	}
	
	protected void checkInited(){
		if (!isInited()){
			throw new DataNotInitedException(getDSName());
		}
	}
	
	public boolean hasColumn(String fieldName) {
		return nameIndexMap.containsKey(fieldName);
	}
	
	public int getRecordCount(){
		return indexGroupResult[0].length;
	}
	
	public int getColumnIndex(String fieldName){
		return nameIndexMap.get(fieldName);
	}
	
	public int getGroupIndex(int col,int groupNo){
		return indexGroupResult[col][groupNo];
	}
	
	/**
	 * Reads come from the cache manager once the disk cache is on, since groupsResult is null
	 * then.
	 */
	public Object getGroupValue(int col,int groupNo){
		return diskcache ? cacheManager.getGroup(col, groupNo).getValue() : groupsResult[col][groupNo].getValue();
	}
	
	public int[] getGroupRows(int col,int groupNo){
		return diskcache ? cacheManager.getGroup(col, groupNo).getRows() : groupsResult[col][groupNo].getRows();
	}
	
	public int getGroupLength(int col){
		return diskcache ? cacheManager.getAssignLength(col) : groupsResult[col].length;
	}
	
	public int getGroupLength(String fieldName){
		return diskcache ? cacheManager.getAssignLength(getColumnIndex(fieldName)) : groupsResult[getColumnIndex(fieldName)].length;
	}

	/**
	 * On disk the groups are copied into a new array on each call; in memory the internal array
	 * itself is returned.
	 */
	public Group[] getGroups(String fieldName){
		int col = getColumnIndex(fieldName);
		if (diskcache) {
			Group[] groups = new Group[cacheManager.getAssignLength(col)];
			for (int i = 0; i < groups.length; i++) {
				groups[i] = cacheManager.getGroup(col, i);
			}
			return groups;
		}
		return groupsResult[col];
	}
		
	/**
	 * Returns the source's toString, which is also the manager's key for this table.
	 */
	public String getDSName(){
		return tabledata.toString();
	}

	/**
	 * 考虑多线程同时去初始化的情况，添加synchronized
	 * */
	protected void tryInitData(){
		synchronized(lock) {
			// A caller that waited for another thread's init finds the data ready.
			if (isInited) {
				return;
			}
			DataModel dataModel = null;
			try{
				// The group arrays are built in locals and assigned only after every column is
				// grouped; an exception is logged and leaves the data not inited, and so does a
				// null model.
				dataModel = tabledata.createDataModel(Calculator.createCalculator());
				if(dataModel != null){
					int colLength = dataModel.getColumnCount();
					int rowLength = dataModel.getRowCount();
					int[][] indexGroups = new int[colLength][rowLength];				
					Group[][] groupsresult = new Group[colLength][];
					
					ValueGrouper grouper = new ValueGrouper();
					
					for(int i = 0; i < colLength; i++){
						nameIndexMap.put(dataModel.getColumnName(i), i);
						groupsresult[i] = grouper.groupData(dataModel, indexGroups[i], i);
					}				
					this.indexGroupResult = indexGroups;
					this.groupsResult = groupsresult;
					
					setInited(true);
					dataInitedFinishAction();
					
					if(needDisk()){
						diskCache();
						// Requests a collection so the in-memory groups just dropped can be
						// reclaimed.
						System.gc();
					}
				}
			} catch(Exception e2) {
				FRContext.getLogger().log(Level.WARNING, e2.getMessage(), e2);
			}finally{
				try{
					if(dataModel != null)
						dataModel.release();
				}catch (Exception e){
					FRContext.getLogger().log(Level.WARNING, e.getMessage(), e);
				}
			}	
		}
	}
	
	private boolean needDisk(){
		// Example: 65537 rows go to disk, while 65536 rows stay in memory.
		return indexGroupResult[0].length > 65536;
	}
	
	/**
	 * Copies every group into a new cache manager only the first time, then drops groupsResult;
	 * setting diskcache switches every reader to the cache manager, which is why groupsResult can
	 * be dropped.
	 */
	private void diskCache(){				
		if(diskcache)
			return;
		if(cacheManager == null){
			cacheManager = new BIInitedFieldManager(groupsResult.length,this);
			int l = groupsResult.length;
			for(int i = 0; i < l; i++){
				int len = groupsResult[i].length;
				for(int j = 0; j < len; j++){
					cacheManager.addGroup(i, groupsResult[i][j]);
				}
			}
		}
		cacheManager.diskCache();
		diskcache = true;
		groupsResult = null;
	}
	
	/**
	 * False when no reference was ever added or the counter reports it should be removed.
	 */
	public boolean hasReference(){
		if(rt == null || rt.shouldRemove()){
			return false;
		}
		return true;
	}
	
	public boolean find(String dsName){
		return dsName.equals(tabledata.toString());
	}
	
	
	private void refresh() {
		if(!isInited)
			return;
		
		isInited = false;
		
		if (cacheManager != null)
			cacheManager.refresh();
	}

	/**
	 * Frees the built data and the disk cache; unlike clear, it keeps tabledata and listeners.
	 */
	public void release(){
		if(!isInited)
			return;
		
		isInited = false;
		
		if(cacheManager != null){
			cacheManager.clear();		
			cacheManager = null;
			diskcache = false;
		}
		groupsResult = null;
		indexGroupResult = null;
		nameIndexMap.clear();
	}
	
	public void clear(){
		release();
		tabledata = null;
		rt = null;
		listeners = null;
	}

	/**
	 * Creates the counter on the first reference.
	 */
	public void addReference() {
		if(rt == null)
			rt = new ReferenceTime();
		rt.addOneTime();
	}

	public void removeReference() {
		if(rt == null)
			return;
		rt.removeOneTime();
	}

}
