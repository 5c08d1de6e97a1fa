package com.fr.bi.data.Listener;

/**
 * Callbacks for a table data package being changed, removed, added or renamed, keyed by package name.
 */
public interface BIActionListener {
	public void firePropertyChange(Object oldValue, Object newValue,
			String packageName);
	
	public void firePropertyRemove(Object value,String packageName);
	
	public void firePropertyAdd(Object value,String packageName);
	
	public void firePropertyNameChange(String oldValue,String newValue);

}
