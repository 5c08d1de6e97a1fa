package com.fr.report.headerfooter;

import com.fr.base.core.serializable.Point2DSerializable;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * this class implements HFPaintable interface.
 *
 */
public abstract class AbstractHFPaintable implements HFPaintable {
    /**
     * paint-location.
     */
    private transient Point2D paintLocation;


    /**
     * Leaves the paint location null. ImageHFPaintable.paint dereferences it, so it must be set
     * before painting.
     */
    public AbstractHFPaintable() {
    }

    /**
     * Constructor.
     *
     * @param location paint-location
     */
    public AbstractHFPaintable( Point2D location ) {
        setPaintLocation( location );
    }

    /**
     * return paint-location.
     *
     * @return Paint-location the Point2D of position to paint.
     */
    public Point2D getPaintLocation() {
        return paintLocation;
    }

    /**
     * set paint-location.
     *
     * @param location paint location.
     */
    public void setPaintLocation( Point2D location ) {
        this.paintLocation = location;
    }

    /**
     * read object by input stream.
     *
     * @param ois object input stream
     * @throws ClassNotFoundException ClassNotFoundException
     * @throws IOException            IOException
     */
    private void readObject( ObjectInputStream ois ) throws ClassNotFoundException, IOException {
        ois.defaultReadObject();

        // Point2D is not Serializable, so the transient location travels in a wrapper. Exactly one
        // object follows the default fields, and null means no location.
        Point2DSerializable serializable = (Point2DSerializable)ois.readObject();
        if( serializable != null ) {
            this.paintLocation = serializable.getPoint2D();
        }
    }

    /**
     * write object by output stream.
     *
     * @param oos object output stream
     * @throws IOException IOException
     */
    private void writeObject( ObjectOutputStream oos ) throws IOException {
        oos.defaultWriteObject();

        // A null is still written, so the stream always holds one object after the default fields.
        if( getPaintLocation() != null ) {
            oos.writeObject( new Point2DSerializable( getPaintLocation() ) );
        } else {
            // readObject always expects an object here
            oos.writeObject( null );
        }
    }
}
