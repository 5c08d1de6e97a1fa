/*
 * Base for glyphs that show text on a rectangular background: it keeps the text, its TextAttr, a
 * horizontal position and a gap between the background edge and the text. Subclasses translate the
 * Graphics to their bounds and call sharedDraw, which draws the background and then runs drawText.
 * drawText therefore works in local coordinates, offset only by the gap. The same gap is added on
 * each side by preferredDimensionWithNoRotation and removed on each side by
 * getTextBoundsWithOutGap. Alpha can be changed per data condition, and the base also supplies
 * equality, deep clone and JSON output.
 */
package com.fr.chart.chartglyph.titleglyph;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.DoubleDimension2D;
import org.json.JSONException;
import org.json.JSONObject;
import com.fr.chart.attr.GlyphChangeStyle4Condition;
import com.fr.chart.attr.TextAttr;
import com.fr.chart.base.GlyphUtils;
import com.fr.chart.chartglyph.plotglyph.shapeglyph.RectangleGlyph;
import com.fr.chart.condition.AttrAlpha;
import com.fr.chart.condition.ConditionCollection;
import com.fr.data.condition.Result;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.Iterator;

/**
 * 文字样式类标签基类
 *
 */
public abstract class TextGlyph extends RectangleGlyph implements GlyphChangeStyle4Condition {
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 3174115473314167774L;
    protected String text;  // 待显示的文字
    protected TextAttr textAttr;  /*文字的一些相关配置*/
    /**
     * Any value other than 0, 2 or 4 leaves the lines at the left gap, the same as 2.
     */
    protected int position = 0;/*标签位置  0 中间，2 左，4右*/
    /**
     * The gap is applied on both sides of each axis, so width and height each lose 2 * boundsGap.
     */
    protected double boundsGap = 0;/*文字显示区域与背景框的间隙*/

    /**
     * 绘制函数
     *
     * @param graphics 图形设备
     * @param ratio 倍数
     */
    public abstract void draw(Graphics graphics, int ratio);

    /**
     * 获取FillShape
     *
     * @return  图形Shape
     */
    @Override
    public abstract Shape getShape();

    /**
     * 返回可选择的孩子节点
     *
     * @return 可选择的孩子节点
     */
    @Override
    public Iterator selectableChildren() {
        return Collections.EMPTY_LIST.iterator();
    }

