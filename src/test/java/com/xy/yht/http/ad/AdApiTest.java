/*
 * Signs a user in to earn points, then exchanges them through AdApi.jf. Asking for one point more
 * than the user holds is refused. Exchanging all five points leaves 0 Minute and 0.05 Money, which
 * is 0.01 per point.
 */
package com.xy.yht.http.ad;

import static org.junit.Assert.assertEquals;

import com.xy.yht.AppTestBase;
import com.xy.yht.bean.user.UserBean;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AdApiTest extends AppTestBase {

	@Test
	public void exchangesPointsForMoneyAtTheRateAndRefusesMoreThanTheUserHas() throws Exception {
		UserBean user = loggedIn("13800000031", "123456");
		String id = "" + user.getID();
		post("SignIn", "UserID", id, "Password", user.getPwd()); // 5 points

		assertEquals("积分不足", jf(6).getString("tip"));
		JSONObject done = jf(5);
		assertEquals(1, done.getInt("result"));
		JSONObject account = account(user);
		assertEquals(0, account.getDouble("Minute"), 1e-9);
		assertEquals(0.05, account.getDouble("Money"), 1e-9);
	}

	private static JSONObject jf(int mark) throws InterruptedException {
		AtomicReference<JSONObject> reply = new AtomicReference<>();
		// The reply arrives on another pass. The callback only stores it, and await polls until it
		// is set.
		AdApi.jf(RuntimeEnvironment.getApplication(), mark, (url, response, errorCode) -> {
			assertEquals(1, errorCode);
			reply.set(response);
		});
		await(() -> reply.get() != null);
		return reply.get();
	}
}
