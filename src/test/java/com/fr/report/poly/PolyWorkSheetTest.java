/*
 * Runs a poly sheet template holding one chart block through analysis execution of its workbook,
 * then checks the HTML of the result. Data flows from an embedded table into a one-value chart
 * definition, then into a chart collection, a placed and titled chart block, a poly sheet and a
 * workbook. execute4Analysis turns the workbook into a result whose first report is cast to an
 * analysis sheet. That sheet is written to a div with a tree HTML writer and a BI cell writer
 * sharing one repository.
 */
package com.fr.report.poly;

import com.fr.base.core.html.Tag;
import com.fr.base.unit.UnitRectangle;
import com.fr.bi.report.cell.BICellWriter;
import com.fr.chart.base.ChartFactory;
import com.fr.chart.chartdata.datatype.tabledata.OneValueCDDefinition;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.util.function.SumFunction;
import com.fr.report.book.WorkBook;
import com.fr.chart.Chart;
import com.fr.startchart.ChartCollection;
import com.fr.web.RepositoryDeal;
import com.fr.web.core.TreeHTMLWriter;

import java.awt.Rectangle;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class PolyWorkSheetTest {

    /**
     * A workbook of a poly sheet with a chart block, executed for analysis, gives an analysis
     * sheet whose HTML holds the block under its title, with its chart drawn from the data.
     */
    @Test
    public void chartBlockExecutedForAnalysisIsDrawn() throws Exception {
        // Two rows with REGION as category and AMOUNT as value; summed per region they give 10 for
        // North and 30 for South.
        EmbeddedTableData data = new EmbeddedTableData();
        data.addColumn("REGION", String.class);
        data.addColumn("AMOUNT", Double.class);
        data.addRow(Arrays.asList(new Object[]{"North", new Double(10)}));
        data.addRow(Arrays.asList(new Object[]{"South", new Double(30)}));
        OneValueCDDefinition definition = new OneValueCDDefinition();
        definition.setTableData(data);
        definition.setCategoryName("REGION");
        definition.setValueColumnName("AMOUNT");
        definition.setDataFunction(new SumFunction());
        // The chart is a clone of the first type the factory lists, so the collection gets its own
        // instance.
        ChartCollection charts = new ChartCollection((Chart) ChartFactory.getChartTypes(0)[0].clone());
        charts.setFilterDefinition(definition);

        PolyChartBlock block = new PolyChartBlock();
        block.setBlockName("c1");
        block.setChartCollection(charts);
        block.setBounds(new UnitRectangle(new Rectangle(0, 0, 300, 200), 96));
        // The title text is what the assertion later looks for; its height is 30.
        block.getBlockAttr().setBlockTitle("Amount by region");
        block.getBlockAttr().setBlockTitleHeight(30);
        PolyWorkSheet sheet = new PolyWorkSheet();
        sheet.addTemplateBlock(block);
        WorkBook book = new WorkBook();
        book.addReport(sheet);

        // The parameter map is empty; report 0 is the executed poly sheet.
        AnalyPolySheet result = (AnalyPolySheet) book.execute4Analysis(new HashMap()).getReport(0);
        // The repository has no request or session info and a resolution of 96.
        RepositoryDeal repo = new RepositoryDeal(null, null, 96);
        Tag html = new Tag("div");
        result.writeHtml(html, TreeHTMLWriter.getInstance(), new BICellWriter(repo, 0), 0, repo);
        String text = html.toHtml();
        // The chart counts as drawn when an inline base64 PNG image appears in the HTML.
        assertTrue(text.contains("blockName=\"c1\"") && text.contains("Amount by region")
                && text.contains("<img src=\"data:image/png;base64,"));
    }
}
