/*
 * Runs a three-second countdown splash, then logs in with the account stored in the local database
 * or routes to the guide, login or main screen. On start it launches a background thread that adds
 * a contact with numbers from TellNumberUtil on first open. It also requests the splash ad,
 * caching its picture and URL in the splashad preferences, and starts a handler tick that shows
 * the cached picture at one second. The first-open flag in appopen.xml is written by the
 * overridden finish().
 */
package com.xy.yht.ui;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.library.aop.IApiCallBack;
import com.base.library.utils.imgeload.BitmapDisplayerUtil;
import com.base.library.utils.json.GsonUtil;
import com.base.library.utils.other.IntentUtil;
import com.base.library.utils.other.StringUtil;
import com.base.library.utils.other.ToastUtil;
import com.xy.yht.R;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.bean.user.UserBean;
import com.xy.yht.bean.user.UserResponse;
import com.xy.yht.db.UserDBHelper;
import com.xy.yht.http.ad.AdApi;
import com.xy.yht.http.user.LoginApi;
import com.xy.yht.util.TellNumberUtil;

import java.sql.SQLException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动界面
 * 
 **/
public class SplashActivity extends BaseActivity {
	private TextView tv;
	private UserBean user = null;
	/**
	 * Countdown length and elapsed time in milliseconds; the tick adds 1000 and stops only on
	 * equality, so time must stay a multiple of 1000.
	 */
	int time = 3000;
	int currentTime = 0;
	/**
	 * Drives the countdown on the main thread; its pending ticks are dropped in onDestroy, so
	 * autoLogin does not run after the screen is gone.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		tv = (TextView) findViewById(R.id.textView1);
		initApp();
		getAd();
		initTime();
	}

	private void initApp() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Checked on a worker thread; because finish() sets the flag, the contact is added
				// only on launches before this screen has finished once.
				if (isFirstOpenApp()) {
					List<String> list = TellNumberUtil.getNumList(SplashActivity.this);
					addContacts("自动赚专线", list);
				}

			}
		}).start();
	}

	/**
	 * 初始化计时器
	 */
	private void initTime() {

		// Ticks at 0, 1000 and 2000 ms show 3s, 2s and 1s and reschedule themselves; the 1000 ms
		// tick also shows the cached ad. The fourth tick finds currentTime equal to time, shows 0s
		// and does not reschedule, so autoLogin runs once after about three seconds.
		Runnable task = new Runnable() {

			@Override
			public void run() {
				if (currentTime == time) {
					tv.setText("0s");
					autoLogin();
				} else {
					// Integer division makes this true only on the 1000 ms tick, so the ad is
					// drawn once.
					if (currentTime / 1000 == 1) {
						showAd();
					}
					// 每隔一秒执行再进行
					handler.postDelayed(this, 1000);

					tv.setText((time / 1000 - currentTime / 1000) + "s");
					currentTime += 1000;
				}
			}
		};
		handler.postDelayed(task, 0);
	}

