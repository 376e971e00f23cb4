/*
 * Drives the sign-in screen and the sign wall under Robolectric. Each test logs in its own phone
 * number through AppTestBase, opens the screen, taps it, and checks the texts, the calendar mark,
 * the account read back with account(user), and the intents started. open() hands await a
 * condition on two texts, so every assertion after it reads a loaded screen. todayMarked walks the
 * calendar's view tree to find today's cell. The second test answers every call from a local
 * server and stops it in finally, so it is stopped even when an assertion fails.
 */
package com.xy.yht.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.xy.yht.AppTestBase;
import com.xy.yht.R;
import com.xy.yht.bean.user.UserBean;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SignActivityTest extends AppTestBase {
	/**
	 * Set by each test from loggedIn, so that account(user) can read back the balance that the
	 * screen changed.
	 */
	private UserBean user;

	/**
	 * setup() takes the activity through create, start and resume. The await below then holds
	 * until the sign button's prompt and the tip text are both filled in.
	 */
	private static SignActivity open() throws Exception {
		SignActivity sign = Robolectric.buildActivity(SignActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SignActivity.class)).setup().get();
		await(() -> text(sign, R.id.tv_today_sign).startsWith("点此签到\n") && !text(sign, R.id.tv_tip).isEmpty());
		return sign;
	}

	/** Whether the calendar shows the sign mark on today's cell. */
	private static boolean todayMarked(SignActivity sign) {
		// Child 0 of the calendar is skipped by the loop. Every later child is read as a row of
		// cells, and each cell holds the day number in child 0 and the sign mark in child 1.
		ViewGroup calendar = (ViewGroup) sign.findViewById(R.id.popupwindow_calendar);
		// Today's day of month as plain text, so a date of the 7th is matched against the cell
		// text "7". The first cell with that text decides the result.
		String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		for (int r = 1; r < calendar.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) calendar.getChildAt(r);
			for (int c = 0; c < row.getChildCount(); c++) {
				ViewGroup cell = (ViewGroup) row.getChildAt(c);
				if (((TextView) cell.getChildAt(0)).getText().toString().equals(today)) {
					return cell.getChildAt(1).getVisibility() == View.VISIBLE;
				}
			}
		}
		// fail throws AssertionError, so the return below only satisfies the compiler.
		fail("today not in the calendar");
		return false;
	}

	@Test
	public void signingTodayMarksTheCalendarCreditsThePointsAndOffersTheAd() throws Exception {
		// Each test uses a different number, so points and sign state from one test don't show up
		// in another.
		user = loggedIn("13800000019", "123456");
		SignActivity sign = open();
		// Before signing, the button offers the 5 points that signing gives.
		assertEquals("点此签到\n领5积分", text(sign, R.id.tv_today_sign));
		assertTrue(text(sign, R.id.tv_tip).startsWith("1. 每天可签到一次"));
		assertFalse(todayMarked(sign));

		sign.findViewById(R.id.tv_today_sign).performClick();
		awaitToast("签到成功，获得5积分");
		// The toast alone doesn't prove the screen was redrawn, so the test also waits for the
		// button text and for the reward panel to become visible.
		await(() -> text(sign, R.id.tv_today_sign).equals("今日已签到")
				&& sign.findViewById(R.id.ll_after_get).getVisibility() == View.VISIBLE);
		assertTrue(todayMarked(sign));
		// After the first sign the streak is 1 day and the month total is 5.0, matching the 5
		// points credited to Minute.
		assertEquals("已连续签到：1天", text(sign, R.id.tv_sign_date));
		assertEquals("本月累计领取：5.0分钟", text(sign, R.id.tv_sign_mouth));
		assertEquals(5, account(user).getInt("Minute"));

		// The reward panel offers the ad. Tapping it must start WebViewActivity on ad 7, with ID 7
		// repeated in the query.
		assertEquals("恭喜您即将获得0.5元赏金奖励", text(sign, R.id.tv_get_mimute));
		sign.findViewById(R.id.but_get_mimute).performClick();
		Intent ad = shadowOf(sign).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
		assertTrue(ad.getStringExtra("url").endsWith("/Ad/7.html?ID=7"));
	}

	@Test
	public void anAdReplyWithNoRowsShowsNoAd() throws Exception {
		user = loggedIn("13800000018", "123456");
		SignActivity sign = open();
		// the API answers the sign-in and the calls after it with a bare success: no rows
		HttpServer bare = answerEveryCall("{\"result\":1,\"tip\":\"暂无广告\"}");
		try {
			sign.findViewById(R.id.tv_today_sign).performClick();
			// With no rows in the reply, the streak shows 0 days instead of 1.
			await(() -> text(sign, R.id.tv_sign_date).equals("已连续签到：0天"));
			// Outstanding replies are awaited first, so the GONE check is not made before the ad
			// reply is handled.
			awaitReplies();
			assertEquals(View.GONE, sign.findViewById(R.id.ll_after_get).getVisibility());
		} finally {
			bare.stop(0);
		}
	}

	@Test
	public void eachTapOnTheSignWallShowsItsRewardAndCreditsTheAd() throws Exception {
		user = loggedIn("13800000020", "123456");
		// The sign screen's more-sign entry opens the wall; next() picks up the MoreSignActivity
		// it started.
		open().findViewById(R.id.tv_more_sign).performClick();
		MoreSignActivity wall = next(MoreSignActivity.class);
		ImageView ad = (ImageView) wall.findViewById(R.id.iv_img);
		// The wall is ready once its ad picture is set and its tip text is filled.
		await(() -> ad.getDrawable() != null && !text(wall, R.id.tv_content_tip).isEmpty());
		assertTrue(text(wall, R.id.tv_content_tip).startsWith("1. 点击签到墙上的广告"));

		ad.performClick();
		// the tap asks for the wall's next ad (Sn 2): it is put in the cleared view when it comes
		ad.setImageDrawable(null);
		View reward = wall.findViewById(R.id.animation);
		// Straight after the tap, the first reward of 0.1 yuan is shown in the animation view.
		assertEquals("奖励0.1元！", text(wall, R.id.animation));
		assertEquals(View.VISIBLE, reward.getVisibility());
		// 800 ms of clock is enough for the reward view to hide again.
		advance(800);
		assertEquals(View.GONE, reward.getVisibility());
		// The first tap credits 0.1 to Money.
		await(() -> account(user).optDouble("Money") == 0.1);
		awaitReplies(); // the first ad's own picture may still come after the clearing
		// The drawable must be set again after the clearing, which shows that the next ad arrived.
		assertNotNull(ad.getDrawable());
		ad.performClick();
		// The second ad's tap rewards 0.2, bringing the balance from 0.1 to 0.3.
		assertEquals("奖励0.2元！", text(wall, R.id.animation));
		await(() -> account(user).optDouble("Money") == 0.3);
	}

}
