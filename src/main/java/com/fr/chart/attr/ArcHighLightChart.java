package com.fr.chart.attr;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.io.Serializable;

/**
 * The highlight ring drawn round a pie when its plot is highlighted.
 */
public class ArcHighLightChart implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final Color HIGHLIGHT_COLOR = new Color(255, 200, 0);

    private Arc2D.Double arc;

    public ArcHighLightChart(Arc2D.Double arc) {
        this.arc = arc;
    }

    public Arc2D.Double getArc() {
        return arc;
    }

    /**
     * Draws the ring, in the coordinates of the plot.
     */
    public void draw(Graphics2D g2d) {
        // The stroke and colour are put back after drawing, so later drawing on the same graphics
        // keeps its own.
        Stroke oldStroke = g2d.getStroke();
        Color oldColor = g2d.getColor();
        // The ring is drawn as a 3 unit wide outline of the arc, not filled.
        g2d.setStroke(new BasicStroke(3));
        g2d.setColor(HIGHLIGHT_COLOR);
        g2d.draw(arc);
        g2d.setStroke(oldStroke);
        g2d.setColor(oldColor);
    }
}
