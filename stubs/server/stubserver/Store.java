/*
 * Stands in for the shop's server (stub): its state, seeded from the one data file
 * stubs/server/stubserver/seed.json (goods, home slots, articles, payments, agent levels, prizes,
 * users with their parents, orders and records), and the sums the agent figures are made of.
 */
package stubserver;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {

	public static final long DAY = 24L * 3600 * 1000;

	public static class User {
		public int id;
		public String name;
		public String password;
		/** The user who brought him in (0: none). */
		public int parent;
		/** Agent level id (0: not an agent). */
		public int agentType;
		public double balance;
		/** The agent's wallet (commission), what withdrawals take from. */
		public double wallet;
		public int points;
		public double bonus;
		public int draws;
		/** Pay password, null until set. */
		public String payPass;
		public String realName = "", mobilePhone = "", cardId = "", openBank = "", bankCardNo = "";
		/** goods id -> quantity */
		public LinkedHashMap<Integer, Integer> cart = new LinkedHashMap<Integer, Integer>();
		public ArrayList<Order> orders = new ArrayList<Order>();
		/** INTEGRAL records (newest last). */
		public ArrayList<JSONObject> pointsRecords = new ArrayList<JSONObject>();
		/** MONEYRECORD records (newest last). */
		public ArrayList<JSONObject> moneyRecords = new ArrayList<JSONObject>();
		/** Names of the prizes won (newest last). */
		public ArrayList<String> wins = new ArrayList<String>();

		public boolean perfect() {
			return realName.length() > 0 && mobilePhone.length() > 0 && openBank.length() > 0 && bankCardNo.length() > 0;
		}
	}

	public static class Order {
		public String sn;
		public int userId;
		public int goodsId;
		/** "goods", "charge" or "agent" */
		public String kind;
		public String name;
		public double money;
		public String payCode;
		/** for kind "agent": the level bought */
		public int agentType;
		public boolean paid;
		public long time;
	}

	public JSONArray categories, goods, banners, buttons, articleClasses, articles, payments, agentTypes, prizes;
	public JSONObject home;
	public long timeLimitStart, timeLimitEnd;
	public LinkedHashMap<Integer, User> users = new LinkedHashMap<Integer, User>();
	/** sid -> uid */
	public Map<String, Integer> sessions = new HashMap<String, Integer>();
	public int nextUserId = 1000;
	private int orderSeq = 1;
	/** The server's address, "http://127.0.0.1:PORT/": image URLs in records are built on it. */
	public final String base;

	public static Store load(String base) throws Exception {
		return new Store(new JSONObject(readSeed()), base);
	}

	/** The seed file by its source path (from the project folder), else beside the classes, else on the classpath. */
	static String readSeed() throws Exception {
		String rel = "stubs/server/stubserver/seed.json";
		File f = new File(System.getProperty("user.dir"), rel);
		if (!f.isFile()) {
			File classes = new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			f = new File(classes.getParentFile().getParentFile(), rel);
		}
		if (f.isFile()) {
			return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		}
		InputStream in = Store.class.getResourceAsStream("seed.json");
		if (in == null) {
			throw new IllegalStateException("seed.json not found: " + f);
		}
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	public Store(JSONObject seed, String base) throws JSONException {
		this.base = base;
		long now = System.currentTimeMillis();
		categories = seed.getJSONArray("categories");
		goods = seed.getJSONArray("goods");
		banners = seed.getJSONArray("banners");
		buttons = seed.getJSONArray("buttons");
		articleClasses = seed.getJSONArray("article_classes");
		articles = seed.getJSONArray("articles");
		payments = seed.getJSONArray("payments");
		agentTypes = seed.getJSONArray("agent_types");
		prizes = seed.getJSONArray("prizes");
		home = seed.getJSONObject("home");
		JSONObject tl = home.getJSONObject("time_limit");
		timeLimitStart = dayStart(now + tl.getInt("start_days") * DAY);
		timeLimitEnd = dayStart(now + tl.getInt("end_days") * DAY) + DAY - 1000;
		JSONArray us = seed.getJSONArray("users");
		for (int i = 0; i < us.length(); i++) {
			JSONObject s = us.getJSONObject(i);
			User u = new User();
			u.id = s.getInt("id");
			u.name = s.getString("name");
			u.password = s.getString("password");
			u.parent = s.optInt("parent");
			u.agentType = s.optInt("agent_type");
			u.balance = s.optDouble("balance", 0);
			u.wallet = s.optDouble("wallet", 0);
			u.points = s.optInt("points");
			u.draws = s.optInt("draws");
			u.realName = s.optString("real_name");
			JSONArray os = s.optJSONArray("orders");
			for (int j = 0; os != null && j < os.length(); j++) {
				JSONObject o = os.getJSONObject(j);
				Order order = newOrder(u, "goods", good(o.getInt("goods_id")).getString("name"), o.getDouble("money"), "balance");
				order.goodsId = o.getInt("goods_id");
				order.paid = true;
				order.time = now - o.getInt("days_ago") * DAY;
			}
			JSONArray ps = s.optJSONArray("points_records");
			for (int j = 0; ps != null && j < ps.length(); j++) {
				JSONObject p = ps.getJSONObject(j);
				JSONObject r = pointsRecord(p.getString("amount"), p.getString("use_type"), p.getString("source"),
						p.getString("source_name"), p.optInt("goods_id"), now - p.getInt("days_ago") * DAY);
				u.pointsRecords.add(r);
			}
			JSONArray ms = s.optJSONArray("money_records");
			for (int j = 0; ms != null && j < ms.length(); j++) {
				JSONObject m = ms.getJSONObject(j);
				u.moneyRecords.add(moneyRecord(m.getDouble("money"), m.getString("isCheck"), now - m.getInt("days_ago") * DAY));
			}
			users.put(u.id, u);
		}
	}

	// ---- look-ups

	public User user(String name) {
		for (User u : users.values()) {
			if (u.name.equals(name)) {
				return u;
			}
		}
		return null;
	}

	public User user(int id) {
		return users.get(id);
	}

	public JSONObject good(int id) {
		return byId(goods, "id", String.valueOf(id));
	}

	public static JSONObject byId(JSONArray a, String key, String id) {
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (o.optString(key).equals(id)) {
				return o;
			}
		}
		return null;
	}

	public JSONObject agentType(int id) {
		return byId(agentTypes, "id", String.valueOf(id));
	}

	/** The time-limited price of a good, null when it is not time-limited. */
	public String timeLimitPrice(int goodsId) throws JSONException {
		JSONObject o = byId(home.getJSONObject("time_limit").getJSONArray("goods"), "id", String.valueOf(goodsId));
		return o == null ? null : o.getString("price");
	}

	// ---- sessions

	public String newSession(User u) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, u.id);
		return sid;
	}

	/** The user of a request's session {uid, sid}, null when it is missing or not valid. */
	public User bySession(JSONObject session) {
		if (session == null) {
			return null;
		}
		Integer uid = sessions.get(session.optString("sid"));
		if (uid == null || !String.valueOf(uid).equals(session.optString("uid"))) {
			return null;
		}
		return users.get(uid);
	}

	public User addUser(String name, String password, int parent) {
		User u = new User();
		u.id = nextUserId++;
		u.name = name;
		u.password = password;
		u.parent = users.containsKey(parent) ? parent : 0;
		users.put(u.id, u);
		return u;
	}

	// ---- orders and records

	public Order newOrder(User u, String kind, String name, double money, String payCode) {
		Order o = new Order();
		o.sn = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", orderSeq++);
		o.userId = u.id;
		o.kind = kind;
		o.name = name;
		o.money = money;
		o.payCode = payCode;
		o.time = System.currentTimeMillis();
		u.orders.add(o);
		return o;
	}

	public Order order(String sn) {
		for (User u : users.values()) {
			for (Order o : u.orders) {
				if (o.sn.equals(sn)) {
					return o;
				}
			}
		}
		return null;
	}

	public JSONObject pointsRecord(String amount, String useType, String source, String sourceName, int goodsId, long time)
			throws JSONException {
		JSONObject r = new JSONObject();
		r.put("amount", amount);
		r.put("use_type", useType);
		r.put("source", source);
		r.put("source_name", sourceName);
		JSONObject g = goodsId > 0 ? good(goodsId) : null;
		r.put("goods_id", g == null ? "0" : String.valueOf(goodsId));
		r.put("goods_name", g == null ? "" : g.getString("name"));
		r.put("goods_img", g == null ? "" : base + "img/goods_" + goodsId + ".png");
		r.put("createtime", date(time));
		return r;
	}

	public JSONObject moneyRecord(double money, String isCheck, long time) throws JSONException {
		JSONObject r = new JSONObject();
		r.put("money", money(money));
		r.put("isCheck", isCheck);
		r.put("createtime", date(time));
		return r;
	}

	// ---- the agent's team and the sums over it

	public List<User> children(int id) {
		List<User> list = new ArrayList<User>();
		for (User u : users.values()) {
			if (u.parent == id && id != 0) {
				list.add(u);
			}
		}
		return list;
	}

	/** The users on level n (1..3) under an agent: his children, their children, their grandchildren. */
	public List<User> level(User agent, int n) {
		List<User> list = new ArrayList<User>();
		list.add(agent);
		for (int i = 0; i < n; i++) {
			List<User> next = new ArrayList<User>();
			for (User u : list) {
				next.addAll(children(u.id));
			}
			list = next;
		}
		return list;
	}

	/** Everyone on the three levels under an agent. */
	public List<User> team(User agent) {
		List<User> list = new ArrayList<User>();
		for (int n = 1; n <= 3; n++) {
			list.addAll(level(agent, n));
		}
		return list;
	}

	/** The paid goods orders of some users, only those since a time (0: all). */
	public static List<Order> goodsOrders(List<User> us, long since) {
		List<Order> list = new ArrayList<Order>();
		for (User u : us) {
			for (Order o : u.orders) {
				if (o.paid && "goods".equals(o.kind) && o.time >= since) {
					list.add(o);
				}
			}
		}
		return list;
	}

	public static double sum(List<Order> os) {
		double s = 0;
		for (Order o : os) {
			s += o.money;
		}
		return s;
	}

	// ---- formats

	public static String money(double d) {
		return String.format("%.2f", d);
	}

	public static String date(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	public static long dayStart(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	public static long monthStart() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(dayStart(System.currentTimeMillis()));
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getTimeInMillis();
	}
}
