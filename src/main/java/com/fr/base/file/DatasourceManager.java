package com.fr.base.file;

import com.fr.base.FRContext;
import com.fr.base.XMLFileManager;
import com.fr.base.XMLable;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLableReader;
import com.fr.data.TableData;
import com.fr.data.impl.Connection;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The data connections and server table data of the Env, read from its settings file
 * datasource.xml: root DatasourceManager, then ConnectionMap (Connection children) and
 * TableDataMap (TableData children), each child named and giving the class of its value.
 */
public class DatasourceManager extends XMLFileManager {

    /**
     * Built on the first getInstance call and dropped on every Env change, so the next call reads
     * the new Env's datasource.xml.
     */
    private static DatasourceManager manager = null;

    private N connectionMap = new N("Connection");
    private N tableDataMap = new N("TableData");

    static {
        // Registered once, when the class loads. A manager already handed out keeps the data of
        // the old Env.
        FRContext.addEnvChangedListener(new FRContext.EnvChangedListener() {
            public void envChanged() {
                manager = null;
            }
        });
    }

    /**
     * Synchronized so that two first callers do not both build and read a manager.
     */
    public static synchronized DatasourceManager getInstance() {
        if (manager == null) {
            manager = new DatasourceManager();
            manager.readXMLFile();
        }
        return manager;
    }

    public String fileName() {
        return "datasource.xml";
    }

    public Iterator getConnectionNameIterator() {
        return connectionMap.getNameIterator();
    }

    /**
     * @return the connection of that name, or null when there is none
     */
    public Connection getConnection(String name) {
        return (Connection) connectionMap.getValueByName(name);
    }

    /**
     * @return the server table data of that name, or null when there is none
     */
    public TableData getTableData(String name) {
        return (TableData) tableDataMap.getValueByName(name);
    }

    public void readXML(XMLableReader reader) {
        // The root element comes first, so both maps are emptied before its children fill them.
        // Reading again leaves no old entries behind.
        if (reader.isAttr()) {
            connectionMap.clearAll();
            tableDataMap.clearAll();
        } else if ("ConnectionMap".equals(reader.getTagName())) {
            reader.readXMLObject(connectionMap);
        } else if ("TableDataMap".equals(reader.getTagName())) {
            reader.readXMLObject(tableDataMap);
        }
    }

    /**
     * Entries are written in map order, so a read then write keeps the order of the file.
     */
    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("DatasourceManager");
        connectionMap.writeXML(writer, "ConnectionMap");
        tableDataMap.writeXML(writer, "TableDataMap");
        writer.end();
    }

    /**
     * A map of XMLable values by name, in the order they were put, read and written as one
     * element per value (tagNameOfXMLable) with the attributes name and class.
     */
    public static class N implements XMLReadable {
        /**
         * LinkedHashMap keeps put order. Putting a name that is already there replaces its value
         * in place.
         */
        private Map map = new LinkedHashMap();
        private String tag;

        /**
         * With no tag, readXML matches no child unless a subclass overrides tagNameOfXMLable.
         */
        public N() {
        }

        public N(String tag) {
            this.tag = tag;
        }

        public Iterator getNameIterator() {
            return map.keySet().iterator();
        }

        public Object getValueByName(String name) {
            return name == null ? null : map.get(name);
        }

        public void putValueByName(String name, XMLable value) {
            map.put(name, value);
        }

        public void removeValueByName(String name) {
            map.remove(name);
        }

        public void clearAll() {
            map.clear();
        }

        /**
         * Gives the value of name to target, keeping its place; false when name is unknown or
         * target is taken.
         */
        public boolean rename(String name, String target) {
            // rename(a, a) gives false, since a is then taken.
            if (!map.containsKey(name) || map.containsKey(target)) {
                return false;
            }
            // Rebuilt because a LinkedHashMap key cannot be changed in place. For example, [a, b,
            // c] with b renamed to x gives [a, x, c].
            Map renamed = new LinkedHashMap();
            for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
                Map.Entry en = (Map.Entry) it.next();
                renamed.put(name.equals(en.getKey()) ? target : en.getKey(), en.getValue());
            }
            // Iterators taken earlier from getNameIterator go on over the old map.
            map = renamed;
            return true;
        }

        public void writeXML(XMLPrintWriter writer, String tagName) {
            writer.startTAG(tagName);
            for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
                Map.Entry en = (Map.Entry) it.next();
                // Null values write nothing, so they are gone after the next read.
                writeXMLableByName(writer, (XMLable) en.getValue(), (String) en.getKey());
            }
            writer.end();
        }

        public void readXML(XMLableReader reader) {
            if (reader.isChildNode() && reader.getTagName().equals(tagNameOfXMLable())) {
                String name = reader.getAttrAsString("name", null);
                // A bad class is logged and gives null. That entry, or one without a name, is
                // skipped, and the rest of the read goes on.
                XMLable value = readAsXMLable(reader);
                if (name != null && value != null) {
                    map.put(name, value);
                }
            }
        }

        protected void writeXMLableByName(XMLPrintWriter writer, XMLable xmlable, String name) {
            if (xmlable == null) {
                return;
            }
            writer.startTAG(tagNameOfXMLable());
            // An element without a name is written, but readXML drops it.
            if (name != null) {
                writer.attr("name", name);
            }
            // The full class name lets readAsXMLable rebuild the value. The class needs an
            // accessible no-argument constructor.
            writer.attr("class", xmlable.getClass().getName());
            xmlable.writeXML(writer);
            writer.end();
        }

        protected String tagNameOfXMLable() {
            return tag;
        }

        /**
         * Builds the value of the current element from its class attribute.
         */
        protected XMLable readAsXMLable(XMLableReader reader) {
            try {
                // A missing class attribute makes Class.forName throw, which lands in the catch
                // below.
                XMLable value = (XMLable) Class.forName(reader.getAttrAsString("class", null)).newInstance();
                reader.readXMLObject(value);
                return value;
            } catch (Exception e) {
                FRContext.getLogger().error(e.getMessage(), e);
                return null;
            }
        }
    }
}
