/*
 * Shows one product in a list row: its name, sales count, struck-through market price, shop price
 * and a photo whose size follows saved preferences. Tapping the row opens the product detail
 * screen. The add-to-cart button sends a cart request through a GoodDetailModel that reports back
 * to this cell as its response listener. setData must run before any click, because it stores the
 * goods id the request uses and installs both listeners. When a cart reply succeeds, the cell
 * shows a toast and raises the shared cart count.
 */
package com.braneza.ecmobile.component;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.activity.B2_ProductDetailActivity;
import com.braneza.ecmobile.model.GoodDetailDraft;
import com.braneza.ecmobile.model.GoodDetailModel;
import com.braneza.ecmobile.model.ProtocolConst;
import com.braneza.ecmobile.model.ShoppingCartModel;
import com.braneza.ecmobile.protocol.SIMPLEGOODS;
import com.braneza.ecmobile.protocol.STATUS;
import com.braneza.mobile.EcmobileApp;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsCell extends RelativeLayout implements BusinessResponse
{
	TextView name;
	TextView marprice;
	TextView price;
	TextView count;
	Button addcar;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	ImageView photo;
	private SharedPreferences shared;
	private GoodDetailModel dataModel;
	private Context mContext;
	/**
	 * Quantity of the last cart request sent from this cell, added to the cart count when that
	 * request succeeds.
	 */
	private int cartQuantity;
	
	public GoodsCell(Context context)
	{
		super(context);
		this.mContext = context;

		//inflating view
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.goods_cell, this);
		
		name = (TextView) this.findViewById(R.id.gooditem_text);
		marprice = (TextView) this.findViewById(R.id.gooditem_marketprice);
		price = (TextView) this.findViewById(R.id.gooditem_price);
		count = (TextView) this.findViewById(R.id.gooditem_count);
		addcar = (Button) this.findViewById(R.id.add_to_cart);
		
		//设置market_price中间的横线
	    marprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	    marprice.getPaint().setAntiAlias(true);
		photo = (ImageView) this.findViewById(R.id.gooditem_photo);
		
		// Each cell creates its own model and registers itself, so replies from this model are
		// handled by this cell.
		dataModel = new GoodDetailModel(getContext());
		dataModel.addResponseListener(this);
	}
	
	/**
	 * Binds one goods record and replaces both click listeners, so a reused cell acts only on the
	 * latest record.
	 */
	public void setData(final SIMPLEGOODS goodOne)
	{
		name.setText(goodOne.name);
		String buynum = getResources().getString(R.string.gooddetail_buynum);
		count.setText( goodOne.buy_num + buynum);
		
		dataModel.goodId = goodOne.goods_id;
		
		marprice.setText("￥" + goodOne.market_price);
		price.setText("￥" + goodOne.shop_price);
		
		// With no stock, the selected quantity on the record itself is forced to 0, so the button
		// then requests a quantity of 0.
		if (goodOne.kc == 0)
		{
			goodOne.selectKc = 0;
		}
		
		shared = getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Image choice: imageType "high" loads thumb and "low" loads small. Any other value,
		// including the default "mind", loads thumb when netType is "wifi" (also the default) and
		// small otherwise. If thumb or small is missing, nothing is loaded.
		String imageType = shared.getString("imageType", "mind");
			
		if (goodOne != null && goodOne.img != null && goodOne.img.thumb != null && goodOne.img.small != null)
		{
			
			if (imageType.equals("high"))
			{
				imageLoader.displayImage(goodOne.img.thumb, photo, EcmobileApp.options);
			}
			else if (imageType.equals("low"))
			{
				imageLoader.displayImage(goodOne.img.small, photo, EcmobileApp.options);
			}
			else
			{
				String netType = shared.getString("netType", "wifi");
				if (netType.equals("wifi"))
				{
					imageLoader.displayImage(goodOne.img.thumb, photo, EcmobileApp.options);
				}
				else
				{
					imageLoader.displayImage(goodOne.img.small, photo, EcmobileApp.options);
				}
			}
			
			
		}
		
		addcar.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) {
				
				// selectKc is read from the record at click time, not when the cell was bound.
				cartCreate(goodOne.selectKc);
				
			}
		});
		
		setOnClickListener(new OnClickListener()
		{
			public void onClick(View v) {
				
				Intent intent = new Intent(getContext(), B2_ProductDetailActivity.class);
				intent.putExtra("good_id", goodOne.goods_id);
				getContext().startActivity(intent);	
			}
		});

	}

	/**
	 * The quantity is stored in the shared draft, and kept in this cell for the response handler,
	 * which adds it to the cart count even when another cell has changed the draft meanwhile.
	 */
	void cartCreate(int select)
	{
		GoodDetailDraft.getInstance().goodQuantity = select;
		cartQuantity = select;
		dataModel.cartCreate(dataModel.goodId, GoodDetailDraft.getInstance().goodQuantity);
	}

	/**
	 * Handles only cart-create replies. When status.succeed is 1, it shows a toast and adds this
	 * cell's cartQuantity to the shared cart count; any other status leaves the count unchanged.
	 */
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException 
	{
		if(url.endsWith(ProtocolConst.CARTCREATE))
		{
			STATUS status_parse = STATUS.fromJson(jo.optJSONObject("status"));
			if (status_parse.succeed == 1)
			{
				ToastView toast = new ToastView(this.mContext, R.string.goods_add_to_cart_success);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				ShoppingCartModel.getInstance().goods_num +=  cartQuantity;
			}
			
		}
	}
}
