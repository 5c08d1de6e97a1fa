package com.fr.process.pdl.io;

import com.fr.base.FRContext;
import com.fr.base.xml.BaseXMLUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.process.pdl.processdefine.ProcessOB;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * The definition files of the processes: &lt;name&gt;.xml in the folder process of the Env.
 */
public class ProcessIOUtils {
    private static final String ROOT = "process";

    /**
     * @return the process defined in the file of that name, or null when there is no such file
     */
    public static ProcessOB readProcess(String name) throws Exception {
        InputStream in = FRContext.getCurrentEnv().readBean(name + ".xml", ROOT);
        // A missing file gives null here rather than an exception.
        return in == null ? null : (ProcessOB) BaseXMLUtils.readXMLFile(in, new ProcessOB());
    }

    public static void writeProcess(ProcessOB process) throws Exception {
        // The file is written as UTF-8, which matches the encoding the declaration names.
        PrintWriter out = new PrintWriter(new OutputStreamWriter(
                FRContext.getCurrentEnv().writeBean(process.getName() + ".xml", ROOT), "UTF-8"));
        out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        XMLPrintWriter writer = new XMLPrintWriter(out);
        process.writeXML(writer);
        writer.close();
        // PrintWriter never throws on a failed write; checkError is the only way the failure comes
        // out.
        if (out.checkError()) {
            throw new IOException("Cannot write the process " + process.getName());
        }
    }

    /**
     * Deletes the definition file of the process, if there is one.
     */
    public static void removeProcessFile(String name) {
        // The result of delete is ignored, so a missing file or a failed delete passes silently.
        new File(new File(FRContext.getCurrentEnv().getPath(), ROOT), name + ".xml").delete();
    }
}
