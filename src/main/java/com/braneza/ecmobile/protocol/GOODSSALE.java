/*
 * Carries one sale entry of five string fields between a server JSON object and a GOODSSALE table
 * row. fromJson and toJson use identical key names, so an object that is read and then written
 * again keeps its non-empty values.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "GOODSSALE")
public class GOODSSALE  extends Model
{
    @Column(name = "action")
    public String  action;
    @Column(name = "action_id")
    public String  action_id;
    @Column(name = "theme")
    public String  theme;
    @Column(name = "desc")
    public String  desc;
    @Column(name = "img")
    public String  img;

    /**
     * A null argument yields null rather than an empty item. Absent keys become "" through
     * optString, not null.
     */
    public static GOODSSALE fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        } else {
            GOODSSALE item = new GOODSSALE();
            item.action = json.optString("action");
            item.action_id = json.optString("action_id");
            item.theme = json.optString("theme");
            item.desc = json.optString("desc");
            item.img = json.optString("img");

            return item;
        }
    }

    /**
     * Null fields are left out of the result, since put removes a key when it is given null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", this.action);
        json.put("action_id", this.action_id);
        json.put("theme", this.theme);
        json.put("desc", this.desc);
        json.put("img", this.img);
        return json;
    }
}
