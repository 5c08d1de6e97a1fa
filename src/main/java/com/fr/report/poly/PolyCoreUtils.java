/*
 * Static helpers shared by poly blocks. writeBlockXML and readBlockXML are a pair. The first
 * writes a BlockAttr element with the name and bounds, followed by a PolyBlockAttr element. The
 * second reads either one back and reports whether it did, so a block such as AbstractPolyECBlock
 * can pass other children on to its own reader.
 */
package com.fr.report.poly;

import com.fr.base.unit.UNIT;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.block.Block;
import com.fr.report.core.ReportHelper;

/**
 * Helpers of poly blocks.
 */
public class PolyCoreUtils {
    /**
     * The class has only static members and cannot be instantiated.
     */
    private PolyCoreUtils() {
    }

    /**
     * Whether the block is frozen across or down.
     */
    public static boolean isFreeze(Block block) {
        PolyBlockAttr attr = block.getBlockAttr();
        // A block whose attributes are null counts as not frozen.
        return attr != null && (attr.isFreezeWidth() || attr.isFreezeHeight());
    }

    /**
     * Writes the block's name, bounds and attributes.
     */
    public static void writeBlockXML(XMLPrintWriter writer, Block block) {
        writer.startTAG("BlockAttr");
        if (block.getBlockName() != null) {
            writer.attr("name", block.getBlockName());
        }
        if (block.getBounds() != null) {
            // The four bounds attributes are written together in toFU form, or not at all when the
            // bounds are null.
            writer.attr("x", block.getBounds().x.toFU()).attr("y", block.getBounds().y.toFU())
                    .attr("w", block.getBounds().width.toFU()).attr("h", block.getBounds().height.toFU());
        }
        writer.end();
        writer.startTAG(PolyBlockAttr.XML_TAG);
        block.getBlockAttr().writeXML(writer);
        writer.end();
    }

    /**
     * Reads a child that writeBlockXML wrote into the block.
     *
     * @return false when the current node is no such child
     */
    public static boolean readBlockXML(XMLableReader reader, Block block) {
        if (!reader.isChildNode()) {
            return false;
        }
        if ("BlockAttr".equals(reader.getTagName())) {
            // A missing name sets the name to null, replacing any earlier one.
            block.setBlockName(reader.getAttrAsString("name", null));
            // Bounds are set only when x is present; any of y, w and h that is missing reads as
            // zero.
            if (reader.getAttrAsString("x", null) != null) {
                block.setBounds(ReportHelper.rect(ReportHelper.readUnit(reader, "x", UNIT.ZERO), ReportHelper.readUnit(reader, "y", UNIT.ZERO),
                        ReportHelper.readUnit(reader, "w", UNIT.ZERO), ReportHelper.readUnit(reader, "h", UNIT.ZERO)));
            }
            return true;
        }
        if (PolyBlockAttr.XML_TAG.equals(reader.getTagName())) {
            PolyBlockAttr attr = new PolyBlockAttr();
            reader.readXMLObject(attr);
            block.setBlockAttr(attr);
            return true;
        }
        return false;
    }
}
