/*
 * Title text glyph with a fixed gap of 4 on every side, word-wrapped to the available width. The
 * size it asks for is capped at the given width and at a fraction of the given height. draw
 * translates to the bounds and draws the background, then clips off the bottom gap before running
 * the shared background and text routine. The overridden drawText wraps the text again to the
 * inset width, so the lines drawn match the lines measured.
 */
package com.fr.chart.chartglyph.titleglyph;

import com.fr.base.core.DoubleDimension2D;
import com.fr.chart.attr.TextAttr;
import com.fr.chart.base.ChartUtils;
import com.fr.chart.base.GlyphUtils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

public class TitleGlyph extends TextGlyph {
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 3091140904198337958L;

    /**
     * Sets the most of the available height the title may take: with maxHeight 300 the height is
     * capped at 60.
     */
    public final static double MAX_TITLE_HEIGHT_PERCENT = 0.2;//标题的高度最大占比
    public final static double TITLE_GLYPH_GAP = 4d;// 标题文本内容距离边缘的距离

    public TitleGlyph(String text, TextAttr textAttr) {
        // Chains to the no-argument constructor so the title gap is set before the text and
        // attributes are assigned.
        this();
        this.text = text;
        this.textAttr = textAttr;
    }

    public TitleGlyph() {
        boundsGap = TITLE_GLYPH_GAP;
    }

    /**
     * 考虑标题换行后的首选大小
     *
     * @param ratio  倍数
     * @param maxWidth 最大的宽
     * @param maxHeight 最大的高
     * @return  首选大小
     */
    public Dimension2D preferredDimensionWithNoRotation(int ratio, double maxWidth, double maxHeight) {
        Dimension2D dim = GlyphUtils.calculateTextDimensionWithNoRotation(
                ChartUtils.dealTitleStringAutoWrap(text, this.textAttr, ratio, maxWidth - this.boundsGap * 2),
                textAttr, ratio);
        return new DoubleDimension2D(
                Math.min(dim.getWidth() + this.boundsGap * 2,maxWidth),
                Math.min(dim.getHeight() + this.boundsGap * 2, maxHeight * MAX_TITLE_HEIGHT_PERCENT));
    }

    /**
     * 绘制
     *
     * @param graphics 图形设备
     * @param ratio 倍数
     */
    public void draw(Graphics graphics, int ratio) {
        if (this.getBounds() == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D)graphics;
        Shape old = g2.getClip();

        g2.translate(this.getBounds().getX(), this.getBounds().getY());

        this.drawBackground(g2, ratio);
        // The clip trims the bottom gap so wrapped lines that overflow the capped height stop
        // above the lower edge.
        g2.clip(new Rectangle2D.Double(0, 0, this.getBounds().getWidth(), this.getBounds().getHeight() - this.boundsGap));

        sharedDraw(g2, ratio);

        // The old clip is put back before the translation is undone.
        g2.setClip(old);

        g2.translate(-this.getBounds().getX(), -this.getBounds().getY());
    }



    /**
     * 考虑标题换行后的文字绘制
     *
     * @param g2 2d图形设备
     * @param ratio 倍数
     */
    protected void drawText(Graphics2D g2, int ratio) {
        Rectangle2D textBds = this.getTextBoundsWithOutGap(this.getBounds());
        if (textBds == null) {
            return;
        }
        // Wraps to the inset width, the same width preferredDimensionWithNoRotation wrapped to
        // when the bounds were sized, so the line breaks agree.
        String wrappedText = GlyphUtils.changeAllReline2Normal(ChartUtils.dealTitleStringAutoWrap(text, this.textAttr, ratio, textBds.getWidth()));//将文字里面的换行符RELINE换成普通的换行符\n
        String sz[] = wrappedText.split("\n");
        for (int iSize = 0; iSize < sz.length; iSize++) {
            Dimension2D dim = GlyphUtils.calculateTextDimensionWithNoRotation(sz[iSize], textAttr,ratio);
            // Horizontal rows start at y = 0, not at boundsGap as in the base drawText.
            double textY = iSize * dim.getHeight();

            // 1 为竖排文字
            if (textAttr != null && textAttr.getAlignText() == TextAttr.VERTICAL) {
                double textX = this.boundsGap + iSize * dim.getWidth();
                // 竖排时在文本区域内竖直居中
                textY = this.boundsGap + (textBds.getHeight() - dim.getHeight()) / 2;
                Rectangle2D.Double textRectangle  = new Rectangle2D.Double(textX, textY, dim.getWidth(), dim.getHeight());
                GlyphUtils.drawLabelWithRotation(g2, sz[iSize],this.textAttr, textRectangle ,ratio);
            } else {
                double textX = this.boundsGap;
                if (position == 0) {
                    textX = this.boundsGap + (textBds.getWidth() - dim.getWidth()) / 2;
                } else if (position == 2) {
                    textX = this.boundsGap;
                } else if (position == 4) {
                    textX = this.boundsGap + (textBds.getWidth() - dim.getWidth());
                }
                Rectangle2D.Double textRectangle = new Rectangle2D.Double(textX, textY, dim.getWidth(), dim.getHeight());
                GlyphUtils.drawLabelWithNoRotation(g2,sz[iSize],this.textAttr, textRectangle,ratio);
            }
            
        }
    }

    /**
     * 获取FillShape
     *
     * @return  图形Shape
     */
    public Shape getShape() {
        // The outline is the bounds rectangle in absolute coordinates, without rotation.
        return new Rectangle2D.Double(this.getBounds().getX(), this.getBounds().getY(),this.getBounds().getWidth(), this.getBounds().getHeight());
    }
}
