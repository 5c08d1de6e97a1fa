package com.fr.report.core.expand;

/**
 * A block of result cells as a preview presents it, recalculated from its root when a cell of it
 * is edited.
 */
public interface PresentedBlock {
}
