/*
 * Answers the writer_out_html command with an HTML div that draws one chart in the browser. For
 * chart-template sessions it first rebuilds chart data from the cate, series and value session
 * parameters. When a glyph map already exists under the key __index__0, it also replaces the
 * stored glyph maps of the new painter. It then reads the glyph map stored in ChartWebSource for
 * the requested chart id, renders a browser-specific script template with that map, and writes the
 * div. That map is shared session state, so its temporary edits are undone before the method
 * returns.
 */
package com.fr.chart.web;

import com.fr.base.FRContext;
import com.fr.base.core.html.Tag;
import com.fr.base.core.util.TemplateUtils;
import com.fr.chart.base.EChartPaintUtils;
import com.fr.chart.chartdata.datatype.NormalChartData;
import com.fr.chart.chartglyph.ChartGlyph;
import com.fr.script.Calculator;
import com.fr.startchart.ChartCollection;
import com.fr.startchart.ChartPainter;
import com.fr.util.Utils;
import com.fr.web.Browser;
import com.fr.web.Repository;
import com.fr.web.RepositoryDeal;
import com.fr.web.core.ActionCMD;
import com.fr.web.core.ErrorHandlerHelper;
import com.fr.web.core.SessionIDInfor;
import com.fr.web.core.WebUtils;
import com.fr.web.core.service.SessionDealWith;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 模版属性中, 动态图表的呈现页面的请求处理类。
 */
public class ChartWriteHtmlAction implements ActionCMD{

    /**
     * 页面的呈现的响应解析CMD
     * @return   解析cmd
     */
    public String getCMD(){
        return "writer_out_html";
    }

    /**
     * 动态图表及其他相关的动态数据的实现，产生相应的html文本
     * @param req    请求
     * @param res    相应
     * @param sessionID   存在session中的图表信息的键值
     * @throws Exception  抛出异常
     */
    public void actionCMD(HttpServletRequest req, HttpServletResponse res, String sessionID) throws Exception {

        SessionIDInfor sessionIDInfor = SessionDealWith.getSessionIDInfor(sessionID);
        // An expired or unknown session ends with an error response before any chart state is
        // read.
        if(sessionIDInfor == null) {//不存在SessionID，就返回错误信息
            ErrorHandlerHelper.getErrorHandler().error(req, res, "SessionID: \"" + sessionID + "\" time out.");
            return;
        }

        // The rebuild must run before the glyph map is read below, because it can replace the maps
        // stored in ChartWebSource.
        if(sessionIDInfor instanceof ChartTemplateSessionIDInfor){
            //根据参数值重新生成图表数据
            checkParameter4ChartPainter(req, res, (ChartTemplateSessionIDInfor)sessionIDInfor);
        }

        String chartID = WebUtils.getHTTPRequestParameter(req, "chartID");

        Map glyphMap = (Map)ChartWebSource.getChartSource(sessionID, chartID);

        // When no map is stored for this chart id, the response is left empty and no error is
        // reported.
        if(glyphMap != null){//查找所要的图表属性

            // Only IOException is handled here, so parse failures for width or height propagate to
            // the caller.
            try{
                //ChartGlyph的width和height是模版数据的原宽和高, 这里是在实际页面的宽和高
                int glyphWidth = (int)Double.parseDouble((String)glyphMap.get("width"));
                int glyphHeight = (int)Double.parseDouble((String)glyphMap.get("height"));

                //图表最终绘制时的宽高
                int width = glyphWidth, height = glyphHeight;

                //请求中带有图表宽高时, 使用请求中的宽高
                if(req.getParameter("chartWidth") != null && req.getParameter("chartHeight") != null){
                    width = (int)Double.parseDouble(req.getParameter("chartWidth"));
                    height = (int)Double.parseDouble(req.getParameter("chartHeight"));
                }

                //图表div块的html块
                Tag divTag = new Tag("div");
                divTag.attr("id", "Chart__"+chartID);
                divTag.css("width", width + "px");
                divTag.css("height", height + "px");

                //图表的div容器中图表的draw的js
                glyphMap.put("chartID", chartID);
                glyphMap.put("width", String.valueOf(width));
                glyphMap.put("height", String.valueOf(height));

                //根据浏览器的类型不同, 使用不同得绘制方式
                Browser browser = Browser.resolve(req);
                // IE with excanvas gets its own draw template and every other browser uses the
                // common one; both are read from the classpath as GBK text.
                String tpl = browser.isIEAndUseExcanvas() ? "ChartGlyphDraw4IE.html" : "ChartGlyphWidthChartIDDraw.html";
                String jsBody = TemplateUtils.readTemplate2String("/com/fr/web/core/js/" + tpl, "GBK");

                try{
                    divTag.sub(TemplateUtils.renderParameter4Tpl(jsBody, glyphMap));
                } catch(Exception e){
                    FRContext.getLogger().error(e.getMessage(), e);
                } finally {
                    glyphMap.remove("chartID");
                    glyphMap.put("width", String.valueOf(glyphWidth));
                    glyphMap.put("height", String.valueOf(glyphHeight));
                }

                // The writer is closed after the div is printed, so nothing more goes into the
                // response.
                PrintWriter pw = WebUtils.createPrintWriter(res);

                pw.print(divTag);
                pw.flush();
                pw.close();
            } catch (IOException e) {
                FRContext.getLogger().error(e.getMessage(), e);
            }
        }

    }

