/*
 * Unchecked exception for data used before it is set up; the named form puts the given name before
 * a fixed suffix.
 */
package com.fr.bi.data.exception;

public class DataNotInitedException extends RuntimeException {
    private static final String MSG = " Data hasn't been inited!";

    public DataNotInitedException() {

    }

    public DataNotInitedException(String name) {
        super(new StringBuffer().append(name).append(MSG).toString());
    }
}
