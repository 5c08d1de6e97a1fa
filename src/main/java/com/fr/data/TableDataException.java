/*
 * Checked exception that the DataModel read methods declare, with an optional cause.
 */
package com.fr.data;

public class TableDataException extends Exception {

    public TableDataException(String message) {
        super(message);
    }

    public TableDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
