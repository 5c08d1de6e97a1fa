/*
 * Keeps one reference-counted BIInitedRelationData per unordered pair of table names, so that the
 * pair A,B and the pair B,A share one entry. Each add raises the pair's count and each remove
 * lowers it. The entry is dropped once its ReferenceTime reports shouldRemove. While an entry
 * exists, adding another instance for the same pair only counts it and keeps the first.
 */
package com.fr.bi.data;

import java.util.HashMap;
import java.util.Map;

public class BIInitedRelationDataManager {
	/**
	 * Joins the two table names into a map key.
	 */
	private final static String SEPA = "_&&_";	
	private static Map initedMap = null;
	private static Map referenceTimeMap = null;
	private static BIInitedRelationDataManager instance = null;
	// The lock of every caller, so that the maps are changed by one thread at a time.
	private final static Object LOCK = new Object();
	
	private BIInitedRelationDataManager(){}
	
	public static BIInitedRelationDataManager getRDManager(){
		if(instance == null){
			instance = new BIInitedRelationDataManager();
		}
		return instance;
	}
	
	
	/**
	 * Example: tables A and B give "A_&&_B", but "B_&&_A" is returned when only that key is held.
	 * The first call creates both maps, and every public method calls this first, so the maps
	 * exist before use.
	 */
	private String generateName(String[] tables){
		String name1 = new StringBuffer().append(tables[0]).append(SEPA).append(tables[1]).toString();
		String name2 = new StringBuffer().append(tables[1]).append(SEPA).append(tables[0]).toString();
		if(initedMap == null) {
			initMap();
			return name1;
		}else if(initedMap.containsKey(name1)){
			return name1;
		}else if(initedMap.containsKey(name2)){
			return name2;
		}else{
			return name1;
		}
	}
	
	private void initMap() {
		initedMap = new HashMap();
		referenceTimeMap = new HashMap();
	}

	/*
	 * 考虑多线程同时去添加缓存的情况，添加synchronized
	 * */
	public void addBIInitedRelationData(BIInitedRelationData initedRelationData) {
		// One lock shared by all callers, held while the name is generated too, so that A,B and
		// B,A added at the same time resolve to one key.
		synchronized(LOCK) {	
			String name = generateName(initedRelationData.getRelatedTableNames());
			ReferenceTime rt = (ReferenceTime)(referenceTimeMap.get(name));
			if(initedMap.containsKey(name)){
				rt.addOneTime();
				return;
			}else{
				// A count left behind without a data entry is reset before this add is counted.
				if(rt == null){
					rt = new ReferenceTime();
					referenceTimeMap.put(name, rt);
				}else{
					rt.clear();
				}
				
				rt.addOneTime();
				initedMap.put(name, initedRelationData);
			}
		}
		
	}
	
	public void removeBIInitedRelationData(String[] tables) {
			synchronized(LOCK) {
				String name = generateName(tables);
				if(referenceTimeMap.containsKey(name)){
					ReferenceTime rt = (ReferenceTime)(referenceTimeMap.get(name));
					rt.removeOneTime();
					if(rt.shouldRemove()){
						initedMap.remove(name);
						referenceTimeMap.remove(name);
					}
				}
			}	
	}	
	
	
	public BIInitedRelationData getBIInitedRelationData(String[] tables) {
		synchronized(LOCK) {
			String name = generateName(tables);
			if(initedMap.containsKey(name)){
				return (BIInitedRelationData)(initedMap.get(name));
			}
			return null;
		}
	}
	
	
}
