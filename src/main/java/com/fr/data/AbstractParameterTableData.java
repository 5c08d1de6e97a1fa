/*
 * Keeps the parameters of parameterised table data: read from a Parameters child node, written
 * back only when there are any, and deep-copied on clone.
 */
package com.fr.data;

import com.fr.base.Parameter;
import com.fr.base.XMLable;
import com.fr.base.xml.BaseXMLUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.script.Calculator;

/**
 * Table data that takes parameters; they are kept in a Parameters element.
 */
public abstract class AbstractParameterTableData implements TableData, XMLable {
    protected Parameter[] parameters = new Parameter[0];

    /**
     * Ignores the calculator and returns the stored array itself, so callers share it.
     */
    public Parameter[] getParameters(Calculator calculator) {
        return parameters;
    }

    public void readXML(XMLableReader reader) {
        // Only a child node named Parameters is read; every other tag leaves the parameters
        // untouched.
        if (reader.isChildNode() && "Parameters".equals(reader.getTagName())) {
            parameters = BaseXMLUtils.readParameters(reader);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        // With no parameters nothing is written, so reading the XML back keeps the empty default.
        if (parameters.length > 0) {
            BaseXMLUtils.writeParameters(writer, parameters);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        AbstractParameterTableData cloned = (AbstractParameterTableData) super.clone();
        // Each Parameter is cloned, so changing the copy's parameters leaves the original's alone.
        cloned.parameters = new Parameter[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            cloned.parameters[i] = (Parameter) parameters[i].clone();
        }
        return cloned;
    }
}
