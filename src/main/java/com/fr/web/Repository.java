package com.fr.web;

import org.json.JSONException;
import org.json.JSONObject;
import com.fr.script.Calculator;

import java.util.Map;

/**
 * What the writers of a web page need to know about the request they answer and its session.
 */
public interface Repository {

    /**
     * Screen resolution (dots per inch) that the page is drawn at.
     */
    int getResolution();

    /**
     * RepositoryHelper finds the session by this id when the repository is not a RepositoryDeal.
     */
    String getSessionID();

    /**
     * @return a calculator that resolves the session's parameters
     */
    Calculator getCalculator();

    /**
     * @return the parameters the session's report was run with
     */
    Map getReportParameterMap();

    /**
     * @return the URL at which the client fetches the object that jo locates, by the command
     * type, in this session
     */
    String checkoutObject(JSONObject jo, String type) throws JSONException;
}
