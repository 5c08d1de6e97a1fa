/*
 * Gives each data function a public clone that copies its fields through Object.clone.
 */
package com.fr.data.util.function;

public abstract class AbstractDataFunction implements DataFunction {

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
