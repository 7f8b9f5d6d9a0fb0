/*
 * Requests and holds everything the agent screens show. Each get method posts one request, and
 * onReply matches the ending of the reply's url to store that reply's data in the matching public
 * field. The paged lists each keep a private page number. The request methods set it, and onReply
 * reads it back to choose between replacing the list (page 1) and appending to it. A failed reply,
 * or one without a data object, changes nothing, so every field keeps what an earlier reply
 * stored.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.AGENTGOODS;
import com.braneza.ecmobile.protocol.AGENTINFO;
import com.braneza.ecmobile.protocol.AGENTMEMBER;
import com.braneza.ecmobile.protocol.AGENTMYINFO;
import com.braneza.ecmobile.protocol.AGENTRANK;
import com.braneza.ecmobile.protocol.AGENTTYPE;
import com.braneza.ecmobile.protocol.AGENTUSER;
import com.braneza.ecmobile.protocol.MONEYRECORD;
import com.braneza.ecmobile.protocol.PAGINATED;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The agent (reseller) data: figures, own info, goods, members, users, ranking, withdrawals and
 * the agent levels. Every list is paged but the ranking and the levels.
 */
public class AgentUserModel extends BaseModel {

	/**
	 * Both the page size sent to the server and the divisor that turns a list's length into the
	 * next page number.
	 */
	public static final int PAGE_COUNT = 10;

	/**
	 * Replaced as a whole by each successful reply to its request, never merged with the old
	 * value.
	 */
	public AGENTINFO agentInfo = new AGENTINFO();
	public AGENTMYINFO agentMyInfo = new AGENTMYINFO();
	/** "yes" once the agent's own info is complete. */
	public String perfect = "";
	/** The user's agent level, 0 when not an agent. */
	public int agentTypeId;

	/**
	 * Each paged list has its own PAGINATED (g goods, m members, u users, r money records);
	 * rank_list and type_list have none and are replaced on every reply.
	 */
	public ArrayList<AGENTGOODS> goods_list = new ArrayList<AGENTGOODS>();
	public PAGINATED paginatedg = new PAGINATED();
	public ArrayList<AGENTMEMBER> member_list = new ArrayList<AGENTMEMBER>();
	public PAGINATED paginatedm = new PAGINATED();
	public ArrayList<AGENTUSER> user_list = new ArrayList<AGENTUSER>();
	public PAGINATED paginatedu = new PAGINATED();
	public ArrayList<AGENTRANK> rank_list = new ArrayList<AGENTRANK>();
	public ArrayList<MONEYRECORD> record_list = new ArrayList<MONEYRECORD>();
	public PAGINATED paginatedr = new PAGINATED();
	public ArrayList<AGENTTYPE> type_list = new ArrayList<AGENTTYPE>();

	/**
	 * Written by the request methods and read in onReply, so each reply is judged by the page of
	 * the last request of its kind that was sent.
	 */
	private int goodsPage = 1;
	private int memberPage = 1;
	private int userPage = 1;
	private int recordPage = 1;

	public AgentUserModel(Context context) {
		super(context);
	}

	public void getAgentInfo() {
		post(ProtocolConst.AGENTINFO, new JSONObject());
	}

	public void getAgentFirst() {
		post(ProtocolConst.AGENTFIRST, new JSONObject());
	}

	/**
	 * act is sent as given; setAgentMyInfo posts to the same request name, so a reply to either
	 * one replaces agentMyInfo.
	 */
	public void getAgentMyInfo(String act) {
		JSONObject fields = new JSONObject();
		try {
			fields.put("act", act);
		} catch (JSONException e) {
		}
		post(ProtocolConst.AGENTMYINFO, fields);
	}

	/**
	 * The agent's details go under the server's own key names (realName, openBank and so on), and
	 * the reply is read as for getAgentMyInfo.
	 */
	public void setAgentMyInfo(String act, String name, String phone, String cardId, String bank, String cardNo) {
		JSONObject fields = new JSONObject();
		try {
			fields.put("act", act);
			fields.put("realName", name);
			fields.put("mobilePhone", phone);
			fields.put("cardId", cardId);
			fields.put("openBank", bank);
			fields.put("bankCardNo", cardNo);
		} catch (JSONException e) {
		}
		post(ProtocolConst.AGENTMYINFO, fields);
	}

	public void getAgentGoodsList(int type) {
		goodsPage = 1;
		postPage(ProtocolConst.AGENTGOODSLIST, goodsPage, "goodsType", type);
	}

	public void getAgentGoodsListMore(int type) {
		// Integer division over the rows already held: with 20 goods loaded, 20 / 10 + 1 asks for
		// page 3, and since the page is not 1 the reply is appended.
		goodsPage = goods_list.size() / PAGE_COUNT + 1;
		postPage(ProtocolConst.AGENTGOODSLIST, goodsPage, "goodsType", type);
	}

	public void getAgentMemberList(String type) {
		memberPage = 1;
		postPage(ProtocolConst.AGENTMEMBER, memberPage, "type", type);
	}

