/*
 * Represents one points-change record of eight string fields. fromJson converts it from a server
 * JSON object and toJson converts it back using the same keys. The class has no base class, so it
 * carries only the table and column annotations.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "INTEGRAL")
public class INTEGRAL {
    @Column(name = "amount")
    public String amount;//		变动积分	可能是负数	‘-30’
    @Column(name = "use_type")
    public String use_type;//	变动类型	看注意	‘14’
    @Column(name = "goods_name")
    public String goods_name;//	50钢笔	字符串
    @Column(name = "goods_img")
    public String goods_img;//	变动来源图片 字符串 空字符串或者是goods_id中的图片
    @Column(name = "goods_id")
    public String goods_id;//		可能为空	0
    @Column(name = "source")
    public String source;//		数字
    @Column(name = "source_name")
    public String source_name;//	购买商品获得积分	字符串
    @Column(name = "createtime")
    public String createtime;//		时间戳

    /**
     * Returns null only for null input. Each absent key becomes "", so goods_id reads as "" rather
     * than "0" when the server omits it.
     */
    public static INTEGRAL fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        } else {
            INTEGRAL item = new INTEGRAL();

            // All eight reads use optString, so numeric values such as source or createtime come
            // through as text and must be parsed before any comparison or arithmetic.
            item.amount = json.optString("amount");
            item.use_type = json.optString("use_type");
            item.goods_name = json.optString("goods_name");
            item.goods_img = json.optString("goods_img");
            item.goods_id = json.optString("goods_id");
            item.source = json.optString("source");
            item.source_name = json.optString("source_name");
            item.createtime = json.optString("createtime");

            return item;
        }
    }

    /**
     * Writes back the same eight keys that fromJson reads; any field left null is omitted from the
     * object.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("amount", this.amount);
        json.put("use_type", this.use_type);
        json.put("goods_name", this.goods_name);
        json.put("goods_img", this.goods_img);
        json.put("goods_id", this.goods_id);
        json.put("source", this.source);
        json.put("source_name", this.source_name);
        json.put("createtime", this.createtime);

        return json;
    }
}
