/*
 * Holds the request names that models pass to post and compare against reply urls. The constant
 * names don't always match their paths (SIGNSHOW is the agreement, PRIZERESULT is the draw), so
 * look a request up by its constant.
 */
package com.braneza.ecmobile.model;

/**
 * The request names of the shop server, relative to its API address (BeeQuery.getAbsoluteUrl).
 * Listeners match a reply with url.endsWith(name), so no name is the ending of another.
 */
public class ProtocolConst {
	public static final String HOMEDATA = "home/data";
	public static final String HOMECLASS = "home/class";
	public static final String HOMEGOODS = "home/goods";
	public static final String HOMERECGOODS = "home/recgoods";
	public static final String CONFIG = "config";
	public static final String SEARCH = "search";
	public static final String GOODSDETAIL = "goods/detail";
	public static final String GOODSDESC = "goods/desc";
	public static final String CARTLIST = "cart/list";
	/**
	 * Its reply is handled in GoodDetailModel, which writes the returned count into
	 * ShoppingCartModel.
	 */
	public static final String CARTCREATE = "cart/create";

	/**
	 * Used by sign-up and find password; VERIFY asks for the code that SIGNUP or FINDPWD then
	 * sends.
	 */
	public static final String SIGNSHOW = "user/agreement";
	public static final String VERIFY = "user/verify";
	public static final String SIGNUP = "user/signup";
	public static final String FINDPWD = "user/findpwd";

	/**
	 * ArticleModel checks these one after another; since none ends with another, the order of its
	 * branches does not matter.
	 */
	public static final String ARTICLECLASS = "article/class";
	public static final String ARTICLEONE = "article/list";
	public static final String ARTICLE = "article/content";

	/**
	 * PAYMENT through PAYPASSCHECK and CHARGE are posted by MoneyModel.
	 */
	public static final String INTEGRALLIST = "user/integral";
	public static final String PAYMENT = "payment/list";
	public static final String PAYPASSEXISTS = "paypass/exists";
	public static final String PAYPASSADD = "paypass/add";
	public static final String PAYPASSCHECK = "paypass/check";
	public static final String CHARGE = "user/charge";
	public static final String WECHAT_PAY = "payment/wechat";
	/** A web page: the caller appends "&session=…&order_sn=…", so it already holds a query. */
	public static final String YEEPAY = "payment/yeepay?from=app";
	public static final String PRIZELIST = "prize/list";
	public static final String PRIZERESULT = "prize/draw";

	/**
	 * AGENTMONEY is the withdrawal request; AGENTGOODSLIST, AGENTMEMBER, AGENTUSER and MONEYRECORD
	 * are the paged ones.
	 */
	public static final String AGENTINFO = "agent/info";
	public static final String AGENTFIRST = "agent/first";
	public static final String AGENTMYINFO = "agent/myinfo";
	public static final String AGENTGOODSLIST = "agent/goods";
	public static final String AGENTMEMBER = "agent/member";
	public static final String AGENTUSER = "agent/user";
	public static final String AGENTMONEY = "agent/withdraw";
	public static final String MONEYRECORD = "agent/moneyrecord";
	public static final String AGENTRANK = "agent/rank";
	public static final String AGENTIS = "agent/is";
	public static final String AGENTTYPE = "agent/type";
	public static final String AGENTOPEN = "agent/open";
}
