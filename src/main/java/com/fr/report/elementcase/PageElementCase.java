package com.fr.report.elementcase;

/**
 * A result element case that is paged.
 */
public interface PageElementCase extends ResultElementCase {
}
