package com.fr.bi.data;

import com.fr.base.IntValueHashMap;
import com.fr.base.core.list.IntList;
import com.fr.data.DataModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ValueGrouper {

    public Group[] groupData(DataModel dm, int[] groupIndices, int cols) throws Exception {
        Map map = new HashMap();
        IntValueHashMap hash2 = new IntValueHashMap();
        int rowCount = dm.getRowCount();
        for (int row = 0; row < rowCount; row++) {

            dm.getValueAt(row, cols);
            addValue2Map(map, groupIndices, hash2, dm.getValueAt(row, cols), row);
        }
        Group[] groups = new Group[map.size()];
        for (Iterator iter = map.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object value = entry.getKey();
            // The position comes from the first-seen index, so the groups array is ordered by
            // first appearance and not by HashMap order.
            int pos = hash2.get(value);
            groups[pos] = new Group(value, ((IntList) map.get(value)).toArray());
        }

        map = null;
        hash2 = null;
        return groups;
    }

    private void addValue2Map(Map map, int[] groupIndices, IntValueHashMap hash2, Object obj, int row) {
        IntList list = (IntList) map.get(obj);
        if (list == null) {
            // A new value gets the next dense index, 0,1,2,..., in first-seen row order.
            // groupIndices must be at least rowCount long.
            groupIndices[row] = hash2.size();
            list = new IntList(4);
            list.add(row);
            map.put(obj, list);
            hash2.put(obj, hash2.size());
        } else {
            groupIndices[row] = hash2.get(obj);
            list.add(row);
        }
    }

}
