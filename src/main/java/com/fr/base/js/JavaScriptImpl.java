package com.fr.base.js;

import com.fr.base.Parameter;

import java.io.Serializable;

/**
 * A script run on a hyperlink click: its text, and the parameters that are bound as its
 * variables.
 */
public class JavaScriptImpl implements Serializable {
    /**
     * Starts as an empty array, not null. setParameters stores the array it is given, without a
     * copy.
     */
    private Parameter[] parameters = new Parameter[0];
    private String content;

    public Parameter[] getParameters() {
        return parameters;
    }

    public void setParameters(Parameter[] parameters) {
        this.parameters = parameters;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
