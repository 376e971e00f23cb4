package com.xy.yht.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.xy.yht.AppTestBase;
import com.xy.yht.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends AppTestBase {

	@Test
	public void withNoStoredUserTheCountdownEndsOnTheLoginScreen() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("appopen.xml", Context.MODE_PRIVATE)
				.edit().putBoolean("isOpen", true).commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		advance(1000);
		assertEquals("2s", text(splash, R.id.textView1));
		advance(2000);
		LoginActivity login = next(LoginActivity.class);
		assertEquals("", text(login, R.id.login_personname));
	}
}
