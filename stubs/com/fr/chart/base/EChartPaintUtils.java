package com.fr.chart.base;

import com.fr.chart.chartglyph.ChartGlyph;
import com.fr.chart.chartglyph.ChartGlyphLayout;
import com.fr.web.Repository;
import org.json.JSONArray;
import org.json.JSONException;

import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the browser-drawing helper: the attributes that a chart's drawing page is
 * rendered with (all strings): its size, its glyph laid out at that size as JSON, and the
 * widgets it depends on.
 */
public class EChartPaintUtils {

    public static Map chartGlyph2JSMap(ChartGlyph glyph, String[] widgetDependenced, int width, int height, Repository repo) {
        glyph.setBounds(new Rectangle2D.Double(0, 0, width, height));
        ChartGlyphLayout.doLayout(glyph, repo.getResolution());
        Map map = new HashMap();
        map.put("width", String.valueOf(width));
        map.put("height", String.valueOf(height));
        try {
            map.put("chartGlyph", glyph.toJSONObject().toString());
        } catch (JSONException e) {
            // Only a value that is not a finite number gets here.
            throw new IllegalArgumentException(e.getMessage());
        }
        JSONArray deps = new JSONArray();
        for (int i = 0; widgetDependenced != null && i < widgetDependenced.length; i++) {
            deps.put(widgetDependenced[i]);
        }
        map.put("widgetDependence", deps.toString());
        return map;
    }
}
