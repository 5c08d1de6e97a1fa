/*
 * Holds four UNIT lengths for the top, left, bottom and right sides, defaulting each to zero
 * millimetres, and compares margins side by side.
 */
package com.fr.base;

import com.fr.base.unit.MM;
import com.fr.base.unit.UNIT;

import java.io.Serializable;
import java.util.Objects;

/**
 * 边界
 *
 * @see UNIT
 */
public class Margin implements Cloneable, Serializable {

    private UNIT top;
    private UNIT left;
    private UNIT bottom;
    private UNIT right;

    /**
     * 构造函数
     *
     */
    public Margin() {
    	// Each side gets its own MM instance rather than one shared object.
    	this(new MM(0.0F), new MM(0.0F), new MM(0.0F), new MM(0.0F));
    }

    /**
     * Values go through the setters, which store whatever is passed, including null.
     */
    public Margin(UNIT top, UNIT left, UNIT bottom, UNIT right) {
        setTop(top);
        setLeft(left);
        setBottom(bottom);
        setRight(right);
    }

    public UNIT getTop() {
        return top;
    }

    public void setTop(UNIT top) {
        this.top = top;
    }

    public UNIT getLeft() {
        return left;
    }

    public void setLeft(UNIT left) {
        this.left = left;
    }

    public UNIT getBottom() {
        return bottom;
    }

    public void setBottom(UNIT bottom) {
        this.bottom = bottom;
    }

    public UNIT getRight() {
        return right;
    }

    public void setRight(UNIT right) {
        this.right = right;
    }

    /**
     * 判断边界是否相同
     * 
     * @param obj 边界
     * @return 是否相等
     */
    public boolean equals(Object obj) {

        if (!(obj instanceof Margin)) {
            return false;
        }
        Margin margin = (Margin) obj;
        // Any null side makes this throw NullPointerException.
        return this.getTop().equals(margin.getTop())
                && this.getLeft().equals(margin.getLeft())
                && this.getBottom().equals(margin.getBottom())
                && this.getRight().equals(margin.getRight());
    }

    /**
     * 哈希值，相等的边界相同
     *
     * @return 哈希值
     */
    public int hashCode() {
        // Objects.hash accepts null sides, and margins with equal sides give equal codes, matching
        // equals.
        return Objects.hash(top, left, bottom, right);
    }
    
    /**
     * 克隆
     * 
     * @return 副本
     * @throws CloneNotSupportedException 不支持克隆,则直接抛出异常
     */
    public Object clone() throws CloneNotSupportedException{
    	// The copy is shallow, so it shares the same four UNIT objects with the original.
    	return super.clone();
    }

}
