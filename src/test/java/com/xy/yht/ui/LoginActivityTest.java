/*
 * Drives the login screen against the server with a user registered before each test: the form is
 * filled and the button clicked, then the toasts, whether the screen finishes and what is stored
 * locally are checked. The first test walks the local checks in order (blank phone, empty
 * password, short password) before a server-side refusal. The second checks that a correct login
 * starts the main screen with the login flag and stores the user.
 */
package com.xy.yht.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.xy.yht.AppTestBase;
import com.xy.yht.R;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.bean.user.UserBean;
import com.xy.yht.db.UserDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {
	/**
	 * The server holds this digest, so Registry is sent with it and the stored user's password is
	 * compared against it.
	 */
	private static final String PHONE = "13800000003", MD5 = "ee2dbdd32b3773b184748002b1e40ced"; // MD5 of secret3
	private LoginActivity login;

	@Before
	public void registerAndOpen() throws Exception {
		// A code is requested first because Registry is sent with the code the server issued for
		// this phone.
		post("GetRandomCode", "PhoneNo", PHONE, "Author", "0");
		post("Registry", "PhoneNo", PHONE, "Password", MD5, "VerifyCode", server.codeFor(PHONE));
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void submit(String phone, String password) {
		((EditText) login.findViewById(R.id.login_personname)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void emptyFieldsShortAndWrongPasswordsAreRefused() throws Exception {
		// A lone space is refused as an empty phone number, so the blank check works on trimmed
		// text.
		submit(" ", "secret3");
		assertEquals("电话号码不能为空！", ShadowToast.getTextOfLatestToast());
		submit(PHONE, "");
		assertEquals("密码不能为空！！", ShadowToast.getTextOfLatestToast());
		submit(PHONE, "12345");
		assertEquals("密码长度不能少于6位！", ShadowToast.getTextOfLatestToast());
		submit(PHONE, "secret4");
		// Only the wrong password reaches the server, and its refusal arrives later, so it is
		// awaited instead of read at once.
		awaitToast("手机号码或密码错误");
		assertFalse(login.isFinishing());
		assertNull(UserDBHelper.getInstance(login).getAuser());
	}

	@Test
	public void theRightPasswordStoresTheUserAndOpensTheMainScreen() throws Exception {
		// Surrounding spaces still log in with the stored digest, so the password is trimmed
		// before it is hashed.
		submit(PHONE, " secret3 ");
		awaitToast("登录成功");
		assertTrue(login.isFinishing());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getBooleanExtra("login", false));
		next(MainActivity.class);
		UserBean stored = UserDBHelper.getInstance(login).getAuser();
		assertEquals(PHONE, stored.getConsumerNo());
		assertEquals(MD5, stored.getPwd());
		// The application's current user and the stored row must agree on the ID.
		assertEquals(stored.getID(), BaseApplication.getCurrentUser().getID());
	}
}
