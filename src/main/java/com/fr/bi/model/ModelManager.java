/*
 * Holds a single, lazily created registry of models, keyed by each model's position written as a
 * string.
 */
package com.fr.bi.model;

import com.fr.base.core.util.ListMap;

/**
 * 管理模型
 *
 */
public class ModelManager {

	private static ModelManager mm = null;
	private ListMap listModel = new ListMap();

	private ModelManager() {
		// size() is 0 at both calls, so the ABC model gets id 0 and key "0", which keeps key and
		// index in step.
		listModel.put(String.valueOf(size()), new ABCModel(size(), "ABC分类法"));
	}

	public static ModelManager getInstance() {
		if (mm == null) {
			mm = new ModelManager();
		}
		return mm;
	}

	/**
	 * 当前有多少模型
	 * 
	 * @return
	 */
	public int size() {
		return listModel.size();
	}

	public Model getModelByIndex(int i) {
		return (Model) listModel.getByIndex(i);
	}

	public Model getModelByKey(Object key) {
		return (Model) listModel.get(key);
	}

}
