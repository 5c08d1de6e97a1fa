package com.fr.report.book;

import com.fr.base.Parameter;
import com.fr.report.parameter.ReportParameterAttr;

import java.util.Map;

/**
 * 带参数的报表
 */
public interface ParameterFineBook extends FineBook {
    /**
     * 获取参数.
     *
     * @return 参数
     */
    Parameter[] getParameters();

   /**
    * 参数处理
    *
    * @param parameterMap  参数
    */
    void apply4Parameters(Map parameterMap);

    /**
     * 获取参数设置.
     *
     * @return 参数设置
     */
    ReportParameterAttr getReportParameterAttr();

    /**
     * 设置参数设置.
     *
     * @param rpa 参数设置
     */
    void setReportParameterAttr(ReportParameterAttr rpa);
}
