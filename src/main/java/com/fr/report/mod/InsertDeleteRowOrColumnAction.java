/*
 * Updates page-attribute repeat ranges after one row or column is inserted or removed.
 */
package com.fr.report.mod;

import com.fr.report.page.ReportPageAttr;

/**
 * 行列增删时对ReportPageAttr的调整
 */
public interface InsertDeleteRowOrColumnAction {
    void mod_pageAttr(ReportPageAttr pageAttr);
}
