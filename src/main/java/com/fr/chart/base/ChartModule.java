package com.fr.chart.base;

import com.fr.base.ArrayUtils;
import com.fr.chart.web.Chart4BSService;
import com.fr.report.EngineModule;
import com.fr.web.core.Service;

/**
 * The chart module.
 */
public class ChartModule extends EngineModule {

    /**
     * The engine's services, then the chart service (op chart).
     */
    public Service[] service4Register() {
        return (Service[])ArrayUtils.addAll(super.service4Register(), new Service[]{
                new Chart4BSService()
        });
    }
}
