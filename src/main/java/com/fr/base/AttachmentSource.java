package com.fr.base;

import java.io.ByteArrayInputStream;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import com.fr.base.core.Attachment;

/**
 * The attachments held in memory, by their id.
 */
public class AttachmentSource {
    /**
     * Entries stay until removeAttachment drops them; every access locks on the map itself.
     */
    private static Map attachments = new HashMap();

    /**
     * @return the attachment of the id, or null
     */
    public static Attachment getAttachment(String id) {
        synchronized (attachments) {
            return (Attachment) attachments.get(id);
        }
    }

    /**
     * Keeps the bytes as a new attachment under a new id (no dots in it). An "image" attachment
     * takes the width and height of its picture.
     */
    public static Attachment addAttachment(String type, String filename, byte[] bytes) {
        // These stay 0 for a non-image type, or when the bytes are no picture ImageIO can read.
        int width = 0, height = 0;
        if ("image".equals(type)) {
            try {
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
                if (image != null) {
                    width = image.getWidth();
                    height = image.getHeight();
                }
            } catch (Exception e) {
                FRContext.getLogger().error(e.getMessage(), e);
            }
        }
        // A random UUID's 32 hex digits, with the dashes dropped.
        Attachment attachment = new Attachment(UUID.randomUUID().toString().replace("-", ""), filename, bytes, width, height);
        synchronized (attachments) {
            attachments.put(attachment.getId(), attachment);
        }
        return attachment;
    }

    /**
     * Drops the attachment of the id.
     */
    public static void removeAttachment(String id) {
        synchronized (attachments) {
            attachments.remove(id);
        }
    }
}
