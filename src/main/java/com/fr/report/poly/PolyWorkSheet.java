package com.fr.report.poly;

import com.fr.report.TemplateReport;

/**
 * A template poly sheet: template blocks placed freely on the sheet.
 */
public class PolyWorkSheet extends AbstractPolyReport implements TemplateReport {
    public void addTemplateBlock(TemplateBlock block) {
        addBlock(block);
    }

    /**
     * A block added through addBlock that is not a TemplateBlock fails this cast.
     */
    public TemplateBlock getTemplateBlock(int index) {
        return (TemplateBlock) getBlock(index);
    }
}
