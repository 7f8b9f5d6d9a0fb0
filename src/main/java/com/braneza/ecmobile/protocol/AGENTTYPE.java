/*
 * Maps an agent type between JSON and an AGENTTYPE model, with fromJson and toJson using the same
 * five keys.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "AGENTTYPE")
public class AGENTTYPE extends Model{

    @Column(name = "agentTypeId")
    public int agentTypeId;

    @Column(name = "typeName")
    public String typeName;
    
    /**
     * join_money and both image fields are kept as the strings optString returns, with no parsing.
     */
    @Column(name = "join_money")
    public String join_money;
    
    @Column(name = "join_img")
    public String join_img;

    @Column(name = "join_img_ed")
    public String join_img_ed;
        
    /**
     * Null input gives null. A missing agentTypeId becomes 0 and missing string keys become empty
     * strings, so an empty object yields an instance with agentTypeId 0 and all strings empty.
     */
    public static AGENTTYPE fromJson(JSONObject json) throws JSONException
    {
    	if(json == null)
    	{
    		return null;
    	}
    	
    	AGENTTYPE item = new AGENTTYPE();
    	item.agentTypeId = json.optInt("agentTypeId");
    	item.typeName = json.optString("typeName");
    	item.join_money = json.optString("join_money");
    	item.join_img = json.optString("join_img");
    	item.join_img_ed = json.optString("join_img_ed");
        return item;
    }
    
	public JSONObject toJson() throws JSONException
	{
		JSONObject item = new JSONObject();
		
		item.put("agentTypeId", this.agentTypeId);
		item.put("typeName", this.typeName);
		item.put("join_money", this.join_money);
		item.put("join_img", this.join_img);
		item.put("join_img_ed", this.join_img_ed);

		return item;
	}

}
