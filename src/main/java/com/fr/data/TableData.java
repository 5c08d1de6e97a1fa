package com.fr.data;

import com.fr.base.Parameter;
import com.fr.script.Calculator;

/**
 * A definition of table data, which gives its rows as a DataModel.
 */
public interface TableData extends Cloneable {

    /**
     * The parameters the data takes, as the calculator sees them.
     */
    public Parameter[] getParameters(Calculator calculator);

    public DataModel createDataModel(Calculator calculator);

    /**
     * Redeclared public so that a TableData can be cloned through the interface type.
     */
    public Object clone() throws CloneNotSupportedException;
}
