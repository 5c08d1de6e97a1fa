package com.fr.report.core.expand;

/**
 * A node of the left or up expansion tree of a template cell.
 */
public interface ExpandNodeElement {
}
