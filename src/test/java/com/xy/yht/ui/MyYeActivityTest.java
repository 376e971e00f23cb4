/*
 * Covers the balance screen and the withdraw screen. earned gives a new user a sign-in, a finished
 * task step and an ad view on the server. The first test sets the refreshed account as the app
 * user and checks the two figures, the three tab lists (points, money, withdrawals) and the way
 * into withdrawing. The second walks the withdraw form's refusals and then a withdrawal that
 * lowers the balance and is listed.
 */
package com.xy.yht.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.base.library.utils.json.GsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xy.yht.AppTestBase;
import com.xy.yht.R;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.bean.user.UserBean;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MyYeActivityTest extends AppTestBase {
	/**
	 * Set by earned and read by both tests for the user's ID and password digest.
	 */
	private UserBean me;

	/** A user who signed today (5 points), played a task step (1.2 yuan) and viewed an ad (0.5 yuan). */
	private void earned(String phone) throws Exception {
		me = loggedIn(phone, "123456");
		String id = String.valueOf(me.getID());
		post("SignIn", "UserID", id, "Password", me.getPwd());
		post("RegistryTaskHistory", "UserID", id, "Password", me.getPwd(), "TaskID", "10", "State", "1");
		post("RegistryTaskHistory", "UserID", id, "Password", me.getPwd(), "TaskID", "10", "State", "2");
		post("ViewPic", "UserID", id, "Password", me.getPwd(), "PicID", "7");
	}

	private static ListView list(MyYeActivity ye, int tab) {
		// each tab's fragment view is added to the content frame when the tab is first shown
		ViewGroup content = (ViewGroup) ye.findViewById(R.id.committee_books_content);
		// The tab index is the child index, so the tab must have been shown once; before that
		// getChildAt gives null and this throws.
		View fragment = content.getChildAt(tab);
		return ((PullToRefreshListView) fragment.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	private static String text(ListView lv, int row, int id) {
		// row counts data rows only; the header count is added to reach the adapter position.
		View v = lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheFiguresTheThreeListsAndTheWithdrawEntry() throws Exception {
		earned("13800000022");
		// A withdrawal of 1 gives the third list a row and leaves 1.2 + 0.5 - 1.0 = 0.7 as the
		// balance shown below.
		post("Withdraw", "UserID", String.valueOf(me.getID()), "Password", me.getPwd(), "Minute", "1",
				"AccountType", "2", "AccountNo", "zs@example.com", "AccountName", "张三");
		// the account as the main screen's refresh keeps it for the app
		UserBean user = GsonUtil.changeGsonToBean(account(me).toString(), UserBean.class);
		// The password digest is copied onto the parsed account before it becomes the app user.
		user.setPwd(me.getPwd());
		BaseApplication.setUser(user);
		MyYeActivity ye = Robolectric.buildActivity(MyYeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyYeActivity.class)).setup().get();
		assertEquals("赏金\n0.7元", text(ye, R.id.tv_ye));
		// The sign-in's 5 points show here as 5.0 minutes.
		assertEquals("话费\n5.0分钟", text(ye, R.id.tv_mz));

		advance(400);
		ListView points = list(ye, 0);
		// getCount includes header rows, so each total here is the data rows plus the header.
		await(() -> points.getCount() == 2);
		assertEquals("签到奖励", text(points, 0, R.id.tv_title));

		ye.findViewById(R.id.committee_books_expenditure).performClick();
		advance(400);
		ListView money = list(ye, 1);
		await(() -> money.getCount() == 3);
		assertEquals("浏览广告：摇一摇好礼", text(money, 0, R.id.tv_title));
		// The later ad view is row 0, above the task step.
		assertEquals("象棋：试玩5分钟", text(money, 1, R.id.tv_title));
		// Switching tabs hides the first tab's list rather than removing it.
		assertFalse(list(ye, 0).isShown());

		ye.findViewById(R.id.committee_books_margin).performClick();
		advance(400);
		ListView withdrawals = list(ye, 2);
		await(() -> withdrawals.getCount() == 2);
		assertEquals("提现到支付宝 zs@example.com", text(withdrawals, 0, R.id.tv_title));
		// Withdrawals are listed as negative amounts.
		assertEquals("-1.0", text(withdrawals, 0, R.id.tv_content));

		ye.findViewById(R.id.ll_tx).performClick();
		next(TxActivity.class);
	}

	@Test
	public void withdrawRefusesAmountsOverTheBalanceAndMovesIt() throws Exception {
		earned("13800000023");
		TxActivity tx = Robolectric.buildActivity(TxActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TxActivity.class)).setup().get();
		// The tip arrives asynchronously, so the form is used only once it shows.
		await(() -> text(tx, R.id.tv_tip).startsWith("1. 提现金额按整数元提交"));
		((EditText) tx.findViewById(R.id.et_name)).setText("张三");
		((EditText) tx.findViewById(R.id.et_account)).setText("zhangsan");
		EditText amount = (EditText) tx.findViewById(R.id.et_jf);
		// An empty amount is refused at once; 0 and 2, which is above the 1.2 + 0.5 = 1.7 balance,
		// are refused by checks whose toasts must be awaited.
		tx.findViewById(R.id.bt_submit).performClick();
		assertEquals("请输入正确的提现金额！", ShadowToast.getTextOfLatestToast());
		amount.setText("0");
		tx.findViewById(R.id.bt_submit).performClick();
		awaitToast("请输入提现金额");
		amount.setText("2");
		tx.findViewById(R.id.bt_submit).performClick();
		awaitToast("赏金余额不足");
		assertFalse(tx.isFinishing());

		// With rb_wx chosen, the history row names 提现到微信 and the account, and 1 leaves 1.7 - 1 =
		// 0.7 on the server.
		tx.findViewById(R.id.rb_wx).performClick();
		amount.setText("1");
		tx.findViewById(R.id.bt_submit).performClick();
		awaitToast("提现申请已提交，请等待到账");
		assertTrue(tx.isFinishing());
		assertEquals(0.7, account(me).getDouble("Money"), 1e-9);
		JSONObject row = post("MinuteList", "UserID", String.valueOf(me.getID()), "Password", me.getPwd(),
				"MinuteType", "3").getJSONArray("rows").getJSONObject(0);
		assertEquals("提现到微信 zhangsan", row.getString("Name"));
	}
}
