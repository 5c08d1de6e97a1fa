/*
 * Base for filters whose array mixes plain values with special range entries. place and end mark
 * the slice [place, end) of plain values. parseJSON turns that slice into a NormalFilterData, and
 * evalValue requires it to pass before a subclass tests its ranges. getStart and getEnd give
 * subclasses the slice holding the special entries. Subclasses call super.parseJSON before reading
 * their own entries.
 */
package com.fr.bi.data.filterdata;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class SpecialFilterData implements FilterData {
    protected int classType = 0;
    protected int place = 0;
    protected int end = 0;
    protected NormalFilterData nd = null;

    public SpecialFilterData(int classType, int place, int end) {
        this.classType = classType;
        this.place = place;
        this.end = end;
    }

    /**
     * Example: place 0 and end 2 on a four-entry array make the specials occupy 2 to 3; place 2
     * and end 3 make them occupy 0 to 1.
     */
    protected int getStart() {
        return place == 0 ? end : 0;
    }

    protected int getEnd(JSONArray array) {
        return place != 0 ? place : array.length();
    }

    public boolean evalValue(Object obj) {
        return nd == null ? true : nd.evalValue(obj);
    }

    public void parseJSON(JSONArray array) throws JSONException {
        // When both are zero there are no plain values, nd stays null and evalValue lets every
        // value through.
        if (place > 0 || end > 0) {
            nd = new NormalFilterData(classType);
            JSONArray temp = new JSONArray();
            for (int i = place; i < end; i++) {
                temp.put(array.get(i));
            }
            nd.parseJSON(temp);
        }
    }

    public int hashCode() {
        int result = 629;
        result += classType;
        result *= 37;
        result += place;
        result *= 37;
        result += end;
        result *= 37;
        result += nd == null ? 0 : nd.hashCode();
        return result;
    }

    public Object clone() throws CloneNotSupportedException {
        SpecialFilterData clone = (SpecialFilterData) super.clone();
        clone.classType = classType;
        clone.place = place;
        clone.end = end;
        // nd is cloned so the copy does not share its value set.
        clone.nd = nd == null ? null : (NormalFilterData) nd.clone();
        return clone;
    }
}
