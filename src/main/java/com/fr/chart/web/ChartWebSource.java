package com.fr.chart.web;

import com.fr.base.FRContext;
import com.fr.startchart.ChartPainter;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个新的图表Session域中的GlyphWidthChartID属性的管理类
 */
public class ChartWebSource {
	/**
	 * Maps a session id to that session's own map of chart id to value. A session's map is created
	 * on first put and removed only by clear. Requests of all sessions share it, so every access
	 * holds the class lock.
	 */
	private static Map  sessionMap = new HashMap();
	
	public static synchronized void  putChartSource(String SessionId, String ID, Object value){
		if(sessionMap.get(SessionId) == null){
			sessionMap.put(SessionId, new HashMap());
		}
		
		((Map)sessionMap.get(SessionId)).put(ID, value);
	}
	public static synchronized Object getChartSource(String SessionId, String ID){
		Map  map = (Map)sessionMap.get(SessionId);
		
		if(map!=null)
			return map.get(ID);
		else
			return null;
	}

    /**
     * Returns null for an unknown id. An unknown session or a non-painter value causes an
     * exception here, which is logged and also gives null.
     */
    public static synchronized ChartPainter getChartPainter(String SessionId, String ID){
		Map  map = (Map)sessionMap.get(SessionId);
		ChartPainter chartPainter = null;
		try{
			chartPainter = (ChartPainter)map.get(ID);
		}catch(Exception e){
			FRContext.getLogger().error("Null ChartPainter : " + e.getMessage(), e);
		}
		
		return chartPainter;
	}

	/**
	 * The session must already have a map; otherwise map.remove throws NullPointerException.
	 */
	public static synchronized void  removeChartSource(String SessionId, String ID){
		Map  map = (Map)sessionMap.get(SessionId);
		
		map.remove(ID);
	}
	
	public static synchronized void clear(String SessionId){
		
		sessionMap.remove(SessionId);
	}
	
	public static synchronized boolean containsChartSource(String SessionId, String ID){
		Map  map = (Map)sessionMap.get(SessionId);
		
		if(map == null) return false;
		
		return map.containsKey(ID);
	}
}
