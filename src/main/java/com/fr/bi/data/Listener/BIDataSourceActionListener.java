/*
 * Passes data-package change, removal and add callbacks to the shared MRelationDataManager,
 * casting values to BITableDataPackage; name changes are ignored.
 */
package com.fr.bi.data.Listener;

import com.fr.bi.data.MRelationDataManager;
import com.fr.bi.data.tabledatapackage.BITableDataPackage;

public class BIDataSourceActionListener implements BIActionListener {

	public void firePropertyChange(Object oldValue, Object newValue,
			String packageName) {
		// oldValue must not be null, since equals is called on it; equal packages skip the edit.
		if (oldValue.equals(newValue)) {
			return;
		}
		MRelationDataManager.getMRelationDataManager().editMData(
				(BITableDataPackage) oldValue, (BITableDataPackage) newValue);
	}

	/**
	 * Removal is keyed by package name only; the value argument is not used.
	 */
	public void firePropertyRemove(Object value, String packageName) {
		MRelationDataManager.getMRelationDataManager().removeMData(packageName);
	}

	public void firePropertyAdd(Object value, String packageName) {
		MRelationDataManager.getMRelationDataManager().addMData(
				(BITableDataPackage) value);
	}

	public void firePropertyNameChange(String oldValue, String newValue) {
	}

}
