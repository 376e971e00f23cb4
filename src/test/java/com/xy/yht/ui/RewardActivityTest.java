/*
 * Tests paging on the rewards list. open gives the user a sign-in and ten one-unit gifts from two
 * senders, eleven history rows served ten to a page; a refresh loads the first page and a pull up
 * appends the next. pull scrolls to an end of the list and then sends a press and release. The
 * tests check appending, a refused page loaded on the next pull, and that paging stops at the page
 * total of the last refresh until a pull down starts over.
 */
package com.xy.yht.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xy.yht.AppTestBase;
import com.xy.yht.R;
import com.xy.yht.bean.user.UserBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RewardActivityTest extends AppTestBase {
	private static final String ME = "13800000021";
	/**
	 * Set by open and read by rows, row and pull.
	 */
	private ListView lv;
	private UserBean me;

	/** A new user signs in today for 5 points and gives them to the number one at a time. */
	private void fiveGifts(String from, String to) throws Exception {
		post("GetRandomCode", "PhoneNo", from, "Author", "0");
		String id = post("Registry", "PhoneNo", from, "Password", "pw", "VerifyCode", server.codeFor(from))
				.getJSONArray("rows").getJSONObject(0).getString("ID");
		post("SignIn", "UserID", id, "Password", "pw");
		for (int i = 0; i < 5; i++) {
			// Five single gifts make five history rows for the receiver rather than one.
			post("SendGift", "UserID", id, "Password", "pw", "PhoneNo", to, "Minute", "1");
		}
	}

	/** The user signed today and got ten gifts: eleven rows, two pages; the list opened and refreshed. */
	private void open() throws Exception {
		me = loggedIn(ME, "123456");
		post("SignIn", "UserID", String.valueOf(me.getID()), "Password", me.getPwd());
		fiveGifts("13800000101", ME);
		fiveGifts("13800000102", ME);
		RewardActivity list = Robolectric.buildActivity(RewardActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RewardActivity.class)).setup().get();
		lv = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		advance(400);
		await(() -> rows() == 10);
	}

	private int rows() {
		return lv.getCount() - lv.getHeaderViewsCount();
	}

	private String row(int i, int id) {
		View v = lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** A finger drag on the list, from the top (down) or from the end (up), 200 px long. */
	private void pull(boolean down) {
		// One full list height per item, enough to reach the chosen end from anywhere in the list.
		for (int i = 0; i < lv.getCount(); i++) {
			lv.scrollListBy(down ? -lv.getHeight() : lv.getHeight());
		}
		// Runs queued work so the scroll has taken effect before the touch.
		advance(0);
		long t = SystemClock.uptimeMillis();
		// Pressing at y 100 and releasing at y 300 drags down from the top; the reverse drags up
		// from the end.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, down ? 100 : 300, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, down ? 300 : 100, 0));
	}

	@Test
	public void refreshShowsTheFirstPageAndAPullUpAddsTheSecond() throws Exception {
		open();
		// The newest gift, from the last sender, heads page one.
		assertEquals("获赠自13800000102", row(0, R.id.tv_title));
		assertEquals("＋1.0", row(0, R.id.tv_content));
		pull(false);
		await(() -> rows() == 11);
		// The eleventh row, on page two, is the oldest: the sign-in.
		assertEquals("签到奖励", row(10, R.id.tv_title));
		assertEquals("＋5.0", row(10, R.id.tv_content));
	}

	@Test
	public void aPullUpTheServerRefusesLoadsThatPageOnTheNextPullUp() throws Exception {
		open();
		String id = String.valueOf(me.getID());
		// Changing the password on the server makes the list's credentials stale, so the next pull
		// up is refused.
		post("ChangePassword", "UserID", id, "OldPassword", me.getPwd(), "NewPassword", "other");
		pull(false);
		awaitToast("账号或密码错误，请重新登录");
		awaitReplies();
		post("ChangePassword", "UserID", id, "OldPassword", "other", "NewPassword", me.getPwd());
		pull(false);
		// The refused page was not counted as loaded, so this pull asks for page two again.
		await(() -> rows() == 11);
	}

	@Test
	public void pagingStopsAfterTheLastPageAndARefreshStartsItOver() throws Exception {
		open();
		fiveGifts("13800000103", ME);
		fiveGifts("13800000104", ME);
		// 21 rows now, three pages, but the list still holds the total of its refresh (2)
		pull(false);
		await(() -> rows() == 20);
		pull(false);
		advance(1000);
		// The second pull finds the page total reached and only shows the no-more-data toast.
		assertEquals("没有更多的数据！", ShadowToast.getTextOfLatestToast());
		// Real time passes and the scheduler runs, so a request made anyway would have landed by
		// the check below.
		Thread.sleep(300);
		advance(0);
		assertEquals(20, rows()); // no request for page 3

		// A pull down refreshes: the list goes back to page one and learns the new total of three
		// pages, so paging now reaches row 21.
		pull(true);
		await(() -> rows() == 10);
		pull(false);
		await(() -> rows() == 20);
		pull(false);
		await(() -> rows() == 21);
		assertEquals("签到奖励", row(20, R.id.tv_title));
	}
}
