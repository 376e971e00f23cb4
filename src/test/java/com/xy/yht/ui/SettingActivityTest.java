/*
 * Tests the settings screen for a user who signed in on the server today and then logged in
 * through the login screen. One test checks the account figures shown, that each row starts its
 * screen with the expected url and type extras, and that Back finishes the screen. The other
 * checks that the update row shows the server's newer-version tip as a toast and in a dialog, and
 * that the later button closes it.
 */
package com.xy.yht.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.xy.yht.AppTestBase;
import com.xy.yht.R;
import com.xy.yht.bean.user.UserBean;
import com.xy.yht.util.H5Url;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SettingActivityTest extends AppTestBase {
	private static final String PHONE = "13800000011";

	/** A user with 5 points from today's sign-in, logged in on the login screen, then the settings screen. */
	private SettingActivity open() throws Exception {
		UserBean u = loggedIn(PHONE, "123456");
		post("SignIn", "UserID", "" + u.getID(), "Password", u.getPwd());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_personname)).setText(PHONE);
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		awaitToast("登录成功");
		// The login started the main screen; clearing that intent keeps it from being read as the
		// first row's target.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@Test
	public void showsTheAccountAndEveryRowStartsItsScreen() throws Exception {
		SettingActivity setting = open();
		assertEquals(PHONE, text(setting, R.id.tv_number));
		// The 5 sign-in points show as 5.0 minutes while the money balance is still 0.0.
		assertEquals("5.0分钟", text(setting, R.id.tv_hf_desc));
		assertEquals("0.0元", text(setting, R.id.tv_count));
		assertEquals("普通会员", text(setting, R.id.tv_level_desc));
		assertEquals("版本号：1.0", text(setting, R.id.setting_update));
		// Each row holds the view id, the expected activity, the expected url extra (null where
		// none) and the expected type extra, 10 only for changing account.
		Object[][] rows = { { R.id.ll_ye, MyYeActivity.class, null, 0 }, { R.id.ll_rw, MyRwActivity.class, null, 0 },
				{ R.id.ll_level, WebViewActivity.class, H5Url.DJURL, 0 }, { R.id.setting_jc, WebViewActivity.class, H5Url.GUIDURL, 0 },
				{ R.id.setting_help, WebViewActivity.class, H5Url.HELP, 0 }, { R.id.setting_about, WebViewActivity.class, H5Url.ABOUT, 0 },
				{ R.id.setting_change_account, LoginActivity.class, null, 10 },
				{ R.id.setting_change_password, ChangePasswordActivity.class, null, 0 },
				{ R.id.setting_feedback, FeedbackActivity.class, null, 0 } };
		for (Object[] row : rows) {
			setting.findViewById((Integer) row[0]).performClick();
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(((Class<?>) row[1]).getName(), started.getComponent().getClassName());
			// A null expected url matches only when the extra is absent.
			assertEquals(row[2], started.getStringExtra("url"));
			assertEquals(row[3], started.getIntExtra("type", 0));
		}
		setting.findViewById(R.id.ll_back).performClick();
		assertTrue(setting.isFinishing());
	}

	@Test
	public void theUpdateRowOffersTheServersNewerVersion() throws Exception {
		SettingActivity setting = open();
		setting.findViewById(R.id.setting_update_layout).performClick();
		String tip = "发现新版本1.1：修复已知问题，提升回拨通话质量。是否立即更新？";
		// The same tip appears as a toast and as the dialog's content.
		awaitToast(tip);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("版本更新", ((TextView) dialog.findViewById(R.id.public_exit_tile)).getText().toString());
		assertEquals(tip, ((TextView) dialog.findViewById(R.id.public_exit_content)).getText().toString());
		TextView later = (TextView) dialog.findViewById(R.id.public_exit_cancle);
		assertEquals("以后再说", later.getText().toString());
		later.performClick();
		assertFalse(dialog.isShowing());
	}
}
