package com.fr.data.impl;

import com.fr.base.FRContext;
import com.fr.base.Parameter;
import com.fr.base.StringUtils;
import com.fr.base.XMLable;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.DataModel;
import com.fr.script.Calculator;

public class TextTableData extends FileTableData implements XMLable, DirectoryConnectionContainer {
    private String delimiter = null;
    private Parameter[] params;
    private boolean isIgnoreOneMoreDelimiter = true;

    public Parameter[] getParams() {
        return params;
    }

    public void setParams(Parameter[] params) {
        this.params = params;
    }

    @Override
    public Parameter[] getParameters(Calculator calculator) {
        return this.params == null ? new Parameter[0] : this.params;
    }

    private String filePath = null;
    private boolean needColumnName = false;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean needColumnName() {
        return needColumnName;
    }

    public void setNeedColumnName(boolean needColumnName) {
        this.needColumnName = needColumnName;
    }

    public String getDelimiter() {
        return delimiter;
    }

    public DataModel createDataModel(Calculator calculator) {
        Parameter[] ps = Calculator.processParameters(calculator, this.params);

        // datamodel需要参数计算后再改变参数
        this.params = ps.length == 0 ? this.params : ps;
        // 添加URL的替代内容
        String pt = filePath.indexOf("http") != -1 ? filePath : BaseCoreUtils.pathJoin(new String[]{FRContext.getCurrentEnv().getPath(), filePath});
        return new TextDataModel(pt, delimiter, needColumnName, isIgnoreOneMoreDelimiter, params);
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    public boolean isIgnoreOneMoreDelimiter() {
        return isIgnoreOneMoreDelimiter;
    }

    public void setIgnoreOneMoreDelimiter(boolean isIgnoreOneMoreDelimiter) {
        this.isIgnoreOneMoreDelimiter = isIgnoreOneMoreDelimiter;
    }

    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String tagName = reader.getTagName();
            if ("TextTableDataAttr".equals(tagName)) {
                String helpStr = null;
                //delimiter
                if ((helpStr = reader.getAttrAsString("delimiter", null)) != null) {
                    if (helpStr.equals("TTT")) {
                        this.setDelimiter("\u0009");
                    } else {
                        this.setDelimiter(helpStr);
                    }
                }
                //filePath
                if ((helpStr = reader.getAttrAsString("filePath", null)) != null) {
                    this.filePath = helpStr;
                }

                //needColumnName
                if ((helpStr = reader.getAttrAsString("needColumnName", null)) != null) {
                    this.setNeedColumnName(new Boolean(helpStr));
                }

                //isIgnoreOneMoreDelimiter
                if ((helpStr = reader.getAttrAsString("isIgnoreOneMoreDelimiter", null)) != null) {
                    if (helpStr.equals("true")) {
                        this.setIgnoreOneMoreDelimiter(true);
                    } else {
                        this.setIgnoreOneMoreDelimiter(false);
                    }
                }

                //用户定义的全局变量
                Parameter[] p = new Parameter[1];
                p[0] = new Parameter();
                String value = null;

                //value
                if ((value = reader.getAttrAsString("value", null)) != null) {
                    p[0].setValue(value);
                }

                //name
                String name = null;
                if ((name = reader.getAttrAsString("name", null)) != null) {
                    p[0].setName(name);
                }

                if (StringUtils.isNotEmpty(p[0].getValue().toString())) {// value值不能为空
                    this.setParams(p);
                }
            }
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        String tmp = this.delimiter;
        if ("\u0009".equals(tmp)) {
            tmp = "TTT";
        }
        writer.startTAG("TextTableDataAttr").attr("delimiter", tmp).attr("needColumnName", this.needColumnName()).attr("isIgnoreOneMoreDelimiter", this.isIgnoreOneMoreDelimiter()).attr("filePath", this.getFilePath()).end();

        if (this.params != null) {
            writer.startTAG("TextTableDataAttr").attr("value", params[0].getValue().toString()).attr("name", this.params[0].getName().toString()).end();
        }
    }

    public boolean equals(Object obj) {
        return obj instanceof TextTableData &&
                this.isIgnoreOneMoreDelimiter == ((TextTableData) obj).isIgnoreOneMoreDelimiter &&
                this.needColumnName == ((TextTableData) obj).needColumnName &&
                ComparatorUtils.equals(this.delimiter, ((TextTableData) obj).delimiter) &&
                ComparatorUtils.equals(this.filePath, ((TextTableData) obj).filePath);
    }
}
