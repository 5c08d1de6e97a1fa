package com.fr.base.core;

/**
 * A range of indexes, from and to.
 */
public class FT {
    /**
     * Public and unchecked, so from may exceed to.
     */
    public int from;
    public int to;

    public FT(int from, int to) {
        this.from = from;
        this.to = to;
    }
}
