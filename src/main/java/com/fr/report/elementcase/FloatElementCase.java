package com.fr.report.elementcase;

import com.fr.report.cell.FloatElement;

/**
 * The float elements of an element case.
 */
public interface FloatElementCase extends FloatElementCaseGetter {
    void addFloatElement(FloatElement element);
}
