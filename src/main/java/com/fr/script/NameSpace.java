package com.fr.script;

import com.fr.base.ColumnRow;

/**
 * Where the Calculator looks up the names of a formula: functions, variables (names, cells and
 * ranges) and the cells that a cell refers to.
 */
public interface NameSpace {

    public Function getMethod(Object key, Calculator cal);

    public Object getVariable(Object key, Calculator cal);

    public Object getRelateCellElements(ColumnRow columnRow, Calculator cal);
}
