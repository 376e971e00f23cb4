/*
 * Main screen: it hosts four tab fragments that FragmentTabAdapter switches inside fl_content
 * using the rg_select radio group. On creation it starts AppCheckSevice, tints the status bar on
 * API 19 and newer, and asks VesionApi for an update. It also registers a receiver that marks
 * finished downloads in RWZDBHelper. On every resume it re-fetches the logged-in user and saves
 * the result to BaseApplication and UserDBHelper. StoreFragment gets the shared handler so it can
 * post OPENWINDOW and have this activity show the ad tip.
 */
package com.xy.yht.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.base.library.aop.IApiCallBack;
import com.base.library.utils.json.GsonUtil;
import com.base.library.utils.other.ToastUtil;
import com.xy.yht.R;
import com.xy.yht.adapter.FragmentTabAdapter;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.bean.user.UserBean;
import com.xy.yht.bean.user.UserResponse;
import com.xy.yht.db.RWZDBHelper;
import com.xy.yht.db.UserDBHelper;
import com.xy.yht.http.user.LoginApi;
import com.xy.yht.http.version.VesionApi;
import com.xy.yht.sevice.AppCheckSevice;
import com.xy.yht.sip.org.sipdroid.SettingsUtil;
import com.xy.yht.sip.org.sipdroid.sipua.ui.Receiver;
import com.xy.yht.ui.fragment.FreeFragment;
import com.xy.yht.ui.fragment.HomeFragment;
import com.xy.yht.ui.fragment.ShareFragment;
import com.xy.yht.ui.fragment.StoreFragment;
import com.xy.yht.util.UIForStoreUtil;
import com.xy.yht.util.UIUtil;
import com.xy.yht.util.VersionUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {
	private RadioGroup radioGroup;
	/**
	 * Filled once in initFragment; this is the order in which the fragments are handed to
	 * FragmentTabAdapter.
	 */
	private List<Fragment> fragments = new ArrayList<>();
	private boolean isRegistSip = false;
	private MyBroadcastReciver dowloadReceiver;
	/**
	 * Created during construction on the main thread, so messages run there; any message other
	 * than OPENWINDOW is ignored.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if (msg.what == StoreFragment.OPENWINDOW) {
				UIForStoreUtil.showAdTip(MainActivity.this);
			}
		}
	};

	//回到页面时，重新获取用户信息
	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so the user is fetched on first display as well as on
		// each return.
		initPersonInfo();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_activity);
		startService(new Intent(this, AppCheckSevice.class));
		// FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices keep the normal status bar
		// and no tint.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.app_theme_color);
		}
		//检测是否有更新
		update();
		initView();
		initFragment();
		initDowloadReceiver();
	}
	
	private void initDowloadReceiver() {
		IntentFilter it = new IntentFilter();
		// Must match the action used by whatever sends the download-complete broadcast, or
		// onReceive is never called.
		it.addAction("com.yx.yht.dowload");
		dowloadReceiver = new MyBroadcastReciver();
		registerReceiver(dowloadReceiver, it);
	}

	/**
	 * Starts the SIP engine only while a user is logged in and records that in isRegistSip.
	 */
	private void initSip(){
		if (BaseApplication.getCurrentUser()!=null) {
			SettingsUtil.setDefaultValues(this);
			Receiver.engine(this).StartEngine();
			isRegistSip = true;
		}
	}

	private void initPersonInfo() {
		if (BaseApplication.getCurrentUser()!=null) {
			LoginApi.personInfo(this, new IApiCallBack() {
				public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
					try {
						// Failures here are silent, with no toast, and the cached user is left as
						// it was.
						if (errorCode == 1 && response != null) {
							if (response.getInt("result")==1) {
								UserResponse userR = GsonUtil.changeGsonToBean(response.toString(), UserResponse.class);
								UserBean user = userR.getRows().get(0);
								// Copies the stored password hash onto the new user object so the
								// saved record keeps it.
								user.setPwd(BaseApplication.getCurrentUser().getPwd());
								BaseApplication.setUser(user);
								//插入本地数据库
								try {
									UserDBHelper.getInstance(MainActivity.this).insertAuser(user);
								} catch (SQLException e) {
									e.printStackTrace();
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// OR sets only the translucency bit and AND with its complement clears only that bit, so
		// other window flags are kept.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	
	private void initFragment(){
		fragments.add(new HomeFragment());
		// StoreFragment gets the handler so it can post OPENWINDOW back to this activity.
		fragments.add(new StoreFragment(handler));
		fragments.add(new ShareFragment());
		fragments.add(new FreeFragment());
		// The adapter is not kept in a field; the radio group and fl_content are passed to it.
		new FragmentTabAdapter(this, fragments, R.id.fl_content, radioGroup);
	}
	
	private void initView(){
		radioGroup = (RadioGroup)findViewById(R.id.rg_select);
	}

	/**
	 * Lets other code switch to the last tab by checking its radio button in the group given to
	 * the adapter.
	 */
	public void selectFreeTab() {
		((RadioButton)findViewById(R.id.r4)).setChecked(true);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back sends the task to the background instead of finishing, so this activity and
				// its receiver stay alive.
				moveTaskToBack(false);
				return true;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}
	
	//检测更新
	private void update() {
		VesionApi.updateVesion(this, VersionUtil.getVersionName(this), new IApiCallBack() {
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				if (errorCode == 1 && response != null) {
					try {
						if (response.getInt("result")==1) {
							String URL = response.getString("URL");
							UIUtil.updateWindow(MainActivity.this, response.getString("tip"), URL);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					ToastUtil.showToast(MainActivity.this, getString(R.string.net_tip));
				}
			}
		});
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initDowloadReceiver; this is the only place the receiver
		// is removed.
		unregisterReceiver(dowloadReceiver);
	}
	
	private class MyBroadcastReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.yx.yht.dowload")) {
				//下载完成将数据库状态改成完成状态
				String localFile = intent.getStringExtra("localFile");
				try {
					// Uses the "localFile" path from the broadcast as the key for the record to
					// update; a SQLException is only logged.
					RWZDBHelper.getInstance(MainActivity.this).updateByPath(localFile, 2);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
