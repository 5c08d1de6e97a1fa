/*
 * Holds one reference-counted BIInitedTableData per source name, as given by getDSName, in a
 * single shared instance. Adding a name already held counts one more user and hands the new
 * object's finish events to the held one. Removing lowers the count, and clears and drops the data
 * once the counter reports shouldRemove. With auto caching on, every registered table and every
 * later new one is inited.
 */
package com.fr.bi.data;

import com.fr.bi.data.exception.NoInitedTableDataException;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BIInitedTableDataManager {

	private static Map initedMap = null;
	// 记录引用计数
	private static Map referenceTimeMap = null;
	private static BIInitedTableDataManager instance = new BIInitedTableDataManager();
	
	private boolean autoCache = false;
	
	private BIInitedTableDataManager(){
		
	}
	
	
	public static BIInitedTableDataManager getTDManager(){
		return instance;
	}

	
	//考虑多线程同时去添加缓存的情况，添加synchronized
	public void addBIInitedTableData(BIInitedTableData initedTableData) {
		// Locks on the one manager, so adds and removes of any names exclude each other.
		synchronized(this) {
			if(initedMap == null){
				initedMap = new HashMap();
				referenceTimeMap = new HashMap();
			}
			ReferenceTime rt = (ReferenceTime)(referenceTimeMap.get(initedTableData.getDSName()));
			// The passed object is not stored; the held instance stays registered and receives its
			// events.
			if(initedMap.containsKey(initedTableData.getDSName())){		
				rt.addOneTime();
				BIInitedTableData rItd = (BIInitedTableData)initedMap.get(initedTableData.getDSName());
				rItd.copyDataInitedFinishEvent(initedTableData);
				return;
			}else{
				if(rt == null){
					rt = new ReferenceTime();
					referenceTimeMap.put(initedTableData.getDSName(), rt);
				}else{
					rt.clear();
				}
				
				rt.addOneTime();
				initedMap.put(initedTableData.getDSName(), initedTableData);
				if(autoCache){
					initedTableData.initData();
				}
			}
		}
		
	}
	
	/**
	 * Names that were never added are ignored.
	 */
	public void removeBIInitedTableData(String dsName) {
		synchronized(this) {
			if(referenceTimeMap.containsKey(dsName)){
				ReferenceTime rt = (ReferenceTime)(referenceTimeMap.get(dsName));
				rt.removeOneTime();
				if(rt.shouldRemove()){
					BIInitedTableData itd = (BIInitedTableData)initedMap.get(dsName);
					itd.clear();
					initedMap.remove(dsName);
					referenceTimeMap.remove(dsName);
				}
			}
		}
		
	}
	

	/**
	 * Turns auto caching on once, then inits all tables already registered.
	 */
	public void autoMemoryCache(){
		if(autoCache)return;
		autoCache = true;
		cacheAllData();
	}
	
	public void refreshAllData(){
		cacheAllData();
	}
	
	/**
	 * Copies the values to an array first, then calls initData on each, without holding the
	 * manager's lock.
	 */
	private void cacheAllData(){
		if(initedMap == null) return;
		Collection initedData;
		BIInitedTableData[] tableDatas = null;
		
		initedData = initedMap.values();
		
		tableDatas = (BIInitedTableData[])initedData.toArray(new BIInitedTableData[initedData.size()]);
		
		int l = tableDatas.length;
		for(int i = 0 ; i < l;i++){
			tableDatas[i].initData();
		}
	}
	
	/**
	 * Throws NoInitedTableDataException for an unknown name instead of returning null.
	 */
	public synchronized BIInitedTableData getBIInitedTableData(String dsName) {
		if(initedMap.containsKey(dsName)){
			return (BIInitedTableData)(initedMap.get(dsName));
		}else{
			throw new NoInitedTableDataException(dsName);
		}
	}
	
	/**
	 * Unknown names are ignored.
	 */
	public void activeInitFields(String name, List diskColumns) {
		
		if(!initedMap.containsKey(name))
			return;
		
	    BIInitedTableData itd = (BIInitedTableData)initedMap.get(name);

		
		itd.activeDiskColumns(diskColumns);
	}
}
