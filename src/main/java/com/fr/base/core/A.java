package com.fr.base.core;

/**
 * Only the members that the files call: B loads a class by its name; C gives the licence, of
 * which there is none.
 */
public class A {

    public static Class B(String name) throws ClassNotFoundException {
        // Class.forName also initialises the class.
        return Class.forName(name);
    }

    public static Object C() {
        // Always null.
        return null;
    }
}
