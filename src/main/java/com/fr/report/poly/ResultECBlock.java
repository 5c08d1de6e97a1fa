/*
 * Measures and carries a result block that is laid out as a grid of cells on a poly sheet,
 * together with its name, its bounds on the sheet and its block attributes. Its size is the sum of
 * the grid's column widths and row heights. In XML, the block's own data comes before the
 * element-case content. Cloning gives the copy its own bounds and attributes.
 */
package com.fr.report.poly;

import com.fr.base.DynamicUnitList;
import com.fr.base.unit.UNIT;
import com.fr.base.unit.UnitRectangle;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.block.ResultBlock;
import com.fr.report.core.ReportHelper;
import com.fr.report.elementcase.AbstractResultElementCase;

/**
 * A result block made of a grid of cells, placed at its bounds on a poly sheet.
 */
public abstract class ResultECBlock extends AbstractResultElementCase implements ResultBlock {
    protected UnitRectangle bounds;
    protected String blockName;
    private PolyBlockAttr blockAttr;

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public UnitRectangle getBounds() {
        return bounds;
    }

    public void setBounds(UnitRectangle bounds) {
        this.bounds = bounds;
    }

    public PolyBlockAttr getBlockAttr() {
        // The attributes are made on the first read, so this getter never returns null, even after
        // setBlockAttr(null).
        if (blockAttr == null) {
            blockAttr = new PolyBlockAttr();
        }
        return blockAttr;
    }

    public void setBlockAttr(PolyBlockAttr blockAttr) {
        this.blockAttr = blockAttr;
    }

    /**
     * Width of all the columns of the grid.
     */
    public UNIT getEffectiveWidth() {
        return total(ReportHelper.getColumnWidthList(this), getColumnCount());
    }

    /**
     * Height of all the rows of the grid.
     */
    public UNIT getEffectiveHeight() {
        return total(ReportHelper.getRowHeightList(this), getRowCount());
    }

    /**
     * Adds the first count entries of the list, so a count of 0 gives ZERO. For example, column
     * widths 2 and 3 with a count of 2 give 5.
     */
    private static UNIT total(DynamicUnitList list, int count) {
        UNIT total = UNIT.ZERO;
        for (int i = 0; i < count; i++) {
            total = total.add(list.get(i));
        }
        return total;
    }

    public void readXML(XMLableReader reader) {
        // When readBlockXML returns false for the current tag, the element case reads that tag
        // instead.
        if (!PolyCoreUtils.readBlockXML(reader, this)) {
            super.readXML(reader);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        // The block data is written before the element-case content, in the same order as
        // writeCommonXML.
        PolyCoreUtils.writeBlockXML(writer, this);
        super.writeXML(writer);
    }

    public void writeCommonXML(XMLPrintWriter writer) {
        PolyCoreUtils.writeBlockXML(writer, this);
        super.writeCommonXML(writer);
    }

    public Object clone() throws CloneNotSupportedException {
        ResultECBlock block = (ResultECBlock) super.clone();
        // Gives the copy its own bounds and attributes, so changing the bounds of one block leaves
        // the other block unchanged.
        if (bounds != null) {
            block.bounds = (UnitRectangle) bounds.clone();
        }
        if (blockAttr != null) {
            block.blockAttr = (PolyBlockAttr) blockAttr.clone();
        }
        return block;
    }
}
