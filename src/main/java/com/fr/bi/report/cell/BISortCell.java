/*
 * Pairs a field definition with a type string; the constructor takes its field data from the given
 * definition, and its string form is the field name.
 */
package com.fr.bi.report.cell;

import com.fr.bi.data.BIAbstractFieldDefine;

public class BISortCell extends BIAbstractFieldDefine {
    private String type;

    public BISortCell(BIAbstractFieldDefine abstractFieldDefine, String type) {
        super(abstractFieldDefine);
        this.type = type;
    }

    public String toString() {
        return getFieldName();
    }

    public String getType() {
        return this.type;
    }
}
