/*
 * Holds a poly block's freeze flags and its title text, height and style. The flags, title and
 * height are saved to and read from a single PBAttr XML tag. The title style takes part in equals
 * but is neither written nor read as XML. clone relies on Object.clone, so a copy shares the same
 * title Style reference.
 */
package com.fr.report.poly;

import com.fr.base.Style;
import com.fr.base.XMLable;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;

import java.io.Serializable;

public class PolyBlockAttr implements XMLable, Cloneable, Serializable {
	public static final String XML_TAG = "PolyBlockAttr";

    /**
     * 块的水平方向上是否冻结
     */
    private boolean fixWidth;

    /**
     * 块的垂直方向上是否冻结
     */
    private boolean fixHeight;

    /**
     * 块标题
     */
    private String blockTitle;
    /**
     * 标题高
     */
    private int titleHeight;
    /**
     * 标题样式
     */
    private Style titleStyle;

    /**
     * 块的水平方向上是否冻结
     * @return 是否冻结
     */
    public boolean isFreezeWidth() {
        return fixWidth;
    }

    /**
     * 设置块的水平方向上是否冻结
     * @param fixWidth 是否冻结
     */
    public void setFreezeWidth(boolean fixWidth) {
        this.fixWidth = fixWidth;
    }

    /**
     * 块的垂直方向上是否冻结
     * @return 是否冻结
     */
    public boolean isFreezeHeight() {
        return fixHeight;
    }

    /**
     * 设置块的垂直方向上是否冻结
     * @param fixHeight 是否冻结
     */
    public void setFreezeHeight(boolean fixHeight) {
        this.fixHeight = fixHeight;
    }

	public void readXML(XMLableReader reader ) {
		// Only child nodes named PBAttr are read; any other tag leaves the fields unchanged.
		if (reader.isChildNode()) {
			if ("PBAttr".equals(reader.getTagName())) {
                // A missing attribute falls back to false, null or 0, which are the same defaults
                // writeXML leaves out, so a round trip restores these fields.
                this.fixWidth = reader.getAttrAsBoolean("fw", false);
                this.fixHeight = reader.getAttrAsBoolean("fh", false);
                // The title style is not read from this tag; it keeps its current value.
                this.setBlockTitle(reader.getAttrAsString("title", null));
                this.titleHeight = reader.getAttrAsInt("th", 0);
            }
		}
	}

	public void writeXML(XMLPrintWriter writer ) {
		writer.startTAG("PBAttr");
        // Only true flags, a non-null title and a non-zero height are written; default values
        // produce no attribute.
        if (this.fixWidth)
            writer.attr("fw", this.fixWidth);
        if (this.fixHeight)
            writer.attr("fh", this.fixHeight);
        if (getBlockTitle() != null) {
            writer.attr("title", this.getBlockTitle());
        }
        if (this.titleHeight != 0) {
            writer.attr("th", this.titleHeight);
        }
		writer.end();
	}

	/**
	 * Clone的重载函数
	 * @return 复制对象
	 * @throws CloneNotSupportedException 不支持异常
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

    public boolean equals(Object obj) {
        // Compares all five fields; the title and style go through ComparatorUtils so that null
        // values can be compared.
        return obj instanceof PolyBlockAttr &&
        	ComparatorUtils.equals(this.blockTitle, ((PolyBlockAttr)obj).blockTitle) &&
        	ComparatorUtils.equals(this.titleStyle, ((PolyBlockAttr)obj).titleStyle) &&
        	this.titleHeight == ((PolyBlockAttr)obj).titleHeight &&
        	this.fixWidth == ((PolyBlockAttr)obj).fixWidth &&
            this.fixHeight == ((PolyBlockAttr)obj).fixHeight;
    }

    /**
     * 返回块标题
     */
    public String getBlockTitle() {
        return blockTitle;
    }

    /**
     * 设置块标题
     */
    public void setBlockTitle(String blockTitle) {
        this.blockTitle = blockTitle;
    }
    
    /**
     * 标题高度
     */
    public int getBlockTitleHeight(){
    	return this.titleHeight;
    }
    
    /**
     * 标题高度
     */
    public void setBlockTitleHeight(int h){
    	this.titleHeight = h;
    }
    
    /**
     * 标题样式, 为空时创建默认样式
     */
    public Style getBlockTitleStyle(){
    	// Calling this getter sets titleStyle, so a later equals compares the default style rather
    	// than null.
    	if(titleStyle == null){
    		titleStyle = Style.getInstance();
    	}
    	return this.titleStyle;
    }
    
    /**
     * 标题样式
     */
    public void setBlockTitleStyle(Style style){
    	this.titleStyle = style; 
    }
}
