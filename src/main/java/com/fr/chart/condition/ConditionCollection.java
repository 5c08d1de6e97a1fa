package com.fr.chart.condition;

import com.fr.data.condition.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The conditional attributes of a plot: a default attribute for all data, and the condition
 * attributes that apply to the data their conditions accept.
 */
public class ConditionCollection implements Cloneable, Serializable {

    private static final long serialVersionUID = 1L;

    private ConditionAttr defaultAttr = new ConditionAttr();
    private List conditionAttrs = new ArrayList();

    public ConditionAttr getDefaultAttr() {
        return defaultAttr;
    }

    public void setDefaultAttr(ConditionAttr defaultAttr) {
        this.defaultAttr = defaultAttr;
    }

    public void addConditionAttr(ConditionAttr attr) {
        conditionAttrs.add(attr);
    }

    public ConditionAttr getConditionAttr(int index) {
        return (ConditionAttr)conditionAttrs.get(index);
    }

    /**
     * The attribute of a class for one piece of data: that of the first condition attribute that
     * accepts the data and has one, else the default attribute's, else the class's own default.
     */
    public Object getDataSeriesCondition(Class cls, Result result) {
        // Condition attributes are tried in list order, so earlier entries take priority over
        // later ones.
        for (int i = 0; i < conditionAttrs.size(); i++) {
            ConditionAttr attr = (ConditionAttr)conditionAttrs.get(i);
            Object existed = attr.getExisted(cls);
            // Conditions are evaluated only for attributes that actually hold this class.
            if (existed != null && attr.accept(result)) {
                return existed;
            }
        }
        Object existed = defaultAttr.getExisted(cls);
        if (existed != null) {
            return existed;
        }
        try {
            // Falls back to the class's own default through its public no-argument constructor. A
            // class without one gives null.
            return cls.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public Object clone() throws CloneNotSupportedException {
        ConditionCollection c = (ConditionCollection)super.clone();
        // Each ConditionAttr is cloned, so its list is its own, while the attribute objects inside
        // stay shared.
        c.defaultAttr = (ConditionAttr)defaultAttr.clone();
        c.conditionAttrs = new ArrayList();
        for (int i = 0; i < conditionAttrs.size(); i++) {
            c.conditionAttrs.add(((ConditionAttr)conditionAttrs.get(i)).clone());
        }
        return c;
    }
}
