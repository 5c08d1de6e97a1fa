package com.fr.chart.base;

import com.fr.base.ArrayUtils;
import com.fr.chart.web.Chart4BSService;
import com.fr.chart.web.ChartletCreator;
import com.fr.report.EngineModule;
import com.fr.web.WebletCreator;
import com.fr.web.core.Service;

/**
 * The chart module.
 */
public class ChartModule extends EngineModule {

    /**
     * The engine's services, then the chart service (op chart).
     */
    public Service[] service4Register() {
        // The chart service is added after the engine's, so the engine's services keep their
        // order.
        return (Service[])ArrayUtils.addAll(super.service4Register(), new Service[]{
                new Chart4BSService()
        });
    }

    /**
     * The engine's creators, then the one of chart templates.
     */
    public WebletCreator[] webletCreator4Register() {
        // As with the services, the engine's creators come first and the chart one last.
        return (WebletCreator[])ArrayUtils.addAll(super.webletCreator4Register(), new WebletCreator[]{
                ChartletCreator.getInstance()
        });
    }
}
