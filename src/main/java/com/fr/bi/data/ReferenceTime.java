/*
 * Counts references; the holder is due for removal once adds and removes balance to zero.
 */
package com.fr.bi.data;

/**
 * 引用次数统计
 */
public class ReferenceTime {
	private int count = 0;

	public void addOneTime() {
		count++;
	}

	public void removeOneTime() {
		count--;
	}

	public boolean shouldRemove() {
		return count == 0;
	}

	public void clear(){
		count = 0;
	}
}
