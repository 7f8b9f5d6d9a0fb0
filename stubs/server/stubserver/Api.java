/*
 * Stands in for the shop's server (stub): the answers to the app's requests, and its web pages,
 * every one computed from the state in Store.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.Store.Order;
import stubserver.Store.User;

public class Api {

	/** The requests answered with "paginated". */
	static final Set<String> PAGED = new HashSet<String>(Arrays.asList("home/recgoods", "search", "article/class",
			"article/list", "user/integral", "agent/goods", "agent/member", "agent/user", "agent/moneyrecord"));

	/** A failed request: succeed 0 with this code and text. */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String desc) {
			super(desc);
			this.code = code;
		}
	}

	private final Store st;
	private final Random random = new Random();
	private JSONObject paginated;

	Api(Store st) {
		this.st = st;
	}

	/** The reply to a request, null when the name is not one the server knows. */
	public JSONObject handle(String name, JSONObject req) throws JSONException {
		paginated = PAGED.contains(name) ? paginated(0, 0, 0) : null;
		JSONObject status = new JSONObject();
		JSONObject data;
		try {
			data = answer(name, req, st.bySession(req.optJSONObject("session")));
			if (data == null) {
				return null;
			}
			status.put("succeed", 1).put("error_code", 0).put("error_desc", "");
		} catch (Fail f) {
			data = new JSONObject();
			if (name.equals("prize/draw")) {
				data.put("drawInfo", new JSONObject());
			}
			if (paginated != null) {
				paginated = paginated(0, 0, 0);
			}
			status.put("succeed", 0).put("error_code", f.code).put("error_desc", f.getMessage());
		}
		JSONObject reply = new JSONObject().put("status", status).put("data", data);
		if (paginated != null) {
			reply.put("paginated", paginated);
		}
		return reply;
	}

	private JSONObject answer(String name, JSONObject req, User u) throws JSONException {
		JSONObject d = new JSONObject();
		if (name.equals("home/data")) {
			JSONArray a = new JSONArray();
			for (int i = 0; i < st.banners.length(); i++) {
				JSONObject b = st.banners.getJSONObject(i);
				JSONObject p = new JSONObject().put("photo", photo("banner_" + i)).put("action_id", b.getInt("action_id"))
						.put("description", b.getString("description"));
				if (b.getString("action").length() > 0) {
					p.put("action", b.getString("action")).put("url", "");
				} else {
					p.put("url", st.base + b.getString("url"));
				}
				a.put(p);
			}
			return d.put("player", a);
		} else if (name.equals("home/class")) {
			JSONArray a = new JSONArray();
			for (int i = 0; i < st.buttons.length(); i++) {
				JSONObject b = new JSONObject(st.buttons.getJSONObject(i).toString());
				a.put(b.put("imgUrl", img("button_" + b.getString("id"))));
			}
			return d.put("button", a);
		} else if (name.equals("home/goods")) {
			JSONArray time = new JSONArray();
			JSONArray tl = st.home.getJSONObject("time_limit").getJSONArray("goods");
			for (int i = 0; i < tl.length(); i++) {
				int id = tl.getJSONObject(i).getInt("id");
				double price = Double.parseDouble(tl.getJSONObject(i).getString("price"));
				time.put(new JSONObject().put("goods_id", id).put("img", photo("goods_" + id))
						.put("time_limit_price", Store.money(price))
						.put("discount", String.format("%.1f", price * 10 / st.good(id).getDouble("shop_price"))));
			}
			return d.put("start_date", Store.date(st.timeLimitStart)).put("end_date", Store.date(st.timeLimitEnd))
					.put("time_goods", time).put("sale_goods", slots("sale")).put("show_goods", slots("show"))
					.put("hot_goods", slots("hot"));
		} else if (name.equals("home/recgoods")) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			JSONArray rec = st.home.getJSONArray("rec");
			for (int i = 0; i < rec.length(); i++) {
				list.add(simple(st.good(rec.getInt(i))));
			}
			return d.put("goods", page(req, list));
		} else if (name.equals("config")) {
			return d.put("shop_name", "九店商城");
		} else if (name.equals("search")) {
			return d.put("goods", page(req, search(req.optJSONObject("filter"))));
		} else if (name.equals("goods/detail")) {
			return d.put("goods", simple(good(req)));
		} else if (name.equals("goods/desc")) {
			return d.put("goods_desc", good(req).getString("desc"));
		} else if (name.equals("cart/list")) {
			return d.put("goods_num", u == null ? 0 : cartCount(u));
		} else if (name.equals("cart/create")) {
			login(u);
			JSONObject g = good(req);
			int number = req.optInt("number");
			Integer had = u.cart.get(g.getInt("id"));
			int now = (had == null ? 0 : had) + number;
			if (number < 1) {
				throw fail("请选择数量");
			}
			if (now > g.getInt("stock")) {
				throw fail("库存不足");
			}
			u.cart.put(g.getInt("id"), now);
			return d.put("goods_num", cartCount(u));
		} else if (name.equals("user/verify")) {
			String n = req.optString("name").trim();
			if (n.length() == 0) {
				throw fail("请输入手机号");
			}
			sendCode(n);
			return d;
		} else if (name.equals("user/signup")) {
			String n = req.optString("name").trim();
			if (st.user(n) != null) {
				throw fail("该手机号已注册");
			}
			checkCode(n, req.optString("code"));
			if (req.optString("password").length() == 0) {
				throw fail("请输入密码");
			}
			return d.put("session", session(st.addUser(n, req.optString("password"), 0)));
		} else if (name.equals("user/findpwd")) {
			String n = req.optString("name").trim();
			User f = st.user(n);
			if (f == null) {
				throw fail("该手机号未注册");
			}
			checkCode(n, req.optString("code"));
			if (req.optString("password").length() == 0) {
				throw fail("请输入密码");
			}
			f.password = req.optString("password");
			return d.put("session", session(f));
		} else if (name.equals("article/class")) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (int i = 0; i < st.articleClasses.length(); i++) {
				JSONObject c = st.articleClasses.getJSONObject(i);
				if (c.getString("group").equals(req.optString("id"))) {
					list.add(new JSONObject().put("id", c.getString("id")).put("name", c.getString("name"))
							.put("img", img("class_" + c.getString("id"))));
				}
			}
			return d.put("article_class", page(req, list));
		} else if (name.equals("article/list")) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (int i = 0; i < st.articles.length(); i++) {
				JSONObject a = st.articles.getJSONObject(i);
				if (a.getString("class_id").equals(req.optString("id"))) {
					list.add(new JSONObject().put("id", String.valueOf(a.getInt("id"))).put("name", a.getString("name"))
							.put("img", img("article_" + a.getInt("id"))).put("action", a.getString("action"))
							.put("action_id", a.getInt("action_id")));
				}
			}
			return d.put("article_list", page(req, list));
		} else if (name.equals("article/content")) {
			JSONObject a = Store.byId(st.articles, "id", req.optString("id"));
			if (a == null) {
				throw fail("文章不存在");
			}
			return d.put("title", a.getString("name")).put("content", a.getString("content"));
		}
		// ---- the rest needs a session
		if (!name.startsWith("user/") && !name.startsWith("payment/") && !name.startsWith("paypass/")
				&& !name.startsWith("prize/") && !name.startsWith("agent/")) {
			return null;
		}
		login(u);
		if (name.equals("user/integral")) {
			return d.put("integral_list", page(req, newestFirst(u.pointsRecords)));
		} else if (name.equals("payment/list")) {
			JSONArray a = new JSONArray();
			for (int i = 0; i < st.payments.length(); i++) {
				JSONObject p = new JSONObject(st.payments.getJSONObject(i).toString());
				a.put(p.put("money", p.getString("pay_code").equals("balance") ? Store.money(u.balance) : ""));
			}
			return d.put("payment", a);
		} else if (name.equals("paypass/exists")) {
			return d.put("result", u.payPass != null);
		} else if (name.equals("paypass/add")) {
			String pass = req.optString("pass");
			boolean ok = pass.matches("\\d{6}");
			if (ok) {
				u.payPass = pass;
			}
			return d.put("result", ok);
		} else if (name.equals("paypass/check")) {
			return d.put("result", u.payPass != null && u.payPass.equals(req.optString("pass")));
		} else if (name.equals("user/charge")) {
			double money = amount(req.optString("money"));
			if (money <= 0) {
				throw fail("请输入充值金额");
			}
			JSONObject p = payment(req.optString("pay_id"));
			if (p.getString("pay_code").equals("balance")) {
				throw fail("请选择其他支付方式");
			}
			return orderReply(st.newOrder(u, "charge", "余额充值", money, p.getString("pay_code")));
		} else if (name.equals("payment/wechat")) {
			Order o = st.order(req.optString("order_sn"));
			if (o == null || o.userId != u.id) {
				throw fail("订单不存在");
			}
			return d.put("appid", "wx-stand-in").put("partnerid", "0000000000").put("prepayid", "prepay-" + o.sn)
					.put("noncestr", Long.toHexString(random.nextLong())).put("timestamp", String.valueOf(o.time / 1000))
					.put("package", "Sign=WXPay").put("sign", "stand-in");
		} else if (name.equals("prize/list")) {
			JSONArray a = new JSONArray();
			for (int i = 0; i < st.prizes.length(); i++) {
				JSONObject p = st.prizes.getJSONObject(i);
				a.put(new JSONObject().put("id", p.getInt("id")).put("number", p.getString("number"))
						.put("draw_id", String.valueOf(p.getInt("id"))).put("draw_type", p.getString("type"))
						.put("name", p.getString("name")));
			}
			return d.put("prize_list", a).put("drawCount", u.draws).put("record_list", new JSONArray(u.wins));
		} else if (name.equals("prize/draw")) {
			if (u.draws <= 0) {
				throw fail("抽奖次数已用完");
			}
			JSONObject p = st.prizes.getJSONObject(random.nextInt(st.prizes.length()));
			String type = p.getString("type");
			String number = p.getString("number");
			u.draws--;
			if (type.equals("money")) {
				u.balance += Double.parseDouble(number);
			} else if (type.equals("integral")) {
				u.points += Integer.parseInt(number);
				u.pointsRecords.add(st.pointsRecord(number, "+", "4", "抽奖获得", 0, System.currentTimeMillis()));
			} else {
				u.bonus += Double.parseDouble(number);
			}
			u.wins.add(p.getString("name"));
			return d.put("drawInfo", new JSONObject().put("id", p.getInt("id")).put("number", number)
					.put("name", p.getString("name"))).put("drawCount", u.draws);
		} else if (name.equals("agent/info")) {
			return agentInfo(u);
		} else if (name.equals("agent/first")) {
			return d.put("perfect", u.perfect() ? "yes" : "no");
		} else if (name.equals("agent/myinfo")) {
			if (req.optString("act").equals("updateMyInfo")) {
				u.realName = req.optString("realName");
				u.mobilePhone = req.optString("mobilePhone");
				u.cardId = req.optString("cardId");
				u.openBank = req.optString("openBank");
				u.bankCardNo = req.optString("bankCardNo");
			}
			return d.put("realName", u.realName).put("mobilePhone", u.mobilePhone).put("cardId", u.cardId)
					.put("openBank", u.openBank).put("bankCardNo", u.bankCardNo);
		} else if (name.equals("agent/goods")) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			JSONObject type = st.agentType(u.agentType);
			double rebate = type == null ? 0 : type.getDouble("rebate");
			for (int i = 0; i < st.goods.length(); i++) {
				JSONObject g = st.goods.getJSONObject(i);
				if (g.getInt("category_id") == req.optInt("goodsType")) {
					list.add(new JSONObject().put("goods_id", g.getInt("id")).put("goods_name", g.getString("name"))
							.put("market_price", g.getString("market_price")).put("shop_price", g.getString("shop_price"))
							.put("discount", Store.money(g.getDouble("shop_price") * rebate))
							.put("img", photo("goods_" + g.getInt("id"))).put("pro_level", u.agentType));
				}
			}
			return d.put("goods_list", page(req, list));
		} else if (name.equals("agent/member")) {
			int n = Arrays.asList("first", "second", "third").indexOf(req.optString("type")) + 1;
			if (n == 0) {
				throw fail("参数错误");
			}
			String[] levels = {"", "一级会员", "二级会员", "三级会员"};
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (User m : st.level(u, n)) {
				List<Order> os = Store.goodsOrders(Collections.singletonList(m), 0);
				list.add(new JSONObject().put("level", levels[n]).put("memberCount", st.children(m.id).size())
						.put("username", m.realName.length() > 0 ? m.realName : m.name).put("phone", m.name)
						.put("userId", String.valueOf(m.id)).put("myOrderSum", os.size())
						.put("myMoney", Store.money(Store.sum(os))));
			}
			return d.put("member_list", page(req, list));
		} else if (name.equals("agent/user")) {
			List<User> team = st.team(u);
			List<User> us = team;
			if (req.optString("userId").length() > 0) {
				User of = st.user(ShopServer.parseInt(req.optString("userId")));
				us = of == null || !team.contains(of) ? new ArrayList<User>() : st.children(of.id);
			}
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (User m : us) {
				List<Order> os = Store.goodsOrders(Collections.singletonList(m), 0);
				list.add(new JSONObject().put("userId", String.valueOf(m.id)).put("username", m.name)
						.put("realname", m.realName).put("orderSum", os.size()).put("money", Store.money(Store.sum(os))));
			}
			return d.put("user_list", page(req, list));
		} else if (name.equals("agent/rank")) {
			JSONArray a = new JSONArray();
			List<User> agents = ranking();
			for (int i = 0; i < agents.size(); i++) {
				User m = agents.get(i);
				List<Order> os = Store.goodsOrders(st.team(m), 0);
				a.put(new JSONObject().put("agentId", m.id).put("sort", i + 1).put("realName", m.realName)
						.put("phone", m.name).put("user_name", m.name).put("totalOrder", os.size())
						.put("goodsMoney", Store.money(Store.sum(os))));
			}
			return d.put("rank_list", a);
		} else if (name.equals("agent/withdraw")) {
			double money = amount(req.optString("money"));
			if (money <= 0 || money % 100 != 0) {
				throw fail("提现金额须为100的整数倍");
			}
			if (money > u.wallet + 0.001) {
				throw fail("余额不足");
			}
			u.wallet -= money;
			u.moneyRecords.add(st.moneyRecord(money, "处理中", System.currentTimeMillis()));
			return d.put("money", Store.money(money)).put("moneySum", Store.money(u.wallet));
		} else if (name.equals("agent/moneyrecord")) {
			return d.put("record_list", page(req, newestFirst(u.moneyRecords)));
		} else if (name.equals("agent/is")) {
			return d.put("agentTypeId", u.agentType);
		} else if (name.equals("agent/type")) {
			JSONArray a = new JSONArray();
			for (int i = 0; i < st.agentTypes.length(); i++) {
				JSONObject t = st.agentTypes.getJSONObject(i);
				a.put(new JSONObject().put("agentTypeId", t.getInt("id")).put("typeName", t.getString("name"))
						.put("join_money", t.getString("price")).put("join_img", img("agent_" + t.getInt("id")))
						.put("join_img_ed", img("agent_" + t.getInt("id") + "_ed")));
			}
			return d.put("type_list", a);
		} else if (name.equals("agent/open")) {
			JSONObject t = st.agentType(req.optInt("agentType"));
			if (t == null) {
				throw fail("请选择代理等级");
			}
			JSONObject p = payment(req.optString("pay_id"));
			double price = t.getDouble("price");
			Order o = st.newOrder(u, "agent", "开通" + t.getString("name"), price, p.getString("pay_code"));
			o.agentType = t.getInt("id");
			if (p.getString("pay_code").equals("balance")) {
				if (u.balance + 0.001 < price) {
					u.orders.remove(o);
					throw fail("余额不足");
				}
				u.balance -= price;
				u.agentType = o.agentType;
				o.paid = true;
			}
			return orderReply(o);
		}
		return null;
	}

	// ---- pieces of the answers

	private JSONObject agentInfo(User u) throws JSONException {
		List<User> team = st.team(u);
		List<Order> all = Store.goodsOrders(team, 0);
		List<Order> month = Store.goodsOrders(team, Store.monthStart());
		double expand = 0;
		double[] rates = {0, 0.10, 0.05, 0.03};
		for (int n = 1; n <= 3; n++) {
			expand += Store.sum(Store.goodsOrders(st.level(u, n), 0)) * rates[n];
		}
		double join = 0;
		for (User m : team) {
			for (Order o : m.orders) {
				if (o.paid && o.kind.equals("agent")) {
					join += o.money * 0.2;
				}
			}
		}
		int first = st.level(u, 1).size(), second = st.level(u, 2).size(), third = st.level(u, 3).size();
		List<User> agents = ranking();
		return new JSONObject().put("currentMonthOrderSum", month.size()).put("totalOrder", all.size())
				.put("totalmoney", Store.money(Store.sum(all))).put("joinRebateMoney", Store.money(join))
				.put("currentMoneySum", Store.money(Store.sum(month))).put("walletSum", Store.money(u.wallet))
				.put("expandMoney", Store.money(expand)).put("member", first + second + third).put("first", first)
				.put("second", second).put("third", third).put("myCode", st.base + "qr/" + u.id + ".png")
				.put("myEmpower", st.base + "empower/" + u.id + ".png").put("totalUser", team.size())
				.put("salerRank_first", rank(agents, 0)).put("salerRank_second", rank(agents, 1))
				.put("salerRank_third", rank(agents, 2)).put("share_register", new JSONArray());
	}

	/** The agents ordered by their teams' sales money, highest first. */
	private List<User> ranking() {
		List<User> agents = new ArrayList<User>();
		for (User m : st.users.values()) {
			if (m.agentType > 0) {
				agents.add(m);
			}
		}
		Collections.sort(agents, new Comparator<User>() {
			public int compare(User a, User b) {
				int c = Double.compare(sales(b), sales(a));
				return c != 0 ? c : a.id - b.id;
			}
		});
		return agents;
	}

	private double sales(User m) {
		return Store.sum(Store.goodsOrders(st.team(m), 0));
	}

	/** The agent at place i of the ranking (the dashboard's "第一名：", "第二名："), "" when there is none. */
	private static String rank(List<User> agents, int i) {
		return i >= agents.size() ? "" : agents.get(i).realName.length() > 0 ? agents.get(i).realName : agents.get(i).name;
	}

	private List<JSONObject> search(JSONObject filter) throws JSONException {
		String kw = filter == null ? "" : filter.optString("keywords").trim();
		String cat = filter == null ? "" : filter.optString("category_id").trim();
		final String sort = filter == null ? "" : filter.optString("sort_by");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < st.goods.length(); i++) {
			JSONObject g = st.goods.getJSONObject(i);
			boolean ok = cat.length() == 0 || String.valueOf(g.getInt("category_id")).equals(cat);
			if (kw.equals("is_time_limit")) {
				ok = ok && st.timeLimitPrice(g.getInt("id")) != null;
			} else if (kw.length() > 0) {
				boolean any = false;
				for (String w : kw.split("\\s+")) {
					any = any || g.getString("name").contains(w);
				}
				ok = ok && any;
			}
			if (ok) {
				found.add(g);
			}
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				double pa = a.optDouble("shop_price"), pb = b.optDouble("shop_price");
				int c = sort.equals("price_desc") ? Double.compare(pb, pa) : sort.equals("price_asc") ? Double.compare(pa, pb) : 0;
				return c != 0 ? c : a.optInt("id") - b.optInt("id");
			}
		});
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject g : found) {
			list.add(simple(g));
		}
		return list;
	}

	private JSONArray slots(String key) throws JSONException {
		JSONArray in = st.home.getJSONArray(key);
		JSONArray out = new JSONArray();
		for (int i = 0; i < in.length(); i++) {
			JSONObject s = new JSONObject(in.getJSONObject(i).toString());
			out.put(s.put("img", img(key + "_" + i)));
		}
		return out;
	}

	private JSONObject simple(JSONObject g) throws JSONException {
		int id = g.getInt("id");
		return new JSONObject().put("goods_id", id).put("name", g.getString("name"))
				.put("shop_price", g.getString("shop_price")).put("market_price", g.getString("market_price"))
				.put("buy_num", g.getInt("sales")).put("img", photo("goods_" + id)).put("kc", g.getInt("stock"))
				.put("selectKc", g.getInt("stock") > 0 ? 1 : 0);
	}

	private JSONObject good(JSONObject req) {
		JSONObject g = st.good(req.optInt("goods_id"));
		if (g == null) {
			throw fail("商品不存在");
		}
		return g;
	}

	private JSONObject payment(String payId) {
		JSONObject p = Store.byId(st.payments, "pay_id", payId);
		if (p == null) {
			throw fail("请选择支付方式");
		}
		return p;
	}

	private JSONObject orderReply(Order o) throws JSONException {
		return new JSONObject().put("order_sn", o.sn).put("money", Store.money(o.money)).put("order_name", o.name)
				.put("pay_code", o.payCode);
	}

	private int cartCount(User u) {
		int n = 0;
		for (int q : u.cart.values()) {
			n += q;
		}
		return n;
	}

	private JSONObject session(User u) throws JSONException {
		return new JSONObject().put("uid", String.valueOf(u.id)).put("sid", st.newSession(u));
	}

	/** Makes, keeps and logs a 6-digit code for a name (the SMS gateway's stand-in). */
	String sendCode(String name) {
		String code = String.format("%06d", random.nextInt(1000000));
		ShopServer.codes.put(name, code);
		System.out.println("code for " + name + ": " + code);
		return code;
	}

	private void checkCode(String name, String code) {
		if (code.length() == 0 || !code.equals(ShopServer.codes.get(name))) {
			throw fail("验证码错误");
		}
	}

	private static void login(User u) {
		if (u == null) {
			throw new Fail(100, "请先登录");
		}
	}

	private static Fail fail(String desc) {
		return new Fail(1, desc);
	}

	private static double amount(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static List<JSONObject> newestFirst(List<JSONObject> records) {
		List<JSONObject> list = new ArrayList<JSONObject>(records);
		Collections.reverse(list);
		return list;
	}

	private JSONArray page(JSONObject req, List<JSONObject> items) throws JSONException {
		JSONObject p = req.optJSONObject("pagination");
		int page = Math.max(1, p == null ? 1 : p.optInt("page", 1));
		int count = p == null || p.optInt("count") < 1 ? 10 : p.optInt("count");
		int from = Math.min(items.size(), (page - 1) * count), to = Math.min(items.size(), from + count);
		paginated = paginated(items.size(), to - from, page * count < items.size() ? 1 : 0);
		return new JSONArray(items.subList(from, to));
	}

	private static JSONObject paginated(int total, int count, int more) throws JSONException {
		return new JSONObject().put("total", total).put("count", count).put("more", more);
	}

	private JSONObject photo(String key) throws JSONException {
		return new JSONObject().put("thumb", img(key + "_thumb")).put("small", img(key));
	}

	private String img(String key) {
		return st.base + "img/" + key + ".png";
	}

	// ---- web pages

	/** The HTML body of a page, null when the name is not a page. */
	public String page(String name, Map<String, String> q) throws JSONException {
		if (name.equals("user/agreement")) {
			return "<h3>用户服务协议</h3><p>欢迎注册九店商城。注册即表示您同意遵守本协议：请如实填写手机号，妥善保管密码与支付密码；"
					+ "代理返利按平台公布的等级规则结算，提现金额须为100的整数倍。</p><p>（本页由测试用的商城服务器替身提供。）</p>";
		} else if (name.equals("payment/yeepay")) {
			Order o = st.order(q.containsKey("order_sn") ? q.get("order_sn") : "");
			if (o == null) {
				return "<h3>网银支付</h3><p>订单不存在。</p>";
			}
			return "<h3>网银支付</h3><p>订单号：" + o.sn + "<br>" + esc(o.name) + "：￥" + Store.money(o.money)
					+ "</p><p>这是支付网关的替身页面：不会扣款，订单仍为未支付。</p>";
		} else if (name.equals("Article/show")) {
			JSONObject a = Store.byId(st.articles, "id", q.containsKey("id") ? q.get("id") : "");
			return a == null ? "<p>文章不存在。</p>" : a.getString("content");
		} else if (name.equals("Register/index")) {
			return register(q);
		}
		return null;
	}

	/** The agent's register page: get a code for a phone number, then sign up under the agent. */
	private String register(Map<String, String> q) {
		String agentId = q.containsKey("agentId") ? q.get("agentId") : "";
		User agent = st.user(ShopServer.parseInt(agentId));
		String phone = q.containsKey("name") ? q.get("name").trim() : "";
		String msg = "";
		if (q.containsKey("send") && phone.length() > 0) {
			sendCode(phone);
			msg = "验证码已发送";
		} else if (q.containsKey("code")) {
			if (st.user(phone) != null) {
				msg = "该手机号已注册";
			} else if (q.get("code").length() == 0 || !q.get("code").equals(ShopServer.codes.get(phone))) {
				msg = "验证码错误";
			} else if (!q.containsKey("password") || q.get("password").length() == 0) {
				msg = "请输入密码";
			} else {
				User n = st.addUser(phone, q.get("password"), agent == null ? 0 : agent.id);
				return "<h3>注册成功</h3><p>" + esc(n.name) + " 已注册" + (agent == null ? "" : "，推荐人 " + esc(agent.name)) + "。</p>";
			}
		}
		return "<h3>注册九店商城</h3><p>推荐人：" + (agent == null ? "无" : esc(agent.name)) + "</p><p>" + msg + "</p>"
				+ "<form method=\"post\" action=\"index?agentId=" + esc(agentId) + "\">"
				+ "手机号 <input name=\"name\" value=\"" + esc(phone) + "\"> <button name=\"send\" value=\"1\">获取验证码</button><br>"
				+ "验证码 <input name=\"code\"><br>密码 <input type=\"password\" name=\"password\"><br>"
				+ "<button>注册</button></form>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
