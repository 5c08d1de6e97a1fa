package com.fr.chart.base;

import com.fr.chart.condition.AttrLineStyle;
import com.fr.chart.condition.AttrMarkerType;
import com.fr.chart.condition.ConditionCollection;
import com.fr.chart.marker.Marker;

/**
 * Settings of the condition attributes that older chart files spell differently.
 */
public class ChartXMLCompatibleUtils {

    /**
     * Turns the series' lines (isLine) or markers off in the default attribute.
     * @param cc     the plot's conditions
     * @param isLine true for the line, false for the marker
     */
    public static void changeAttrNone(ConditionCollection cc, boolean isLine) {
        // Only the default attribute changes; the other conditions are left as they are.
        if (isLine) {
            cc.getDefaultAttr().addDataSeriesCondition(new AttrLineStyle(0));
        } else {
            cc.getDefaultAttr().addDataSeriesCondition(new AttrMarkerType(Marker.NullMarker));
        }
    }
}
