/*
 * Represents a paged grid block of a poly report and splits its cells into clipped pages. The cell
 * methods pass through to the parent element case and narrow results to ResultCellElement. When
 * PolyCoreUtils.isFreeze is false, createInnerClippedPages clips originBounds once. When it is
 * true and originBounds reaches the block's right or bottom edge, it clips shifted copies of
 * originBounds repeatedly to cover the effective width or height beyond the block bounds. Page
 * order 0 makes horizontal steps the outer loop; any other order makes vertical steps the outer
 * loop. Every clip runs PolyECBlockPageGenerator and keeps only non-null pages, in the order they
 * are generated.
 */
package com.fr.report.poly;

import com.fr.base.FRContext;
import com.fr.base.unit.UNIT;
import com.fr.base.unit.UnitRectangle;
import com.fr.report.ReportSettings;
import com.fr.report.ResultReport;
import com.fr.report.block.PagePolyBlock;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.DefaultPageCellElement;
import com.fr.report.cell.ResultCellElement;
import com.fr.report.elementcase.PageElementCase;
import com.fr.report.page.ClippedPage;
import com.fr.report.page.PolyECBlockPageGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格块
 */
public class PageECBlock extends ResultECBlock implements PagePolyBlock, PageElementCase {

	/**
	 * 增加一个ResultCellElement
	 * @param rce 指定的结果单元格
	 */
    public void addCellElement(ResultCellElement rce) {
        super.addCellElement(rce);
    }

    /**
     * 增加一个ResultCellElement
     * @param rce 指定的结果单元格
     * @param override 传给父类的标志
     */
    public void addCellElement(ResultCellElement rce, boolean override) {
        super.addCellElement(rce, override);
    }

    /**
     * 删除一个ResultCellElement
     * @param ce 指定的结果单元格
     * @return true 删除成功
     */
    public boolean removeCellElement(ResultCellElement ce) {
        return super.removeCellElement(ce);
    }

    /**
     * 删除指定位置的ResultCellElement
     * @param column 列
     * @param row 行
     * @return 被删除的ResultCellElement
     */
    public ResultCellElement removeResultCellElement(int column, int row) {
        // The cast assumes the removed cell is a ResultCellElement; a null result passes through
        // as null.
        return (ResultCellElement) super.removeCellElement(column, row);
    }

    /**
     * 建立默认的单元格
     * @return 默认的单元格
     */
    protected CellElement createDefaultCellElementCase() {
        // Empty positions in this block get DefaultPageCellElement as their default cell type.
        return new DefaultPageCellElement();
    }

