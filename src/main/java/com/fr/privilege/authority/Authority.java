package com.fr.privilege.authority;

/**
 * An authority that a privilege needs.
 */
public interface Authority extends Cloneable {

    /**
     * clone is public here so callers can clone through the interface.
     */
    public Object clone() throws CloneNotSupportedException;
}
