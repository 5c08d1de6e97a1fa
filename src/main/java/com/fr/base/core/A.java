package com.fr.base.core;

/**
 * Only the member that the files call: B loads a class by its name.
 */
public class A {

    public static Class B(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }
}
