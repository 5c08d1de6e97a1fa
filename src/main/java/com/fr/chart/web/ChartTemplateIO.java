/*
 * Reads and writes chart templates through an environment's bean streams in the reportlets area.
 * Both methods declare the start of a resource read or write to the log manager and start the
 * chart module before touching the stream. Any failure is wrapped in a log-packed exception, and
 * the end declaration runs in finally, so it is made on failure too.
 */
package com.fr.chart.web;

import com.fr.base.Inter;
import com.fr.base.ModuleContext;
import com.fr.base.dav.Env;
import com.fr.chart.base.ChartModule;
import com.fr.log.FRLogManager;
import com.fr.startchart.ChartTemplate;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图表模版的io类，提供读写图表模版的统一对象。
 */

public class ChartTemplateIO {
    public static ChartTemplate readChartTemplate(Env iEnv, String path) throws Exception {
        // A null path returns null before anything is logged or any module is started.
        if (path == null) {
            return null;
        }

        FRLogManager.declareResourceReadStart(path);
        // The chart module is started before the template is created and parsed.
        ModuleContext.startModule(ChartModule.class.getName());
        ChartTemplate chartTemplate = new ChartTemplate();
        try (InputStream stream = iEnv.readBean(path, "reportlets")) {
            if (stream != null) {
                chartTemplate.readStream(stream);
            } else {
                // A null stream from the environment becomes a FileNotFoundException, which the
                // catch below wraps like any other failure.
                throw new FileNotFoundException(Inter.getLocText("Cannot_Found_Template_File") + ":" + path);
            }
        } catch (Exception e) {
            throw FRLogManager.createLogPackedException(e);
        } finally {
            FRLogManager.declareResourceReadEnd();
        }
        return chartTemplate;
    }

    public static boolean writeChartTemplate(Env iEnv, ChartTemplate chartTemplate,String path) throws Exception {
        FRLogManager.declareResourceWriteStart(path);
        ModuleContext.startModule(ChartModule.class.getName());
        try (OutputStream stream = iEnv.writeBean(path, "reportlets")) {
            chartTemplate.export(stream);
            stream.flush();
        } catch (Exception e) {
            throw FRLogManager.createLogPackedException(e);
        } finally {
            FRLogManager.declareResourceWriteEnd();
        }
        // Returns true whenever no exception escapes; a failure surfaces as a thrown exception,
        // never as false.
        return true;
    }
}
