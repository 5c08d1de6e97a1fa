/*
 * Describes a portal entry that opens a web address. It holds BaseEntry's fields plus url, which
 * TABLE_MAPPER maps to fr_urlentry and which JSON carries under "url". Its typed ids start with
 * "3", and its entry type is 3.
 */
package com.fr.web.platform.entry;

import com.fr.data.core.db.dml.Table;
import com.fr.data.core.db.tableObject.ColumnSize;
import com.fr.data.dao.CommonFieldColumnMapper;
import com.fr.data.dao.FieldColumnMapper;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.data.dao.PrimaryKeyFCMapper;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.Types;

/**
 * Portal entry for a web address, stored in fr_urlentry.
 */
public class URLEntry extends BaseEntry {

    /**
     * Typed ids of this kind are "3" followed by the id, for example "312" for id 12.
     */
    public static final String TYPE_PREFIX = "3";

    public static final String URL = "url";

    /**
     * The url column is 1024 wide, against 255 for the name and description; both the url field
     * and its column are named by the URL key.
     */
    public static final ObjectTableMapper TABLE_MAPPER =
            new ObjectTableMapper(URLEntry.class,
                    new Table("fr_urlentry"),
                    new FieldColumnMapper[]{
                            new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(10)),
                            new CommonFieldColumnMapper("parentId", Types.INTEGER, "parent", new ColumnSize(10), false),
                            new CommonFieldColumnMapper("displayName", Types.VARCHAR, "name", new ColumnSize(255), false),
                            new CommonFieldColumnMapper("description", Types.VARCHAR, "description", new ColumnSize(255), true),
                            new CommonFieldColumnMapper(URL, Types.VARCHAR, URL, new ColumnSize(1024), false)
                    });

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void parseJSON(JSONObject config) throws JSONException {
        super.parseJSON(config);
        // A url is required in JSON. A missing key makes getString throw after the base fields are
        // already read, which leaves those fields updated.
        setUrl(config.getString(URL));
    }

    public JSONObject createJSONConfig() throws JSONException {
        return super.createJSONConfig().put(URL, getUrl());
    }

    public String getTypePrefix() {
        return TYPE_PREFIX;
    }

    /**
     * Matches the kind list on Entry, where 3 is URL.
     */
    public int getEntryType() {
        return 3;
    }
}