    /**
     * 将Object转换为Object数组
     * @param obj   对象
     * @return   得到的Object数组
     */
    private Object[] object2Array(Object obj){

        Object[] array = null;

        // Null input returns null, which makes the caller skip the rebuild. Otherwise the string
        // form is split on commas without trimming, so "a,b,c" gives three strings and "a" gives a
        // one-element array.
        if(obj != null){
            //按逗号拆分
            if(obj.toString().indexOf(",") != -1){
                array = obj.toString().split(",");
            }else{
                array = new Object[1];
                array[0] = obj.toString();
            }
        }

        return array;
    }

	/**
	 * 根据参数绑定的值和依赖的值,重新get一次chart的值
	 */
	private void checkParameter4ChartPainter(HttpServletRequest req, HttpServletResponse res, ChartTemplateSessionIDInfor sessionIDInfor) {
		// Without a chart collection in the session's workbook, no data is rebuilt.
		ChartCollection chartCollection = sessionIDInfor.getChartWorkBook().getChartCollection();

		if(chartCollection != null){
			Object[] categories = null;
			Object[] series = null;
			Object[] values = null;
			Object[][] doubleValues = null;

			categories = object2Array(sessionIDInfor.getParameterValue(ChartWebOPFactory.CATE));
			series = object2Array(sessionIDInfor.getParameterValue(ChartWebOPFactory.SERIES));
			values = object2Array(sessionIDInfor.getParameterValue(ChartWebOPFactory.VALUE));

			// All three parameters must be present, or no new data is built.
			if(categories != null && series != null && values != null){
				// Values fill the grid row by row, one row per series. For example, with 3
				// categories, j=4 goes to row 1, col 1. Missing values leave null cells, and values
				// beyond series×categories are left out.
				doubleValues = new Object[series.length][categories.length];

				for(int j = 0; j < values.length && j < series.length * categories.length; j++) {
					int row = j / categories.length;
					int col = j - row*categories.length;

					doubleValues[row][col] = values[j];
				}

				NormalChartData newData = new NormalChartData(categories, series, doubleValues);
				// Only the glyph map under this fixed key is checked, and its stored width and
				// height set the size of the new painter.
				String key = "__index__0";

				if(ChartWebSource.containsChartSource(sessionIDInfor.getSessionID(), key)) {
					Map glyphMap = (Map)ChartWebSource.getChartSource(sessionIDInfor.getSessionID(), key);

					int width = Utils.string2Number(glyphMap.get("width").toString()).intValue();
					int height = Utils.string2Number(glyphMap.get("height").toString()).intValue();

					// A zero or negative stored size means no painter is created.
					if(width > 0 && height > 0){
						ChartPainter chartPainter = chartCollection.createChartPainterWithChartData(newData, Calculator.createCalculator(), width, height);
						Repository dealer = new RepositoryDeal(req, sessionIDInfor, 96);

						// The new painter is not stored itself; only the glyph maps already stored
						// for it are replaced.
						resetChartPainterValue(res, sessionIDInfor, dealer, chartPainter);
					}
				}
			}
		}
	}


    private void resetChartPainterValue(HttpServletResponse res, SessionIDInfor sessionIDInfor, Repository dealer, ChartPainter chartPainter) {
        if(chartPainter == null) {
            return;
        }

        for(int i = 0; i < chartPainter.getGlyphCount(); i++){
            // Skipped glyphs still advance i, so keys follow the glyph's position. For example, if
            // glyph 0 is not a ChartGlyph, glyph 1 still maps to id__index__1.
            if(!(chartPainter.getGlyph(i) instanceof ChartGlyph)) continue;

            String key = chartPainter.getID() + "__index__" + i;

            // Only keys that already exist are overwritten, so this never adds a new chart entry
            // to the session.
            if(ChartWebSource.containsChartSource(dealer.getSessionID(), key)){
                Map glyphMap = EChartPaintUtils.chartGlyph2JSMap((ChartGlyph)chartPainter.getGlyph(i),chartPainter.getWidgetDependenced(), chartPainter.getWidth(), chartPainter.getHeight(), dealer);
                ChartWebSource.putChartSource(dealer.getSessionID(), key, glyphMap);
            }
        }
    }
}
