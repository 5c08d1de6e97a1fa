package com.fr.base;

/**
 * A Cloneable whose clone is public.
 */
public interface FCloneable extends Cloneable {

    /**
     * Redeclared public, so holders of an FCloneable can call clone without reflection.
     */
    public Object clone() throws CloneNotSupportedException;
}
