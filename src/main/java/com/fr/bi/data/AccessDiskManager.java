/*
 * Holds no state, and its read and write methods do nothing.
 */
package com.fr.bi.data;

public class AccessDiskManager {
	
	public AccessDiskManager() {
	}

	public void write() {
	}

	public void read() {
	}
}
