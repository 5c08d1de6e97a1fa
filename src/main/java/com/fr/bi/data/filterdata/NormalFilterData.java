/*
 * Keeps a value when it belongs to a set built from every array entry. Each entry is converted by
 * BIDataUtils.parseData according to classType. Until a non-empty array is parsed there is no set,
 * and every value passes.
 */
package com.fr.bi.data.filterdata;

import org.json.JSONArray;
import org.json.JSONException;
import com.fr.bi.util.BIDataUtils;

import java.util.HashSet;
import java.util.Set;

public class NormalFilterData implements FilterData {
    private Set set = null;
    private int classType = 0;

    public NormalFilterData(int classType) {
        this.classType = classType;
    }

    public boolean evalValue(Object obj) {
        // contains relies on equals and hashCode, so obj must be of the kind parseData returns for
        // this classType to match.
        return set == null ? true : set.contains(obj);
    }

    public int hashCode() {
        int result = 629;
        // set is null until parseJSON sees a non-empty array.
        result += set == null ? 0 : set.hashCode();
        return result;
    }

    public void parseJSON(JSONArray array) throws JSONException {
        // An empty array leaves set null, which makes the filter pass everything rather than
        // nothing.
        if (array.length() > 0) {
            set = new HashSet();
            for (int i = 0, len = array.length(); i < len; i++) {
                set.add(BIDataUtils.parseData(classType, array.getString(i)));
            }
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        NormalFilterData clone = (NormalFilterData) super.clone();
        clone.classType = classType;
        if (set != null) {
            // HashSet.clone is shallow: the copy gets a new set holding the same element objects.
            clone.set = (HashSet) ((HashSet) set).clone();
        }
        return clone;
    }
}
