package com.fr.web;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;

/**
 * The browser that sent a request, known by its User-Agent.
 */
public class Browser {
    private String userAgent;

    private Browser(String userAgent) {
        // A missing header reads as empty, so every test below gives false.
        this.userAgent = userAgent == null ? "" : userAgent;
    }

    public static Browser resolve(HttpServletRequest req) {
        return new Browser(req.getHeader("User-Agent"));
    }

    private boolean isIE() {
        // Trident covers IE 11, whose User-Agent has no "MSIE".
        return userAgent.indexOf("MSIE") != -1 || userAgent.indexOf("Trident") != -1;
    }

    /**
     * @return true for Internet Explorer before 9, which has no canvas and draws through excanvas
     */
    public boolean isIEAndUseExcanvas() {
        // IE 11 (Trident with no MSIE token) never matches.
        return userAgent.indexOf("MSIE 6") != -1 || userAgent.indexOf("MSIE 7") != -1 || userAgent.indexOf("MSIE 8") != -1;
    }

    /**
     * @return the file name as the browser reads it in a Content-disposition header:
     * URL-encoded UTF-8 for Internet Explorer, the UTF-8 bytes as they are for the others
     */
    public String getEncodedFileName4Download(String fileName) {
        if (isIE()) {
            // URLEncoder turns a space into '+', which IE would show as it is. "a b.pdf" gives
            // "a%20b.pdf".
            return URLEncoder.encode(fileName, StandardCharsets.UTF_8).replace("+", "%20");
        }
        // Each UTF-8 byte becomes one ISO-8859-1 char, so the header carries the raw bytes. "é"
        // becomes the two chars "Ã©".
        return new String(fileName.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
    }
}
