package com.fr.report.core;

import com.fr.report.Report;

/**
 * A report that wraps another one.
 */
public interface PackedReport {
    Report getPackee();
}
