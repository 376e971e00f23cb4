/*
 * Tests the share tab of MainActivity. Sharing the link starts a chooser wrapping a send intent
 * whose text holds the user's share address. Inviting starts ContactActivity, and a simulated
 * result carrying two picked numbers leads to the SMS confirmation toast.
 */
package com.xy.yht.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;

import com.xy.yht.AppTestBase;
import com.xy.yht.R;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.bean.user.UserBean;
import com.xy.yht.contact.ContactActivity;
import com.xy.yht.ui.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class ShareFragmentTest extends AppTestBase {

	@Test
	public void sharesTheLinkThroughTheShareSheetAndInvitesPickedNumbersBySms() throws Exception {
		UserBean user = loggedIn("13800000012", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity host = shadowOf(main);
		((RadioGroup) main.findViewById(R.id.rg_select)).getChildAt(2).performClick();

		main.findViewById(R.id.share_download).performClick();
		// The chooser may start after some delay, so the test waits until it is started.
		await(() -> host.peekNextStartedActivity() != null);
		Intent chooser = host.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent as its EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String base = "http://" + BaseApplication.getConfig().getAddress();
		assertEquals(base + "/Share.html?UserID=" + user.getID(), send.getStringExtra(Intent.EXTRA_TEXT));

		main.findViewById(R.id.share_contact).performClick();
		Intent pick = host.getNextStartedActivity();
		assertEquals(ContactActivity.class.getName(), pick.getComponent().getClassName());
		// The contact picker is opened with the string extra type "2".
		assertEquals("2", pick.getStringExtra("type"));
		Intent picked = new Intent().putStringArrayListExtra("list",
				new ArrayList<>(Arrays.asList("13900000001", "13900000002")));
		// Delivers RESULT_OK with a "list" of two numbers, as if the picker had returned.
		host.receiveResult(pick, Activity.RESULT_OK, picked);
		awaitToast("邀请短信已发送");
	}
}
