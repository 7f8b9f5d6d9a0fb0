/*
 * Builds a shopping home screen: a pull-to-refresh list whose header holds a search box, an
 * auto-rotating banner pager, five category slots, a time-limited goods strip, six sale slots,
 * nine show slots and hot goods, with recommended goods as the list rows. onCreateView looks up
 * the header views into holder lists, starts fetches on a HomeModel and a cart model, and fills
 * every section from whatever the model already holds. OnMessageResponse is the return path: each
 * reply's URL suffix redraws only its own sections, and the recommended-goods reply also sets
 * paging. isSetAdapter, set by onRefresh or onLoadMore, decides whether setRecGoodsList builds a
 * new adapter or updates the current one. onStart schedules a background task every four seconds
 * that advances currentItem and posts to a Handler that moves the pager; onPause and onStop shut
 * that executor down.
 */
package com.braneza.ecmobile.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.viewpagerindicator.PageIndicator;
import com.braneza.BeeFramework.Utils.TimeUtil;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.activity.B0_ArticleListActivity;
import com.braneza.ecmobile.activity.B0_ArticleGoodsActivity;
import com.braneza.ecmobile.activity.B2_ProductDetailActivity;
import com.braneza.ecmobile.activity.B6_ProductDescActivity;
import com.braneza.ecmobile.activity.BannerWebActivity;
import com.braneza.ecmobile.activity.HelpWebActivity;
import com.braneza.ecmobile.adapter.B1_ProductListAdapter;
import com.braneza.ecmobile.adapter.Bee_PageAdapter;
import com.braneza.ecmobile.component.GoodsHotCell;
import com.braneza.ecmobile.component.GoodsTimeCell;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.model.HomeModel;
import com.braneza.ecmobile.model.LoginModel;
import com.braneza.ecmobile.model.ProtocolConst;
import com.braneza.ecmobile.model.ShoppingCartModel;
import com.braneza.ecmobile.protocol.BUTTON;
import com.braneza.ecmobile.protocol.FILTER;
import com.braneza.ecmobile.protocol.GOODSHOT;
import com.braneza.ecmobile.protocol.GOODSSALE;
import com.braneza.ecmobile.protocol.GOODSSHOW;
import com.braneza.ecmobile.protocol.GOODSTIME;
import com.braneza.ecmobile.protocol.PAGINATED;
import com.braneza.ecmobile.protocol.PLAYER;
import com.braneza.mobile.EcmobileApp;
import com.braneza.mobile.EcmobileManager;
import com.braneza.nineshop.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class B0_IndexFragment extends BaseFragment implements XListView.IXListViewListener, BusinessResponse, EcmobileManager.RegisterApp {

	/**
	 * Header inflated from b0_index_head and added to the list; every section widget below is
	 * looked up inside it, not in the main layout.
	 */
	private View 	headView;
	private EditText input;
	private TextView home_city;
	private XListView xlistView;
	
	/**
	 * The pager, its page list and its adapter share one list object: addBannerView clears and
	 * refills bannerListView, and ViewPagerTask reads its size to wrap the rotation.
	 */
	private ViewPager bannerViewPager;
	private ArrayList<View>bannerListView;
	private Bee_PageAdapter bannerPageAdapter;
	
	private LinearLayout home_class_cell;
	private LinearLayout home_time_cell;
	private LinearLayout home_hot_cell;
	private LinearLayout home_hot_list;
	
	/**
	 * The first three fields show start_date and the last three end_date, each split into three
	 * parts by TimeUtil.TimeShow in addTimeView.
	 */
	private TextView home_time_11;
	private TextView home_time_12;
	private TextView home_time_13;
	private TextView home_time_21;
	private TextView home_time_22;
	private TextView home_time_23;
	private LinearLayout home_time_list;
	private ImageView home_time_click;
	/**
	 * Five category slots in layout order; addClassView fills them by index from 0.
	 */
	ArrayList<ClassHolder> classList = new ArrayList<ClassHolder>();
	
	private LinearLayout home_sale_cell;
	private LinearLayout home_show_cell;
	/**
	 * Six sale slots and nine show slots in layout order, filled by index from 0 by addSaleView
	 * and addShowView.
	 */
	ArrayList<SaleHolder> saleList = new ArrayList<SaleHolder>();
	ArrayList<ShowHolder> showList = new ArrayList<ShowHolder>();

	private HomeModel dataModel;
	private B1_ProductListAdapter listAdapter;
	/**
	 * True means the next recommended-goods reply gets a fresh adapter; false means the existing
	 * adapter takes the new list in place. onCreateView and onRefresh set it true, onLoadMore sets
	 * it false.
	 */
	private boolean isSetAdapter = true;
	/**
	 * Read again for each banner page in addBannerView, so a change to the image preferences
	 * applies on the next banner rebuild.
	 */
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	/**
	 * Index of the banner page to show; written by the page-selected listener on the main thread
	 * and by ViewPagerTask on the executor thread, then applied by msghandler.
	 */
	private int currentItem;
	private int oldPosition;
	private PageIndicator mIndicator;
	/**
	 * Shared loader instance; it is initialised in onCreateView before any section calls
	 * displayImage.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Guards EcmobileManager.registerApp so it runs once per foreground period; onStop clears it
	 * only when the app has left the foreground.
	 */
	public boolean isActive = false;
	private View mTouchTarget;
	/**
	 * Created anew in each onStart, since an executor that has been shut down cannot be scheduled
	 * again.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		// Must run before the add*View calls at the end of this method, which all load images
		// through this loader.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		
		View mainView = inflater.inflate(R.layout.b0_index, null);

		input = (EditText)mainView.findViewById(R.id.search_input);
		input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		input.setInputType(EditorInfo.TYPE_CLASS_TEXT);
		// On the keyboard's search action, opens the goods list with a FILTER whose keywords are
		// the typed text, passed as a JSON string under "filter". Returning false leaves the event
		// unconsumed, so the editor's default handling still runs.
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					try{
						Intent intent = new Intent(getActivity(), B0_ArticleGoodsActivity.class);
						FILTER filter = new FILTER();
						filter.keywords = input.getText().toString().toString();
						intent.putExtra("filter", filter.toJson().toString());
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}catch (JSONException e){}
				}
				return false;
			}
		});

		home_city = (TextView)mainView.findViewById(R.id.home_city);
		
		headView = (View)LayoutInflater.from(getActivity()).inflate(R.layout.b0_index_head,null);

		xlistView = (XListView)mainView.findViewById(R.id.home_listview);
		// The header is added before any adapter is set, since older ListView versions accept
		// headers only then. The null adapter shows just the header until setRecGoodsList installs
		// one, and pull-up loading stays off until a paginated reply reports more.
		xlistView.addHeaderView(headView);
		xlistView.setPullLoadEnable(false);
		xlistView.setRefreshTime();
		// The id 1 is handed back to onRefresh and onLoadMore, which do not read it.
		xlistView.setXListViewListener(this,1);
		xlistView.setAdapter(null);
						
		bannerViewPager = (ViewPager)headView.findViewById(R.id.banner_viewpager);  
		
		//获取图片实际宽度  
		ViewGroup.LayoutParams params1 = bannerViewPager.getLayoutParams();
		// Width is the shorter screen side and height keeps a 750:340 ratio; for a 1080-pixel
		// side, 1080 / 750 * 340 = 489.6, cast down to 489.
		params1.width = getDisplayMetricsWidth();
		params1.height = (int) ((double) params1.width / 750 * 340);
		bannerViewPager.setLayoutParams(params1);
		
		bannerListView = new ArrayList<View>();
		// The adapter holds the same list object that addBannerView later refills.
		bannerPageAdapter = new Bee_PageAdapter(bannerListView);  
		bannerViewPager.setAdapter(bannerPageAdapter);  
		bannerViewPager.setCurrentItem(0);
		
		mIndicator = (PageIndicator)headView.findViewById(R.id.indicator);
		mIndicator.setViewPager(bannerViewPager);
		
		// onPageSelected copies a page the user swiped to into currentItem, so automatic rotation
		// continues from that page and does not jump back.
		bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int mPreviousState = ViewPager.SCROLL_STATE_IDLE;

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				oldPosition = position;
				currentItem = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// mPreviousState keeps the last scroll state: a drag that starts from idle points
				// mTouchTarget at the pager, and a move from a non-idle state to idle or settling
				// clears it.
				if(mPreviousState == ViewPager.SCROLL_STATE_IDLE) {
	                if(state == ViewPager.SCROLL_STATE_DRAGGING) {
	                    mTouchTarget = bannerViewPager;
	                }
	            } else if(state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_SETTLING) {
	                mTouchTarget = null;
	            }
	            mPreviousState = state;
			}
        });
		
		home_class_cell = (LinearLayout)headView.findViewById(R.id.home_class_cell);
		// Hidden until addClassView finds at least one button.
		home_class_cell.setVisibility(View.GONE);
		

		// These lists are fields that outlive the view. Without clearing, a second onCreateView
		// would append new holders after the old ones, and addClassView, which fills by index from
		// 0, would write into the first five, the old detached views.
		classList.clear();
		ClassHolder classHolder = new ClassHolder();
		classHolder.item =(FrameLayout)headView.findViewById(R.id.home_class_one);
		classHolder.name =(TextView)headView.findViewById(R.id.home_class_one_name);
		classHolder.image =(ImageView)headView.findViewById(R.id.home_class_one_image);
		classList.add(classHolder);
		ClassHolder classHolder1 = new ClassHolder();
		classHolder1.item =(FrameLayout)headView.findViewById(R.id.home_class_two);
		classHolder1.name =(TextView)headView.findViewById(R.id.home_class_two_name);
		classHolder1.image =(ImageView)headView.findViewById(R.id.home_class_two_image);
		classList.add(classHolder1);
		ClassHolder classHolder2 = new ClassHolder();
		classHolder2.item =(FrameLayout)headView.findViewById(R.id.home_class_three);
		classHolder2.name =(TextView)headView.findViewById(R.id.home_class_three_name);
		classHolder2.image =(ImageView)headView.findViewById(R.id.home_class_three_image);
		classList.add(classHolder2);
		ClassHolder classHolder3 = new ClassHolder();
		classHolder3.item =(FrameLayout)headView.findViewById(R.id.home_class_four);
		classHolder3.name =(TextView)headView.findViewById(R.id.home_class_four_name);
		classHolder3.image =(ImageView)headView.findViewById(R.id.home_class_four_image);
		classList.add(classHolder3);
		ClassHolder classHolder4 = new ClassHolder();
		classHolder4.item =(FrameLayout)headView.findViewById(R.id.home_class_five);
		classHolder4.name =(TextView)headView.findViewById(R.id.home_class_five_name);
		classHolder4.image =(ImageView)headView.findViewById(R.id.home_class_five_image);
		classList.add(classHolder4);
		

		home_time_cell = (LinearLayout)headView.findViewById(R.id.home_time_cell);
		// Hidden until addTimeView finds at least one time-limited good.
		home_time_cell.setVisibility(View.GONE);
		
		home_time_11 =(TextView)headView.findViewById(R.id.home_time_11);
		home_time_12 =(TextView)headView.findViewById(R.id.home_time_12);
		home_time_13 =(TextView)headView.findViewById(R.id.home_time_13);
		home_time_21 =(TextView)headView.findViewById(R.id.home_time_21);
		home_time_22 =(TextView)headView.findViewById(R.id.home_time_22);
		home_time_23 =(TextView)headView.findViewById(R.id.home_time_23);
		home_time_click = (ImageView)headView.findViewById(R.id.home_time_click);

		// Opens the goods list filtered by the keyword "is_time_limit", titled with the
		// home_timelimit string resource.
		home_time_click.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try{
					String set = getActivity().getResources().getString(R.string.home_timelimit);
					Intent it = new Intent(getActivity(), B0_ArticleGoodsActivity.class);
					FILTER filter = new FILTER();
					filter.keywords = "is_time_limit";
					it.putExtra("filter", filter.toJson().toString());
					it.putExtra("category_name", set);
					startActivity(it);
				}catch(JSONException e){}
				
			}
		});
		
		
		home_time_list = (LinearLayout)headView.findViewById(R.id.home_time_list);
		

		// Unlike the category, time and hot cells, the sale and show cells are never hidden by
		// this class.
		home_sale_cell = (LinearLayout)headView.findViewById(R.id.home_sale_cell);
		
		saleList.clear();
		SaleHolder saleHolder = new SaleHolder();
		saleHolder.item =(LinearLayout)headView.findViewById(R.id.good_cell_1);
		saleHolder.theme =(TextView)headView.findViewById(R.id.good_cell_1_theme);
		saleHolder.desc=(TextView)headView.findViewById(R.id.good_cell_1_desc);
		saleHolder.image =(ImageView)headView.findViewById(R.id.good_cell_1_image);
		saleList.add(saleHolder);
		SaleHolder saleHolder1 = new SaleHolder();
		saleHolder1.item =(LinearLayout)headView.findViewById(R.id.good_cell_2);
		saleHolder1.theme =(TextView)headView.findViewById(R.id.good_cell_2_theme);
		saleHolder1.desc=(TextView)headView.findViewById(R.id.good_cell_2_desc);
		saleHolder1.image =(ImageView)headView.findViewById(R.id.good_cell_2_image);
		saleList.add(saleHolder1);
		SaleHolder saleHolder2 = new SaleHolder();
		saleHolder2.item =(LinearLayout)headView.findViewById(R.id.good_cell_3);
		saleHolder2.theme =(TextView)headView.findViewById(R.id.good_cell_3_theme);
		saleHolder2.desc=(TextView)headView.findViewById(R.id.good_cell_3_desc);
		saleHolder2.image =(ImageView)headView.findViewById(R.id.good_cell_3_image);
		saleList.add(saleHolder2);
		SaleHolder saleHolder3 = new SaleHolder();
		saleHolder3.item =(LinearLayout)headView.findViewById(R.id.good_cell_4);
		saleHolder3.theme =(TextView)headView.findViewById(R.id.good_cell_4_theme);
		saleHolder3.desc=(TextView)headView.findViewById(R.id.good_cell_4_desc);
		saleHolder3.image =(ImageView)headView.findViewById(R.id.good_cell_4_image);
		saleList.add(saleHolder3);
		SaleHolder saleHolder4 = new SaleHolder();
		saleHolder4.item =(LinearLayout)headView.findViewById(R.id.good_cell_5);
		saleHolder4.theme =(TextView)headView.findViewById(R.id.good_cell_5_theme);
		saleHolder4.desc=(TextView)headView.findViewById(R.id.good_cell_5_desc);
		saleHolder4.image =(ImageView)headView.findViewById(R.id.good_cell_5_image);
		saleList.add(saleHolder4);
		SaleHolder saleHolder5 = new SaleHolder();
		saleHolder5.item =(LinearLayout)headView.findViewById(R.id.good_cell_6);
		saleHolder5.theme =(TextView)headView.findViewById(R.id.good_cell_6_theme);
		saleHolder5.desc=(TextView)headView.findViewById(R.id.good_cell_6_desc);
		saleHolder5.image =(ImageView)headView.findViewById(R.id.good_cell_6_image);
		saleList.add(saleHolder5);

		
		home_hot_cell = (LinearLayout)headView.findViewById(R.id.home_hot_cell);

		
		home_show_cell = (LinearLayout)headView.findViewById(R.id.home_show_cell);
		showList.clear();
		ShowHolder showHolder = new ShowHolder();
		showHolder.item =(LinearLayout)headView.findViewById(R.id.good_show_cell_1);
		showHolder.theme =(TextView)headView.findViewById(R.id.good_show_theme_1);
		showHolder.desc=(TextView)headView.findViewById(R.id.good_show_desc_1);
		showHolder.image =(ImageView)headView.findViewById(R.id.good_show_image_1);
		showList.add(showHolder);
		ShowHolder showHolder1 = new ShowHolder();
		showHolder1.item =(LinearLayout)headView.findViewById(R.id.good_show_cell_2);
		showHolder1.theme =(TextView)headView.findViewById(R.id.good_show_theme_2);
		showHolder1.desc=(TextView)headView.findViewById(R.id.good_show_desc_2);
		showHolder1.image =(ImageView)headView.findViewById(R.id.good_show_image_2);
		showList.add(showHolder1);
		ShowHolder showHolder2 = new ShowHolder();
		showHolder2.item =(LinearLayout)headView.findViewById(R.id.good_show_cell_3);
		showHolder2.theme =(TextView)headView.findViewById(R.id.good_show_theme_3);
		showHolder2.desc=(TextView)headView.findViewById(R.id.good_show_desc_3);
		showHolder2.image =(ImageView)headView.findViewById(R.id.good_show_image_3);
		showList.add(showHolder2);
		ShowHolder showHolder3 = new ShowHolder();
		showHolder3.item =(LinearLayout)headView.findViewById(R.id.good_show_cell_4);
		showHolder3.theme =(TextView)headView.findViewById(R.id.good_show_theme_4);
		showHolder3.desc=(TextView)headView.findViewById(R.id.good_show_desc_4);
		showHolder3.image =(ImageView)headView.findViewById(R.id.good_show_image_4);
		showList.add(showHolder3);
		ShowHolder showHolder4 = new ShowHolder();
		showHolder4.item =(LinearLayout)headView.findViewById(R.id.good_show_cell_5);
		showHolder4.theme =(TextView)headView.findViewById(R.id.good_show_theme_5);
		showHolder4.desc=(TextView)headView.findViewById(R.id.good_show_desc_5);
		showHolder4.image =(ImageView)headView.findViewById(R.id.good_show_image_5);
		showList.add(showHolder4);
		ShowHolder showHolder5 = new ShowHolder();
		showHolder5.item =(LinearLayout)headView.findViewById(R.id.good_show_cell_6);
		showHolder5.theme =(TextView)headView.findViewById(R.id.good_show_theme_6);
		showHolder5.desc=(TextView)headView.findViewById(R.id.good_show_desc_6);
		showHolder5.image =(ImageView)headView.findViewById(R.id.good_show_image_6);
		showList.add(showHolder5);
		ShowHolder showHolder6 = new ShowHolder();
		showHolder6.item =(LinearLayout)headView.findViewById(R.id.good_show_cell_7);
		showHolder6.theme =(TextView)headView.findViewById(R.id.good_show_theme_7);
		showHolder6.desc=(TextView)headView.findViewById(R.id.good_show_desc_7);
		showHolder6.image =(ImageView)headView.findViewById(R.id.good_show_image_7);
		showList.add(showHolder6);
		ShowHolder showHolder7 = new ShowHolder();
		showHolder7.item =(LinearLayout)headView.findViewById(R.id.good_show_cell_8);
		showHolder7.theme =(TextView)headView.findViewById(R.id.good_show_theme_8);
		showHolder7.desc=(TextView)headView.findViewById(R.id.good_show_desc_8);
		showHolder7.image =(ImageView)headView.findViewById(R.id.good_show_image_8);
		showList.add(showHolder7);
		ShowHolder showHolder8 = new ShowHolder();
		showHolder8.item =(LinearLayout)headView.findViewById(R.id.good_show_cell_9);
		showHolder8.theme =(TextView)headView.findViewById(R.id.good_show_theme_9);
		showHolder8.desc=(TextView)headView.findViewById(R.id.good_show_desc_9);
		showHolder8.image =(ImageView)headView.findViewById(R.id.good_show_image_9);
		showList.add(showHolder8);
		
		home_hot_list = (LinearLayout)headView.findViewById(R.id.home_hot_list);
		// Hidden until addHotView finds more than one hot good.
		home_hot_list.setVisibility(View.GONE);
		
		// dataModel survives view recreation, so banner, category and home data are fetched only
		// on first creation; recommended goods are fetched every time.
		if (dataModel == null)
		{
			dataModel = new HomeModel(getActivity());
			dataModel.fetchBanner();
			dataModel.fetchClassGoods();
			dataModel.fetchHome();
		}
		dataModel.fetchHomeRecGoods();

		// A recreated view has a new list with no adapter, so the next recommended-goods reply
		// must set a fresh adapter even though listAdapter may still be set.
		isSetAdapter = true;
		
		if (ConfigModel.getInstance() == null)
		{
			ConfigModel configDataModel = new ConfigModel(getActivity());
			configDataModel.getConfig();
		}
		
		// Replies from the fetches above are delivered through OnMessageResponse, which redraws
		// the matching sections.
		dataModel.addResponseListener(this);
		
		// Its replies also reach OnMessageResponse, where the cart-list and cart-create suffixes
		// refresh the cart count through TabsFragment.
		ShoppingCartModel shoppingcartModel = new ShoppingCartModel(getActivity());
		shoppingcartModel.addResponseListener(this);
		shoppingcartModel.homeCartList();
		
		// Fills every section from the model's current lists at once, so a recreated view shows
		// cached data before any reply. With empty lists the banner has no pages, the category,
		// time and hot cells stay hidden, and the sale and show slots keep their layout content.
		addBannerView();
		addClassView();
		addTimeView();
		addSaleView();
		addShowView();
		addHotView();

		return mainView;
	}
	
	@Override
	public void onResume(){
		super.onResume();

		// Registers only on the first resume, or after onStop has seen the app leave the
		// foreground.
		if(!isActive){
		    isActive =true;
		    EcmobileManager.registerApp(this);
		}

		LoginModel loginDataModel = new LoginModel(getActivity());
		ConfigModel configDataModel = new ConfigModel(getActivity());
		// Configuration is fetched again on every resume.
		configDataModel.getConfig();
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		
		// Each branch matches a reply by URL suffix. Every home-data branch first stops the
		// pull-down spinner and stamps the refresh time, then redraws only the sections that data
		// feeds.
		if (url.endsWith(ProtocolConst.HOMEDATA)) {  // 首页Banner
			xlistView.stopRefresh();  
			xlistView.setRefreshTime();  
			addBannerView();

		}
		else if (url.endsWith(ProtocolConst.HOMECLASS)) {  // 首页推荐分类
			xlistView.stopRefresh();  
			xlistView.setRefreshTime();  
			addClassView();

		}
		else if (url.endsWith(ProtocolConst.HOMEGOODS)) {  // 首页款式 
			xlistView.stopRefresh();  
			xlistView.setRefreshTime();  
			addTimeView();
			addSaleView();
			addShowView();
			addHotView();
		}
		else if (url.endsWith(ProtocolConst.HOMERECGOODS)) {  // Rec产品列表
			// This reply can end either a pull-down refresh or a pull-up load, so both indicators
			// are stopped.
			xlistView.stopRefresh();  
			xlistView.stopLoadMore();  
			xlistView.setRefreshTime(); 
			
			PAGINATED paginated = null;
			// A parse failure leaves paginated null, which the check below treats as no further
			// pages.
			try {
				paginated = PAGINATED.fromJson(jo.optJSONObject("paginated"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A "more" value of 0, or no paging read, turns off pull-up loading. Any other value
			// turns it on.
			if(paginated == null || paginated.more == 0){
				xlistView.setPullLoadEnable(false);
			}else{
				xlistView.setPullLoadEnable(true);
			}
			setRecGoodsList();
		}
		else if (url.endsWith(ProtocolConst.CARTLIST)) {
			TabsFragment.setShoppingcartNum();
		}
		else if (url.endsWith(ProtocolConst.CARTCREATE)) {
			TabsFragment.setShoppingcartNum();
		}
		

	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops dataModel from calling back into this fragment once it is destroyed.
		dataModel.removeResponseListener(this);
	}

	@Override
	public void onRefresh(int id) {
		// Pull-down refetches all four home sources; with isSetAdapter true, the recommended reply
		// installs a new adapter.
		isSetAdapter = true;
		dataModel.fetchBanner();
		dataModel.fetchClassGoods();
		dataModel.fetchHome();
		dataModel.fetchHomeRecGoods();
	}

	@Override
	public void onLoadMore(int id) {
		// With isSetAdapter false, the reply updates the current adapter's data in place, so the
		// list keeps its scroll position.
		isSetAdapter = false;
		dataModel.fetchHomeRecGoodsMore();
		
	}
	
	/**
	 * Rebuilds one ImageView page per PLAYER in the model's list. Each page's click handler
	 * dispatches on the player's action to a product, category, description, article or web
	 * screen.
	 */
	public void addBannerView()
	{
		bannerListView.clear();

		for (int i = 0; i < dataModel.playersList.size(); i++) {
			final PLAYER player = dataModel.playersList.get(i);

			ImageView viewOne = (ImageView)LayoutInflater.from(getActivity()).inflate(R.layout.b0_index_banner_cell, null);
			
			shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			editor = shared.edit();
			// "high" loads the thumb image and "low" the small one. Any other value, including the
			// default "mind", depends on netType: "wifi", also the default, loads thumb and every
			// other value loads small.
			String imageType = shared.getString("imageType", "mind");
			if(imageType.equals("high")){
				imageLoader.displayImage(player.photo.thumb, viewOne, EcmobileApp.options);
			}else if(imageType.equals("low")){
				imageLoader.displayImage(player.photo.small, viewOne, EcmobileApp.options);
			}else{
				String type = shared.getString("netType", "wifi");
				if(type.equals("wifi")){
					imageLoader.displayImage(player.photo.thumb, viewOne, EcmobileApp.options);
				}else{
					imageLoader.displayImage(player.photo.small, viewOne, EcmobileApp.options);
				}
			}
			
			try {
				// The click handler below rebuilds the PLAYER from this JSON tag instead of using
				// the captured object.
				viewOne.setTag(player.toJson().toString());
			} catch (JSONException e) {
			}
			bannerListView.add(viewOne);

			viewOne.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					String playerJSONString = (String) v.getTag();
					
					try {
						JSONObject jsonObject = new JSONObject(playerJSONString);
						PLAYER player = PLAYER.fromJson(jsonObject);
						
						// With no action, a player that has a url opens it in the banner web page
						// and one without a url does nothing. An action other than the four
						// matched below also does nothing.
						if(player.action == null){
							if(player.url!= null){
								Intent intent=new Intent(getActivity(),BannerWebActivity.class);
								intent.putExtra("url",player.url);
								startActivity(intent);
								getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
							}
							return;
						}
						if (player.action.equals("goods")) {
							Intent intent=new Intent(getActivity(),B2_ProductDetailActivity.class);
							intent.putExtra("good_id", player.action_id);
							getActivity().startActivity(intent);
							getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						}else if (player.action.equals("category")) {
							Intent intent = new Intent(getActivity(), B0_ArticleGoodsActivity.class);
							FILTER filter = new FILTER();
							filter.category_id = String.valueOf(player.action_id);
							intent.putExtra("filter", filter.toJson().toString());
							intent.putExtra("category_name", player.description);
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						}else if (player.action.equals("goodsdesc")) {
							Intent intent=new Intent(getActivity(),B6_ProductDescActivity.class);
							intent.putExtra("id", player.action_id);
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						}else if (player.action.equals("article")) {
							Intent intent = new Intent(getActivity(),HelpWebActivity.class);
					        intent.putExtra("id", player.action_id);
					        intent.putExtra("title", player.description);
					        getActivity().startActivity(intent);
						}
					} catch (JSONException e) {
					}
				}
			});
		}

	    // After the refill the indicator is told the page count changed and reset to page 0.
	    // Setting the adapter again makes the pager rebuild its pages from the refilled list.
	    mIndicator.notifyDataSetChanged();
		mIndicator.setCurrentItem(0);
		bannerPageAdapter.mListViews = (bannerListView);
		bannerViewPager.setAdapter(bannerPageAdapter);
	}
	
	public void addClassView()
	{
		// Any button shows the cell. A click with action "category" opens the goods list filtered
		// by the button's id; every other action opens the article list with that id.
		if (dataModel.buttonList.size() > 0) {
			home_class_cell.setVisibility(View.VISIBLE);
			for (int i = 0; i < dataModel.buttonList.size() && i < classList.size(); i++) {
				final BUTTON button = dataModel.buttonList.get(i);
				// Button i fills header slot i. classList holds the five slots built in
				// onCreateView, so buttons past the fifth are not shown.
				ClassHolder holder = classList.get(i);
				holder.name.setText(button.name);
				imageLoader.displayImage(button.imgUrl, holder.image, EcmobileApp.options);
				
				holder.item.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (button.action.equals("category")) {
							try{
								Intent it = new Intent(getActivity(), B0_ArticleGoodsActivity.class);
								FILTER filter = new FILTER();
								filter.category_id = String.valueOf(button.id);
								it.putExtra("filter", filter.toJson().toString());
								it.putExtra("category_name", String.valueOf(button.name));
								startActivity(it);
							}catch(JSONException e){}
						}else {
							Intent intent=new Intent(getActivity(),B0_ArticleListActivity.class);
							intent.putExtra("id", button.id);
						    startActivity(intent);
						}
					}
				});
			}
		}
		else {
			home_class_cell.setVisibility(View.GONE);
		}
	}

	public void addTimeView()
	{
		// Any time-limited good shows the cell and the two date rows.
		if (dataModel.timeGoodsList.size() > 0) {
			home_time_cell.setVisibility(View.VISIBLE);
			
			//** 时间
	        TimeUtil.TimeShow(dataModel.start_date,home_time_11,home_time_12,home_time_13);
	        TimeUtil.TimeShow(dataModel.end_date,home_time_21,home_time_22,home_time_23);
			
			// The strip is emptied first, so repeated replies replace the goods cells and do not
			// stack them.
			home_time_list.removeAllViews();
			for (int i = 0; i < dataModel.timeGoodsList.size(); i++) {
				GOODSTIME goods =dataModel.timeGoodsList.get(i);
				GoodsTimeCell view = new GoodsTimeCell(getActivity());
				view.setData(goods);
				home_time_list.addView(view);
			}
		}
		else {
			home_time_cell.setVisibility(View.GONE);
		}
	}

	/**
	 * Sale goods fill the six fixed slots from index 0; goods past the sixth are not shown. Slots
	 * past the list size keep their earlier content, and the cell's visibility is not changed here.
	 */
	public void addSaleView()
	{
		int nSize = dataModel.saleGoodsList.size();
		int nLen = saleList.size();
		// Logs the number of goods and the number of slots; only the smaller count is filled.
		Log.d("nSize ========================== ", "" + nSize);
		Log.d("nLen =========================== ", "" + nLen);
		if (nSize > 0) {
			for (int i = 0; i < nSize && i < nLen; i++) {
				
				final GOODSSALE goods =dataModel.saleGoodsList.get(i);
				
				SaleHolder holder = saleList.get(i);
				holder.theme.setText(goods.theme);
				holder.desc.setText(goods.desc);
				imageLoader.displayImage(goods.img, holder.image, EcmobileApp.options);
				
				holder.item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// "goods" opens product detail with the action id as an Integer, and
						// "category" opens the goods list filtered by that id, titled with the
						// theme. Other actions do nothing on click.
						if (goods.action.equals("goods")) {
							Intent intent=new Intent(getActivity(),B2_ProductDetailActivity.class);
							intent.putExtra("good_id", Integer.valueOf(goods.action_id));
						    getActivity().startActivity(intent);
						}
						else if (goods.action.equals("category")) {
							Intent it = new Intent(getActivity(), B0_ArticleGoodsActivity.class);
							FILTER filter = new FILTER();
							filter.category_id = String.valueOf(goods.action_id);
								try {
									it.putExtra("filter", filter.toJson().toString());
									it.putExtra("category_name", String.valueOf(goods.theme));
								} catch (JSONException e) { }
							startActivity(it);
						}
						
					}
				});
			}
			
		}
		
		
	}

	/**
	 * Show goods fill the nine fixed slots the same way; goods past the ninth are not shown.
	 * Unfilled slots keep their earlier content.
	 */
	public void addShowView()
	{

		if (dataModel.showGoodsList.size() > 0) {
			for (int i = 0; i < dataModel.showGoodsList.size() && i < showList.size(); i++) {
				
				final GOODSSHOW goods =dataModel.showGoodsList.get(i);
				
				ShowHolder holder = showList.get(i);
				holder.theme.setText(goods.theme);
				holder.desc.setText(goods.desc);
				imageLoader.displayImage(goods.img, holder.image, EcmobileApp.options);
				
				holder.item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The same click rule as the sale slots: product detail for "goods",
						// filtered goods list for "category", nothing otherwise.
						if (goods.action.equals("goods")) {
							Intent intent=new Intent(getActivity(),B2_ProductDetailActivity.class);
							intent.putExtra("good_id",Integer.valueOf(goods.action_id));
						    getActivity().startActivity(intent);
						}
						else if (goods.action.equals("category")) {
							Intent it = new Intent(getActivity(), B0_ArticleGoodsActivity.class);
							FILTER filter = new FILTER();
							filter.category_id = String.valueOf(goods.action_id);
							try {
								it.putExtra("filter", filter.toJson().toString());
								it.putExtra("category_name", String.valueOf(goods.theme));
							} catch (JSONException e) {}
							startActivity(it);
						}
					}
				});
			}
		}
	}

	/**
	 * The first hot good fills the large cell and the rest fill the list. For example, three goods
	 * put index 0 in the cell and indexes 1 and 2 in the list; a single good fills the cell and
	 * hides the list.
	 */
	public void addHotView()
	{
		if (dataModel.hotGoodsList.size() > 0) {
			
			// Both containers are emptied before adding, so each reply replaces the hot cells and
			// does not append to them.
			home_hot_cell.removeAllViews();
			home_hot_cell.setVisibility(View.VISIBLE);
			
			//*** 大图
			GOODSHOT goods = dataModel.hotGoodsList.get(0);
			GoodsHotCell view = new GoodsHotCell(getActivity());
			view.setData(goods);
			home_hot_cell.addView(view);

			
		}
		else {
			home_hot_cell.setVisibility(View.GONE);
		}
		
		if (dataModel.hotGoodsList.size() > 1) {
			home_hot_list.setVisibility(View.VISIBLE);
			
			home_hot_list.removeAllViews();
			for (int i = 1; i < dataModel.hotGoodsList.size(); i++) {
				GOODSHOT goods =dataModel.hotGoodsList.get(i);
				GoodsHotCell view = new GoodsHotCell(getActivity());
				view.setData(goods);
				home_hot_list.addView(view);
			}
		}
		else {
			home_hot_list.setVisibility(View.GONE);
		}
	
	}
	
	/**
	 * Chooses among three paths. With no adapter yet and an empty list it returns early, leaving
	 * only the header. With no adapter, or with isSetAdapter true, it installs a new adapter over
	 * the model's list. After load-more it points the current adapter at the list and notifies it.
	 */
	public void setRecGoodsList()
	{
		if(listAdapter == null){
			
			if(dataModel.recGoodsList.size() == 0){ return;}
			
			listAdapter = new B1_ProductListAdapter(getActivity(), dataModel.recGoodsList);
			xlistView.setAdapter(listAdapter);
		}else{
			if (isSetAdapter)
			{
				listAdapter = new B1_ProductListAdapter(getActivity(),
						dataModel.recGoodsList);
				xlistView.setAdapter(listAdapter);
			}else
			{
				listAdapter.dataList = dataModel.recGoodsList;
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Views of one category slot: the clickable frame, its name and its image.
	 */
	public class ClassHolder {
		FrameLayout item;
		int index;
		TextView name;
		ImageView image;
	}
	
	/**
	 * Views of one sale slot: the clickable row, theme text, description text and image.
	 */
	public class SaleHolder {
		LinearLayout item;
		int index;
		TextView theme;
		TextView desc;
		ImageView image;
	}

	/**
	 * Views of one show slot, laid out like a sale slot.
	 */
	public class ShowHolder {
		LinearLayout item;
		int index;
		TextView theme;
		TextView desc;
		ImageView image;
	}

	/**
	 * Built with the default constructor, so it runs on the thread that created the fragment; this
	 * moves the page switch off the executor thread onto the thread that owns the pager's view.
	 */
	private Handler msghandler = new Handler(){
		public void handleMessage(Message msg) {
			bannerViewPager.setCurrentItem(currentItem);
		};
    };
		
    /**
     * Banner 自动轮播切换任务
     *
     */
    private class ViewPagerTask implements Runnable{
    	
		@Override
		public void run() {
			// An empty banner list ends the run here, which also keeps the modulo below from
			// dividing by zero.
			if (bannerListView.size() == 0) {
				return;
			}
			// Wraps to the first page after the last; with three pages and currentItem 2, (2 + 1)
			// % 3 = 0.
			currentItem = (currentItem + 1) % bannerListView.size();
			msghandler.obtainMessage().sendToTarget();
		}
    }	
    
	@Override
	public void onRegisterResponse(boolean success) {
		
	}
	
	  @Override
	    public void onPause() {
	        super.onPause();
	        // Stops the automatic rotation while the fragment is not in front.
	        scheduledExecutorService.shutdown();
	    }

	    @Override
	    public void onStop() {
	        super.onStop();
	        scheduledExecutorService.shutdown();
	        // isActive is cleared only when no foreground process carries this app's package name,
	        // so moving between this app's own screens does not trigger a new registration.
	        if(!isAppOnForeground()){
	            isActive =false;
	        }
	    }

		@Override
		public void onStart() {
			super.onStart();
			// A new single-thread executor each start; the first page change comes four seconds
			// after start, then four seconds after each run ends.
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
	        scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 4, 4, TimeUnit.SECONDS); 
		}

		/**
		 * True when a running process has this app's package name and foreground importance; a
		 * null process list, or no match, gives false.
		 */
		public boolean isAppOnForeground() {
	        ActivityManager activityManager = (ActivityManager) getActivity().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
	        String packageName = getActivity().getApplicationContext().getPackageName();
	        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
	        if (appProcesses == null)
	            return false;
	        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
	            if (appProcess.processName.equals(packageName)
	                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
	                return true;
	            }
	        }
	        return false;
	    }
		
		/**
		 * Returns the shorter screen side, so in landscape the banner takes the portrait width and
		 * not the full screen width.
		 */
		public int getDisplayMetricsWidth() {
			int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
			int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
			return Math.min(width, height);
		}
}
