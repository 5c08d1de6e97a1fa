/*
 * Adds a field name to the table definition it extends. The copy constructor and clone both carry
 * the field name over to the new instance.
 */
package com.fr.bi.data;

/**
 * BI相关表字段的抽象类的定义
 */
public abstract class BIAbstractFieldDefine extends BIAbstractTableDefine implements BIFieldDefine {

    private String fieldName = "";


    public BIAbstractFieldDefine() {
    }

    public BIAbstractFieldDefine(BIAbstractFieldDefine definition) {
        super(definition);
        this.setFieldName(definition.getFieldName());
    }


    /**
     * 设置列名
     */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * 得到列名
     */
    public String getFieldName() {
        return this.fieldName;
    }

    /**
     * 克隆
     */
    public Object clone() throws CloneNotSupportedException {
        // fieldName is a String, so the copy can share the same instance.
        BIAbstractFieldDefine definition = (BIAbstractFieldDefine) super.clone();
        definition.fieldName = this.fieldName;
        return definition;
    }
}
