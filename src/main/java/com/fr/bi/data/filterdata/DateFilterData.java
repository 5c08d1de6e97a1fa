/*
 * Accepts a Date only if it passes the parent's plain-value filter and falls inside at least one
 * period from a list of time ranges. parseJSON first lets SpecialFilterData build that value
 * filter from the plain entries. It then turns each special entry between getStart and getEnd into
 * a RangeTime covering one year, quarter, month or week. The period kind comes from element 1 of
 * the JSON array embedded in the first special entry and is reused for every later entry. clone
 * copies the range list entry by entry, so a copy never shares ranges with its source.
 */
package com.fr.bi.data.filterdata;

import com.fr.base.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateFilterData extends SpecialFilterData {
    /**
     * Null until parseJSON sees a non-empty array; while null, evalValue rejects every value that
     * the parent filter lets through.
     */
    private List list = null;

    public DateFilterData(int classType, int place, int end) {
        super(classType, place, end);
    }

    /**
     * Both checks must pass, the parent's plain-value filter first, then at least one range, so an
     * empty or missing range list gives false.
     */
    public boolean evalValue(Object obj) {
        if (!super.evalValue(obj)) {
            return false;
        }
        int size = list == null ? 0 : list.size();
        for (int i = 0; i < size; i++) {
            // The value is cast to Date, so callers must pass a Date here. A range's start is
            // inclusive, its end exclusive.
            if (((RangeTime) list.get(i)).judgeTime(((Date) obj).getTime())) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        int result = 629;
        // The hash depends only on the range list, with 321 standing in when there is none.
        result += list == null ? 321 : list.hashCode();
        return result;
    }

    /**
     * An empty array leaves both the range list and the parent's filter unset. super.parseJSON
     * must run first so that the plain values are taken before the special slice is read.
     */
    public void parseJSON(JSONArray array) throws JSONException {
        if (array.length() > 0) {
            list = new ArrayList();
            super.parseJSON(array);
            JSONArray tmpArray = null;
            String tmpStr = null;
            String tmpFilterData = null;
            int i = getStart();
            int size = getEnd(array);
            for (; i < size; i++) {
                tmpFilterData = array.getString(i);
                // Splitting on "__" gives the range text at element 2 and a JSON array at element
                // 3. Only the first entry's array is parsed, and its element 1 picks the period
                // kind for every range.
                String[] data = tmpFilterData.split("__");
                tmpStr = data[2];
                if (tmpArray == null) {
                    tmpArray = new JSONArray(data[3]);
                }
                // An index outside 0 to 3 matches no switch case and leaves both bounds at 0, so
                // that range accepts nothing.
                list.add(new RangeTime(tmpStr, tmpArray.getInt(1)));
            }
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        DateFilterData clone = (DateFilterData) super.clone();
        if (list != null) {
            clone.list = new ArrayList(list.size());
            int size = list.size();
            for (int i = 0; i < size; i++) {
                clone.list.add(((RangeTime) list.get(i)).clone());
            }
        }
        return clone;
    }

    private class RangeTime implements Cloneable {
        private long startDate = 0;
        private long endDate = 0;

        public RangeTime(String value, int index) {
            this.rangeDate(value, index);
        }

        private void rangeDate(String value, int index) {
            // An empty value or a negative index leaves both bounds at 0. Such a range matches
            // nothing.
            if (StringUtils.isEmpty(value) || index < 0) return;
            // clear() drops every field, so the start falls at midnight of the first day in the
            // default time zone.
            Calendar temp = Calendar.getInstance();
            temp.clear();
            // The year is the number before the first 'Y'. The quarter, month or week number is
            // read from three characters after that 'Y' up to, but not including, the last
            // character.
            int timeIndex = value.indexOf('Y');
            int temp_y = Integer.valueOf(value.substring(0, timeIndex));
            switch (index) {
                case 0:
                    temp.set(temp_y, 0, 1);
                    startDate = temp.getTimeInMillis();
                    temp.add(Calendar.YEAR, 1);
                    endDate = temp.getTimeInMillis();
                    break;
                case 1:
                    // Example: quarter 3 of 2014 gives month index (3-1)*3 = 6, so the range runs
                    // from July 1 up to October 1.
                    int temp_q = Integer.valueOf(value.substring(timeIndex + 3, value.length() - 1));
                    temp.set(temp_y, (temp_q - 1) * 3, 1);
                    startDate = temp.getTimeInMillis();

                    temp.add(Calendar.MONTH, 3);
                    endDate = temp.getTimeInMillis();
                    break;
                case 2:
                    // The month number is 1-based, so month 12 becomes Calendar month 11, and its
                    // end rolls over into January of the next year.
                    int temp_m = Integer.valueOf(value.substring(timeIndex + 3, value.length() - 1));
                    temp.set(temp_y, temp_m - 1, 1);
                    startDate = temp.getTimeInMillis();

                    temp.add(Calendar.MONTH, 1);
                    endDate = temp.getTimeInMillis();
                    break;
                case 3:
                    int temp_w = Integer.valueOf(value.substring(timeIndex + 3, value.length() - 1));
                    // The week of the week year, as the groupings number it, from its first day.
                    temp.setWeekDate(temp_y, temp_w, temp.getFirstDayOfWeek());
                    startDate = temp.getTimeInMillis();

                    // The first day of the week and the week numbering both come from the default
                    // locale used by Calendar.getInstance.
                    temp.add(Calendar.DATE, 7);
                    endDate = temp.getTimeInMillis();
                    break;
            }
        }

        /**
         * The start is inclusive and the end exclusive, so the instant that starts the next period
         * matches only that one.
         */
        public boolean judgeTime(long l) {
            if (l >= startDate && l < endDate) {
                return true;
            }
            return false;
        }

        public int hashCode() {
            int result = 629;
            // Each long is folded to an int by XOR-ing its high and low halves.
            result += (int) (startDate ^ (startDate >>> 32));
            result *= 37;
            result += (int) (endDate ^ (endDate >>> 32));
            return result;
        }

        public Object clone() throws CloneNotSupportedException {
            RangeTime clone = (RangeTime) super.clone();
            clone.startDate = startDate;
            clone.endDate = endDate;
            return clone;
        }

    }
}
