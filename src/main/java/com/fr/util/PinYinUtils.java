package com.fr.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Pinyin of Chinese text.
 */
public class PinYinUtils {

    /**
     * Each Chinese character replaced by the first letter of its (first) pinyin reading,
     * other characters kept: "中国abc" gives "zgabc". null gives "".
     */
    public static String pinyinFirstLetters(String s) {
        if (s == null) {
            return "";
        }
        // One output character per input character, so the length of s is the final size.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // pinyin4j gives null for a character that is not Chinese.
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
            // A null, empty or blank first reading keeps the character as it is.
            if (readings != null && readings.length > 0 && readings[0].length() > 0) {
                sb.append(readings[0].charAt(0));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
