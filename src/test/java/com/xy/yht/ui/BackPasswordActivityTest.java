/*
 * Registers a number through the API, then resets its password through the login screen's
 * forgotten-password link. The number typed at login is carried over to the reset screen. A
 * ten-digit number is refused, while the full number gets a code and a 60 s countdown. The reset
 * closes only the reset screen. Logins through the API then accept the new password's MD5 and
 * refuse the old password.
 */
package com.xy.yht.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.base.library.utils.other.MD5Util;
import com.xy.yht.AppTestBase;
import com.xy.yht.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BackPasswordActivityTest extends AppTestBase {
	private static final String PHONE = "13800000008";

	@Test
	public void aBadNumberIsRefusedAndTheVerifiedNumberGetsItsNewPassword() throws Exception {
		post("GetRandomCode", "PhoneNo", PHONE, "Author", "0");
		post("Registry", "PhoneNo", PHONE, "Password", "old", "VerifyCode", server.codeFor(PHONE));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_personname)).setText("1380000000");
		login.findViewById(R.id.login_back_password).performClick();
		BackPasswordActivity back = next(BackPasswordActivity.class);
		assertEquals("找回密码", text(back, R.id.tv_title));
		assertEquals(View.GONE, back.findViewById(R.id.tv_yq_code).getVisibility());
		EditText phone = (EditText) back.findViewById(R.id.registered_phone);
		assertEquals("1380000000", phone.getText().toString());

		back.findViewById(R.id.registered_get_code).performClick();
		assertEquals("请输入正确的电话号码格式！", ShadowToast.getTextOfLatestToast());
		phone.setText(PHONE);
		back.findViewById(R.id.registered_get_code).performClick();
		awaitToast("验证码已发送，请注意查收");
		assertEquals("60s", text(back, R.id.registered_get_code));

		((EditText) back.findViewById(R.id.registered_verification_code)).setText(server.codeFor(PHONE));
		((EditText) back.findViewById(R.id.registered_new_password)).setText("secret8");
		((EditText) back.findViewById(R.id.registered_determine_password)).setText("secret8");
		back.findViewById(R.id.registered_submit).performClick();
		awaitToast("密码已重置，请重新登录");
		assertTrue(back.isFinishing());
		// The login screen stays open behind it.
		assertFalse(login.isFinishing());
		// The app sends the MD5 of the password, so this login check does the same.
		assertEquals(1, post("Login", "PhoneNo", PHONE, "Password", MD5Util.getMD5Str("secret8")).getInt("result"));
		assertEquals(0, post("Login", "PhoneNo", PHONE, "Password", "old").getInt("result"));
	}
}
