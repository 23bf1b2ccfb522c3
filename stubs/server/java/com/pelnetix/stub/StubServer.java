/*
 * Stand-in (for tests and the README start only) for the servers the app talks to; it is not the
 * real service. One com.sun.net.httpserver on 127.0.0.1 (free port), reached through the JVM proxy
 * settings http.proxyHost/http.proxyPort; requests arrive with absolute URIs and a Host header.
 * It keeps its state in memory, starts from stubs/server/resources/seed.json and computes every
 * answer from the request and that state.
 *
 *  - app server (NetConstants.APP_SERVIER, http://app-server.example:10000/): POST of the request's
 *    JSON (businessCode, uuid, userAgent{versionCode, session, userCode}, fields); the answer is
 *    {"code":200, ...} or {"code":4xx, "errorInfo":"<text>"} (HTTP status is always 200).
 *  - storage upload host (stand-in of the qiniu upload client in stubs/sdk/com/qiniu/io):
 *    POST http://upload.qiniu.example/put?key=<key> with the file's raw bytes as body (no token
 *    checked; without a key the server makes one) -> {"key":"<key>","hash":"<sha1 hex>"}.
 *  - image/file host http://img.example/<key> (query ignored, "Range: bytes=n-" honoured): uploaded
 *    files, apps/n_apps_<v>.gz (gzip, one package name a line), apk/<pkg>.apk and
 *    apk/nearplayer-<version>.apk (byte blobs made from the name), other *.png/*.jpg keys as plain
 *    solid pictures, *.html as a small page.
 */
package com.pelnetix.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;

public class StubServer {

	private static final String IMG = "http://img.example/";
	/** Fields of a user that go out to clients (internal ones start with "_"). */
	private static final String[] USER_FIELDS = { "userCode", "username", "nickname", "sex", "age", "birthday",
			"height", "job", "income", "intrest", "icon", "images", "score" };
	/** Age bounds of UserInfoOptions.optionAge (index 0 = no limit). */
	private static final int[][] AGES = { { 0, 999 }, { 18, 22 }, { 23, 26 }, { 27, 30 }, { 31, 35 }, { 36, 40 },
			{ 41, 50 }, { 51, 999 } };
	private static final int TRADE_LBS = 1, TRADE_INFO = 2;

	private static StubServer instance;

	private final HttpServer http;
	private JSONObject seed;
	private final Map<String, JSONObject> apps = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private final Map<String, String> sessions = new HashMap<String, String>();
	private final List<JSONObject> messages = new ArrayList<JSONObject>();
	/** "reader|buddy" -> id of the last message from buddy the reader has read. */
	private final Map<String, Long> readMarks = new HashMap<String, Long>();
	/** "buyer|target|tradeType", in order of trade. */
	private final Set<String> trades = new java.util.LinkedHashSet<String>();
	private final List<JSONObject> scores = new ArrayList<JSONObject>();
	private final Map<String, String> checkIns = new HashMap<String, String>();
	private final Set<String> lotteryEntries = new HashSet<String>();
	private final Set<String> usedCodes = new HashSet<String>();
	private final Set<String> activations = new HashSet<String>();
	private final Set<String> installCredits = new HashSet<String>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private long nextId;
	private boolean apksHeld;
	private boolean appListBroken;
	private int appListFetches;

