/*
 * Tests FreeFragment, both inside MainActivity and added by itself to a bare FragmentActivity.
 * Inside MainActivity, the tests poll the ads into two posters and a grid, check the rewards and
 * check where each entry leads. In a bare host, they check that the content appears only after
 * login and that polling ends when the host is destroyed. An empty ad reply is served by
 * answerEveryCall and must leave the grid empty and the home banner without an adapter. added()
 * commits the fragment and runs pending transactions at once, so its views can be found straight
 * away.
 */
package com.xy.yht.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.sun.net.httpserver.HttpServer;
import com.xy.yht.AppTestBase;
import com.xy.yht.R;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.bean.ad.AdBean;
import com.xy.yht.bean.user.UserBean;
import com.xy.yht.ui.MainActivity;
import com.xy.yht.ui.SettingActivity;
import com.xy.yht.ui.ShakeActivity;
import com.xy.yht.ui.SignActivity;
import com.xy.yht.ui.rw.RWZhuanActivity;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class FreeFragmentTest extends AppTestBase {

	@Test
	public void showsTheEarningsPollsTheAdsAndOpensTheEntries() throws Exception {
		UserBean user = loggedIn("13800000013", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity host = shadowOf(main);
		// Waits for the grade to be loaded before switching tabs, so the level text already holds
		// it.
		await(() -> BaseApplication.getCurrentUser().getSelfGrade() != null);
		((RadioGroup) main.findViewById(R.id.rg_select)).getChildAt(3).performClick();
		assertEquals("当前等级：普通会员", text(main, R.id.tv_levle_d));
		assertEquals("自己赚：0.0元", text(main, R.id.tv_myself));

		// the first two polls (Sn 2 and 3: ads 5 and 6) fill both posters, the next comes 3 s later (Sn 4: ad 4)
		await(() -> main.findViewById(R.id.img_poster).hasOnClickListeners()
				&& main.findViewById(R.id.img_poster1).hasOnClickListeners());
		// Three seconds of clock bring the third poll, which replaces the first poster with ad 4.
		advance(3000);
		// Each try taps the first poster and takes the intent it started, repeating until that
		// intent opens ad 4.
		await(() -> {
			main.findViewById(R.id.img_poster).performClick();
			return host.getNextStartedActivity().getStringExtra("url").endsWith("/Ad/4.html?ID=4");
		});
		main.findViewById(R.id.img_poster1).performClick(); // still shows Sn 3's ad
		assertTrue(host.getNextStartedActivity().getStringExtra("url").endsWith("/Ad/6.html?ID=6"));
		GridView grid = (GridView) main.findViewById(R.id.free_recharge_gridview);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.dymic_image).performClick();
		// A grid tap passes the whole AdBean under "url" rather than an address; its ID is 4.
		assertEquals(4, ((AdBean) host.getNextStartedActivity().getSerializableExtra("url")).getID());
		// The ad taps above credit the account, bringing Money to 0.2.
		await(() -> account(user).optDouble("Money") == 0.2);

		// Entries and screens are paired by index, so the two arrays must stay the same length and
		// order.
		int[] entries = { R.id.free_recharge_games, R.id.free_recharge_shake, R.id.free_recharge_sign, R.id.ll_righ_icon };
		Class<?>[] screens = { RWZhuanActivity.class, ShakeActivity.class, SignActivity.class, SettingActivity.class };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), host.getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void showsTheContentOnceLoggedInAndStopsPollingWithItsView() throws Exception {
		// A bare FragmentActivity hosts FreeFragment with no user logged in, so the content starts
		// hidden.
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentActivity host = added(controller.get());
		assertEquals(View.GONE, host.findViewById(R.id.rl_content).getVisibility());
		loggedIn("13800000031", "123456");
		// Pausing and resuming after login makes the fragment show its content.
		controller.pause().resume();
		assertEquals(View.VISIBLE, host.findViewById(R.id.rl_content).getVisibility());

		// Outstanding replies are awaited before the pool's task count is taken, so the count
		// covers every call already sent. A poll 3 s after destroy would add a task and change the
		// count.
		awaitReplies();
		controller.destroy();
		long sent = pool().getTaskCount();
		advance(3000);
		awaitReplies();
		assertEquals(sent, pool().getTaskCount());
	}

	@Test
	public void anAdReplyWithoutRowsLeavesTheGridAndTheHomeBannerEmpty() throws Exception {
		HttpServer bare = answerEveryCall("{\"result\":1,\"tip\":\"\"}");
		try {
			FragmentActivity host = added(Robolectric.buildActivity(FragmentActivity.class).setup().get());
			// HomeFragment is added to the same host, so the empty reply is also checked against
			// the home banner.
			host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commit();
			host.getSupportFragmentManager().executePendingTransactions();
			awaitReplies();
			// With no rows, the grid gets an adapter with 0 items, while the banner gets no
			// adapter at all.
			assertEquals(0, ((GridView) host.findViewById(R.id.free_recharge_gridview)).getAdapter().getCount());
			assertEquals(null, ((ViewPager) host.findViewById(R.id.viewpager)).getAdapter());
		} finally {
			bare.stop(0);
		}
	}

	/**
	 * executePendingTransactions runs the commit now, so the fragment's views exist when the
	 * helper returns.
	 */
	private static FragmentActivity added(FragmentActivity host) {
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FreeFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}
}
