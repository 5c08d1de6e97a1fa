/*
 * Checks text measurement for titles and labels at a resolution of 96. A title wraps to a given
 * width, and its preferred height grows with the line count but is capped by the height argument.
 * A rotated label swaps its width and height. A label's alpha comes from whichever condition
 * matches its series index.
 */
package com.fr.chart.chartglyph.titleglyph;

import com.fr.chart.attr.TextAttr;
import com.fr.chart.base.ChartCoreConstants;
import com.fr.chart.base.ChartUtils;
import com.fr.chart.base.GlyphUtils;
import com.fr.chart.condition.AttrAlpha;
import com.fr.chart.condition.ConditionCollection;
import com.fr.chart.plot.CustomAttr;
import com.fr.data.condition.CommonCondition;
import com.fr.data.condition.ListCondition;
import com.fr.data.condition.Result;
import org.junit.Test;

import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;

import static org.junit.Assert.*;

public class TextGlyphTest {

    @Test
    public void titlesWrapAndAreCapped() {
        TextAttr attr = new TextAttr();
        String text = "Sales of the northern region by quarter";
        // Height of a single line of text, used below to predict the title's height.
        double line = GlyphUtils.calculateTextDimensionWithNoRotation("A", attr, 96).getHeight();
        // Wraps the title to a width of 100 at resolution 96.
        String wrapped = ChartUtils.dealTitleStringAutoWrap(text, attr, 96, 100);
        String[] lines = wrapped.split("\n");
        assertTrue(lines.length > 2);
        for (int i = 0; i < lines.length; i++) {
            assertTrue(GlyphUtils.calculateTextDimensionWithNoRotation(lines[i], attr, 96).getWidth() <= 100);
        }
        // Joining the lines with spaces gives back the text, so the wrap breaks only at spaces.
        assertEquals(text, wrapped.replace('\n', ' '));          // broken at the spaces
        // A backslash followed by n in the input becomes a real line break.
        assertEquals("a\nb", ChartUtils.dealTitleStringAutoWrap("a\\nb", attr, 96, 100)); // typed line break

        TitleGlyph title = new TitleGlyph(text, attr);
        Dimension2D free = title.preferredDimensionWithNoRotation(96, 108, 1000);
        // The test expects the 108-wide area to wrap into the same lines as the 100-wide wrap
        // above, with 8 added to the height.
        assertEquals(lines.length * line + 8, free.getHeight(), 1e-6);
        assertTrue(free.getWidth() <= 108);
        assertEquals(20, title.preferredDimensionWithNoRotation(96, 108, 100).getHeight(), 1e-6); // 20% of 100
    }

    @Test
    public void labelsRotateAndTakeTheirConditionsAlpha() {
        TextAttr attr = new TextAttr();
        // A rotation of 90 degrees swaps the label's width and height.
        attr.setRotation(90);
        LabelGlyph label = new LabelGlyph("North", attr);
        Dimension2D plain = label.preferredDimensionWithNoRotation(96);
        Dimension2D turned = label.preferredDimensionWithRotation(96);
        assertEquals(plain.getWidth(), turned.getHeight(), 1e-6);
        assertEquals(plain.getHeight(), turned.getWidth(), 1e-6);
        label.setBounds(new Rectangle2D.Double(10, 20, plain.getWidth(), plain.getHeight()));
        Rectangle2D shape = label.getShape().getBounds2D();
        // The shape is compared as integer bounds so that rounding in the rotated outline does not
        // fail the check.
        assertEquals(new Rectangle2D.Double(10, 20, plain.getHeight(), plain.getWidth()).getBounds(), shape.getBounds());

        ConditionCollection cc = new ConditionCollection();
        // An attribute with alpha 0.3 that applies only when the series index condition is met
        // with the value 1.
        CustomAttr second = new CustomAttr(1);
        second.addDataSeriesCondition(new AttrAlpha(0.3f));
        ListCondition condition = new ListCondition();
        condition.addJoinCondition(ListCondition.AND, new CommonCondition(ChartCoreConstants.SERIES_INDEX, 0, new Integer(1)));
        second.setCondition(condition);
        cc.addConditionAttr(second);
        // Series index 1 meets the condition, so the label takes alpha 0.3.
        label.changeStyleFromCondition(cc, new Result().put(ChartCoreConstants.SERIES_INDEX, new Integer(1)));
        assertEquals(0.3f, label.getAlpha(), 1e-6);
        // Index 0 does not match, and the alpha goes back to 1 instead of keeping the earlier 0.3.
        label.changeStyleFromCondition(cc, new Result().put(ChartCoreConstants.SERIES_INDEX, new Integer(0)));
        assertEquals(1f, label.getAlpha(), 1e-6);
    }
}
