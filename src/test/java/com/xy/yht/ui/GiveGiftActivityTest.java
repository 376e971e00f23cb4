/*
 * Gives minutes from one logged-in account to another through the gift screen. An empty number, an
 * empty amount and an eleven-digit amount are refused, and 2 minutes given to a typed number reach
 * the receiver. Then the number is picked from a RoboCursor of contacts and 3 more minutes are
 * given. That leaves the receiver at 5 and the sender at 0.
 */
package com.xy.yht.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;
import android.widget.ListView;

import com.xy.yht.AppTestBase;
import com.xy.yht.R;
import com.xy.yht.bean.user.UserBean;
import com.xy.yht.contact.ContactActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class GiveGiftActivityTest extends AppTestBase {
	private static final String TO = "13800000042";


	private static void give(GiveGiftActivity screen, String phone, String points) {
		// A null phone leaves the field as it is, which is used once the picker has filled it.
		if (phone != null) {
			((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
		}
		((EditText) screen.findViewById(R.id.et_time)).setText(points);
		screen.findViewById(R.id.button1).performClick();
	}

	@Test
	public void pointsGoToATypedOrPickedNumber() throws Exception {
		UserBean to = loggedIn(TO, "123456");
		// The receiver is registered first, and the gifts then come from this second account.
		UserBean from = loggedIn("13800000041", "123456");
		post("SignIn", "UserID", "" + from.getID(), "Password", from.getPwd());

		GiveGiftActivity screen = Robolectric.buildActivity(GiveGiftActivity.class).setup().get();
		give(screen, "", "2");
		assertEquals("对方的号码不能为空！", ShadowToast.getTextOfLatestToast());
		give(screen, TO, "");
		assertEquals("转赠的分钟数不能为空！", ShadowToast.getTextOfLatestToast());
		give(screen, TO, "99999999999");
		assertEquals("转赠的分钟数不正确！", ShadowToast.getTextOfLatestToast());
		give(screen, TO, "2");
		awaitToast("赠送成功");
		assertTrue(screen.isFinishing());
		assertEquals(2, account(to).optDouble("Minute"), 0);

		RoboCursor contacts = new RoboCursor();
		contacts.setColumnNames(Arrays.asList(Phone.DISPLAY_NAME, Phone.NUMBER));
		contacts.setResults(new Object[][] { { "张三", "139 0000 0001" }, { "李四", "138-0000-0042" } });
		// Phone-number queries now get this cursor from the resolver shadow instead of a provider.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(Phone.CONTENT_URI, contacts);
		screen = Robolectric.buildActivity(GiveGiftActivity.class).setup().get();
		screen.findViewById(R.id.iv_select_contact).performClick();
		// Taken from the queue, so the same intent builds the picker and later carries its result
		// back.
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(ContactActivity.class.getName(), pick.intent.getComponent().getClassName());
		ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, pick.intent).setup().get();
		assertEquals("选择转送对象", text(contact, R.id.tv_title));
		ListView list = (ListView) contact.findViewById(R.id.contact_list);
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 1);
		contact.findViewById(R.id.button1).performClick();
		shadowOf(screen).receiveResult(pick.intent, shadowOf(contact).getResultCode(), shadowOf(contact).getResultIntent());
		// Both rows were tapped, and the field gets the second row's "138-0000-0042" with its
		// hyphens removed.
		assertEquals(TO, text(screen, R.id.et_phone));
		give(screen, null, "3");
		awaitToast("赠送成功");
		assertEquals(5, account(to).optDouble("Minute"), 0);
		// The sender gave 2 + 3 minutes and is left with none.
		assertEquals(0, account(from).optDouble("Minute"), 0);
	}
}
