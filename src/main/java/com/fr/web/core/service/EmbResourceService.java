package com.fr.web.core.service;

import com.fr.base.FRContext;

import java.util.Locale;

/**
 * The service of the embedded web resources. lastLocale is the locale in which they were last
 * given, which the BI texts (function and chart names) follow.
 */
public class EmbResourceService {
    /**
     * Set from the server's locale when the class loads; it is public and not final.
     */
    public static Locale lastLocale = FRContext.getLocale();
}
