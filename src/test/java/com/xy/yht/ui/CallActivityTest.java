/*
 * Dials from the main screen's pad and checks both call choices of the popup menu. For a logged-in
 * user, the callback goes through the API, shows its status on the call screen and ends on
 * hang-up. A call log row served through SqlProvider first asks for a login. Once logged in, the
 * row starts the phone's own ACTION_CALL.
 */
package com.xy.yht.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CallLog;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.xy.yht.AppTestBase;
import com.xy.yht.R;
import com.xy.yht.SqlProvider;
import com.xy.yht.bean.user.UserBean;
import com.xy.yht.ui.fragment.HomeFragmentTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Calls from the dial pad: the call menu, a callback call through the API with hang-up, or the phone's own call. */
public class CallActivityTest extends AppTestBase {

	@Test
	public void callButtonCallsBackThroughTheServerAndHangUpEndsTheCall() throws Exception {
		UserBean user = loggedIn("13800000004", "123456");
		post("SignIn", "UserID", "" + user.getID(), "Password", user.getPwd());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		HomeFragmentTest.dial(main, "13912345678");
		main.findViewById(R.id.ll_call).performClick();
		// btn_take_photo_1 is the callback choice in this menu.
		menu().getContentView().findViewById(R.id.btn_take_photo_1).performClick();

		CallActivity call = next(CallActivity.class);
		assertEquals("13912345678", text(call, R.id.tv_name));
		// The status text is set by the API reply, so it is polled.
		await(() -> "回拨成功，请注意接听来电".equals(text(call, R.id.tv_status)));
		call.findViewById(R.id.ll_down_call).performClick();
		assertTrue(call.isFinishing());
		// The account is read repeatedly until its Minute reads 4 after the hang-up.
		await(() -> account(user).optDouble("Minute") == 4);
	}

	@Test
	public void callLogRowOffersThePhonesOwnCallAndAsksForALoginFirst() throws Exception {
		SqlProvider.serve(CallLog.Calls.CONTENT_URI, new Object[] { "number", "13812345678", "name", "张三",
				"type", CallLog.Calls.INCOMING_TYPE, "date", System.currentTimeMillis(), "duration", 60 });
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView calls = (ListView) main.findViewById(R.id.call_log_list);
		// The prefix 1381 matches the served number, so the log shows that one row.
		HomeFragmentTest.dial(main, "1381");
		await(() -> calls.getAdapter() != null && calls.getAdapter().getCount() == 1);

		calls.performItemClick(null, 0, 0);
		awaitToast("请先登录账号!");
		next(LoginActivity.class);

		loggedIn("13800000005", "123456");
		calls.performItemClick(null, 0, 0);
		// btn_pick_photo_1 is the phone's own call.
		menu().getContentView().findViewById(R.id.btn_pick_photo_1).performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13812345678", dial.getDataString());
	}

	private static PopupWindow menu() {
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Fails unless the latest popup is still showing.
		assertTrue(menu.isShowing());
		return menu;
	}

}
