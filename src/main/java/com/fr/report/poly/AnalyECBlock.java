/*
 * Holds the cells of an analysis-report poly block and renders them as absolutely positioned HTML.
 * The add, get and remove cell methods pass straight to the parent element case and cast results
 * to analysis cell types. writeHtml converts the block bounds to pixels at the repository
 * resolution and appends the markup from getTag. It then writes the floating elements and sizes
 * the outer tag to fit them. getTag has the HTML writer render the grid, then either wraps it in a
 * titled container for BI cells or positions it directly. Splitting into clipped pages is not
 * supported and throws.
 */
package com.fr.report.poly;

import com.fr.base.DynamicUnitList;
import com.fr.base.core.html.Tag;
import com.fr.base.unit.UNIT;
import com.fr.base.unit.UnitRectangle;
import com.fr.report.ReportSettings;
import com.fr.report.ResultReport;
import com.fr.report.analysis.AnalyUtils;
import com.fr.report.block.AnalyPolyBlock;
import com.fr.report.cell.AnalyCellElement;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.DefaultViewCellElement;
import com.fr.report.core.ReportHelper;
import com.fr.report.elementcase.AnalyElementCase;
import com.fr.report.page.ClippedPage;
import com.fr.web.Repository;
import com.fr.web.core.HTMLWriter;
import com.fr.web.core.WebElementReportCase;
import com.fr.web.core.chwriter.CellHtmlWriter;

import java.util.Iterator;

/**
 * 分析报表里面的格子
 *
 */
public class AnalyECBlock extends ResultECBlock implements AnalyPolyBlock, AnalyElementCase {

    /**
     * 增加报表单元格
     * @param ce 单元格
     */
    public void addCellElement(AnalyCellElement ce) {
        super.addCellElement(ce);
    }

    /**
     * 增加报表单元格
     * @param ce 单元格
     * @param override 传给父类的标志
     */
    public void addCellElement(AnalyCellElement ce, boolean override) {
        super.addCellElement(ce, override);
    }

    /**
     * 删除单元格
     * @param ce 单元格
     * @return true表示删除成功
     */
    public boolean removeCellElement(AnalyCellElement ce) {
        return super.removeCellElement(ce);
    }

    /**
     * 得到位置为(column, row)的单元格
     * @param column 列
     * @param row 行
     * @return 指定的单元格
     */
    public AnalyCellElement getAnalyCellElement(int column, int row) {
        // The cast assumes whatever sits at this position is an AnalyCellElement; any other cell
        // type throws ClassCastException, while a null result passes through as null.
        return (AnalyCellElement) super.getCellElement(column, row);
    }

    /**
     * 删除位置为(column, row)的单元格
     * @param column 列
     * @param row 行
     * @return 被删除的单元格
     */
    public AnalyCellElement removeAnalyCellElement(int column, int row) {
        return (AnalyCellElement) super.removeCellElement(column, row);
    }

    /**
     * 创建普通的单元格
     * @return 返回普通的单元格
     */
    protected CellElement createDefaultCellElementCase() {
        // Empty positions in this block get DefaultViewCellElement, whereas the paged block
        // creates DefaultPageCellElement.
        return new DefaultViewCellElement();
    }

