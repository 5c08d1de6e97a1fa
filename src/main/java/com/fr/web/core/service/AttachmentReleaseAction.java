/*
 * Handles the ah_release command without a session by removing, from AttachmentSource, the
 * attachment whose id comes in the id request parameter; it writes no answer.
 */
package com.fr.web.core.service;

import com.fr.base.AttachmentSource;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.core.WebUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * ah_release: drops the attachment of the id.
 */
public class AttachmentReleaseAction extends ActionNoSessionCMD {

    public String getCMD() {
        return "ah_release";
    }

    public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
        AttachmentSource.removeAttachment(WebUtils.getHTTPRequestParameter(req, "id"));
    }
}
