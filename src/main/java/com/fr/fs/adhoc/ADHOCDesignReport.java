package com.fr.fs.adhoc;

import com.fr.base.xml.XMLPrintWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * An ad-hoc report saved as its design (type 1), in a ".ads" file.
 */
public class ADHOCDesignReport implements ADHOCFile {
    private ADHOCDesignSetting setting;
    /**
     * -1 marks a report that has no node yet. ADHOCFile treats any id below 0 as new.
     */
    private long id = -1;

    public ADHOCDesignReport(ADHOCDesignSetting setting) {
        this.setting = setting;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSuffix() {
        return ".ads";
    }

    public int getType() {
        // The design type recorded on the report's node.
        return 1;
    }

    /**
     * Writes the design as UTF-8 XML.
     */
    public void writeFile(File file) throws Exception {
        // Always written as UTF-8, whatever the platform default. close flushes the writer.
        XMLPrintWriter writer = new XMLPrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
        setting.writeXML(writer);
        writer.close();
    }
}
