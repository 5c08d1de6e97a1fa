/*
 * A fixed set of record types: the private constructor allows only these six constants, so types
 * compare by identity, and toString gives the name that records store.
 */
package com.fr.log;

/**
 * The kinds of record that the log keeps: executions by preview mode, and prints.
 */
public class DeclareRecordType {
    public static final DeclareRecordType EXECUTE_TYPE_PAGE = new DeclareRecordType("execute_page");
    public static final DeclareRecordType EXECUTE_TYPE_VIEW = new DeclareRecordType("execute_view");
    public static final DeclareRecordType EXECUTE_TYPE_EDIT = new DeclareRecordType("execute_edit");
    public static final DeclareRecordType EXECUTE_TYPE_FORM = new DeclareRecordType("execute_form");
    public static final DeclareRecordType EXECUTE_TYPE_WRITE = new DeclareRecordType("execute_write");
    public static final DeclareRecordType PRINT_TYPE_APPLET = new DeclareRecordType("print_applet");

    /**
     * The text written for this type into record.log or into the type column of fr_record.
     */
    private String name;

    private DeclareRecordType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
