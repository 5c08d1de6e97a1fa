package com.fr.report.cellattr.core;

/**
 * How a data column cell groups the records it expands over: a FunctionGrouper or a
 * SummaryGrouper.
 */
public interface RecordGrouper {
}
