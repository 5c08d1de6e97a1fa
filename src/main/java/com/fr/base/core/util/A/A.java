package com.fr.base.core.util.A;

/**
 * Only the members that the files call: the licence check, which never finds a licence and so
 * always refuses.
 */
public class A {

    /**
     * The argument is ignored, so any licence, null too, gives false.
     */
    public static boolean A(Object licence) {
        return false;
    }

    public static class f {

        /**
         * Always false.
         */
        public static boolean E() {
            return false;
        }
    }
}
