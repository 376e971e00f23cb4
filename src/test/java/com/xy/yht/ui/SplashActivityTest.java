/*
 * Drives SplashActivity's countdown and its first-run work. A boolean isOpen in the "appopen.xml"
 * preferences marks whether the app has been opened before. Tests that set it to true skip the
 * first run, while the first-run test leaves it unset and checks that it is true at the end.
 * Contacts is a fake contacts provider that records what the splash screen inserts, and seconds()
 * moves the scheduler clock one second at a time so each countdown tick can post the next one.
 */
package com.xy.yht.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ImageView;

import com.base.library.config.SkinEnum;
import com.xy.yht.AppTestBase;
import com.xy.yht.R;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.bean.user.UserBean;
import com.xy.yht.db.UserDBHelper;
import com.xy.yht.util.TellNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends AppTestBase {

	/** The phone's contacts store, as far as the splash screen writes to it. */
	public static class Contacts extends ContentProvider {
		/**
		 * Every non-raw-contact insert, in arrival order. It is a synchronized list, so inserts
		 * and the test's reads of it stay consistent.
		 */
		final List<ContentValues> data = Collections.synchronizedList(new ArrayList<ContentValues>());
		/**
		 * Counter for the ids handed out to raw-contact inserts.
		 */
		private long rawId;

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// A raw-contact insert is not stored: it just gets the next id, 1 for the first one.
			// Data rows then refer to that id through raw_contact_id.
			if (uri.getPath().equals("/raw_contacts")) {
				return ContentUris.withAppendedId(uri, ++rawId);
			}
			// Stores a copy, so later changes to the caller's ContentValues don't alter the
			// recorded row. The Uri id returned is the 1-based position in data.
			data.add(new ContentValues(values));
			return ContentUris.withAppendedId(uri, data.size());
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/**
	 * The preferences file whose isOpen flag separates the first run from later runs.
	 */
	private static SharedPreferences opened() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("appopen.xml", Context.MODE_PRIVATE);
	}

	/** Lets the countdown tick n times (one at a time: a tick's redraws move the clock on before it posts the next). */
	private static void seconds(int n) {
		for (int i = 0; i < n; i++) {
			advance(1000);
		}
	}

	@Test
	public void withNoStoredUserTheCountdownEndsOnTheLoginScreen() throws Exception {
		// Marks the app as already opened, so the splash screen skips its first-run steps.
		opened().edit().putBoolean("isOpen", true).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		seconds(1);
		// One second into a three-second countdown, the label shows "2s". Two more ticks end it.
		assertEquals("2s", text(splash, R.id.textView1));
		seconds(2);
		LoginActivity login = next(LoginActivity.class);
		// With no stored user, the login screen opens with an empty name field.
		assertEquals("", text(login, R.id.login_personname));
	}

	@Test
	public void leavingBeforeTheCountdownEndsOpensNoScreen() {
		opened().edit().putBoolean("isOpen", true).commit();
		// The activity is destroyed before the countdown ends, so the three seconds that follow
		// must start nothing.
		Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
		seconds(3);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void firstRunAddsTheServiceLineShowsTheWelcomePictureThenTheGuide() throws Exception {
		// Left without the isOpen flag, so this is a first run. The fake provider is set up before
		// the activity so that it receives the inserts.
		Contacts contacts = Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		SharedPreferences ad = splash.getSharedPreferences("splashad", Context.MODE_PRIVATE);
		// Four data rows are expected: one name row and three number rows. The splash ad's picture
		// address must also be stored in the "splashad" preferences.
		await(() -> contacts.data.size() == 4 && ad.getString("Pic", "").endsWith("/Pic/orange.png"));
		// Row 0 is the name row. Rows 1 to 3 must point to the same raw contact and hold the
		// numbers in TellNumberUtil's order.
		assertEquals("自动赚专线", contacts.data.get(0).getAsString("data2"));
		List<String> numbers = new ArrayList<>();
		for (ContentValues row : contacts.data.subList(1, 4)) {
			assertEquals(contacts.data.get(0).getAsLong("raw_contact_id"), row.getAsLong("raw_contact_id"));
			numbers.add(row.getAsString("data1"));
		}
		assertEquals(TellNumberUtil.getNumList(splash), numbers);

		// After the first tick the stored ad picture is shown, and the last two ticks lead to the
		// beginner guide.
		seconds(1);
		ImageView picture = (ImageView) splash.findViewById(R.id.iv_img);
		await(() -> picture.getDrawable() != null);
		seconds(2);
		next(BeginnerGuideActivity.class);
		assertTrue(opened().getBoolean("isOpen", false));
	}

	@Test
	public void aStoredUserIsLoggedInAgainAndTakenToTheMainScreen() throws Exception {
		opened().edit().putBoolean("isOpen", true).commit();
		// setUser(null) clears the current user after login, so the splash screen can restore it
		// only from the stored record checked below through UserDBHelper.
		UserBean stored = loggedIn("13800000001", "secret1");
		BaseApplication.setUser(null);
		Robolectric.buildActivity(SplashActivity.class).setup();
		seconds(3);
		// The re-login reply may come after the countdown, so the test waits until some activity
		// has been started before taking it.
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		next(MainActivity.class);
		UserBean user = UserDBHelper.getInstance(RuntimeEnvironment.getApplication()).getAuser();
		// The stored record is updated with the grade from the new login and keeps the same
		// password.
		assertEquals("普通会员", user.getSelfGrade());
		assertEquals(stored.getPwd(), user.getPwd());
		assertEquals(stored.getID(), BaseApplication.getCurrentUser().getID());
	}

	@Test
	public void aSkinSetsItsLanguage() {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		// The parent-purple skin switches the app's locale to the language code "jz".
		app.setSkin(SkinEnum.PARENT_PURPLE);
		assertEquals("jz", app.getResources().getConfiguration().locale.getLanguage());
	}

	@Test
	public void lowMemoryLeavesTheCountdownRunning() throws Exception {
		opened().edit().putBoolean("isOpen", true).commit();
		Robolectric.buildActivity(SplashActivity.class).setup();
		// A low-memory callback during the countdown must not stop it: the login screen still
		// opens after three seconds.
		RuntimeEnvironment.getApplication().onLowMemory();
		seconds(3);
		next(LoginActivity.class);
	}
}
