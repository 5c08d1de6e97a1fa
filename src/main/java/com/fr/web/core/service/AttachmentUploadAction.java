/*
 * Handles ah_upload without a session. The whole request body is read into memory and stored
 * through AttachmentSource under the type and filename parameters. The stored attachment's id and
 * name are then printed back as JSON.
 */
package com.fr.web.core.service;

import com.fr.base.AttachmentSource;
import com.fr.base.core.Attachment;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import java.io.ByteArrayOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * ah_upload: the request's body is stored as an attachment of the given type and file name;
 * the answer is the attachment's id and name as JSON.
 */
public class AttachmentUploadAction extends ActionNoSessionCMD {

    public String getCMD() {
        return "ah_upload";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The body is read to its end before any parameter is looked at.
        req.getInputStream().transferTo(bytes);
        String type = WebUtils.getHTTPRequestParameter(req, "type");
        // A missing type parameter defaults to "image"; the filename parameter is passed on as
        // given, null included.
        Attachment attachment = addAttachment(type == null ? "image" : type,
                WebUtils.getHTTPRequestParameter(req, "filename"), bytes.toByteArray());
        JSONObject jo = new JSONObject();
        jo.put("attach_id", attachment.getId());
        jo.put("filename", attachment.getFilename());
        WebUtils.printAsString(res, jo.toString());
    }

    /**
     * Static and public, so it can be called without a request; it only forwards to
     * AttachmentSource.addAttachment and returns what that gives.
     */
    public static Attachment addAttachment(String type, String filename, byte[] bytes) {
        return AttachmentSource.addAttachment(type, filename, bytes);
    }
}
