/*
 * Runs a subclass's tryInitData on a new background thread whenever initData is called while
 * isInited is false. Nothing here sets the flag, so each such call starts another thread.
 */
package com.fr.bi.data;

public abstract  class BIInitedData {

	protected boolean isInited = false;
	
	public boolean isInited() {
		return isInited;
	}

	public void setInited(boolean isInited) {
		this.isInited = isInited;
	}
	
	public synchronized void initData(){
		if(isInited){
			return;
		}
		new DataIniter().start();
	}
	
	class DataIniter extends Thread{
		public void run(){
			tryInitData();
		}
	}
	
	protected abstract void tryInitData();

	public abstract void release();
	
}
