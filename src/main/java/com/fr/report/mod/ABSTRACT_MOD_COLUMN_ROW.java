/*
 * Base for single row or column insert and delete edits: keeps the edit's index and the width or
 * height list it resizes.
 */
package com.fr.report.mod;

import com.fr.base.DynamicUnitList;
import com.fr.base.MOD_COLUMN_ROW;

public abstract class ABSTRACT_MOD_COLUMN_ROW extends MOD_COLUMN_ROW implements InsertDeleteRowOrColumnAction {
    protected DynamicUnitList dynamicUnitList;//宽或者高

    public ABSTRACT_MOD_COLUMN_ROW(int index, DynamicUnitList dynamicUnitList) {
        super(index);
        this.dynamicUnitList = dynamicUnitList;
    }
}
