/*
 * Holds the layout state shared by the poly block classes: a block name, a position rectangle and
 * a block attribute. setBounds moves the rectangle's left and top edges up to zero when they are
 * negative, then calls the firePropertyChange hook. getBlockAttr creates a default attribute on
 * first use. clone gives the copy its own rectangle and attribute objects.
 */
package com.fr.bi.report.poly;

import com.fr.base.StringUtils;
import com.fr.base.unit.UNIT;
import com.fr.base.unit.UnitRectangle;
import com.fr.report.poly.PolyBlockAttr;

public class BIPolyGEAbstractBlock {
    /**
     * Null until setBounds is called; getBounds then returns null as well.
     */
    private UnitRectangle bounds;//块的位置
    //布局块名
    private String blockName;

    public boolean isCells() {
        return false;
    }
    /**
     * 块名
     *
     * @return String
     */
    public String getBlockName() {
        return blockName;
    }

    /**
     * 设置块名
     *
     * @param blockName 块名
     */
    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    /**
     * 块属性
     */
    private PolyBlockAttr blockAttr;

    public PolyBlockAttr getBlockAttr() {
        // A missing attribute, including a null stored by setBlockAttr, is replaced by a new
        // default on read, so this never returns null.
        if (this.blockAttr == null) {
            this.blockAttr = new PolyBlockAttr();
        }
        return blockAttr;
    }

    public UnitRectangle getBounds() {
        // Returns a new rectangle built from the stored one rather than the field itself.
        return bounds == null ? null : new UnitRectangle(bounds);
    }

    public void setBounds(UnitRectangle bounds) {
        // 检查左、上的范围，如有必要则做调整。
        if (bounds.x.less_than_zero()) {
            bounds.x = UNIT.ZERO;
        }
        if (bounds.y.less_than_zero()) {
            bounds.y = UNIT.ZERO;
        }
        this.bounds = bounds;
        firePropertyChange();
    }

    /**
     * Does nothing in this class; setBounds calls it after each change.
     */
    public void firePropertyChange() {

    }


    /**
     * 设置块属性
     *
     * @param ba 块属性
     */
    public void setBlockAttr(PolyBlockAttr ba) {
        this.blockAttr = ba;
    }

    /**
     *
     * @return Object
     * @throws CloneNotSupportedException 异常
     */
    public Object clone() throws CloneNotSupportedException {
        BIPolyGEAbstractBlock block = (BIPolyGEAbstractBlock) super.clone();
        if (StringUtils.isNotEmpty(this.blockName)) {
            block.blockName = this.blockName;
        }
        // Bounds and attribute are cloned so the copy can be moved or restyled apart from the
        // original.
        if (this.bounds != null) {
            block.bounds = (UnitRectangle) this.bounds.clone();
        }
        if (this.blockAttr != null) {
            block.blockAttr = (PolyBlockAttr) this.blockAttr.clone();
        }
        return block;
    }

}
