/*
 * Holds the marker of a series, a filled circle until set. ConditionCollection can build one
 * through the no-argument constructor when no condition attribute supplies a marker.
 */
package com.fr.chart.condition;

import com.fr.chart.marker.Marker;

import java.io.Serializable;

/**
 * The marker drawn at a series' points.
 */
public class AttrMarkerType implements Serializable {

    private static final long serialVersionUID = 1L;
    private Marker markerType = Marker.RoundFilledMarker;

    public AttrMarkerType() {
    }

    public AttrMarkerType(Marker markerType) {
        this.markerType = markerType;
    }

    public void setMarkerType(Marker markerType) {
        this.markerType = markerType;
    }

    public Marker getMarkerType() {
        return markerType;
    }
}
