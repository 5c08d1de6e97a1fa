package com.fr.web;

import com.fr.form.Form;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * A form opened on the server from the path of its template, with the parameters it is given.
 */
public abstract class ParameterFormlet {
    protected String tplPath;
    /**
     * null when the one-argument constructor was used.
     */
    protected Map parameterMap;

    public ParameterFormlet(String tplPath) {
        this.tplPath = tplPath;
    }

    public ParameterFormlet(String tplPath, Map parameterMap) {
        this.tplPath = tplPath;
        this.parameterMap = parameterMap;
    }

    /**
     * @return the form to show for the request
     */
    public Form getForm(HttpServletRequest req) throws Exception {
        // Every call builds a new form; nothing is cached.
        return createForm(req);
    }

    /**
     * Builds the form from tplPath and parameterMap for this request.
     */
    protected abstract Form createForm(HttpServletRequest req) throws Exception;
}
