package com.fr.util;

/**
 * Constants of the program; the TOTEXT function reads them by name.
 */
public class Consts {
    /** The program's help page, a path on this server. */
    public static final String HELP_URL = "/help/index.html";
}
