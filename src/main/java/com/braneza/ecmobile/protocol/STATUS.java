/*
 * Carries a reply's outcome (a success flag, an error code and an error text) between JSON and a
 * stored row.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "STATUS")
public class STATUS extends Model {
    @Column(name = "succeed")
    public int succeed;
    @Column(name = "error_code")
    public int error_code;
    @Column(name = "error_desc")
    public String error_desc;

    public static STATUS fromJson(JSONObject json) throws JSONException
    {
        if (json == null)
        {
            return null;
        }
        STATUS item = new STATUS();
        // A missing succeed reads as 0, so only a reply that sets it reports success; the tests
        // look for 1, and preset -1 to see when a reply has arrived.
        item.succeed = json.optInt("succeed");
        item.error_code = json.optInt("error_code");
        item.error_desc = json.optString("error_desc");
        return item;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("succeed", succeed);
        json.put("error_code", error_code);
        json.put("error_desc", error_desc);
        return json;
    }
}
