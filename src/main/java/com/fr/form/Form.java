package com.fr.form;

import com.fr.base.file.DatasourceManager;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.data.TableData;
import com.fr.data.TableDataSource;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A form template: the table data it shows, by name. Its file holds them in a TableDataMap child
 * (TableData children, each named and giving its class), as the Env's datasource.xml does.
 */
public class Form implements TableDataSource, XMLReadable {
    /**
     * The names keep the order they were put in, so iteration follows the file. Putting a name
     * again replaces its table data.
     */
    private Map tableDataMap = new LinkedHashMap();

    public void putTableData(String name, TableData tableData) {
        tableDataMap.put(name, tableData);
    }

    /**
     * @return the table data of that name, or null
     */
    public TableData getTableData(String name) {
        return (TableData) tableDataMap.get(name);
    }

    public Iterator getTableDataNameIterator() {
        return tableDataMap.keySet().iterator();
    }

    public void readXML(XMLableReader reader) {
        // Only the TableDataMap child is read, and other tags are ignored. Its entries are added
        // to any already put.
        if (reader.isChildNode() && "TableDataMap".equals(reader.getTagName())) {
            DatasourceManager.N map = new DatasourceManager.N("TableData");
            reader.readXMLObject(map);
            for (Iterator it = map.getNameIterator(); it.hasNext(); ) {
                String name = (String) it.next();
                putTableData(name, (TableData) map.getValueByName(name));
            }
        }
    }
}
