/*
 * Holds the settings for reading a table from XML (data source, charset, element path, typed
 * columns and one optional parameter), and stores them in and restores them from the report's XML.
 * createDataModel evaluates the parameters with the calculator and hands copies of the columns,
 * path and data source to a new XMLDataModel, which does the actual reading. readXML is called for
 * each child node and dispatches on its tag, while writeXML emits those same tags, so the two must
 * stay in step. clone deep-copies the same three fields that createDataModel copies.
 */
package com.fr.data.impl;

import com.fr.base.FRContext;
import com.fr.base.Parameter;
import com.fr.base.StringUtils;
import com.fr.base.XMLable;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.data.DataModel;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.core.datasource.DataSource;
import com.fr.data.core.define.XMLColumnNameDateType;
import com.fr.data.core.define.XMLColumnNameType;
import com.fr.script.Calculator;

// 这个类是使用自定义的方式从XML中读取表数据

public class XMLTableData extends FileTableData implements XMLable, DirectoryConnectionContainer {

    private static final long serialVersionUID = 1L;
    /**
     * Where the XML bytes come from; createDataModel clones it, so it must be non-null before a
     * model is built.
     */
    private DataSource dataSource = null;
    private String filePath;
    /**
     * Only stored and written to XML; no reading logic here uses it.
     */
    private String xmlKeyPoint;
    private Parameter[] params;

    public Parameter[] getParams() {
        return params;
    }

    public void setParams(Parameter[] params) {
        this.params = params;
    }

    public String getXmlKeyPoint() {
        return xmlKeyPoint;
    }

    public void setXmlKeyPoint(String xmlKeyPoint) {
        this.xmlKeyPoint = xmlKeyPoint;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Column names come from the configured columns, not from the file.
     */
    public boolean needColumnName() {
        return false;
    }

    /**
     * An unset parameter array becomes an empty one, so callers get no null.
     */
    public Parameter[] getParameters(Calculator calculator) {
        return this.params == null ? new Parameter[0] : this.params;
    }

    private String[] xPath = null;
    /**
     * UTF-8 by default; writeXML adds the extra CharSet tag only for other values.
     */
    private String charSet = "UTF-8";
    /**
     * Starts empty, not null, so the column loops work before anything is set.
     */
    private XMLColumnNameType[] columns = new XMLColumnNameType[0];

    /**
     * Type codes stored in each column; XMLDataModel converts cell text by them, and a DATE column
     * must be an XMLColumnNameDateType, which readXML creates when isdate is true.
     */
    public static final int COLUMN_TYPE_STRING = 0;
    public static final int COLUMN_TYPE_NUMBER = 1;
    public static final int COLUMN_TYPE_DATE = 2;
    public static final int COLUMN_TYPE_BOOLEAN = 3;

    /**
     * @return String[]
     */
    public String[] getXPath() {
        return xPath;
    }

    /**
     * @param xPath String[]
     */
    public void setXPath(String[] xPath) {
        this.xPath = xPath;
    }

    /**
     * @return String
     */
    public String getCharSet() {
        return charSet;
    }

    /**
     * @param charSet String
     */
    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }

    /**
     * @return XMLColumnNameType[]
     */
    public XMLColumnNameType[] getColumns() {
        return columns;
    }

    /**
     * @param columns XMLColumnNameType[]
     */
    public void setColumns(XMLColumnNameType[] columns) {
        this.columns = columns;
    }

    /**
     * @return DataSource
     */
    public DataSource getDataSource() {
        return dataSource;
    }

