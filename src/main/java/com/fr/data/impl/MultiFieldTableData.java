package com.fr.data.impl;

import com.fr.base.MultiFieldParameter;
import com.fr.base.Parameter;
import com.fr.process.pdl.task.Task4Database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The records kept (Task4Database) for a multi-field parameter of a process within one system:
 * a first column, the key column, holding the system id, then a column for each field of the
 * parameter, in its order.
 */
public class MultiFieldTableData extends EmbeddedTableData {

    /**
     * @param parameter the multi-field parameter, its process name set
     * @param keyColumn the name of the system id column
     * @param systemID the system whose records are read
     */
    public MultiFieldTableData(MultiFieldParameter parameter, String keyColumn, int systemID) {
        // The key column comes first, so field values start at column 1.
        addColumn(keyColumn, Long.class);
        List fields = new ArrayList();
        for (Iterator it = parameter.getParameterInterator(); it.hasNext(); ) {
            String field = ((Parameter) it.next()).getName();
            // A field named twice in the parameter gets one column, at its first position.
            if (!fields.contains(field)) {
                fields.add(field);
                addColumn(field, Object.class);
            }
        }
        // Records must match both the system id and the parameter's field name.
        Map map = new HashMap();
        map.put(Task4Database.SYSTEMID, new Long(systemID));
        map.put(Task4Database.FIELDNAME, parameter.getFieldName());
        Iterator records = Task4Database.getDaoAccess().findByMap(map).iterator();
        while (records.hasNext()) {
            Task4Database record = (Task4Database) records.next();
            List row = new ArrayList();
            // Each row repeats the system id in the key column as a Long, which matches the class
            // of that column.
            row.add(new Long(systemID));
            for (int i = 0; i < fields.size(); i++) {
                row.add(record.getValue((String) fields.get(i)));
            }
            addRow(row);
        }
    }
}
