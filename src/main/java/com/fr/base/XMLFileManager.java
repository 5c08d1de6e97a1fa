package com.fr.base;

import com.fr.base.dav.Env;
import com.fr.base.io.XMLReadHelper;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLWriter;
import com.fr.base.xml.XMLableReader;

import java.io.InputStream;

/**
 * A settings file in the current Env, named by fileName(). readXMLFile reads it into this
 * object; Env.writeResource writes this object back to it.
 */
public abstract class XMLFileManager implements XMLReadable, XMLWriter {

    /**
     * @return the name of the settings file among the Env's resources
     */
    public abstract String fileName();

    /**
     * Reads the settings file of the current Env into this object.
     *
     * @return false when there is no Env or no such file, or when it cannot be read
     */
    public boolean readXMLFile() {
        // With no current Env there is nothing to read, and nothing is logged.
        Env env = FRContext.getCurrentEnv();
        if (env == null) {
            return false;
        }
        try {
            // A missing file is not an error. The method returns false without logging.
            InputStream in = env.readResource(fileName());
            if (in == null) {
                return false;
            }
            XMLableReader reader = XMLReadHelper.createXMLableReader(in, "UTF-8");
            try {
                // When no reader is made, nothing is read, yet the method still returns true after
                // closing the stream.
                if (reader != null) {
                    reader.readXMLObject(this);
                }
            } finally {
                // The stream is closed even when reading throws. The exception then reaches the
                // catch below, which logs it and returns false.
                in.close();
            }
            return true;
        } catch (Exception e) {
            FRContext.getLogger().error("Cannot read " + fileName() + ": " + e.getMessage(), e);
            return false;
        }
    }
}
