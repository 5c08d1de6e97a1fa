package com.fr.chart.base;

/**
 * A chart kind: its (localised) name and its base type code.
 */
public class ChartInternationnalNameContentBean {

    private String name;
    private int content;

    /**
     * Name and content are only set here, with no setters.
     */
    public ChartInternationnalNameContentBean(String name, int content) {
        this.name = name;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public int getContent() {
        return content;
    }
}
