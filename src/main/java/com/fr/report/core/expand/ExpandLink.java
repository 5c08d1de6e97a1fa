package com.fr.report.core.expand;

/**
 * A link from an expanded cell to the cells it was expanded with.
 */
public interface ExpandLink {
}
