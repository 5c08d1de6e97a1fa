/*
 * Checks the chart prototypes that ChartFactory hands out: the number of chart kinds, how many
 * prototypes each kind holds, and the default settings of a few of them. A kind's index is both
 * the content of its name bean and the argument to getChartTypes, so the test walks the names
 * first and then picks prototypes by kind and position. It ends by cloning a prototype and
 * changing the clone, which must leave the factory's prototype as it was.
 */
package com.fr.chart.base;

import com.fr.base.Inter;
import com.fr.chart.Chart;
import com.fr.chart.condition.AttrBorder;
import com.fr.chart.condition.AttrLineStyle;
import com.fr.chart.condition.AttrMarkerType;
import com.fr.chart.condition.ConditionAttr;
import com.fr.chart.marker.Marker;
import com.fr.chart.plot.Bar3DPlot;
import com.fr.chart.plot.CustomPlot;
import com.fr.chart.plot.Pie3DPlot;
import com.fr.chart.plot.PiePlot;
import com.fr.chart.plot.Plot;
import com.fr.data.condition.Result;
import org.junit.Test;

import java.awt.Color;

import static org.junit.Assert.*;

public class ChartFactoryTest {

    @Test
    public void kindsAndTheirPrototypes() throws Exception {
        ChartInternationnalNameContentBean[] names = ChartFactory.getAllChartNames();
        assertEquals(14, names.length);
        // Expected prototype count for kind i, in kind order; the counts add up to 46 prototypes
        // over the 14 kinds.
        int[] sizes = {7, 6, 7, 4, 6, 3, 1, 4, 1, 2, 1, 2, 1, 1};
        for (int i = 0; i < names.length; i++) {
            // The name at position i carries i as its content, so the order of the names is the
            // order of the kind indices.
            assertEquals(i, names[i].getContent());
            assertEquals(sizes[i], ChartFactory.getChartTypes(names[i].getContent()).length);
        }
        assertEquals("ChartF-Pie", ChartFactory.allChartBaseNames[3].getName());
        // Index 14 is one past the last kind and gives null rather than an exception.
        assertNull(ChartFactory.getChartTypes(14));

        // pies: sub-types 1..3 and the 3D pie, each with a white border
        Chart[] pies = ChartFactory.getChartTypes(3);
        // The first three pie prototypes are plain PiePlots with sub-types 1, 2 and 3, and the
        // fourth is the 3D pie.
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, ((PiePlot)pies[i].getPlot()).getSubType());
        }
        assertTrue(pies[3].getPlot() instanceof Pie3DPlot);
        // The border is read from the default condition attribute of the first pie's plot.
        AttrBorder border = (AttrBorder)pies[0].getPlot().getConditionCollection().getDefaultAttr().getExisted(AttrBorder.class);
        assertEquals(Color.WHITE, border.getBorderColor());

        // percent stack column: percentage y axis; 3D horizontal draw: overlap -0.5
        Plot percent = ChartFactory.getChartTypes(0)[2].getPlot();
        assertTrue(percent.isStacked() && percent.getyAxis().isPercentage());
        // The percentage axis format turns 0.25 into "25%".
        assertEquals("25%", percent.getyAxis().getFormat().format(new Double(0.25)));
        assertTrue(ChartFactory.getChartTypes(2)[4].getPlot().isHorizontal());
        assertTrue(((Bar3DPlot)ChartFactory.getChartTypes(0)[4].getPlot()).isHorizontalDrawBar());

        // line without marker: null marker, line style 5; with marker: round filled
        ConditionAttr plain = ChartFactory.getChartTypes(1)[0].getPlot().getConditionCollection().getDefaultAttr();
        // The marker and line style come from the plot's default condition attribute, not from
        // per-series conditions.
        assertEquals(Marker.NullMarker, ((AttrMarkerType)plain.getExisted(AttrMarkerType.class)).getMarkerType());
        assertEquals(5, ((AttrLineStyle)plain.getExisted(AttrLineStyle.class)).getLineStyle());
        ConditionAttr marked = ChartFactory.getChartTypes(1)[3].getPlot().getConditionCollection().getDefaultAttr();
        assertEquals(Marker.RoundFilledMarker, ((AttrMarkerType)marked.getExisted(AttrMarkerType.class)).getMarkerType());

        // combined chart with table: data sheet shown, legend on top, series 1 and 2 mapped
        CustomPlot comb = (CustomPlot)ChartFactory.getChartTypes(11)[1].getPlot();
        assertTrue(comb.getDataSheet().isVisible());
        assertFalse(comb.getxAxis().isShowAxisLabel());
        assertEquals(1, comb.getLegend().getPosition());
        // The condition attribute at index 1 is named by the localized text with the number 2
        // appended.
        assertEquals(Inter.getLocText("Condition_Attributes") + 2, comb.getConditionCollection().getConditionAttr(1).getName());
        // A Result keyed by series index 2 selects which axis-position condition applies to that
        // series.
        Result series2 = new Result().put(ChartCoreConstants.SERIES_INDEX, new Integer(2));
        assertEquals("RIGHT", ((com.fr.chart.condition.AttrAxisPosition)comb.getConditionCollection()
                .getDataSeriesCondition(com.fr.chart.condition.AttrAxisPosition.class, series2)).getAxisPosition());

        // a clone is a copy: changing it leaves the prototype alone
        Chart copy = (Chart)ChartFactory.getChartTypes(0)[0].clone();
        // Only the clone's tooltip format is set; the prototype's format must stay null below, so
        // the clone does not share the tooltip style.
        copy.getPlot().getHotTooltipStyle().setFormat(new java.text.DecimalFormat("#,##0.00"));
        assertNull(ChartFactory.getChartTypes(0)[0].getPlot().getHotTooltipStyle().getFormat());
    }
}
