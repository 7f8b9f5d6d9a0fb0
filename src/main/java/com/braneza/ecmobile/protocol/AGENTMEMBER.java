/*
 * Converts one member record between JSON and an AGENTMEMBER model. fromJson and toJson use the
 * same seven keys in both directions.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "AGENTMEMBER")
public class AGENTMEMBER extends Model{

    @Column(name = "level")
    public String level;

    @Column(name = "memberCount")
    public int memberCount;

    @Column(name = "username")
    public String username;
    

    @Column(name = "phone")
    public String phone;
    
    /**
     * Read with optString, so a numeric userId in the JSON is turned into its decimal text.
     */
    @Column(name = "userId")
    public String userId;

    @Column(name = "myOrderSum")
    public int myOrderSum;

    @Column(name = "myMoney")
    public String myMoney;
        
    /**
     * Null input gives null. memberCount and myOrderSum become 0, and the string fields become
     * empty strings, when their keys are missing.
     */
    public static AGENTMEMBER fromJson(JSONObject json) throws JSONException
    {
    	if(json == null)
    	{
    		return null;
    	}
    	
    	AGENTMEMBER item = new AGENTMEMBER();
    	item.level = json.optString("level");
    	item.username = json.optString("username");
    	item.memberCount = json.optInt("memberCount");
    	item.phone = json.optString("phone");
    	item.userId = json.optString("userId");
    	item.myOrderSum = json.optInt("myOrderSum");
    	item.myMoney = json.optString("myMoney");
        return item;
    }
    
	/**
	 * A String field that is null, as on an instance not built by fromJson, drops its key from the
	 * output, because JSONObject.put removes a key when given a null value.
	 */
	public JSONObject toJson() throws JSONException
	{
		JSONObject item = new JSONObject();
		JSONArray array = new JSONArray();
		
		item.put("level", this.level);
		item.put("username", this.username);
		item.put("memberCount", this.memberCount);
		item.put("phone", this.phone);
		item.put("userId", this.userId);
		item.put("myOrderSum", this.myOrderSum);
		item.put("myMoney", this.myMoney);

		return item;
	}

}
