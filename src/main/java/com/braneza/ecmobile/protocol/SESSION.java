/*
 * Keeps the logged-in user's uid and sid in one shared instance, and converts a session to and
 * from JSON.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user's session (uid, sid), sent with every request.
 */
@Table(name = "SESSION")
public class SESSION extends Model {
    private static SESSION instance;

    @Column(name = "uid")
    public String uid;
    @Column(name = "sid")
    public String sid;

    /**
     * Creates the shared instance on the first call; its fields stay null until something assigns
     * them.
     */
    public static SESSION getInstance()
    {
        if (instance == null)
        {
            instance = new SESSION();
        }
        return instance;
    }

    public static SESSION fromJson(JSONObject json) throws JSONException
    {
        if (json == null)
        {
            return null;
        }
        // fromJson builds a separate object and does not touch the shared instance, so a caller
        // must copy uid and sid into getInstance() for later requests to use them.
        SESSION item = new SESSION();
        item.uid = json.optString("uid");
        item.sid = json.optString("sid");
        return item;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("uid", uid);
        json.put("sid", sid);
        return json;
    }
}
