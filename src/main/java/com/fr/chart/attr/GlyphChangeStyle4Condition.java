package com.fr.chart.attr;

import com.fr.chart.condition.ConditionCollection;
import com.fr.data.condition.Result;

/**
 * A glyph whose style follows the condition attributes that match its data.
 */
public interface GlyphChangeStyle4Condition {

    /**
     * Takes the style of the condition attributes that match.
     * @param cc     the conditions of the plot
     * @param result the data the conditions are tested against
     */
    public void changeStyleFromCondition(ConditionCollection cc, Result result);
}
