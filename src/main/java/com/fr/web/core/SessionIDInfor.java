package com.fr.web.core;

import org.json.JSONObject;
import com.fr.data.TableDataSource;
import com.fr.report.ResultReport;
import com.fr.report.book.FineBook;
import com.fr.report.book.ResultWorkBook;
import com.fr.report.book.TemplateWorkBook;
import com.fr.base.ColumnRow;
import com.fr.script.Calculator;
import com.fr.script.Function;
import com.fr.script.NameSpace;

import java.io.Serializable;
import java.util.Map;

/**
 * What the server keeps of one client session: its id, the client's address, the parameters it
 * was opened with, and the books it shows. SessionDealWith registers it under its id.
 */
public abstract class SessionIDInfor implements Serializable {
    protected String remoteAddress;
    /**
     * Set by the subclass; while it is null, every parameter lookup gives null.
     */
    protected Map parameterMap4Execute;

    private String sessionID;
    /**
     * Milliseconds of the wall clock at the last use; 0 until updateTime first runs.
     */
    private long lastTime;

    public String getSessionID() {
        return sessionID;
    }

    /**
     * Set once, by SessionDealWith, when the session is registered.
     */
    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    public Map getParameterMap4Execute() {
        return parameterMap4Execute;
    }

    /**
     * @return the value of the session parameter name, or null
     */
    public Object getParameterValue(String name) {
        return parameterMap4Execute == null ? null : parameterMap4Execute.get(name);
    }

    /**
     * Marks the session as used now; an idle session times out.
     */
    public void updateTime() {
        // Wall clock time, so a change of the system clock shifts when an idle session counts as
        // timed out.
        lastTime = System.currentTimeMillis();
    }

    public long getLastTime() {
        return lastTime;
    }

    /**
     * Drops what the session holds, when it is removed; nothing here.
     */
    public void release() {
    }

    /**
     * @return the name space that gives a calculator the session's parameters, and else the
     * variables that its books resolve
     */
    public NameSpace getSessionNameSpace() {
        // A new name space on each call; it reads the session's current map, so later parameter
        // changes show through.
        return new NameSpace() {
            public Function getMethod(Object key, Calculator cal) {
                // The session offers no functions and no cell references.
                return null;
            }

            public Object getVariable(Object key, Calculator cal) {
                // Only string keys are looked up as parameters; a parameter whose value is null
                // falls through to the books like a missing one.
                Object value = key instanceof String ? getParameterValue((String) key) : null;
                return value != null ? value : resolveVariable(key, cal);
            }

            public Object getRelateCellElements(ColumnRow columnRow, Calculator cal) {
                return null;
            }
        };
    }

    public abstract TableDataSource getTableDataSource();

    /**
     * @return the template the shown book was made from, or null
     */
    public abstract TemplateWorkBook getWorkBookDefine();

    public abstract ResultWorkBook getWorkBook2Show();

    /**
     * @return the book whose reports the session names and counts
     */
    public abstract FineBook getContextBook();

    public abstract String getCssLinks(Map params);

    public abstract String getJsLinks(Map params);

    public abstract ShowWorkBookPolicy getPolicy();

    public abstract ResultReport getReport2Show(int index);

    public abstract int getReportCount();

    public abstract String getReportName(int index);

    /**
     * Takes a new configuration from the client.
     */
    public abstract void parseJSON(JSONObject jo) throws Exception;

    /**
     * @return the value of a variable that the session's books give, or null
     */
    protected abstract Object resolveVariable(Object var, Calculator ca);
}
