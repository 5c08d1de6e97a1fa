package com.fr.web.core;

import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.base.core.Attachment;
import com.fr.base.core.GraphHelper;
import com.fr.base.core.html.Tag;
import com.fr.base.core.util.TemplateUtils;
import com.fr.report.cellattr.CellGUIAttr;
import com.fr.util.Base64;
import com.fr.web.Repository;
import com.fr.web.StyleWithSize;
import com.fr.web.core.service.AttachmentService;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

/**
 * Writes the background and the painted content of report cells.
 */
public class ReportHTMLWriterUtils {

    /**
     * Writes the colour of the style's background as the tag's background.
     */
    public static void style2Css4Background(StyleWithSize sws, Tag tag, CellGUIAttr cellGUIAttr, Repository repo, Object value) {
        // Only red, green and blue are written, so any alpha of the colour is dropped; a style
        // without background writes no CSS.
        if (sws.getStyle().getBackground() != null) {
            Color c = sws.getStyle().getBackground().getColor();
            tag.css("background-color", "rgb(" + c.getRed() + "," + c.getGreen() + "," + c.getBlue() + ")");
        }
    }

    /**
     * Adds the value to the tag as an image fetched from the attachments: an attachment as it is,
     * an image or any other value painted at the size of the cell.
     */
    public static void value2PaintableTag(Object value, StyleWithSize sws, Tag tag, Repository repo) {
        // An attachment is linked as it is; any other value is painted and stored as a new
        // attachment on every call.
        Attachment attachment = value instanceof Attachment ? (Attachment) value
                : AttachmentService.getInstance().addAttachment(paint(value, sws));
        // The browser fetches the image back from the servlet with op fr_attach and cmd ah_image,
        // by the attachment's id.
        tag.sub(img(sws, TemplateUtils.render("${servletURL}") + "?op=fr_attach&cmd=ah_image&id=" + attachment.getId()));
    }

    /**
     * Adds the value, painted at the size of the cell, to the tag as an image held in the page,
     * for printing.
     */
    public static void value2PaintableTag4Print(Object value, StyleWithSize sws, Tag tag, Repository repo) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        if (value instanceof Attachment) {
            // An attachment's bytes go into the page unchanged; other values are painted and
            // encoded as PNG.
            png.write(((Attachment) value).getBytes(), 0, ((Attachment) value).getBytes().length);
        } else {
            BaseUtils.writeImage(paint(value, sws), "png", png);
        }
        // The image travels inside the page as base64, so printing it needs no further request.
        tag.sub(img(sws, "data:image/png;base64," + Base64.encode(png.toByteArray())));
    }

    private static Tag img(StyleWithSize sws, String src) {
        return new Tag("img").attr("src", src)
                .attr("width", String.valueOf(sws.getWidth())).attr("height", String.valueOf(sws.getHeight()));
    }

    /**
     * An image is drawn scaled to the cell; any other value as its text in the style's font,
     * turned a quarter when the style writes vertical text.
     */
    private static BufferedImage paint(Object value, StyleWithSize sws) {
        // At least 1 pixel each way, since an image cannot be 0 wide or high; a 0 by 20 cell
        // paints 1 by 20.
        int w = Math.max(sws.getWidth(), 1), h = Math.max(sws.getHeight(), 1);
        BufferedImage image = GraphHelper.createBufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        if (value instanceof Image) {
            // Stretched to fill the whole cell; the aspect ratio is not kept.
            g.drawImage((Image) value, 0, 0, w, h, null);
        } else if (value != null) {
            Style style = sws.getStyle();
            String text = Style.valueToText(value, style.getFormat());
            g.setFont(style.getFRFont());
            g.setColor(style.getFRFont().getForeground());
            // After the quarter turn, text runs down the cell and the baseline lies at x = (w -
            // ascent) / 2, so the glyphs are centred across it: w 40, ascent 12 puts them between
            // 14 and 26.
            if (style.getVerticalText() == 1) {
                g.rotate(Math.PI / 2);
                g.drawString(text, 2, -(w - g.getFontMetrics().getAscent()) / 2);
            } else {
                // The baseline centres the ascent in the height: h 20, ascent 12 gives y 16, the
                // glyphs spanning 4 to 16, starting 2 pixels from the left.
                g.drawString(text, 2, (h + g.getFontMetrics().getAscent()) / 2);
            }
        }
        g.dispose();
        return image;
    }
}
