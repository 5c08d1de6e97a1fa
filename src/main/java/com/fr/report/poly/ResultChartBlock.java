package com.fr.report.poly;

import com.fr.base.unit.UNIT;
import com.fr.base.unit.UnitRectangle;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.Report;
import com.fr.report.block.ResultBlock;
import com.fr.startchart.ChartPainter;

import java.util.Map;

/**
 * A result block showing a chart, drawn by its chart painter at the block's bounds. The XML holds
 * the block's name, bounds and attributes; the chart is made again when its template is executed.
 */
public abstract class ResultChartBlock implements ResultBlock {
    /**
     * Set by subclasses, as in their constructors.
     */
    protected ChartPainter chartPainter;
    private UnitRectangle bounds;
    private String blockName;
    private PolyBlockAttr blockAttr;

    public ChartPainter getChartPainter() {
        return chartPainter;
    }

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
     * The chart fills the block.
     */
    public UNIT getEffectiveWidth() {
        // The bounds must be set first.
        return bounds.width;
    }

    public UNIT getEffectiveHeight() {
        return bounds.height;
    }

    /**
     * A chart holds no formulas.
     */
    public void recalculate(Report report, Map parameters) {
    }

    public void readXML(XMLableReader reader) {
        // Only block children are read; others are skipped.
        PolyCoreUtils.readBlockXML(reader, this);
    }

    public void writeXML(XMLPrintWriter writer) {
        PolyCoreUtils.writeBlockXML(writer, this);
    }

    public void writeCommonXML(XMLPrintWriter writer) {
        // The common XML is the same as the full XML.
        writeXML(writer);
    }

    public Object clone() throws CloneNotSupportedException {
        // The chart painter is shared between the copies; only the bounds and attributes are
        // copied.
        ResultChartBlock block = (ResultChartBlock) super.clone();
        if (bounds != null) {
            block.bounds = (UnitRectangle) bounds.clone();
        }
        if (blockAttr != null) {
            block.blockAttr = (PolyBlockAttr) blockAttr.clone();
        }
        return block;
    }
}
