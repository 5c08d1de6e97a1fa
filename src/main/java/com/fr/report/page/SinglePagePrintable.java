package com.fr.report.page;

import com.fr.base.xml.XMLPrintWriter;

import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * The paper of one page to print, as the print applet reads it.
 */
public class SinglePagePrintable {
    private PaperSetting paperSetting;

    public SinglePagePrintable(PaperSetting paperSetting) {
        this.paperSetting = paperSetting;
    }

    /**
     * Writes the papers of the pages as XML (UTF-8), one Page element each.
     */
    public static void xmlizable(SinglePagePrintable[] printables, OutputStream out) throws Exception {
        XMLPrintWriter writer = new XMLPrintWriter(new OutputStreamWriter(out, "UTF-8"));
        writer.startTAG("PrintPages");
        for (int i = 0; i < printables.length; i++) {
            writer.startTAG("Page");
            printables[i].paperSetting.writeXML(writer);
            writer.end();
        }
        writer.end();
        writer.flush();
    }
}
