/*
 * Converts a button description between JSON and a BUTTON model. fromJson and toJson use the same
 * six keys, so toJson output parses back into the same values.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "BUTTON")
public class BUTTON extends Model{

    @Column(name = "name")
    public String name;
    
    /**
     * The field is named id and uses the JSON key id, but its database column is linkId.
     */
    @Column(name = "linkId")
    public String id;
    
    @Column(name = "action")
    public String action;

    @Column(name = "imgUrl")
    public String imgUrl;

    @Column(name = "number")
    public String number;

    @Column(name = "url")
    public String url;
        
    /**
     * Null input gives null. Every field is read with optString, so missing keys become empty
     * strings and a numeric number or id is turned into text.
     */
    public static BUTTON fromJson(JSONObject json) throws JSONException
    {
    	if(json == null)
    	{
    		return null;
    	}
    	
    	BUTTON item = new BUTTON();
    	item.name = json.optString("name");
    	item.id = json.optString("id");
    	item.action = json.optString("action");
    	item.imgUrl = json.optString("imgUrl");
    	item.number = json.optString("number");
    	item.url = json.optString("url");
        return item;
    }
    
	public JSONObject toJson() throws JSONException
	{
		JSONObject item = new JSONObject();
		JSONArray array = new JSONArray();
		
		item.put("name", this.name);
		item.put("id", this.id);
		item.put("action", this.action);
		item.put("imgUrl", this.imgUrl);
		item.put("number", this.number);
		item.put("url", this.url);

		return item;
	}

}
