package com.fr.report.poly;

import com.fr.report.TemplateReport;
import com.fr.report.block.Block;
import com.fr.report.core.A.N;
import com.fr.report.core.A.h;

import java.util.Map;

/**
 * A block of a template poly sheet: executing the sheet runs the executer of each block.
 */
public interface TemplateBlock extends Block {
    /**
     * The executer that makes this block's result block for the report and parameters.
     */
    h createExecuter(TemplateReport report, Map parameters, N notifier);

    /**
     * Fits the block's bounds to its content.
     */
    void reCalculateBlockSize();
}
