/*
 * Base for name spaces; it implements neither lookup method itself.
 */
package com.fr.script;

public abstract class AbstractNameSpace implements NameSpace {
}
