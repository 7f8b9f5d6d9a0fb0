/*
 * Carries one payment method (code, id, name and amount), all as strings, between server JSON and
 * the PAYMENT table. fromJson reads exactly the four keys that toJson writes.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "PAYMENT")
public class PAYMENT extends Model{
    @Column(name = "pay_code")
    public String pay_code;
    @Column(name = "pay_id")
    public String pay_id;
    @Column(name = "pay_name")
    public String pay_name;
    @Column(name = "money")
    public String money;


    /**
     * Null input returns null. A missing key leaves "" in its field; for example, an entry without
     * money gets money "".
     */
    public static PAYMENT fromJson(JSONObject json) throws JSONException
    {
        if (json == null)
        {
            return null;
        }
        else
        {
            PAYMENT item = new PAYMENT();
            item.pay_code = json.optString("pay_code");
            item.pay_id = json.optString("pay_id");
            item.pay_name = json.optString("pay_name");
            item.money = json.optString("money");
            return item;
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();
        JSONArray data = new JSONArray();
        // Only the four fields are written, and any that is null is left out of the object.
        json.put("pay_code", this.pay_code);
        json.put("pay_id", this.pay_id);
        json.put("pay_name", this.pay_name);
        json.put("money", this.money);
        return json;
    }
}
