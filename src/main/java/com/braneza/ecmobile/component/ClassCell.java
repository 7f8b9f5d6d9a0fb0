/*
 * A home-screen strip of five tap targets whose destinations come from a BUTTON list. bindData
 * stores the list and schedules a message 30 ms later. The handler then runs bindDataDelay, which
 * looks up the five frames once and attaches their click listeners. Taps on the first four open
 * the goods list filtered by that button's category. The fifth opens the article list with its
 * button's id.
 */
package com.braneza.ecmobile.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.braneza.ecmobile.activity.B0_ArticleListActivity;
import com.braneza.ecmobile.activity.B0_ArticleGoodsActivity;
import com.braneza.ecmobile.protocol.BUTTON;
import com.braneza.ecmobile.protocol.FILTER;
import com.braneza.nineshop.R;

import java.util.ArrayList;

import org.json.JSONException;

public class ClassCell extends LinearLayout{
	private LinearLayout home_class_cell;
	private FrameLayout home_class_one;
	private FrameLayout home_class_two;
	private FrameLayout home_class_three;
	private FrameLayout home_class_four;
	private FrameLayout home_class_five;
	/**
	 * Must be an Activity, because every click casts it to call overridePendingTransition.
	 */
	Context mContext;

	/**
	 * Created without a Looper argument, so it binds to the thread that builds the view, and
	 * messages are handled there.
	 */
	Handler mHandler;
	/**
	 * Replaced by bindData. Listeners read it when tapped, not when attached, so a tap always uses
	 * the latest list.
	 */
	public ArrayList<BUTTON> goodList = new ArrayList<BUTTON>();
	
	public ClassCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		mHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				bindDataDelay();
				// Returning false lets Handler also run its own handleMessage, which does nothing
				// here.
				return false;
			} 
		});
	}
	/**
	 * The lookups run once, guarded by home_class_cell. If the layout has no such id, they repeat
	 * on every call.
	 */
	void init() {
		if(home_class_cell == null) {
			home_class_cell = (LinearLayout) findViewById(R.id.home_class_cell);
			home_class_one = (FrameLayout) findViewById(R.id.home_class_one);
			home_class_two = (FrameLayout) findViewById(R.id.home_class_two);
			home_class_three = (FrameLayout) findViewById(R.id.home_class_three);
			home_class_four = (FrameLayout) findViewById(R.id.home_class_four);
			home_class_five = (FrameLayout) findViewById(R.id.home_class_five);
		}
	}
	
	/**
	 * Re-attaches all five listeners on each call. The new listeners replace the old ones, so they
	 * do not stack up.
	 */
	public void bindDataDelay() {
		init();
			home_class_one.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent it = new Intent(mContext, B0_ArticleGoodsActivity.class);
					FILTER filter = new FILTER();
					// Slot n reads index n−1, so the list needs at least as many entries as the
					// slot's number. For example, tapping the fourth slot with three buttons
					// throws IndexOutOfBoundsException.
					BUTTON goodone = goodList.get(0);
					filter.category_id = String.valueOf(goodone.id);
					// Only the extras are inside the try. If toJson fails, the screen still
					// starts, just without the filter and name.
					try {
						it.putExtra("filter", filter.toJson().toString());
						it.putExtra("category_name", String.valueOf(goodone.name));
					} catch(JSONException e) {
						
					}
					// The push-right animation is applied after the launch, overriding the default
					// transition.
					mContext.startActivity(it);
					((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			});
			home_class_two.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent it = new Intent(mContext, B0_ArticleGoodsActivity.class);
					FILTER filter = new FILTER();
					BUTTON goodone = goodList.get(1);
					filter.category_id = String.valueOf(goodone.id);
					try {
						it.putExtra("filter", filter.toJson().toString());
						it.putExtra("category_name", String.valueOf(goodone.name));
					} catch(JSONException e) {
						
					}
					mContext.startActivity(it);
					((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			});
			home_class_three.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent it = new Intent(mContext, B0_ArticleGoodsActivity.class);
					FILTER filter = new FILTER();
					BUTTON goodone = goodList.get(2);
					filter.category_id = String.valueOf(goodone.id);
					try {
						it.putExtra("filter", filter.toJson().toString());
						it.putExtra("category_name", String.valueOf(goodone.name));
					} catch(JSONException e) {
						
					}
					mContext.startActivity(it);
					((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			});
			home_class_four.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent it = new Intent(mContext, B0_ArticleGoodsActivity.class);
					FILTER filter = new FILTER();
					BUTTON goodone = goodList.get(3);
					filter.category_id = String.valueOf(goodone.id);
					try {
						it.putExtra("filter", filter.toJson().toString());
						it.putExtra("category_name", String.valueOf(goodone.name));
					} catch(JSONException e) {
						
					}
					mContext.startActivity(it);
					((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			});
			home_class_five.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The fifth slot opens the article list and passes the button's id unchanged,
					// without a FILTER.
					BUTTON goodone = goodList.get(4);
					Intent intent = new Intent(mContext, B0_ArticleListActivity.class);
					intent.putExtra("id",goodone.id);
					mContext.startActivity(intent);
					((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			});
		
	}
	/**
	 * Acts as a 30 ms debounce. Removing message 0 before sending it again means three calls
	 * within 30 ms produce a single bindDataDelay, run 30 ms after the last call, against the last
	 * list.
	 */
	public void bindData(ArrayList<BUTTON> goodList) {
		this.goodList = goodList;
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 30);
	}

}
