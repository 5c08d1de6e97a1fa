package com.fr.report.poly;

import com.fr.report.TemplateReport;
import com.fr.report.block.ResultBlock;

import java.util.Map;

/**
 * A template poly sheet: blocks placed freely on the sheet.
 */
public class PolyWorkSheet extends AbstractPolyReport implements TemplateReport {

    public void addTemplateBlock(TemplateBlock block) {
        addBlock(block);
    }

    public TemplateBlock getTemplateBlock(int index) {
        return (TemplateBlock) getBlock(index);
    }

    /**
     * @return the analysis sheet of the results of the blocks' executers, in block order
     */
    public AnalyPolySheet execute4Analysis(Map parameters) {
        AnalyPolySheet sheet = new AnalyPolySheet();
        sheet.setReportSettings(getReportSettings());
        for (int i = 0; i < getBlockCount(); i++) {
            ResultBlock result = getTemplateBlock(i).createExecuter(this, parameters, null).execute(3);
            sheet.addBlock(result);
        }
        return sheet;
    }
}
