package com.fr.report.headerfooter;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;

/**
 * this class wraps a Image in Header Footer.
 *
 */
public class ImageHFPaintable extends AbstractHFPaintable {
    /**
     * HFElement which implements by ImageHFElement.
     */
    private ImageHFElement imageHFElement;

    /**
     * Constructor.
     *
     * @param imageHFElement a ImageHFElement
     */
    public ImageHFPaintable( ImageHFElement imageHFElement ) {

        // The paint location stays null here; setPaintLocation must be called before paint.
        this.imageHFElement = imageHFElement;
    }

    /**
     * Constructor.
     *
     * @param location        paint-location
     * @param imageHFElement a ImageHFElement
     */
    public ImageHFPaintable( Point2D location, ImageHFElement imageHFElement ) {
        super( location );
        this.imageHFElement = imageHFElement;
    }

    /**
     * get HFElement to paint.
     *
     * @return HFElement wait for paint.
     */
    public HFElement getHFElement() {
        return imageHFElement;
    }

    /**
     * paint.
     *
     * @param g          graphics to paint.
     * @param totalPages total pages.
     */
    public void paint( Graphics2D g, int totalPages ) {
        // Draws the image scaled to the element's stored width and height at the truncated integer
        // location. With a null observer, nothing triggers a repaint if the image is incomplete.
        g.drawImage( imageHFElement.getImage(),
                ( int )getPaintLocation().getX(),
                ( int )getPaintLocation().getY(),
                imageHFElement.getWidth(),
                imageHFElement.getHeight(),
                null );
    }
}
