/*
 * Numeric pay-password dialog with two modes chosen by the "type" intent extra: "add" sets a new
 * password through PayPassAdd, and any other value verifies one through PayPassCheck. On a true
 * result it returns RESULT_OK with an "ok" extra and closes. On a false result it shows a toast
 * and stays open for another attempt. Cancel closes without calling setResult, so the caller
 * receives RESULT_CANCELED.
 */
package com.braneza.ecmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.model.MoneyModel;
import com.braneza.ecmobile.model.ProtocolConst;
import com.braneza.nineshop.R;

import org.json.JSONException;
import org.json.JSONObject;

public class E3_MoneyPassActivity extends BaseActivity implements BusinessResponse{
	private String type;
	private TextView money_pass_title;
	private EditText money_pass_input;
	private Button money_pass_sure;
	private Button money_pass_cancel;
	private MoneyModel moneyModel;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e3_money_pass);
		// The same type value also decides, in the confirm handler, which request is sent.
		type = getIntent().getStringExtra("type");
		Resources resource = (Resources)getBaseContext().getResources();
		String setTitle = resource.getString(R.string.profile_passset);
		String inputTitle = resource.getString(R.string.profile_passinput);
		
		money_pass_title = (TextView)findViewById(R.id.money_pass_title);
		if(type.equals("add"))
			money_pass_title.setText(setTitle);
		else
			money_pass_title.setText(inputTitle);
		money_pass_input = (EditText)findViewById(R.id.money_pass_input);
		// Input is limited to the number keypad, at most six characters, and is masked. Shorter
		// input is not blocked and is sent as typed.
		money_pass_input.setInputType(InputType.TYPE_CLASS_NUMBER);
		money_pass_input.setFilters(new InputFilter[]{new LengthFilter(6)});
		money_pass_input.setTransformationMethod(PasswordTransformationMethod.getInstance());
		money_pass_sure = (Button)findViewById(R.id.money_pass_sure);
		money_pass_cancel = (Button)findViewById(R.id.money_pass_cancel);
		money_pass_sure.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				String strInput = money_pass_input.getText().toString();
				// For example, "add" with input "123456" sends PayPassAdd("123456"). Any other
				// type sends PayPassCheck with the same text.
				if(type.equals("add"))
				{
					moneyModel.PayPassAdd(strInput);
				}
				else
				{
					moneyModel.PayPassCheck(strInput);	
				}
			}
		});
		money_pass_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				E3_MoneyPassActivity.this.finish();
			}
		});
		
		// The model is created at the end of onCreate. Click handlers only run after onCreate
		// returns, so the model exists when they use it.
		moneyModel = new MoneyModel(this);
		moneyModel.addResponseListener(this);
    }
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// The server's data.result decides success. getBoolean throws JSONException if the field
		// is absent.
		if(url.endsWith(ProtocolConst.PAYPASSADD))
		{
			JSONObject dataJSON = jo.optJSONObject("data");
			boolean result = dataJSON.getBoolean("result");
			Log.d("PAYPASSADD======================","result="+result);
			Resources resource = (Resources)getBaseContext().getResources();
			String succ = resource.getString(R.string.profile_pass_succ);
			String error = resource.getString(R.string.profile_pass_error);
			if(result)
			{
				ToastView toast = new ToastView(E3_MoneyPassActivity.this, succ);		
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				Intent intent = new Intent();
				// The caller sees RESULT_OK along with an "add" extra set to "ok".
				// E3_MoneyActivity checks only the result code.
				intent.putExtra("add", "ok");
				setResult(RESULT_OK,intent);
				finish();
			}
			else
			{
				ToastView toast = new ToastView(E3_MoneyPassActivity.this, error);		
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
		// This is a separate if rather than an else, so each reply is tested against both
		// suffixes.
		if(url.endsWith(ProtocolConst.PAYPASSCHECK))
		{
			JSONObject dataJSON = jo.optJSONObject("data");
			boolean result = dataJSON.getBoolean("result");
			Log.d("PAYPASSCHECK======================","result="+result);
			if(result)
			{
				Intent intent = new Intent();
				// A correct password finishes with RESULT_OK and a "check" extra set to "ok",
				// without a toast.
				intent.putExtra("check", "ok");
				setResult(RESULT_OK,intent);
				finish();
			}
			else
			{
				// A wrong password leaves the dialog open with the input unchanged so the user can
				// retry.
				Resources resource = (Resources)getBaseContext().getResources();
				String inerror = resource.getString(R.string.profile_pass_inerror);
				ToastView toast = new ToastView(E3_MoneyPassActivity.this, inerror);		
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// all keys are swallowed so the dialog cannot be left via the back key
		return true;
	}
	
	public void openKeyBoard() {
		// toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void CloseKeyBoard() {// 关闭软键盘
		// Hides the keyboard using the password field's window token.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(money_pass_input.getWindowToken(), 0); // 强制隐藏键盘
	}
}
