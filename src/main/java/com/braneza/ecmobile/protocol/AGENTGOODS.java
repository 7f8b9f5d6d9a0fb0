/*
 * Converts one goods entry between JSON and an AGENTGOODS model, passing the nested img object to
 * PHOTO.fromJson and PHOTO's toJson. The keys read and written are the same, except that img is
 * written only when it is present.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "AGENTGOODS")
public class AGENTGOODS extends Model{

    @Column(name = "goods_id")
    public int goods_id;
    
    @Column(name = "goods_name")
    public String goods_name;
    
    @Column(name = "market_price")
    public String market_price;
    
    @Column(name = "shop_price")
    public String shop_price;
    
    @Column(name = "discount")
    public String discount;

    /**
     * Stored in the database column goods_img, but read from and written to the JSON key img.
     */
    @Column(name = "goods_img")
    public PHOTO img;
    
    @Column(name = "pro_level")
    public int pro_level;
        
    /**
     * Null input gives null. Numeric fields default to 0 and strings to an empty string when their
     * keys are absent. optJSONObject yields null when img is missing or is not an object, and that
     * null is what PHOTO.fromJson then receives.
     */
    public static AGENTGOODS fromJson(JSONObject json) throws JSONException
    {
    	if(json == null)
    	{
    		return null;
    	}
    	
    	AGENTGOODS item = new AGENTGOODS();
    	item.goods_id = json.optInt("goods_id");
    	item.goods_name = json.optString("goods_name");
    	item.market_price = json.optString("market_price");
    	item.shop_price = json.optString("shop_price");
    	item.discount = json.optString("discount");
    	item.img = PHOTO.fromJson(json.optJSONObject("img"));
    	item.pro_level = json.optInt("pro_level");
        return item;
    }
    
	public JSONObject toJson() throws JSONException
	{
		JSONObject item = new JSONObject();
		JSONArray array = new JSONArray();
		
		item.put("goods_id", this.goods_id);
		item.put("goods_name", this.goods_name);
		item.put("market_price", this.market_price);
		item.put("shop_price", this.shop_price);
		item.put("discount", this.discount);
		// A null img leaves the img key out of the output entirely rather than writing an empty
		// object.
		if(this.img != null)
		{
			item.put("img", this.img.toJson());
		}
		item.put("pro_level", this.pro_level);

		return item;
	}

}
