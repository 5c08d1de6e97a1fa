package com.fr.util;

/**
 * The operating system the program runs on.
 */
public class OperatingSystem {

    public static boolean isWindows() {
        // A missing os.name property reads as empty and gives false. Case is ignored.
        return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    }
}
