/*
 * Accepts a value that passes the parent's plain-value filter and lies within at least one numeric
 * range. parseJSON lets SpecialFilterData take the plain entries, then reads each special entry
 * between getStart and getEnd. A range text containing "--" gives an inclusive range from the
 * numbers on either side. Any other text gives an outside-the-bounds range from elements 1 and 2
 * of the JSON array in the first special entry. evalValue converts the value to a double with
 * Utils.objectToNumber before testing the ranges.
 */
package com.fr.bi.data.filterdata;

import org.json.JSONArray;
import org.json.JSONException;
import com.fr.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class NumberFilterData extends SpecialFilterData {
    private List list = null;

    public NumberFilterData(int classType, int place, int end) {
        super(classType, place, end);
    }

    public boolean evalValue(Object obj) {
        if (!super.evalValue(obj)) {
            return false;
        }
        double tempDouble;
        tempDouble = Utils.objectToNumber(obj, false).doubleValue();
        int size = list == null ? 0 : list.size();
        for (int i = 0; i < size; i++) {
            // One matching range is enough. Example: with inclusive [0,10] and outside-of [20,30],
            // the value 25 fails both and gives false, while 35 passes the second range.
            if (((RangeNumber) list.get(i)).judgeNumber(tempDouble)) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        int result = 629;
        result += super.hashCode();
        result *= 37;
        // Includes the parent's hash, with 123 standing in for a missing range list.
        result += list == null ? 123 : list.hashCode();
        return result;
    }

    public void parseJSON(JSONArray array) throws JSONException {
        if (array.length() > 0) {
            list = new ArrayList();
            super.parseJSON(array);
            JSONArray tmpArray = null;
            String tmpStr = null;
            String tmpFilterData = null;
            int i = getStart();
            int size = getEnd(array);
            double d1 = 0, d2 = 0;
            for (; i < size; i++) {
                tmpFilterData = array.getString(i);
                String[] data = tmpFilterData.split("__");
                tmpStr = data[2];
                if (tmpArray == null) {
                    tmpArray = new JSONArray(data[3]);
                }
                // Example: "5--10" splits into 5 and 10 and becomes an inclusive range.
                if (tmpStr.indexOf("--") >= 0) {
                    String[] tempArray = tmpStr.split("--");
                    d1 = Double.parseDouble(tempArray[0]);
                    d2 = Double.parseDouble(tempArray[1]);
                    list.add(new RangeNumber(d1, d2));
                } else {
                    // tmpArray is parsed once from the first special entry, so every entry without
                    // "--" gets these same two bounds.
                    d1 = tmpArray.getDouble(1);
                    d2 = tmpArray.getDouble(2);
                    list.add(new RangeNumber(d1, d2, false));
                }
            }
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        NumberFilterData clone = (NumberFilterData) super.clone();
        if (list != null) {
            clone.list = new ArrayList(list.size());
            int size = list.size();
            for (int i = 0; i < size; i++) {
                clone.list.add(((RangeNumber) list.get(i)).clone());
            }
        }
        return clone;
    }

    private class RangeNumber implements Cloneable {
        private double start = 0;
        private double end = 0;
        /**
         * When isIn is true, both bounds are included. When it is false, a value passes only when
         * strictly below start or strictly above end.
         */
        private boolean isIn = true;

        public RangeNumber(double start, double end) {
            this(start, end, true);
        }

        public RangeNumber(double start, double end, boolean isIn) {
            this.start = start;
            this.end = end;
            this.isIn = isIn;
        }

        /**
         * NaN makes every comparison false, so it fails both kinds of range.
         */
        public boolean judgeNumber(double d) {
            if (isIn) {
                if (d >= start && d <= end) {
                    return true;
                }
            } else if (d < start || d > end) {
                return true;
            }
            return false;
        }

        public int hashCode() {
            int result = 629;
            result += isIn ? 1231 : 1237;
            result *= 37;
            result += new Double(start).hashCode();
            result *= 37;
            result += new Double(end).hashCode();
            return result;
        }

        public Object clone() throws CloneNotSupportedException {
            RangeNumber clone = (RangeNumber) super.clone();
            clone.start = start;
            clone.end = end;
            clone.isIn = isIn;
            return clone;
        }
    }
}
