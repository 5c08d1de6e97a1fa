/*
 * Answers the session-free "ah_image" command with the bytes of a stored attachment chosen by the
 * "id" parameter. With format=base64 the bytes are sent as Base64 text. Otherwise they are sent as
 * image/png and, unless isAdjust is "false", redrawn to the attachment's own width and height. A
 * request without an id gets no output at all.
 */
package com.fr.web.core.service;

import com.fr.base.AttachmentSource;
import com.fr.base.FRContext;
import com.fr.base.core.Attachment;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GraphHelper;
import com.fr.util.Base64;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 非SessionID的指令：图形中的图片提取返回
 */
public class AttachmentImageAction extends ActionNoSessionCMD {

    public AttachmentImageAction() {

    }

    /**
     * 响应ah_image指令。
     *
     * @param req HTTP请求
     * @param res HTTP响应
     *
     * @throws IOException 本函数可能要初始化对象，这里的错误将抛出
     */
    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        String pid = WebUtils.getHTTPRequestParameter(req, "id");
        String isAdjustImage = WebUtils.getHTTPRequestParameter(req, "isAdjust");
        if (pid != null) {
            byte bytes[] = null;

            Attachment attachment = AttachmentSource.getAttachment(pid);
            if(attachment != null){
            	bytes = attachment.getBytes();
            }

            // An unknown id or an attachment without bytes leaves an empty array, so the rest of
            // the method still runs and writes an empty body.
            if (bytes == null) {
                bytes = new byte[0];
            }

            if ("base64".equals(WebUtils.getHTTPRequestParameter(req, "format"))) {
            	// Base64 output is ASCII, so ISO-8859-1 gives exactly one byte per character.
            	bytes = Base64.encode(bytes).getBytes("ISO-8859-1");
            } else {
                res.setContentType("image/png");
                
                //如果不要求显示原图,则将图片压显加载出来
                if(!ComparatorUtils.equals(isAdjustImage, "false")) {
                    bytes = changeImageLayout(bytes, attachment);
                }
            }


            OutputStream os = res.getOutputStream();
            // Errors while writing or closing are ignored, so the command does not fail at this
            // point.
            try {
                os.write(bytes);
            } catch (Exception e) {

            }
            try {
                os.flush();
                os.close();
            } catch (Exception e) {

            }
        }
    }

    public String getCMD() {
        return "ah_image";
    }
    
    private byte[] changeImageLayout(byte[] bytes, Attachment attachment) {
        try {
            String fileName = attachment.getFilename();
            int index = fileName.lastIndexOf(".");
            
            // The extension is the text after the last dot. With no dot, index is -1 and the whole
            // name is used, so "photo.jpg" gives "jpg" and "photo" gives "photo".
            String fileType = fileName.substring(index + 1, fileName.length());
            if(!"gif".equalsIgnoreCase(fileType)){//gif格式不做处理
              //读出源图片
                BufferedImage bis = ImageIO.read(new ByteArrayInputStream(bytes, 0, bytes.length));
                
                //尺寸取附件的宽和高
                int formatWidth = attachment.getWidth();
                int formatHeight = attachment.getHeight();
                
                //按附件尺寸重新绘制图片
                BufferedImage bi = GraphHelper.createBufferedImage(formatWidth, formatHeight, BufferedImage.TYPE_INT_BGR);
                Graphics2D g = bi.createGraphics();
                g.setPaint(Color.WHITE);
                GraphHelper.paintImage(g, formatWidth, formatHeight, bis, 4/* 压显 */, -1, 0, -1, -1);
                
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The image is re-encoded in the format named by the extension.
                ImageIO.write(bi, fileType, baos);//写入到输出流
                bytes = baos.toByteArray();
            }
        } catch (Exception e) {
            // On any failure, including an unreadable image, the original bytes are returned
            // without being redrawn.
            FRContext.getLogger().error(e.getMessage());
        }
        
        return bytes;
    }

}
