/*
 * Selector block on the template side. Its only working method is createExecuter, which clones the
 * block, replaces a null parameter map with an empty one and passes both to
 * BIPolyGESelectorBlockExecuter. The size, reset, XML and listener methods are empty, so this
 * class reads nothing from XML and writes nothing to it.
 */
package com.fr.bi.report.poly;

import com.fr.base.core.PropertyChangeListener;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.bi.report.core.cal.BIPolyGESelectorBlockExecuter;
import com.fr.report.TemplateReport;
import com.fr.report.core.A.N;
import com.fr.report.core.A.h;
import com.fr.report.poly.TemplateBlock;

import java.util.Collections;
import java.util.Map;

public class BIPolyGESelectorBlock extends BIPolyGESelectorAbstractBlock implements TemplateBlock {
    private static final long serialVersionUID = -1958822491667722553L;

    @Override
    public h createExecuter(final TemplateReport report, Map paramsMap, N notifier) {
        BIPolyGESelectorBlock block = null;
        try {
            // Cloning keeps the executer's work off this template block; a clone failure is
            // rethrown as an unchecked exception.
            block = (BIPolyGESelectorBlock) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        if (paramsMap == null)
            paramsMap = Collections.EMPTY_MAP;
        return new BIPolyGESelectorBlockExecuter(report, block, paramsMap, notifier);
    }

    @Override
    public void reCalculateBlockSize() {
    }

    public void reset() {
    }

    public void readXML(XMLableReader reader) {
    }

    public void writeXML(XMLPrintWriter writer) {

    }

    @Override
    public void addPropertyListener(PropertyChangeListener listener) {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
