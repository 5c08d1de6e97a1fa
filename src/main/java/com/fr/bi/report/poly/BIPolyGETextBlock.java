/*
 * Text block on the template side, built on BIPolyGETextAbstractBlock. createExecuter clones it
 * and passes the copy to BIPolyGETextBlockExecuter, with an empty map in place of a null one. The
 * XML, listener, size and reset methods are empty.
 */
package com.fr.bi.report.poly;

import com.fr.base.core.PropertyChangeListener;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.bi.report.core.cal.BIPolyGETextBlockExecuter;
import com.fr.report.TemplateReport;
import com.fr.report.core.A.N;
import com.fr.report.core.A.h;
import com.fr.report.poly.TemplateBlock;

import java.util.Collections;
import java.util.Map;

public class BIPolyGETextBlock extends BIPolyGETextAbstractBlock implements TemplateBlock {
    private static final long serialVersionUID = -9222627473203199444L;

    public void readXML(XMLableReader reader) {

    }

    public void writeXML(XMLPrintWriter writer) {

    }

    public void addPropertyListener(PropertyChangeListener listener) {

    }

    public h createExecuter(final TemplateReport report, Map paramsMap, N notifier) {
        BIPolyGETextBlock block = null;
        try {
            // The executer receives a clone, so this template block is left unchanged; a clone
            // failure is rethrown as an unchecked exception.
            block = (BIPolyGETextBlock) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
        if (paramsMap == null)
            paramsMap = Collections.EMPTY_MAP;
        return new BIPolyGETextBlockExecuter(report, block, paramsMap, notifier);
    }

    public void reCalculateBlockSize() {
    }

    public void reset() {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
