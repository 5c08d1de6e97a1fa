package com.fr.report.poly;

import com.fr.base.core.PropertyChangeListener;
import com.fr.report.TemplateReport;
import com.fr.report.block.Block;
import com.fr.report.core.A.N;
import com.fr.report.core.A.h;

import java.util.Map;

/**
 * A block of a template poly sheet: executing it (through its executer) gives its result block.
 */
public interface TemplateBlock extends Block {

    /**
     * @return the executer that makes this block's result for the report, with the parameters
     */
    h createExecuter(TemplateReport report, Map parameters, N notifier);

    /**
     * Fits the block's size to its content.
     */
    void reCalculateBlockSize();

    void reset();

    void addPropertyListener(PropertyChangeListener listener);
}
