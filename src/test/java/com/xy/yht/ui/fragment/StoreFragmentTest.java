/*
 * Tests the download wall on MainActivity's store tab. The list rows are read from the adapter
 * that the pull-to-refresh list wraps. The first row's download is then tapped, and the toast, the
 * button text, the tip dialog and the credited 0.3 are checked.
 */
package com.xy.yht.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xy.yht.AppTestBase;
import com.xy.yht.R;
import com.xy.yht.bean.user.UserBean;
import com.xy.yht.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StoreFragmentTest extends AppTestBase {

	@Test
	public void downloadingFromTheWallCreditsTheRewardAndShowsTheTip() throws Exception {
		UserBean user = loggedIn("13800000011", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.rg_select)).getChildAt(1).performClick();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The list's adapter is a HeaderViewListAdapter, so the wrapped one is read and row
		// positions don't count headers.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Three apps are expected, with 便签 first and 计算器 last.
		await(() -> rows.getCount() == 3);
		assertEquals("便签", row(rows, 0, R.id.tv_title));
		assertEquals("计算器", row(rows, 2, R.id.tv_title));

		rows.getView(0, null, list).findViewById(R.id.but_dowload).performClick();
		awaitToast("开始下载...");
		// After the tap, row 0's button reads "下载中".
		assertEquals("下载中", row(rows, 0, R.id.but_dowload));
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip.isShowing());
		assertEquals("温馨提示", ((TextView) tip.findViewById(R.id.public_exit_tile)).getText().toString());
		// The download reward makes Money 0.3; a 1e-9 tolerance is used for the double comparison.
		assertEquals(0.3, account(user).getDouble("Money"), 1e-9);
	}

	private static String row(ListAdapter rows, int position, int id) {
		// Builds a fresh row each time, so it reflects the adapter's current data.
		return ((TextView) rows.getView(position, null, null).findViewById(id)).getText().toString();
	}
}
