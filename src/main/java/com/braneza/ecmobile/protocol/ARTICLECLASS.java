/*
 * Maps an article category between JSON and an ARTICLECLASS model. fromJson reads the identifier
 * from the key id, while toJson writes it under artclassid. As a result, toJson output passed back
 * to fromJson leaves artclassid as an empty string.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ARTICLECLASS")
public class ARTICLECLASS extends Model{

    @Column(name = "artclassid")
    public String artclassid;
    
    @Column(name = "name")
    public String name;
    
    @Column(name = "img")
    public String img;

    
    /**
     * Null input gives null. Missing keys, including id, become empty strings.
     */
    public static ARTICLECLASS fromJson(JSONObject json) throws JSONException
    {
    	if(json == null)
    	{
    		return null;
    	}
    	
    	ARTICLECLASS item = new ARTICLECLASS();
    	item.artclassid = json.optString("id");
    	item.img = json.optString("img");
    	item.name = json.optString("name");
        return item;
    }
    
	public JSONObject toJson() throws JSONException
	{
		JSONObject item = new JSONObject();
		JSONArray array = new JSONArray();
		
		item.put("artclassid", this.artclassid);
		item.put("img", this.img);
		item.put("name", this.name);

		return item;
	}

}
