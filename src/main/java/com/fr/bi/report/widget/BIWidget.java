/*
 * Contract for a widget: JSON round-trip through TransJSON, an ID, and building a workbook from a
 * table package and a filter list.
 */
package com.fr.bi.report.widget;

import com.fr.base.core.json.TransJSON;
import com.fr.bi.data.tabledatapackage.BITableDataPackage;
import com.fr.report.book.WorkBook;

import java.util.List;

public interface BIWidget extends TransJSON{
    WorkBook createWorkBook(BITableDataPackage tabledataPackage, List filter);

    String getID();
}
