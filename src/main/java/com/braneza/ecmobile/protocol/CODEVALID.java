/*
 * Wraps a single code string that is read from and written to the JSON key code. Unlike the other
 * models here, it carries no @Table or @Column annotations.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CODEVALID extends Model{

    public String code;

    /**
     * Null input gives null. A missing code becomes an empty string.
     */
    public static CODEVALID fromJson(JSONObject json) throws JSONException
    {
    	if(json == null)
    	{
    		return null;
    	}
    	
    	CODEVALID item = new CODEVALID();
    	item.code = json.optString("code");
        return item;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject item = new JSONObject();
        JSONArray array = new JSONArray();

        item.put("code", this.code);

        return item;
    }

}
