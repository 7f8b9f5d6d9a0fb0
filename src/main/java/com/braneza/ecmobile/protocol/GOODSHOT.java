/*
 * Holds one promotional entry of five text fields. fromJson builds it from a server JSON object,
 * toJson writes it back under the same key names, and the Model base class stores it as a GOODSHOT
 * table row.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name="GOODSHOT")
public class GOODSHOT extends Model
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
     * Returns null only for null input. A missing key leaves its field as the empty string, since
     * optString substitutes "" for absent keys.
     */
    public static GOODSHOT fromJson(JSONObject json) throws JSONException
    {
        if (json == null)
        {
            return null;
        }
        else
        {
            GOODSHOT item = new GOODSHOT();
            item.action = json.optString("action");
            item.action_id = json.optString("action_id");
            item.theme = json.optString("theme");
            item.desc = json.optString("desc");
            item.img = json.optString("img");

            return item;
        }
    }
    /**
     * A field that is still null is dropped from the output, because put with a null value removes
     * the key.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("action", this.action);
        json.put("action_id", this.action_id);
        json.put("theme", this.theme);
        json.put("desc", this.desc);
        json.put("img", this.img);
        return json;
    }
}
