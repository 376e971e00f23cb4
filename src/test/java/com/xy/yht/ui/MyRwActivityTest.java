/*
 * Checks the my-tasks screen. Task history is posted to the server, then each of the three tabs
 * must list the user's tasks in its state, with the first tab showing all of them. The public
 * helpers shown and rows find the visible tab's list and read its row titles past the header. A
 * row click opens that task's web page.
 */
package com.xy.yht.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xy.yht.AppTestBase;
import com.xy.yht.R;
import com.xy.yht.bean.user.UserBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyRwActivityTest extends AppTestBase {

	@Test
	public void eachTabListsTheUsersTasksInItsStateAndARowOpensTheTaskPage() throws Exception {
		UserBean user = loggedIn("13800000024", "123456");
		// tasks 1 and 3 under way, task 2 finished (its one step done)
		for (String[] s : new String[][] { { "1", "1" }, { "2", "1" }, { "2", "2" }, { "3", "1" } }) {
			// Each pair is TaskID and State, posted in order, so task 2 moves from state 1 to
			// state 2.
			post("RegistryTaskHistory", "UserID", "" + user.getID(), "Password", user.getPwd(), "TaskID", s[0], "State", s[1]);
		}
		MyRwActivity activity = Robolectric.buildActivity(MyRwActivity.class).setup().get();
		// Moves the scheduler clock on 400 ms before polling for the rows.
		advance(400);
		await(() -> rows(shown(activity)).size() == 3);
		assertEquals(Arrays.asList("单词卡", "天气通", "记账本"), rows(shown(activity)));

		assertEquals("进行中", text(activity, R.id.committee_books_expenditure));
		activity.findViewById(R.id.committee_books_expenditure).performClick();
		advance(400);
		await(() -> rows(shown(activity)).size() == 2);
		// The in-progress tab drops task 2, the middle title of the full list.
		assertEquals(Arrays.asList("单词卡", "记账本"), rows(shown(activity)));

		assertEquals("已完成", text(activity, R.id.committee_books_margin));
		activity.findViewById(R.id.committee_books_margin).performClick();
		advance(400);
		await(() -> rows(shown(activity)).size() == 1);
		assertEquals(Arrays.asList("天气通"), rows(shown(activity)));
		ListView list = shown(activity);
		// Position 1 is the single task row after the header, task 2, so its page URL carries
		// TaskID=2 and the user's ID.
		list.performItemClick(null, 1, list.getItemIdAtPosition(1));
		WebViewActivity page = next(WebViewActivity.class);
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/H5/Task.html?TaskID=2&UserID=" + user.getID()));
	}

	/** The list of the tab on show (shared with the task app tests). */
	public static ListView shown(android.app.Activity activity) {
		// Tabs are children of committee_books_content; the first visible one wins, and its
		// pull-to-refresh wrapper yields the inner ListView.
		ViewGroup content = (ViewGroup) activity.findViewById(R.id.committee_books_content);
		for (int i = 0; i < content.getChildCount(); i++) {
			View child = content.getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				return ((PullToRefreshListView) child.findViewById(R.id.pull_refresh_list)).getRefreshableView();
			}
		}
		throw new AssertionError("no tab shown");
	}

	/** The titles the list's rows show, below its header row. */
	public static List<String> rows(ListView list) {
		List<String> titles = new ArrayList<>();
		// Starting at the header count skips header rows, and each row view is built from the
		// adapter, so rows off screen are read too.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			titles.add(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		}
		return titles;
	}
}
