/*
 * Shows an agent's dashboard as a pull-to-refresh list whose only content is a header of counters,
 * commission totals, rankings and member tiers, filled from an AgentUserModel that answers
 * asynchronously through OnMessageResponse. onCreateView builds the header, wires taps to onClick
 * and sends the first info request; pull-to-refresh and a return from the withdrawal screen send
 * it again. Two taps first ask the model whether the agent's profile is complete and remember in
 * nSign which screen to open once that reply arrives. Other taps open detail screens, or build
 * share content from the loaded agent info and open a share panel.
 */
package com.braneza.ecmobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BeeQuery;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyDialog;
import com.braneza.ecmobile.activity.E8_AgentGetInfoActivity;
import com.braneza.ecmobile.activity.E8_AgentQrcodeActivity;
import com.braneza.ecmobile.activity.E8_AgentSetInfoActivity;
import com.braneza.ecmobile.activity.E9_AgentClassActivity;
import com.braneza.ecmobile.activity.E9_AgentMemberActivity;
import com.braneza.ecmobile.activity.E9_AgentMoneyActivity;
import com.braneza.ecmobile.activity.E9_AgentRankActivity;
import com.braneza.ecmobile.activity.E9_AgentUserActivity;
import com.braneza.ecmobile.model.AgentUserModel;
import com.braneza.ecmobile.model.ProtocolConst;
import com.braneza.ecmobile.protocol.AGENTSHARE;
import com.braneza.mobile.EcmobileManager;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.json.JSONException;
import org.json.JSONObject;

