/*
 * Routes requests with op "fr_attach" through the dispatcher to a fixed set of session-free
 * attachment commands. It also offers a helper that stores a rendered image as a PNG attachment.
 * The constructor is private, so the single shared instance comes from getInstance.
 */
package com.fr.web.core.service;

import com.fr.base.BaseUtils;
import com.fr.base.core.Attachment;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebActionsDispatcher;

import java.awt.Image;
import java.io.ByteArrayOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 处理服务端附件的提交和返回。
 */
public class AttachmentService extends NoSessionIDService{
    /**
     * Created when the class loads, so every caller of getInstance receives this same object.
     */
    private static AttachmentService ATTACHMENT_SERVICE = new AttachmentService();

    //附件的提交和返回非SessionID的指令
    private static ActionNoSessionCMD actions[] = new ActionNoSessionCMD[]{
    		new AttachmentUploadAction(), 
    		new AttachmentDownLoadAction(),
    		new AttachmentImageAction(),
            new AttachmentReleaseAction(),
            new AttachmentLicUploadAction()
    };

    private AttachmentService() {

    }

    /**
     * 得到一个AttachmentService对象
     * @return 得到一个AttachmentService对象
     */
    public static AttachmentService getInstance(){
        return ATTACHMENT_SERVICE;
    }

    /**
     * 声明要处理的op。
     * @return 声明要处理的op。
     */
    public String actionOP() {
        return "fr_attach";
    }

    /**
    * 根据http请求做出响应
    * @param req HTTP请求
    * @param res HTTP响应
    * @exception IOException 响应过程中出现异常
    */
    public void process(HttpServletRequest req, HttpServletResponse res, String op) throws Exception{
    	WebActionsDispatcher.dealForActionNoSessionIDCMD(req, res, actions);
    }

    /**
     * 根据渲染图片生成一个附件对象。
     * @param image     图片
     * @return 返回图片附件。
     */
    public Attachment addAttachment(Image image){
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        BaseUtils.writeImage(image, "png",bo);
        // The image is encoded as PNG in memory, and the bytes are registered through the upload
        // command's static helper as an "image" attachment named "attach.png".
        return AttachmentUploadAction.addAttachment("image", "attach.png", bo.toByteArray());
    }

}
