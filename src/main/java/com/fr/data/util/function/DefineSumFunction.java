/*
 * Merges maps key by key into one running map: for a key seen before, both values are turned into
 * numbers and summed, while a new key keeps its value as given.
 */
package com.fr.data.util.function;

import com.fr.util.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DefineSumFunction extends AbstractDataFunction {
	
	private Map map = new HashMap();

	public void reset() {
		if(map != null){
			map.clear();
		}
	}
	
	public void addData(Object o) {
		if(o instanceof Map){
			if(map == null){
				map = new HashMap();
			}
			
			Set entrySet = ((Map)o).entrySet();
			Map.Entry entry = null;
			for(Iterator itt = entrySet.iterator(); itt.hasNext();){
				entry = (Map.Entry)itt.next();
				Object key = entry.getKey();
				if(map.containsKey(key)){
					Number value1 = Utils.objectToNumber(map.get(key), false);
					Number value2 = Utils.objectToNumber(entry.getValue(), false);
					// Sums are stored as Double, so adding {a:1} then {a:2, b:"x"} leaves {a:3.0,
					// b:"x"}.
					Number value = new Double(value1.doubleValue() + value2.doubleValue());
					map.put(key, value);
				}else{
					map.put(entry.getKey(), entry.getValue());
				}
			}
		}
		
	}

	public Object getResult() {
		// Returns the live map rather than a copy, so a later reset clears what the caller holds.
		return map;
	}

	public String getFormula() {
		return null;
	}
	

}
