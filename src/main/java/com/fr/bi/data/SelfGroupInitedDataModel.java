/*
 * Regroups fields by custom rules: for each field given to addSelfGroup, args[0] selects numeric
 * ranges (0), string lists (1) or date periods (3). initModelData builds, once, each field's new
 * groups into leadGroupsMap, and a map from each original group index to its new group position
 * into originalToNewGroupMap. A new group's rows are the rows of all original groups mapped to it.
 * evalValue and getGroupRow turn a row into its original group index through the table data, then
 * into the new group through that map. Fields added after the build are not grouped until clear.
 */
package com.fr.bi.data;

import com.fr.base.IntKeyHashMap;
import com.fr.base.IntKeyIntValueHashMap;
import com.fr.base.Inter;
import com.fr.base.core.list.IntList;
import com.fr.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 特殊处理过自定义分组的模型
 *
 */
public class SelfGroupInitedDataModel extends AbstractSpecialInitedDataModel {

    /**
     * Maps a field name to its argument array; a second addSelfGroup for the same field replaces
     * the first.
     */
    private Map selfGroupArgs = null;

    /**
     * Each value is an IntKeyIntValueHashMap from an original group index to the index in the
     * field's new group array.
     */
    private Map originalToNewGroupMap = null;//field|(原始组对应新组)

    public SelfGroupInitedDataModel(BIInitedTableData itd) {
        super(itd);
    }

    public void addSelfGroup(String field, String[] args) {
        if (selfGroupArgs == null) {
            this.selfGroupArgs = new HashMap();
        }
        selfGroupArgs.put(field, args);
    }

