/*
 * Covers the chart store kept per session, and writing and reading chart templates in a local Env
 * rooted at a temporary folder. The store is keyed by session id and then chart id, and it holds
 * either painters or plain maps. Templates are saved under the reportlets folder, and reading a
 * path that does not exist fails with a wrapped exception.
 */
package com.fr.chart.web;

import com.fr.base.dav.LocalEnv;
import com.fr.chart.base.ChartFactory;
import com.fr.chart.chartdata.datatype.NormalChartData;
import com.fr.chart.plot.Bar2DPlot;
import com.fr.startchart.ChartCollection;
import com.fr.startchart.ChartPainter;
import com.fr.startchart.ChartTemplate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.HashMap;

import static org.junit.Assert.*;

public class ChartWebSourceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theStoreKeepsEachSessionsCharts() {
        // A painter for a one-cell column chart at 300 by 200, stored under its own id.
        ChartPainter painter = new ChartCollection(ChartFactory.createColumnChart()).createChartPainterWithChartData(
                new NormalChartData(new Object[]{"a"}, new Object[]{"s"}, new Object[][]{{"1"}}), null, 300, 200);
        ChartWebSource.putChartSource("s1", painter.getID(), painter);
        // A plain map stored in the same session next to the painter.
        ChartWebSource.putChartSource("s1", "c1", new HashMap());
        assertSame(painter, ChartWebSource.getChartPainter("s1", painter.getID()));
        assertTrue(ChartWebSource.containsChartSource("s1", "c1"));
        assertFalse(ChartWebSource.containsChartSource("s2", "c1"));
        assertNull(ChartWebSource.getChartSource("s2", "c1"));
        // getChartPainter returns null when the stored value is not a painter.
        assertNull(ChartWebSource.getChartPainter("s1", "c1"));   // a map, not a painter
        assertNull(ChartWebSource.getChartPainter("s2", "c1"));   // no such session
        ChartWebSource.removeChartSource("s1", "c1");
        assertFalse(ChartWebSource.containsChartSource("s1", "c1"));
        // clear drops every entry of session s1, including the painter.
        ChartWebSource.clear("s1");
        assertNull(ChartWebSource.getChartSource("s1", painter.getID()));
    }

    @Test
    public void aChartTemplateIsWrittenAndReadBack() throws Exception {
        LocalEnv env = new LocalEnv(folder.getRoot().getPath());
        ChartTemplate template = new ChartTemplate();
        template.setChartCollection(new ChartCollection(ChartFactory.createColumnChart()));
        assertTrue(ChartTemplateIO.writeChartTemplate(env, template, "charts/sales.crt"));
        // The path given is resolved under the reportlets folder of the Env root.
        assertTrue(new File(folder.getRoot(), "reportlets/charts/sales.crt").isFile());

        ChartTemplate read = ChartTemplateIO.readChartTemplate(env, "charts/sales.crt");
        assertEquals(1, read.getChartCollection().getChartCount());
        assertTrue(read.getChartCollection().getChart(0).getPlot() instanceof Bar2DPlot);
        // A null path gives null rather than an exception.
        assertNull(ChartTemplateIO.readChartTemplate(env, null));
        try {
            ChartTemplateIO.readChartTemplate(env, "charts/none.crt");
            fail();
        } catch (RuntimeException e) {
            // A missing file surfaces as a RuntimeException wrapping the FileNotFoundException.
            assertTrue(e.getCause() instanceof java.io.FileNotFoundException);
        }
    }
}
