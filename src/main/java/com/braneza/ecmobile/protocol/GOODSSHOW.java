/*
 * Maps one show entry (action, target id, theme, description and image) between JSON and the
 * GOODSSHOW table. All five fields are strings, so a number sent by the server arrives as its text
 * form, such as 12 becoming "12".
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "GOODSSHOW")
public class GOODSSHOW   extends Model {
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
     * For a null json the result is null; each missing key gives an empty-string field.
     */
    public static GOODSSHOW fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        } else {
            GOODSSHOW item = new GOODSSHOW();
            item.action = json.optString("action");
            item.action_id = json.optString("action_id");
            item.theme = json.optString("theme");
            item.desc = json.optString("desc");
            item.img = json.optString("img");

            return item;
        }
    }

    /**
     * Builds a fresh object on each call; only non-null fields appear in it.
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
