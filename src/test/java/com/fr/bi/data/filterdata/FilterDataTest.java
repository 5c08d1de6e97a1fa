/*
 * Checks how a report filter's selection, parsed by BIKeyValue from a JSON object of a class type
 * and a selectValue array, decides whether each value passes. The helpers eval and evalCopy parse
 * the selection, run evalValue over the given values and join the booleans with single spaces, so
 * each expectation reads as one word per value, in order. evalCopy evaluates through a clone and
 * first checks that its filter data hashes as the original's. The week test takes its labels from
 * BIGroupDataModel, so the grouping's labels and the filter must agree.
 */
package com.fr.bi.data.filterdata;

import com.fr.bi.data.BIGroupDataModel;
import com.fr.bi.data.BIKeyValue;
import com.fr.bi.util.BIDataUtils;
import com.fr.data.DataModel;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.sql.Date;

import static org.junit.Assert.assertEquals;

public class FilterDataTest {

    /**
     * Selections of a report filter: plain values of the column's class, number ranges (and the
     * "other" outside them), string groups (and "other": values of no group), date periods.
     */
    @Test
    public void selectionsParsedAndEvaluated() throws Exception {
        // Plain selections compare by value: 3 is among '1' and '3', 2 is not.
        assertEquals("true false", eval(BIDataUtils.CLASS_INTEGER, "['1','3']", new Object[]{new Integer(3), new Integer(2)}));
        assertEquals("true false", eval(BIDataUtils.CLASS_DATE, "['2024-01-15']",
                new Object[]{Date.valueOf("2024-01-15"), Date.valueOf("2024-02-15")}));
        // Both ends of the range count as inside: 10 and 20 pass, 25 does not.
        assertEquals("true true false", eval(BIDataUtils.CLASS_DOUBLE, "['FR-BI-Group-Filter__a__10.0--20.0__[0,0,30,10]']",
                new Object[]{new Double(10), new Double(20), new Double(25)}));
        // Other selects values outside the defined ranges: 35 passes, 15 does not.
        assertEquals("true false", eval(BIDataUtils.CLASS_DOUBLE, "['FR-BI-Group-Filter__a__Other__[0,0,30,10]']",
                new Object[]{new Double(35), new Double(15)}));

        // The trailing quote closes the JSON string, so each caller appends only the closing
        // bracket; ab and cd sit in G1, and the Other check below shows ef belongs to a group too.
        String groups = "__[1,\"G1,G2\",\"ab,cd\",\"ef\"]'";
        // cd is in G1; ef and zz are not.
        assertEquals("true false false", eval(BIDataUtils.CLASS_STRING, "['FR-BI-Group-Filter__a__G1" + groups + "]",
                new Object[]{"cd", "ef", "zz"}));
        // Two selections pass a value that matches either one: ab through G1, zz through Other
        // because it is in no group, while ef belongs to an unselected group and fails.
        assertEquals("true false true", eval(BIDataUtils.CLASS_STRING, "['FR-BI-Group-Filter__a__G1" + groups
                + ",'FR-BI-Group-Filter__a__Other" + groups + "]", new Object[]{"ab", "ef", "zz"}));

        // Two dates of 2024 in different months and one of 2025, shared by the period checks
        // below.
        Object[] dates = new Object[]{Date.valueOf("2024-01-10"), Date.valueOf("2024-02-15"), Date.valueOf("2025-01-10")};
        // The month label selects 2024-02-15 alone.
        assertEquals("false true false", eval(BIDataUtils.CLASS_DATE, "['FR-BI-Group-Filter__a__2024Y, 2M__[3,2]']", dates));
        // The week label selects 2024-01-10 alone.
        assertEquals("true false false", eval(BIDataUtils.CLASS_DATE, "['FR-BI-Group-Filter__a__2024Y, 2W__[3,3]']", dates));
        // The year label selects both 2024 dates and not the 2025 one.
        assertEquals("true true false", eval(BIDataUtils.CLASS_DATE, "['FR-BI-Group-Filter__a__2024Y__[3,0]']", dates));
        // A month's last day and the next month's first day fall on either side of the period
        // boundary.
        assertEquals("true false", eval(BIDataUtils.CLASS_DATE, "['FR-BI-Group-Filter__a__2024Y, 1M__[3,2]']",
                new Object[]{Date.valueOf("2024-01-31"), Date.valueOf("2024-02-01")}));
    }

