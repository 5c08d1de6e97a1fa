package com.fr.fs;

import com.fr.chart.base.ChartModule;

/**
 * The platform module, which the servlet starts.
 */
public class FSModule extends ChartModule {
}
