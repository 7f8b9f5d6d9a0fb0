/*
 * Password-recovery screen: the user types a name, asks for a verification code, then submits that
 * code with a new password entered twice. A single onClick switch handles every button. The code
 * button calls FindPwdModel.verify and starts a Timer whose ticks are posted to the Handler, which
 * counts the button label down from 180 on the main thread. The submit button checks the fields in
 * order and calls findpass while a progress dialog shows. OnMessageResponse closes the dialog and,
 * when the FINDPWD request succeeded, returns RESULT_OK with a "login" extra and finishes.
 */
package com.braneza.ecmobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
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
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.model.FindPwdModel;
import com.braneza.ecmobile.model.ProtocolConst;
import com.braneza.nineshop.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class A1_FindpwdActivity extends BaseActivity implements OnClickListener, BusinessResponse {
    public static Map<Integer, EditText> edit;

    private EditText userName;//用户名
    private EditText email;//验证码
    private EditText password1;//修改密码
    private EditText password2;//确认密码
    private Button codeget;//验证码
    private Button register;//提交
    private ImageView back;
    private LinearLayout body;
    private ArrayList<String> items = new ArrayList<String>();
    private String name;
    private String psd1;
    private String psd2;
    private String verify;
    private String key;
    Resources resource;
    private TextView title;
    private FindPwdModel findModel;
    private JSONArray jsonArray = new JSONArray();
    /**
     * Gates both verify and signup; nothing in this class sets it to false.
     */
    private boolean flag = true;
    /**
     * Created anew for each submit and closed by the next server reply, whichever request that
     * reply answers.
     */
    private ProgressDialog pd = null;

    private Timer timer;                                            //计时器
    /**
     * Doubles as the countdown state: 180 means idle and the code button is armed, and any lower
     * value means a countdown is running.
     */
    private int time = 180;                                            //倒计时（秒）

    /**
     * Built on the main thread, so handleMessage runs there and codegetTime can change the button
     * text; the Timer thread only posts what == 1 messages here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                codegetTime();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a1_findpwd);
        resource = getBaseContext().getResources();
        title = (TextView) findViewById(R.id.top_view_text);
        String set = resource.getString(R.string.find_pass);
        title.setText(set);
        back = (ImageView) findViewById(R.id.top_view_back);

        userName = (EditText) findViewById(R.id.find_name);
        email = (EditText) findViewById(R.id.find_code);
        password1 = (EditText) findViewById(R.id.find_password);
        password2 = (EditText) findViewById(R.id.find_confirm);

        codeget = (Button) findViewById(R.id.find_codeget);
        register = (Button) findViewById(R.id.find_getback);

        back.setOnClickListener(this);
        codeget.setOnClickListener(this);
        register.setOnClickListener(this);

        findModel = new FindPwdModel(this);

        // Without this registration the model's replies never reach OnMessageResponse.
        findModel.addResponseListener(this);

        // The label starts as the code-button text followed by "(180)".
        String text = resource.getString(R.string.register_codeget) + "(" + time + ")";
        codeget.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;

            // Checks run in the order name, code, password, match, and only the first failure
            // shows a toast; with an empty name and mismatched passwords, only the name warning
            // appears.
            case R.id.find_getback:
                name = userName.getText().toString();
                verify = email.getText().toString();
                psd1 = password1.getText().toString();
                psd2 = password2.getText().toString();

                String user = resource.getString(R.string.warn_no_name);
                String code = resource.getString(R.string.warn_no_code);
                String pass = resource.getString(R.string.warn_no_password);
                String passw = resource.getString(R.string.warn_password_same);
                if ("".equals(name)) {
                    ToastView toast = new ToastView(A1_FindpwdActivity.this, user);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if ("".equals(verify)) {
                    ToastView toast = new ToastView(A1_FindpwdActivity.this, code);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if ("".equals(psd1)) {
                    ToastView toast = new ToastView(A1_FindpwdActivity.this, pass);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (!psd1.equals(psd2)) {
                    // psd1 is known to be non-empty here, so an empty confirmation also counts as
                    // a mismatch.
                    ToastView toast = new ToastView(A1_FindpwdActivity.this, passw);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    signup();
                }
                break;

            case R.id.find_codeget:
                // Taps during a countdown are ignored, because time only returns to 180 once the
                // countdown ends.
                if (time == 180) {
                    name = userName.getText().toString();
                    String user1 = resource.getString(R.string.warn_no_name);
                    key = "sendnine";
                    if ("".equals(name)) {
                        ToastView toast = new ToastView(A1_FindpwdActivity.this, user1);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        // The countdown starts right after the request is sent, without waiting
                        // for its reply.
                        verify();
                        // Drops any leftover timer so only one ticks at a time.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }

                        timer = new Timer();
                        // A first run at new Date() fires at once and then every 1000 ms, so the
                        // label shows 179 right after the tap.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Message msg = handler.obtainMessage();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        }, new Date(), 1000);
                    }
                }
                break;
        }

    }

    /**
     * The request is sent before the progress dialog appears; OnMessageResponse dismisses it.
     */
    public void signup() {
        if (flag) {
            CloseKeyBoard();
            findModel.findpass(name, psd1, verify);
            pd = new ProgressDialog(A1_FindpwdActivity.this);
            String holdon = getBaseContext().getResources().getString(R.string.hold_on);
            pd.setMessage(holdon);
            pd.show();
        }
    }

    public void verify() {
        if (flag) {
            CloseKeyBoard();
            findModel.verify(name, key);
        }
    }

    /**
     * Each tick lowers time by one: after 180 ticks it reads 0, and tick 181 takes it to -1, which
     * resets it to 180, stops the timer and re-arms the button, so a cooldown lasts about 181
     * seconds.
     */
    public void codegetTime() {
        time--;

        if (time < 0) {
            time = 180;

            timer.cancel();
            timer = null;
        }

        String text = resource.getString(R.string.register_codeget) + "(" + time + ")";
        codeget.setText(text);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        // A successful verify reply falls through here without closing the screen, since only the
        // FINDPWD url finishes it; a failed reply only loses the progress dialog.
        if (findModel.responseStatus.succeed == 1) {
            if (url.endsWith(ProtocolConst.FINDPWD)) {
                Intent intent = new Intent();
                intent.putExtra("login", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Every view in this window shares one window token, so the name field's token hides the
     * keyboard whichever field had focus.
     */
    public void CloseKeyBoard() {
        userName.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(A1_FindpwdActivity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(userName.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        // A countdown still running stops with the screen, so its timer no longer ticks into it.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

}