    /**
     * 创建内部的Page块集合, 分析报表不支持
     * @param report 报表
     * @param originBounds 块的位置
     * @param settings 设置
     * @param width 长度
     * @param height 高度
     * @param col 列的总数
     * @param row 行的总数
     * @return 返回Page的块集合
     */
    public ClippedPage[] createInnerClippedPages(ResultReport report, UnitRectangle originBounds, ReportSettings settings,
                                                 UNIT width, UNIT height, int col, int row) {
        // Analysis blocks are only displayed, never paged, so any caller that tries to split this
        // block into pages gets UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * 转变成HTML输出
     * @param tag 标签
     * @param hw HMLWriter
     * @param chw CellHtmlWriter
     * @param rptIndex index
     * @param repository 资源
     */
    public void writeHtml(Tag tag, HTMLWriter hw, CellHtmlWriter chw, int rptIndex, Repository repository) {
        // Block origin in pixels at the repository resolution; x and y are added to the float
        // extent when the outer tag is sized at the end.
        UnitRectangle ur = getBounds();
        int x = ur.x.toPixI(repository.getResolution());
        int y = ur.y.toPixI(repository.getResolution());
        int w = ur.width.toPixI(repository.getResolution());
        int h = ur.height.toPixI(repository.getResolution());

        // The block's own markup becomes a child of tag before the float elements are written.
        tag.sub(this.getTag(hw, chw, rptIndex, repository));

        DynamicUnitList dulWidthList = ReportHelper.getColumnWidthList(this);
        DynamicUnitList dulHeightList = ReportHelper.getRowHeightList(this);

        // Pixel width of every column from index 0 up to getColumnCount, clamped to at least 1 so
        // an empty block still passes a positive area; zero columns gives 0 px, raised to 1.
        int arrWidth = Math.max(dulWidthList.getRangeValueFromZero(this.getColumnCount()).toPixI(repository.getResolution()), 1);
        int arrHeight = Math.max(dulHeightList.getRangeValueFromZero(this.getRowCount()).toPixI(repository.getResolution()), 1);

        Iterator itFloat = floatIterator();
        // The returned array holds the float extent as width then height, read below as size[0]
        // and size[1].
        int[] size = AnalyUtils.writeFloatElement(itFloat, arrWidth, arrHeight, tag, x, y, repository);
        int floatwidth = size[0];
        int floatheight = size[1];

        // Outer size is the block origin plus the float extent plus a 5px margin; for example
        // x=100 and floatwidth=300 gives width 405px.
        tag.css("width", (x + floatwidth + 5) + "px").css("height", (y + floatheight + 5) + "px");
    }

    /**
     * 得到某些属性的div标签
     * @param hw HMLWriter
     * @param chw CellHtmlWriter
     * @param rptIndex index
     * @param repository 资源
     * @return 返回当前的标签
     */
    public Tag getTag(HTMLWriter hw,CellHtmlWriter chw,int rptIndex, Repository repository){
    	// Renders the cell grid through the HTML writer by wrapping this block, with the
    	// repository, in a WebElementReportCase.
    	Tag self = hw.writeReportToHtml(new WebElementReportCase(this, repository), rptIndex, chw, repository);

        UnitRectangle ur = getBounds();
        int x = ur.x.toPixI(repository.getResolution());
        int y = ur.y.toPixI(repository.getResolution());
        int w = ur.width.toPixI(repository.getResolution());
        int h = ur.height.toPixI(repository.getResolution());
    	// BI单元格需要外层div和标题, 否则直接往self里面设置
        if(chw.isBICell()){
        	// A BI cell gets an outer div that clips overflow, sits at the block's pixel origin
        	// and takes the full block width and height.
        	Tag div = new Tag("div")
        		.attr("blockName", blockName)
        		.cls("fr_ploy_block")
        		.css("overflow", "hidden")
        		.css("position", "absolute")
        		.css("left", x + "px")
        		.css("top", y + "px")
        		.css("width", w + "px")
        		.css("height",h + "px");
        	int title_height = this.getBlockAttr().getBlockTitleHeight();
            Tag titletag = chw.getTitleTag(this.getBlockAttr());
            Tag tagDiv = new Tag("div")
                .cls("fr_ploy_block_content")
                .css("overflow", "auto");
            // The content height is the block height minus the title height, so title and
            // scrollable content together fill h; h=300 with a 30px title gives 270px of content.
            tagDiv.css("height", (h - title_height) + "px");
            tagDiv.sub(self);
            div.sub(titletag);
            div.sub(tagDiv);
        	return div;
        }
        
        // In the non-BI case only position and name are set on the rendered tag; its width and
        // height come from the rendered markup.
        self.attr("blockName", blockName)
        	.cls("fr_ploy_block")
        	.css("position", "absolute")
        	.css("left", x + "px")
    		.css("top", y + "px");
        return self;
    }
}
