/*
 * Keeps process-wide state for the app, set up once in onCreate: a static context and instance,
 * the parsed ConfigRead, a skin-to-language map and the global ImageLoader. Static getters give
 * other code this state and the logged-in UserBean, which is cached in memory or else read through
 * UserDBHelper. setSkin turns a skin into a locale language and saves its id in the "skinType"
 * preferences. The user name and password are kept in the "yht_login" preferences. setSkin reads
 * the map filled in onCreate, so it must not run before onCreate.
 */
package com.xy.yht.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.base.library.config.ConfigRead;
import com.base.library.config.SkinEnum;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.utils.Log;
import com.xy.yht.bean.user.UserBean;
import com.xy.yht.db.UserDBHelper;
import com.xy.yht.sip.org.sipdroid.sipua.ui.Receiver;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class BaseApplication extends Application{
	/**
	 * Null until onCreate runs; getCurrentUser passes it to UserDBHelper, so reading the user
	 * before startup has no context to work with.
	 */
	public static Context applicationContext;
	private static BaseApplication instance;
	private static ConfigRead config;
	/**
	 * In-memory cache that setUser fills; while it is null, getCurrentUser goes to the database on
	 * every call.
	 */
	private static UserBean user = null;
	/**
	 * Only TEACHER_BLUE and PARENT_PURPLE are mapped; any other skin gives a null language in
	 * setSkin, and new Locale(null, "CN") throws NullPointerException.
	 */
	private static HashMap<SkinEnum, String> skinLanguageMapping;

	/**
	 * Starts true and changes only through setIsAppOnBackgroud; the timer task below neither reads
	 * nor writes it.
	 */
	private boolean isAppOnBackgroud = true;
	private CheckAppBackgroudTimerTask mTimerTask = new CheckAppBackgroudTimerTask();
	private Timer timer = new Timer(true);

	@Override
	public void onCreate() {
		super.onCreate();
		applicationContext = this;
		instance = this;
		config = ConfigRead.getInstance(this);
		// Parsing runs here, before any caller of getConfig can see the object.
		config.parsingConfig();
		skinLanguageMapping = new HashMap<SkinEnum, String>();
		skinLanguageMapping.put(SkinEnum.TEACHER_BLUE, "zh");
		skinLanguageMapping.put(SkinEnum.PARENT_PURPLE, "jz");
		ImageLoader imageLoader = ImageLoader.getInstance();
		// ImageLoader has to be initialised before any image is loaded; onLowMemory later clears
		// its memory cache.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}

	public void setIsAppOnBackgroud(boolean isAppOnBackgroud) {
		this.isAppOnBackgroud = isAppOnBackgroud;
	}

	public boolean getIsAppOnBackgroud() {
		return this.isAppOnBackgroud;
	}

	private class CheckAppBackgroudTimerTask extends TimerTask {
		@Override
		public void run() {

			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			// getRunningTasks(1) gives at most one entry, so get(0) throws if the list comes back
			// empty.
			ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
			String packageName = cn.getPackageName();
			String pkName = getPackageName();

			// When another app is in front, unregister the SIP engine
			if (packageName != null && !packageName.equals(pkName)&&BaseApplication.getCurrentUser()!=null&&BaseApplication.applicationContext!=null) {
				Log.i("应用进入后台", "应用进入后台");
	            Receiver.engine(BaseApplication.applicationContext).unregister(0);
			}

		}

	}

	/** The logged-in user, cached or else stored; not named getUser, which Context already has. */
	public static UserBean getCurrentUser() {
		if (user != null) {
			return user;
		} else {
			// The user loaded from the database is not cached
			UserBean dbUser = user;
			try {
				dbUser = UserDBHelper.getInstance(applicationContext).getAuser();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			return dbUser;
		}
	}

	/**
	 * Passing null clears the cache, and later reads go back to the database.
	 */
	public static void setUser(UserBean user) {
		BaseApplication.user = user;
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public static ConfigRead getConfig() {
		return config;
	}

	private void initSkinLanguageMapping() {
		// 皮肤与语言映射
		skinLanguageMapping = new HashMap<SkinEnum, String>();
		skinLanguageMapping.put(SkinEnum.TEACHER_BLUE, "zh");
		skinLanguageMapping.put(SkinEnum.PARENT_PURPLE, "jz");
		// 这里可以添加其他的皮肤类型.
		SharedPreferences sp = getSharedPreferences("skinType", Context.MODE_PRIVATE);
		int skinId = sp.getInt("skinId", 0);
		if (skinId == SkinEnum.TEACHER_BLUE.getSkinId()) {
			setSkin(SkinEnum.TEACHER_BLUE);
		} else if (skinId == SkinEnum.PARENT_PURPLE.getSkinId()) {
			setSkin(SkinEnum.PARENT_PURPLE);
		} else {
			setSkin(SkinEnum.TEACHER_BLUE);
		}
	}

	/**
	 * 这里是皮肤和语言的切换操作
	 * 
	 * @param skinEnum
	 */
	public void setSkin(SkinEnum skinEnum) {
		String language = skinLanguageMapping.get(skinEnum);
		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		// For example, TEACHER_BLUE gives the locale zh_CN and PARENT_PURPLE gives jz_CN.
		config.locale = new Locale(language, "CN");
		// Null display metrics leave the current metrics as they are; resources looked up after
		// this call use the new locale.
		resources.updateConfiguration(config, null);
		SharedPreferences sp = getSharedPreferences("skinType", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// commit writes synchronously, so the saved skin id is on disk before setSkin returns.
		editor.putInt("skinId", skinEnum.getSkinId());
		editor.commit();
	}

	//记住用户名
	public String getUserName() {
		SharedPreferences sp = getSharedPreferences("yht_login", Context.MODE_PRIVATE);
		// Returns "" when no name has been saved yet; getPassWord uses the same default.
		String UserName = sp.getString("UserName", "");
		return UserName;
	}

	public void setUserName(String UserName) {
		SharedPreferences sp = getSharedPreferences("yht_login", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("UserName", UserName);
		editor.commit();
	}
	/**
	 * @return the passWord
	 */
	public String getPassWord() {
		SharedPreferences sp = getSharedPreferences("yht_login", Context.MODE_PRIVATE);
		String PassWord = sp.getString("PassWord", "");
		return PassWord;
	}
	/**
	 * @param PassWord
	 *            the passWord to set
	 */
	public void setPassWord(String PassWord) {
		SharedPreferences sp = getSharedPreferences("yht_login", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("PassWord", PassWord);
		editor.commit();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Only the in-memory image cache is dropped; the next display of those images has to
		// reload them.
		ImageLoader.getInstance().clearMemoryCache();
	}
}
