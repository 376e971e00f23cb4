/*
 * Checks MeFragment in a bare FragmentActivity, before and after login. Logged out, the fragment
 * shows only the login prompt, and its button opens the login screen with type 10. After login and
 * a pause/resume, it shows the number and points and offers the points transfer.
 */
package com.xy.yht.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.xy.yht.AppTestBase;
import com.xy.yht.R;
import com.xy.yht.bean.user.UserBean;
import com.xy.yht.ui.GiveGiftActivity;
import com.xy.yht.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MeFragmentTest extends AppTestBase {

	@Test
	public void promptsForLoginThenShowsTheNumberAndPointsOnReturn() throws Exception {
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentActivity host = controller.get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		assertEquals(View.VISIBLE, host.findViewById(R.id.ll_no_login).getVisibility());
		assertEquals(View.GONE, host.findViewById(R.id.rl_content).getVisibility());
		host.findViewById(R.id.bt_to_login).performClick();
		// The login screen is started with the int extra "type" set to 10.
		assertEquals(10, next(LoginActivity.class).getIntent().getExtras().getInt("type"));

		UserBean user = loggedIn("13800000030", "123456");
		// The points are set on the returned user before resuming, so the refresh on resume shows
		// 160.
		user.setMinute(160);
		controller.pause().resume();
		assertEquals(View.GONE, host.findViewById(R.id.ll_no_login).getVisibility());
		assertEquals("本机号：13800000030", text(host, R.id.tv_number));
		// Points are shown as a decimal, so 160 reads "160.0".
		assertEquals("160.0", text(host, R.id.tv_less));
		// 150 points or more: the action button offers the transfer and opens it
		Button action = (Button) host.findViewById(R.id.but_to_free);
		assertEquals(View.VISIBLE, action.getVisibility());
		assertEquals("转送积分", action.getText().toString());
		action.performClick();
		next(GiveGiftActivity.class);
	}
}
