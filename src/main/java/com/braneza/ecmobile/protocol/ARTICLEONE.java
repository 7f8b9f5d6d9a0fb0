/*
 * Maps one article entry between JSON and an ARTICLEONE model. fromJson reads the identifier from
 * id, but toJson writes it as articleid, so a round trip leaves articleid empty. The other four
 * keys are the same in both directions.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ARTICLEONE")
public class ARTICLEONE extends Model{

    @Column(name = "articleid")
    public String articleid;
    
    @Column(name = "name")
    public String name;
    
    @Column(name = "img")
    public String img;

    @Column(name = "action")
    public String action;
    
    @Column(name = "action_id")
    public int action_id;
    
    /**
     * Null input gives null. action_id becomes 0 and the string fields become empty strings when
     * their keys are missing.
     */
    public static ARTICLEONE fromJson(JSONObject json) throws JSONException
    {
    	if(json == null)
    	{
    		return null;
    	}
    	
    	ARTICLEONE item = new ARTICLEONE();
    	item.articleid = json.optString("id");
    	item.img = json.optString("img");
    	item.name = json.optString("name");
    	item.action = json.optString("action");
    	item.action_id = json.optInt("action_id");
        return item;
    }
    
	public JSONObject toJson() throws JSONException
	{
		JSONObject item = new JSONObject();
		JSONArray array = new JSONArray();
		
		item.put("articleid", this.articleid);
		item.put("img", this.img);
		item.put("name", this.name);
		item.put("action", this.action);
		item.put("action_id", this.action_id);

		return item;
	}

}
