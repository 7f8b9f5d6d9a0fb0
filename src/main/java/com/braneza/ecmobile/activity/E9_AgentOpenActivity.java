/*
 * Lists agent tiers, lets the user check one and pick a payment method, then opens the tier and
 * passes the returned order to a payment channel. onCreate wires the payment row and the confirm
 * button, then asks the models for the payment list and the user's agent status. Every model reply
 * comes back through OnMessageResponse, which branches on the URL suffix. The status reply chains
 * to the tier-list request, and the tier-list reply builds the cells. The open reply picks Alipay,
 * WeChat or a yeepay web page by pay_code, and the WeChat prepay reply is handed to the WeChat
 * client.
 */
package com.braneza.ecmobile.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.alipay.AlixPay;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.activity.WebViewActivity;
import com.braneza.BeeFramework.model.BeeQuery;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyDialog;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.component.AgentTypeCell;
import com.braneza.ecmobile.model.AgentUserModel;
import com.braneza.ecmobile.model.MoneyModel;
import com.braneza.ecmobile.model.ProtocolConst;
import com.braneza.ecmobile.model.ShoppingCartModel;
import com.braneza.ecmobile.protocol.AGENTTYPE;
import com.braneza.ecmobile.protocol.PAYMENT;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.mobile.EcmobileApp;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class E9_AgentOpenActivity extends BaseActivity implements BusinessResponse{

	private LinearLayout agent_type_list;
	private ShoppingCartModel shoppingCartModel;
	private AgentUserModel agentUserModel;
	private MoneyModel moneyModel;
	
	private LinearLayout pro_money_pay;
	private TextView pro_money_type;
	private Button pro_money_sure;
	private PAYMENT payment;
	private String paymentJSONString;
	
	/**
	 * Cells built from the latest tier-list reply, kept so that a check click can reset every one
	 * of them.
	 */
	private ArrayList<AgentTypeCell> type_list = new ArrayList<AgentTypeCell>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	private TextView title;
    private ImageView back;
    private MyDialog mDialog;
    
    /**
     * Id of the tier last checked; it starts at 0, and confirm sends AgentOpen only when it is
     * positive.
     */
    private int agentType = 0;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.e9_agentopen);
        
        agent_type_list = (LinearLayout) findViewById(R.id.agent_type_list);
        
        pro_money_pay = (LinearLayout) findViewById(R.id.pro_money_pay);
        pro_money_type = (TextView) findViewById(R.id.pro_money_type);
        pro_money_pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the payment picker with the cached payment-list JSON, which stays null
				// until the PAYMENT reply arrives; the choice comes back in onActivityResult under
				// request code 2.
				Intent it = new Intent(E9_AgentOpenActivity.this, C2_PaymentActivity.class);
				it.putExtra("type", 3);
				it.putExtra("payment", paymentJSONString);
				startActivityForResult(it, 2);
			}
		});
        
        pro_money_sure = (Button) findViewById(R.id.pro_money_sure);
        pro_money_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String payment_name = pro_money_type.getText().toString();
				Resources resource = getBaseContext().getResources();
				String pmname = resource.getString(R.string.warn_no_pay);
				ToastView toast;
				
				// An empty label means no method has been picked, so a centered toast warns and no
				// request is sent.
				if(payment_name.equals("")){
					toast = new ToastView(E9_AgentOpenActivity.this, pmname);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else{
		        	// AgentOpen is sent only after a tier cell has been checked; its reply is
		        	// handled in the AGENTOPEN branch.
		        	if(agentType>0){
		        		agentUserModel.AgentOpen(agentType, payment.pay_id);
		        	}
				}			
			}
		});
        
        // All three models report to this activity, so every reply lands in OnMessageResponse;
        // shoppingCartModel is used only later, for the WeChat prepay request.
        moneyModel = new MoneyModel(this);
        moneyModel.addResponseListener(this);
        moneyModel.getPaymentList();
        
        shoppingCartModel = new ShoppingCartModel(this);
        shoppingCartModel.addResponseListener(this);
        
        agentUserModel = new AgentUserModel(this);
        agentUserModel.addResponseListener(this);
        agentUserModel.getIsAgent();

    }
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
		// This is a separate if rather than part of the else-if chain: the status reply only
		// triggers getAgentTypeList, and the chain below handles the other URLs.
		if(url.endsWith(ProtocolConst.AGENTIS)){
			agentUserModel.getAgentTypeList();
		}
		if (url.endsWith(ProtocolConst.PAYMENT)) {
			paymentJSONString = jo.toString();
		} else if(url.endsWith(ProtocolConst.AGENTTYPE)){
			 
			// Clearing the container and type_list first keeps a repeated tier-list reply from
			// stacking duplicate cells.
			agent_type_list.removeAllViews();
			type_list.clear();
			
			int nSize = agentUserModel.type_list.size();
			// Counts down from the size, so cells are added in reverse of the model's order; with
			// 3 tiers, items 2, 1, 0 are added in that order.
			for (int i = nSize; i > 0; i--){
				
				// A current tier of 1 hides the payment row and the confirm button; the check does
				// not depend on the item, so it repeats on every pass.
				if(agentUserModel.agentTypeId==1){
					pro_money_pay.setVisibility(View.GONE);
			        pro_money_sure.setVisibility(View.GONE);
				}
				
				final AGENTTYPE item = agentUserModel.type_list.get(i - 1);
				final AgentTypeCell view = new AgentTypeCell(this);
				view.setData(item);
				
				
				// The cell is styled by comparing the user's tier with the item's tier. With user
				// tier 2: item 3 shows join_img_ed and no check, item 2 shows agent_open_max and
				// no check, and item 1 shows join_img and can be checked. A user tier of 0 makes
				// every cell checkable.
				if(agentUserModel.agentTypeId==0){
        			view.check.setVisibility(View.VISIBLE);
        			imageLoader.displayImage(item.join_img, view.image, EcmobileApp.options);
				}else if(agentUserModel.agentTypeId<item.agentTypeId){
					view.check.setVisibility(View.GONE);
					imageLoader.displayImage(item.join_img_ed, view.image, EcmobileApp.options);
				}else if(agentUserModel.agentTypeId==item.agentTypeId){
	                view.check.setVisibility(View.GONE);
	                view.image.setImageResource(R.drawable.agent_open_max);
                }else{
                	view.check.setVisibility(View.VISIBLE);
					imageLoader.displayImage(item.join_img, view.image, EcmobileApp.options);
				}
				
				view.check.setImageResource(R.drawable.agent_open_checkno);
				view.check.setOnClickListener(new View.OnClickListener(){
					
					@Override
					public void onClick(View v) {
						// Every cell, this one included, is cleared first, so at most one cell
						// stays checked and its tier is stored in agentType.
						for(int n=0;n<type_list.size();n++){
							AgentTypeCell temp = type_list.get(n);
							temp.bCheck = false;
							temp.check.setImageResource(R.drawable.agent_open_checkno);
						}
						
						if (view.bCheck) {
							view.bCheck = false;
							view.check.setImageResource(R.drawable.agent_open_checkno);
						} else {
							agentType = item.agentTypeId;
							view.bCheck = true;
							view.check.setImageResource(R.drawable.agent_open_check);
						}
					}
				});
				
				view.image.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Tapping the image of the user's current tier closes the screen; images
						// of other tiers do nothing.
						if(agentUserModel.agentTypeId==item.agentTypeId){
							finish();
						}
					}
				});

				type_list.add(view);
		        agent_type_list.addView(view);
			}
			
		}else if(url.endsWith(ProtocolConst.AGENTOPEN)){
			// The open reply carries the order number, amount, name and pay_code; getString throws
			// JSONException when a key is absent, and that exception leaves this method.
			JSONObject dataJSON = jo.optJSONObject("data");
			order_sn = dataJSON.getString("order_sn");
			order_money = dataJSON.getString("money");
			order_name = dataJSON.getString("order_name");
			pay_code =  dataJSON.getString("pay_code");
			
			Log.d("CHARGE======================", "order_sn="+order_sn);
			Log.d("CHARGE======================", "order_money="+order_money);
			Log.d("CHARGE======================", "order_name="+order_name);
			Log.d("CHARGE======================", "pay_code="+pay_code);
			
			// pay_code selects the channel; any code other than these three starts no payment.
			if(pay_code.equals("alipay")){
				AlixPay alixPay = new AlixPay(this);
				// order_name is passed as both the subject and the body.
				alixPay.pay(order_name, order_name, order_money, order_sn);
			}else if(pay_code.equals("Wechat_pay")){
				// WeChat first needs a server prepay, requested through shoppingCartModel; its
				// reply returns here in the WECHAT_PAY branch.
				shoppingCartModel.wechatpay(order_sn);
			}else if(pay_code.equals("yeepay")){
				SESSION session = SESSION.getInstance();
				// The yeepay page URL gets the session id and the order number appended, and it
				// opens in a WebViewActivity titled with the pay_yeepay string.
				String payurl = BeeQuery.getAbsoluteUrl(ProtocolConst.YEEPAY);
				payurl += "&session=" + session.sid;
				payurl += "&order_sn=" + order_sn ;
				Log.d("yeepay=====", "payurl="+payurl);
	    		Intent it = new Intent(this, WebViewActivity.class);
				it.putExtra("weburl", payurl);
				Resources resource = getBaseContext().getResources();
				String pmname = resource.getString(R.string.pay_yeepay);
				it.putExtra("webtitle", pmname);
				startActivity(it);			
			}
			
		}else if(url.endsWith(ProtocolConst.WECHAT_PAY)){
			JSONObject json = jo.getJSONObject("data");
			
			String appid = json.getString("appid");
			
			// The client is created with the appid taken from the prepay reply, not with a fixed
			// value.
			IWXAPI wxApi  =  WXAPIFactory.createWXAPI(this,appid,true);
		    
		    // 判断有没有安装微信客户端  
	    	// 支持微信付款接口的版本为5.0或者以上版本  
	    	if(wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()){    
		  		
	    		wxApi.registerApp(appid);
		  		
		  		// Every PayReq field is copied from the prepay JSON key of the same meaning,
		  		// including the server-computed sign.
		  		PayReq req = new PayReq();
		  		req.appId = json.getString("appid");
		  		req.partnerId = json.getString("partnerid");
		  		req.prepayId = json.getString("prepayid");
		  		req.nonceStr = json.getString("noncestr");
		  		req.timeStamp = json.getString("timestamp");
		  		req.packageValue = json.getString("package");
		  		req.sign = json.getString("sign");
		  		req.extData = "app data"; // optional
		  		// 在支付之前，如果应用没有注册到微信，应该先调用IWXAPI.registerApp将应用注册到微信
		  		wxApi.sendReq(req);
	    	}else{
	    		
	    		// Without a usable WeChat client, either dialog button dismisses the dialog and
	    		// closes the screen.
	    		mDialog = new MyDialog(E9_AgentOpenActivity.this, "温馨提示", "该支付方式需要下载微信V5.0或以上版本,请更新到最新版本或者选择其他支付方式");
	            mDialog.show();
	            mDialog.positive.setOnClickListener(new View.OnClickListener() {

	                @Override
	                public void onClick(View v) {
	                    mDialog.dismiss();
	                    finish();
	                }
	            });
	            mDialog.negative.setOnClickListener(new View.OnClickListener() {

	                @Override
	                public void onClick(View v) {
	                    mDialog.dismiss();
	                    finish();
	                }
	            });
	    	}
		}
	}
	
	/**
	 * Filled by the AGENTOPEN reply and read only within that branch.
	 */
	private String order_name, order_money, order_sn;
    
    private String pay_code;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Request code 2 is the payment picker; a null result leaves the previous choice in place.
    	if (requestCode == 2) {
    		if (data != null) {
    			String paymentString = data.getStringExtra("payment");				
    			try {
    				// A malformed payment string is ignored, so the old payment and label remain.
    				JSONObject paymentJSONObject = new JSONObject(paymentString);
    				payment = PAYMENT.fromJson(paymentJSONObject);
    				pro_money_type.setText(payment.pay_name);
    			} catch (JSONException e) {
    				
    			}
    						
    		}
    	}
    }
}
