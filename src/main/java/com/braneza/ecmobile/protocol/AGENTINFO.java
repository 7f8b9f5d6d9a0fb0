/*
 * Builds an AGENTINFO summary from a JSON object, including a list of AGENTSHARE entries parsed
 * one at a time through AGENTSHARE.fromJson. toJson serialises it back and turns each entry into a
 * share_register array through its own toJson. Two fields are read from keys that differ from the
 * keys toJson writes: OrderSum comes from currentMonthOrderSum and MoneySum from currentMoneySum.
 * Feeding toJson output back into fromJson therefore leaves those two fields at 0 and an empty
 * string.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "AGENTINFO")
public class AGENTINFO extends Model{

    @Column(name = "OrderSum")
    public int OrderSum;

    @Column(name = "totalOrder")
    public int totalOrder;

    @Column(name = "totalmoney")
    public String totalmoney;

    @Column(name = "joinRebateMoney")
    public String joinRebateMoney;

    @Column(name = "MoneySum")
    public String MoneySum;

    @Column(name = "walletSum")
    public String walletSum;

    @Column(name = "expandMoney")
    public String expandMoney;

    @Column(name = "member")
    public int member;

    @Column(name = "first")
    public int first;

    @Column(name = "second")
    public int second;

    @Column(name = "third")
    public int third;

    @Column(name = "myCode")
    public String myCode;

    @Column(name = "myEmpower")
    public String myEmpower;

    @Column(name = "totalUser")
    public int totalUser;
    
    @Column(name = "salerRank_first")
    public String salerRank_first;

    @Column(name = "salerRank_second")
    public String salerRank_second;

    @Column(name = "salerRank_third")
    public String salerRank_third;

    /**
     * Starts empty on every new instance, and fromJson only appends to it, so after parsing it
     * holds exactly the entries of the parsed array.
     */
    @Column(name = "share_register")
    public ArrayList<AGENTSHARE> share_register = new ArrayList<AGENTSHARE>();

    /**
     * Null input gives null. Absent numeric keys become 0 and absent string keys become an empty
     * string.
     */
    public static AGENTINFO fromJson(JSONObject json) throws JSONException
    {
    	if(json == null)
    	{
    		return null;
    	}
    	
    	AGENTINFO item = new AGENTINFO();
        item.OrderSum = json.optInt("currentMonthOrderSum");
        item.totalOrder = json.optInt("totalOrder");
        item.totalmoney = json.optString("totalmoney");
        item.joinRebateMoney = json.optString("joinRebateMoney");
        item.MoneySum = json.optString("currentMoneySum");
        item.walletSum = json.optString("walletSum");
        item.expandMoney = json.optString("expandMoney");
        item.member = json.optInt("member");
        item.first = json.optInt("first");
        item.second = json.optInt("second");
        item.third = json.optInt("third");
        item.myCode = json.optString("myCode");
        item.myEmpower = json.optString("myEmpower");
        item.totalUser = json.optInt("totalUser");
    	item.salerRank_first = json.optString("salerRank_first");
        item.salerRank_second = json.optString("salerRank_second");
        item.salerRank_third = json.optString("salerRank_third");

        // A missing or non-array share_register leaves the list empty. Each element must be an
        // object: getJSONObject throws JSONException on any other element, which ends the whole
        // parse with no partial result returned. For example, an array of three objects adds three
        // entries in array order.
        JSONArray temp = json.optJSONArray("share_register");
		int i;
	
		if (temp != null)
		{
			for(i = 0; i < temp.length(); i++)
			{	
				JSONObject tempOB = temp.getJSONObject(i);     	
				AGENTSHARE _item = AGENTSHARE.fromJson(tempOB);
				item.share_register.add(_item);				
			}
		}
        return item;
    }
    
	public JSONObject toJson() throws JSONException
	{
		JSONObject item = new JSONObject();
		JSONArray array = new JSONArray();
			
		item.put("OrderSum", this.OrderSum);
		item.put("totalOrder", this.totalOrder);
		item.put("totalmoney", this.totalmoney);
		item.put("joinRebateMoney", this.joinRebateMoney);
		item.put("MoneySum", this.MoneySum);
		item.put("walletSum", this.walletSum);
		item.put("expandMoney", this.expandMoney);
		item.put("member", this.member);
		item.put("first", this.first);
		item.put("second", this.second);
		item.put("third", this.third);
		item.put("myCode", this.myCode);
		item.put("myEmpower", this.myEmpower);
		item.put("totalUser", this.totalUser);
		item.put("salerRank_first", this.salerRank_first);
		item.put("salerRank_second", this.salerRank_second);
		item.put("salerRank_third", this.salerRank_third);
		// Entries are written in list order. An empty list still produces an empty share_register
		// array rather than leaving the key out.
		for (int i = 0; i < share_register.size(); i++)
		{
			AGENTSHARE itemData = share_register.get(i);
			
			JSONObject itemJSONObject = itemData.toJson();
			
			array.put(itemJSONObject);    			
		}	
		item.put("share_register", array);
		
		return item;
	}
	
}
