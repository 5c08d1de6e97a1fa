/*
 * Servlet that names the chart module's class as the main module to start.
 */
package com.fr.chart.web;

import com.fr.chart.base.ChartModule;
import com.fr.web.BaseServlet;

public class ChartServlet extends BaseServlet {
    private static final long serialVersionUID = 5544516869120339753L;

    /**
     * 启动的主模块
     *
     * @return 主模块的class名
     */
    public String moduleToStart() {
        return ChartModule.class.getName();
    }
}
