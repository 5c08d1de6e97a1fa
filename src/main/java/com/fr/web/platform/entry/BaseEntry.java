package com.fr.web.platform.entry;

import com.fr.fs.dao.DaoObject;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields all portal entries share: id, parent folder id, display name, description. In JSON
 * the id is the typed id, the type prefix followed by the id ("15" is the file entry 5).
 */
public abstract class BaseEntry extends DaoObject implements Entry, Cloneable {
    /**
     * JSON keys; the columns use other names (parent, name), set in the subclasses' table mappers.
     */
    public static final String ID = "id";
    public static final String PARENTID = "parentid";
    public static final String DISPLAYNAME = "displayname";
    public static final String TEXT = "text";
    public static final String DESCRIPTION = "description";

    /**
     * Starts at -1 until it is set or parsed.
     */
    private long parentId = -1;
    private String displayName;
    private String description;

    public BaseEntry() {
    }

    /**
     * @param id the id, without the type prefix
     */
    public BaseEntry(String id) {
        // The text must be the plain number: "15" gives id 15, not entry 5.
        setId(Long.parseLong(id));
    }

    public BaseEntry(String id, String name) {
        this(id);
        this.displayName = name;
    }

    /**
     * @return the prefix of the entry's typed id
     */
    public abstract String getTypePrefix();

    public abstract int getEntryType();

    /**
     * @return how the portal shows the entry: by its kind, unless the kind says more
     */
    public int getShowType() {
        return getEntryType();
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the name the portal shows
     */
    protected String getRealDisplayName() {
        return displayName;
    }

    /**
     * Reads the fields; each is kept when its key is missing.
     */
    public void parseJSON(JSONObject config) throws JSONException {
        if (config.has(ID)) {
            // Only the prefix's length is cut, not its text: with prefix "1", "15" gives 5, and
            // "5" leaves an empty text that throws NumberFormatException.
            setId(Long.parseLong(config.getString(ID).substring(getTypePrefix().length())));
        }
        if (config.has(PARENTID)) {
            // parentid carries no type prefix.
            setParentId(config.getLong(PARENTID));
        }
        if (config.has(DISPLAYNAME)) {
            setDisplayName(config.getString(DISPLAYNAME));
        }
        if (config.has(DESCRIPTION)) {
            setDescription(config.getString(DESCRIPTION));
        }
    }

    /**
     * Writes the fields, the typed id, and the shown name as "text".
     */
    public JSONObject createJSONConfig() throws JSONException {
        JSONObject jo = new JSONObject();
        // String concatenation makes the typed id: prefix "3" and id 7 give "37".
        jo.put(ID, getTypePrefix() + getId());
        jo.put(PARENTID, getParentId());
        jo.put(DISPLAYNAME, getDisplayName());
        // text may differ from displayname where a subclass overrides getRealDisplayName.
        jo.put(TEXT, getRealDisplayName());
        jo.put(DESCRIPTION, getDescription());
        return jo;
    }

    /**
     * @return the form the portal shows; the full form unless the kind shows less
     */
    public JSONObject createShowJSONConfig() throws JSONException {
        return createJSONConfig();
    }

    protected int hashCode4Properties() {
        // Folds the long into an int as Long.hashCode does; the id and the type are left out.
        int hash = (int) (parentId ^ (parentId >>> 32));
        hash = 31 * hash + (displayName == null ? 0 : displayName.hashCode());
        return 31 * hash + (description == null ? 0 : description.hashCode());
    }

    /**
     * Compares the kind and the three properties but not the id, so entries under different ids
     * can be equal here.
     */
    public boolean equals4Properties(Object obj) {
        if (!(obj instanceof BaseEntry)) {
            return false;
        }
        BaseEntry o = (BaseEntry) obj;
        return o.getEntryType() == getEntryType() && o.parentId == parentId
                && (displayName == null ? o.displayName == null : displayName.equals(o.displayName))
                && (description == null ? o.description == null : description.equals(o.description));
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
