package com.fr.report;

import com.fr.report.elementcase.ElementCase;

/**
 * A sheet made of one grid of cells (an element case).
 */
public interface ECReport extends Report, ElementCase {
}
