package com.xy.yht.sevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.xy.yht.ui.MyRwActivityTest.shown;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.base.library.utils.json.GsonUtil;
import com.xy.yht.AppTestBase;
import com.xy.yht.R;
import com.xy.yht.bean.RWZBean;
import com.xy.yht.bean.ToadyTaskBean;
import com.xy.yht.bean.user.UserBean;
import com.xy.yht.db.RWZDBHelper;
import com.xy.yht.ui.rw.RWZhuanActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

public class AppCheckSeviceTest extends AppTestBase {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Processes shown as running. publishRunningProcesses hands the whole list to the
	 * ActivityManager shadow.
	 */
	private final List<RunningAppProcessInfo> running = new ArrayList<>();
	private UserBean user;
	private ServiceController<AppCheckSevice> service;

	@Before
	public void userAndService() throws Exception {
		// taskList is static and outlives a test, so it is emptied first.
		AppCheckSevice.taskList.clear();
		user = loggedIn("13800000028", "123456");
		service = Robolectric.buildService(AppCheckSevice.class).create().startCommand(0, 1);
	}

	@Test
	public void aSecondStartKeepsOneCheckLoop() throws Exception {
		service.startCommand(0, 2); // MainActivity created again
		store(2, "com.demo.weather", 3); // started already
		install("com.demo.weather", true);
		ToadyTaskBean weather = step(2, 2, 1, 0);
		// The service was started twice but runs one loop, so a tick adds 30 s, not 60.
		tick(0);
		assertEquals(30, weather.getRunTimeLong());
	}

	@Test
	public void aDestroyedServiceChecksNoMore() throws Exception {
		store(2, "com.demo.weather", 3);
		install("com.demo.weather", true);
		ToadyTaskBean weather = step(2, 2, 1, 0);
		service.destroy();
		tick(0);
		// After destroy, a tick adds nothing.
		assertEquals(0, weather.getRunTimeLong());
	}

	@Test
	public void aRunningTaskAppIsStartedTimedRewardedAndRemovedOnceUninstalled() throws Exception {
		store(1, "com.demo.account", 2);
		install("com.demo.account", true);
		// One request goes out: the start report for task 1. It moves the record from status 2 to
		// 3 and the server's state to 1.
		tick(1);
		assertEquals(3, RWZDBHelper.getInstance(app).getAuserById(1).getStatus());
		assertEquals(1, tasks("1").getJSONObject(0).getInt("State"));

		// the downloaded tab fetches today's steps: 试玩1分钟 and 试玩3分钟
		RWZhuanActivity activity = Robolectric.buildActivity(RWZhuanActivity.class).setup().get();
		advance(400);
		await(() -> shown(activity).getCount() > 1);
		activity.findViewById(R.id.committee_books_margin).performClick();
		await(() -> AppCheckSevice.taskList.size() == 2);
		tick(0);
		// The one-minute step starts at 0 s. Two ticks make 60 s, and only the second tick sends
		// its completion, which is worth 0.3 Money.
		tick(1);
		assertTrue(ShadowToast.showedToast("已完成任务试玩1分钟"));
		assertEquals(0.3, account(user).getDouble("Money"), 1e-9);

		shadowOf(app.getPackageManager()).removePackage("com.demo.account");
		running.clear();
		// Clearing the list and publishing it again stops the package being seen as running.
		publishRunningProcesses();
		tick(1);
		// Removing a started record deletes it, and the server then lists the task under state 3.
		assertNull(RWZDBHelper.getInstance(app).getAuserById(1));
		assertEquals(3, tasks("0").getJSONObject(0).getInt("State"));
	}

