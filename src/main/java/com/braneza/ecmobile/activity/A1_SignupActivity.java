/*
 * Registration screen: the user types a name, requests a verification code, chooses a password
 * twice and must tick the agreement box before submitting. All clicks go through one onClick
 * switch. The code button calls RegisterModel.verify and starts a one-second Timer whose messages
 * the Handler turns into a countdown on the button from 180. The agreement link opens a
 * WebViewActivity on the SIGNSHOW page. Submitting calls RegisterModel.signup behind a progress
 * dialog, and a successful SIGNUP reply returns RESULT_OK with a "login" extra and closes the
 * screen.
 */
package com.braneza.ecmobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.activity.WebViewActivity;
import com.braneza.BeeFramework.model.BeeQuery;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.model.ProtocolConst;
import com.braneza.ecmobile.model.RegisterModel;
import com.braneza.nineshop.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class A1_SignupActivity extends BaseActivity implements OnClickListener, BusinessResponse
{
    public static Map<Integer, EditText> edit;

	private EditText userName;//用户名
	private EditText email;//验证码
	private EditText password1;//密码
	private EditText password2;//确认密码
	private Button codeget;//验证码
	private ImageView agree;
	private TextView nineshop;
	private Button register;//提交
	private ImageView back;
	private LinearLayout body;
	private ArrayList<String> items = new ArrayList<String>();
	private String name;
	private String psd1;
	private String psd2;
	private String verify;
	private String key;
	private String parent;
	Resources resource;
	private TextView title;
	private RegisterModel registerModel;
	private JSONArray jsonArray = new JSONArray();
	/**
	 * Gates verify and signup; nothing in this class sets it false.
	 */
	private boolean flag = true;
	/**
	 * Agreement checkbox state, false at start; register_regist refuses to submit until it is
	 * true.
	 */
	private boolean bagree = false;
	/**
	 * One dialog per submit, closed by whichever server reply comes next.
	 */
	private ProgressDialog pd = null;
    
    private Timer timer;                                            //计时器
    /**
     * Countdown state: 180 means the code button is armed, and lower values mean a countdown is
     * running.
     */
    private int time = 180;                                            //倒计时（秒）
	
    /**
     * Runs on the main thread it was created on, so the Timer thread can ask for UI updates only
     * through its what == 1 messages.
     */
    private Handler handler = new Handler()                            
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);

            if (msg.what == 1)
            {
                codegetTime();
            }
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        
		setContentView(R.layout.a1_signup);
		resource = getBaseContext().getResources();
		title = (TextView)findViewById(R.id.top_view_text);
		String set = resource.getString(R.string.login_account);
		title.setText(set);
		back = (ImageView)findViewById(R.id.top_view_back);

		userName = (EditText)findViewById(R.id.register_name);
		email = (EditText)findViewById(R.id.register_code);
		password1 = (EditText)findViewById(R.id.register_password);
		password2 = (EditText)findViewById(R.id.register_confirm);
		
		codeget = (Button)findViewById(R.id.register_codeget);
		agree = (ImageView)findViewById(R.id.register_agree);
		nineshop = (TextView)findViewById(R.id.register_nineshop);
		register = (Button)findViewById(R.id.register_regist);

		// Underlines the agreement label so it reads as a link; anti-aliasing keeps the underlined
		// text smooth.
		nineshop.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		nineshop.getPaint().setAntiAlias(true);
		
		back.setOnClickListener(this);
		codeget.setOnClickListener(this);
		agree.setOnClickListener(this);
		nineshop.setOnClickListener(this);
		register.setOnClickListener(this);
		
		registerModel = new RegisterModel(this);
		
		// Registering first is what routes the model's replies to OnMessageResponse.
		registerModel.addResponseListener(this);
        
        String text = resource.getString(R.string.register_codeget) + "(" + time + ")";
        codeget.setText(text);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.top_view_back:
			finish();
			break;
			
		case R.id.register_codeget:
            // Ignored while a countdown runs; time is back at 180 only after the last tick.
            if (time == 180)
            {
                name = userName.getText().toString();
                key = "sendnine";
                String user1 = resource.getString(R.string.warn_no_name);
                if("".equals(name))
                {
                    ToastView toast = new ToastView(A1_SignupActivity.this, user1);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else
                {
                    // The request goes out and the countdown starts at once, whatever the server
                    // answers.
                    verify();
                    // Cancels any earlier timer so two never tick the same label.
                    if (timer != null)
                    {
                        timer.cancel();
                        timer = null;
                    }
                    
                    timer = new Timer();
                    // A start Date of now makes the first tick immediate, so the label drops to
                    // 179 at the tap and then once a second.
                    timer.schedule(new TimerTask()
                    {
                        @Override
                        public void run()
                        {
                            Message msg = handler.obtainMessage();
                            msg.what = 1;
                            handler.sendMessage(msg);
                        }
                    }, new Date(), 1000);
                }
            }
			break;
			
		case R.id.register_agree:
			// Each tap flips the flag and swaps the checkbox image to match.
			if(bagree)
			{
				bagree = false;
				agree.setImageResource(R.drawable.accsessory_checkno);
			}
			else
			{
				bagree = true;
				agree.setImageResource(R.drawable.accsessory_check);
			}
			break;
			
		case R.id.register_nineshop:
			Intent it = new Intent(A1_SignupActivity.this, WebViewActivity.class);
			// The page address is the SIGNSHOW path made absolute by BeeQuery, and the title comes
			// from the setting_tech string.
			it.putExtra("weburl", BeeQuery.getAbsoluteUrl(ProtocolConst.SIGNSHOW));
			String tech = getBaseContext().getResources().getString(
					R.string.setting_tech);
			it.putExtra("webtitle", tech);
			startActivity(it);
			break;
			
		case R.id.register_regist:
			// The agreement is checked before any field is read; while it is unticked, no field
			// warning appears at all.
			if(bagree == false)
			{
				String agree = resource.getString(R.string.register_agree_noempty);
				ToastView toast = new ToastView(A1_SignupActivity.this, agree);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			else
			{
				name = userName.getText().toString();
				psd1 = password1.getText().toString();
				psd2 = password2.getText().toString();
				verify = email.getText().toString();

                String user = resource.getString(R.string.warn_no_name);
                String code = resource.getString(R.string.warn_no_code);
                String pass = resource.getString(R.string.warn_no_password);
                String passw = resource.getString(R.string.warn_password_same);
                
                // Fields are checked in the order name, code, password, match, and only the first
                // failure is shown; for example, a filled name with an empty code shows just the
                // code warning.
                if("".equals(name))
                {
                    ToastView toast = new ToastView(A1_SignupActivity.this, user);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else if("".equals(verify))
                {
                    ToastView toast = new ToastView(A1_SignupActivity.this, code);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else if ("".equals(psd1))
                {
                    ToastView toast = new ToastView(A1_SignupActivity.this, pass);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else if (!psd1.equals(psd2))
                {
                    // psd1 is non-empty here, so an empty confirmation counts as a mismatch too.
                    ToastView toast = new ToastView(A1_SignupActivity.this, passw);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else
                {
                    signup();
                }
			}
			break;
		}
	}
	
	public void signup()
	{
		if(flag)
		{
			CloseKeyBoard();
			// Sends jsonArray as created; this class adds no entries to it.
			registerModel.signup(name, psd1, verify,jsonArray);
			pd = new ProgressDialog(A1_SignupActivity.this);
			String holdon = getBaseContext().getResources().getString(
					R.string.hold_on);
			pd.setMessage(holdon);
			pd.show();
		}
	}
	
	public void verify()
	{
		if(flag)
		{
			CloseKeyBoard();
			registerModel.verify(name, key);
		}
	}
	
	/**
	 * Tick trace: 180 becomes 179 on tick 1 and 0 on tick 180; tick 181 gives -1, which resets
	 * time to 180, cancels the timer and shows the armed label again, about 181 seconds after the
	 * tap.
	 */
	public void codegetTime()
    {
        time--;
        
        if (time < 0)
        {
            time = 180;
            
            timer.cancel();
            timer = null;
        }
        
        String text = resource.getString(R.string.register_codeget) + "(" + time + ")";
        codeget.setText(text);
    }
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException 
	{
		if (pd != null && pd.isShowing()) 
		{
			pd.dismiss();
		}
		// Only a successful SIGNUP reply closes the screen; a successful code request or any
		// failure leaves it open with the progress dialog gone.
		if(registerModel.responseStatus.succeed==1)
		{
			if (url.endsWith(ProtocolConst.SIGNUP)) 
			{
				Intent intent = new Intent();
				intent.putExtra("login", true);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
	
	/**
	 * Hiding works from the name field's window token because every view in this window shares it,
	 * whichever field has focus.
	 */
	public void CloseKeyBoard()
	{
		userName.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(A1_SignupActivity.INPUT_METHOD_SERVICE);  
	    imm.hideSoftInputFromWindow(userName.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy()
	{
		// A countdown still running stops with the screen, so its timer no longer ticks into it.
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

}
