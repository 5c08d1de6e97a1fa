package com.fr.bi.data.Listener;

/**
 * 事件对象.
 * 
 * 
 */
public interface Event {

	/**
	 * 触发事件
	 * 
	 */
	public void triggerEvent();
}
