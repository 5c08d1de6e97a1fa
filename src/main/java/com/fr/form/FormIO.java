package com.fr.form;

import com.fr.base.dav.Env;
import com.fr.base.xml.BaseXMLUtils;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Reads the form templates of an Env, under its folder reportlets.
 */
public class FormIO {

    /**
     * @throws FileNotFoundException if the Env has no such form
     */
    public static Form readForm(Env env, String path) throws Exception {
        InputStream in = env.readBean(path, "reportlets");
        // A missing form gives FileNotFoundException with its path, never a null Form.
        if (in == null) {
            throw new FileNotFoundException(path);
        }
        return (Form) BaseXMLUtils.readXMLFile(in, new Form());
    }
}
