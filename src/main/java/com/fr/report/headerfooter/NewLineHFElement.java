package com.fr.report.headerfooter;

import java.awt.Dimension;
import java.awt.geom.Dimension2D;

/**
 * Text new line Element of Header and Footer.
 *
 */
public class NewLineHFElement extends AbstractHFElement {
    public Dimension2D getSize() {
        // A line break takes no width and a fixed 10 units of height.
        return new Dimension( 0, 10 );
    }
}
