package com.fr.util;

/**
 * Base64 text of bytes.
 */
public class Base64 {

    public static String encode(byte[] bytes) {
        // Standard alphabet with padding and no line breaks. null bytes throw.
        return java.util.Base64.getEncoder().encodeToString(bytes);
    }
}
