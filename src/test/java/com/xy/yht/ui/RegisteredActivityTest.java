/*
 * Covers registration: reaching the screen from login with the phone carried over, the verify-code
 * countdown, the password match check and the two submit paths. Without an invitation code, a
 * confirm dialog must be accepted before the user is registered, stored and sent to the main
 * screen. With a code from the invitation screen, handed back as an activity result, no dialog
 * appears and the server counts the new user under the inviter.
 */
package com.xy.yht.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.base.library.utils.other.MD5Util;
import com.xy.yht.AppTestBase;
import com.xy.yht.R;
import com.xy.yht.bean.user.UserBean;
import com.xy.yht.db.UserDBHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RegisteredActivityTest extends AppTestBase {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Asks for the verify code and types it and the passwords in. */
	private void fill(RegisteredActivity reg, String phone, String again) throws Exception {
		// The sent toast is awaited before the code is read, so the request has been answered.
		reg.findViewById(R.id.registered_get_code).performClick();
		awaitToast("验证码已发送，请注意查收");
		type(reg, R.id.registered_verification_code, server.codeFor(phone));
		type(reg, R.id.registered_new_password, "secret5");
		type(reg, R.id.registered_determine_password, again);
	}

	@Test
	public void withoutAnInvitationCodeTheDialogConfirmsAndTheUserIsRegistered() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_personname, "13800000005");
		login.findViewById(R.id.login_registered).performClick();
		RegisteredActivity reg = next(RegisteredActivity.class);
		assertEquals("13800000005", text(reg, R.id.registered_phone));

		// The second password differs on purpose; the mismatch is only checked at submit.
		fill(reg, "13800000005", "secret6");
		// The button becomes a 60-second countdown and is disabled while it runs.
		assertEquals("60s", text(reg, R.id.registered_get_code));
		assertFalse(reg.findViewById(R.id.registered_get_code).isEnabled());
		advance(1000);
		assertEquals("59s", text(reg, R.id.registered_get_code));
		for (int s = 1; s < 60; s++) { // tick by tick: each tick redraws (a frame on the clock) before it posts the next
			advance(1000);
		}
		// After sixty one-second ticks the button offers a retry and is enabled again.
		assertEquals("重新获取", text(reg, R.id.registered_get_code));
		assertTrue(reg.findViewById(R.id.registered_get_code).isEnabled());

		reg.findViewById(R.id.registered_submit).performClick();
		assertEquals("两次输入密码不一致！", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.registered_determine_password, "secret5");
		reg.findViewById(R.id.registered_submit).performClick();
		// With no invitation code, submit asks for confirmation instead of registering at once.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定不填写邀请码吗？填写可以获取积分哦", ((TextView) dialog.findViewById(R.id.public_exit_content)).getText().toString());
		dialog.findViewById(R.id.public_exit_submit).performClick();
		await(reg::isFinishing);
		next(MainActivity.class);
		UserBean stored = UserDBHelper.getInstance(reg).getAuser();
		assertEquals("13800000005", stored.getConsumerNo());
		// A result of 1 from Login shows the account exists with the digest of secret5.
		assertEquals(1, post("Login", "PhoneNo", "13800000005", "Password", MD5Util.getMD5Str("secret5")).getInt("result"));
	}

	@Test
	public void anInvitationCodeFromItsScreenCountsTheNewUserForTheInviter() throws Exception {
		post("GetRandomCode", "PhoneNo", "13800000006", "Author", "0");
		// The inviter registers directly on the server; its ID is the invitation code typed later.
		JSONObject inviter = post("Registry", "PhoneNo", "13800000006", "Password", "x", "VerifyCode", server.codeFor("13800000006"))
				.getJSONArray("rows").getJSONObject(0);
		RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
		type(reg, R.id.registered_phone, "13800000007");
		fill(reg, "13800000007", "secret5");

		reg.findViewById(R.id.tv_yq_code).performClick();
		// Robolectric does not pass results between separately built activities, so the test hands
		// the invitation screen's result back itself.
		Intent asked = shadowOf(reg).getNextStartedActivityForResult().intent;
		YQCodeActivity yq = Robolectric.buildActivity(YQCodeActivity.class, asked).setup().get();
		assertEquals("", text(yq, R.id.registered_yqcode));
		type(yq, R.id.registered_yqcode, inviter.getString("ID"));
		yq.findViewById(R.id.but_submit).performClick();
		shadowOf(reg).receiveResult(asked, shadowOf(yq).getResultCode(), shadowOf(yq).getResultIntent());

		reg.findViewById(R.id.registered_submit).performClick();
		// With a code present, no confirm dialog is shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		await(reg::isFinishing);
		assertEquals(inviter.getLong("ID"), UserDBHelper.getInstance(reg).getAuser().getSellerID());
		// SubCount 1 on the inviter's row shows the new user was counted.
		assertEquals(1, post("Login", "PhoneNo", "13800000006", "Password", "x").getJSONArray("rows").getJSONObject(0).getInt("SubCount"));
	}
}
