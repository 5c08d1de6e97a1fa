/*
 * Accepts strings by named groups. parseJSON takes element 1 of the JSON array in the first
 * special entry as a comma-separated list of group names. Name i maps to array element i+2, which
 * holds that group's comma-separated members. Each special entry naming a known group adds its
 * members to valueSet. The first unknown name switches on "other" mode and collects the members of
 * every group into allSet, and a second unknown name stops parsing. evalValue then accepts members
 * of the chosen groups and, in other mode, any value found in no group.
 */
package com.fr.bi.data.filterdata;

import com.fr.base.IntValueHashMap;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class StringFilterData extends SpecialFilterData {

    private Set valueSet = null;
    private Set allSet = null;
    private boolean isOther;

    public StringFilterData(int classType, int place, int end) {
        super(classType, place, end);
    }

    private boolean isOther() {
        return isOther;
    }

    private void setOther(boolean isOther) {
        this.isOther = isOther;
    }

    public boolean evalValue(Object obj) {
        if (!super.evalValue(obj)) {
            return false;
        }
        // Unlike NormalFilterData, a filter that was never parsed rejects everything.
        if (valueSet == null) {
            return false;
        }
        boolean contain = valueSet.contains(obj);
        // Example: groups A={x,y} and B={z}, with A and an unknown name chosen, give valueSet
        // {x,y} and allSet {x,y,z}. Then x passes, z fails and w passes.
        if (isOther()) {
            if (!allSet.contains(obj) || contain) {
                return true;
            } else {
                return false;
            }
        } else {
            return contain;
        }

    }

    public int hashCode() {
        int result = 629;
        result += isOther() ? 1231 : 1237;
        result *= 37;
        result += valueSet == null ? 0 : valueSet.hashCode();
        return result;
    }

    public void parseJSON(JSONArray array) throws JSONException {
        if (array.length() > 0) {
            valueSet = new HashSet();
            super.parseJSON(array);
            JSONArray tmpArray = null;
            String tmpStr = null;
            String tmpFilterData = null;
            IntValueHashMap tempMap = null;
            int i = getStart();
            int size = getEnd(array);
            for (; i < size; i++) {
                tmpFilterData = array.getString(i);
                String[] temp = tmpFilterData.split("__");
                tmpStr = temp[2];
                if (tmpArray == null) {
                    tmpArray = new JSONArray(temp[3]);
                    // The name index is built once from the first entry's array, and later entries
                    // look up their names in it.
                    tempMap = this.createIndexMap(tempMap, (tmpArray.getString(1)).split(","));
                }
                // Members are split from text, so obj must be an equal String to match.
                if (tempMap.containsKey(tmpStr)) {
                    valueSet.addAll(Arrays.asList((tmpArray.getString(tempMap.get(tmpStr))).split(",")));
                } else {
                    if (!this.isOther()) {
                        this.setOther(true);
                        this.addOtherFields(tmpArray);
                    } else {
                        break;
                    }
                }
            }
        }
    }

    private void addOtherFields(JSONArray array) throws JSONException {
        if (allSet == null) {
            allSet = new HashSet();
        }
        // Starts at 2 to skip the type at element 0 and the name list at element 1.
        for (int i = 2, c = array.length(); i < c; i++) {
            allSet.addAll(Arrays.asList(array.getString(i).split(",")));
        }
    }

    private IntValueHashMap createIndexMap(IntValueHashMap tempMap, String[] array) {
        if (tempMap == null) {
            tempMap = new IntValueHashMap(array.length);
        }
        for (int i = 0, len = array.length; i < len; i++) {
            // Offset by 2 so each name points past the type and the name list to its own member
            // list.
            tempMap.put(array[i], i + 2);
        }
        return tempMap;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        StringFilterData clone = (StringFilterData) super.clone();
        clone.isOther = this.isOther;
        if (valueSet != null) {
            // The new sets hold the same element objects as the originals.
            clone.valueSet = new HashSet();
            Iterator iter = valueSet.iterator();
            while (iter.hasNext()) {
                clone.valueSet.add(iter.next());
            }
        }
        if (allSet != null) {
            clone.allSet = new HashSet();
            Iterator iter = allSet.iterator();
            while (iter.hasNext()) {
                clone.allSet.add(iter.next());
            }
        }
        return clone;
    }
}