	@Test
	public void runTimeCountsWhileRunningAndOnlyAcceptedRepliesAct() throws Exception {
		store(1, "com.demo.account", 2); // running
		store(2, "com.demo.weather", 2); // installed, not running
		store(4, "com.demo.novel", 2); // started on the server, uninstalled
		for (String started : new String[] { "1", "4" }) { // 1 too, so its step and its start report can't race
			post("RegistryTaskHistory", "UserID", "" + user.getID(), "Password", user.getPwd(), "TaskID", started, "State", "1");
		}
		install("com.demo.account", true);
		install("com.demo.weather", false);
		ToadyTaskBean oneMinute = step(1, 2, 1, 30), threeMinutes = step(1, 3, 3, 0), weather = step(2, 2, 1, 0);

		String pwd = user.getPwd();
		user.setPwd("wrong"); // every reply refused
		tick(3); // start 1, step 2 of task 1 (60 s), removal of 4
		// The step had 30 s and gains one tick. The refused reply leaves it unfinished and task 1
		// still at status 2.
		assertEquals(60, oneMinute.getRunTimeLong());
		assertFalse(oneMinute.isFinish());
		assertEquals(2, RWZDBHelper.getInstance(app).getAuserById(1).getStatus());
		assertEquals(2, RWZDBHelper.getInstance(app).getAuserById(4).getStatus());

		user.setPwd(pwd);
		tick(3); // the same three, now accepted
		assertTrue(oneMinute.isFinish());
		assertEquals(3, RWZDBHelper.getInstance(app).getAuserById(1).getStatus());
		// the removal reply (-2) leaves the record as it was; only a started one is deleted
		assertEquals(2, RWZDBHelper.getInstance(app).getAuserById(4).getStatus());
		// Once the removal is accepted, the server lists task 4 under state 3 even though its
		// record stays.
		assertEquals(4, tasks("3").getJSONObject(0).getInt("ID"));

		tick(1); // only the removal of 4 again
		assertEquals(90, oneMinute.getRunTimeLong());
		assertEquals(90, threeMinutes.getRunTimeLong());
		// threeMinutes gains 30 s on each of three ticks, reaching 90. The weather app is
		// installed but not running, so its step stays at 0.
		assertEquals(0, weather.getRunTimeLong());
	}

	private void store(int id, String packet, int status) throws Exception {
		// Builds the record from JSON with only ID and Packet set, then sets its status.
		RWZBean bean = GsonUtil.changeGsonToBean("{\"ID\":" + id + ",\"Packet\":\"" + packet + "\"}", RWZBean.class);
		bean.setStatus(status);
		RWZDBHelper.getInstance(app).insertAuser(bean);
	}

	private void install(String packet, boolean run) {
		PackageInfo info = new PackageInfo();
		info.packageName = packet;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packet;
		shadowOf(app.getPackageManager()).installPackage(info);
		if (run) {
			// Each process gets its own pid, counting up from 1000.
			running.add(new RunningAppProcessInfo(packet, 1000 + running.size(), new String[] { packet }));
			publishRunningProcesses();
		}
	}

	private void publishRunningProcesses() {
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(running);
	}

	private static ToadyTaskBean step(int taskId, int step, int minutes, int runTime) {
		// The step goes into the service's shared taskList and is returned, so a test can watch
		// its runtime and finish flag.
		ToadyTaskBean bean = new ToadyTaskBean();
		bean.setTaskID(taskId);
		bean.setStep(step);
		bean.setMinutes(minutes);
		bean.setRunTimeLong(runTime);
		AppCheckSevice.taskList.add(bean);
		return bean;
	}

	private JSONArray tasks(String state) throws Exception {
		// Lists the user's tasks that have the given State, through the API.
		return post("TaskAdvertList", "UserID", "" + user.getID(), "Password", user.getPwd(), "State", state, "CurrentPage", "1")
				.getJSONArray("rows");
	}

	/** Runs the check due in 30 s and waits for the replies to the requests it sends. */
	private static void tick(int requests) throws Exception {
		await(() -> pool().getActiveCount() == 0); // no request of earlier tests still running
		// Counted before the clock moves, so only this tick's requests are awaited.
		long done = pool().getCompletedTaskCount();
		advance(30000);
		await(() -> requests == 0 || pool().getCompletedTaskCount() >= done + requests);
		// Runs the callbacks that the replies posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