	/**
	 * 读取本地用户并自动登录
	 */
	private void autoLogin() {
		try {
			// A database error leaves user null, which sends the flow to gotoNoLogin().
			user = UserDBHelper.getInstance(this).getAuser();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (user == null) {
			gotoNoLogin();
		} else {
			BaseApplication.setUser(user);
			login();
		}
	}

	/**
	 * Reads the picture cached by getAd(), which may come from an earlier launch if the current
	 * request has not answered yet; an empty value leaves the layout's image in place.
	 */
	private void showAd() {

		// 返回SharedPreferences对象
		SharedPreferences sharedPreferences = getSharedPreferences("splashad",
				MODE_PRIVATE);
		String Pic = sharedPreferences.getString("Pic", "");
		String URL = sharedPreferences.getString("URL", "");

		Log.i("WelcomePic", Pic + "-->" + URL);
		ImageView iv = (ImageView) findViewById(R.id.iv_img);
		if (!StringUtil.isEmpty(Pic)) {
			imageLoader.displayImage(Pic, iv,
					BitmapDisplayerUtil.getDisplayImageOptions());

		}
	}

	/**
	 * Only caches the splash picture and link; failures are ignored and do not affect the
	 * countdown.
	 */
	private void getAd() {

		AdApi.splashAdList(this, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				try {
					if (errorCode == 1 && response != null) {

						if (response.getInt("result") == 1) {
							String Pic = response.getString("Pic");
							String URL = response.getString("URL");
							SharedPreferences mySharedPreferences = getSharedPreferences(
									"splashad", MODE_PRIVATE);
							// 实例化SharedPreferences.Editor对象
							SharedPreferences.Editor editor = mySharedPreferences
									.edit();
							// 用putString的方法保存数据
							editor.putString("Pic", Pic);
							editor.putString("URL", URL);
							// 提交当前数据
							editor.commit();

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 登录
	 */
	private void login() {
		// On result 1 it takes the first returned row, copies the stored password onto it, makes
		// it the current user, opens MainActivity, finishes and then saves it to the database.
		// Refusals, parse errors and network errors go to gotoLogin(), the last one with a network
		// toast.
		LoginApi.login(this, user.getConsumerNo(), user.getPwd(),
				new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl,
							JSONObject response, int errorCode) {
						if (errorCode == 1 && response != null) {
							try {
								if (response.getInt("result") == 1) {
									UserResponse userR = GsonUtil
											.changeGsonToBean(
													response.toString(),
													UserResponse.class);
									UserBean user_ = userR.getRows().get(0);
									user_.setPwd(user.getPwd());
									BaseApplication.setUser(user_);
									IntentUtil.startActivity(mContext,
											MainActivity.class);
									finish();
									try {
										UserDBHelper.getInstance(context)
												.insertAuser(user_);
									} catch (SQLException e) {
										e.printStackTrace();
									}
								} else {
									gotoLogin();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								gotoLogin();
							}
						} else {

							gotoLogin();
							ToastUtil.showToast(context,
									context.getString(R.string.net_tip));
						}

					}
				});
	}

	/**
	 * 进入主页
	 */
	private void gotoLogin() {
		// Keeps the stored user as current although the login request failed, then opens the guide
		// on first open or MainActivity otherwise.
		BaseApplication.setUser(user);
		if (isFirstOpenApp()) {
			IntentUtil.startActivity(this, BeginnerGuideActivity.class);
		} else {
			IntentUtil.startActivity(this, MainActivity.class);
		}
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		finish();
	}

	/**
	 * 进入登录页
	 */
	private void gotoNoLogin() {
		// With no stored user, the guide is opened on first open, otherwise LoginActivity.
		if (isFirstOpenApp()) {
			IntentUtil.startActivity(this, BeginnerGuideActivity.class);
		} else {
			IntentUtil.startActivity(this, LoginActivity.class);
		}
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		finish();
	}

	/**
	 * A missing preference counts as first open, so this returns true until isOpen has been
	 * written.
	 */
	private boolean isFirstOpenApp() {
		SharedPreferences sp = getSharedPreferences("appopen.xml", MODE_PRIVATE);
		boolean flat = sp.getBoolean("isOpen", false);
		if (flat) {
			return false;
		} else {
			return true;
		}

	}

	private void setIsFirstOpenApp() {
		SharedPreferences sp = getSharedPreferences("appopen.xml", MODE_PRIVATE);
		sp.edit().putBoolean("isOpen", true).commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void finish() {
		// The flag is written after the navigation decision, so gotoLogin() and gotoNoLogin()
		// still see the old value when they pick the guide.
		super.finish();
		setIsFirstOpenApp();
	}

	/**
	 * 添加联系人
	 */
	public void addContacts(String name, List<String> tellNo) {
		// Inserts an empty raw contact into the contacts provider to obtain its id, then attaches
		// a name row and one phone row per number to it.
		Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
		ContentResolver resolver = getContentResolver();
		ContentValues values = new ContentValues();

		long contactId = ContentUris.parseId(resolver.insert(uri, values));
		uri = Uri.parse("content://com.android.contacts/data");
		values.put("raw_contact_id", contactId);
		// For this mimetype the data2 column holds the given name.
		values.put("mimetype", "vnd.android.cursor.item/name");
		values.put("data2", name);
		resolver.insert(uri, values);
		for (int i = 0; i < tellNo.size(); i++) {
			// Cleared so the name value from the previous row is not carried into the phone row.
			values.clear();
			values.put("raw_contact_id", contactId);
			values.put("mimetype", "vnd.android.cursor.item/phone_v2");
			// For phone rows data2 is the number type, where 2 is the mobile type, and data1 holds
			// the number itself.
			values.put("data2", "2");
			values.put("data1", tellNo.get(i));
			resolver.insert(uri, values);

		}

	}
}
