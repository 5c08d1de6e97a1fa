package com.fr.report.headerfooter;

import com.fr.base.core.GraphHelper;
import com.fr.base.core.serializable.ImageSerializable;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.geom.Dimension2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * this class wraps Image in header fooer.
 *
 */
public class ImageHFElement extends AbstractHFElement {
    /**
     * image to paint.
     */
    private transient Image image = null;
    /**
     * width.
     */
    private int width = 0;
    /**
     * height.
     */
    private int height = 0;

    /**
     * Constructor.
     */
    public ImageHFElement() {
        // With a null image, width and height stay 0, so the size is 0 by 0.
        this( null );
    }

    /**
     * Constructor.
     * @param img Image
     */
    public ImageHFElement( Image img ) {
        setImage( img );
    }

    /**
     * Constructor.
     * @param img Image
     * @param w width
     * @param h height
     */
    public ImageHFElement( Image img, int w, int h ) {
        // Width and height are set after setImage, so the explicit size overrides the image's
        // natural size.
        setImage( img );
        setWidth( w );
        setHeight( h );
    }

    /**
     * get Image.
     *
     * @return image to paint.
     */
    public Image getImage() {
        return image;
    }

    /**
     * set Image.
     *
     * @param img image to paint.
     */
    public void setImage( Image img ) {
        this.image = img;
        if( this.image != null ) {
            // Blocks until the image is loaded. Otherwise AWT may report -1 for an image whose
            // size is not yet known.
            GraphHelper.waitForImage( this.image );
            setWidth( this.image.getWidth( null ) );
            setHeight( this.image.getHeight( null ) );
        }
    }

    /**
     * get width.
     *
     * @return return the width.
     */
    public int getWidth() {
        return width;
    }

    /**
     * set width.
     *
     * @param w width.
     */
    public void setWidth( int w ) {
        this.width = w;
    }

    /**
     * get height.
     *
     * @return return the height.
     */
    public int getHeight() {
        return height;
    }

    /**
     * set height.
     *
     * @param h height.
     */
    public void setHeight( int h ) {
        this.height = h;
    }

    /**
     * return the size of this element.
     *
     * @return size Dimension2D
     */
    public Dimension2D getSize() {
        // Size is whole pixels from the stored width and height, not read from the image.
        return new Dimension( getWidth(), getHeight() );
    }

    /**
     * read object by input stream.
     *
     * @param ois object input stream
     * @throws java.lang.ClassNotFoundException ClassNotFoundException
     * @throws java.io.IOException              IOException
     */
    private void readObject( ObjectInputStream ois ) throws ClassNotFoundException, IOException {
        ois.defaultReadObject();

        // The transient image is restored from its wrapper. Width and height come back from the
        // default fields, so an explicit size survives the round trip.
        ImageSerializable serializable = (ImageSerializable)ois.readObject();
        if( serializable != null ) {
            this.image = serializable.getImage();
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

        // Image is not Serializable, so it is written through ImageSerializable after the default
        // fields.
        if( getImage() != null ) {
            oos.writeObject( new ImageSerializable( getImage() ) );
        } else {
            // readObject always expects an object here
            oos.writeObject( null );
        }
    }
}