    /**
     * A copy of a selection (as a copied report filter holds it) hashes as its original and
     * matches what it matches: number ranges, date periods, string groups, no values at all.
     */
    @Test
    public void copiesMatchAsTheirOriginals() throws Exception {
        // The copied range still keeps 15 inside and 25 outside.
        assertEquals("true false", evalCopy(BIDataUtils.CLASS_DOUBLE, "['FR-BI-Group-Filter__a__10.0--20.0__[0,0,30,10]']",
                new Object[]{new Double(15), new Double(25)}));
        assertEquals("true false", evalCopy(BIDataUtils.CLASS_DATE, "['FR-BI-Group-Filter__a__2024Y, 2M__[3,2]']",
                new Object[]{Date.valueOf("2024-02-15"), Date.valueOf("2024-03-15")}));
        assertEquals("true false", evalCopy(BIDataUtils.CLASS_STRING, "['FR-BI-Group-Filter__a__G1__[1,\"G1,G2\",\"ab,cd\",\"ef\"]']",
                new Object[]{"cd", "ef"}));
        // An empty selection lets every value pass, in a copy as well.
        assertEquals("true", evalCopy(BIDataUtils.CLASS_STRING, "[]", new Object[]{"ab"}));
    }

    /**
     * The label of a day's week, as the groupings give it, selects the days of that week alone,
     * also about a year's end.
     */
    @Test
    public void weekLabelSelectsItsDays() throws Exception {
        // Labels come from the same grouping the filter reads, so any difference in week numbering
        // between the two fails here.
        BIGroupDataModel weeks = new BIGroupDataModel(DataModel.EMPTY_DATAMODEL, "ODATE", new String[]{"3", "3"});
        // Steps one day (86400000 ms) at a time from 2024-12-20 up to 2025-01-19, crossing the
        // year's end.
        for (long day = Date.valueOf("2024-12-20").getTime(); day < Date.valueOf("2025-01-20").getTime(); day += 86400000L) {
            Date date = new Date(day), weekLater = new Date(day + 7 * 86400000L);
            String week = weeks.getGroup(date);
            // A date one week later must never share the label; the label is the assertion
            // message, so a failure names the week.
            assertEquals(week, "true false", eval(BIDataUtils.CLASS_DATE, "['FR-BI-Group-Filter__a__" + week + "__[3,3]']",
                    new Object[]{date, weekLater}));
        }
    }

    /**
     * Like eval, but evaluates through the clone only, after asserting that its hash equals the
     * original's.
     */
    private static String evalCopy(int classType, String selection, Object[] values) throws Exception {
        BIKeyValue key = new BIKeyValue();
        key.parseJSON(new JSONObject().put("classType", classType).put("selectValue", new JSONArray(selection)));
        FilterData copy = ((BIKeyValue) key.clone()).getFilterData();
        assertEquals(key.getFilterData().hashCode(), copy.hashCode());
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? "" : " ").append(copy.evalValue(values[i]));
        }
        return sb.toString();
    }

    /**
     * Answers the evalValue results for the values in order, separated by single spaces, e.g.
     * "true false".
     */
    private static String eval(int classType, String selection, Object[] values) throws Exception {
        BIKeyValue key = new BIKeyValue();
        key.parseJSON(new JSONObject().put("classType", classType).put("selectValue", new JSONArray(selection)));
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? "" : " ").append(key.getFilterData().evalValue(values[i]));
        }
        return sb.toString();
    }
}
