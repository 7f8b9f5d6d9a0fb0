/*
 * Maps an AGENTCLASS record between a JSON object and a model with two fields. fromJson reads
 * goodsTypeId and typeNme, and toJson writes them back under the same keys, so the two methods
 * round-trip.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "AGENTCLASS")
public class AGENTCLASS extends Model{

    @Column(name = "goodsTypeId")
    public int goodsTypeId;

    @Column(name = "typeNme")
    public String typeNme;
    
    /**
     * Null input gives null. A missing goodsTypeId becomes 0 and a missing typeNme becomes an
     * empty string.
     */
    public static AGENTCLASS fromJson(JSONObject json) throws JSONException
    {
    	if(json == null)
    	{
    		return null;
    	}
    	
    	AGENTCLASS item = new AGENTCLASS();
    	item.goodsTypeId = json.optInt("goodsTypeId");
    	item.typeNme = json.optString("typeNme");
        return item;
    }
    
	public JSONObject toJson() throws JSONException
	{
		JSONObject item = new JSONObject();
		JSONArray array = new JSONArray();
		
		item.put("goodsTypeId", this.goodsTypeId);
		item.put("typeNme", this.typeNme);

		return item;
	}

}
