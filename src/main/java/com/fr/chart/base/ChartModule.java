package com.fr.chart.base;

import com.fr.report.EngineModule;

/**
 * The chart module.
 */
public class ChartModule extends EngineModule {
}
