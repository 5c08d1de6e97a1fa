package com.fr.chart.condition;

import com.fr.data.condition.ListCondition;
import com.fr.data.condition.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named group of data series attributes (alpha, border, marker, line style...), applied to the
 * data that its condition accepts. The default attribute of a collection has no condition and
 * applies to all data.
 */
public class ConditionAttr implements Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private ListCondition condition;
    /**
     * Holds attributes of any class. Order matters, because getExisted returns the first match.
     */
    private List dataSeriesConditions = new ArrayList();

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCondition(ListCondition condition) {
        this.condition = condition;
    }

    public ListCondition getCondition() {
        return condition;
    }

    /**
     * Appends an attribute, whether or not one of its class is there.
     */
    public void addDataSeriesCondition(Object attr) {
        // A second attribute of the same class is never found by getExisted, which stops at the
        // first.
        dataSeriesConditions.add(attr);
    }

    /**
     * @return the first attribute of that class, or null
     */
    public Object getExisted(Class cls) {
        for (int i = 0; i < dataSeriesConditions.size(); i++) {
            if (cls.isInstance(dataSeriesConditions.get(i))) {
                return dataSeriesConditions.get(i);
            }
        }
        return null;
    }

    /**
     * @return whether these attributes apply to the data: always without a condition
     */
    public boolean accept(Result result) {
        // A null condition matches every result; this is what lets the default attribute apply to
        // all data.
        return condition == null || condition.eval(result);
    }

    public Object clone() throws CloneNotSupportedException {
        ConditionAttr c = (ConditionAttr)super.clone();
        // A new list holding the same attribute objects. The clone can add attributes
        // independently, but editing a shared attribute changes both.
        c.dataSeriesConditions = new ArrayList(dataSeriesConditions);
        return c;
    }
}
