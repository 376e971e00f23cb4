/*
 * Tests the task list and its two detail screens. @Before clears AppCheckSevice's static task
 * list, logs in, and posts task histories for tasks 7 and 12. Each test then works through
 * RWZhuanActivity or opens a detail screen directly with a RWZBean. Download, install and open are
 * checked through the status stored by RWZDBHelper, the broadcasts and the started intents. rows()
 * and shown() come from MyRwActivityTest, and assertSteps checks 菜谱大全's two steps on either detail
 * screen.
 */
package com.xy.yht.ui.rw;

import static com.xy.yht.ui.MyRwActivityTest.rows;
import static com.xy.yht.ui.MyRwActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.base.library.utils.json.GsonUtil;
import com.xy.yht.AppTestBase;
import com.xy.yht.R;
import com.xy.yht.bean.RWZBean;
import com.xy.yht.bean.user.UserBean;
import com.xy.yht.db.RWZDBHelper;
import com.xy.yht.sevice.AppCheckSevice;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class RWZDetailActivityTest extends AppTestBase {
	/**
	 * The Robolectric application, used for the package manager, broadcasts, started activities
	 * and RWZDBHelper.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	private UserBean user;

	@Before
	public void taskOneStepDone() throws Exception {
		// taskList is static, so it is cleared before each test. Otherwise entries left by earlier
		// tests would count toward the size the second test waits for.
		AppCheckSevice.taskList.clear();
		user = loggedIn("13800000026", "123456");
		// 菜谱大全 (task 7) and 扫码助手 (task 12) started, 菜谱大全's first step done
		for (String[] s : new String[][] { { "7", "1" }, { "7", "2" }, { "12", "1" } }) {
			// Each pair gives a TaskID and a State for one history entry.
			post("RegistryTaskHistory", "UserID", "" + user.getID(), "Password", user.getPwd(), "TaskID", s[0], "State", s[1]);
		}
	}

	@Test
	public void aTaskRowOpensItsDetailWithItsStepsAndItsDownloadIsStored() throws Exception {
		RWZhuanActivity activity = Robolectric.buildActivity(RWZhuanActivity.class).setup().get();
		// The clock is moved 400 ms before the list is expected to hold 10 rows.
		advance(400);
		await(() -> rows(shown(activity)).size() == 10);
		// Position 6 of the list is 菜谱大全, whose detail is checked next.
		shown(activity).performItemClick(null, 6, 0);
		RWZDetailActivity detail = next(RWZDetailActivity.class);
		await(() -> steps(detail).getAdapter() != null);
		assertEquals("菜谱大全", text(detail, R.id.tv_title1));
		assertEquals("¥0.5", text(detail, R.id.tv_price));
		assertSteps(detail);

		detail.findViewById(R.id.but_dowload).performClick();
		assertTrue(ShadowToast.showedToast("开始下载..."));
		// The tap stores task 7 with status 1 in RWZDBHelper.
		assertEquals(1, RWZDBHelper.getInstance(app).getAuserById(7).getStatus());
		await(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
		String apk = shadowOf(app).getBroadcastIntents().get(0).getStringExtra("localFile");
		// The broadcast carries the apk path under "localFile". One row is updated to status 2 by
		// that path, which shows the path was stored with the task.
		assertEquals(1, RWZDBHelper.getInstance(app).updateByPath(apk, 2));
	}

	@Test
	public void theDownloadedTabShowsStoredAppsWithTodaysStepsAndOpensTheInstalledApp() throws Exception {
		// Rows 5 and 0 of the first task page are stored with status 3, so the downloaded tab has
		// two apps to show.
		for (int index : new int[] { 5, 0 }) {
			String row = post("TaskList", "UserID", "" + user.getID(), "Password", user.getPwd(), "SortBy", "0", "CurrentPage", "1")
					.getJSONArray("rows").getJSONObject(index).toString();
			RWZBean bean = GsonUtil.changeGsonToBean(row, RWZBean.class);
			bean.setStatus(3);
			RWZDBHelper.getInstance(app).insertAuser(bean);
		}
		RWZhuanActivity activity = Robolectric.buildActivity(RWZhuanActivity.class).setup().get();
		// This view switches the list to the downloaded tab.
		activity.findViewById(R.id.committee_books_margin).performClick();
		// The test waits until AppCheckSevice.taskList holds three entries before reading the
		// list.
		await(() -> AppCheckSevice.taskList.size() == 3);
		ListView list = shown(activity);
		assertEquals(Arrays.asList("菜谱大全", "扫码助手"), rows(list));
		// The row at adapter position 1 offers "打开" (open).
		assertEquals("打开", ((Button) list.getAdapter().getView(1, null, list).findViewById(R.id.but_dowload)).getText().toString());

		list.performItemClick(null, 1, 0);
		RWZDowloadedDetailActivity detail = next(RWZDowloadedDetailActivity.class);
		assertSteps(detail);
		Button open = (Button) detail.findViewById(R.id.but_dowload);
		open.performClick();
		// The first tap finds no such app installed and shows a toast.
		assertTrue(ShadowToast.showedToast("应用未安装！"));

		// An activity of package com.demo.recipe with a MAIN/LAUNCHER filter is registered. The
		// package manager can then resolve its launch intent, and the second tap starts that
		// component.
		ComponentName main = new ComponentName("com.demo.recipe", "com.demo.recipe.Main");
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		open.performClick();
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void aDownloadedAppsDetailInstallsOrDownloadsItAsItsButtonSays() throws Exception {
		// Row 5 of the first page is 菜谱大全, task 7, as the check of getAuserById(7) below confirms.
		String row = post("TaskList", "UserID", "" + user.getID(), "Password", user.getPwd(), "SortBy", "0", "CurrentPage", "1")
				.getJSONArray("rows").getJSONObject(5).toString();
		RWZBean bean = GsonUtil.changeGsonToBean(row, RWZBean.class);
		// Status 2 with a local file makes the button read "安装" (install).
		bean.setStatus(2);
		bean.setLocalUrl("/sdcard/yht/yht1.apk");
		Intent start = new Intent().putExtra("bean", bean);
		RWZDowloadedDetailActivity detail = Robolectric.buildActivity(RWZDowloadedDetailActivity.class, start).setup().get();
		assertEquals("安装", text(detail, R.id.but_dowload));
		detail.findViewById(R.id.but_dowload).performClick();
		Intent install = shadowOf(app).getNextStartedActivity();
		// Installing starts ACTION_VIEW on a file Uri of the stored path.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(new File("/sdcard/yht/yht1.apk")), install.getData());

		// The same bean with status 0 opens a detail whose button reads "下载" (download). Tapping
		// it stores status 1 for task 7 and sends a broadcast.
		bean.setStatus(0);
		detail = Robolectric.buildActivity(RWZDowloadedDetailActivity.class, new Intent().putExtra("bean", bean)).setup().get();
		assertEquals("下载", text(detail, R.id.but_dowload));
		detail.findViewById(R.id.but_dowload).performClick();
		assertTrue(ShadowToast.showedToast("开始下载..."));
		assertEquals(1, RWZDBHelper.getInstance(app).getAuserById(7).getStatus());
		await(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
	}

	private static ListView steps(Activity detail) {
		return (ListView) detail.findViewById(R.id.nlv_item);
	}

	/** 菜谱大全's two steps: number, text, reward, the first marked done. */
	private static void assertSteps(Activity detail) {
		ListView steps = steps(detail);
		assertEquals(2, steps.getAdapter().getCount());
		// Each step row lists its number, text and reward, in the order of the ids below.
		String[][] want = { { "2", "打开菜谱大全浏览1分钟", "＋0.2" }, { "3", "累计浏览3分钟", "＋0.3" } };
		for (int i = 0; i < 2; i++) {
			View row = steps.getAdapter().getView(i, null, steps);
			int[] ids = { R.id.tv_title, R.id.tv_content, R.id.tv_price };
			for (int k = 0; k < 3; k++) {
				assertEquals(want[i][k], ((TextView) row.findViewById(ids[k])).getText().toString());
			}
			// Only the first step shows the finished mark.
			assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.tv_finish).getVisibility());
		}
	}
}
