/*
 * Describes a report or document file node: a display name plus a path, persisted in fr_fileentry
 * and exchanged as JSON under the key path. The display name's suffix drives both the tree icon
 * chosen by getNodeIcon and the trimmed name returned by getRealDisplayName, while isCpr looks at
 * the path instead. path joins the base properties in hashing and equality, and parseJSON requires
 * it.
 */
package com.fr.web.platform.entry;

import com.fr.base.core.ComparatorUtils;
import org.json.JSONException;
import org.json.JSONObject;
import com.fr.data.core.db.dml.Table;
import com.fr.data.core.db.tableObject.ColumnSize;
import com.fr.data.dao.CommonFieldColumnMapper;
import com.fr.data.dao.FieldColumnMapper;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.data.dao.PrimaryKeyFCMapper;

import java.sql.Types;

public class FileEntry extends BaseEntry {

    public static final String TYPE_PREFIX = "1";

    public static final String TABLE_NAME = "fr_fileentry";

    public static final String PATH = "path";


    public static final int PATHTYPE = 4;

    /**
     * Null after the no-argument and one-argument constructors until setPath or parseJSON sets it.
     */
    private String path;

    /**
     * The path property is paired with a column given as uri; as in the other mappers, only
     * description carries true in the final flag.
     */
    public static final ObjectTableMapper TABLE_MAPPER =
            new ObjectTableMapper(FileEntry.class,
                    new Table(TABLE_NAME),
                    new FieldColumnMapper[] {
                            new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(10)),
                            new CommonFieldColumnMapper("parentId", Types.INTEGER, "parent",
                                    new ColumnSize(10), false),
                            new CommonFieldColumnMapper("displayName", Types.VARCHAR, "name",
                                    new ColumnSize(255), false),
                            new CommonFieldColumnMapper(PATH, Types.VARCHAR, "uri",
                                    new ColumnSize(255), false),
                            new CommonFieldColumnMapper("description", Types.VARCHAR, "description",
                                    new ColumnSize(255), true),
                    }
            );

    public FileEntry() {

    }

    public FileEntry(String id) {
        super(id);
    }


    public FileEntry(String id, String name, String path) {
        super(id, name);
        this.path = path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }

    /**
     * Builds the display config from BaseEntry directly, avoiding the loop that
     * this.createJSONConfig would cause, then tags it with the suffix-based icon.
     */
    public JSONObject createShowJSONConfig() throws JSONException {
        JSONObject jo = super.createJSONConfig();
        jo.put("nodeicon", getNodeIcon());
        return jo;
    }

    public JSONObject createJSONConfig() throws JSONException {
        // The full config is the display config plus path, so the path only appears here.
        JSONObject jo = this.createShowJSONConfig();
        jo.put(PATH, this.getPath());
        return jo;
    }

    /**
     * Suffix tests are case-sensitive and need a non-null display name; for example, "Sales.pdf"
     * gives pdf, while "Sales.PDF" and "Sales.txt" both fall to the default, cpr.
     */
    private String getNodeIcon(){
        String icon;
        if(getDisplayName().endsWith(".adr")) {
            icon = "adr";
        } else if(getDisplayName().endsWith(".cpt")) {
            icon = "cpt";
        } else if(getDisplayName().endsWith(".cpr")) {
            icon = "cpr";
        } else if(getDisplayName().endsWith(".xls")) {
            icon = "excel";
        } else if(getDisplayName().endsWith(".doc")) {
            icon = "word";
        } else if(getDisplayName().endsWith(".pdf")) {
            icon = "pdf";
        } else if(getDisplayName().endsWith(".ad")) {
            icon = "analy";
        } else {
            icon = "cpr";
        }
        return icon;
    }

    /**
     * Strips the extension only for the four report suffixes: "Q1.cpt" becomes "Q1", while
     * "Q1.pdf" is returned whole. Cutting at lastIndexOf removes only the final extension, so
     * "a.b.cpt" becomes "a.b".
     */
    protected String getRealDisplayName(){
        String dn = this.getDisplayName();
        if(dn.endsWith(".cpt") || dn.endsWith(".cpr") || dn.endsWith(".adr") || dn.endsWith(".ad")) {
            dn = dn.substring(0, dn.lastIndexOf("."));
        }
        return dn;
    }

    protected int hashCode4Properties() {
        // Same 31 combination as the base hash; a null path contributes 0 instead of throwing.
        return 31 * super.hashCode4Properties() + (this.path == null ? 0 : this.path.hashCode());
    }

    public boolean equals4Properties(Object o) {
        // Other entry types are rejected before the base comparison runs, so a non-FileEntry with
        // matching base fields is still unequal.
        if(!(o instanceof FileEntry)) {
            return false;
        } else {
            return super.equals4Properties(o) && ComparatorUtils.equals(this.path, ((FileEntry)o).path);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getTypePrefix() {
        return TYPE_PREFIX;
    }

    public void parseJSON(JSONObject config) throws JSONException {
        super.parseJSON(config);
        // path is required; getString throws JSONException when the key is missing.
        this.setPath(config.getString(PATH));
    }
    public int getEntryType() {
        return 1;
    }

    /**
     * Tests the path, not the display name, so its answer can differ from the icon getNodeIcon
     * picks; it throws if path is still null.
     */
    public boolean isCpr() {
        return this.path.endsWith(".cpr");
    }
}
