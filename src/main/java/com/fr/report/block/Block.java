package com.fr.report.block;

import com.fr.base.XMLable;
import com.fr.base.unit.UnitRectangle;
import com.fr.report.poly.PolyBlockAttr;

/**
 * A block of a poly sheet: a named part placed at its bounds on the sheet.
 */
public interface Block extends XMLable, Cloneable {
    /**
     * Name of the block within its poly sheet.
     */
    String getBlockName();

    void setBlockName(String blockName);

    UnitRectangle getBounds();

    void setBounds(UnitRectangle bounds);

    PolyBlockAttr getBlockAttr();

    void setBlockAttr(PolyBlockAttr blockAttr);

    /**
     * Redeclared public so blocks can be copied through this interface.
     */
    Object clone() throws CloneNotSupportedException;
}
