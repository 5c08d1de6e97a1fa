package com.fr.privilege;

import com.fr.privilege.authority.Authority;

import java.io.Serializable;

/**
 * An operation's privilege: the authorities it needs.
 */
public interface Privilege extends Serializable, Cloneable {

    public Authority[] neededAuthority();

    /**
     * clone is public here so callers can clone through the interface.
     */
    public Object clone() throws CloneNotSupportedException;
}
