package com.fr.base;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Text of the program in a given locale (a browser's), from the properties files
 * /com/fr/base/i18n[_locale].properties.
 */
public class BrowserI18N {
    /**
     * Without fallback the lookup never switches to the JVM default locale: a browser's de_DE
     * tries i18n_de_DE, then i18n_de, then i18n.properties. Only .properties files are used.
     */
    private static final ResourceBundle.Control CONTROL =
            ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

    /**
     * @param locale the locale, or null for FRContext's
     * @return the text of the key, or the key when there is none
     */
    public static String getLocText(String key, Locale locale) {
        try {
            return ResourceBundle.getBundle("com.fr.base.i18n", locale == null ? FRContext.getLocale() : locale, CONTROL).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
