/*
 * Converts a user summary between JSON and an AGENTUSER model. The five keys are the same in
 * fromJson and toJson.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "AGENTUSER")
public class AGENTUSER extends Model{

    @Column(name = "userId")
    public String userId;

    @Column(name = "username")
    public String username;

    @Column(name = "realname")
    public String realname;
    
    @Column(name = "orderSum")
    public int orderSum;
    
    @Column(name = "money")
    public String money;
        
    /**
     * Null input gives null. userId is read as a string even when it is sent as a number. orderSum
     * defaults to 0 and the other fields to empty strings when their keys are missing.
     */
    public static AGENTUSER fromJson(JSONObject json) throws JSONException
    {
    	if(json == null)
    	{
    		return null;
    	}
    	
    	AGENTUSER item = new AGENTUSER();
    	item.userId = json.optString("userId");
    	item.username = json.optString("username");
    	item.realname = json.optString("realname");
    	item.orderSum = json.optInt("orderSum");
    	item.money = json.optString("money");
        return item;
    }
    
	/**
	 * A null String field drops its key from the output, because JSONObject.put removes a mapping
	 * when given null.
	 */
	public JSONObject toJson() throws JSONException
	{
		JSONObject item = new JSONObject();
		JSONArray array = new JSONArray();
		
		item.put("userId", this.userId);
		item.put("username", this.username);
		item.put("realname", this.realname);
		item.put("orderSum", this.orderSum);
		item.put("money", this.money);

		return item;
	}

}
