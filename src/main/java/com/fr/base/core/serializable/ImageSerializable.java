/*
 * Lets an Image travel inside serialized objects. The field is transient, and the writeObject and
 * readObject hooks put a byte array of the image, encoded as PNG, in its place in the stream.
 */
package com.fr.base.core.serializable;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.imageio.ImageIO;

import com.fr.base.BaseUtils;

/**
 * Carries an Image through Java serialization, as PNG bytes.
 */
public class ImageSerializable implements Serializable {
    private transient Image image;

    public ImageSerializable(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BaseUtils.writeImage(image, "png", out);
        oos.writeObject(out.toByteArray());
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        // The image comes back as the BufferedImage that ImageIO.read decodes, not as the Image
        // class that was written.
        image = ImageIO.read(new ByteArrayInputStream((byte[]) ois.readObject()));
    }
}
