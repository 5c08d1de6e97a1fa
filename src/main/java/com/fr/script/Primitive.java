package com.fr.script;

/**
 * The formula values that are not plain Java values: the empty value and the error of an
 * unknown name or a bad argument.
 */
public final class Primitive {
    public static final Primitive NULL = new Primitive("");
    public static final Primitive ERROR_NAME = new Primitive("#NAME?");

    private String text;

    /**
     * The constructor is private, so NULL and ERROR_NAME are the only instances and can be
     * compared with ==.
     */
    private Primitive(String text) {
        this.text = text;
    }

    public String toString() {
        return text;
    }
}
