/*
 * Holds the three paging figures a list reply carries (total, count and more) as integers, and
 * copies them between JSON and a stored row under the same keys.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PAGINATED")
public class PAGINATED extends Model {
    @Column(name = "total")
    public int total;
    @Column(name = "count")
    public int count;
    @Column(name = "more")
    public int more;

    public static PAGINATED fromJson(JSONObject json) throws JSONException
    {
        if (json == null)
        {
            return null;
        }
        PAGINATED item = new PAGINATED();
        // Each figure falls back to 0 when its key is missing, so a reply without paging reads as
        // all zeros.
        item.total = json.optInt("total");
        item.count = json.optInt("count");
        item.more = json.optInt("more");
        return item;
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        json.put("total", total);
        json.put("count", count);
        json.put("more", more);
        return json;
    }
}
