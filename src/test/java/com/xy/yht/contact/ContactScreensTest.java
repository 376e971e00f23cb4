/*
 * Serves three phone contacts through SqlProvider and logs a user in before each test, then drives
 * the contact screens as a user would. The first test opens the contact list from the main
 * screen's grid, checks the row order and how numbers are shown, and calls a row back through the
 * popup menu. The second test opens the same picker from the gift screen and from the share
 * button. It checks the title each caller sets, then feeds the picker's result back to its caller
 * with receiveResult.
 */
package com.xy.yht.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.xy.yht.AppTestBase;
import com.xy.yht.R;
import com.xy.yht.SqlProvider;
import com.xy.yht.ui.CallActivity;
import com.xy.yht.ui.GiveGiftActivity;
import com.xy.yht.ui.MainActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The phone's contacts: browsed and called from the dial pad, picked for a gift or an SMS share. */
public class ContactScreensTest extends AppTestBase {

	@Before
	public void contacts() throws Exception {
		// Each row is column, value pairs. In sort_key order the list reads the second, first,
		// then third row served, and the positions tapped below rely on that order.
		SqlProvider.serve(Phone.CONTENT_URI,
				new Object[] { "display_name", "王五", "data1", "137-0000-1111", "sort_key", "wangwu" },
				new Object[] { "display_name", "李四", "data1", "139 1234 5678", "sort_key", "lisi" },
				new Object[] { "display_name", "张三", "data1", "13812345678", "sort_key", "zhangsan" });
		loggedIn("13800000006", "123456");
	}

	@Test
	public void contactsKeyListsTheContactsAndCallsOneBack() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((GridView) main.findViewById(R.id.ngv_bhp)).performItemClick(null, 9, 9); // 通讯录
		ContacFragmentActivity contacts = next(ContacFragmentActivity.class);
		ListView list = (ListView) contacts.findViewById(R.id.contact_list);
		// One list row for each served contact.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("李四", row(list, 0, R.id.name));
		// The stored "139 1234 5678" is expected with its spaces removed.
		assertEquals("13912345678", row(list, 0, R.id.number));

		// Position 1 is the first contact served. The tap opens a popup menu whose
		// btn_take_photo_1 starts the call screen.
		list.performItemClick(null, 1, 1);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_take_photo_1).performClick();
		CallActivity call = next(CallActivity.class);
		assertEquals("王五", text(call, R.id.tv_name));
		// The stored "137-0000-1111" reaches the call screen with its hyphens removed.
		assertEquals("13700001111", call.getIntent().getStringExtra("phoneNumber"));
	}

	@Test
	public void pickedNumbersGoBackToTheGiftAndShareScreens() throws Exception {
		GiveGiftActivity gift = Robolectric.buildActivity(GiveGiftActivity.class).setup().get();
		gift.findViewById(R.id.iv_select_contact).performClick();
		// The intent is peeked, not taken, so next can still build the picker and receiveResult
		// can match this request.
		Intent request = shadowOf(gift).peekNextStartedActivity();
		ContactActivity picker = next(ContactActivity.class);
		assertEquals("选择转送对象", text(picker, R.id.tv_title));
		// Confirming with nothing chosen gives a toast and keeps the picker open.
		picker.findViewById(R.id.button1).performClick();
		assertEquals("请选择联系人！", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());
		pick(picker, 0, 2);
		shadowOf(gift).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Rows 0 and 2 were chosen, and the gift field gets the number of row 2.
		assertEquals("13812345678", ((TextView) gift.findViewById(R.id.et_phone)).getText().toString());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.rg_select)).getChildAt(2).performClick();
		main.findViewById(R.id.share_contact).performClick();
		request = shadowOf(main).peekNextStartedActivity();
		picker = next(ContactActivity.class);
		assertEquals("选择短信分享对象", text(picker, R.id.tv_title));
		pick(picker, 0, 2);
		// The share caller gets both chosen numbers, in the order they were tapped.
		assertEquals(Arrays.asList("13912345678", "13812345678"), shadowOf(picker).getResultIntent().getStringArrayListExtra("list"));
		shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		// With RESULT_OK and the number list back, the main screen sends the invitation SMS and
		// reports it in a toast.
		awaitToast("邀请短信已发送");
	}

	/** Taps the rows, then 确定. */
	private static void pick(ContactActivity picker, int... rows) {
		ListView list = (ListView) picker.findViewById(R.id.contact_list);
		for (int row : rows) {
			list.performItemClick(null, row, row);
		}
		picker.findViewById(R.id.button1).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
	}

	private static String row(ListView list, int position, int id) {
		// Builds the row's view afresh from the adapter, with no view to reuse, and reads one of
		// its TextViews.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}
}
