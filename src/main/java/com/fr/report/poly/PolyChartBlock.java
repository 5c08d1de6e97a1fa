/*
 * Template block that holds a chart collection along with its own name, bounds and block
 * attributes. Executing it hands the report, this block, the parameters and the notifier to a new
 * G. Its XML goes through PolyCoreUtils, which reads and writes the name, bounds and attributes.
 */
package com.fr.report.poly;

import com.fr.base.core.PropertyChangeListener;
import com.fr.base.unit.UnitRectangle;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.TemplateReport;
import com.fr.report.core.A.G;
import com.fr.report.core.A.N;
import com.fr.report.core.A.h;
import com.fr.startchart.ChartCollection;

import java.util.Map;

/**
 * A template block showing the charts of a chart collection; executed, it draws them from the
 * data of the collection's definition.
 */
public class PolyChartBlock implements TemplateBlock {
    private String blockName;
    private UnitRectangle bounds;
    private PolyBlockAttr blockAttr;
    private ChartCollection chartCollection;

    public ChartCollection getChartCollection() {
        return chartCollection;
    }

    public void setChartCollection(ChartCollection chartCollection) {
        this.chartCollection = chartCollection;
    }

    public h createExecuter(TemplateReport report, Map parameters, N notifier) {
        return new G(report, this, parameters, notifier);
    }

    /**
     * A chart takes the size of its bounds.
     */
    public void reCalculateBlockSize() {
    }

    /**
     * Holds no state to reset.
     */
    public void reset() {
    }

    /**
     * The listener is not kept, so it receives no events from this block.
     */
    public void addPropertyListener(PropertyChangeListener listener) {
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
        // Created lazily, so this never returns null; after setBlockAttr(null), the next call
        // makes a fresh default.
        if (blockAttr == null) {
            blockAttr = new PolyBlockAttr();
        }
        return blockAttr;
    }

    public void setBlockAttr(PolyBlockAttr blockAttr) {
        this.blockAttr = blockAttr;
    }

    public void readXML(XMLableReader reader) {
        // Only BlockAttr and PolyBlockAttr children are handled. The boolean result is ignored, so
        // other children are skipped.
        PolyCoreUtils.readBlockXML(reader, this);
    }

    public void writeXML(XMLPrintWriter writer) {
        PolyCoreUtils.writeBlockXML(writer, this);
    }

    public Object clone() throws CloneNotSupportedException {
        // super.clone copies field references, so bounds, attributes and the chart collection are
        // each replaced by their own clone when not null.
        PolyChartBlock block = (PolyChartBlock) super.clone();
        if (bounds != null) {
            block.bounds = (UnitRectangle) bounds.clone();
        }
        if (blockAttr != null) {
            block.blockAttr = (PolyBlockAttr) blockAttr.clone();
        }
        if (chartCollection != null) {
            block.chartCollection = (ChartCollection) chartCollection.clone();
        }
        return block;
    }
}
