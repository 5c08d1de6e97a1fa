package com.fr.log;

import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * The logger of the program: java.util.logging with error levels.
 */
public class FRLogger extends Logger {

    public FRLogger() {
        super("com.fr", null);
        LogManager.getLogManager().addLogger(this);
    }

    public void error(String msg) {
        log(Level.SEVERE, msg);
    }

    public void error(String msg, Throwable e) {
        log(Level.SEVERE, msg, e);
    }
}
