/*
 * Drives HomeFragment inside MainActivity. One test dials on the pad against a call log served by
 * SqlProvider, and another checks how the number field groups digits as 3-4-4 and where the caret
 * lands. A third checks the ad banner's ten-second paging and what a click opens and credits.
 * dial() turns characters into pad positions, menu() picks from the copy/paste popup, and row()
 * reads a text from a freshly built list row.
 */
package com.xy.yht.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xy.yht.AppTestBase;
import com.xy.yht.R;
import com.xy.yht.SqlProvider;
import com.xy.yht.bean.user.UserBean;
import com.xy.yht.ui.MainActivity;
import com.xy.yht.ui.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The dial pad and the ad banner: MainActivity's first tab. */
public class HomeFragmentTest extends AppTestBase {

	@Test
	public void dialPadGroupsDeletesCopiesAndSearchesTheCallLog() throws Exception {
		long now = System.currentTimeMillis();
		// Three call-log rows as key/value pairs, dated two hours ago, one hour ago and now.
		SqlProvider.serve(CallLog.Calls.CONTENT_URI,
				new Object[] { "number", "13812345678", "name", "张三", "type", CallLog.Calls.INCOMING_TYPE,
						"date", now - 7200000, "duration", 60 },
				new Object[] { "number", "13912345678", "name", "", "type", CallLog.Calls.OUTGOING_TYPE,
						"date", now - 3600000, "duration", 30 },
				new Object[] { "number", "10086", "name", "客服", "type", CallLog.Calls.MISSED_TYPE,
						"date", now, "duration", 0 });
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		EditText number = (EditText) main.findViewById(R.id.et_number);
		ListView calls = (ListView) main.findViewById(R.id.call_log_list);

		GridView keys = (GridView) main.findViewById(R.id.ngv_bhp);
		// The pad has 12 keys. Position 9, between key 9 and key 0, is the contacts key.
		assertEquals(12, keys.getAdapter().getCount());
		assertEquals("通讯录", row(keys, 9, R.id.textView1));
		dial(main, "123");
		assertEquals("123", number.getText().toString());
		assertEquals(View.VISIBLE, calls.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.ll_view_grop_ad).getVisibility());
		// "123" occurs in both 138… and 139… numbers but not in 10086, so two rows match. The
		// newer call comes first, and a row with an empty name shows its number.
		await(() -> calls.getAdapter() != null && calls.getAdapter().getCount() == 2);
		assertEquals("13912345678", row(calls, 0, R.id.name));
		assertEquals("张三", row(calls, 1, R.id.name));

