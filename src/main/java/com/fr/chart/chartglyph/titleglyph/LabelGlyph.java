/*
 * Draws a text label rotated by the angle in its TextAttr, giving the text background and lines to
 * the shared TextGlyph routine. Both draw and getShape shift the rotation pivot off the bounds
 * corner the same way, so the outline they report covers the drawn area.
 * preferredDimensionWithRotation measures the text unrotated, then converts that size for the
 * rotation.
 */
package com.fr.chart.chartglyph.titleglyph;

import com.fr.chart.attr.TextAttr;
import com.fr.chart.base.GlyphUtils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

/**
 * 文字类型标签
 *
 */
public class LabelGlyph extends TextGlyph {
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = -3597929707303851528L;

    public LabelGlyph() {

    }

    public LabelGlyph(String text, TextAttr ta) {
        super();
        this.text = text;
        this.textAttr = ta;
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

        Graphics2D g2 = (Graphics2D) graphics;

        int rotation = 0;
        if (textAttr != null) {
            rotation = textAttr.getRotation();
        }
        double radians = rotation * Math.PI / 180.0;
        double w = 0, h = 0;
        // A positive angle pushes the pivot right by sin·height, and any other angle moves it by
        // sin·width. For -30° and width 80, w = -40, so y - w moves the pivot 40 down.
        if (rotation > 0) {
            h = Math.sin(radians) * this.getBounds().getHeight();
        } else {
            w = Math.sin(radians) * this.getBounds().getWidth();
        }
        // sharedDraw paints at the origin, so the translate then rotate must be undone in reverse
        // order to give the Graphics back unchanged.
        g2.translate(this.getBounds().getX() + h, this.getBounds().getY() - w);
        g2.rotate(radians);
        sharedDraw(g2, ratio);
        g2.rotate(-radians);
        g2.translate(-this.getBounds().getX() - h, -this.getBounds().getY() + w);
    }

    public Shape getShape() {
        int rotation = 0;
        if (textAttr != null) {
            rotation = textAttr.getRotation();
        }
        double radians = rotation * Math.PI / 180.0;
        double w = 0, h = 0;
        // Uses the same pivot offsets as draw, so the rectangle is rotated about the corner the
        // text was drawn from.
        if (rotation > 0) {
            h = Math.sin(radians) * this.getBounds().getHeight();
        } else {
            w = Math.sin(radians) * this.getBounds().getWidth();
        }

        AffineTransform transform = AffineTransform.getRotateInstance(radians, this.getBounds().getX() + h, this.getBounds().getY() - w);
        return transform.createTransformedShape(new Rectangle2D.Double(this.getBounds().getX() + h, this.getBounds().getY() - w, this.getBounds().getWidth(), this.getBounds().getHeight()));
    }

    /**
     * 识别文字时。这里计算的是文字旋转之后的大小，所以直接在未考虑旋转的情况下的计算出大小，再根据旋转情况转化大小
     *
     * @param ratio  倍数
     * @return  首选大小
     */
    public Dimension2D preferredDimensionWithRotation(int ratio) {
        Dimension2D dim = this.preferredDimensionWithNoRotation(ratio);
        // GlyphUtils.calDimWithRotation turns the unrotated size, gaps included, into the size the
        // rotated label takes up.
        return GlyphUtils.calDimWithRotation(dim, textAttr);
    }
}
