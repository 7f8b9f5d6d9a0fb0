/*
 * Carries a user's name, phone, card id and bank details between JSON and an AGENTMYINFO model,
 * using the same five string keys in both directions.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "AGENTMYINFO")
public class AGENTMYINFO extends Model{

    @Column(name = "realName")
    public String realName;

    @Column(name = "mobilePhone")
    public String mobilePhone;

    @Column(name = "cardId")
    public String cardId;
    
    @Column(name = "openBank")
    public String openBank;
    
    @Column(name = "bankCardNo")
    public String bankCardNo;

        
    /**
     * Null input gives null. Every field is read with optString, so absent keys become empty
     * strings and numeric values, such as a card number sent as a number, are turned into text.
     */
    public static AGENTMYINFO fromJson(JSONObject json) throws JSONException
    {
    	if(json == null)
    	{
    		return null;
    	}
    	
    	AGENTMYINFO item = new AGENTMYINFO();
    	item.realName = json.optString("realName");
    	item.mobilePhone = json.optString("mobilePhone");
    	item.cardId = json.optString("cardId");
    	item.openBank = json.optString("openBank");
    	item.bankCardNo = json.optString("bankCardNo");
        return item;
    }
    
	/**
	 * A null field leaves its key out of the output, since JSONObject.put removes a mapping when
	 * given null.
	 */
	public JSONObject toJson() throws JSONException
	{
		JSONObject item = new JSONObject();
		JSONArray array = new JSONArray();
		
		item.put("realName", this.realName);
		item.put("mobilePhone", this.mobilePhone);
		item.put("cardId", this.cardId);
		item.put("openBank", this.openBank);
		item.put("bankCardNo", this.bankCardNo);

		return item;
	}

}