    /**
     * 创建Page的集合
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
    	// Pages are added here in generation order, and the returned array keeps that order.
    	List resultlist = new ArrayList();
        if (PolyCoreUtils.isFreeze(this)) {
			UnitRectangle tempbounds = null;
			try {
				// The loops below move x and y on this copy so that originBounds stays the fixed
				// base for every offset; if cloning fails, the error is logged and tempbounds
				// stays null.
				tempbounds = (UnitRectangle) originBounds.clone();
			} catch (CloneNotSupportedException e) {
				FRContext.getLogger().error(e.getMessage(), e);
			}
			// Page order 0 steps across the width in the outer loop and down the height in the
			// inner loop; the default branch does the reverse.
			switch (settings.getPageOrder()){
			case 0 :
                // Horizontal repetition happens only when this slice ends at the block's right
                // edge; any other slice is clipped once.
                if (isRightEnd(originBounds)){
                    // Remaining width is the effective width minus the block width plus one slice
                    // width. With effective 300, block 200 and slice 100 this is 200, and the loop
                    // runs twice with x offsets 0 and 100. A remainder of 250 runs three times
                    // (250, 150, 50).
                    UNIT otherWidth = getEffectiveWidth().subtract(bounds.width).add(originBounds.width);
                    UNIT currentWidth = UNIT.ZERO;
                    while (otherWidth.more_than_zero()){
                    	otherWidth = otherWidth.subtract(originBounds.width);
                    	// Each offset is measured from originBounds.x rather than from the
                    	// previous tempbounds.x, so the steps do not compound.
                    	tempbounds.x = originBounds.x.add(currentWidth);
                    	currentWidth = currentWidth.add(originBounds.width);
                        // When the slice also ends at the bottom edge, every horizontal step
                        // repeats vertically as well, giving a grid of clips.
                        if (isBottomEnd(originBounds)){
                            UNIT otherHeight = getEffectiveHeight().subtract(bounds.height).add(originBounds.height);
                            UNIT currentHeight = UNIT.ZERO;
                            // currentHeight is reset for each horizontal step, so the vertical
                            // offsets restart from originBounds.y each time.
                            while (otherHeight.more_than_zero()){
                                otherHeight = otherHeight.subtract(originBounds.height);
                                tempbounds.y = originBounds.y.add(currentHeight);
                                currentHeight = currentHeight.add(originBounds.height);
                                clips(resultlist, report, tempbounds, settings, width, height, col, row);
                            }
                        } else {
                            clips(resultlist, report, tempbounds, settings, width, height, col, row);
                        }
                    }
                } else {
                    // A slice away from the right edge is clipped once at the unshifted copy of
                    // originBounds.
                    clips(resultlist, report, tempbounds, settings, width, height, col, row);
                }
                break;
			// Any page order other than 0 steps down the height first and across the width inside
			// it.
			default :
                if (isBottomEnd(originBounds)){
                    UNIT otherHeight = getEffectiveHeight().subtract(bounds.height).add(originBounds.height);
                    UNIT currentHeight = UNIT.ZERO;
                    while (otherHeight.more_than_zero()) {
                    	otherHeight = otherHeight.subtract(originBounds.height);
                    	tempbounds.y = originBounds.y.add(currentHeight);
                    	currentHeight = currentHeight.add(originBounds.height);
                        if (isRightEnd(originBounds)) {
                            UNIT otherWidth = getEffectiveWidth().subtract(bounds.width).add(originBounds.width);
                            UNIT currentWidth = UNIT.ZERO;
                            while (otherWidth.more_than_zero()) {
                                otherWidth = otherWidth.subtract(originBounds.width);
                                tempbounds.x = originBounds.x.add(currentWidth);
                                currentWidth = currentWidth.add(originBounds.width);
                                clips(resultlist, report, tempbounds, settings, width, height, col, row);
                            }
                        } else {
                            clips(resultlist, report, tempbounds, settings, width, height, col, row);
                        }
                    }
                } else {
                    clips(resultlist, report, tempbounds, settings, width, height, col, row);
                }
			}

        } else {
            // A block that is not frozen is clipped once with the given bounds, so it yields at
            // most one page.
            clips(resultlist, report, originBounds, settings, width, height, col, row);
        }

		ClippedPage[] cps = new ClippedPage[resultlist.size()];
		// Copies the collected pages into an array sized to the list, in list order.
		return (ClippedPage[]) resultlist.toArray(cps);
    }

    // 生成originBounds范围内的分页, 非空时加入结果列表
    private void clips(List resultlist, ResultReport report, UnitRectangle originBounds, ReportSettings settings,
            UNIT width, UNIT height, int col, int row) {
        // generatePage can return null; such results are dropped, so the returned array holds only
        // generated pages.
        ClippedPage cp = (new PolyECBlockPageGenerator(report, this,
                originBounds, settings.getPaperSetting(),
                width, height, col, row).generatePage());
        if (cp != null) {
            resultlist.add(cp);
        }

    }

    // originBounds的右边界是否已经到了poly块的右侧
    private boolean isRightEnd(UnitRectangle originBounds) {
        // The right edges are compared as sums through UNIT.equals, so the slice counts as at the
        // edge only on an exact match.
        return bounds.x.add(bounds.width).equals(originBounds.x.add(originBounds.width));
    }

    /**
     * True when the bottom of the slice, y plus height, exactly equals the bottom of the block
     * bounds.
     */
    private boolean isBottomEnd(UnitRectangle originBounds) {
        return bounds.y.add(bounds.height).equals(        originBounds.y.add(originBounds.height));
    }

}