		// A long press on position 11, the backspace key, clears the whole number and brings the
		// ad banner back.
		keys.getOnItemLongClickListener().onItemLongClick(keys, null, 11, 11);
		assertEquals("", number.getText().toString());
		assertEquals(View.GONE, calls.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_view_grop_ad).getVisibility());

		dial(main, "13812345678");
		assertEquals("138 1234 5678", number.getText().toString());
		// The grouped text still matches the digits 13812345678, so only 张三's row remains.
		await(() -> calls.getAdapter().getCount() == 1 && "张三".equals(row(calls, 0, R.id.name)));
		dial(main, "<");
		assertEquals("138 1234 567", number.getText().toString());

		menu(number, "复制");
		// The copied text keeps the spaces, while pasted digits are grouped again as 139 1234
		// 5678.
		assertEquals("138 1234 567", clipboard(main).getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制！", ShadowToast.getTextOfLatestToast());
		clipboard(main).setPrimaryClip(ClipData.newPlainText(null, "13912345678"));
		menu(number, "粘贴");
		assertEquals("139 1234 5678", number.getText().toString());
		// every search's cursor is closed once its rows are read
		await(() -> SqlProvider.cursors.size() > 3 && SqlProvider.cursors.stream().allMatch(Cursor::isClosed));
	}

	@Test
	public void formatsTheNumber344AndKeepsTheCaretBesideTheEdit() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		EditText number = (EditText) main.findViewById(R.id.et_number);
		number.setText("13812345678");
		assertEquals("138 1234 5678", number.getText().toString());
		// one key at the caret: {caret, characters removed before it, typed, text, caret after}
		Object[][] edits = {
				{ 13, 1, "", "138 1234 567", 12 },
				{ 12, 0, "8", "138 1234 5678", 13 },
				{ 4, 0, "9", "138 9123 45678", 5 },
				{ 5, 1, "", "138 1234 5678", 4 },
				{ 4, 1, "", "138 1234 5678", 3 },
				{ 3, 0, "0", "138 0123 45678", 5 },
				{ 9, 0, "6", "138 0123 645678", 10 },
				{ 1, 1, "", "380 1236 45678", 0 },
				{ 14, 6, "", "380 1236", 8 },
				{ 8, 0, "5", "380 1236 5", 10 }, };
		for (Object[] e : edits) {
			int caret = (Integer) e[0], removed = (Integer) e[1];
			number.setSelection(caret);
			// Replacing through the Editable stands for one key press at the caret. For example,
			// deleting the space at caret 4 leaves the text as it was and moves the caret to 3,
			// and typing 5 at caret 8 gives "380 1236 5" with the caret at 10, after the added
			// space.
			number.getText().replace(caret - removed, caret, (String) e[2]);
			assertEquals(e[3], number.getText().toString());
			assertEquals("caret after " + e[3], e[4], number.getSelectionEnd());
		}
	}

	@Test
	public void bannerScrollsEveryTenSecondsAndAClickIsCountedAndOpensTheAd() throws Exception {
		UserBean user = loggedIn("13800000003", "123456");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// The tab's action button is shown and reads "个人中心".
		assertEquals(View.VISIBLE, main.findViewById(R.id.but_to_free).getVisibility());
		assertEquals("个人中心", text(main, R.id.but_to_free));
		ViewPager banner = (ViewPager) main.findViewById(R.id.viewpager);
		await(() -> banner.getAdapter() != null);
		// Two ads give two banner pages and two indicator buttons.
		assertEquals(2, banner.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.rg)).getChildCount());
		// Each 10 s moves the banner one page, and from the last page it wraps back to page 0.
		advance(10000);
		assertEquals(1, banner.getCurrentItem());
		advance(10000);
		assertEquals(0, banner.getCurrentItem());

		// Tapping page 0 opens ad 2 and credits 0.1.
		banner.getChildAt(0).performClick();
		WebViewActivity page = next(WebViewActivity.class);
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/Ad/2.html?ID=2"));
		await(() -> account(user).optDouble("Money") == 0.1);

		// back from the ad page: still one page every 10 s
		Object shown = banner.getAdapter();
		controller.pause().resume();
		await(() -> banner.getAdapter() != shown);
		advance(10000);
		// One 10 s step after resuming moves exactly one page, to page 1.
		assertEquals(1, banner.getCurrentItem());
	}


	/** Presses the dial pad keys: digits, and '<' for backspace. */
	public static void dial(Activity main, String keys) {
		GridView pad = (GridView) main.findViewById(R.id.ngv_bhp);
		for (char c : keys.toCharArray()) {
			// Keys 1 to 9 are positions 0 to 8, 0 is position 10 and '<' is 11, so dialing "10"
			// presses positions 0 then 10.
			int position = c == '<' ? 11 : c == '0' ? 10 : c - '1';
			pad.performItemClick(null, position, position);
		}
	}

	/** Long-presses the number and picks an item of the copy/paste popup. */
	private static void menu(EditText number, String item) {
		// The long press opens the popup, and the latest popup the application shadow recorded is
		// read.
		number.performLongClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup items = (ViewGroup) popup.getContentView().findViewById(R.id.llayout_popupwindow);
		// Every TextView in the popup whose text equals item is clicked.
		for (int i = 0; i < items.getChildCount(); i++) {
			View v = items.getChildAt(i);
			if (v instanceof TextView && item.equals(((TextView) v).getText().toString())) {
				v.performClick();
			}
		}
	}

	private static ClipboardManager clipboard(Context context) {
		return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	private static String row(AbsListView list, int position, int id) {
		// Passing null as the recycled view makes the adapter build a new row.
		View v = list.getAdapter().getView(position, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
