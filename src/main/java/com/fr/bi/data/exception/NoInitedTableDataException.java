/*
 * Unchecked exception that carries one fixed message about data that may have been removed.
 */
package com.fr.bi.data.exception;

public class NoInitedTableDataException extends RuntimeException {


    public NoInitedTableDataException(String msg) {
        super("Data may be removed!");
    }
}
