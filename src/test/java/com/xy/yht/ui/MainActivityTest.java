/*
 * Exercises the main screen with a logged-in user. On start it shows the server's newer-version
 * dialog, and its four bottom tabs switch which page in the content frame is visible. On resume it
 * refreshes the account from the server into both the application and the local database. A
 * completed download changes a stored task's status. Back moves the task to the background instead
 * of finishing the screen.
 */
package com.xy.yht.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.downloadandnotificationbar.UpdateApkThread;
import com.google.gson.Gson;
import com.xy.yht.AppTestBase;
import com.xy.yht.R;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.bean.RWZBean;
import com.xy.yht.bean.user.UserBean;
import com.xy.yht.db.RWZDBHelper;
import com.xy.yht.db.UserDBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTestBase {

	@Test
	public void offersTheNewerVersionAndSwitchesTheFourTabs() throws Exception {
		loggedIn("13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The version check answers asynchronously, so the dialog is polled for before it is read.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本更新", ((TextView) dialog.findViewById(R.id.public_exit_tile)).getText().toString());
		assertTrue(((TextView) dialog.findViewById(R.id.public_exit_content)).getText().toString().startsWith("发现新版本1.1"));
		assertShown(main, R.id.et_number);
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.rg_select);
		// order holds the tab indexes clicked in turn and pages the view that proves the matching
		// page is shown; the first click hits child 2 and expects the page holding share_contact,
		// and tab 0 comes last to return to the start page.
		int[] order = { 2, 1, 3, 0 };
		int[] pages = { R.id.share_contact, R.id.pull_refresh_list, R.id.free_recharge_shake, R.id.et_number };
		for (int i = 0; i < order.length; i++) {
			tabs.getChildAt(order[i]).performClick();
			assertShown(main, pages[i]);
		}
	}

	@Test
	public void refreshesTheAccountOnResumeMarksTheDownloadedAppAndBackMovesToBack() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		UserBean user = loggedIn("13800000002", "123456");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Waits for the refresh made at start, recognised by the grade it brings, so the
		// pause/resume refresh below is a separate one.
		await(() -> "普通会员".equals(BaseApplication.getCurrentUser().getSelfGrade()));
		// An ad view on the server raises the balance, which the next resume must pick up.
		post("ViewPic", "UserID", "" + user.getID(), "Password", user.getPwd(), "PicID", "2");
		controller.pause().resume();
		// The new balance must reach both the application's user and the stored row.
		await(() -> BaseApplication.getCurrentUser().getMoney() == 0.1f);
		assertEquals(0.1f, UserDBHelper.getInstance(app).getAuser().getMoney(), 0);

		// a task app stored as downloading (status 1), its download run as the task list runs it
		RWZBean task = new Gson().fromJson(post("TaskList", "UserID", "" + user.getID(), "Password", user.getPwd())
				.getJSONArray("rows").getJSONObject(0).toString(), RWZBean.class);
		String dir = Environment.getExternalStorageDirectory() + "/yht";
		task.setStatus(1);
		task.setLocalUrl(dir + "/task.apk");
		RWZDBHelper.getInstance(app).insertAuser(task);
		UpdateApkThread download = new UpdateApkThread(task.getUrl(), dir, "task.apk", app);
		download.start();
		download.join();
		// The status change to 2 is not read at once but awaited after the download thread has
		// been joined.
		await(() -> status(task.getID()) == 2);

		MainActivity main = controller.get();
		// true means Back was consumed; the screen is sent to the background but not finished.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(shadowOf(main).isTaskMovedToBack());
		assertFalse(main.isFinishing());
	}

	/** The one tab page showing: the id of a view only that page has. */
	private static void assertShown(MainActivity main, int onlyOnPage) {
		// Each tab page is a child of fl_content; a second visible child fails with "two pages
		// shown", and no visible child makes the last lookup throw a NullPointerException.
		ViewGroup content = (ViewGroup) main.findViewById(R.id.fl_content);
		View shown = null;
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				assertNull("two pages shown", shown);
				shown = content.getChildAt(i);
			}
		}
		assertNotNull(shown.findViewById(onlyOnPage));
	}

	/**
	 * Turns the helper's exceptions into unchecked ones so status can be used inside an await
	 * condition.
	 */
	private static int status(int id) {
		try {
			return RWZDBHelper.getInstance(RuntimeEnvironment.getApplication()).getAuserById(id).getStatus();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