    /**
     * Sets the dataSource.
     *
     * @param dataSource The dataSource to set
     */
    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * @param calculator Calculator
     * @return DataModel
     */
    public DataModel createDataModel(Calculator calculator) {
        // Parameters are evaluated first; an empty result keeps the existing array, otherwise the
        // evaluated values replace this.params for later calls too.
        Parameter[] ps = Calculator.processParameters(calculator, this.params);
        // datamodel需要参数计算后再改变参数
        this.params = ps.length == 0 ? this.params : ps;
        try {
            // 必须要克隆
            XMLColumnNameType[] columns = new XMLColumnNameType[0];
            if (this.columns != null) {
                columns = new XMLColumnNameType[this.columns.length];
                for (int i = 0; i < columns.length; i++) {
                    XMLColumnNameType col = this.columns[i];
                    columns[i] = col == null ? null : (XMLColumnNameType) col.clone();
                }
            }

            // A null params here falls back to the evaluated ps.
            return new XMLDataModel((DataSource) this.dataSource.clone(), params != null ? params : ps,
                    this.xPath == null ? null : this.xPath.clone(), charSet, columns);
        } catch (CloneNotSupportedException e) {
            // A copy that fails is logged and yields an empty model instead of an exception.
            FRContext.getLogger().error(e.getMessage(), e);
        }
        return DataModel.EMPTY_DATAMODEL;
    }

