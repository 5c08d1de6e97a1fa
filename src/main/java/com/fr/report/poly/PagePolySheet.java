package com.fr.report.poly;

import com.fr.base.xml.XMLPrintWriter;
import com.fr.report.PageReport;
import com.fr.report.Report;
import com.fr.report.block.PagePolyBlock;
import com.fr.report.block.ResultBlock;
import com.fr.report.book.ResultWorkBook;
import com.fr.report.page.ArrayPageSet;
import com.fr.report.page.PageSet;
import com.fr.report.page.PaperSetting;
import com.fr.report.page.PolyReportPageGenerator;
import com.fr.report.page.ReportPageAttr;

import java.util.Map;

/**
 * 分页的Sheet
 */
public class PagePolySheet extends AbstractPolyReport implements PageReport {

	/**
	 * 增加PagePolyBlock
	 * @param ppb Page的Poly块
	 */
	public void addPagePolyBlock(PagePolyBlock ppb) {
		super.addBlock(ppb);
	}

	/**
	 * 得到一个PagePolyBlock
	 * @param index 块的序列号
	 * @return 一个PagePolyBlock
	 */
	public PagePolyBlock getPagePolyBlock(int index) {
		// The cast requires every block in this sheet to be a PagePolyBlock.
		return (PagePolyBlock) super.getBlock(index);
	}
	
    /**
     * 得到一个book
     * @return ResultWorkBook
     */
    public ResultWorkBook getResultWorkBook() {
        return (ResultWorkBook)super.getBook();
    }
	
	/**
	 * 得到一个ResultBlock
	 * @param index 块的序列号
	 * @return 一个ResultBlock
	 */
	public ResultBlock getResultBlock(int index){
		return getPagePolyBlock(index);
	}
	
	/**
	 * 设置ResultWorkBook
	 * @param wb ResultWorkBook
	 */
	public void setResultWorkBook(ResultWorkBook wb) {
		 super.setBook(wb);
	}
	
	/**
	 * 强制重新计算
	 * @param report 报表
	 * @param rootMap 参数
	 */
	public void recalculate(Report report, Map rootMap) {
		// Every block recalculates in index order with the same report and parameter map.
		for (int i = 0, size = this.getBlockCount(); i < size; i++) {
			((ResultBlock) this.getBlock(i)).recalculate(report, rootMap);
		}
	}
	
	/**
	 * 关于Page相关信息.
	 * @param paperSetting 页面设置
	 * @return PageSet
	 */
	public PageSet generateReportPageSet(PaperSetting paperSetting) {
		// Pages for the whole sheet come from the poly page generator for this paper setting.
		return new ArrayPageSet(new PolyReportPageGenerator(this, paperSetting).getReportPages(), false);
	}
	
	public ReportPageAttr getReportPageAttr() {
		// Always null, as in the analysis sheet.
		return null;
	}

	/**
	 * 
	 * 返回通用的xml输出
	 * @param writer 输出对象
	 */
	public void writeCommonXML(XMLPrintWriter writer) {
		// Uses the parent's default block writer, unlike the analysis sheet, which forces the
		// PagePolyBlock class name.
		super.writeXML(writer);
	}
}
