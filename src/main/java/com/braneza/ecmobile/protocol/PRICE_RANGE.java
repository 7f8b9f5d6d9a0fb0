/*
 * Holds a minimum and maximum price as ints, read from and written to JSON under the same two
 * keys.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PRICE_RANGE extends Model
{
    @Column(name = "price_min")
    public int price_min;
    @Column(name = "price_max")
    public int price_max;

    public static PRICE_RANGE fromJson(JSONObject json) throws JSONException
    {
        if (json == null)
        {
            return null;
        }
        else
        {
        	PRICE_RANGE item = new PRICE_RANGE();
            // optInt turns absent or unparsable values into 0 and a decimal such as 99.5 into 99,
            // so an empty object gives the range 0 to 0.
            item.price_min = json.optInt("price_min");
            item.price_max = json.optInt("price_max");
            return item;
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        JSONArray data = new JSONArray();
        json.put("price_min", this.price_min);
        json.put("price_max", this.price_max);
        return json;
    }
}
