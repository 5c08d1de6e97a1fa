package com.fr.base.core;

/**
 * The licence source. The program is never registered: there is no registration to find.
 */
public class RegistrationHelper {

    /**
     * @return null: no registration
     */
    public static Object getRegistration() {
        // Callers always get null here.
        return null;
    }
}
