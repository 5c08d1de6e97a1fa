package com.fr.report.poly;

import com.fr.base.unit.UNIT;
import com.fr.base.unit.UnitRectangle;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.report.cell.CellElement;
import com.fr.report.cell.DefaultTemplateCellElement;
import com.fr.report.cell.TemplateCellElement;
import com.fr.report.core.ReportHelper;
import com.fr.report.elementcase.AbstractElementCase;
import com.fr.report.elementcase.TemplateElementCase;

/**
 * A template block made of a grid of template cells; its executer expands the cells into a result
 * block.
 */
public abstract class AbstractPolyECBlock extends AbstractElementCase implements TemplateBlock, TemplateElementCase {
    private UnitRectangle bounds;
    private String blockName;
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

    protected CellElement createDefaultCellElementCase() {
        return new DefaultTemplateCellElement();
    }

    public TemplateCellElement getTemplateCellElement(int column, int row) {
        return (TemplateCellElement) getCellElement(column, row);
    }

    /**
     * Makes the bounds as large as all the columns and rows of the grid.
     */
    public void reCalculateBlockSize() {
        UNIT width = UNIT.ZERO;
        for (int i = 0; i < getColumnCount(); i++) {
            width = width.add(getColumnWidthList_DEC().get(i));
        }
        UNIT height = UNIT.ZERO;
        for (int i = 0; i < getRowCount(); i++) {
            height = height.add(getRowHeightList_DEC().get(i));
        }
        bounds = ReportHelper.rect(bounds == null ? UNIT.ZERO : bounds.x, bounds == null ? UNIT.ZERO : bounds.y, width, height);
    }

    /**
     * Gives the result block this block's name, bounds, attributes, sizes and page attributes,
     * but no cells.
     */
    public void cloneWithoutCellCase(ResultECBlock result) throws CloneNotSupportedException {
        copyWithoutCells(result);
        result.setBlockName(blockName);
        result.setBounds(bounds == null ? null : (UnitRectangle) bounds.clone());
        result.setBlockAttr((PolyBlockAttr) getBlockAttr().clone());
    }

    public void readXML(XMLableReader reader) {
        if (!PolyCoreUtils.readBlockXML(reader, this)) {
            super.readXML(reader);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        PolyCoreUtils.writeBlockXML(writer, this);
        super.writeXML(writer);
    }

    public Object clone() throws CloneNotSupportedException {
        AbstractPolyECBlock block = (AbstractPolyECBlock) super.clone();
        if (bounds != null) {
            block.bounds = (UnitRectangle) bounds.clone();
        }
        if (blockAttr != null) {
            block.blockAttr = (PolyBlockAttr) blockAttr.clone();
        }
        return block;
    }
}
