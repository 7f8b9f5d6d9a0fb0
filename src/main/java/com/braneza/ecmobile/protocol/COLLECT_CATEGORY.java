/*
 * Maps a collection category between JSON and a COLLECT_CATEGORY model, reading and writing
 * cat_id, cat_name and goods_num under the same keys in both directions.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "COLLECT_CATEGORY")
public class COLLECT_CATEGORY extends Model{

    @Column(name = "goods_num")
    public int goods_num;

    @Column(name = "cat_name")
    public String cat_name;

    @Column(name = "cat_id")
    public int cat_id;
    
    /**
     * Null input gives null. A missing cat_id or goods_num becomes 0, and a missing cat_name
     * becomes an empty string.
     */
    public static COLLECT_CATEGORY fromJson(JSONObject json) throws JSONException
    {
    	if(json == null)
    	{
    		return null;
    	}
    	
    	COLLECT_CATEGORY item = new COLLECT_CATEGORY();
    	item.cat_id = json.optInt("cat_id");
    	item.cat_name = json.optString("cat_name");
    	item.goods_num = json.optInt("goods_num");
        return item;
    }
    
	/**
	 * The two int fields are always written, so a default-constructed instance outputs cat_id and
	 * goods_num as 0. A null cat_name is left out of the output.
	 */
	public JSONObject toJson() throws JSONException
	{
		JSONObject item = new JSONObject();
		JSONArray array = new JSONArray();
		
		item.put("cat_id", this.cat_id);
		item.put("cat_name", this.cat_name);
		item.put("goods_num", this.goods_num);

		return item;
	}

}
