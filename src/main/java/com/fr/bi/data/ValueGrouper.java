/*
 * Groups the rows of one column of a DataModel by equal value, placing groups in order of first
 * appearance with each group's rows ascending. It also writes each row's group position into
 * groupIndices, which needs at least getRowCount entries.
 */
package com.fr.bi.data;

import com.fr.base.IntValueHashMap;
import com.fr.base.core.list.IntList;
import com.fr.data.DataModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ValueGrouper {

    public Group[] groupData(DataModel dm, int[] groupIndices, int col) throws Exception {
        Map map = new HashMap();
        IntValueHashMap positions = new IntValueHashMap();
        int rowCount = dm.getRowCount();
        for (int row = 0; row < rowCount; row++) {

            dm.getValueAt(row, col);
            addValue2Map(map, groupIndices, positions, dm.getValueAt(row, col), row);
        }
        Group[] groups = new Group[map.size()];
        for (Iterator iter = map.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object value = entry.getKey();
            // Groups are placed by their recorded position, not by the HashMap's iteration order.
            int pos = positions.get(value);
            groups[pos] = new Group(value, ((IntList) map.get(value)).toArray());
        }

        map = null;
        positions = null;
        return groups;
    }

    private void addValue2Map(Map map, int[] groupIndices, IntValueHashMap positions, Object obj, int row) {
        IntList list = (IntList) map.get(obj);
        if (list == null) {
            // The count of distinct values seen so far is the next position: the first distinct
            // value gets 0, the second 1.
            groupIndices[row] = positions.size();
            list = new IntList(4);
            list.add(row);
            map.put(obj, list);
            positions.put(obj, positions.size());
        } else {
            groupIndices[row] = positions.get(obj);
            list.add(row);
        }
    }

}