	public void getAgentMemberListMore(String type) {
		memberPage = member_list.size() / PAGE_COUNT + 1;
		postPage(ProtocolConst.AGENTMEMBER, memberPage, "type", type);
	}

	/** A null userId asks for every user under the agent. */
	public void getAgentUserList(String userId) {
		// Restarting at page 1 makes onReply replace user_list instead of appending to it.
		userPage = 1;
		postPage(ProtocolConst.AGENTUSER, userPage, "userId", userId);
	}

	public void getAgentUserListMore(String userId) {
		userPage = user_list.size() / PAGE_COUNT + 1;
		postPage(ProtocolConst.AGENTUSER, userPage, "userId", userId);
	}

	/** A paged request with one field of its own. */
	private void postPage(String name, int page, String key, Object value) {
		JSONObject fields = pagination(page, PAGE_COUNT);
		try {
			fields.put(key, value);
		} catch (JSONException e) {
		}
		post(name, fields);
	}

	public void getAgentRankList() {
		post(ProtocolConst.AGENTRANK, new JSONObject());
	}

	/**
	 * The amount is sent as a string; onReply has no branch for this request, so nothing from its
	 * reply is kept here.
	 */
	public void getAgentMoney(String money) {
		JSONObject fields = new JSONObject();
		try {
			fields.put("money", money);
		} catch (JSONException e) {
		}
		post(ProtocolConst.AGENTMONEY, fields);
	}

	public void getAgentMoneyRecord() {
		recordPage = 1;
		// The money records use the same paging but carry no extra field, so the pagination object
		// is posted as it is.
		post(ProtocolConst.MONEYRECORD, pagination(recordPage, PAGE_COUNT));
	}

	public void getAgentMoneyRecordMore() {
		recordPage = record_list.size() / PAGE_COUNT + 1;
		post(ProtocolConst.MONEYRECORD, pagination(recordPage, PAGE_COUNT));
	}

	public void getIsAgent() {
		post(ProtocolConst.AGENTIS, new JSONObject());
	}

	public void getAgentTypeList() {
		post(ProtocolConst.AGENTTYPE, new JSONObject());
	}

	/**
	 * As with the withdrawal, onReply stores nothing from this request's reply.
	 */
	public void AgentOpen(int agentType, String pay_id) {
		JSONObject fields = new JSONObject();
		try {
			fields.put("agentType", agentType);
			fields.put("pay_id", pay_id);
		} catch (JSONException e) {
		}
		post(ProtocolConst.AGENTOPEN, fields);
	}

	@Override
	protected void onReply(String url, JSONObject jo) throws JSONException {
		JSONObject data = jo.optJSONObject("data");
		// Checked before any branch: a failed status or a missing data object leaves every field
		// as it was.
		if (responseStatus.succeed != 1 || data == null) {
			return;
		}
		// endsWith is used because the reply url is the full address that ends in the request
		// name.
		if (url.endsWith(ProtocolConst.AGENTINFO)) {
			agentInfo = AGENTINFO.fromJson(data);
		} else if (url.endsWith(ProtocolConst.AGENTFIRST)) {
			perfect = data.optString("perfect");
		} else if (url.endsWith(ProtocolConst.AGENTMYINFO)) {
			agentMyInfo = AGENTMYINFO.fromJson(data);
		} else if (url.endsWith(ProtocolConst.AGENTGOODSLIST)) {
			readList(data, "goods_list", goods_list, goodsPage == 1, AGENTGOODS::fromJson);
			// The PAGINATED is read from the whole reply jo, not from data, with the current
			// object passed alongside.
			paginatedg = readPaginated(jo, paginatedg);
		} else if (url.endsWith(ProtocolConst.AGENTMEMBER)) {
			readList(data, "member_list", member_list, memberPage == 1, AGENTMEMBER::fromJson);
			paginatedm = readPaginated(jo, paginatedm);
		} else if (url.endsWith(ProtocolConst.AGENTUSER)) {
			readList(data, "user_list", user_list, userPage == 1, AGENTUSER::fromJson);
			paginatedu = readPaginated(jo, paginatedu);
		} else if (url.endsWith(ProtocolConst.AGENTRANK)) {
			// The ranking is not paged, so each reply replaces the whole list.
			readList(data, "rank_list", rank_list, true, AGENTRANK::fromJson);
		} else if (url.endsWith(ProtocolConst.MONEYRECORD)) {
			readList(data, "record_list", record_list, recordPage == 1, MONEYRECORD::fromJson);
			paginatedr = readPaginated(jo, paginatedr);
		} else if (url.endsWith(ProtocolConst.AGENTIS)) {
			// optInt gives 0 when the key is missing.
			agentTypeId = data.optInt("agentTypeId");
		} else if (url.endsWith(ProtocolConst.AGENTTYPE)) {
			readList(data, "type_list", type_list, true, AGENTTYPE::fromJson);
		}
	}
}
