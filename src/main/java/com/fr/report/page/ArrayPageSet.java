/*
 * Page set over a fixed array of pages built earlier; its size is the array length, or 0 for a
 * null array, so the size is always known in advance.
 */
package com.fr.report.page;

import java.io.Serializable;

/**
 *  固定页面集合
 *
 */
public class ArrayPageSet extends PageSet implements Serializable{

	private static final long serialVersionUID = 4854581123457224811L;
	private ReportPage[] page_array;
	private boolean serial = false;
	
	/**
	 *  构造函数
	 *
	 *  @param reportPages 报表页面数组
	 *  @param serialNumber 是否对页数进行标号
	 */
	public ArrayPageSet(ReportPage[] reportPages, boolean serialNumber){
		this.page_array = reportPages;
		this.serial = serialNumber;
	}

	/**
	 *  页面数目
	 *
	 */
	public int size() {
		return page_array!=null?page_array.length:0;
	}

    public boolean isSizePredictable() {
	    return true;
    }

    /**
	 *  返回指定索引位置的页面
	 *
	 */
	public ReportPage getPage(int index) {
		// Any index outside 0..size-1 returns null; with a null array, every index does.
		if(index < 0 || index >= size()){
			return null;
		}
		
		ReportPage page = page_array[index];
		// For example, in a serial set of 5 pages, index 0 is set to page 1 of 5. The stored page
		// object itself is changed on every fetch.
		if(serial){
			//序号连贯时，按集合中的位置调整页码
			page.setTotalPages(size());
			page.setCurrentPageNumber(index + 1);
		}
		
		return page;
	}
}
