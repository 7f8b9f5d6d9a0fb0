/*
 * Edit form for the agent's profile: the user types name, phone, ID card, bank and bank card
 * number, and submit sends them to the server. onCreate binds the five fields and the submit
 * button and registers the activity on an AgentUserModel. The submit handler checks for empty
 * fields, then calls setAgentMyInfo with "updateMyInfo" and hides the keyboard. When the model
 * answers with a URL ending in the agent-info endpoint, OnMessageResponse closes the form. The
 * fields start empty, since nothing here loads the current profile.
 */
package com.braneza.ecmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.model.AgentUserModel;
import com.braneza.ecmobile.model.ProtocolConst;
import com.braneza.nineshop.R;

import org.json.JSONException;
import org.json.JSONObject;

public class E8_AgentSetInfoActivity extends BaseActivity implements
		BusinessResponse {

	private ImageView back;
	private TextView title;
	private Button submit;

	private EditText agent_infoname;
	private EditText agent_infophone;
	private EditText agent_infocardid;
	private EditText agent_infobank;
	private EditText agent_infocardno;

	private AgentUserModel agentUserModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.e8_agentsetinfo);
		agentUserModel = new AgentUserModel(this);
		agentUserModel.addResponseListener(this);

		title = (TextView) this.findViewById(R.id.top_view_text);
		String str = getBaseContext().getResources().getString(
				R.string.agent_myinfo);
		title.setText(str);
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}

		});

		agent_infoname = (EditText) findViewById(R.id.agent_infoname);
		agent_infophone = (EditText) findViewById(R.id.agent_infophone);
		agent_infocardid = (EditText) findViewById(R.id.agent_infocardid);
		agent_infobank = (EditText) findViewById(R.id.agent_infobank);
		agent_infocardno = (EditText) findViewById(R.id.agent_infocardno);
		submit = (Button) findViewById(R.id.agent_infoset);

		submit.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				String name = agent_infoname.getText().toString();
				String phone = agent_infophone.getText().toString();
				String cardid = agent_infocardid.getText().toString();
				String bank = agent_infobank.getText().toString();
				String cardno = agent_infocardno.getText().toString();

				// Card id is not part of this check, so it may be sent empty. Name, phone, bank
				// and card number must each be non-empty, though a string of only spaces passes.
				if (name.equals("") || phone.equals("") || bank.equals("")
						|| cardno.equals("")) {

					ToastView toast = new ToastView(
							E8_AgentSetInfoActivity.this, "请填写相关资料");
					// Centres the toast on screen instead of using its default position.
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {

					// Arguments go in the order name, phone, card id, bank, card number. The reply
					// comes back later through OnMessageResponse.
					agentUserModel.setAgentMyInfo("updateMyInfo", name, phone , cardid, bank, cardno);
			        // Closes the keyboard while the update request is in flight.
			        CloseKeyBoard();

				}

			}

		});

		if (agentUserModel == null) {
			agentUserModel = new AgentUserModel(this);
		}
		agentUserModel.addResponseListener(this);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		// Same endpoint suffix that the profile-viewing screen matches. Here, any such reply ends
		// the form and returns to the previous activity.
		if (url.endsWith(ProtocolConst.AGENTMYINFO)) {
			finish();
		}

	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Back closes the screen with the push-up exit animation; other keys keep their usual
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			// Must come right after finish() so that this exit uses the push-up animation instead
			// of the default transition.
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    /**
     * Drops focus from the name field, then hides the soft keyboard for the window that field
     * belongs to. All five fields share that window, so this works whichever field had focus.
     */
    public void CloseKeyBoard() {
    	agent_infoname.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(agent_infoname.getWindowToken(), 0);

	}

}
