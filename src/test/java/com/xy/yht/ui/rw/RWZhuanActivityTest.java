/*
 * Robolectric tests of the task screens and their list adapters, built on helpers inherited from
 * AppTestBase (loggedIn, advance, await, server) and the row-reading helpers of MyRwActivityTest.
 * The first test follows one row from list to install: the click stores a database record, a
 * broadcast reports the written file, and an ACTION_VIEW intent offers it, while a second click
 * made after server.stop() leaves a finished failure notification. The adapter tests check what a
 * row's button does for a given status and package. The last test checks that a fragment's sort
 * order survives the activity being recreated.
 */
package com.xy.yht.ui.rw;

import static com.xy.yht.ui.MyRwActivityTest.rows;
import static com.xy.yht.ui.MyRwActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.base.library.utils.json.GsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xy.yht.AppTestBase;
import com.xy.yht.R;
import com.xy.yht.adapter.RWZhuanAdapter;
import com.xy.yht.adapter.RWZhuanDowloadAdapter;
import com.xy.yht.bean.RWZBean;
import com.xy.yht.db.RWZDBHelper;
import com.xy.yht.ui.SplashActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

public class RWZhuanActivityTest extends AppTestBase {

	@Test
	public void theListsAreSortedAndARowsDownloadIsStoredFetchedAndOfferedForInstall() throws Exception {
		loggedIn("13800000025", "123456");
		Application app = RuntimeEnvironment.getApplication();
		RWZhuanActivity activity = Robolectric.buildActivity(RWZhuanActivity.class).setup().get();
		// Moves the clock 400 ms, then polls until the shown list holds ten task names before
		// checking its order.
		advance(400);
		await(() -> rows(shown(activity)).size() == 10);
		assertEquals(Arrays.asList("扫码助手", "听歌", "象棋"), rows(shown(activity)).subList(0, 3));

		// Switches the activity to its other list, which starts with a different order. The first
		// test only proves that this view id does the switch.
		activity.findViewById(R.id.committee_books_expenditure).performClick();
		advance(400);
		await(() -> rows(shown(activity)).size() == 10);
		assertEquals(Arrays.asList("单词卡", "象棋", "快读小说"), rows(shown(activity)).subList(0, 3));

		ListView list = shown(activity);
		// Position 1 is the first task row, 单词卡, because the list's adapter puts one header at
		// position 0. Position 2, clicked later, is 象棋, as the failed notification's ticker shows.
		Button download = (Button) list.getAdapter().getView(1, null, list).findViewById(R.id.but_dowload);
		assertEquals("下载", download.getText().toString());
		download.performClick();
		assertTrue(ShadowToast.showedToast("开始下载..."));
		// The click stores the row at once under id 3 with status 1, before any bytes arrive.
		RWZBean stored = RWZDBHelper.getInstance(app).getAuserById(3);
		assertEquals("com.demo.words", stored.getPacket());
		assertEquals(1, stored.getStatus());
		// A freshly built view for the same position reads the stored status, so its label has
		// changed to 下载中.
		assertEquals("下载中", ((Button) list.getAdapter().getView(1, null, list).findViewById(R.id.but_dowload)).getText().toString());

		// The download finishes off the main thread. Its first broadcast carries the path of the
		// written file in the localFile extra.
		await(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
		Intent done = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals("com.yx.yht.dowload", done.getAction());
		File apk = new File(done.getStringExtra("localFile"));
		// The file holds exactly the body the server sent for com.demo.words, so the request went
		// to that package's download address.
		assertEquals("placeholder apk: com.demo.words\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		// the stored record names the downloaded file (MainActivity marks it downloaded by this path)
		assertEquals(1, RWZDBHelper.getInstance(app).updateByPath(apk.getPath(), 2));
		// Once the file is written, the install offer is a view intent on the file's own Uri.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		// the progress notification is gone once the download is done; one that fails stays and says so
		ShadowNotificationManager bar = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals(0, bar.size());
		// With the server stopped, the next download cannot connect and must end in the failure
		// state.
		server.stop();
		list.getAdapter().getView(2, null, list).findViewById(R.id.but_dowload).performClick();
		// A notification exists while the download is running, so the wait also requires
		// FLAG_ONGOING_EVENT to be cleared, which marks the end state.
		await(() -> bar.size() == 1 && (bar.getAllNotifications().get(0).flags & Notification.FLAG_ONGOING_EVENT) == 0);
		Notification failed = bar.getAllNotifications().get(0);
		assertEquals("象棋", failed.tickerText.toString());
		// The notification's custom layout is inflated here so its progress text can be read.
		View shown = failed.contentView.apply(app, null);
		assertEquals("下载失败", ((TextView) shown.findViewById(R.id.progressTv)).getText().toString());
	}

	@Test
	public void aRowLabelledOpenOpensItsApp() {
		Application app = RuntimeEnvironment.getApplication();
		RWZBean bean = bean(2, app.getPackageName());
		// Status 2 with this app's own package labels the button 打开. Because the package is the
		// test app itself, the launch it causes is visible as SplashActivity.
		Button open = (Button) new RWZhuanAdapter(app, 0, Arrays.asList(bean)).getView(0, null, null).findViewById(R.id.but_dowload);
		assertEquals("打开", open.getText().toString());
		open.performClick();
		assertEquals(2, bean.getStatus());
		assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aDownloadedRowReusedForAnotherTaskOpensNoOtherApp() {
		Application app = RuntimeEnvironment.getApplication();
		RWZhuanDowloadAdapter adapter = new RWZhuanDowloadAdapter(app, 0, Arrays.asList(bean(3, app.getPackageName()), bean(0, "com.demo.words")));
		View row = adapter.getView(0, null, null);
		// Position 0's view is passed back as convertView for position 1, as a ListView recycles
		// rows. The click must act for the status-0 bean of com.demo.words and start no activity.
		adapter.getView(1, row, null).findViewById(R.id.but_dowload).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aListTheSystemRecreatesKeepsItsSortOrder() throws Exception {
		loggedIn("13800000029", "123456");
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		// The constructor argument 1 selects the list whose order the first test sees after its
		// switch, and the check below expects that order after recreate().
		controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RWZhuanFragment(1)).commit();
		controller.recreate();
		advance(400);
		ListView list = ((PullToRefreshListView) controller.get().findViewById(R.id.pull_refresh_list)).getRefreshableView();
		await(() -> rows(list).size() == 10);
		assertEquals(Arrays.asList("单词卡", "象棋", "快读小说"), rows(list).subList(0, 3));
	}

	private static RWZBean bean(int status, String packet) {
		// Gson fills only Packet, so every other field keeps its default until setStatus runs.
		RWZBean bean = GsonUtil.changeGsonToBean("{\"Packet\":\"" + packet + "\"}", RWZBean.class);
		bean.setStatus(status);
		return bean;
	}
}
