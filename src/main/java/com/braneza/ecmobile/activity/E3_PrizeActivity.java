/*
 * Runs a prize-draw screen with ten prize slots arranged as a wheel. On start it asks the prize
 * model for the prize list. The reply, handled in OnMessageResponse, fills the slots, the
 * remaining draw count and the recent-winnings list. The draw button asks the model for a result;
 * that reply stores the won prize id, appends its name to the model's record list and starts a 200
 * ms timer. Each tick passes through a handler that moves the highlight slot by slot until it
 * lands on the won prize, then shows the record and reloads the list four seconds later.
 */
package com.braneza.ecmobile.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.component.PrizeRecordCell;
import com.braneza.ecmobile.model.PrizeModel;
import com.braneza.ecmobile.model.ProtocolConst;
import com.braneza.ecmobile.protocol.PRIZEGOODS;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class E3_PrizeActivity extends BaseActivity implements BusinessResponse{
	/**
	 * Ticks since the current spin began; the lit slot is this value modulo ten.
	 */
	private int currentItem;
	private TextView title;
	private ImageView back;
	private LinearLayout prize_record;
	private LinearLayout prize_get;
	private TextView Prize_num;
	private PrizeModel prizeModel;
	/**
	 * Drives the spin; null when no spin is running, and cancelled in startAnimation, in the
	 * handler at the stop tick and in onDestroy.
	 */
	private Timer timer;
	/**
	 * The ten slots in board order; slot i shows entry i of the model's prize list and is lit when
	 * the tick count modulo ten equals i.
	 */
	ArrayList<PrizeHolder> imageList = new ArrayList<PrizeHolder>();  
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Id of the prize won by the latest draw, set from the result reply and used by getPrizeIndex
     * to find where the wheel stops.
     */
    private int prize_id;
	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.e3_prize);
	        
	        Resources resource = (Resources) getBaseContext().getResources();
			title = (TextView) findViewById(R.id.top_view_text);
	        title.setText(resource.getString(R.string.profile_prize));
	        back = (ImageView) findViewById(R.id.top_view_back);
	        back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	        prize_record = (LinearLayout) findViewById(R.id.profile_prize_record);
	        imageList.clear();
	        
	        // Holders are added in view order 1 to 10, so list positions 0 to 9 match prize list
	        // positions and the modulo-ten stepping.
	        PrizeHolder holder0 = new PrizeHolder();
	        holder0.item = (LinearLayout)findViewById(R.id.prize_goods_item_1);
	        holder0.image = (ImageView)findViewById(R.id.prize_goods_image_1);
	        holder0.num = (TextView)findViewById(R.id.prize_goods_num_1);
	        imageList.add(holder0);
	        
	        PrizeHolder holder1 = new PrizeHolder();
	        holder1.item = (LinearLayout)findViewById(R.id.prize_goods_item_2);
	        holder1.image = (ImageView)findViewById(R.id.prize_goods_image_2);
	        holder1.num = (TextView)findViewById(R.id.prize_goods_num_2);
	        imageList.add(holder1);
	        
	        PrizeHolder holder2 = new PrizeHolder();
	        holder2.item = (LinearLayout)findViewById(R.id.prize_goods_item_3);
	        holder2.image = (ImageView)findViewById(R.id.prize_goods_image_3);
	        holder2.num = (TextView)findViewById(R.id.prize_goods_num_3);
	        imageList.add(holder2);
	        
	        PrizeHolder holder3 = new PrizeHolder();
	        holder3.item = (LinearLayout)findViewById(R.id.prize_goods_item_4);
	        holder3.image = (ImageView)findViewById(R.id.prize_goods_image_4);
	        holder3.num = (TextView)findViewById(R.id.prize_goods_num_4);
	        imageList.add(holder3);
	        
	        PrizeHolder holder4 = new PrizeHolder();
	        holder4.item = (LinearLayout)findViewById(R.id.prize_goods_item_5);
	        holder4.image = (ImageView)findViewById(R.id.prize_goods_image_5);
	        holder4.num = (TextView)findViewById(R.id.prize_goods_num_5);
	        imageList.add(holder4);
	        
	        PrizeHolder holder5 = new PrizeHolder();
	        holder5.item = (LinearLayout)findViewById(R.id.prize_goods_item_6);
	        holder5.image = (ImageView)findViewById(R.id.prize_goods_image_6);
	        holder5.num = (TextView)findViewById(R.id.prize_goods_num_6);
	        imageList.add(holder5);
	        
	        PrizeHolder holder6 = new PrizeHolder();
	        holder6.item = (LinearLayout)findViewById(R.id.prize_goods_item_7);
	        holder6.image = (ImageView)findViewById(R.id.prize_goods_image_7);
	        holder6.num = (TextView)findViewById(R.id.prize_goods_num_7);
	        imageList.add(holder6);
	        
	        PrizeHolder holder7 = new PrizeHolder();
	        holder7.item = (LinearLayout)findViewById(R.id.prize_goods_item_8);
	        holder7.image = (ImageView)findViewById(R.id.prize_goods_image_8);
	        holder7.num = (TextView)findViewById(R.id.prize_goods_num_8);
	        imageList.add(holder7);
	        
	        PrizeHolder holder8 = new PrizeHolder();
	        holder8.item = (LinearLayout)findViewById(R.id.prize_goods_item_9);
	        holder8.image = (ImageView)findViewById(R.id.prize_goods_image_9);
	        holder8.num = (TextView)findViewById(R.id.prize_goods_num_9);
	        imageList.add(holder8);
	        
	        PrizeHolder holder9 = new PrizeHolder();
	        holder9.item = (LinearLayout)findViewById(R.id.prize_goods_item_10);
	        holder9.image = (ImageView)findViewById(R.id.prize_goods_image_10);
	        holder9.num = (TextView)findViewById(R.id.prize_goods_num_10);
	        imageList.add(holder9);
	        
	        prize_get = (LinearLayout)findViewById(R.id.prize_goods_btn);
	        Prize_num = (TextView)findViewById(R.id.prize_goods_num);
	        prize_get.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A draw is requested only while the model reports draws left; the result
					// arrives later in OnMessageResponse, not here.
					if(prizeModel.drawCount>0){
						prizeModel.PrizeResult();
					}
				}
			});
	        // The model is built after the click listener is set, which still works because the
	        // listener reads the field only when clicked.
	        prizeModel = new PrizeModel(this);
	        prizeModel.addResponseListener(this);
	        prizeModel.getPrizeGoodsList();
	    }
	  
	  public void startAnimation(){
		  if(timer != null)
	        {
	            timer.cancel();
	            timer = null;
	        }
		  // Any running timer is cancelled first so a second draw cannot leave two timers ticking
		  // the highlight at once, and the count starts again so the new spin reaches its stop.
		  currentItem = 0;
		  // The first tick fires at once, then every 200 ms on the timer's own thread; posting a
		  // message instead of touching views there lets the handler change them on the thread
		  // that owns them.
		  timer = new Timer();
	        timer.schedule(new TimerTask() {
	            public void run() {
	                Message msg = handler.obtainMessage();
	                msg.what = 1;
	                handler.sendMessage(msg);
	            }
	        }, new Date(), 200);
	  }
	  
	  /**
	   * Created as a field while the activity is constructed on the main thread, so it is bound to
	   * the main looper and handleMessage runs there.
	   */
	  private Handler handler = new Handler(){
	        public void handleMessage(Message msg) {
	          super.handleMessage(msg);
	          if (msg.what == 1) {
	        	  currentItem++;
		           // Every slot is reset to the plain background before one is lit, so only one
		           // slot shows the highlight at a time.
		           for (int i = 0; i < imageList.size(); i++) {
		        	   PrizeHolder holder = imageList.get(i);
		        	   holder.item.setBackgroundResource(R.drawable.f_wbg);
		           }
		           PrizeHolder holder = imageList.get(currentItem%10);
		           holder.item.setBackgroundResource(R.drawable.f_fbg);
		           
		           // The stop target is recomputed each tick from prize_id. Example: a prize at
		           // list position 3 stops the spin at tick 43, and 43 modulo 10 lights slot 3,
		           // after about 8.6 seconds at 200 ms per tick.
		           int nIndex = getPrizeIndex();
		           Log.d("handler", "currentItem==="+currentItem +"nIndex="+ nIndex);
		           // stop on the won prize after four full rounds
		           if(currentItem == nIndex+40)
		           {
		        	   timer.cancel();
		        	   timer = null;
		        	   currentItem = 0;
		        	   // The highlight stays on the won slot for four seconds; the list reload
		        	   // then repaints every slot with the plain background through ShowPrizeList.
		        	   new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								prizeModel.getPrizeGoodsList();
							}
		        	   }, 4000);
		        	   
		        	   // The won name was added to the record list when the result arrived, but it
		        	   // appears on screen only now that the wheel has stopped.
		        	   ShowPrizeRecord();
		           }
	          }
	        };
	    };
	    
	    /**
	     * Linear search of the prize list for the won id; when no entry matches it returns 0, so
	     * the wheel stops on the first slot at tick 40.
	     */
	    public int getPrizeIndex(){
	    	for (int i = 0; i < prizeModel.prize_list.size(); i++) {
	    			PRIZEGOODS item  = prizeModel.prize_list.get(i);
	    			if(item.prize_id == prize_id){
	    				return i;
	    			}
	    	}
	    	return 0;
	    }
	    
	    @Override
		public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
				throws JSONException {
	    	// Replies are told apart by the end of the request url.
	    	if (url.endsWith(ProtocolConst.PRIZELIST)) {
	    		Prize_num.setText(prizeModel.drawCount+"");
	    		ShowPrizeRecord();
	    		ShowPrizeList();
	    	}
	    	else if (url.endsWith(ProtocolConst.PRIZERESULT)){
	    		// The result reply must carry data.drawInfo with id, number and name; getInt and
	    		// getString throw JSONException when a key is missing.
	    		JSONObject data = jo.optJSONObject("data");
				JSONObject drawInfo = data.optJSONObject("drawInfo");
				prize_id = drawInfo.getInt("id");
				String number = drawInfo.getString("number");
				String name = drawInfo.getString("name");
				Log.d("PRIZERESULT", "prize_id="+prize_id+",number="+number + ",name="+name);
				Prize_num.setText(prizeModel.drawCount+"");
				prizeModel.record_list.add(name);
				// Called last, after prize_id is set, because each tick reads prize_id to decide
				// where to stop.
				startAnimation();
	    	}
		}
	    
	    private void ShowPrizeList(){
	    	// Entry i of the prize list fills slot i, so the list is expected to hold at most ten
	    	// prizes.
	    	int nSize = prizeModel.prize_list.size();
	    	for (int i = 0; i < nSize; i++) {
	    		PRIZEGOODS goods = prizeModel.prize_list.get(i);
	    		PrizeHolder holder = imageList.get(i);
	    		holder.item.setBackgroundResource(R.drawable.f_wbg);
	    		// Money and bonus amounts get a yuan sign and integral points show the bare
	    		// number; any other draw type leaves the slot's image and text as they were.
	    		if (goods.draw_type.equals("money")) {
	    			holder.image.setImageResource(R.drawable.icon_type_money);
	    			holder.num.setText("￥"+goods.number);
				}
				else if(goods.draw_type.equals("integral")){
					holder.image.setImageResource(R.drawable.icon_type_integral);
					holder.num.setText(goods.number);
				}
				else if(goods.draw_type.equals("bonus")){
					holder.image.setImageResource(R.drawable.icon_type_bonus);
					holder.num.setText("￥"+goods.number);
				}
			}
	    }
	    
	
	  private void ShowPrizeRecord(){
		  int nSize = prizeModel.record_list.size();
		  // The container is emptied first so repeated calls rebuild the list rather than append
		  // to it.
		  prize_record.removeAllViews();
		  int nCount = 0;
		  int chk_id = 1000;
		  // Walks the record list from its newest entry backwards and builds cells only for the
		  // first three visited. Example: with records A to E the cells show E, D and C with ids
		  // 1010, 1020 and 1030.
		  for (int i = nSize; i > 0; i--) {
			  nCount++;
			  if(nCount <4){
				  String name = prizeModel.record_list.get(i-1);
				  PrizeRecordCell cellView = new PrizeRecordCell(this);
				  chk_id +=10;
				  cellView.setId(chk_id);
				  cellView.prize_record_name.setText(name);
				  RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT );
				  if(i==0)
				  {
					  relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);  
					  relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP); 
				  }
				  else {
					  // Each cell is placed below, and left-aligned with, the cell built just
					  // before it, whose id is ten lower.
					  relativeLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,chk_id-10);
					  relativeLayoutParams.addRule(RelativeLayout.BELOW, chk_id-10);
				  }
				  cellView.setLayoutParams(relativeLayoutParams);
				  prize_record.addView(cellView);
				  
			  }
		}
	  }
	
	/**
	 * Holds the views of one wheel slot: the container whose background shows the highlight, the
	 * prize icon and the amount text.
	 */
	public class PrizeHolder{
		LinearLayout item;
		ImageView   image;
		TextView    num;
		int         index;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // A wheel still spinning stops with the screen, so its timer no longer ticks into it.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

}
