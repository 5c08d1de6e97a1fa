package com.fr.base;

import java.util.regex.Pattern;

/**
 * String tests.
 */
public class StringUtils {
    /**
     * Only the basic block U+4E00 to U+9FFF; characters of the extension blocks do not count.
     */
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fff]");

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** True for null, "" or white space only. */
    public static boolean isBlank(String s) {
        // trim drops every character up to ' ', control characters included, but not other Unicode
        // spaces.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    /** True when s holds at least one Chinese (CJK unified) character. */
    public static boolean containChinese(String s) {
        // find() matches anywhere in s, not the whole string.
        return s != null && CHINESE.matcher(s).find();
    }
}
