/*
 * Tests the shake screen through Robolectric's sensor, media player and vibrator shadows. shake
 * adds an accelerometer, gives the shake sound an 800 ms length, opens the screen and feeds a
 * resting reading followed by a strong one. shaken checks the animation, the sound and the
 * vibration pattern, that the sensor listener is gone during the pause and back after it, and that
 * the ad panel replaces the shake panel. The tests cover leaving within the pause, the logged-out
 * login offer, and the logged-in ad page with its reward and listener handling on stop and
 * restart.
 */
package com.xy.yht.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.view.View;

import com.xy.yht.AppTestBase;
import com.xy.yht.R;
import com.xy.yht.bean.user.UserBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

public class ShakeActivityTest extends AppTestBase {
	/**
	 * Kept as fields so the tests can inspect listeners after shake or shaken.
	 */
	private SensorManager sensors;
	private Sensor accelerometer;
	private ActivityController<ShakeActivity> controller;

	/** The host's accelerometer and the sound's media; the screen is opened and shaken. */
	private ShakeActivity shake() {
		Application app = RuntimeEnvironment.getApplication();
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Added before setup so the screen finds the sensor when it registers.
		shadowOf(sensors).addSensor(accelerometer);
		// The shadow player needs media info for the raw sound to play it; 800 is its length in ms
		// and 0 its preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.weixin),
				new ShadowMediaPlayer.MediaInfo(800, 0));
		controller = Robolectric.buildActivity(ShakeActivity.class).setup();
		// A reading of gravity alone, then one with large x and y, so the change between them
		// counts as a shake.
		float[][] readings = { { 0, 0, 9.8f }, { 14, 12, 9.8f } };
		for (float[] values : readings) {
			advance(100);
			shadowOf(sensors).sendSensorEventToListeners(
					SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).setTimestamp(1).build());
		}
		return controller.get();
	}

	/** The screen shaken, its sound played and released, and the ad waited for. */
	private ShakeActivity shaken() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer[] sound = new ShadowMediaPlayer[1];
		// Captures the shadow of the player the screen creates; the one-element array lets the
		// lambda assign it.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sound[0] = shadow);
		ShakeActivity screen = shake();
		assertNotNull(screen.findViewById(R.id.shakeImgUp).getAnimation());
		assertNotNull(screen.findViewById(R.id.shakeImgDown).getAnimation());
		assertEquals(ShadowMediaPlayer.State.STARTED, sound[0].getState());
		assertEquals(R.raw.weixin, sound[0].getSourceResId());
		ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
		assertArrayEquals(new long[] { 500, 200, 500, 200 }, vibrator.getPattern());
		// The listener is removed while the shake plays out.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		// After 1.5 s the 800 ms sound has finished and been released, the vibration is cancelled
		// and the listener is registered again.
		advance(1500);
		assertEquals(ShadowMediaPlayer.State.END, sound[0].getState());
		assertTrue(vibrator.isCancelled());
		assertEquals(1, shadowOf(sensors).getListeners().size());
		View ad = screen.findViewById(R.id.ll_after_get);
		await(() -> ad.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, screen.findViewById(R.id.rl_shake).getVisibility());
		return screen;
	}

	@Test
	public void leavingWithinTheShakesPauseLeavesTheListenerStopped() {
		shake();
		// Leaving before the 1.5 s pause ends must not let the delayed step add the listener back.
		controller.pause().stop().destroy();
		advance(1500);
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	@Test
	public void loggedOutTheAdOffersTheLoginScreen() throws Exception {
		ShakeActivity screen = shaken();
		assertEquals("立即登录领取0.5元赏金奖励", text(screen, R.id.tv_get_mimute));
		assertEquals("去登录", text(screen, R.id.but_get_mimute));
		screen.findViewById(R.id.but_get_mimute).performClick();
		LoginActivity login = next(LoginActivity.class);
		// The login screen opened from here shows its back control.
		assertEquals(View.VISIBLE, login.findViewById(R.id.ll_back).getVisibility());
	}

	@Test
	public void loggedInTheAdPageOpensAndTheViewIsRewarded() throws Exception {
		UserBean user = loggedIn("13800000051", "123456");
		ShakeActivity screen = shaken();
		assertEquals("恭喜您即将获得0.5元赏金奖励", text(screen, R.id.tv_get_mimute));
		screen.findViewById(R.id.but_get_mimute).performClick();
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// The page is for ad 7, the view that earns the 0.5 promised above.
		assertTrue(page.getStringExtra("url").endsWith("/Ad/7.html?ID=7"));
		// The shake panel is shown again once the ad page has been opened.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_shake).getVisibility());
		controller.pause().stop();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		// Restarting and resuming register the listener again, exactly once.
		controller.restart().resume();
		assertEquals(1, shadowOf(sensors).getListeners().size());
		// The reward for the view reaches the server balance asynchronously.
		await(() -> account(user).optDouble("Money") == 0.5);
	}

}
