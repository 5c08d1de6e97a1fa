package com.fr.script;

/**
 * A formula function: the Calculator hands it its evaluated arguments by its name.
 */
public interface Function {

    /**
     * The group a function is listed under; DELETE marks a function that is not listed.
     */
    public static final class Type {
        private String name;

        /**
         * The constructor is private, so the four constants below are the only Types and can be
         * compared with ==.
         */
        private Type(String name) {
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }

    /**
     * The name given here is what toString returns.
     */
    public static final Type MATH = new Type("MATH");
    public static final Type DATETIME = new Type("DATETIME");
    public static final Type OTHER = new Type("OTHER");
    public static final Type DELETE = new Type("DELETE");

    public Object run(Object[] args);

    public Type getType();

    public String getCN();

    public String getEN();
}
