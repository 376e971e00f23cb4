/*
 * Sends feedback through the screen. An empty text is refused and keeps the screen open. A written
 * text is thanked and closes the screen.
 */
package com.xy.yht.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.xy.yht.AppTestBase;
import com.xy.yht.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FeedbackActivityTest extends AppTestBase {

	@Test
	public void anEmptyFeedbackIsRefusedAndAWrittenOneSent() throws Exception {
		loggedIn("13800000031", "123456");
		FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		// Nothing has been typed yet.
		screen.findViewById(R.id.button1).performClick();
		awaitToast("请输入反馈内容");
		assertFalse(screen.isFinishing());
		((EditText) screen.findViewById(R.id.et_content)).setText("拨号后希望能显示通话时长");
		screen.findViewById(R.id.button1).performClick();
		awaitToast("感谢您的反馈");
		assertTrue(screen.isFinishing());
	}
}
