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

    private static UNIT total(DynamicUnitList list, int count) {
        UNIT total = UNIT.ZERO;
        for (int i = 0; i < count; i++) {
            total = total.add(list.get(i));
        }
        return total;
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if ("BlockAttr".equals(tagName)) {
                blockName = reader.getAttrAsString("name", null);
                if (reader.getAttrAsString("x", null) != null) {
                    bounds = ReportHelper.rect(ReportHelper.readUnit(reader, "x", UNIT.ZERO), ReportHelper.readUnit(reader, "y", UNIT.ZERO),
                            ReportHelper.readUnit(reader, "w", UNIT.ZERO), ReportHelper.readUnit(reader, "h", UNIT.ZERO));
                }
                return;
            }
            if (PolyBlockAttr.XML_TAG.equals(tagName)) {
                blockAttr = new PolyBlockAttr();
                reader.readXMLObject(blockAttr);
                return;
            }
        }
        super.readXML(reader);
    }

    private void writeBlockXML(XMLPrintWriter writer) {
        writer.startTAG("BlockAttr");
        if (blockName != null) {
            writer.attr("name", blockName);
        }
        if (bounds != null) {
            writer.attr("x", bounds.x.toFU()).attr("y", bounds.y.toFU()).attr("w", bounds.width.toFU()).attr("h", bounds.height.toFU());
        }
        writer.end();
        if (blockAttr != null) {
            writer.startTAG(PolyBlockAttr.XML_TAG);
            blockAttr.writeXML(writer);
            writer.end();
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writeBlockXML(writer);
        super.writeXML(writer);
    }

    public void writeCommonXML(XMLPrintWriter writer) {
        writeBlockXML(writer);
        super.writeCommonXML(writer);
    }

    public Object clone() throws CloneNotSupportedException {
        ResultECBlock block = (ResultECBlock) super.clone();
        if (bounds != null) {
            block.bounds = (UnitRectangle) bounds.clone();
        }
        if (blockAttr != null) {
            block.blockAttr = (PolyBlockAttr) blockAttr.clone();
        }
        return block;
    }
}
