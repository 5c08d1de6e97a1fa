package com.fr.script.core.parser;

/**
 * A formula that cannot be evaluated.
 */
public class UtilEvalError extends Exception {

    /**
     * Carries only the message, with no cause.
     */
    public UtilEvalError(String message) {
        super(message);
    }
}