    /**
     * 复用的绘制方法
     *
     * @param g2 2d图形设备
     * @param ratio 倍数
     */
    public void sharedDraw(Graphics2D g2, int ratio) {
        // The text is drawn with a fully opaque SRC_OVER composite, so whatever composite the
        // background left behind does not fade it. The paint and composite are then restored for
        // later glyphs.
        Paint old = g2.getPaint();
        super.draw(g2, ratio);
        Composite oldC = g2.getComposite();
        Composite nowC = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0F);
        g2.setComposite(nowC);
        drawText(g2, ratio);
        g2.setPaint(old);
        g2.setComposite(oldC);
    }

    /**
     * 绘制背景
     *
     * @param g2 2d图形设备
     * @param ratio 倍数
     */
    public void drawBackground(Graphics2D g2, int ratio) {
        super.draw(g2, ratio);
    }

    /**
     * 文本图形需要考虑文本扭转、内容偏移量等
     *
     * @param g2 2d图形设备
     * @param ratio 倍数
     */
    protected void drawText(Graphics2D g2, int ratio) {
        // Only the inset size is used here: positions start from boundsGap rather than the bounds
        // origin, because the caller has already translated to the bounds corner.
        Rectangle2D textBds = this.getTextBoundsWithOutGap(this.getBounds());
        if (textBds == null) {
            return;
        }
        String normalText = GlyphUtils.changeAllReline2Normal(text);//将文字里面的换行符RELINE换成普通的换行符\n
        // Each line is measured on its own, and row i is placed at i times that line's height,
        // which assumes the lines are the same height.
        String sz[] = normalText.split("\n");

        for (int iSize = 0; iSize < sz.length; iSize++) {
            Dimension2D dim = GlyphUtils.calculateTextDimensionWithNoRotation(sz[iSize], textAttr, ratio);
            double textX = this.boundsGap;
            double textY = this.boundsGap + iSize * dim.getHeight();
            // 1 为竖排文字
            if (textAttr != null && textAttr.getAlignText() == TextAttr.VERTICAL) {
                // Vertical text puts each line in its own column at gap + i * line width, and
                // every column starts at the top gap.
                textX = this.boundsGap + iSize * dim.getWidth();
                textY = this.boundsGap;
            } else {
                if (position == 0) {
                    // Centering example: inset width 100, line width 40, gap 4 gives textX = 4 +
                    // 30 = 34. Position 4 would give 4 + 60 = 64.
                    textX = this.boundsGap + (textBds.getWidth() - dim.getWidth()) / 2;
                } else if (position == 2) {
                    textX = this.boundsGap;
                } else if (position == 4) {
                    textX = this.boundsGap + (textBds.getWidth() - dim.getWidth());
                }
            }
            Rectangle2D.Double textRectangle = new Rectangle2D.Double(textX, textY, dim.getWidth(), dim.getHeight());
            GlyphUtils.drawLabelWithNoRotation(g2, sz[iSize], textAttr, textRectangle, ratio);
        }
    }

    /**
     * 獲取填充輪廓的Shape
     *
     * @return 填充Shape
     */
    public Shape getOutline4Fill() {
        // Rectangle in local coordinates with its origin at 0,0, matching the translated space
        // used for drawing.
        return new Rectangle2D.Double(0, 0, this.getBounds().getWidth(), this.getBounds().getHeight());
    }

    /**
     * 根据被筛选的规则中改变相关的样式.
     *
     * @param cc     样式, 筛选的规则.
     * @param result 数值
     */
    @Override
    public void changeStyleFromCondition(ConditionCollection cc, Result result) {
        // Asks the collection for the AttrAlpha that matches this result and applies its alpha to
        // the whole glyph.
        this.setAlpha(((AttrAlpha) cc.getDataSeriesCondition(AttrAlpha.class, result)).getAlpha());
    }

    /**
     * 未考虑旋转时，首选大小
     *
     * @param ratio  倍数
     * @return  首选大小
     */
    public Dimension2D preferredDimensionWithNoRotation(int ratio) {
        Dimension2D dim = GlyphUtils.calculateTextDimensionWithNoRotation(text, textAttr, ratio);
        // Example: text measuring 50 x 12 with gap 4 gives 58 x 20.
        return new DoubleDimension2D(dim.getWidth() + this.boundsGap * 2, dim.getHeight() + this.boundsGap * 2);
    }

    /**
     * 获取扣除空隙后的文本区域大小
     *
     * @param bds 整个图形的区域
     * @return 文本区域大小
     */
    protected Rectangle2D getTextBoundsWithOutGap(Rectangle2D bds) {
        // Returns null when the bounds cannot fit both gaps, and drawText then skips the text.
        return this.notEnoughBounds4Text(bds) ? null : new Rectangle2D.Double(bds.getX() + this.boundsGap,
                bds.getY() + this.boundsGap,
                bds.getWidth() - this.boundsGap * 2,
                bds.getHeight() - this.boundsGap * 2);
    }

    /**
     * 是否有足夠的大小顯示文字
     *
     * @param bds 矩形区域
     * @return 是否足夠
     */
    private boolean notEnoughBounds4Text(Rectangle2D bds) {
        // Compares magnitudes, so a negative width or gap is judged by size: width 6 with gap 4
        // fails because 6 < 8.
        return bds == null ||
                Math.abs(bds.getWidth()) < Math.abs(this.boundsGap) * 2 ||
                Math.abs(bds.getHeight()) < Math.abs(this.boundsGap) * 2;
    }

    /**
     * 设置值函数
     *
     * @param text 待设字符值
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * 获取值字符串
     *
     * @return 返回值
     */
    public String getText() {
        return text;
    }

    /**
     * 获取文本设置信息
     *
     * @return 文本设置信息
     */
    public TextAttr getTextAttr() {
        return textAttr;
    }

    /**
     * 设置文字属性值(文本设置信息)
     *
     * @param textAttr 待设文本设置信息
     */
    public void setTextAttr(TextAttr textAttr) {
        this.textAttr = textAttr;
    }

    /**
     * 设置位置变量函数
     *
     * @param postion 待设置为值的变量
     */
    public void setPosition(int postion) {
        this.position = postion;
    }

    /**
     * 获取位置变量函数
     *
     * @return 返回位置变量值
     */
    public int getPosition() {
        return position;
    }


    /**
     * 判断两个对象是否相同
     *
     * @param o 待比较对象
     * @return 对象是否相同
     */
    public boolean equals(Object o) {
        // Only the superclass state, text and textAttr are compared; position and boundsGap do not
        // affect equality.
        return o instanceof TextGlyph && super.equals(o)
                && ComparatorUtils.equals(((TextGlyph) o).text, text)
                && ComparatorUtils.equals(((TextGlyph) o).textAttr, textAttr);
    }

    /**
     * 深度克隆
     *
     * @return 克隆对象
     * @throws CloneNotSupportedException 异常
     */
    public Object clone() throws CloneNotSupportedException {
        TextGlyph tg = (TextGlyph) super.clone();
        // Clones the TextAttr so the copy can change its text settings without affecting this
        // glyph.
        if (this.textAttr != null) {
            tg.textAttr = (TextAttr) this.textAttr.clone();
        }
        return tg;
    }

    /**
     * 转化为JSONObject
     *
     * @return JSONObject
     * @throws JSONException 异常
     */
    @Override
    public JSONObject toJSONObject() throws JSONException {
        JSONObject jo = super.toJSONObject();
        jo.put("text", text);
        jo.put("position", this.getPosition());
        jo.put("boundsGap", boundsGap);
        // The textAttr key is left out when no TextAttr is set.
        if (this.textAttr != null) {
            jo.put("textAttr", this.textAttr.toJSONObject());
        }
        return jo;
    }
}
