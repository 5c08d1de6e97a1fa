package com.fr.chart.web;

import com.fr.web.BaseServlet;

public class ChartServlet extends BaseServlet {
    private static final long serialVersionUID = 5544516869120339753L;

    /**
     * 启动的主模块
     *
     * @return 主模块的class名
     */
    public String moduleToStart() {
        // The class is loaded on first call and cached in the static field; later calls reuse it.
        return chartModuleClass == null ? (chartModuleClass = loadClass("com.fr.chart.base.ChartModule")).getName() : chartModuleClass.getName();
    }

    /**
     * A missing class is rethrown as NoClassDefFoundError with the ClassNotFoundException attached
     * as its cause.
     */
    static Class loadClass(String s) {
        Class cls;
        try {
            cls = Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
        }
        return cls;
    }

    static Class chartModuleClass;
}
