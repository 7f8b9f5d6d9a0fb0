/*
 * Top-up screen that charges a typed amount through a payment method the user picks. At start it
 * fetches the payment list, whose raw JSON is handed to C2_PaymentActivity. The picked method
 * comes back in onActivityResult. The confirm button asks MoneyModel whether a pay password
 * exists: if it does, Charge is sent with the typed amount and the picked pay_id; otherwise
 * E3_MoneyPassActivity opens to create one. The CHARGE reply fills the order fields, and its
 * pay_code selects one of three routes. The "Wechat_pay" route needs a further request whose reply
 * builds the WeChat SDK PayReq.
 */
package com.braneza.ecmobile.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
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
import com.braneza.ecmobile.model.MoneyModel;
import com.braneza.ecmobile.model.ProtocolConst;
import com.braneza.ecmobile.model.ShoppingCartModel;
import com.braneza.ecmobile.protocol.PAYMENT;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.nineshop.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class E3_MoneyActivity extends BaseActivity implements BusinessResponse{
	private ImageView back;
	private TextView title;
	private TextView pro_money_num;
	private EditText pro_money_input;
	private Button pro_money_sure;
	private TextView pro_money_type;
	private LinearLayout pro_money_pay;
	private MoneyModel moneyModel;
	/**
	 * Used only for the WeChat prepay request. Its listener is this activity, so the WECHAT_PAY
	 * reply arrives in OnMessageResponse.
	 */
	private ShoppingCartModel shoppingCartModel;
	private String money;
	/**
	 * Raw JSON of the PAYMENT reply. Until that reply arrives, the picker is started with a null
	 * string.
	 */
	private String paymentJSONString;
	/**
	 * Set only when the picker returns with request code 2. Read by the charge step for pay_id.
	 */
	private PAYMENT payment;
	private String order_sn;
	private String order_money;
	private String order_name;
	private String pay_code;
	private MyDialog mDialog;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e3_money);
		Resources resource = (Resources)getBaseContext().getResources();
		title = (TextView)findViewById(R.id.top_view_text);
		title.setText(resource.getString(R.string.profile_moneyinfo));
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				E3_MoneyActivity.this.finish();
			}
		});
		
		pro_money_input = (EditText)findViewById(R.id.pro_money_input);
		pro_money_num = (TextView)findViewById(R.id.pro_money_num);
		pro_money_pay = (LinearLayout)findViewById(R.id.pro_money_pay);
		pro_money_type = (TextView)findViewById(R.id.pro_money_type);
		pro_money_pay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(E3_MoneyActivity.this, C2_PaymentActivity.class);
				// The picker receives type 3 and the payment list. Its result comes back under
				// request code 2.
				intent.putExtra("type", 3);
				intent.putExtra("payment", paymentJSONString);
				startActivityForResult(intent, 2);
			} 
		});
		pro_money_sure = (Button)findViewById(R.id.pro_money_sure);
		pro_money_sure.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				String strInput = pro_money_input.getText().toString();
				// The method label gets its text in onActivityResult once a method is picked, so
				// empty text is taken to mean no method was chosen.
				String payType = pro_money_type.getText().toString();
				Resources resource = (Resources)getBaseContext().getResources();
				String stringText = resource.getString(R.string.profile_moneyhint);
				String noPay = resource.getString(R.string.warn_no_pay);
				// Only an empty amount is rejected here. The text is later sent to Charge exactly
				// as typed.
				if(strInput.equals("")){
					ToastView toast = new ToastView(E3_MoneyActivity.this, stringText);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				else if(payType.equals(""))
				{
					ToastView toast = new ToastView(E3_MoneyActivity.this, noPay);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				else
				{
					// The reply is handled in the PAYPASSEXISTS branch, which either charges or
					// asks for a new password.
					moneyModel.PayPassExists();
				}
			}
		});
		// This amount is only displayed after the currency unit, for example "¥" + "50" gives
		// "¥50". The charge uses the typed input, not this value.
		money = getIntent().getStringExtra("money");
		String rmb = resource.getString(R.string.app_yuan_unit);		
		pro_money_num.setText(rmb+money);
		moneyModel = new MoneyModel(this);
		moneyModel.addResponseListener(this);
		// The list is requested up front so it is normally ready when the picker is opened.
		moneyModel.getPaymentList();
		shoppingCartModel = new ShoppingCartModel(this);
		shoppingCartModel.addResponseListener(this);
    }
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies are told apart by the end of their URL.
		if(url.endsWith(ProtocolConst.PAYMENT))
		{
			paymentJSONString = jo.toString();
		}
		else if(url.endsWith(ProtocolConst.PAYPASSEXISTS))
		{
			JSONObject dataJSON = jo.optJSONObject("data");
			// The server's boolean says whether a pay password is already set.
			boolean result = dataJSON.getBoolean("result");
			Log.d("PAYPASSEXISTS======================","result="+result);
			if(result)
			{
				String strInput = pro_money_input.getText().toString();
				// Reads the amount field at reply time, so edits made while waiting are included.
				moneyModel.Charge(strInput,payment.pay_id);
			}
			else
			{
				Intent intent = new Intent(E3_MoneyActivity.this, E3_MoneyPassActivity.class);
				intent.putExtra("type", "add");
				// Request code 1 is handled in onActivityResult, which shows the success toast
				// once a password was set; the charge is not retried there.
				startActivityForResult(intent, 1);
			}
		}
		else if(url.endsWith(ProtocolConst.CHARGE))
		{
			JSONObject dataJSON = jo.optJSONObject("data");
			// getString throws JSONException if any of the four fields is absent, before any
			// payment route starts.
			order_sn = dataJSON.getString("order_sn");
			order_money = dataJSON.getString("money");
			order_name = dataJSON.getString("order_name");
			pay_code = dataJSON.getString("pay_code");
			Log.d("CHARGE======================","order_sn="+order_sn);
			Log.d("CHARGE======================","order_money="+order_money);
			Log.d("CHARGE======================","order_name="+order_name);
			Log.d("CHARGE======================","pay_code="+pay_code);
			// The match is exact and case-sensitive. Any pay_code other than these three strings
			// starts nothing.
			if(pay_code.equals("alipay"))
			{
				AlixPay alixPay = new AlixPay(this);
				// order_name fills both of the first two arguments of pay, followed by the amount
				// and the order number.
				alixPay.pay(order_name, order_name, order_money, order_sn);
			}
			else if(pay_code.equals("Wechat_pay")) {
				// The reply to this second request is handled in the WECHAT_PAY branch below.
				shoppingCartModel.wechatpay(order_sn);
			}
			else if(pay_code.equals("yeepay"))
			{
				SESSION session = SESSION.getInstance();
				String payurl = BeeQuery.getAbsoluteUrl(ProtocolConst.YEEPAY);
				// The session id and order number are appended with "&". For a base of
				// ".../pay?x=1", the URL becomes ".../pay?x=1&session=S&order_sn=N".
				payurl += "&session="+session.sid;
				payurl += "&order_sn="+order_sn;
				Log.d("yeepay=====","order_sn="+order_sn);
				Intent it = new Intent(this, WebViewActivity.class);
				it.putExtra("weburl", payurl);
				Resources resource = (Resources)getBaseContext().getResources();
				String yeepayTitle = resource.getString(R.string.pay_yeepay);
				it.putExtra("webtitle", yeepayTitle);
				// Opens the payment page in WebViewActivity, with the URL and a title passed as
				// extras.
				startActivityForResult(it,3);
			}
		}else if(url.endsWith(ProtocolConst.WECHAT_PAY)){
			// The appid from this reply both creates the API object and registers the app.
			JSONObject json = jo.getJSONObject("data");
			String appid = json.getString("appid");
			/** 微信api对象 **/
			IWXAPI wxApi = WXAPIFactory.createWXAPI(this, appid,
					true);
			/** 判断微信客户端是否安装 **/
			if(!wxApi.isWXAppInstalled() || !wxApi.isWXAppSupportAPI()){
				// Both dialog buttons dismiss the dialog and close this screen, so the user must
				// start the top-up again.
				mDialog = new MyDialog(this, "温馨提示", "该支付方式需要下载微信V5.0或以上版本,请更新到最新版本或者选择其他支付方式");
				mDialog.show();
				mDialog.positive.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						finish();
					}
				});
				mDialog.negative.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						finish();
					}
				});
			}else{
				// The app is registered with the appid before sendReq. Every PayReq field except
				// extData is copied unchanged from the reply.
				wxApi.registerApp(appid);
				/** 微信支付请求对象 **/
				PayReq req = new PayReq();
				req.appId = json.getString("appid");
				req.partnerId = json.getString("partnerid");
				req.prepayId = json.getString("prepayid");
				req.nonceStr = json.getString("noncestr");
				req.timeStamp = json.getString("timestamp");
				req.packageValue = json.getString("package");
				req.sign = json.getString("sign");
				req.extData = "app data";
				
				wxApi.sendReq(req);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the password-creation screen. RESULT_OK only triggers the confirmation
		// toast.
		if(requestCode == 1 && resultCode == RESULT_OK)
		{
			Resources resource = (Resources)getBaseContext().getResources();			
			String succ = resource.getString(R.string.profile_pass_succ);
			ToastView toast = new ToastView(this, succ);		
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		// The result code is not checked here, only that data came back. If the JSON fails to
		// parse, the earlier payment and label are kept.
		if(requestCode == 2 && data != null)
		{
			String paymentString = data.getStringExtra("payment");
			try {
				JSONObject paymentJSONObject = new JSONObject(paymentString);
				payment = PAYMENT.fromJson(paymentJSONObject);
				pro_money_type.setText(payment.pay_name);
			} catch (JSONException e) {
			}
		}
	}
}
