package com.fr.data.impl;

import com.fr.data.AbstractDataModel;
import com.fr.data.DataModel;
import com.fr.data.Semantic;
import com.fr.data.TableDataException;
import com.fr.script.Calculator;

/**
 * A data model under the column names that a package's semantic gives; columns without a
 * shown name, or all of them when there is no semantic, keep their own name.
 */
public class ADHOCDataModel extends AbstractDataModel {
    private DataModel dataModel;
    private Semantic semantic;

    public ADHOCDataModel(DataModel dataModel, Semantic semantic) {
        this.dataModel = dataModel;
        this.semantic = semantic;
    }

    public int getColumnCount() throws TableDataException {
        return dataModel.getColumnCount();
    }

    public String getColumnName(int columnIndex) throws TableDataException {
        String name = dataModel.getColumnName(columnIndex);
        // A new calculator is made on every call; without a semantic, the model's own name is
        // kept.
        Object shown = semantic == null ? null : semantic.getSemanticName(name, Calculator.createCalculator());
        // A shown name that is not text is turned into text with toString.
        return shown == null ? name : shown.toString();
    }

    public int getRowCount() throws TableDataException {
        return dataModel.getRowCount();
    }

    public Object getValueAt(int rowIndex, int columnIndex) throws TableDataException {
        return dataModel.getValueAt(rowIndex, columnIndex);
    }

    /**
     * Release passes on to the wrapped model; the semantic holds nothing to free.
     */
    public void release() throws Exception {
        dataModel.release();
    }
}
