package com.fr.base.core;

/**
 * A file sent to the server: its bytes, its name and, for a picture, its size in pixels.
 */
public class Attachment {
    private String id;
    private String filename;
    private byte[] bytes;
    private int width;
    private int height;

    public Attachment(String id, String filename, byte[] bytes, int width, int height) {
        this.id = id;
        this.filename = filename;
        // The array is kept as given, not copied, so the caller's later changes show through
        // getBytes.
        this.bytes = bytes;
        this.width = width;
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public String getFilename() {
        return filename;
    }

    /**
     * Returns the stored array itself.
     */
    public byte[] getBytes() {
        return bytes;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