    protected void initModelData() {
        // Built once (the getters of the mixed model call this each time); clear drops them.
        if (leadGroupsMap != null) {
            return;
        }
        if (originalToNewGroupMap == null) {
            originalToNewGroupMap = new HashMap();
        }
        leadGroupsMap = new HashMap();
        // selfGroupArgs must be non-null here, so at least one addSelfGroup call has to come
        // first.
        Iterator it = selfGroupArgs.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String field = (String) entry.getKey();
            String[] args = (String[]) entry.getValue();
            createSelfGroup(field, args);
        }
    }

    private void createSelfGroup(String field, String[] args) {
        Group[] groups = null;
        // Any other code stores null groups for the field.
        if (0 == Integer.parseInt(args[0])) {//数字分组
            groups = numberGroup(field, args);
        } else if (3 == Integer.parseInt(args[0])) {//日期分组
            groups = dateGroup(field, args);
        } else if (1 == Integer.parseInt(args[0])) {//字符串分组
            groups = stringGroup(field, args);
        }
        this.leadGroupsMap.put(field, groups);
    }

    private Group[] numberGroup(String field, String[] args) {
        Group[] groups = itd.getGroups(field);//原始的组
        double left = Double.parseDouble(args[1]), right = Double.parseDouble(args[2]),
        step = Double.parseDouble(args[3]);
        // Example: left 0, right 100 and step 30 give ceil(3.33) = 4 ranges.
        int total = (new Double(Math.ceil((right - left) / step))).intValue();
        String[] groupsName = new String[total];
        double tmpL = 0;
        for (int i = 0; i < total; i++) {
            tmpL = left + step * i;
            // Range names treat the bounds as inclusive whole numbers: each range ends step - 1
            // past its start, clipped at right, and the last always ends at right. With the values
            // above they read 0.0--29.0, 30.0--59.0, 60.0--89.0 and 90.0--100.0.
            double tmpR = tmpL + step - 1 > right || i == total - 1 ? right : tmpL + step - 1;
            groupsName[i] = new StringBuffer().append(tmpL).append("--").append(tmpR).toString();
        }
        IntKeyIntValueHashMap originalToNewHash = new IntKeyIntValueHashMap();//原始组到新组的对应哈希
        IntKeyHashMap newRowsHashMap = new IntKeyHashMap();//每一个新组里包含哪些行
        int _tag = -1;
        IntList tags = new IntList();
        IntKeyIntValueHashMap sizeToTagHashMap = new IntKeyIntValueHashMap();//从标签到新组位置的对应

        int len = groups.length;
        for (int i = 0; i < len; i++) {
            double tmpV = Utils.objectToNumber(groups[i].getValue(), false).doubleValue();
            // Values outside [left, right] get tag total, which is the "Other" bucket. A value
            // exactly equal to right on a step boundary goes to the last bucket, which ends at right.
            if (tmpV < left || tmpV > right) {//超出范围的值归入“其他”组
                _tag = total;
            } else {
                // With the same values, 45 gives floor(45 / 30) = 1, the 30--59 range; the min
                // keeps the tag inside the last range.
                _tag = Math.min(new Double(Math.floor((tmpV - left) / step)).intValue(), Math.max(total - 1, 0));
            }

            IntList rows = (IntList) newRowsHashMap.get(_tag);
            if (rows == null) {
                // New groups are placed in order of first appearance, so the map size before the
                // put is this tag's position.
                sizeToTagHashMap.put(_tag, newRowsHashMap.size());
                //遍历完成后，size对应newGroups的位置
                rows = new IntList();
                tags.add(_tag);
                newRowsHashMap.put(_tag, rows);//放置索引
            }
            originalToNewHash.put(i, _tag);
            rows.addAll(IntList.asList(groups[i].getRows()));//List添加
        }
        len = groups.length;
        for (int i = 0; i < len; i++) {
            // This second pass turns each original index's tag into its new group position.
            // Example: original values 70, 10, 75 get tags 2, 0, 2, then positions 0, 1, 0, and
            // the new groups are 60--89 then 0--29.
            originalToNewHash.put(i, sizeToTagHashMap.get(originalToNewHash.get(i)));
        }

        Group[] newGroups = new Group[newRowsHashMap.size()];

        len = tags.size();
        for (int i = 0; i < len; i++) {
            _tag = tags.get(i);
            // Tag total, the out-of-range bucket, is named by the localized Other text.
            String _name = _tag < total ? groupsName[_tag] : Inter.getLocText("Other");
            IntList rows = (IntList) newRowsHashMap.get(_tag);
            newGroups[i] = new Group(_name, rows.toArray());
        }
        originalToNewGroupMap.put(field, originalToNewHash);
        return newGroups;
    }

    private Group[] dateGroup(String field, String[] args) {
        Group[] groups = itd.getGroups(field);
        IntKeyIntValueHashMap originalToNewHash = new IntKeyIntValueHashMap();//原始组到新组的对应哈希
        Map newRowsHashMap = new HashMap();//每一个新组里包含哪些行
        List tags = new ArrayList();
        Calendar cld = Calendar.getInstance();
        String _tag = null;
        int len = groups.length;
        for (int i = 0; i < len; i++) {
            // Non-Date group values (and nulls) go to the "Other" group.
            _tag = Inter.getLocText("Other");
            // When args[1] is none of 0 to 3, a Date also keeps the Other tag.
            if (groups[i].getValue() instanceof Date) {
                cld.setTime(((Date) groups[i].getValue()));
                // args[1] picks year, quarter, month or week. The quarter is MONTH/3+1, so March
                // gives 1Q. Weeks (and their week year) follow the default Calendar locale.
                if ((0 == Integer.parseInt(args[1]))) {//按年分组
                    _tag = new StringBuffer().append(cld.get(Calendar.YEAR)).append("Y").toString();
                } else if (1 == Integer.parseInt(args[1])) {//按季度分组
                    _tag = new StringBuffer().append(cld.get(Calendar.YEAR)).append("Y, ")
                            .append(cld.get(Calendar.MONTH) / 3 + 1).append("Q").toString();
                } else if (2 == Integer.parseInt(args[1])) {//按月分组
                    _tag = new StringBuffer().append(cld.get(Calendar.YEAR)).append("Y, ")
                            .append(cld.get(Calendar.MONTH) + 1).append("M").toString();
                } else if (3 == Integer.parseInt(args[1])) {//按周分组
                    _tag = new StringBuffer().append(cld.getWeekYear()).append("Y, ")
                            .append(cld.get(Calendar.WEEK_OF_YEAR)).append("W").toString();
                }
            }
            // Tags get positions in order of first appearance; a tag already seen reuses the
            // position found by indexOf.
            IntList previous = (IntList) newRowsHashMap.get(_tag);
            if (previous == null) {
                originalToNewHash.put(i, tags.size());
                tags.add(_tag);//每个不同索引放置一个标签
                previous = new IntList();
                newRowsHashMap.put(_tag, previous);//放置索引
            } else {
                originalToNewHash.put(i, tags.indexOf(_tag));
            }
            previous.addAll(IntList.asList(groups[i].getRows()));//List添加
        }
        Group[] newGroups = new Group[tags.size()];

        len = tags.size();
        for (int i = 0; i < len; i++) {
            // Group values here are the tag strings, not dates.
            newGroups[i] = new Group(tags.get(i), ((IntList) newRowsHashMap.get(tags.get(i))).toArray());
        }
        originalToNewGroupMap.put(field, originalToNewHash);
        return newGroups;
    }

    private Group[] stringGroup(String field, String[] args) {
        Group[] groups = itd.getGroups(field);
        IntKeyHashMap tmpRows = new IntKeyHashMap();
        IntKeyIntValueHashMap originalToNewHash = new IntKeyIntValueHashMap();
        // args[1] lists the new group names, and args[2] onward give, in the same order, each
        // name's comma-separated member values. Example: args {"1", "East,West", "A,B", "C"} put
        // value B in East (0), C in West (1) and D in Other (2).
        String[] values = args[1].split(",");
        IntList _il = null;
        int len = groups.length;
        for (int i = 0; i < len; i++) {
            // The index from checkValue is both the key in tmpRows and the new group position.
            int tmp = checkValue((String) groups[i].getValue(), args);
            _il = (IntList) tmpRows.get(tmp);
            if (_il == null) {
                _il = new IntList();
                tmpRows.put(tmp, _il);
            }
            originalToNewHash.put(i, tmp);
            _il.addAll(IntList.asList(groups[i].getRows()));
        }
        // One group for each name in args[1] (a name that matches no value gets an empty group),
        // and "Other" after them when some value matches no name.
        Group[] newGroups = new Group[tmpRows.get(values.length) != null ? values.length + 1 : values.length];
        len = values.length;
        for (int i = 0; i < len; i++) {
            newGroups[i] = new Group(values[i], tmpRows.get(i) == null ? new int[0] : ((IntList) tmpRows.get(i)).toArray());
        }
        if (newGroups.length > values.length) {
            newGroups[values.length] = new Group(Inter.getLocText("Other"),
                    ((IntList) tmpRows.get(values.length)).toArray());
        }
        originalToNewGroupMap.put(field, originalToNewHash);
        return newGroups;
    }

    private int checkValue(String value, String[] args) {
        int len = args.length;
        for (int i = 2; i < len; i++) {
            // The value matches when it is one of the comma-separated members of args[i]. The
            // first matching list wins, and no match returns the "Other" index.
            if (Arrays.asList(args[i].split(",")).contains(value)) {
                return i - 2;
            }
        }
        return args.length - 2;
    }

    public boolean hasColumn(String field) {
        // True for a field registered through addSelfGroup, even before initModelData has built
        // its groups.
        return this.selfGroupArgs.containsKey(field);
    }

    public Object evalValue(String field, int row) {
        if (!hasColumn(field)) {
            return null;
        }
        // Maps the row to its original group index and then to its new group position. The value
        // returned is that new group's name: a range, a date tag or a list name.
        int posInHash = ((IntKeyIntValueHashMap) originalToNewGroupMap.get(field)).get(itd.getGroupIndex(itd.getColumnIndex(field), row));
        return getGroups(field)[posInHash].getValue();
    }

    public int getGroupRow(String field, int row) {
        if (!hasColumn(field)) {
            // An unregistered field keeps its original group index.
            return itd.getGroupIndex(itd.getColumnIndex(field), row);
        }
        return ((IntKeyIntValueHashMap) originalToNewGroupMap.get(field))
                .get(itd.getGroupIndex(itd.getColumnIndex(field), row));
    }

    protected Group[] getGroups(String field) {
        return (Group[]) leadGroupsMap.get(field);
    }

    public void clear() {
        // After clear, addSelfGroup must be called again before the model is built anew.
        super.clear();
        this.selfGroupArgs = null;
        this.originalToNewGroupMap = null;
    }
}
