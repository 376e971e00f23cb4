/*
 * Stand-in for the app's HTTP API server, which cannot be had: the service behind
 * com.xy.yht.util.http.UrlUtil (form POSTs to http://<address>/Api/<Name>.aspx, JSON replies with
 * result and tip) and the pages, pictures and downloads it serves (/H5/<Name>.html, /Ad/<ID>.html,
 * /Share.html, /Pic/<file>.png, /Download/<Packet>.apk).
 * It keeps users, verify codes, sign-ins, balances, task records and a ledger in memory, fresh on
 * each start(), from its own seed data (seed.json and pic/ beside it on the classpath).
 * The SMS gateway and the phone network are not rebuilt: verify codes, invitation SMS and callback
 * calls are printed on this server's console (tests read codes through codeFor).
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final Pattern API = Pattern.compile("/Api/(\\w+)\\.aspx"), H5 = Pattern.compile("/H5/(\\w+)\\.html"),
			AD = Pattern.compile("/Ad/(\\d+)\\.html"), PIC = Pattern.compile("/Pic/([\\w-]+\\.png)"),
			APK = Pattern.compile("/Download/([\\w.]+)\\.apk");

	// seed data (seed.json)
	static class Seed {
		String Version, VersionTip, Packet, ShareText;
		int WelcomeAd;
		double Rate, SubRate;
		int[] SignMinute;
		Map<String, String> Rules;
		Map<String, String[]> Pages;
		List<Grade> Grades;
		List<Ad> Ads;
		List<Task> Tasks;
		List<App> Apps;
	}
	static class Grade { int Min; String Name, Desc; }
	static class Ad { int ID, Pos; String PicName, Pic, SellerName, Text; double Minute; }
	static class Step { int Step, Minutes; double Money; String Name, Describe; }
	static class Task { int ID; String Name, Describe, Packet, Pic; List<Step> Steps; }
	static class App { int ID; String Name, Describe, Packet, Pic; double Money; }

	// state; User's non-transient fields are the keys of the app's UserBean
	static class User {
		long ID, SellerID;
		String ConsumerNo, SelfGrade, GradeDesc;
		double Minute, Money, SelfMoney, SubMoney, DayMoney;
		int SubCount;
		transient String pwd, callee;
		transient long callStart;
		transient final TreeMap<LocalDate, Integer> signs = new TreeMap<>();
		transient final Map<Integer, String> viewed = new HashMap<>(); // ad ID -> time of last credited view
		transient final Map<Integer, TaskRec> tasks = new LinkedHashMap<>();
		transient final Set<Integer> apps = new HashSet<>();
		transient final List<Row> ledger = new ArrayList<>();
	}
	static class TaskRec { final Set<Integer> done = new HashSet<>(); boolean removed; }
	static class Row { String Name, PayTime; double Minute; transient int type; }
	static class Refuse extends RuntimeException { Refuse(String tip) { super(tip); } }

	private final Seed seed;
	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Random rnd = new Random();
	private final Map<Long, User> users = new HashMap<>();
	private final Map<String, User> byPhone = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<Integer, Integer> adViews = new HashMap<>(), appDownloads = new HashMap<>();
	private final List<String> feedback = new ArrayList<>(), smsShares = new ArrayList<>();
	private long nextId = 10001;

	private ApiServer(int port) throws IOException {
		try (Reader r = new InputStreamReader(ApiServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
			seed = GSON.fromJson(r, Seed.class);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(pool);
	}

	public static ApiServer start(int port) {
		try {
			ApiServer s = new ApiServer(port);
			s.server.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** The last verify code kept for the number (the SMS gateway is not rebuilt). */
	public synchronized String codeFor(String phoneNo) {
		return codes.get(phoneNo);
	}

	public static void main(String[] args) throws Exception {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream("src/main/assets/config.properties")) {
			p.load(in);
		}
		String address = p.getProperty("address").trim();
		start(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
		System.out.println("API stand-in listening on 127.0.0.1:" + address.substring(address.lastIndexOf(':') + 1));
		Thread.currentThread().join();
	}

	// ---- HTTP ----

	private void handle(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath(), base = "http://" + x.getRequestHeaders().getFirst("Host");
			Map<String, String> p = params(x);
			Matcher m;
			if ((m = API.matcher(path)).matches()) {
				Map<String, Object> r;
				String json;
				synchronized (this) {
					try {
						r = api(m.group(1), p, base);
					} catch (Refuse e) {
						r = reply(0, e.getMessage());
					}
					json = r == null ? null : GSON.toJson(r);
				}
				if (json == null) send(x, 404, "text/plain", "no such call");
				else send(x, 200, "application/json; charset=utf-8", json);
			} else if ((m = PIC.matcher(path)).matches() && ApiServer.class.getResource("pic/" + m.group(1)) != null) {
				try (InputStream in = ApiServer.class.getResourceAsStream("pic/" + m.group(1))) {
					send(x, 200, "image/png", in.readAllBytes());
				}
			} else if ((m = APK.matcher(path)).matches() && knownPacket(m.group(1))) {
				send(x, 200, "application/vnd.android.package-archive", "placeholder apk: " + m.group(1) + "\n");
			} else {
				String page;
				synchronized (this) {
					page = page(path, p, base);
				}
				if (page == null) send(x, 404, "text/plain", "not found");
				else send(x, 200, "text/html; charset=utf-8", page);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, "text/plain", String.valueOf(e));
		} finally {
			x.close();
		}
	}

	private static Map<String, String> params(HttpExchange x) throws IOException {
		Map<String, String> p = new HashMap<>();
		String q = x.getRequestURI().getRawQuery();
		String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String s : ((q == null ? "" : q) + "&" + body).split("&")) {
			int i = s.indexOf('=');
			if (i > 0) p.put(dec(s.substring(0, i)), dec(s.substring(i + 1)));
		}
		return p;
	}

	private static String dec(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange x, int code, String type, Object body) throws IOException {
		byte[] b = body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length);
		x.getResponseBody().write(b);
	}

	// ---- API calls ----

	private Map<String, Object> api(String name, Map<String, String> p, String base) {
		User u = auth(p);
		String no = s(p, "PhoneNo");
		Map<String, Object> r;
		switch (name) {
		case "GetRandomCode": {
			if (no.isEmpty()) throw new Refuse("请输入手机号码");
			int author = i(p, "Author");
			if (author == 0 && byPhone.containsKey(no)) throw new Refuse("该号码已注册，请直接登录");
			if (author == 1 && !byPhone.containsKey(no)) throw new Refuse("该号码尚未注册");
			String code = String.format("%06d", rnd.nextInt(1000000));
			codes.put(no, code);
			System.out.println("[SMS] to " + no + ": 您的验证码是" + code);
			return reply(1, "验证码已发送，请注意查收");
		}
		case "Registry": {
			String pwd = s(p, "Password");
			if (no.isEmpty() || pwd.isEmpty()) throw new Refuse("手机号码和密码不能为空");
			if (byPhone.containsKey(no)) throw new Refuse("该号码已注册，请直接登录");
			checkCode(no, s(p, "VerifyCode"));
			User n = new User();
			n.ID = nextId++;
			n.ConsumerNo = no;
			n.pwd = pwd;
			User inv = users.containsKey(l(p, "SellerID")) ? users.get(l(p, "SellerID")) : users.get(l(p, "ShareUserID"));
			if (inv != null) {
				n.SellerID = inv.ID;
				inv.SubCount++;
			}
			users.put(n.ID, n);
			byPhone.put(no, n);
			return userReply(n, "注册成功");
		}
		case "Login": {
			User f = byPhone.get(no);
			if (f == null || !f.pwd.equals(s(p, "Password"))) throw new Refuse("手机号码或密码错误");
			return userReply(f, "登录成功");
		}
		case "AccountInfo":
			return userReply(need(u), "");
		case "ResetPassword": {
			User f = byPhone.get(no);
			if (f == null) throw new Refuse("该号码尚未注册");
			if (s(p, "Password").isEmpty()) throw new Refuse("密码不能为空");
			checkCode(no, s(p, "VerifyCode"));
			f.pwd = s(p, "Password");
			return reply(1, "密码已重置，请重新登录");
		}
		case "ChangePassword": {
			User f = users.get(l(p, "UserID"));
			if (f == null || !f.pwd.equals(s(p, "OldPassword"))) throw new Refuse("原密码错误");
			if (s(p, "NewPassword").isEmpty()) throw new Refuse("新密码不能为空");
			f.pwd = s(p, "NewPassword");
			return reply(1, "密码修改成功");
		}
		case "Call":
			need(u);
			if (no.isEmpty()) throw new Refuse("请输入被叫号码");
			if (u.Minute < 1) throw new Refuse("话费不足，无法回拨");
			if (u.callee != null) endCall(u);
			u.callee = no;
			u.callStart = System.currentTimeMillis();
			System.out.println("[CALL] calling back " + u.ConsumerNo + ", then connecting " + no + " (user " + u.ID + ")");
			return reply(1, "回拨成功，请注意接听来电");
		case "CancelCall":
			need(u);
			if (u.callee == null) throw new Refuse("当前没有通话");
			return reply(1, "通话已结束，用时" + endCall(u) + "分钟");
		case "ShareURL":
			r = reply(1, "获取分享链接成功");
			r.put("URL", shareUrl(need(u), base));
			return r;
		case "SmsShare": {
			need(u);
			List<String> nos = new ArrayList<>();
			for (String n : no.split("[,;\\s]+")) if (!n.isEmpty()) nos.add(n);
			if (nos.isEmpty()) throw new Refuse("请选择要邀请的号码");
			for (String n : nos) {
				smsShares.add(u.ID + "->" + n);
				System.out.println("[SMS] to " + n + ": " + seed.ShareText + u.ID + " " + shareUrl(u, base));
			}
			return reply(1, "邀请短信已发送");
		}
		case "PicAdvertList": {
			List<Ad> list = new ArrayList<>();
			for (Ad a : seed.Ads) if (a.Pos == i(p, "AdvertPosID")) list.add(a);
			int sn = i(p, "Sn");
			if (sn > 0 && !list.isEmpty()) list = List.of(list.get((sn - 1) % list.size()));
			List<Object> rows = new ArrayList<>();
			for (Ad a : list) rows.add(adRow(a, u, base));
			r = reply(1, rows.isEmpty() ? "暂无广告" : "浏览广告即可领取赏金");
			r.put("rows", rows);
			r.put("total", 1);
			return r;
		}
		case "ViewPic": {
			Ad a = find(seed.Ads, i(p, "PicID"));
			if (a == null) throw new Refuse("广告不存在");
			adViews.merge(a.ID, 1, Integer::sum);
			if (u == null) return reply(1, "登录后浏览广告可领取赏金");
			String last = u.viewed.get(a.ID);
			if (last != null && last.startsWith(LocalDate.now().toString())) return reply(1, "今日已领取过该广告的赏金");
			u.viewed.put(a.ID, now());
			earn(u, "浏览广告：" + a.PicName, a.Minute);
			return reply(1, "获得" + fmt(a.Minute) + "元赏金");
		}
		case "WelcomePic": {
			Ad a = find(seed.Ads, seed.WelcomeAd);
			if (a == null) throw new Refuse("暂无欢迎图");
			r = reply(1, a.PicName);
			r.put("Pic", base + "/Pic/" + a.Pic);
			r.put("URL", base + "/Ad/" + a.ID + ".html");
			return r;
		}
		case "SignInList": {
			need(u);
			LocalDate today = LocalDate.now();
			Integer signed = u.signs.get(today);
			int days = run(u), reward = signed != null ? signed : signReward(days), total = 0;
			List<Object> rows = new ArrayList<>();
			for (Map.Entry<LocalDate, Integer> e : u.signs.entrySet()) {
				rows.add(Map.of("SignInDate", e.getKey().toString()));
				if (e.getKey().getYear() == today.getYear() && e.getKey().getMonth() == today.getMonth()) total += e.getValue();
			}
			r = reply(1, signed != null ? "今日已签到" : "点此签到\n领" + reward + "积分");
			r.put("Today", signed != null ? 1 : 0);
			r.put("Days", days);
			r.put("Minute", reward);
			r.put("TotalMinute", total);
			r.put("Notify", signed != null ? 0 : 1);
			r.put("rows", rows);
			return r;
		}
		case "SignIn": {
			need(u);
			if (u.signs.containsKey(LocalDate.now())) throw new Refuse("今日已签到");
			int reward = signReward(run(u));
			u.signs.put(LocalDate.now(), reward);
			u.Minute += reward;
			ledger(u, 1, "签到奖励", reward);
			return reply(1, "签到成功，获得" + reward + "积分");
		}
		case "RuleList": {
			String rule = seed.Rules.get(s(p, "AdvertPosID"));
			if (rule == null) throw new Refuse("暂无规则说明");
			return reply(1, rule);
		}
		case "MinuteList": {
			List<Object> rows = new ArrayList<>();
			for (int k = need(u).ledger.size() - 1; k >= 0; k--)
				if (u.ledger.get(k).type == i(p, "MinuteType")) rows.add(u.ledger.get(k));
			return page(rows, i(p, "CurrentPage"));
		}
		case "Withdraw": {
			need(u);
			double amt = d(p, "Minute");
			if (amt <= 0) throw new Refuse("请输入提现金额");
			if (s(p, "AccountNo").isEmpty() || s(p, "AccountName").isEmpty()) throw new Refuse("请填写收款账号和姓名");
			if (amt > u.Money + 1e-9) throw new Refuse("赏金余额不足");
			u.Money = r2(u.Money - amt);
			ledger(u, 3, "提现到" + (i(p, "AccountType") == 1 ? "微信 " : "支付宝 ") + s(p, "AccountNo"), -amt);
			return reply(1, "提现申请已提交，请等待到账");
		}
		case "ExchangeMark": {
			need(u);
			int mark = i(p, "Mark");
			if (mark <= 0) throw new Refuse("请输入兑换积分");
			if (mark > u.Minute) throw new Refuse("积分不足");
			double money = r2(mark / seed.Rate);
			u.Minute -= mark;
			u.Money = r2(u.Money + money);
			ledger(u, 1, "积分兑换", -mark);
			ledger(u, 2, "积分兑换", money);
			return reply(1, "兑换成功，获得" + fmt(money) + "元赏金");
		}
		case "SendGift": {
			need(u);
			int m = i(p, "Minute");
			User to = byPhone.get(no);
			if (m <= 0) throw new Refuse("请输入赠送数量");
			if (to == null) throw new Refuse("该号码尚未注册");
			if (to == u) throw new Refuse("不能赠送给自己");
			if (m > u.Minute) throw new Refuse("积分不足");
			u.Minute -= m;
			to.Minute += m;
			ledger(u, 1, "赠送给" + to.ConsumerNo, -m);
			ledger(to, 1, "获赠自" + u.ConsumerNo, m);
			return reply(1, "赠送成功");
		}
		case "TaskList": {
			need(u);
			Set<String> skip = new HashSet<>(Arrays.asList(s(p, "FilterIDs").split("\\s*,\\s*")));
			List<Task> list = new ArrayList<>();
			for (Task t : seed.Tasks) if (!skip.contains(String.valueOf(t.ID))) list.add(t);
			Comparator<Task> newest = Comparator.comparingInt(t -> -t.ID);
			list.sort(i(p, "SortBy") == 1 ? Comparator.comparingDouble((Task t) -> -reward(t)).thenComparing(newest) : newest);
			List<Object> rows = new ArrayList<>();
			for (Task t : list) rows.add(appRow(t.ID, t.Name, t.Describe, reward(t), t.Pic, t.Packet, base));
			return page(rows, i(p, "CurrentPage"));
		}
		case "TaskStep": {
			Task t = find(seed.Tasks, i(p, "TaskID"));
			if (t == null) throw new Refuse("任务不存在");
			r = reply(1, t.Name);
			r.put("rows", steps(t, need(u)));
			return r;
		}
		case "TodayTask": {
			List<Object> rows = new ArrayList<>();
			for (Map.Entry<Integer, TaskRec> e : need(u).tasks.entrySet())
				if (!e.getValue().removed) rows.addAll(steps(find(seed.Tasks, e.getKey()), u));
			r = reply(1, "");
			r.put("rows", rows);
			return r;
		}
		case "RegistryTaskHistory": {
			need(u);
			Task t = find(seed.Tasks, i(p, "TaskID"));
			if (t == null) throw new Refuse("任务不存在");
			int state = i(p, "State");
			TaskRec rec = u.tasks.get(t.ID);
			if (state == 1) {
				if (rec == null) u.tasks.put(t.ID, rec = new TaskRec());
				rec.removed = false;
				return reply(1, "任务已开始：" + t.Name);
			}
			if (rec == null) throw new Refuse("请先开始任务");
			if (state == 10000) {
				rec.removed = true;
				return reply(1, "任务已移除：" + t.Name);
			}
			Step st = null;
			for (Step x : t.Steps) if (x.Step == state) st = x;
			if (st == null) throw new Refuse("任务步骤不存在");
			if (!rec.done.add(st.Step)) throw new Refuse("该步骤已完成");
			earn(u, t.Name + "：" + st.Name, st.Money);
			return reply(1, "完成" + st.Name + "，获得" + fmt(st.Money) + "元赏金");
		}
		case "TaskAdvertList": {
			need(u);
			List<Integer> ids = new ArrayList<>(u.tasks.keySet());
			Collections.reverse(ids);
			List<Object> rows = new ArrayList<>();
			for (int id : ids) {
				Task t = find(seed.Tasks, id);
				TaskRec rec = u.tasks.get(id);
				int st = rec.done.size() == t.Steps.size() ? 2 : rec.removed ? 3 : 1;
				if (i(p, "State") != 0 && i(p, "State") != st) continue;
				Map<String, Object> row = row("ID", t.ID, "Name", t.Name, "Describe", t.Describe, "Money", reward(t));
				row.putAll(row("PicFile", base + "/Pic/" + t.Pic, "State", st, "URL", base + "/H5/Task.html?TaskID=" + t.ID + "&UserID=" + u.ID));
				rows.add(row);
			}
			return page(rows, i(p, "CurrentPage"));
		}
		case "AppAdvertList": {
			need(u);
			List<Object> rows = new ArrayList<>();
			for (App a : seed.Apps) {
				Map<String, Object> row = appRow(a.ID, a.Name, a.Describe, a.Money, a.Pic, a.Packet, base);
				row.put("State", u.apps.contains(a.ID) ? 1 : 0);
				rows.add(row);
			}
			return page(rows, 1);
		}
		case "DownloadApp": {
			need(u);
			App a = find(seed.Apps, i(p, "AppID"));
			if (a == null) throw new Refuse("应用不存在");
			appDownloads.merge(a.ID, 1, Integer::sum);
			if (!u.apps.add(a.ID)) return reply(1, "已下载过该应用");
			earn(u, "下载应用：" + a.Name, a.Money);
			return reply(1, "下载成功，获得" + fmt(a.Money) + "元赏金");
		}
		case "CheckUpgrade":
			if (!newer(seed.Version, s(p, "Version"))) throw new Refuse("已是最新版本");
			r = reply(1, seed.VersionTip);
			r.put("URL", apk(base, seed.Packet));
			r.put("Version", seed.Version);
			return r;
		case "Feedback":
			need(u);
			if (s(p, "Question").isEmpty()) throw new Refuse("请输入反馈内容");
			feedback.add(u.ID + ": " + s(p, "Question"));
			System.out.println("[FEEDBACK] user " + u.ID + ": " + s(p, "Question"));
			return reply(1, "感谢您的反馈");
		default:
			return null;
		}
	}

	/** The user named by UserID+Password; null when the call carries none (or UserID -1). */
	private User auth(Map<String, String> p) {
		if (!p.containsKey("UserID") || !p.containsKey("Password") || "-1".equals(s(p, "UserID"))) return null;
		User u = users.get(l(p, "UserID"));
		if (u == null || !u.pwd.equals(s(p, "Password"))) throw new Refuse("账号或密码错误，请重新登录");
		return u;
	}

	private static User need(User u) {
		if (u == null) throw new Refuse("请先登录");
		return u;
	}

	private void checkCode(String no, String code) {
		if (code.isEmpty() || !code.equals(codes.get(no))) throw new Refuse("验证码错误");
		codes.remove(no);
	}

	private int endCall(User u) {
		int mins = (int) Math.max(1, (System.currentTimeMillis() - u.callStart + 59999) / 60000);
		double used = Math.min(mins, u.Minute);
		u.Minute -= used;
		ledger(u, 1, "通话 " + u.callee, -used);
		System.out.println("[CALL] ended " + u.ConsumerNo + " -> " + u.callee + ", " + mins + " min");
		u.callee = null;
		return mins;
	}

	/** Credits money the user earned (ads, task steps, downloads); the inviter gets SubRate of it. */
	private void earn(User u, String name, double money) {
		u.Money = r2(u.Money + money);
		u.SelfMoney = r2(u.SelfMoney + money);
		ledger(u, 2, name, money);
		User inv = users.get(u.SellerID);
		double c = r2(money * seed.SubRate);
		if (inv != null && c > 0) {
			inv.Money = r2(inv.Money + c);
			inv.SubMoney = r2(inv.SubMoney + c);
			ledger(inv, 2, "好友" + u.ConsumerNo + "奖励", c);
		}
	}

	/** Ledger types (MinuteType): 1 points (Minute), 2 money earned, 3 withdrawals. */
	private static void ledger(User u, int type, String name, double amount) {
		Row r = new Row();
		r.type = type;
		r.Name = name;
		r.Minute = r2(amount);
		r.PayTime = now();
		u.ledger.add(r);
	}

	/** Run of signed days ending today, or yesterday when today is not signed yet. */
	private static int run(User u) {
		LocalDate d = LocalDate.now();
		if (!u.signs.containsKey(d)) d = d.minusDays(1);
		int n = 0;
		for (; u.signs.containsKey(d); d = d.minusDays(1)) n++;
		return n;
	}

	private int signReward(int daysBefore) {
		return seed.SignMinute[Math.min(daysBefore, seed.SignMinute.length - 1)];
	}

	private Map<String, Object> userReply(User u, String tip) {
		String today = LocalDate.now().toString();
		double day = 0;
		for (Row r : u.ledger) if (r.type == 2 && r.Minute > 0 && r.PayTime.startsWith(today)) day += r.Minute;
		u.DayMoney = r2(day);
		for (Grade g : seed.Grades)
			if (u.SubCount >= g.Min) {
				u.SelfGrade = g.Name;
				u.GradeDesc = g.Desc;
			}
		Map<String, Object> r = reply(1, tip);
		r.put("rows", List.of(u));
		return r;
	}

	private static Map<String, Object> adRow(Ad a, User u, String base) {
		String seen = u == null ? null : u.viewed.get(a.ID);
		Map<String, Object> row = row("ID", a.ID, "PicName", a.PicName, "PicFile", base + "/Pic/" + a.Pic, "URL", base + "/Ad/" + a.ID + ".html");
		row.putAll(row("Minute", a.Minute, "SellerName", a.SellerName,
				"ViewTime", seen != null && seen.startsWith(LocalDate.now().toString()) ? seen : ""));
		return row;
	}

	/** A task app or download-wall app as RWZBean reads it. */
	private static Map<String, Object> appRow(int id, String name, String describe, double money, String pic, String packet, String base) {
		Map<String, Object> row = row("ID", id, "Name", name, "Describe", describe, "Money", money);
		row.putAll(row("PicFile", base + "/Pic/" + pic, "Url", apk(base, packet), "Packet", packet));
		return row;
	}

	private static List<Object> steps(Task t, User u) {
		TaskRec rec = u.tasks.get(t.ID);
		List<Object> rows = new ArrayList<>();
		for (Step s : t.Steps) {
			Map<String, Object> row = row("TaskID", t.ID, "TaskName", t.Name, "Step", s.Step, "Minutes", s.Minutes);
			row.putAll(row("Money", s.Money, "Describe", s.Describe, "Name", s.Name, "isFinish", rec != null && rec.done.contains(s.Step)));
			rows.add(row);
		}
		return rows;
	}

	private static double reward(Task t) {
		double sum = 0;
		for (Step s : t.Steps) sum += s.Money;
		return r2(sum);
	}

	private static Map<String, Object> page(List<Object> all, int cur) {
		int from = Math.max(0, (Math.max(cur, 1) - 1) * 10);
		Map<String, Object> r = reply(1, all.isEmpty() ? "暂无数据" : "");
		r.put("rows", from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + 10)));
		r.put("total", (all.size() + 9) / 10);
		return r;
	}

	private static Map<String, Object> reply(int result, String tip) {
		return row("result", result, "tip", tip);
	}

	private static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
		return m;
	}

	// ---- pages ----

	private String page(String path, Map<String, String> p, String base) {
		Matcher m;
		if (path.equals("/Share.html")) {
			User u = users.get(l(p, "UserID"));
			String who = u == null ? "" : "您的好友" + u.ConsumerNo.replaceAll("(\\d{3})\\d{4}(\\d*)", "$1****$2") + "邀请您加入。";
			return html("邀请好友", "<p>" + esc(who + seed.ShareText + (u == null ? "" : String.valueOf(u.ID))) + "</p>"
					+ "<p><a href=\"" + apk(base, seed.Packet) + "\">下载安装</a></p>");
		}
		if ((m = AD.matcher(path)).matches()) {
			Ad a = find(seed.Ads, Integer.parseInt(m.group(1)));
			return a == null ? null : html(a.PicName, "<img src=\"" + base + "/Pic/" + a.Pic + "\" width=\"100%\"/>"
					+ "<p>" + esc(a.Text) + "</p><p>" + esc(a.SellerName) + "</p>");
		}
		if (!(m = H5.matcher(path)).matches()) return null;
		if (m.group(1).equals("Task")) {
			Task t = find(seed.Tasks, i(p, "TaskID"));
			if (t == null) return null;
			User u = users.get(l(p, "UserID"));
			TaskRec rec = u == null ? null : u.tasks.get(t.ID);
			StringBuilder b = new StringBuilder("<p>" + esc(t.Describe) + "</p><ul>");
			for (Step s : t.Steps)
				b.append("<li>").append(esc(s.Describe)).append(" +").append(fmt(s.Money)).append("元")
						.append(rec != null && rec.done.contains(s.Step) ? "（已完成）" : "").append("</li>");
			return html(t.Name, b + "</ul>");
		}
		String[] pg = seed.Pages.get(m.group(1));
		if (pg == null) return null;
		StringBuilder b = new StringBuilder("<p>" + esc(pg[1]) + "</p>");
		if (m.group(1).equals("Level"))
			for (Grade g : seed.Grades) b.append("<p>").append(esc(g.Name + "：邀请" + g.Min + "位好友起。" + g.Desc)).append("</p>");
		return html(pg[0], b.toString());
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "<br/>");
	}

	// ---- small helpers ----

	private boolean knownPacket(String packet) {
		if (packet.equals(seed.Packet)) return true;
		for (Task t : seed.Tasks) if (t.Packet.equals(packet)) return true;
		for (App a : seed.Apps) if (a.Packet.equals(packet)) return true;
		return false;
	}

	private static String apk(String base, String packet) {
		return base + "/Download/" + packet + ".apk";
	}

	private static String shareUrl(User u, String base) {
		return base + "/Share.html?UserID=" + u.ID;
	}

	private static <T> T find(List<T> list, int id) {
		for (T t : list) {
			int tid = t instanceof Ad ? ((Ad) t).ID : t instanceof Task ? ((Task) t).ID : ((App) t).ID;
			if (tid == id) return t;
		}
		return null;
	}

	/** True when version a is newer than b (dotted numbers). */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int k = 0; k < Math.max(x.length, y.length); k++) {
			int c = Integer.compare(num(x, k), num(y, k));
			if (c != 0) return c > 0;
		}
		return false;
	}

	private static int num(String[] v, int k) {
		try {
			return k < v.length ? Integer.parseInt(v[k].replaceAll("\\D", "")) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String s(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v.trim();
	}

	private static double d(Map<String, String> p, String k) {
		try {
			return Double.parseDouble(s(p, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int i(Map<String, String> p, String k) {
		return (int) d(p, k);
	}

	private static long l(Map<String, String> p, String k) {
		return (long) d(p, k);
	}

	private static double r2(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static String fmt(double v) {
		return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}
}
