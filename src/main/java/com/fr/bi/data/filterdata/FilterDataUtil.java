/*
 * Chooses and builds the filter for a JSON array of entries. With no entry starting with the
 * group-filter prefix, every entry is a plain value for a NormalFilterData. Otherwise the JSON
 * array inside the first special entry picks number, string or date filtering. The positions of
 * the first and last special entries decide which slice holds the plain values. The chosen filter
 * then parses the whole array.
 */
package com.fr.bi.data.filterdata;

import com.fr.base.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class FilterDataUtil {

    public static FilterData parseFilterData(JSONArray array, int classType) throws JSONException {
        FilterData filterData = null;
        String[] fData = null;
        String entry = null;
        String special = null;
        int limitStart = 0;
        int limitEnd = 0;

        // The index of the first special entry becomes limitEnd, so plain values placed before the
        // specials fill [0, limitEnd).
        for (int i = 0, len = array.length(); i < len; i++) {
            entry = array.getString(i);
            if (entry.startsWith("FR-BI-Group-Filter__")) {
                special = entry;
                limitEnd = i;
                break;
            }
        }

        if (StringUtils.isNotEmpty(special)) {
            fData = special.split("__");
            JSONArray internalArray = new JSONArray(fData[3]);

            // find the last special entry; plain values may follow it
            int count = array.length() - 1;
            for (; count >= 0; count--) {
                if ((array.getString(count)).startsWith("FR-BI-Group-Filter__")) {
                    break;
                }
            }

            // Example: with ["a","b",S1,S2] the last special is at the end, so place 0 and end 2.
            // With [S1,S2,"a"] the result is place 2 and end 3, so the plain values follow the
            // specials.
            if (count != array.length() - 1) {
                limitStart = count + 1;
                limitEnd = array.length();
            }

            int internalType = internalArray.getInt(0);
            switch (internalType) {
                case 0:
                    filterData = new NumberFilterData(classType, limitStart, limitEnd);
                    break;
                case 1:
                    filterData = new StringFilterData(classType, limitStart, limitEnd);
                    break;
                case 3:
                    filterData = new DateFilterData(classType, limitStart, limitEnd);
                    break;
            }
        } else {
            filterData = new NormalFilterData(classType);
        }

        filterData.parseJSON(array);
        return filterData;
    }

    /**
     * Returns the first entry carrying the special prefix, or null when no entry has it.
     */
    private static String getSpecialFilterData(JSONArray array) throws JSONException {
        String entry = null;
        for (int i = 0, len = array.length(); i < len; i++) {
            entry = array.getString(i);
            if (entry.startsWith("FR-BI-Group-Filter__")) {
                return entry;
            }
        }
        return null;
    }
}
