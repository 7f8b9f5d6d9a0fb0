/*
 * Holds one url and other pair, parsed by fromJson and written back by toJson under the same two
 * keys. AGENTINFO builds its share_register list from these.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "AGENTSHARE")
public class AGENTSHARE extends Model{
	
    @Column(name = "url")
    public String url;

    @Column(name = "other")
    public String other;

    /**
     * Returns null only for null input. An absent url or other becomes an empty string.
     */
    public static AGENTSHARE fromJson(JSONObject json) throws JSONException
    {
    	if(json == null)
    	{
    		return null;
    	}
    	
    	AGENTSHARE item = new AGENTSHARE();
    	item.url = json.optString("url");
    	item.other = json.optString("other");
        return item;
    }
    
	public JSONObject toJson() throws JSONException
	{
		JSONObject item = new JSONObject();
		
		item.put("url", this.url);
		item.put("other", this.other);
		return item;
	}
}
