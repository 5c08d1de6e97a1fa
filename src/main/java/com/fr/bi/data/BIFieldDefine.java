package com.fr.bi.data;

/**
 * A table definition that also names one of the table's fields.
 */
public interface BIFieldDefine extends BITableDefine {

    /**
     * The field within the table that this definition names.
     */
    public String getFieldName();

    public void setFieldName(String fieldName);
}
