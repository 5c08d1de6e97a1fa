package com.fr.base;

/**
 * Text of the program in the locale of the server.
 */
public class Inter {

    /**
     * @return the text of the key in FRContext's locale, or the key when there is none
     */
    public static String getLocText(String key) {
        // Goes through BrowserI18N, so the same lookup order and key fallback apply.
        return BrowserI18N.getLocText(key, FRContext.getLocale());
    }
}
