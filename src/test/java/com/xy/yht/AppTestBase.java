package com.xy.yht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import apistub.ApiServer;

import com.base.library.utils.other.MD5Util;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.DaoManager;
import com.loopj.android.http.AsyncHttpClient;
import com.sun.net.httpserver.HttpServer;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.bean.user.UserBean;
import com.xy.yht.db.RWZDBHelper;
import com.xy.yht.db.UserDBHelper;
import com.xy.yht.util.db.DatabaseHelper;
import com.xy.yht.util.http.AsyncHttpUtil;
import com.xy.yht.util.http.UrlUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app as the host runs it: BaseApplication from the manifest, the API stand-in on the settings
 * file's port, and the app's own singletons cleared between tests (the host would start a new process).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = ApiServer.start(BaseApplication.getConfig().getPort());
		oneRequestAtATime();
	}

	/**
	 * loopj runs all requests with one shared HttpContext, so two in flight at once can take each
	 * other's connection; the host gives the app's client one request thread.
	 */
	private static void oneRequestAtATime() {
		if (pool().getMaximumPoolSize() != 1) {
			client().setThreadPool(Executors.newFixedThreadPool(1));
		}
	}

	/** The app's HTTP client, made as the app makes it on its first request. */
	private static AsyncHttpClient client() {
		try {
			Method instance = AsyncHttpUtil.class.getDeclaredMethod("getInstance");
			instance.setAccessible(true);
			return (AsyncHttpClient) instance.invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		BaseApplication.setUser(null);
		OpenHelperManager.setHelper(null);
		DaoManager.clearCache();
		for (Class<?> c : new Class<?>[] { UserDBHelper.class, RWZDBHelper.class }) {
			clear(c, "db");
		}
		clear(DatabaseHelper.class, "dataHelper");
	}

	private static void clear(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Stops the API stand-in and answers every call on its port with this reply instead. */
	protected HttpServer answerEveryCall(String reply) throws Exception {
		server.stop();
		HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", BaseApplication.getConfig().getPort()), 0);
		bare.createContext("/", x -> {
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		bare.start();
		return bare;
	}

	/** Runs the main looper, letting HTTP replies arrive, until the condition holds (10 s at most). */
	protected static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("condition not reached");
	}

	/** The app's HTTP threads; a finished request has posted its reply to the main thread. */
	protected static ThreadPoolExecutor pool() {
		return (ThreadPoolExecutor) client().getThreadPool();
	}

	/** Runs the main looper until every request the app has sent has had its reply. */
	protected static void awaitReplies() throws InterruptedException {
		await(() -> pool().getCompletedTaskCount() == pool().getTaskCount());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the app's clock on, running what falls due. */
	protected static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits for a toast with this text. */
	protected static void awaitToast(String text) throws InterruptedException {
		await(() -> ShadowToast.showedToast(text));
	}

	/** The screen the app started last, started as the host would start it. */
	protected static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** A form POST to the API stand-in, as the app sends it. */
	protected static JSONObject post(String name, String... params) throws Exception {
		StringBuilder body = new StringBuilder("OS=android");
		for (int i = 0; i < params.length; i += 2) {
			body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(UrlUtil.LOGINURL.replace("Login", name)).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			return new JSONObject(in.useDelimiter("\\A").next());
		}
	}

	/** The user's account as the API stand-in holds it. */
	protected static JSONObject account(UserBean user) {
		try {
			return post("AccountInfo", "UserID", "" + user.getID(), "Password", user.getPwd()).getJSONArray("rows").getJSONObject(0);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Registers a user on the API stand-in and stores it as the app's logged-in user. */
	protected UserBean loggedIn(String phone, String password) throws Exception {
		String md5 = MD5Util.getMD5Str(password);
		post("GetRandomCode", "PhoneNo", phone, "Author", "0");
		JSONObject reply = post("Registry", "PhoneNo", phone, "Password", md5, "VerifyCode", server.codeFor(phone));
		JSONObject row = reply.getJSONArray("rows").getJSONObject(0);
		UserBean user = new UserBean();
		user.setID(row.getLong("ID"));
		user.setConsumerNo(phone);
		user.setPwd(md5);
		BaseApplication.setUser(user);
		UserDBHelper.getInstance(RuntimeEnvironment.getApplication()).insertAuser(user);
		return user;
	}
}
