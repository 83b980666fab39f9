// Stand-in for the app's backend: one local HTTP server (JDK com.sun.net.httpserver) that answers the app's
// backend actions, the update check and APK download, banner images and push messages, from in-memory state
// seeded from standin-data.json, and hands /plugin/ to the bank-card plug-in's gateway. It accepts direct and
// proxy-form requests and routes by path.
// Settings: system property standin.port (main only; 0 = any free port), standin.data (another data file).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StandInServer {
	/** Test switch: when false (the default) every payment stays unpaid (billing). */
	public static volatile boolean payAsPaid = false;

	public static class Data {
		public Map<String, String> app;
		public List<Province> provinces;
		public Map<String, String> areaNames;
		public List<Account> accounts;
		public List<Customer> customers;
		public List<Map<String, String>> payments, outages, halls, subscribeItems, subscriptions, progress, answers, pictures, messages, cards, cardBanks;
		public List<Info> serviceInfo;
	}
	public static class Province { public String areaNo, provinceNo, price, tierOne, tierTwo; public List<String> banks; }
	public static class Account {
		public String loginName, password, accType, phoneNo, emailAdd, activated, loginId, areaNo, cityNo, countyNo, nickName;
		public List<Map<String, String>> bindings = new ArrayList<>();
	}
	public static class Customer {
		public String userNo, custNo, queryPwd, userName, userAdd, orgNo, orgName, provinceNo, accType, consSortCode, elecTypeCode,
				voltCode, purchaseType, acctBal, oweAmt, owePenalty, meterRead;
		public List<String> meters;
		public List<Integer> kwh;
	}
	public static class Info { public String infoId, name; public List<Map<String, String>> items; }

	private static final String APP = "/CSUPS/95598/app/";
	private static final DateTimeFormatter D = DateTimeFormatter.ofPattern("yyyy-MM-dd"),
			DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"), STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public final Data data;
	public final List<Map<String, String>> orders = new ArrayList<>();
	/** How long an SMS code stays valid; tests may shorten it to make a code stale. */
	public volatile long smsTtlMillis = 300_000;
	private final StandInCrypto crypto;
	private final HttpServer http;
	private final Map<String, String[]> codes = new HashMap<>(); // phone -> {code, expiry millis}
	private final Map<String, Long> verified = new HashMap<>(); // loginName or phone -> until, after a reset-password code check
	private final Map<String, String> sessions = new HashMap<>(); // loginName -> device id
	/** The bank-card plug-in's gateway (/plugin/...). */
	public final PluginGateway plugin;
	private final Random random = new Random();
	private int seq = 9100;

	private StandInServer(int port) throws Exception {
		String file = System.getProperty("standin.data");
		try (InputStream in = file != null ? new FileInputStream(file) : StandInServer.class.getResourceAsStream("standin-data.json")) {
			data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
		}
		LocalDate today = LocalDate.now();
		for (Map<String, String> m : data.payments) m.put("chargeDate", today.minusDays(Long.parseLong(m.remove("daysAgo"))).format(D));
		for (Map<String, String> m : data.progress) m.put("reqDate", today.minusDays(Long.parseLong(m.remove("daysAgo"))).format(D));
		for (Map<String, String> m : data.outages) {
			LocalDateTime s = today.plusDays(Long.parseLong(m.remove("inDays"))).atTime(8, 0);
			m.put("startTime", s.format(DT));
			m.put("stopTime", s.plusHours(Long.parseLong(m.remove("hours"))).format(DT));
		}
		for (Map<String, String> m : data.subscriptions) m.putIfAbsent("handleTime", today.minusDays(30).atTime(9, 0).format(DT));
		crypto = new StandInCrypto();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		plugin = new PluginGateway(this, crypto);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "standin"); t.setDaemon(true); return t; }));
	}

	public static StandInServer start(int port) throws Exception {
		StandInServer s = new StandInServer(port);
		s.http.start();
		log("listening on " + s.base());
		return s;
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 0));
		Thread.currentThread().join();
	}

	public int port() { return http.getAddress().getPort(); }

	public String base() { return "http://127.0.0.1:" + port(); }

	/** The SMS code last "sent" to this phone, or null. */
	public synchronized String smsCode(String phone) { String[] c = codes.get(phone); return c == null ? null : c[0]; }

	/** Keeps a new SMS code for this phone in codes, valid for smsTtlMillis, and "sends" it to the log. */
	void newCode(Map<String, String[]> codes, String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, new String[] {code, String.valueOf(System.currentTimeMillis() + smsTtlMillis)});
		log("SMS to " + phone + ": verification code " + code);
	}

	static void log(String s) { System.out.println("[standin] " + s); }

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/plugin/")) {
				plugin.handle(ex);
			} else if (path.startsWith(APP)) {
				backend(ex, path.substring(APP.length()));
			} else if (path.startsWith("/apptj/95598/app/checkUpd")) {
				Map<String, Object> r = r("00", "");
				r.putAll(data.app);
				send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/apptj/95598/app/downUpdApp") || path.startsWith("/filesys/app/getapp")) {
				ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=" + data.app.get("appname"));
				// The download is a zip holding a single small text entry built by apk(), not an
				// installable Android package, even though it is served with the APK content type
				// and the app's file name.
				send(ex, 200, "application/vnd.android.package-archive", apk());
			} else if (path.startsWith("/pic/")) {
				Map<String, String> pic = find(data.pictures, "name", path.substring(5));
				if (pic == null) { send(ex, 404, "text/plain", new byte[0]); return; }
				// Each banner is a plain 48×24 PNG filled with the picture's hex colour from the
				// data file. Screens that show banners therefore get solid blocks of colour
				// instead of real artwork.
				BufferedImage img = new BufferedImage(48, 24, BufferedImage.TYPE_INT_RGB);
				int rgb = new Color(Integer.parseInt(pic.get("color"), 16)).getRGB();
				for (int x = 0; x < 48; x++) for (int y = 0; y < 24; y++) img.setRGB(x, y, rgb);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(img, "png", out);
				send(ex, 200, "image/png", out.toByteArray());
			} else if (path.equals("/messages")) {
				String who = query(ex.getRequestURI().getRawQuery()).get("loginName");
				List<Map<String, String>> l = new ArrayList<>();
				synchronized (this) { for (Map<String, String> m : data.messages) if (m.get("loginName").equals(who)) l.add(m); }
				send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(l).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/standin/pay")) {
				String st = pay(query(ex.getRequestURI().getRawQuery()).get("orderNo"));
				send(ex, 200, "application/json;charset=UTF-8", ("{\"status\":\"" + st + "\"}").getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
			try { send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8)); } catch (Exception ignored) { }
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream o = ex.getResponseBody()) { o.write(body); }
	}

	private byte[] apk() throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(b)) {
			z.putNextEntry(new ZipEntry("standin.txt"));
			z.write(("stand-in update package " + data.app.get("version")).getBytes(StandardCharsets.UTF_8));
		}
		return b.toByteArray();
	}

	/** Splits a query or parameter string on '&' and the first '='; values are URL-decoded, sign is kept raw. */
	private static Map<String, String> query(String q) {
		Map<String, String> m = new LinkedHashMap<>();
		if (q == null) return m;
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			if (!k.equals("sign")) {
				try { v = URLDecoder.decode(v, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { /* a literal '%' stays */ }
			}
			m.put(k, v);
		}
		return m;
	}

	/**
	 * Whether sign is MD5(URLEncoder.encode(the client's parameter string)) for the query part that came over the wire.
	 * HttpUtil.sendGet percent-encodes only bytes a URL can't hold (<= 0x20, >= 0x7f, "#<>\^`{|}) and keeps '%', while
	 * AppGet.toUrlcode puts %XX into a value itself; so each '&'-part holding such an escape is tried both as sent and undone
	 * (%23 always undone: toUrlcode turns it back into '#').
	 */
	private static boolean signed(String wire, String sign) throws Exception {
		String[] parts = wire.replace("%23", "#").split("&", -1), undone = new String[parts.length];
		List<Integer> both = new ArrayList<>();
		for (int k = 0; k < parts.length; k++) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] in = parts[k].getBytes(StandardCharsets.UTF_8);
			for (int i = 0; i < in.length; i++) {
				int c = in[i] == '%' && i + 2 < in.length && Character.digit(in[i + 1], 16) >= 0 && Character.digit(in[i + 2], 16) >= 0
						? Character.digit(in[i + 1], 16) * 16 + Character.digit(in[i + 2], 16) : -1;
				boolean esc = c >= 0 && (c <= 0x20 || c >= 0x7f || "\"#<>\\^`{|}".indexOf(c) >= 0);
				b.write(esc ? c : in[i]);
				if (esc) i += 2;
			}
			undone[k] = new String(b.toByteArray(), StandardCharsets.UTF_8);
			if (!undone[k].equals(parts[k]) && both.size() < 10) both.add(k);
		}
		for (int mask = 0; mask < 1 << both.size(); mask++) {
			String[] t = parts.clone();
			for (int n = 0; n < both.size(); n++) if ((mask >> n & 1) == 1) t[both.get(n)] = undone[both.get(n)];
			if (sign.equals(StandInCrypto.md5(URLEncoder.encode(String.join("&", t), "UTF-8")))) return true;
		}
		return false;
	}

	private void backend(HttpExchange ex, String action) throws Exception {
		String rawQuery = ex.getRequestURI().getRawQuery();
		if (action.equals("usercacert/certApply")) {
			send(ex, 200, "text/plain;charset=UTF-8", certApply(query(rawQuery)).getBytes(StandardCharsets.UTF_8));
			return;
		}
		boolean safe = "POST".equals(ex.getRequestMethod());
		String raw, sign = null;
		boolean signOk = false;
		try {
			if (safe) {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
				int i = body.indexOf("&sign=");
				String p = new String(crypto.rsaDecrypt(body.substring(0, i)), StandardCharsets.UTF_8);
				raw = URLDecoder.decode(p, "UTF-8");
				sign = new String(crypto.rsaDecrypt(body.substring(i + 6)), StandardCharsets.UTF_8);
				signOk = sign.equals(StandInCrypto.md5(p));
			} else if (rawQuery != null && rawQuery.startsWith("enString=")) {
				raw = crypto.openEnvelope(rawQuery.substring(9).replace("@plus@", "+"));
				int i = raw.lastIndexOf("&sign=");
				if (i >= 0) raw = raw.substring(0, i);
				sign = "device signature";
				signOk = true;
			} else {
				int i = rawQuery == null ? -1 : rawQuery.lastIndexOf("&sign=");
				raw = i < 0 ? rawQuery : rawQuery.substring(0, i);
				if (i >= 0) {
					sign = new String(crypto.rsaDecrypt(rawQuery.substring(i + 6).replace("%2B", "+").replace("%2F", "/").replace("%3D", "=")),
							StandardCharsets.UTF_8);
					signOk = signed(raw, sign);
				}
			}
		} catch (Exception e) {
			raw = rawQuery;
			sign = null;
			log("unreadable request: " + e);
		}
		Map<String, String> p = query(raw);
		String out;
		if (sign == null || !signOk) {
			if (sign != null) log("sign does not match the parameters of " + action);
			out = j(sign == null ? "99" : "98", sign == null ? "非法请求" : "签名验证失败");
		} else {
			synchronized (this) { out = act(action, p, p.getOrDefault("udid", "")); }
		}
		if (out == null) { send(ex, 404, "text/plain", "no such action".getBytes()); return; }
		log((safe ? "POST " : "GET ") + action + " " + p + " -> " + out);
		if (safe) out = "{\"data\":\"" + crypto.des3Encode(out) + "\"}";
		send(ex, 200, "application/json;charset=UTF-8", out.getBytes(StandardCharsets.UTF_8));
	}

	// ---------------------------------------------------------------- helpers

	/** A reply: code, message and the given key/value pairs (null values left out). */
	private static Map<String, Object> r(String code, String message, String... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("message", message);
		m.putAll(m(kv));
		return m;
	}

	private static String j(Object o) { return GSON.toJson(o); }

	private static String j(String code, String message) { return j(r(code, message)); }

	static Map<String, String> find(List<Map<String, String>> l, String k, String v) {
		for (Map<String, String> m : l) if (v != null && v.equals(m.get(k))) return m;
		return null;
	}

	private static Map<String, String> m(String... kv) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) m.put(kv[i], kv[i + 1]);
		return m;
	}

	private Account acc(String loginName) {
		for (Account a : data.accounts) if (a.loginName.equals(loginName)) return a;
		return null;
	}

	private Customer cust(String userNo) {
		for (Customer c : data.customers) if (c.userNo.equals(userNo)) return c;
		return null;
	}

	private Province prov(String code) {
		for (Province p : data.provinces) if (p.provinceNo.equals(code) || p.areaNo.equals(code)) return p;
		return null;
	}

	private String name(String areaCode) { return data.areaNames.getOrDefault(areaCode, ""); }

	private static BigDecimal dec(String s) { return new BigDecimal(s == null || s.isEmpty() ? "0" : s.trim()); }

	private static String money(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

	/** The month's charge: the sum of its tariff rows. */
	private String fee(Customer c, int kwh) {
		BigDecimal s = BigDecimal.ZERO;
		for (String[] t : tariff(c, kwh)) s = s.add(dec(t[3]));
		return money(s);
	}

	/**
	 * The tariff rows {name suffix, kWh, price, charge} of kwh: non-residents (accType 02) are billed per time-of-use
	 * tariff, peak/flat/valley shares 3/4/3 at 1.5/1/0.5 × price; others at the price.
	 */
	private String[][] tariff(Customer c, int kwh) {
		String[][] tou = "02".equals(c.accType) ? new String[][] {{"(峰)", "1.5", "3"}, {"(平)", "1", "4"}, {"(谷)", "0.5", "3"}} : new String[][] {{"", "1", "10"}};
		String[][] rows = new String[tou.length][];
		for (int t = 0, left = kwh; t < tou.length; t++) {
			int pq = t == tou.length - 1 ? left : kwh * Integer.parseInt(tou[t][2]) / 10;
			left -= pq;
			String prc = dec(prov(c.provinceNo).price).multiply(new BigDecimal(tou[t][1])).setScale(4, RoundingMode.HALF_UP).toPlainString();
			rows[t] = new String[] {tou[t][0], "" + pq, prc, money(dec(prc).multiply(BigDecimal.valueOf(pq)))};
		}
		return rows;
	}

	/** Month index into Customer.kwh: 0 = the current month. */
	private static int idx(YearMonth m) { YearMonth n = YearMonth.now(); return (n.getYear() - m.getYear()) * 12 + n.getMonthValue() - m.getMonthValue(); }

	private static int kwh(Customer c, int i) { return i >= 0 && i < c.kwh.size() ? c.kwh.get(i) : 0; }

	private static int yearKwh(Customer c, int year) {
		int s = 0;
		for (int i = 0; i < c.kwh.size(); i++) if (YearMonth.now().minusMonths(i).getYear() == year) s += c.kwh.get(i);
		return s;
	}

	private static LocalDate date(String s) {
		try { return LocalDate.parse(s.trim().substring(0, 10)); } catch (Exception e) { return null; }
	}

	private static boolean within(String d, LocalDate from, LocalDate to) {
		LocalDate x = date(d);
		return x != null && (from == null || !x.isBefore(from)) && (to == null || !x.isAfter(to));
	}

	private static <T> List<T> page(List<T> l, Map<String, String> p) {
		int size = 5, page = 1;
		try { size = Integer.parseInt(p.get("pageSize")); page = Integer.parseInt(p.get("page")); } catch (Exception ignored) { }
		int from = Math.max(0, (page - 1) * size);
		return from >= l.size() ? new ArrayList<>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
	}

	private static Map<String, Object> list(Map<String, Object> r, List<?> all, List<?> shown) {
		r.put("totalNum", String.valueOf(all.size()));
		if (!shown.isEmpty()) r.put("listData", shown);
		return r;
	}

	/** Checks and uses up the code sent to a phone; null when fine, else the refusal text. */
	private String checkCode(String to, String code) {
		String[] c = codes.get(to);
		if (c == null) return "请先获取验证码";
		if (System.currentTimeMillis() > Long.parseLong(c[1])) { codes.remove(to); return "验证码已过期，请重新获取"; }
		if (!c[0].equals(code)) return "验证码错误";
		codes.remove(to);
		return null;
	}

	private List<Account> byPhone(String phone) {
		List<Account> l = new ArrayList<>();
		for (Account a : data.accounts) if (phone != null && !phone.isEmpty() && phone.equals(a.phoneNo)) l.add(a);
		return l;
	}

	private Map<String, String> binding(Account a, String userNo) { return find(a.bindings, "userNo", userNo); }

	private List<Map<String, String>> boundList(Account a) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> b : a.bindings) {
			Customer c = cust(b.get("userNo"));
			l.add(m("orgNo", c.orgNo, "orgName", c.orgName, "custNo", c.custNo, "userNo", c.userNo, "userName", c.userName,
					"userAdd", c.userAdd, "defaultFlag", b.get("defaultFlag"), "bindTime", b.get("bindTime"), "purchaseType", c.purchaseType));
		}
		return l;
	}

	private String loginReply(Account a, String code) {
		Map<String, Object> r = r(code, "登录成功", "areaNo", a.areaNo, "cityNo", a.cityNo, "countyNo", a.countyNo, "areaName", name(a.areaNo),
				"cityName", name(a.cityNo), "countyName", name(a.countyNo), "loginName", a.loginName, "accType", a.accType,
				"userNum", "" + a.bindings.size(), "onlineId", a.loginId, "loginId", a.loginId, "phoneNo", a.phoneNo,
				"emailAdd", a.emailAdd, "totalNum", "" + a.bindings.size());
		if (!a.bindings.isEmpty()) r.put("listData", boundList(a));
		return j(r);
	}

	private Map<String, Object> archive(Customer c) {
		Map<String, Object> r = r("00", "查询成功", "orgName", c.orgName, "consSortCode", c.consSortCode, "elecTypeCode", c.elecTypeCode,
				"voltCode", c.voltCode, "consNo", c.userNo, "consName", c.userName, "elecAddr", c.userAdd);
		List<Map<String, String>> meters = new ArrayList<>();
		for (String s : c.meters) meters.add(m("madeNo", s));
		r.put("listData", meters);
		return r;
	}

	private Map<String, Object> level(Customer c, int year) {
		Province p = prov(c.provinceNo);
		int t1 = Integer.parseInt(p.tierOne), t2 = Integer.parseInt(p.tierTwo), use = yearKwh(c, year);
		return r("00", "查询成功", "levelYear", "" + year, "kwhUse", "" + use, "accuPq", "" + use, "levelOnePq", "" + t1, "levelTwoPq", "" + t2,
				"levelOnePqSum", "" + Math.min(use, t1), "levelTwoPqSum", "" + Math.max(0, Math.min(use, t2) - t1),
				"levelThreePqSum", "" + Math.max(0, use - t2), "levelOnePqRemain", "" + Math.max(0, t1 - use),
				"levelTwoPqRemain", "" + Math.max(0, t2 - Math.max(use, t1)),
				"surplusPq", "" + (use < t1 ? t1 - use : use < t2 ? t2 - use : 0), "purchaseType", c.purchaseType);
	}

	private Map<String, Object> payments(Customer c, LocalDate from, LocalDate to) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> m : data.payments) {
			if (m.get("userNo").equals(c.userNo) && within(m.get("chargeDate"), from, to)) {
				l.add(m("chargeDate", m.get("chargeDate"), "payMode", m.get("payMode"), "rcvAmt", m.get("rcvAmt"), "chargeEmpName", m.get("chargeEmpName")));
			}
		}
		l.sort(Comparator.comparing((Map<String, String> x) -> x.get("chargeDate")).reversed());
		return list(r("00", l.isEmpty() ? "暂无缴费记录" : "查询成功"), l, l);
	}

	private String halls(Map<String, String> p, boolean near) {
		String type = p.getOrDefault("branchType", ""), city = p.getOrDefault("citycode", ""), county = p.getOrDefault("countycode", ""),
				key = p.getOrDefault("search", "").trim();
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> h : data.halls) {
			if ((type.isEmpty() || type.equals("00") || type.equals(h.get("typeCode"))) && (city.isEmpty() || city.equals(h.get("citycode"))) && (near || county.isEmpty() || county.equals(h.get("countycode")))
					&& (key.isEmpty() || h.get("branchName").contains(key) || h.get("branchAddr").contains(key))) {
				l.add(h);
			}
		}
		if (near) {
			try {
				double x = Double.parseDouble(p.get("posX")), y = Double.parseDouble(p.get("posY"));
				l.sort(Comparator.comparingDouble(h -> Math.hypot(Double.parseDouble(h.get("posX")) - x, Double.parseDouble(h.get("posY")) - y)));
			} catch (Exception ignored) { /* no position: data order */ }
		}
		return j(list(r("00", l.isEmpty() ? "您当前位置周边无营业网点" : "查询成功"), l, page(l, p)));
	}

	/** The pay step of a channel: billing unless a test set payAsPaid. Returns the order's status. */
	public synchronized String pay(String orderNo) {
		Map<String, String> o = find(orders, "orderNo", orderNo);
		if (o == null) o = find(orders, "transId", orderNo); // the UnionPay control knows only tn = transId
		if (o == null) return "2";
		if (payAsPaid && !"1".equals(o.get("status"))) {
			o.put("status", "1");
			Customer c = cust(o.get("consNo"));
			BigDecimal left = dec(o.get("money")), owed = dec(c.oweAmt).add(dec(c.owePenalty));
			BigDecimal toDebt = left.min(owed);
			c.oweAmt = money(dec(c.oweAmt).subtract(toDebt.min(dec(c.oweAmt))));
			c.owePenalty = money(owed.subtract(toDebt).subtract(dec(c.oweAmt)).max(BigDecimal.ZERO));
			c.acctBal = money(dec(c.acctBal).add(left.subtract(toDebt)));
			data.payments.add(m("userNo", c.userNo, "chargeDate", LocalDate.now().format(D), "payMode", bankName(o.get("bankNo")),
					"rcvAmt", money(left), "chargeEmpName", "网上缴费"));
			log("order " + orderNo + " paid");
		}
		return o.get("status");
	}

	private static String bankName(String bankNo) {
		switch (bankNo) {
			case "0010": return "中国银联";
			case "0015": return "手机端银联";
			case "0016": return "银联商务";
			default: return "支付宝";
		}
	}

	private String certApply(Map<String, String> p) {
		try {
			org.bouncycastle.cert.X509CertificateHolder cert = crypto.issue(p.get("pkcs10"), p.getOrDefault("userName", ""));
			log("certificate issued to " + cert.getSubject());
			Map<String, Object> r = r("00", "申请证书成功");
			r.put("publicKey", StandInCrypto.pem(crypto.caCert));
			r.put("signCertPem", Base64.getEncoder().encodeToString(cert.getEncoded()));
			r.put("totalNum", "1");
			return j(r);
		} catch (Exception e) {
			return "申请证书失败：" + e.getMessage();
		}
	}

	// ---------------------------------------------------------------- actions

	private String act(String action, Map<String, String> p, String udid) {
		Customer c = cust(p.getOrDefault("consNo", ""));
		LocalDate today = LocalDate.now();
		switch (action) {
			case "getDistributionInfos": {
				if (prov(p.get("provinceNo")) == null) return j("01", "该省份暂未开通服务");
				return j(r("00", "查询成功", "ulr", base(), "pushIP", "127.0.0.1", "pushPort", "" + port()));
			}
			case "userlogin/centerLogin": {
				String type = p.getOrDefault("loginType", ""), name = p.getOrDefault("loginName", "");
				Account a = acc(name);
				List<Account> phone = byPhone(name);
				if ("02".equals(type)) {
					a = phone.isEmpty() ? null : phone.get(0);
					for (Account x : phone) if (x.password.equals(p.get("passWord"))) a = x;
				} else if (!"01".equals(type)) {
					if (a != null && !phone.isEmpty()) return j("12", "该账号与其他账号绑定的手机号相同，请选择账号类型");
					if (a == null && phone.size() > 1) return j("11", "该手机号对应多个账号，请选择账号类型");
					if (a == null && phone.size() == 1) a = phone.get(0);
				}
				if (a == null) return j("0", "该账号不存在");
				if (!a.password.equals(p.get("passWord"))) return j("0", "用户名或密码错误");
				if (!"1".equals(a.activated)) return j(r("2", "您的帐号未被激活，请问是否现在激活！", "loginName", a.loginName));
				sessions.put(a.loginName, udid);
				return loginReply(a, "1");
			}
			case "userlogin/centerLoginTH": {
				Account a = acc(p.get("loginName"));
				if (a == null) {
					a = new Account();
					a.loginName = p.get("loginName");
					a.nickName = p.get("nickName");
					a.password = "";
					a.activated = "0";
					a.loginId = String.valueOf(++seq);
					data.accounts.add(a);
				}
				if (!"1".equals(a.activated)) return j(r("03", "您的账号尚未激活，请先激活", "loginName", a.loginName));
				sessions.put(a.loginName, udid);
				return loginReply(a, a.bindings.isEmpty() ? "04" : "02");
			}
			case "sendMobileCode": {
				String phone = p.getOrDefault("phoneNo", "");
				if (!phone.matches("1\\d{10}")) return j("0", "手机号码格式不正确");
				if ("03".equals(p.get("accType"))) {
					List<Account> l = byPhone(phone);
					String name = p.getOrDefault("loginName", "");
					if (l.isEmpty()) return j("0", "该手机号码未注册");
					if (l.size() > 1 && name.isEmpty()) return j("11", "该手机号对应多个账号，请输入用户名");
					if (!name.isEmpty() && (acc(name) == null || !l.contains(acc(name)))) return j("0", "用户名与手机号码不匹配");
				}
				newCode(codes, phone);
				return j("1", "验证码已发送");
			}
			case "checkMobileCode":
			case "checkMobileCodeTh": {
				String phone = p.getOrDefault("phoneNo", ""), name = p.getOrDefault("loginName", "");
				if ("03".equals(p.get("accType"))) {
					if (byPhone(phone).size() > 1 && name.isEmpty()) return j("11", "该手机号对应多个账号，请输入用户名");
					String bad = checkCode(phone, p.get("checkNo"));
					if (bad != null) return j("0", bad);
					verified.put(name.isEmpty() ? phone : name, System.currentTimeMillis() + 600_000);
					return j("1", "验证成功");
				}
				Account a = acc(name);
				if (a == null) return j("0", "该账号不存在");
				String bad = checkCode(phone, p.get("checkNo"));
				if (bad != null) return j("0", bad);
				a.phoneNo = phone;
				a.activated = "1";
				if (action.equals("checkMobileCodeTh")) {
					a.accType = p.getOrDefault("userType", "01");
					a.areaNo = p.get("areaNo");
					a.cityNo = p.get("cityNo");
					a.countyNo = p.get("countyNo");
				}
				return j("1", "账号激活成功");
			}
			case "useregist/addWuser": {
				String name = p.getOrDefault("loginName", ""), pwd = p.getOrDefault("passWord", "");
				if (!name.matches("[A-Za-z0-9]{8,16}") || !pwd.matches("[A-Za-z0-9]{8,16}")) return j("0", "账号或密码格式不正确");
				if (acc(name) != null) return j("0", "该账号已被注册");
				Account a = new Account();
				a.loginName = name;
				a.password = pwd;
				a.accType = p.getOrDefault("accType", "01");
				a.phoneNo = "";
				a.emailAdd = "";
				a.activated = "0";
				a.loginId = String.valueOf(++seq);
				a.areaNo = p.get("areaNo");
				a.cityNo = p.get("cityNo");
				a.countyNo = p.get("countyNo");
				data.accounts.add(a);
				return j("1", "注册成功，请激活账号");
			}
			case "resetPassword":
			case "resetPasswordNew": {
				String pwd = p.getOrDefault("password", "");
				Account a;
				String key;
				if (action.equals("resetPassword")) {
					a = acc(p.get("loginName"));
					key = p.get("loginName");
				} else {
					List<Account> l = byPhone(p.get("phoneNo"));
					a = l.size() == 1 ? l.get(0) : null;
					key = p.get("phoneNo");
				}
				if (a == null) return j("0", "该账号不存在");
				Long until = verified.remove(key);
				if (until == null || until < System.currentTimeMillis()) return j("0", "请先完成短信验证");
				if (pwd.length() < 8) return j("0", "密码格式不正确");
				a.password = pwd;
				return j("1", "密码重置成功");
			}
			case "userlogin/updWusersPwd": {
				Account a = acc(p.get("loginName"));
				if (a == null) return j("0", "该账号不存在");
				if (!a.password.equals(p.get("oldPassword"))) return j("0", "原密码错误");
				if (p.getOrDefault("password", "").length() < 8) return j("0", "新密码格式不正确");
				a.password = p.get("password");
				return j("1", "密码修改成功");
			}
			case "serviceOpen/startService":
			case "serviceOpen/startServiceTh": {
				Account a = acc(p.get("loginName"));
				Customer u = cust(p.getOrDefault("userNo", "").trim());
				if (a == null) return j("0", "该账号不存在");
				if (u == null) return j("0", "用户编号不存在");
				if (!u.queryPwd.equals(p.get("queryPwd"))) return j("0", "查询密码错误");
				if (binding(a, u.userNo) != null) return j("0", "该用户已绑定");
				a.bindings.add(m("userNo", u.userNo, "defaultFlag", a.bindings.isEmpty() ? "1" : "0", "bindTime", today.format(D)));
				Map<String, Object> r = r("1", "绑定成功", "loginName", a.loginName, "userNum", "" + a.bindings.size(), "totalNum", "" + a.bindings.size());
				r.put("listData", boundList(a));
				return j(r);
			}
			case "serviceOpen/setDefaultWuser":
			case "serviceOpen/setDefaultWuserTh": {
				Account a = acc(p.get("loginName"));
				if (a == null || binding(a, p.get("userNo")) == null) return j("0", "该用户未绑定");
				for (Map<String, String> b : a.bindings) b.put("defaultFlag", b.get("userNo").equals(p.get("userNo")) ? "1" : "0");
				return j(r("1", "设置默认用户成功", "totalNum", "" + a.bindings.size()));
			}
			case "serviceOpen/stopService":
			case "serviceOpen/stopServiceTh": {
				Account a = acc(p.get("loginName"));
				Map<String, String> b = a == null ? null : binding(a, p.get("userNo"));
				if (b == null) return j("0", "该用户未绑定");
				a.bindings.remove(b);
				if ("1".equals(b.get("defaultFlag")) && !a.bindings.isEmpty()) a.bindings.get(0).put("defaultFlag", "1");
				return j("1", "解绑成功");
			}
			case "changepassword": {
				if (c == null) return j("01", "用户编号不存在");
				if (!c.queryPwd.equals(p.get("oldPwd"))) return j("02", "原查询密码错误");
				if (!p.getOrDefault("newPwd", "").matches("[A-Za-z0-9]{6,20}")) return j("01", "新密码格式不正确");
				c.queryPwd = p.get("newPwd");
				return j("00", "修改查询密码成功");
			}
			case "custInfo":
				return c == null ? j("01", "用户编号不存在") : j(archive(c));
			case "userloginout/loginout":
				sessions.remove(p.get("loginName"));
				return j("00", "退出成功");
			case "loginCheck": {
				String dev = sessions.get(p.get("loginName"));
				if (dev != null && dev.equals(p.get("deviceId"))) return j("01", "登录状态正常");
				return j("02", dev == null ? "您的登录已失效，请重新登录" : "您的账号已在其他设备登录");
			}
			case "pictureUrl": {
				List<Map<String, String>> l = new ArrayList<>();
				for (Map<String, String> pic : data.pictures) {
					l.add(m("pictureUrl", base() + "/pic/" + pic.get("name"), "type", pic.get("type"), "location", pic.get("location"), "order", pic.get("order")));
				}
				return j(list(r("00", "查询成功"), l, l));
			}
			case "initializeLogin": {
				if (c == null) return j("01", "用户编号不存在");
				int y = yearKwh(c, today.getYear()), mo = kwh(c, 0);
				Map<String, Object> lv = level(c, today.getYear());
				return j(r("00", "查询成功", "acctBal", c.acctBal, "pqYear", "" + y, "elcYear", fee(c, y), "pqMonth", "" + mo, "elcMonth", fee(c, mo),
						"levelOnePqSum", (String) lv.get("levelOnePqSum"), "levelTwoPqSum", (String) lv.get("levelTwoPqSum"),
						"levelThreePqSum", (String) lv.get("levelThreePqSum")));
			}
			case "elcQuantityFeeNew": {
				if (c == null) return j("01", "用户编号不存在");
				int i;
				try { i = idx(YearMonth.parse(p.get("elcFeeMonth"), DateTimeFormatter.ofPattern("yyyyMM"))); } catch (Exception e) { i = -1; }
				if (i < 0 || i >= c.kwh.size()) return j("01", "没有查询到数据");
				List<Map<String, Object>> l = new ArrayList<>();
				for (int k = Math.min(i + 11, c.kwh.size() - 1); k >= i; k--) {
					Map<String, Object> e = new LinkedHashMap<>();
					e.put("month", YearMonth.now().minusMonths(k).format(DateTimeFormatter.ofPattern("yyyyMM")));
					e.put("elc", kwh(c, k));
					e.put("tAmt", Float.parseFloat(fee(c, kwh(c, k))));
					l.add(e);
				}
				int now = kwh(c, i), before = kwh(c, i + 1);
				Map<String, Object> r = r("00", "查询成功", "consNo", c.userNo, "consName", c.userName, "address", c.userAdd, "elcFeeMonth", p.get("elcFeeMonth"),
						"elcQuantity", "" + now, "totalElcFee", fee(c, now),
						"rateOfIncrease", before == 0 ? "0" : money(BigDecimal.valueOf((now - before) * 100.0 / before)));
				r.put("listData", l);
				return j(r);
			}
			case "electricalBillInfo": {
				if (c == null) return j("01", "用户编号不存在");
				LocalDate from = date(p.getOrDefault("bgnDate", ""));
				int i = from == null ? -1 : idx(YearMonth.from(from));
				Map<String, Object> r = r("00", "查询成功", "consNo", c.userNo, "consName", c.userName, "elecAddr", c.userAdd, "orgNo", c.orgNo,
						"elecTypeName", c.elecTypeCode);
				List<Map<String, String>> cb = new ArrayList<>(), df = new ArrayList<>();
				if (i >= 0 && i < c.kwh.size()) {
					int end = Integer.parseInt(c.meterRead);
					for (int k = 0; k < i; k++) end -= c.kwh.get(k);
					for (int n = 0; n < c.meters.size(); n++) {
						int q = n == 0 ? c.kwh.get(i) : 0, read = n == 0 ? end : 1000 * (n + 1);
						String mp = "MP" + c.userNo.substring(c.userNo.length() - 4) + n;
						cb.add(m("assetNo", c.meters.get(n), "readTypeCode", "正向有功(总)", "tFactor", "1", "mpId", mp, "lastMrNum", "" + (read - q), "thisRead", "" + read));
						for (String[] t : tariff(c, q))
							df.add(m("mpId", mp, "catPrcName", c.elecTypeCode + t[0], "settlePq", t[1], "thisReadPq", t[1], "kwhPrc", t[2],
									"tAmt", t[3], "elecTypeName", c.elecTypeCode, "rsPq", "0", "llPq", "0", "tlPq", "0", "plAmt", "0.00", "catKwhAmt", t[3],
									"kwhAmt", t[3], "pfAdjAmt", "0.00", "rsBaseAmt", "0.00"));
					}
					r.put("tAmt", fee(c, c.kwh.get(i)));
				}
				r.put("cbxx", cb);
				r.put("dfdl", df);
				return j(r);
			}
			case "queryOweAmt": {
				if (c == null) return j("01", "用户编号不存在");
				return j(r("00", "查询成功", "consNo", c.userNo, "consName", c.userName, "expirationDate", today.format(D), "oweAmt", c.oweAmt,
						"owePenalty", c.owePenalty, "totalOweAmt", money(dec(c.oweAmt).add(dec(c.owePenalty))), "remainderAmt", c.acctBal,
						"purchaseType", c.purchaseType, "metersBalance", c.acctBal, "levDisAmt", "0.00", "levDisBeginYm", "", "levDisEndYm", ""));
			}
			case "initPayInfos": {
				if (c == null) return j("01", "用户编号不存在");
				Map<String, Object> r = r("00", "查询成功", "expirationDate", today.format(D), "oweAmt", money(dec(c.oweAmt).add(dec(c.owePenalty))),
						"acctBal", c.acctBal, "acctOrgNo", c.orgNo);
				List<Map<String, String>> banks = new ArrayList<>();
				for (String b : prov(c.provinceNo).banks) banks.add(m("bankNo", b));
				r.put("bankList", banks);
				return j(r);
			}
			case "createOrder": {
				if (c == null) return j("01", "用户编号不存在");
				BigDecimal amount;
				try { amount = dec(p.get("money")); } catch (Exception e) { amount = BigDecimal.ZERO; }
				if (amount.signum() <= 0) return j("01", "缴费金额不正确");
				String bank = p.getOrDefault("bankNo", "");
				if (!prov(c.provinceNo).banks.contains(bank)) return j("01", "您所在的地区不支持该缴费方式");
				// Order and transaction numbers are built locally from the current time and seq,
				// and no payment service is contacted. Within this class, only pay() changes an
				// order's status after it is created here as 4.
				String stamp = LocalDateTime.now().format(STAMP), orderNo = "SO" + stamp + (++seq), transId = "TR" + stamp + seq;
				String sign;
				switch (bank) {
					case "0010": sign = "merId=898000000000001&tn=" + transId + "&orderId=" + orderNo; break;
					case "1010": sign = "out_trade_no=" + orderNo + "&subject=电费缴纳&total_fee=" + money(amount); break;
					case "0016": sign = "merchantOrderId=" + orderNo + "&transAmt=" + money(amount); break;
					default: sign = Base64.getEncoder().encodeToString((orderNo + "|" + money(amount)).getBytes(StandardCharsets.UTF_8));
				}
				orders.add(m("orderNo", orderNo, "transId", transId, "consNo", c.userNo, "money", money(amount), "bankNo", bank, "status", "4", "time", stamp));
				return j(r("00", "下单成功", "orderNo", orderNo, "transId", transId, "signToPhone", sign, "chrCode", "CHR" + seq,
						"merchantID", "898000000000001", "merchantOrderId", orderNo, "merchantOrderTime", stamp,
						"merchantName", c.orgName, "merchantOrderAmt", amount.movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString()));
			}
			case "findOrderStatus": {
				Map<String, String> o = find(orders, "orderNo", p.get("orderNo"));
				Map<String, Object> r = o == null ? r("01", "订单不存在") : r("00", "查询成功");
				r.put("status", o == null ? "2" : o.get("status"));
				return j(r);
			}
			case "levelPqInfo": {
				if (c == null) return j("01", "用户编号不存在");
				int year;
				try { year = Integer.parseInt(p.get("levelYear")); } catch (Exception e) { year = today.getYear(); }
				if (yearKwh(c, year) == 0 && YearMonth.now().minusMonths(c.kwh.size() - 1).getYear() > year) return j("01", "当前没有更多相关数据");
				return j(level(c, year));
			}
			case "queryPaymentRecords":
				return c == null ? j("01", "用户编号不存在") : j(payments(c, date(p.getOrDefault("beginDate", "")), date(p.getOrDefault("endDate", ""))));
			case "queryInfoList": {
				List<Map<String, String>> l = new ArrayList<>();
				for (Info i : data.serviceInfo) l.add(m("infoId", i.infoId, "name", i.name));
				return j(list(r("00", "查询成功"), l, l));
			}
			case "querySubInfoList": {
				for (Info i : data.serviceInfo) {
					if (i.infoId.equals(p.get("infoId"))) {
						List<Map<String, String>> l = new ArrayList<>();
						for (Map<String, String> it : i.items) l.add(m("infoId", i.infoId, "title", it.get("title"), "content", it.get("content")));
						return j(list(r("00", "查询成功"), l, l));
					}
				}
				return j("01", "暂无相关信息");
			}
			case "cycleTransactsHandleListInfo": {
				String type = p.getOrDefault("busiType", "");
				LocalDate from = date(p.getOrDefault("beginDate", "")), to = date(p.getOrDefault("endDate", ""));
				List<Map<String, String>> l = new ArrayList<>();
				for (Map<String, String> g : data.progress) {
					if (g.get("userNo").equals(p.get("consNo")) && (type.isEmpty() || type.equals(g.get("busiType"))) && within(g.get("reqDate"), from, to)) {
						l.add(m("reqDate", g.get("reqDate"), "busiType", busiName(g.get("busiType")), "handleStatus", g.get("handleStatus"), "appNo", g.get("appNo")));
					}
				}
				return j(list(r("00", l.isEmpty() ? "您没有办理当前业务" : "查询成功"), l, l));
			}
			case "querySubscribe": {
				if (c == null) return j("01", "用户编号不存在");
				List<Map<String, String>> l = new ArrayList<>();
				StringBuilder free = new StringBuilder();
				for (Map<String, String> item : data.subscribeItems) {
					Map<String, String> s = null;
					for (Map<String, String> x : data.subscriptions) if (x.get("userNo").equals(c.userNo) && x.get("itemCode").equals(item.get("code"))) s = x;
					if (s != null) {
						l.add(m("srSubscribeId", s.get("srSubscribeId"), "itemCode", item.get("name"), "rcvMode", "短信", "rcvObj", s.get("rcvObj"),
								"bgnDate", s.get("bgnDate"), "endDate", s.get("endDate"), "sendTS", s.get("sendTS"), "handleTime", s.get("handleTime")));
					} else {
						free.append(free.length() > 0 ? "!#!" : "").append(item.get("code")).append(':').append(item.get("name"));
					}
				}
				Map<String, Object> r = r("00", "查询成功");
				r.put("itemCodeStr", free.toString());
				return j(list(r, l, l));
			}
			case "userSubscribe": {
				if (c == null) return j("01", "用户编号不存在");
				String code = p.getOrDefault("itemCode", "");
				if (find(data.subscribeItems, "code", code) == null) return j("01", "订阅项目不存在");
				for (Map<String, String> x : data.subscriptions) if (x.get("userNo").equals(c.userNo) && x.get("itemCode").equals(code)) return j("01", "您已订阅该项目");
				if (!p.getOrDefault("rcvObj", "").matches("1\\d{10}")) return j("01", "接收手机号码不正确");
				data.subscriptions.add(m("srSubscribeId", "" + (++seq), "userNo", c.userNo, "itemCode", code, "rcvObj", p.get("rcvObj"), "sendTS", p.get("sendTS"),
						"bgnDate", p.get("bgnDate"), "endDate", p.get("endDate"), "handleTime", LocalDateTime.now().format(DT)));
				return j("00", "订阅成功");
			}
			case "userUnsubscribe": {
				Map<String, String> s = find(data.subscriptions, "srSubscribeId", p.get("srSubscribeId"));
				if (s == null || !s.get("userNo").equals(p.get("consNo"))) return j("01", "订阅记录不存在");
				data.subscriptions.remove(s);
				return j("00", "退订成功");
			}
			case "queryPowerCutInfo": {
				String org = p.getOrDefault("orgNo", "").trim();
				LocalDate from = date(p.getOrDefault("startTime", "")), to = date(p.getOrDefault("endTime", ""));
				List<Map<String, String>> l = new ArrayList<>();
				for (Map<String, String> o : data.outages) {
					LocalDate s = date(o.get("startTime")), e = date(o.get("stopTime"));
					boolean orgOk = org.isEmpty() || o.get("orgNo").startsWith(org) || org.startsWith(o.get("orgNo"));
					if (orgOk && (to == null || !s.isAfter(to)) && (from == null || !e.isBefore(from))) l.add(o);
				}
				l.sort(Comparator.comparing((Map<String, String> x) -> x.get("startTime")));
				return j(list(r("00", l.isEmpty() ? "所查询地区没有停电信息" : "查询成功"), l, page(l, p)));
			}
			case "queryBranchByLocation":
				return halls(p, true);
			case "queryBranchInfoByCondition":
				return halls(p, false);
			case "convenientMenu": {
				String type = p.getOrDefault("queryType", "");
				if (type.equals("07")) return halls(p, true);
				if (c == null) return j("01", "用户编号不存在");
				switch (type) {
					case "01": return j("00", "您的账户余额为" + c.acctBal + "元");
					case "02": return j("00", "您本月的用电量为" + kwh(c, 0) + "千瓦时");
					case "03": return j("00", "您本月的电费为" + fee(c, kwh(c, 0)) + "元");
					case "04": return j(payments(c, today.minusMonths(6), today));
					case "05": return j(level(c, today.getYear()));
					case "08": return j(archive(c));
					default: return j("01", "暂不支持该查询");
				}
			}
			case "Input": {
				String q = p.getOrDefault("question", ""), a = "";
				for (Map<String, String> x : data.answers) {
					if (x.get("keyword").isEmpty() || q.contains(x.get("keyword"))) { a = x.get("answer"); break; }
				}
				return j(a);
			}
			default:
				return null;
		}
	}

	/** The name the app's progress screen gives a business type code. */
	private static String busiName(String code) {
		return Map.of("001", "故障报修", "002", "用电业务", "003", "业务咨询", "005", "投诉", "006", "举报", "007", "表扬", "008", "建议", "009", "意见")
				.getOrDefault(code, code);
	}
}
