/*
 * Serves the ah_download command without a session. The attachment named by the id parameter is
 * fetched from AttachmentSource, and its bytes are written as a download whose file name is
 * encoded for the requesting browser.
 */
package com.fr.web.core.service;

import com.fr.base.AttachmentSource;
import com.fr.base.core.Attachment;
import com.fr.web.Browser;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * ah_download: the attachment of the id, as a file to save.
 */
public class AttachmentDownLoadAction extends ActionNoSessionCMD {

    public String getCMD() {
        return "ah_download";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        Attachment attachment = AttachmentSource.getAttachment(WebUtils.getHTTPRequestParameter(req, "id"));
        // An unknown id writes nothing: no content type, header or body is set.
        if (attachment == null) {
            return;
        }
        res.setContentType("application/octet-stream");
        // The encoded name is put in quotes in the Content-Disposition header.
        res.setHeader("Content-Disposition", "attachment; filename=\""
                + Browser.resolve(req).getEncodedFileName4Download(attachment.getFilename()) + "\"");
        res.getOutputStream().write(attachment.getBytes());
    }
}