	private StubServer() throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.setExecutor(Executors.newFixedThreadPool(16, r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) {
				serve(ex);
			}
		});
		reset();
		http.start();
	}

	/** Starts the server once per JVM (class loader) and points the JVM's HTTP proxy at it. */
	public static synchronized StubServer startOnce() {
		if (instance == null) {
			try {
				instance = new StubServer();
			} catch (Exception e) {
				throw new IllegalStateException("stub server did not start", e);
			}
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(instance.port()));
		return instance;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public int getPort() {
		return port();
	}

	public static void main(String[] args) {
		StubServer s = startOnce();
		System.out.println("StubServer on 127.0.0.1:" + s.port() + " (use it as HTTP proxy)");
	}

	/** Drops all state and loads the seed again. */
	public synchronized StubServer reset() {
		seed = JSON.parseObject(readSeed());
		apps.clear();
		users.clear();
		sessions.clear();
		messages.clear();
		readMarks.clear();
		trades.clear();
		scores.clear();
		checkIns.clear();
		lotteryEntries.clear();
		usedCodes.clear();
		activations.clear();
		installCredits.clear();
		files.clear();
		nextId = 1;
		holdApks(false);
		appListBroken = false;
		appListFetches = 0;
		long now = System.currentTimeMillis();
		for (Object o : seed.getJSONArray("apps")) {
			JSONObject a = (JSONObject) o;
			String pkg = a.getString("pkgName");
			int size = seed.getIntValue("apkSize");
			a.put("icon", IMG + "icon/" + pkg + ".png");
			a.put("downloadUrl", IMG + "apk/" + pkg + ".apk");
			a.put("size", Math.round(size / 10485.76) / 100.0);
			a.put("sizeNick", String.format(Locale.ROOT, "%.2fM", size / 1048576.0));
			apps.put(pkg, a);
		}
		for (Object o : seed.getJSONArray("users")) {
			JSONObject s = (JSONObject) o;
			JSONObject u = new JSONObject();
			for (String f : USER_FIELDS) {
				if (s.containsKey(f)) {
					u.put(f, s.get(f));
				}
			}
			u.put("score", 0);
			u.put("_pwd", md5("jl" + s.getString("password") + "gg"));
			u.put("_lat", s.getDoubleValue("latitude"));
			u.put("_lon", s.getDoubleValue("longitude"));
			u.put("_province", s.getString("province"));
			u.put("_city", s.getString("city"));
			u.put("_address", s.getString("address"));
			u.put("_last", now - s.getLongValue("lastActive") * 60000L);
			u.put("_apps", new JSONArray(new ArrayList<Object>(s.getJSONArray("apps"))));
			users.put(u.getString("userCode"), u);
			for (Object r : s.getJSONArray("scores")) {
				JSONArray sc = (JSONArray) r;
				addScore(u, sc.getIntValue(1), sc.getString(0), now - sc.getLongValue(2) * 60000L);
			}
		}
		for (Object o : seed.getJSONArray("trades")) {
			JSONArray t = (JSONArray) o;
			trades.add(t.getString(0) + "|" + t.getString(1) + "|" + t.getIntValue(2));
		}
		return this;
	}

	private static String readSeed() {
		try {
			InputStream in = StubServer.class.getResourceAsStream("/seed.json");
			if (in == null) {
				in = new FileInputStream(new File("stubs/server/resources/seed.json"));
			}
			return new String(readAll(in), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException("seed.json not found", e);
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(HttpExchange ex) {
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost();
			if (host == null) {
				host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
			}
			host = host.replaceAll(":\\d+$", "");
			byte[] body = readAll(ex.getRequestBody());
			if (host.startsWith("upload.")) {
				sendJson(ex, upload(query(uri.getRawQuery(), "key"), body));
			} else if (host.startsWith("img.") || "GET".equals(ex.getRequestMethod())
					|| "HEAD".equals(ex.getRequestMethod())) {
				serveFile(ex, URLDecoder.decode(uri.getRawPath(), "UTF-8").replaceFirst("^/+", ""));
			} else {
				JSONObject answer;
				synchronized (this) {
					answer = dispatch(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
				}
				sendJson(ex, answer);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private void sendJson(HttpExchange ex, JSONObject o) throws Exception {
		send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
	}

	private void send(HttpExchange ex, int status, String type, byte[] data) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(status, head ? -1 : data.length);
		if (!head) {
			OutputStream out = ex.getResponseBody();
			out.write(data);
			out.close();
		}
	}

	private synchronized JSONObject upload(String key, byte[] data) {
		if (key == null || key.isEmpty()) {
			// Without a key this stub builds one from the shared id counter and the first 8 hex
			// digits of the body's SHA-1, for example up/7_1a2b3c4d.jpg, and always ends it in
			// .jpg whatever the bytes are; the real storage service by default names a keyless
			// upload by the file's hash.
			key = "up/" + (nextId++) + "_" + sha1(data).substring(0, 8) + ".jpg";
		}
		files.put(key, data);
		JSONObject r = new JSONObject();
		r.put("key", key);
		// The hash here is the lowercase hex SHA-1 of the raw body. The real storage service
		// answers with its own etag of the file, a URL-safe Base64 string, so the value differs
		// from what the service would return for the same bytes.
		r.put("hash", sha1(data));
		return r;
	}

	private void serveFile(HttpExchange ex, String key) throws Exception {
		byte[] data;
		boolean slow = false;
		synchronized (this) {
			data = files.get(key);
		}
		if (data == null) {
			data = makeFile(key);
			slow = key.startsWith("apk/");
		}
		if (data == null) {
			send(ex, 404, "text/plain", ("no file " + key).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = key.endsWith(".png") ? "image/png" : key.endsWith(".jpg") ? "image/jpeg"
				: key.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
		int from = 0;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			// Only the start of the range is read. An end bound, as in bytes=0-99, is ignored and
			// everything from the start to the end of the file is sent, whereas a standard HTTP
			// server sends only the requested span.
			String start = range.substring(6).split("-")[0].trim();
			// A start past the end is clamped to the file length, so it gets an empty 206 answer.
			// A standard HTTP server answers such a range with 416 Range Not Satisfiable.
			from = start.isEmpty() ? 0 : Math.min(Integer.parseInt(start), data.length);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (from > 0) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
		}
		boolean head = "HEAD".equals(ex.getRequestMethod());
		// A range that starts at 0, such as bytes=0-, gets a plain 200 with no Content-Range here;
		// a range-aware HTTP server would answer it with 206.
		ex.sendResponseHeaders(from > 0 ? 206 : 200, head ? -1 : data.length - from);
		if (head) {
			return;
		}
		OutputStream out = ex.getResponseBody();
		long delay = slow ? seed.getLongValue("apkChunkDelayMs") : 0;
		for (int i = from; i < data.length; i += 8192) {
			out.write(data, i, Math.min(8192, data.length - i));
			out.flush();
			if (delay > 0) {
				Thread.sleep(delay);
			}
			synchronized (this) {
				while (slow && apksHeld) {
					wait();
				}
			}
		}
		out.close();
	}

	/** While held, apk downloads stop after the part already sent, so a test can act on them midway. */
	public synchronized void holdApks(boolean held) {
		apksHeld = held;
		notifyAll();
	}

	/** Announces another app list version (1023); while broken, its file is served as a body that is not gzip. */
	public synchronized void setAppList(int version, boolean broken) {
		seed.put("zipVersion", version);
		appListBroken = broken;
	}

	/** How often the app list file was asked for. */
	public synchronized int appListFetches() {
		return appListFetches;
	}

	/** Files that come from the seed: app list zip, apks, pictures, web pages. */
	private byte[] makeFile(String key) throws Exception {
		if (key.equals("apps/n_apps_" + seed.getIntValue("zipVersion") + ".gz")) {
			synchronized (this) {
				appListFetches++;
				if (appListBroken) {
					return "not a gzip body".getBytes(StandardCharsets.UTF_8);
				}
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			GZIPOutputStream gz = new GZIPOutputStream(bytes);
			synchronized (this) {
				for (String pkg : apps.keySet()) {
					gz.write((pkg + "\n").getBytes(StandardCharsets.UTF_8));
				}
			}
			gz.close();
			return bytes.toByteArray();
		}
		String latest = "apk/nearplayer-" + seed.getJSONObject("latestVersion").getString("version") + ".apk";
		if (key.startsWith("apk/") && (apps.containsKey(key.substring(4, key.length() - 4)) || key.equals(latest))) {
			byte[] blob = new byte[seed.getIntValue("apkSize")];
			new Random(key.hashCode()).nextBytes(blob);
			return blob;
		}
		if (key.endsWith(".png") || key.endsWith(".jpg")) {
			return png(0x404040 | (key.hashCode() & 0xbfbfbf));
		}
		if (key.endsWith(".html")) {
			return ("<html><body><h3>" + key + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
		}
		return null;
	}

	// ---------------------------------------------------------------- app server

	private JSONObject dispatch(JSONObject req) {
		int code = req.getIntValue("businessCode");
		JSONObject ua = req.getJSONObject("userAgent");
		String session = ua == null ? null : ua.getString("session");
		JSONObject me = session == null ? null : users.get(sessions.get(session));
		if (me != null) {
			me.put("_last", System.currentTimeMillis());
		}
		switch (code) {
		case 1000:
			activations.add(String.valueOf(req.getString("uuid")));
			return ok();
		case 1001:
			return login(req);
		case 1002:
			return register(req);
		case 1020:
			return lucky(me);
		case 1021:
			return nearby(req);
		case 1022:
			return search(req, me);
		case 1023: {
			JSONObject r = ok();
			r.put("zipVersion", seed.getIntValue("zipVersion"));
			r.put("zipDownloadUrl", IMG + "apps/n_apps_" + seed.getIntValue("zipVersion") + ".gz");
			return r;
		}
		case 1025:
			return playerApps(req);
		case 1027:
			return ads();
		case 1030:
			return lottery(me);
		case 2000:
			return upgrade(ua);
		case 2001:
			return installReport(req, me);
		default:
			break;
		}
		if (me == null) {
			return err(401, "请先登录");
		}
		String myCode = me.getString("userCode");
		switch (code) {
		case 1003:
			sessions.remove(session);
			return ok();
		case 1004:
			return checkIn(me);
		case 1005:
			return profile(me, req.getString("targetUserCode"));
		case 1006:
			return updateProfile(me, req);
		case 1007:
			return scoreList(myCode, req.getLong("lastItemId"));
		case 1008:
			return dialogs(myCode);
		case 1009:
			return sendMsg(me, req);
		case 1010: {
			JSONObject r = ok();
			r.put("msgList", conversation(myCode, req.getString("userCodeBuddy"), 0));
			return r;
		}
		case 1011: {
			String mark = myCode + "|" + req.getString("userCodeBuddy");
			Long id = req.getLong("msgId");
			if (id != null && (readMarks.get(mark) == null || readMarks.get(mark) < id)) {
				readMarks.put(mark, id);
			}
			return ok();
		}
		case 1024: {
			String names = req.getString("appPkgNames");
			List<Object> list = new ArrayList<Object>();
			for (String pkg : names == null ? new String[0] : names.split(",")) {
				if (!pkg.trim().isEmpty() && !list.contains(pkg.trim())) {
					list.add(pkg.trim());
				}
			}
			me.put("_apps", new JSONArray(list));
			return ok();
		}
		case 1026:
			return userLocation(me, req.getString("userCodeBuddy"));
		case 1031:
			return joinLottery(myCode, req.getString("lotteryCode"));
		case 1032:
			me.remove("_hidden");
			setLocation(me, req.getJSONObject("location"));
			return ok();
		case 1033:
			me.put("_hidden", true);
			return ok();
		case 1034:
			return paidUsers(myCode, req.getInteger("pageIndex"));
		case 1035: {
			String buddy = req.getString("userCodeBuddy");
			if (!users.containsKey(buddy)) {
				return err(404, "用户不存在");
			}
			trades.add(myCode + "|" + buddy + "|" + req.getIntValue("tradeType"));
			return ok();
		}
		case 1040:
			return activeCode(me, req.getString("activeCode"));
		default:
			return err(400, "不支持的业务码：" + code);
		}
	}

	private JSONObject login(JSONObject req) {
		JSONObject in = req.getJSONObject("user");
		JSONObject u = in == null ? null : byName(in.getString("username"));
		if (u == null || !u.getString("_pwd").equals(in.getString("password"))) {
			return err(401, "用户名或密码错误");
		}
		return loggedIn(u, req);
	}

	private JSONObject register(JSONObject req) {
		JSONObject in = req.getJSONObject("user");
		String name = in == null ? null : in.getString("username");
		if (name == null || name.trim().isEmpty() || in.getString("password") == null) {
			return err(400, "用户名和密码不能为空");
		}
		if (byName(name) != null) {
			return err(409, "用户名已被注册");
		}
		JSONObject u = new JSONObject();
		u.put("userCode", "u" + (10000 + users.size() + 1));
		while (users.containsKey(u.getString("userCode"))) {
			u.put("userCode", u.getString("userCode") + "0");
		}
		u.put("username", name);
		u.put("nickname", name);
		u.put("sex", in.getIntValue("sex"));
		u.put("score", 0);
		u.put("_pwd", in.getString("password"));
		u.put("_apps", new JSONArray());
		users.put(u.getString("userCode"), u);
		return loggedIn(u, req);
	}

	private JSONObject loggedIn(JSONObject u, JSONObject req) {
		String session = java.util.UUID.randomUUID().toString();
		sessions.put(session, u.getString("userCode"));
		u.put("_last", System.currentTimeMillis());
		if (!u.containsKey("_hidden")) {
			setLocation(u, req.getJSONObject("location"));
		}
		JSONObject user = publicUser(u);
		user.put("session", session);
		JSONObject r = ok();
		r.put("user", user);
		r.put("checkin", today().equals(checkIns.get(u.getString("userCode"))));
		return r;
	}

	private JSONObject updateProfile(JSONObject me, JSONObject req) {
		JSONObject in = req.getJSONObject("user");
		if (in != null) {
			for (String f : new String[] { "nickname", "birthday", "icon", "images" }) {
				if (in.getString(f) != null) {
					me.put(f, in.getString(f));
				}
			}
			for (String f : new String[] { "sex", "height", "job", "income", "intrest" }) {
				if (in.getIntValue(f) > 0) {
					me.put(f, in.getIntValue(f));
				}
			}
		}
		if (!me.containsKey("_hidden")) {
			setLocation(me, req.getJSONObject("location"));
		}
		JSONObject r = ok();
		r.put("user", publicUser(me));
		return r;
	}

	private void setLocation(JSONObject u, JSONObject loc) {
		if (loc == null || (loc.getDoubleValue("latitude") == 0 && loc.getDoubleValue("longitude") == 0)) {
			return;
		}
		u.put("_lat", loc.getDoubleValue("latitude"));
		u.put("_lon", loc.getDoubleValue("longitude"));
		for (String f : new String[] { "province", "city", "address" }) {
			if (loc.getString(f) != null) {
				u.put("_" + f, loc.getString(f));
			}
		}
	}

	private JSONObject lucky(JSONObject me) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject u : byLastActive()) {
			if (firstApp(u) != null && list.size() < seed.getIntValue("luckyCount")) {
				list.add(userApp(u, me));
			}
		}
		JSONObject r = ok();
		r.put("userAppList", list);
		return r;
	}

	private JSONObject nearby(JSONObject req) {
		final JSONObject from = new JSONObject();
		JSONObject loc = req.getJSONObject("location");
		if (loc != null) {
			from.put("_lat", loc.getDoubleValue("latitude"));
			from.put("_lon", loc.getDoubleValue("longitude"));
		}
		List<JSONObject> located = new ArrayList<JSONObject>();
		for (JSONObject u : users.values()) {
			if (u.containsKey("_lat") && !u.containsKey("_hidden")) {
				located.add(u);
			}
		}
		Collections.sort(located, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(km(from, a), km(from, b));
			}
		});
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject u : located) {
			list.add(userApp(u, from));
		}
		return paged(ok(), "userAppList", list, req.getInteger("pageIndex"), seed.getIntValue("pageSize"));
	}

	private JSONObject search(JSONObject req, JSONObject me) {
		Integer sex = req.getInteger("sex");
		Integer age = req.getInteger("ageScope");
		int minutes = req.getIntValue("timeScope");
		String province = area(req.getString("province"));
		String city = area(req.getString("city"));
		long now = System.currentTimeMillis();
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject u : byLastActive()) {
			int a = age(u.getString("birthday"));
			if ((sex != null && sex != 0 && u.getIntValue("sex") != sex)
					|| (age != null && age > 0 && age < AGES.length && (a < AGES[age][0] || a > AGES[age][1]))
					|| (minutes > 0 && now - u.getLongValue("_last") > minutes * 60000L)
					|| (province != null && !province.equals(area(u.getString("_province"))))
					|| (city != null && !city.equals(area(u.getString("_city"))))) {
				continue;
			}
			list.add(userApp(u, me));
		}
		return paged(ok(), "userAppList", list, req.getInteger("pageIndex"), seed.getIntValue("pageSize"));
	}

	private JSONObject playerApps(JSONObject req) {
		JSONObject u = users.get(req.getString("userCodeBuddy"));
		if (u == null) {
			return err(404, "用户不存在");
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object pkg : u.getJSONArray("_apps")) {
			if (apps.containsKey(pkg)) {
				list.add(apps.get(pkg));
			}
		}
		return paged(ok(), "appList", list, req.getInteger("pageIndex"), seed.getIntValue("pageSize"));
	}

	private JSONObject ads() {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : seed.getJSONArray("ads")) {
			JSONObject ad = (JSONObject) ((JSONObject) o).clone();
			Object pkg = ad.remove("pkgName");
			if (pkg != null) {
				ad.put("app", apps.get(pkg));
			}
			list.add(ad);
		}
		JSONObject r = ok();
		r.put("adList", list);
		return r;
	}

	private JSONObject lottery(JSONObject me) {
		JSONObject l = (JSONObject) seed.getJSONObject("lottery").clone();
		l.put("joined", me != null && lotteryEntries.contains(me.getString("userCode")));
		JSONObject r = ok();
		r.put("lottery", l);
		return r;
	}

	private JSONObject joinLottery(String me, String lotteryCode) {
		if (!seed.getJSONObject("lottery").getString("lotteryCode").equals(lotteryCode)) {
			return err(404, "抽奖活动不存在");
		}
		if (!lotteryEntries.add(me)) {
			return err(403, "您已经参加过本期抽奖");
		}
		JSONObject r = ok();
		r.put("errorInfo", "报名成功");
		return r;
	}

	private JSONObject upgrade(JSONObject ua) {
		JSONObject latest = seed.getJSONObject("latestVersion");
		JSONObject r = ok();
		if ((ua == null ? 0 : ua.getIntValue("versionCode")) < latest.getIntValue("versionInt")) {
			JSONObject up = (JSONObject) latest.clone();
			up.put("downloadUrl", IMG + "apk/nearplayer-" + latest.getString("version") + ".apk");
			r.put("upgrade", up);
		}
		return r;
	}

	private JSONObject installReport(JSONObject req, JSONObject me) {
		String pkg = req.getString("appPkgName");
		JSONObject app = apps.get(pkg);
		if (me != null && pkg != null) {
			JSONArray mine = me.getJSONArray("_apps");
			if (!mine.contains(pkg)) {
				mine.add(pkg);
			}
		}
		String who = me == null ? "-" : me.getString("userCode");
		if (app == null || !installCredits.add(who + "|" + pkg)) {
			return ok();
		}
		long now = System.currentTimeMillis();
		if (me != null) {
			addScore(me, app.getIntValue("scoreDownload"), "下载游戏《" + app.getString("name") + "》", now);
		}
		JSONObject sharer = users.get(req.getString("userCodeShare"));
		if (req.getIntValue("downloadFrom") == 1 && sharer != null && sharer != me) {
			addScore(sharer, app.getIntValue("scoreShare"), "分享的游戏《" + app.getString("name") + "》被下载", now);
		}
		return ok();
	}

	private JSONObject checkIn(JSONObject me) {
		if (today().equals(checkIns.get(me.getString("userCode")))) {
			return err(402, "今天已经签到过了");
		}
		checkIns.put(me.getString("userCode"), today());
		int score = seed.getIntValue("checkInScore");
		addScore(me, score, "每日签到", System.currentTimeMillis());
		JSONObject r = ok();
		r.put("score", score);
		r.put("scoreTotal", me.getIntValue("score"));
		return r;
	}

	private JSONObject activeCode(JSONObject me, String activeCode) {
		Integer score = activeCode == null ? null : seed.getJSONObject("activeCodes").getInteger(activeCode.trim());
		if (score == null) {
			return err(404, "激活码无效");
		}
		if (!usedCodes.add(activeCode.trim())) {
			return err(403, "激活码已被使用");
		}
		addScore(me, score, "激活码" + activeCode.trim(), System.currentTimeMillis());
		JSONObject r = ok();
		r.put("score", score);
		r.put("scoreTotal", me.getIntValue("score"));
		return r;
	}

	private JSONObject scoreList(String me, Long lastItemId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = scores.size() - 1; i >= 0 && list.size() < seed.getIntValue("scorePageSize"); i--) {
			JSONObject s = scores.get(i);
			if (me.equals(s.getString("_user")) && (lastItemId == null || s.getLongValue("id") < lastItemId)) {
				JSONObject out = new JSONObject();
				out.put("id", s.get("id"));
				out.put("msg", s.get("msg"));
				out.put("timeStr", s.get("timeStr"));
				int v = s.getIntValue("_value");
				out.put("showScore", (v >= 0 ? "+" : "") + v);
				list.add(out);
			}
		}
		JSONObject r = ok();
		r.put("scoreList", list);
		return r;
	}

	private void addScore(JSONObject u, int value, String msg, long time) {
		u.put("score", u.getIntValue("score") + value);
		JSONObject s = new JSONObject();
		s.put("id", nextId++);
		s.put("_user", u.getString("userCode"));
		s.put("_value", value);
		s.put("msg", msg);
		s.put("timeStr", format("yyyy-MM-dd HH:mm", time));
		scores.add(s);
	}

	private JSONObject profile(JSONObject me, String target) {
		JSONObject u = users.get(target == null ? me.getString("userCode") : target);
		if (u == null) {
			return err(404, "用户不存在");
		}
		JSONObject r = ok();
		if (u == me || trades.contains(me.getString("userCode") + "|" + target + "|" + TRADE_INFO)) {
			r.put("user", publicUser(u));
		} else {
			r.put("order", order(seed.getIntValue("infoPrice"), "查看" + u.getString("nickname") + "的详细资料"));
		}
		return r;
	}

	private JSONObject userLocation(JSONObject me, String target) {
		JSONObject u = users.get(target);
		if (u == null) {
			return err(404, "用户不存在");
		}
		if (u != me && (!u.containsKey("_lat") || u.containsKey("_hidden"))) {
			return err(404, "对方没有公开位置");
		}
		JSONObject r = ok();
		if (u == me || trades.contains(me.getString("userCode") + "|" + target + "|" + TRADE_LBS)) {
			r.put("location", location(u, me));
		} else {
			r.put("order", order(seed.getIntValue("lbsPrice"), "查看" + u.getString("nickname") + "的位置"));
		}
		return r;
	}

	private JSONObject order(int price, String what) {
		JSONObject o = new JSONObject();
		o.put("price", price);
		o.put("payTip", what + "需要支付" + price + "元");
		o.put("payOrderNo", "NP" + format("yyyyMMddHHmmss", System.currentTimeMillis()) + (nextId++));
		o.put("pointNum", price * 100);
		return o;
	}

	private JSONObject paidUsers(String me, Integer pageIndex) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		Set<String> seen = new HashSet<String>();
		for (String t : trades) {
			String[] p = t.split("\\|");
			if (p[0].equals(me) && users.containsKey(p[1]) && seen.add(p[1])) {
				list.add(publicUser(users.get(p[1])));
			}
		}
		return paged(ok(), "userList", list, pageIndex, seed.getIntValue("pageSize"));
	}

	// ---------------------------------------------------------------- messages

	private JSONObject sendMsg(JSONObject me, JSONObject req) {
		String buddy = req.getString("userCodeBuddy");
		String text = req.getString("msg");
		if (!users.containsKey(buddy)) {
			return err(404, "用户不存在");
		}
		if (text == null || text.isEmpty()) {
			return err(400, "消息不能为空");
		}
		JSONObject m = new JSONObject();
		m.put("id", nextId++);
		m.put("_from", me.getString("userCode"));
		m.put("_to", buddy);
		m.put("msg", text);
		m.put("msgType", req.getIntValue("msgType"));
		m.put("createTime", System.currentTimeMillis());
		messages.add(m);
		Long mark = readMarks.get(me.getString("userCode") + "|" + buddy);
		// the sent message and whatever the buddy sent that is still unread
		List<JSONObject> list = conversation(me.getString("userCode"), buddy, mark == null ? 0 : mark);
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getIntValue("type") == 1 && list.get(i).getLongValue("id") != m.getLongValue("id")) {
				list.remove(i);
			}
		}
		JSONObject r = ok();
		r.put("msgList", list);
		return r;
	}

	/** Messages between me and buddy after id `after`, as seen by me (type 1 sent, 2 received). */
	private List<JSONObject> conversation(String me, String buddy, long after) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject m : messages) {
			boolean sent = me.equals(m.getString("_from")) && m.getString("_to").equals(buddy);
			boolean got = me.equals(m.getString("_to")) && m.getString("_from").equals(buddy);
			if ((sent || got) && m.getLongValue("id") > after) {
				JSONObject o = new JSONObject();
				for (String f : new String[] { "id", "msg", "msgType", "createTime" }) {
					o.put(f, m.get(f));
				}
				o.put("type", sent ? 1 : 2);
				list.add(o);
			}
		}
		return list;
	}

	private JSONObject dialogs(String me) {
		Map<String, JSONObject> byBuddy = new LinkedHashMap<String, JSONObject>();
		for (JSONObject m : messages) {
			String buddy = m.getString("_from");
			Long mark = readMarks.get(me + "|" + buddy);
			if (!me.equals(m.getString("_to")) || (mark != null && m.getLongValue("id") <= mark)) {
				continue;
			}
			JSONObject d = byBuddy.get(buddy);
			if (d == null) {
				JSONObject u = users.get(buddy);
				d = new JSONObject();
				d.put("userCodeBuddy", buddy);
				d.put("dialogType", 1);
				d.put("buddyNickname", u.getString("nickname"));
				d.put("buddyIcon", u.getString("icon"));
				d.put("sex", u.getIntValue("sex"));
				d.put("age", age(u.getString("birthday")));
				byBuddy.put(buddy, d);
			}
			d.put("msgNewCount", d.getIntValue("msgNewCount") + 1);
			d.put("receiveTime", m.get("createTime"));
		}
		JSONObject r = ok();
		r.put("dialogList", new ArrayList<JSONObject>(byBuddy.values()));
		return r;
	}

	// ---------------------------------------------------------------- helpers

	private JSONObject userApp(JSONObject u, JSONObject from) {
		JSONObject o = new JSONObject();
		o.put("buddy", publicUser(u));
		o.put("location", location(u, from));
		o.put("app", firstApp(u));
		return o;
	}

	private JSONObject location(JSONObject u, JSONObject from) {
		JSONObject l = new JSONObject();
		l.put("province", u.getString("_province"));
		l.put("city", u.getString("_city"));
		if (u.containsKey("_lat") && !u.containsKey("_hidden")) {
			l.put("latitude", u.getDoubleValue("_lat"));
			l.put("longitude", u.getDoubleValue("_lon"));
			l.put("address", u.getString("_address"));
			double km = km(from, u);
			if (km >= 0) {
				l.put("distance", km < 1 ? Math.max(10, Math.round(km * 100) * 10) + "米" : String.format(Locale.ROOT, "%.1f公里", km));
			}
		}
		return l;
	}

	/** Great-circle distance in km, -1 when one side has no position. */
	private static double km(JSONObject a, JSONObject b) {
		if (a == null || b == null || !a.containsKey("_lat") || !b.containsKey("_lat")) {
			return -1;
		}
		double la1 = Math.toRadians(a.getDoubleValue("_lat")), la2 = Math.toRadians(b.getDoubleValue("_lat"));
		double dLon = Math.toRadians(b.getDoubleValue("_lon") - a.getDoubleValue("_lon"));
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
	}

	private JSONObject firstApp(JSONObject u) {
		for (Object pkg : u.getJSONArray("_apps")) {
			if (apps.containsKey(pkg)) {
				return apps.get(pkg);
			}
		}
		return null;
	}

	private JSONObject publicUser(JSONObject u) {
		JSONObject o = new JSONObject();
		for (String f : USER_FIELDS) {
			if (u.containsKey(f)) {
				o.put(f, u.get(f));
			}
		}
		o.put("age", age(u.getString("birthday")));
		return o;
	}

	private JSONObject byName(String name) {
		for (JSONObject u : users.values()) {
			if (u.getString("username").equalsIgnoreCase(String.valueOf(name).trim())) {
				return u;
			}
		}
		return null;
	}

	private List<JSONObject> byLastActive() {
		List<JSONObject> list = new ArrayList<JSONObject>(users.values());
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.getLongValue("_last"), a.getLongValue("_last"));
			}
		});
		return list;
	}

	private static JSONObject paged(JSONObject r, String key, List<JSONObject> all, Integer pageIndex, int size) {
		int index = pageIndex == null || pageIndex < 1 ? 1 : pageIndex;
		int from = Math.min(all.size(), (index - 1) * size);
		r.put(key, new ArrayList<JSONObject>(all.subList(from, Math.min(all.size(), from + size))));
		JSONObject page = new JSONObject();
		page.put("pageIndex", index);
		page.put("pageCount", (all.size() + size - 1) / size);
		r.put("page", page);
		return r;
	}

	/** Province/city name without its suffix; null for "no filter". */
	private static String area(String name) {
		if (name == null || name.trim().isEmpty() || "不限".equals(name.trim())) {
			return null;
		}
		return name.trim().replaceAll("(省|市|自治区|特别行政区)$", "");
	}

	/** Age in years from "yyyy-MM-dd" (China time), 0 when unknown. */
	private static int age(String birthday) {
		try {
			String[] p = birthday.split("-");
			String[] t = format("yyyy-MM-dd", System.currentTimeMillis()).split("-");
			int age = Integer.parseInt(t[0]) - Integer.parseInt(p[0]);
			if (Integer.parseInt(t[1]) * 100 + Integer.parseInt(t[2]) < Integer.parseInt(p[1]) * 100 + Integer.parseInt(p[2])) {
				age--;
			}
			return Math.max(0, age);
		} catch (Exception e) {
			return 0;
		}
	}

	private static String today() {
		return format("yyyy-MM-dd", System.currentTimeMillis());
	}

	private static String format(String pattern, long time) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return f.format(new Date(time));
	}

	private static JSONObject ok() {
		JSONObject r = new JSONObject();
		r.put("code", 200);
		return r;
	}

	private static JSONObject err(int code, String text) {
		JSONObject r = new JSONObject();
		r.put("code", code);
		r.put("errorInfo", text);
		return r;
	}

	private static String query(String rawQuery, String name) throws Exception {
		if (rawQuery != null) {
			for (String kv : rawQuery.split("&")) {
				if (kv.startsWith(name + "=")) {
					return URLDecoder.decode(kv.substring(name.length() + 1), "UTF-8");
				}
			}
		}
		return null;
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	private static String md5(String s) {
		return hex("MD5", s.getBytes(StandardCharsets.UTF_8));
	}

	private static String sha1(byte[] data) {
		return hex("SHA-1", data);
	}

	private static String hex(String algorithm, byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A 48x48 PNG of one colour. */
	private static byte[] png(int rgb) throws Exception {
		int size = 48;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < size; y++) {
			raw.write(0);
			for (int x = 0; x < size; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!deflater.finished()) {
			z.write(buf, 0, deflater.deflate(buf));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(new byte[] { (byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length });
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		long c = crc.getValue();
		out.write(new byte[] { (byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c });
	}
}
