/*
 * Binds a list of SIMPLEGOODS to goods_cell rows. Each row shows a name, the shop price, a
 * struck-through market price, a buyer count and a picture. getView reuses a row through a
 * ViewHolder stored as the view's tag, then fills it from datalist at the given position. The
 * picture's size is chosen per row from the userInfo preferences imageType and netType, and it is
 * loaded through the shared ImageLoader with the app-wide display options. The list is held by
 * reference, so later changes to datalist appear when rows are next drawn.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.SIMPLEGOODS;
import com.braneza.mobile.EcmobileApp;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class B0_ArticleGoodsAdapter extends BaseAdapter {

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private Context context;
    /**
     * Public and held by reference; getCount and getView read it on each call, so it must not be
     * null.
     */
    public List<SIMPLEGOODS> datalist;
    private LayoutInflater inflater;
    private SharedPreferences shared;

    public B0_ArticleGoodsAdapter(Context c, List<SIMPLEGOODS> dataList) {
        this.context = c;
        this.datalist = dataList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {

        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions themselves, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated, its children are
        // looked up once and kept in a ViewHolder tag; later calls just read the tag back.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the layout params on the XML root are not applied.
            convertView = inflater.inflate(R.layout.goods_cell, null);
            holder.goods_image = (ImageView) convertView
                    .findViewById(R.id.gooditem_photo);
            holder.goods_name = (TextView) convertView.findViewById(R.id.gooditem_text);
            holder.goods_mprice = (TextView) convertView.findViewById(R.id.gooditem_marketprice);
            holder.goods_price = (TextView) convertView.findViewById(R.id.gooditem_price);
            holder.goods_count = (TextView) convertView.findViewById(R.id.gooditem_count);
            holder.goods_addcar = (Button) convertView.findViewById(R.id.add_to_cart);
            
            // The strike-through is set only once, at inflation, because every row made from this
            // view shows a market price in this field.
            holder.goods_mprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.goods_mprice.getPaint().setAntiAlias(true);//消除锯齿
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        SIMPLEGOODS item = datalist.get(position);
        
        // Currency prefix from resources, put in front of each price.
        String yuan = context.getResources().getString(R.string.app_yuan_unit);

        holder.goods_name.setText(item.name);
        holder.goods_price.setText(yuan + item.shop_price);
        holder.goods_mprice.setText(yuan + item.market_price);
        // The buyer count is followed by the gooddetail_buynum string, e.g. a buy_num of 12 is
        // shown as 12 with that suffix directly after it.
        holder.goods_count.setText(item.buy_num + context.getResources().getString(R.string.gooddetail_buynum));

        // Preferences are read on every bind, so a change to imageType or netType takes effect on
        // the next row drawn.
        shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String str = shared.getString("imageType", "mind");
        // No image is requested unless img, thumb and small are all present; otherwise the
        // placeholder replaces the picture a reused row showed.
        if (item != null && item.img != null && item.img.thumb != null && item.img.small != null) {
            // high always asks for thumb and low always asks for small; any other imageType,
            // including the default mind, picks thumb on wifi and small otherwise, with netType
            // defaulting to wifi.
            if (str.equals("high")) {
                imageLoader.displayImage(item.img.thumb, holder.goods_image, EcmobileApp.options);
            } else if (str.equals("low")) {
                imageLoader.displayImage(item.img.small, holder.goods_image, EcmobileApp.options);
            } else {
                if (shared.getString("netType", "wifi").equals("wifi")) {
                    imageLoader.displayImage(item.img.thumb, holder.goods_image, EcmobileApp.options);
                } else {
                    imageLoader.displayImage(item.img.small, holder.goods_image, EcmobileApp.options);
                }
            }
        } else {
            imageLoader.displayImage(null, holder.goods_image, EcmobileApp.options);
        }

        return convertView;

    }

    class ViewHolder {
        public ImageView goods_image;
        public TextView goods_name;//商品名称
        public TextView goods_mprice;//市场价格
        public TextView goods_price;//商品价格
        public TextView goods_count;//购买人数
        public LinearLayout bak;
        public Button goods_addcar;
    }
}
