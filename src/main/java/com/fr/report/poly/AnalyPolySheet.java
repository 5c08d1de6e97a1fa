package com.fr.report.poly;

import com.fr.base.core.html.Tag;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.report.AnalyReport;
import com.fr.report.Report;
import com.fr.report.block.AnalyPolyBlock;
import com.fr.report.block.Block;
import com.fr.report.block.PagePolyBlock;
import com.fr.report.block.ResultBlock;
import com.fr.report.book.ResultWorkBook;
import com.fr.report.page.PageSet;
import com.fr.report.page.PaperSetting;
import com.fr.report.page.ReportPageAttr;
import com.fr.web.Repository;
import com.fr.web.core.HTMLWriter;
import com.fr.web.core.chwriter.CellHtmlWriter;

import java.util.Map;

/**
 * 分析报表的poly展现
 */
public class AnalyPolySheet extends AbstractPolyReport implements AnalyReport {

    /**
     * 增加poly块
     * @param apb poly块
     */
    public void addAnalyPolyBlock(AnalyPolyBlock apb) {
        super.addBlock(apb);
    }

    /**
     * 得到poly块
     * @param index 块的序列号
     * @return apb poly块
     */
    public AnalyPolyBlock getAnalyPolyBlock(int index) {
        // The cast requires every block in this sheet to be an AnalyPolyBlock; addAnalyPolyBlock
        // is the typed way to add one.
        return (AnalyPolyBlock)
            super.getBlock(index);
    }
    
    /**
     * 得到一个book
     * @return ResultWorkBook
     */
    public ResultWorkBook getResultWorkBook() {
        return (ResultWorkBook)super.getBook();
    }
    
    /**
     * 得到poly块
     * @param index 块的序列号
     * @return apb poly块
     */
    public ResultBlock getResultBlock(int index){
        // Goes through the typed getter, so the same cast rule applies.
        return getAnalyPolyBlock(index);
    }
    
    /**
     * 设置ResultWorkBook
     */
    public void setResultWorkBook(ResultWorkBook book) {
        super.setBook(book);
    }
    
	/**
	 * 重新计算, 分析报表这里不做任何事
	 * @param report 报表
	 * @param rootMap 参数
	 */
	public void recalculate(Report report, Map rootMap) {
	}
    
    /**
     * 关于Page相关信息.
     * 分析报表只有展现, 不能分页
     * @param paperSetting 页面设置
     * @return PageSet
     */
    public PageSet generateReportPageSet(PaperSetting paperSetting) {
    	 // Analysis sheets are only displayed, so building a page set always throws.
    	 throw new UnsupportedOperationException("Not supported yet.");
    }
    
    
    /**
     * 转成html输出
     * @param tag 标签
     * @param hw HTMLWriter
     * @param chw CellHtmlWriter
     * @param rptindex 索引
     */
    public void writeHtml(Tag tag, HTMLWriter hw, CellHtmlWriter chw, int rptindex, Repository repository) {
    	// All blocks go into one shared div in index order, and each block positions itself
    	// absolutely inside it.
    	Tag self = new Tag("div");
    	tag.sub(self);
        for (int i = 0, size = this.getBlockCount(); i < size; i++) {
            this.getAnalyPolyBlock(i).writeHtml(self, hw, chw, rptindex, repository);
        }
    }
    
    /**
     * 得到当前报表的pageAttr
     * @return null
     */
    public ReportPageAttr getReportPageAttr() {
    	// Always null; callers must cope with no page attributes.
    	return null;
    }
    
    /**
     * Writer for the common XML form. It holds no state, so one shared instance serves every call.
     */
    private static class CommonBlockWriter implements AbstractPolyReport.BlockWriter {
        private static CommonBlockWriter sharedInstance = new CommonBlockWriter();

        public void writerBlock(XMLPrintWriter writer, Block b) {
            // A null block is skipped without writing an empty Block tag.
            if (b == null) {
                return;
            }

            ResultBlock block = (ResultBlock) b;
            writer.startTAG("Block");

            // 这里写死是PagePolyBlock
            writer.attr("class", PagePolyBlock.class.getName());
            // The block writes its own content inside the tag that end() closes.
            block.writeCommonXML(writer);

            writer.end();
        }
    }


    
    /**
     * 写公用的简单的报表的XML模板
     * @param writer PrintWriter 流
     */
    public void writeCommonXML(XMLPrintWriter writer) {
        // Uses the common writer, so every block is written with the PagePolyBlock class name.
        super.writeXML(writer, CommonBlockWriter.sharedInstance);
    }


}
