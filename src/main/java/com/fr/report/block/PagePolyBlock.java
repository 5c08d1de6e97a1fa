package com.fr.report.block;

/**
 * A block of a paged poly sheet.
 */
public interface PagePolyBlock extends ResultBlock {
}
