package com.fr.script;

/**
 * Base of the functions in com.fr.script.function, each of which the Calculator reaches by the
 * name of its class.
 */
public abstract class AbstractFunction implements Function {
}
