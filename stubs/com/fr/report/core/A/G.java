package com.fr.report.core.A;

import com.fr.data.TableDataException;
import com.fr.report.TemplateReport;
import com.fr.report.block.ResultBlock;
import com.fr.report.poly.AnalyChartBlock;
import com.fr.report.poly.PageChartBlock;
import com.fr.report.poly.PolyChartBlock;
import com.fr.report.poly.ResultChartBlock;
import com.fr.script.Calculator;
import com.fr.startchart.ChartPainter;

import java.util.Map;

/**
 * STAND-IN for the chart block executer of the report engine: the
 * result of a chart block is a chart block of its name, bounds and attributes whose painter
 * draws the block's charts from the data of its chart collection's definition, at the bounds'
 * size.
 */
public class G extends h {
    private static final int RESOLUTION = 96;

    protected PolyChartBlock tplBlock;

    public G(TemplateReport report, PolyChartBlock tplBlock, Map params, N notifier) {
        super(params);
        this.tplBlock = tplBlock;
    }

    /**
     * @param reportType 3 gives an analysis block, any other a page block
     */
    protected ResultBlock execute4Poly(int reportType, long startTime) {
        int width = tplBlock.getBounds().width.toPixI(RESOLUTION);
        int height = tplBlock.getBounds().height.toPixI(RESOLUTION);
        ChartPainter painter;
        try {
            painter = tplBlock.getChartCollection().createChartPainter(Calculator.createCalculator(), width, height);
        } catch (TableDataException e) {
            throw new RuntimeException(e);
        }
        ResultChartBlock block = reportType == 3 ? (ResultChartBlock) new AnalyChartBlock(painter) : new PageChartBlock(painter);
        block.setBlockName(tplBlock.getBlockName());
        block.setBounds(tplBlock.getBounds());
        block.setBlockAttr(tplBlock.getBlockAttr());
        return block;
    }

    /**
     * What the executer holds is let go of; it holds nothing beyond its template block.
     */
    protected void release(long widthOfReport) {
    }
}
