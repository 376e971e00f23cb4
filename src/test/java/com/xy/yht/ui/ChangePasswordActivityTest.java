/*
 * Changes a logged-in user's password through the screen. Empty fields, a five-character password
 * and a mismatched repeat are refused at once with a toast. A wrong old password is refused only
 * after the server replies. The accepted change closes the screen and stores the new password's
 * MD5 in the current user, the user table and the server.
 */
package com.xy.yht.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.base.library.utils.other.MD5Util;
import com.xy.yht.AppTestBase;
import com.xy.yht.R;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.db.UserDBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordActivityTest extends AppTestBase {
	private static final String PHONE = "13800000021";

	/**
	 * Fills in the old, new and repeated password, then taps submit.
	 */
	private static void submit(ChangePasswordActivity screen, String old, String pwd, String again) {
		((EditText) screen.findViewById(R.id.change_password_old_password)).setText(old);
		((EditText) screen.findViewById(R.id.change_password_new_password)).setText(pwd);
		((EditText) screen.findViewById(R.id.change_password_determine_password)).setText(again);
		screen.findViewById(R.id.change_password_submit).performClick();
	}

	@Test
	public void refusesMistakesThenStoresTheNewPasswordTheServerAccepts() throws Exception {
		loggedIn(PHONE, "123456");
		ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		submit(screen, "", "654321", "654321");
		// This check is local, so the toast is there straight after the click.
		assertEquals("原密码不能为空！", ShadowToast.getTextOfLatestToast());
		submit(screen, "123456", "", "");
		assertEquals("新密码不能为空！", ShadowToast.getTextOfLatestToast());
		submit(screen, "123456", "65432", "65432");
		assertEquals("密码长度不能少于6位！", ShadowToast.getTextOfLatestToast());
		submit(screen, "123456", "654321", "654320");
		assertEquals("两次输入密码不一致！", ShadowToast.getTextOfLatestToast());
		submit(screen, "111111", "654321", "654321");
		// This check needs the server, so the toast is awaited.
		awaitToast("原密码错误");
		assertFalse(screen.isFinishing());

		submit(screen, "123456", "654321", "654321");
		awaitToast("密码修改成功");
		assertTrue(screen.isFinishing());
		String md5 = MD5Util.getMD5Str("654321");
		assertEquals(md5, BaseApplication.getCurrentUser().getPwd());
		assertEquals(md5, UserDBHelper.getInstance(RuntimeEnvironment.getApplication()).getAuser().getPwd());
		assertEquals(1, post("Login", "PhoneNo", PHONE, "Password", md5).getInt("result"));
		// The old password's MD5 no longer logs in.
		assertEquals(0, post("Login", "PhoneNo", PHONE, "Password", MD5Util.getMD5Str("123456")).getInt("result"));
	}
}
