package com.fr.base;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.fr.base.core.GraphHelper;

/**
 * Reading and writing of resources and images.
 */
public class BaseUtils {
    /**
     * Guarded by locking on itself; images that failed to load are not kept, so they are tried
     * again on each call.
     */
    private static Map imageCache = new HashMap();

    /**
     * @param path a file on disk, or else a resource on the classpath
     * @return the stream of the resource, or null when there is none
     */
    public static InputStream readResource(String path) {
        File file = new File(path);
        // A file on disk wins over a classpath resource of the same path. The caller closes the
        // returned stream.
        if (file.isFile()) {
            try {
                return new FileInputStream(file);
            } catch (IOException e) {
                FRContext.getLogger().error(e.getMessage(), e);
                return null;
            }
        }
        // A leading "/" makes the path absolute; without it Class.getResourceAsStream would look
        // under com/fr/base.
        return BaseUtils.class.getResourceAsStream(path.startsWith("/") ? path : "/" + path);
    }

    /**
     * @return the image at path (see readResource), or null when it is missing or not an image
     */
    public static BufferedImage readImage(String path) {
        InputStream in = readResource(path);
        if (in == null) {
            return null;
        }
        try {
            return ImageIO.read(in);
        } catch (IOException e) {
            FRContext.getLogger().error(e.getMessage(), e);
            return null;
        } finally {
            // The stream is closed here on every path; a failure to close is ignored, since the
            // image is already read.
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Like readImage, but keeps each image read, by its path, for the later calls.
     */
    public static BufferedImage readImageWithCache(String path) {
        // The lock is held during the read, so concurrent callers wait, and each path is read only
        // once. Every caller gets the same image object, so none should draw on it.
        synchronized (imageCache) {
            BufferedImage image = (BufferedImage) imageCache.get(path);
            if (image == null) {
                image = readImage(path);
                if (image != null) {
                    imageCache.put(path, image);
                }
            }
            return image;
        }
    }

    /**
     * Writes the image to out in the format named (e.g. "png").
     */
    public static void writeImage(Image image, String format, OutputStream out) {
        BufferedImage bi;
        if (image instanceof BufferedImage) {
            bi = (BufferedImage) image;
        } else {
            // Until the image is loaded, getWidth(null) and getHeight(null) return -1.
            GraphHelper.waitForImage(image);
            // ARGB keeps the image's transparency through the copy.
            bi = GraphHelper.createBufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
            bi.getGraphics().drawImage(image, 0, 0, null);
        }
        try {
            ImageIO.write(bi, format, out);
        } catch (IOException e) {
            FRContext.getLogger().error(e.getMessage(), e);
        }
    }

    /**
     * @return the horizontal alignment that the style writes its text with
     */
    public static int getAlignment4Horizontal(Style style) {
        return style.getHorizontalAlignment();
    }
}