    /**
     * 读取
     *
     * @param reader reader
     */
    public void readXML(XMLableReader reader) {
        if (reader.isChildNode()) {
            String nodeName = reader.getTagName();

            // writeXML emits this tag twice, once with the settings and once with the parameter,
            // so each settings attribute is applied only when present and the parameter occurrence
            // leaves them unchanged.
            if ("XMLTableDataAttr".equals(nodeName)) {
                String helpStr = null;
                //filePath
                if ((helpStr = reader.getAttrAsString("filePath", null)) != null) {
                    this.filePath = helpStr;
                }

                //xmlKeyPoint
                if ((helpStr = reader.getAttrAsString("xmlKeyPoint", null)) != null) {
                    this.xmlKeyPoint = helpStr;
                }
                //charSet
                if ((helpStr = reader.getAttrAsString("charSet", null)) != null) {
                    this.charSet = helpStr;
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

                // Only one parameter is kept, and only when its value text is non-empty; otherwise
                // params keeps what it had.
                if (StringUtils.isNotEmpty(p[0].getValue().toString())) {
                    this.setParams(p);
                }
            } else if ("XPath".equals(nodeName)) {
                String s = null;
                if ((s = reader.getAttrAsString("length", null)) != null) {
                    // The length attribute sizes the array; each XPathElem then fills the slot
                    // named by its idx with trimmed text, so skipped indexes stay null, and an idx
                    // outside 0..length-1 throws.
                    int length = Integer.parseInt(s.trim());
                    this.xPath = new String[length];

                    reader.readXMLObject(new XMLReadable() {
                        String tmpV;

                        public void readXML(XMLableReader reader) {
                            if (reader.isChildNode() && "XPathElem".equals(reader.getTagName())) {
                                if ((tmpV = reader.getAttrAsString("idx", null)) != null) {
                                    int i = Integer.parseInt(tmpV.trim());
                                    if ((tmpV = reader.getElementValue()) != null) {
                                        xPath[i] = tmpV.trim();
                                    }
                                }
                            }
                        }
                    });
                }
            } else if ("Columns".equals(nodeName)) {
                String s = null;
                if ((s = reader.getAttrAsString("length", null)) != null) {
                    int length = Integer.parseInt(s.trim());
                    this.columns = new XMLColumnNameType[length];

                    reader.readXMLObject(new XMLReadable() {
                        String tmpV;

                        public void readXML(XMLableReader reader) {
                            if (reader.isChildNode() && "ColumnElem".equals(reader.getTagName())) {
                                if ((tmpV = reader.getAttrAsString("idx", null)) != null) {
                                    int i = Integer.parseInt(tmpV.trim());
                                    boolean isDate = false;
                                    // isdate picks XMLColumnNameDateType, which carries the date
                                    // format; the column then reads its own body from the nested
                                    // element.
                                    if ((tmpV = reader.getAttrAsString("isdate", null)) != null) {
                                        isDate = new Boolean(tmpV.trim()).booleanValue();
                                    }
                                    XMLColumnNameType column = isDate ? new XMLColumnNameDateType() : new XMLColumnNameType();
                                    reader.readXMLObject(column);
                                    columns[i] = column;
                                }
                            }
                        }
                    });
                }
            } else if ("DataSource".equals(nodeName)) {
                // The data source element is parsed as a whole by DataXMLUtils, matching
                // writeXML's call to writeXMLDataSource.
                this.dataSource = DataXMLUtils.readXMLDataSource(reader);
            }
        }
    }

    /**
     * 写入
     *
     * @param writer writer
     */
    public void writeXML(XMLPrintWriter writer) {
        int i;
        writer.startTAG("XMLTableDataAttr").attr("filePath", this.getFilePath()).attr("xmlKeyPoint", this.getXmlKeyPoint()).attr("charSet", this.getCharSet()).end();

        // Only the first parameter is written, matching readXML, which restores a single one.
        if(this.params != null) {
            writer.startTAG("XMLTableDataAttr").attr("value", this.params[0].getValue()
                    .toString()).attr("name", this.params[0].getName().toString()).end();

        }
        // The charset is already an attribute above; this text node is added only for non-default
        // values.
        if (!"UTF-8".equals(charSet)) {
            writer.startTAG("CharSet").textNode(charSet).end();
        }

        if (this.xPath != null) {
            // The full length is written even when entries are null; null entries get no XPathElem
            // but keep their index, so reading rebuilds the array with the same size and
            // positions.
            writer.startTAG("XPath").attr("length", xPath.length);
            for (i = 0; i < this.xPath.length; i++) {
                if (this.xPath[i] != null) {
                    writer.startTAG("XPathElem").attr("idx", i).textNode(this.xPath[i]).end();
                }
            }
            writer.end();
        }

        if (this.columns != null) {
            writer.startTAG("Columns").attr("length", columns.length);
            for (i = 0; i < this.columns.length; i++) {
                if (this.columns[i] != null) {
                    // isdate is derived from the type code so that readXML can create the date
                    // subclass before the column reads itself.
                    writer.startTAG("ColumnElem").attr("idx", i)
                            .attr("isdate", this.columns[i].getType() == COLUMN_TYPE_DATE);
                    this.columns[i].writeXML(writer);
                    writer.end();
                }
            }
            writer.end();
        }
        if (dataSource != null) {
            DataXMLUtils.writeXMLDataSource(writer, dataSource);
        }
    }

    /**
     * 判断两个数据是否相等
     *
     * @param obj 要判断的对象
     * @return 是否相同对象
     */
    public boolean equals(Object obj) {

        if (!(obj instanceof XMLTableData)) {
            return false;
        }
        XMLTableData another = (XMLTableData) obj;

        // Besides super.equals, this compares data source, charset, columns and path; filePath,
        // xmlKeyPoint and params are not compared here.
        return (obj instanceof XMLTableData) &&
                super.equals(obj) &&
                ComparatorUtils.equals(this.dataSource, another.dataSource) &&
                ComparatorUtils.equals(this.charSet, another.charSet) &&
                ComparatorUtils.equals(this.columns, another.columns) &&
                ComparatorUtils.equals(this.xPath, another.xPath);
    }


    public Object clone() throws CloneNotSupportedException {
        // super.clone shares references, so columns, data source and path are replaced with
        // copies; column entries are cloned one by one, and null entries are kept.
        XMLTableData xmlTableData = (XMLTableData) super.clone();
        if (this.columns != null) {
            XMLColumnNameType[] newcolumns = new XMLColumnNameType[this.columns.length];
            for (int i = 0; i < this.columns.length; i++) {
                newcolumns[i] = columns[i] == null ? null : (XMLColumnNameType) columns[i].clone();
            }
            xmlTableData.setColumns(newcolumns);
        }
        if (this.dataSource != null) {
            xmlTableData.setDataSource((DataSource) this.dataSource.clone());
        }
        if (this.xPath != null) {

            xmlTableData.setXPath(this.xPath.clone());
        }
        return xmlTableData;
    }

}
