/*
 * Holds one row of fr_user, with login name, password and personal fields, and converts it to and
 * from JSON. UserControl loads and updates these rows, and it also builds an in-memory User for
 * the system manager. The JSON conversions leave the password out in both directions, so it
 * changes only through setPassword. Equality covers all five stored fields.
 */
package com.fr.fs.base.entity;

import com.fr.data.core.db.dml.Table;
import com.fr.data.core.db.tableObject.ColumnSize;
import com.fr.data.dao.CommonFieldColumnMapper;
import com.fr.data.dao.FieldColumnMapper;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.data.dao.PrimaryKeyFCMapper;
import com.fr.fs.dao.DaoObject;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.Types;

/**
 * A user of the platform, stored in fr_user. The password is kept as the user gave it (the login
 * cookies keep it so as well).
 */
public class User extends DaoObject {

    /**
     * The id is the primary key and the five string fields map to VARCHAR columns: username,
     * realname and mobile have width 50, while password and email have width 255.
     */
    public static final ObjectTableMapper TABLE_MAPPER =
            new ObjectTableMapper(User.class,
                    new Table("fr_user"),
                    new FieldColumnMapper[]{
                            new PrimaryKeyFCMapper("id", Types.INTEGER, new ColumnSize(10)),
                            new CommonFieldColumnMapper("username", Types.VARCHAR, "username", new ColumnSize(50), false),
                            new CommonFieldColumnMapper("password", Types.VARCHAR, "password", new ColumnSize(255), true),
                            new CommonFieldColumnMapper("realname", Types.VARCHAR, "realname", new ColumnSize(50), true),
                            new CommonFieldColumnMapper("email", Types.VARCHAR, "email", new ColumnSize(255), true),
                            new CommonFieldColumnMapper("mobile", Types.VARCHAR, "mobile", new ColumnSize(50), true)
                    });

    private String username;
    private String password;
    private String realname;
    private String email;
    private String mobile;

    public User() {
    }

    public User(long id, String username, String password) {
        // UserControl.getUser calls this constructor with SUPER_MANAGER_ID and the name and
        // password from PrivilegeManager, for a user who has no table row.
        setId(id);
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Copies the personal fields (real name, e-mail, mobile) of the other user.
     */
    public void setPersonalInfo(User user) {
        // The id, username and password are left unchanged. UserControl.updateUserPersonalInfo
        // relies on this when it copies only these three fields onto the stored row before
        // updating it.
        this.realname = user.realname;
        this.email = user.email;
        this.mobile = user.mobile;
    }

    /**
     * Reads the fields present: id, username, realname, email, mobile.
     */
    public void parseJSON(JSONObject jo) throws JSONException {
        // A key that is missing leaves its field as it was. The password is never read here, so
        // parsing cannot change it.
        if (jo.has("id")) {
            setId(jo.getLong("id"));
        }
        if (jo.has("username")) {
            username = jo.getString("username");
        }
        if (jo.has("realname")) {
            realname = jo.getString("realname");
        }
        if (jo.has("email")) {
            email = jo.getString("email");
        }
        if (jo.has("mobile")) {
            mobile = jo.getString("mobile");
        }
    }

    /**
     * @return the fields but the password
     */
    public JSONObject createJSONConfig() throws JSONException {
        // In org.json, put with a null value removes the key, so an unset realname, email or
        // mobile is missing from the result instead of being stored as null.
        return new JSONObject().put("id", getId()).put("username", username)
                .put("realname", realname).put("email", email).put("mobile", mobile);
    }

    protected int hashCode4Properties() {
        // Only the username feeds the hash, so users who differ only in other fields still land in
        // the same bucket.
        return username == null ? 0 : username.hashCode();
    }

    public boolean equals4Properties(Object obj) {
        return obj instanceof User && createKey(this).equals(createKey((User) obj));
    }

    private static String createKey(User u) {
        // The five fields are joined with newlines, and string concatenation turns a null field
        // into "null".
        return u.username + "\n" + u.password + "\n" + u.realname + "\n" + u.email + "\n" + u.mobile;
    }
}
