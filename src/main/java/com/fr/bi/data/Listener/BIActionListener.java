package com.fr.bi.data.Listener;

/**
 * Callbacks for a table data source being changed, removed, added or renamed, keyed by table name.
 */
public interface BIActionListener {
	public void firePropertyChange(Object oldValue, Object newValue,
			String tableName);
	
	public void firePropertyRemove(Object value,String tableName);
	
	public void firePropertyAdd(Object value,String tableName);
	
	public void firePropertyNameChange(String oldValue,String newValue);

}
