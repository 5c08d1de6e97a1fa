package com.fr.report.elementcase;

import java.util.Iterator;

/**
 * Read access to the float elements of an element case.
 */
public interface FloatElementCaseGetter {
    Iterator floatIterator();
}
