package com.fr.data.dao;

/**
 * A failure of the object-table mapper: a database error, an unmapped class or field.
 */
public class DAOException extends RuntimeException {

    /**
     * Unchecked, so mapper failures pass through callers without throws clauses.
     */
    public DAOException(String message) {
        super(message);
    }

    public DAOException(String message, Throwable cause) {
        super(message, cause);
    }
}
