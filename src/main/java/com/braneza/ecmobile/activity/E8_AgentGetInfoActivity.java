/*
 * Shows the agent's own profile (name, phone, ID card, bank and bank card number) as read-only
 * text. onCreate inflates the layout and registers the activity as a response listener on an
 * AgentUserModel. Only after every text view is bound does it send the "getMyInfo" request, so a
 * reply can never reach showData before the views exist. When the model reports a reply whose URL
 * ends with the agent-info endpoint, showData copies the model's agentMyInfo fields into the
 * views.
 */
package com.braneza.ecmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.model.AgentUserModel;
import com.braneza.ecmobile.model.ProtocolConst;
import com.braneza.nineshop.R;

import org.json.JSONException;
import org.json.JSONObject;

public class E8_AgentGetInfoActivity extends BaseActivity implements
		BusinessResponse {

	private ImageView back;
	private TextView title;

	private TextView agent_infoname;
	private TextView agent_infophone;
	private TextView agent_infocardid;
	private TextView agent_infobank;
	private TextView agent_infocardno;

	/**
	 * Owned by this activity: it performs the request and holds the parsed agentMyInfo that
	 * showData reads.
	 */
	private AgentUserModel agentUserModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.e8_agengettinfo);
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

		agent_infoname = (TextView) findViewById(R.id.agent_infoname);
		agent_infophone = (TextView) findViewById(R.id.agent_infophone);
		agent_infocardid = (TextView) findViewById(R.id.agent_infocardid);
		agent_infobank = (TextView) findViewById(R.id.agent_infobank);
		agent_infocardno = (TextView) findViewById(R.id.agent_infocardno);

		if (agentUserModel == null) {
			agentUserModel = new AgentUserModel(this);
		}
		agentUserModel.addResponseListener(this);

		// The string is handed to the model as-is. The answer comes later through
		// OnMessageResponse, not as a return value.
		agentUserModel.getAgentMyInfo("getMyInfo");

	}

	/**
	 * Reads agentMyInfo, which only holds data after the model has answered. String.valueOf turns
	 * any null reference field into the literal text "null" instead of throwing.
	 */
	public void showData() {
		agent_infoname.setText(String.valueOf(agentUserModel.agentMyInfo.realName));
		agent_infophone.setText(String.valueOf(agentUserModel.agentMyInfo.mobilePhone));
		agent_infocardid.setText(String.valueOf(agentUserModel.agentMyInfo.cardId));
		agent_infobank.setText(String.valueOf(agentUserModel.agentMyInfo.openBank));
		agent_infocardno.setText(String.valueOf(agentUserModel.agentMyInfo.bankCardNo));
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		// Only replies for the agent-info endpoint refresh the views; replies for any other URL
		// are ignored.
		if (url.endsWith(ProtocolConst.AGENTMYINFO)) {
			showData();
		}

	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
