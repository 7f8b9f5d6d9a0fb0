/*
 * Maps one ranking entry between JSON and an AGENTRANK model. fromJson and toJson use identical
 * keys, so toJson output parses back into the same values.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "AGENTRANK")
public class AGENTRANK extends Model{

    @Column(name = "agentId")
    public int agentId;

    /**
     * Read with optInt, so a numeric string such as "3" is coerced to 3, and a missing or
     * non-numeric sort becomes 0.
     */
    @Column(name = "sort")
    public int sort;

    @Column(name = "realName")
    public String realName;
    
    @Column(name = "phone")
    public String phone;
    
    @Column(name = "user_name")
    public String user_name;

    @Column(name = "totalOrder")
    public int totalOrder;

    /**
     * Kept as text rather than a number, so it carries whatever formatting the JSON supplies.
     */
    @Column(name = "goodsMoney")
    public String goodsMoney;

        
    /**
     * Null input gives null. Missing string keys become empty strings and missing int keys become
     * 0.
     */
    public static AGENTRANK fromJson(JSONObject json) throws JSONException
    {
    	if(json == null)
    	{
    		return null;
    	}
    	
    	AGENTRANK item = new AGENTRANK();
    	item.agentId = json.optInt("agentId");
    	item.sort = json.optInt("sort");
    	item.realName = json.optString("realName");
    	item.phone = json.optString("phone");
    	item.user_name = json.optString("user_name");
    	item.totalOrder = json.optInt("totalOrder");
    	item.goodsMoney = json.optString("goodsMoney");
        return item;
    }
    
	public JSONObject toJson() throws JSONException
	{
		JSONObject item = new JSONObject();
		JSONArray array = new JSONArray();
		
		item.put("agentId", this.agentId);
		item.put("sort", this.sort);
		item.put("realName", this.realName);
		item.put("phone", this.phone);
		item.put("user_name", this.user_name);
		item.put("totalOrder", this.totalOrder);
		item.put("goodsMoney", this.goodsMoney);

		return item;
	}

}
