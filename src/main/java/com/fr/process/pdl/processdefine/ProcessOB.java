/*
 * A process definition kept in two places. TABLE_MAPPER maps only id and name onto the table
 * fr_processob for DaoAccess. readXML and writeXML carry the name, shareProcessName, form path and
 * multi-field parameters to and from the definition file. Equality through equals4Properties and
 * hashCode4Properties rests on the name alone.
 */
package com.fr.process.pdl.processdefine;

import com.fr.base.MultiFieldParameter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.xml.XMLPrintWriter;
import com.fr.base.xml.XMLReadable;
import com.fr.base.xml.XMLWriter;
import com.fr.base.xml.XMLableReader;
import com.fr.data.core.db.dml.Table;
import com.fr.data.core.db.tableObject.ColumnSize;
import com.fr.data.dao.CommonFieldColumnMapper;
import com.fr.data.dao.FieldColumnMapper;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.data.dao.PrimaryKeyFCMapper;
import com.fr.fs.dao.DaoAccess;
import com.fr.fs.dao.DaoObject;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * A process definition. The platform database keeps its row (id and name); its definition file
 * (ProcessIOUtils) keeps the rest: the process it shares a system with, the path of its form and
 * its multi-field parameters. The file is the element Process with the attributes name,
 * shareProcessName and form, and a MultiFieldParameter child for each such parameter.
 */
public class ProcessOB extends DaoObject implements XMLReadable, XMLWriter {

    /**
     * Only id (integer, size 10) and name (varchar, 255) are columns, so the file fields must come
     * from readXML.
     */
    private static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(ProcessOB.class,
            new Table("fr_processob"), new FieldColumnMapper[]{
                    new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(10)),
                    new CommonFieldColumnMapper("name", Types.VARCHAR, "name", new ColumnSize(255), false)
            });

    /**
     * One DaoAccess for the whole class, handed out by getDaoAccess.
     */
    private static DaoAccess daoAccess = new DaoAccess(ProcessOB.class);

    private String name;
    private String shareProcessName;
    private String formPath;
    /**
     * Starts empty, so a process with no MultiFieldParameter children yields an empty array rather
     * than null.
     */
    private List multiFieldParameters = new ArrayList();

    public ProcessOB() {
    }

    /**
     * Sets only the id; the name and the file fields stay null until they are read.
     */
    public ProcessOB(long id) {
        setId(id);
    }

    public static ObjectTableMapper getObjectTableMapper() {
        return TABLE_MAPPER;
    }

    public static DaoAccess getDaoAccess() {
        return daoAccess;
    }

    public String getName() {
        return name;
    }

    public String getShareProcessName() {
        return shareProcessName;
    }

    public String getFormPath() {
        return formPath;
    }

    public MultiFieldParameter[] getMultiFieldParameters() {
        // A new array on each call, but it holds the same parameter objects, so changes to them,
        // such as setProcessName in Process4DesignerUtils, alter this process.
        return (MultiFieldParameter[]) multiFieldParameters.toArray(new MultiFieldParameter[multiFieldParameters.size()]);
    }

    /**
     * @return {id, name, shareProcessName, form}
     */
    public JSONObject createJSON() throws JSONException {
        // JSONObject.put drops a key whose value is null, so a process with no form has no form
        // key at all.
        return new JSONObject().put("id", getId()).put("name", name)
                .put("shareProcessName", shareProcessName).put("form", formPath);
    }

    public void readXML(XMLableReader reader) {
        // The attributes belong to the root element Process. Clearing the list here keeps a second
        // read of the same object from adding to the parameters of the first, and a missing
        // attribute becomes null.
        if (reader.isAttr()) {
            name = reader.getAttrAsString("name", null);
            shareProcessName = reader.getAttrAsString("shareProcessName", null);
            formPath = reader.getAttrAsString("form", null);
            multiFieldParameters.clear();
        } else if (MultiFieldParameter.XML_TAG.equals(reader.getTagName())) {
            MultiFieldParameter parameter = new MultiFieldParameter();
            reader.readXMLObject(parameter);
            multiFieldParameters.add(parameter);
        }
    }

    public void writeXML(XMLPrintWriter writer) {
        writer.startTAG("Process").attr("name", name);
        // Optional attributes are written only when set, and read back as null through the
        // defaults in readXML, so a write followed by a read keeps them null.
        if (shareProcessName != null) {
            writer.attr("shareProcessName", shareProcessName);
        }
        if (formPath != null) {
            writer.attr("form", formPath);
        }
        for (int i = 0; i < multiFieldParameters.size(); i++) {
            // Each parameter is wrapped in its own MultiFieldParameter.XML_TAG element, which is
            // what readXML looks for.
            writer.startTAG(MultiFieldParameter.XML_TAG);
            ((MultiFieldParameter) multiFieldParameters.get(i)).writeXML(writer);
            writer.end();
        }
        writer.end();
    }

    protected int hashCode4Properties() {
        // Hashes the name only, matching equals4Properties; a null name hashes to 0.
        return name == null ? 0 : name.hashCode();
    }

    public boolean equals4Properties(Object obj) {
        // The cast has no type check, so obj must be a ProcessOB or ClassCastException is thrown;
        // two processes with equal names count as equal.
        return ComparatorUtils.equals(name, ((ProcessOB) obj).name);
    }
}