public class F0_AgentFragment extends BaseFragment implements
		IXListViewListener, OnClickListener, BusinessResponse {
	/**
	 * Root layout inflated in onCreateView and handed back to the host; the list and the QR image
	 * are looked up inside it.
	 */
	private View view;
	private XListView xlistView;
	protected Context mContext;
	/**
	 * Header inflated separately and added to xlistView; every dashboard widget below is found
	 * inside it rather than in the root view.
	 */
	private View headView;
	private TextView agent_alluser_count;
	private TextView agent_allorder_count;
	private TextView agent_order_count;
	private TextView agent_money_count;
	private TextView agent_money_regist_count;
	private TextView agent_money_good_count;
	private TextView agent_money_join_count;
	private TextView agent_user_count;
	private TextView agent_one_count;
	private TextView agent_two_count;
	private TextView agent_three_count;
	private TextView agent_rank_1;
	private TextView agent_rank_2;
	private ImageView agent_more;
	private AgentUserModel agentUserModel;
	private LinearLayout agent_alluser;
	private LinearLayout agent_allorder;
	private LinearLayout agent_order;
	private LinearLayout agent_money;
	private LinearLayout agent_money_regist;
	private LinearLayout agent_money_good;
	private LinearLayout agent_money_join;
	private LinearLayout agent_money_blance;
	private LinearLayout agent_myinfo;
	private LinearLayout agent_qrcode;
	private LinearLayout agent_book;
	private LinearLayout agent_good;
	private LinearLayout agent_moneysubmit;
	private ImageView image;
	/**
	 * Bitmap taken from the QR image when the user confirms saving it to the gallery.
	 */
	private Bitmap mBitmap;
	/**
	 * Passed as the title to MediaStore.insertImage; it is only read in this class.
	 */
	private String mFile;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private String userId;
	private String name;
	private LinearLayout agent_user;
	private LinearLayout agent_one;
	private LinearLayout agent_two;
	private LinearLayout agent_three;
	private String user1;
	private String user2;
	private String user3;
	private String user4;
	private ImageView back;
	private TextView title;
	/**
	 * Assigned afresh by Islogin and GetTargetUrl each time they read the stored uid.
	 */
	private SharedPreferences shared;
	private Editor editor;
	/**
	 * Tells the AGENTFIRST reply which screen to open: 1 opens the profile screen, any other value
	 * opens withdrawal; it must be set before getAgentFirst is called.
	 */
	private int nSign = 1;
	/**
	 * Shared by the save-image prompt and the complete-profile prompt; the button listeners read
	 * this field, so they dismiss whichever dialog was assigned most recently.
	 */
	private MyDialog mDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Share controller that configPlatforms fills with handlers and per-platform content before
	 * openShare shows the panel.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.e7_agent, null);
		mContext = this.getActivity();
		headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.e7_agent_head, null);
		xlistView = (XListView) view.findViewById(R.id.agent_list);
		// The list gets no adapter, so this header plus the refresh indicator is all it ever
		// shows.
		xlistView.addHeaderView(headView);
		// Load-more stays off, which is why onLoadMore can be empty.
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		// The id 1 comes back as the argument of onRefresh, which does not look at it.
		xlistView.setXListViewListener(this, 1);
		xlistView.setAdapter(null);
		image = (ImageView) view.findViewById(R.id.qrcode_image);
		// Tapping the QR image asks for confirmation; only the positive button saves it.
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog = new MyDialog(getActivity(), "提示", "保存图片到相册");
				mDialog.show();
				mDialog.positive.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						// The cast assumes the image view currently holds a BitmapDrawable.
						mBitmap = ((BitmapDrawable) image.getDrawable())
								.getBitmap();
						// Inserts the bitmap into the system image store with an empty
						// description.
						MediaStore.Images.Media.insertImage(getActivity()
								.getContentResolver(), mBitmap, mFile, "");
						// Asks the media scanner to scan the external storage root so gallery apps
						// notice the new image.
						getActivity().sendBroadcast(
								new Intent(
										Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
										Uri.parse("file://"
												+ Environment
														.getExternalStorageDirectory())));
					}
				});
				mDialog.negative.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
			}

		});
		agent_alluser = (LinearLayout) headView.findViewById(R.id.agent_alluser);
		agent_alluser_count = (TextView) headView
				.findViewById(R.id.agent_alluser_count);
		agent_allorder = (LinearLayout) headView
				.findViewById(R.id.agent_allorder);
		agent_allorder_count = (TextView) headView
				.findViewById(R.id.agent_allorder_count);
		agent_order = (LinearLayout) headView.findViewById(R.id.agent_order);
		agent_order_count = (TextView) headView
				.findViewById(R.id.agent_order_count);
		agent_money = (LinearLayout) headView.findViewById(R.id.agent_money);
		agent_money_count = (TextView) headView
				.findViewById(R.id.agent_money_count);
		agent_money_regist = (LinearLayout) headView
				.findViewById(R.id.agent_money_regist);
		agent_money_regist_count = (TextView) headView
				.findViewById(R.id.agent_money_regist_count);
		agent_money_good = (LinearLayout) headView
				.findViewById(R.id.agent_money_good);
		agent_money_good_count = (TextView) headView
				.findViewById(R.id.agent_money_good_count);
		agent_money_join = (LinearLayout) headView
				.findViewById(R.id.agent_money_join);
		agent_money_join_count = (TextView) headView
				.findViewById(R.id.agent_money_join_count);
		agent_money_blance = (LinearLayout) headView
				.findViewById(R.id.agent_money_blance);
		agent_rank_1 = (TextView) headView.findViewById(R.id.agent_rank_1);
		agent_rank_2 = (TextView) headView.findViewById(R.id.agent_rank_2);
		agent_more = (ImageView) headView.findViewById(R.id.agent_more);
		agent_myinfo = (LinearLayout) headView.findViewById(R.id.agent_myinfo);
		agent_qrcode = (LinearLayout) headView.findViewById(R.id.agent_qrcode);
		agent_book = (LinearLayout) headView.findViewById(R.id.agent_book);
		agent_good = (LinearLayout) headView.findViewById(R.id.agent_good);
		agent_moneysubmit = (LinearLayout) headView
				.findViewById(R.id.agent_moneysubmit);
		agent_user = (LinearLayout) headView.findViewById(R.id.agent_user);
		agent_user_count = (TextView) headView
				.findViewById(R.id.agent_user_count);
		agent_one = (LinearLayout) headView.findViewById(R.id.agent_one);
		agent_one_count = (TextView) headView.findViewById(R.id.agent_one_count);
		agent_two = (LinearLayout) headView.findViewById(R.id.agent_two);
		agent_two_count = (TextView) headView.findViewById(R.id.agent_two_count);
		agent_three = (LinearLayout) headView.findViewById(R.id.agent_three);
		agent_three_count = (TextView) headView
				.findViewById(R.id.agent_three_count);
		// Exactly these ten views react to taps; the money and order rows found above are only
		// used to show values.
		agent_more.setOnClickListener(this);
		agent_user.setOnClickListener(this);
		agent_one.setOnClickListener(this);
		agent_two.setOnClickListener(this);
		agent_three.setOnClickListener(this);
		agent_myinfo.setOnClickListener(this);
		agent_qrcode.setOnClickListener(this);
		agent_book.setOnClickListener(this);
		agent_good.setOnClickListener(this);
		agent_moneysubmit.setOnClickListener(this);

		// The model is kept while this fragment instance lives, so recreating the view reuses it
		// instead of building a new one.
		if (agentUserModel == null) {
			agentUserModel = new AgentUserModel(mContext);
		}
		agentUserModel.addResponseListener(this);
		// The request is asynchronous; the header is filled only when the AGENTINFO reply reaches
		// OnMessageResponse.
		agentUserModel.getAgentInfo();
		return view;
	}

	/**
	 * Returns true only when a non-empty uid is stored under userInfo; a missing key reads as ""
	 * and yields false.
	 */
	public boolean Islogin() {
		shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		String userID = shared.getString("uid", "");
		if (userID.equals(""))
			return false;
		else
			return true;
	}

	/**
	 * Copies agentInfo into the header, so it must run after an AGENTINFO reply. Count fields go
	 * through String.valueOf, MoneySum and the two ranking lines are set as they are, and three
	 * money fields get a yuan sign prefix, so an expandMoney of 12.5 shows as ￥12.5.
	 */
	public void showData() {
		agent_alluser_count.setText(String
				.valueOf(agentUserModel.agentInfo.totalUser));
		agent_order_count.setText(String.valueOf(agentUserModel.agentInfo.OrderSum));
		agent_allorder_count.setText(String
				.valueOf(agentUserModel.agentInfo.totalOrder));
		agent_money_count.setText(agentUserModel.agentInfo.MoneySum);
		agent_money_regist_count.setText("￥"
				+ agentUserModel.agentInfo.expandMoney);
		agent_money_good_count
				.setText("￥" + agentUserModel.agentInfo.totalmoney);
		agent_money_join_count.setText("￥"
				+ agentUserModel.agentInfo.joinRebateMoney);
		agent_rank_1.setText(agentUserModel.agentInfo.salerRank_first);
		agent_rank_2.setText(agentUserModel.agentInfo.salerRank_second);
		agent_user_count.setText(String.valueOf(agentUserModel.agentInfo.member));
		agent_one_count.setText(String.valueOf(agentUserModel.agentInfo.first));
		agent_two_count.setText(String.valueOf(agentUserModel.agentInfo.second));
		agent_three_count.setText(String.valueOf(agentUserModel.agentInfo.third));
	}

	/**
	 * Routes a tap by view id; ids not registered in onCreateView fall through to the empty
	 * default.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.agent_more:
			Intent intent1 = new Intent(getActivity(),
					E9_AgentRankActivity.class);
			startActivity(intent1);
			break;
		// Opening the profile does not start a screen here; the choice is made when the AGENTFIRST
		// reply arrives.
		case R.id.agent_myinfo:
			nSign = 1;
			agentUserModel.getAgentFirst();
			break;
		// Share content is rebuilt on every tap, so the link and image follow the most recently
		// loaded agent info.
		case R.id.agent_qrcode:
			configPlatforms();
			mController.openShare(getActivity(), false);
			break;
		case R.id.agent_book:
			Intent intent = new Intent(getActivity(),
					E8_AgentQrcodeActivity.class);
			// The QR screen gets the agent's myCode and myEmpower values from the last loaded
			// info.
			intent.putExtra("myCode", agentUserModel.agentInfo.myCode);
			intent.putExtra("myEmpower", agentUserModel.agentInfo.myEmpower);
			startActivity(intent);
			break;
		// Same completeness check as the profile tap, but nSign 2 makes the reply open the
		// withdrawal screen.
		case R.id.agent_moneysubmit:
			nSign = 2;
			agentUserModel.getAgentFirst();
			break;
		case R.id.agent_user:
			Intent intent3 = new Intent(getActivity(),
					E9_AgentUserActivity.class);
			intent3.putExtra("name", user1);
			intent3.putExtra("userId", userId);
			startActivity(intent3);
			break;
		case R.id.agent_good:
			Intent intent4 = new Intent(getActivity(),
					E9_AgentClassActivity.class);
			startActivity(intent4);
			break;
		case R.id.agent_one:
			Intent intent5 = new Intent(getActivity(),
					E9_AgentMemberActivity.class);
			intent5.putExtra("name", user2);
			intent5.putExtra("type", "first");
			startActivity(intent5);
			break;
		case R.id.agent_two:
			Intent intent6 = new Intent(getActivity(),
					E9_AgentMemberActivity.class);
			intent6.putExtra("name", user3);
			intent6.putExtra("type", "second");
			startActivity(intent6);
			break;
		case R.id.agent_three:
			Intent intent7 = new Intent(getActivity(),
					E9_AgentMemberActivity.class);
			intent7.putExtra("name", user4);
			intent7.putExtra("type", "third");
			startActivity(intent7);
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the url of the first share_register entry when the list has any; otherwise builds the
	 * register link from the stored uid. Example: an empty list and uid 42 give
	 * BeeQuery.getWeb("Register/index?agentId=") followed by 42. An empty stored uid leaves the
	 * link ending in agentId=.
	 */
	private String GetTargetUrl() {
		String url = "";
		int nSize = agentUserModel.agentInfo.share_register.size();
		// Logs the entry count on each call; one share setup calls this method seven times.
		Log.d("nSize=", "" + nSize);
		if (nSize > 0) {
			AGENTSHARE item = agentUserModel.agentInfo.share_register.get(0);
			url = item.url;
		} else {
			shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			String uid = shared.getString("uid", "");
			String regurl = BeeQuery.getWeb("Register/index?agentId=");
			url = regurl + uid;
		}
		return url;
	}

	/**
	 * Sina and Tencent Weibo get SSO handlers and content here; QQ, QZone, WeChat and WeChat
	 * Moments are added by the two helpers. Every platform gets the same title, text and image,
	 * and a link from GetTargetUrl.
	 */
	private void configPlatforms() {
		// 添加新浪SSO授权
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		// 添加腾讯微博SSO授权
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

		SinaShareContent sinaShareContent = new SinaShareContent();
		sinaShareContent.setTitle("九号购");
		sinaShareContent.setTargetUrl(GetTargetUrl());
		sinaShareContent.setShareContent("万千美妆 极致畅享 一部手机  能花会赚");
		// The agent's myCode value is the image source on every platform, so an empty myCode gives
		// every platform the same empty source.
		sinaShareContent.setShareImage(new UMImage(getActivity(),
				agentUserModel.agentInfo.myCode));
		mController.setShareMedia(sinaShareContent);

		TencentWbShareContent tencentWbShareContent = new TencentWbShareContent();
		tencentWbShareContent.setTitle("九号购");
		tencentWbShareContent.setTargetUrl(GetTargetUrl());
		tencentWbShareContent.setShareContent("万千美妆 极致畅享 一部手机  能花会赚 ");
		tencentWbShareContent.setShareImage(new UMImage(getActivity(),
				agentUserModel.agentInfo.myCode));
		mController.setShareMedia(tencentWbShareContent);

		// 增加QQ和QQZone
		addQQQZonePlatform();
		// 增加微信和微信朋友圈
		addWXPlatform();
	}

	/**
	 * @功能描述 : 添加微信平台分享
	 */
	private void addWXPlatform() {
		// One app id and key pair serves both the friend handler and the Moments handler.
		String appId = EcmobileManager.getWeixinAppId(getActivity());
		String appSecret = EcmobileManager.getWeixinAppKey(getActivity());
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(getActivity(), appId, appSecret);
		wxHandler.addToSocialSDK();

		// 设置微信好友分享内容
		WeiXinShareContent WeixinShareContent = new WeiXinShareContent();
		// 设置分享文字
		WeixinShareContent.setTitle("九号购");
		WeixinShareContent.setTargetUrl(GetTargetUrl());
		WeixinShareContent.setShareContent("万千美妆 极致畅享 一部手机  能花会赚");
		// 设置分享图片
		WeixinShareContent.setShareImage(new UMImage(getActivity(),
				agentUserModel.agentInfo.myCode));
		mController.setShareMedia(WeixinShareContent);

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), appId,
				appSecret);
		// This flag is what makes the second handler post to Moments instead of to a single
		// friend.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// 设置微信朋友圈分享内容
		CircleShareContent CircleShareContent = new CircleShareContent();

		CircleShareContent.setTitle("九号购");
		CircleShareContent.setTargetUrl(GetTargetUrl());
		CircleShareContent.setShareContent("万千美妆 极致畅享 一部手机  能花会赚");

		// 设置朋友圈分享的图片
		CircleShareContent.setShareImage(new UMImage(getActivity(),
				agentUserModel.agentInfo.myCode));
		mController.setShareMedia(CircleShareContent);

	}

	/**
	 * @功能描述 : 添加QQ平台分享
	 */
	private void addQQQZonePlatform() {
		// QQ and QZone share one app id and key pair.
		String appId = EcmobileManager.getTencentKey(getActivity());
		String appKey = EcmobileManager.getTencentSecret(getActivity());
		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(), appId,
				appKey);
		// The QQ handler also gets the target link, besides the QQ content set below.
		qqSsoHandler.setTargetUrl(GetTargetUrl());
		qqSsoHandler.addToSocialSDK();

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle("九号购");
		qqShareContent.setTargetUrl(GetTargetUrl());
		qqShareContent.setShareContent("万千美妆 极致畅享 一部手机  能花会赚");
		qqShareContent.setShareImage(new UMImage(getActivity(),
				agentUserModel.agentInfo.myCode));
		mController.setShareMedia(qqShareContent);

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(),
				appId, appKey);
		qZoneSsoHandler.addToSocialSDK();

		// 设置QQ空间分享内容
		QZoneShareContent qzoneShareContent = new QZoneShareContent();
		qzoneShareContent.setTitle("九号购");
		qzoneShareContent.setTargetUrl(GetTargetUrl());
		qzoneShareContent.setShareContent("万千美妆 极致畅享 一部手机  能花会赚");
		qzoneShareContent.setShareImage(new UMImage(getActivity(),
				agentUserModel.agentInfo.myCode));
		mController.setShareMedia(qzoneShareContent);
	}

	/**
	 * Dispatches model replies by the suffix of the request url; replies for other urls are
	 * ignored.
	 */
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith(ProtocolConst.AGENTINFO)) {
			// Ends the pull-to-refresh animation before the header is repainted with the new
			// values.
			xlistView.stopRefresh();
			showData();
		} else if (url.endsWith(ProtocolConst.AGENTFIRST)) {
			// Only the exact string "yes" counts as a complete profile; any other value shows the
			// complete-profile prompt.
			if (agentUserModel.perfect.equals("yes")) {

				// Decided by the tap that sent the request: 1 from the profile row, 2 from the
				// withdrawal row.
				if (nSign == 1) {
					Intent intent = new Intent(getActivity(),
							E8_AgentGetInfoActivity.class);
					startActivity(intent);
				} else {

					Intent intent2 = new Intent(getActivity(),
							E9_AgentMoneyActivity.class);
					intent2.putExtra("money", agentUserModel.agentInfo.walletSum);
					// Request code 2 makes onActivityResult reload the info when the withdrawal
					// screen returns, so a changed balance is shown.
					startActivityForResult(intent2, 2);
				}
			} else {
				// The positive button opens the profile editor; the negative one only closes the
				// prompt.
				mDialog = new MyDialog(getActivity(), "提示", "您需要完善资料");
				mDialog.show();
				mDialog.positive.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								E8_AgentSetInfoActivity.class);
						startActivity(intent);
						mDialog.dismiss();
					}
				});
				mDialog.negative.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
			}
		}
	}

	/**
	 * Reloads for request code 2 whatever the result code is, so cancelling a withdrawal also
	 * triggers a reload.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2) {
			agentUserModel.getAgentInfo();
		}

	}

	/**
	 * Called by the list on a pull; the reload ends with the AGENTINFO reply, which stops the
	 * refresh animation.
	 */
	public void onRefresh(int id) {

		// Refresh is skipped when no uid is stored; the header keeps its old values and folds away.
		if (Islogin()) {
			agentUserModel.getAgentInfo();
		} else {
			xlistView.stopRefresh();
		}
	}

	/**
	 * Never triggered, because load-more is switched off in onCreateView.
	 */
	public void onLoadMore(int id) {

	}

	public void onResume() {
		super.onResume();
	}

	/**
	 * Unregisters from the model before the fragment is torn down, so later replies do not call
	 * showData on a fragment that is gone.
	 */
	public void onDestroy() {
		agentUserModel.removeResponseListener(this);
		super.onDestroy();
	}

	public void onPause() {
		super.onPause();
	}
}
