/*
 * Wraps ORMLite's SQLite open helper as a single shared instance whose database name, version and
 * table classes come from the application config. getHelper must be called first: it stores the
 * context, loads the config through init, and only then lets OpenHelperManager build the instance.
 * onCreate creates one table per configured class, and getClassDao hands out DAOs only for those
 * classes. exitDb closes the database and drops the cached helper and DAOs, so the next getHelper
 * starts over.
 */
package com.xy.yht.util.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.library.config.ConfigRead;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.xy.yht.application.BaseApplication;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**  
 * @ClassName: DatabaseHelper  
 * @Description: DatabaseHelper 运行绑定表，生成对应的表
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	/** 数据库名称 */
	private static String DATABASE_NAME = "qtspp_dtat";
	/** 数据库版本号 */
	public static int DATABASE_VERSION = 1;

	/**
	 * Entity classes bound to tables; null until init runs, never null afterwards.
	 */
	private static List<Class<?>> list;
	private static ConfigRead config;
	private static Context context;
	private static DatabaseHelper dataHelper = null;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Every call replaces the stored context, even when the cached helper is returned. Only the
	 * first call, or the first after exitDb, reads config and builds the helper.
	 */
	public static DatabaseHelper getHelper(Context mContext) {
		context = mContext;
		if (dataHelper == null) {
			config = BaseApplication.getConfig();
			// init must run before getHelper below, because the constructor passes the static name
			// and version to the superclass when the instance is built.
			init();
			dataHelper = OpenHelperManager.getHelper(mContext,
					DatabaseHelper.class);
		}
		return dataHelper;
	}

	/**
	 * @Title: init
	 * @Description: 初始化数据库参数值，设置数据库名称，数据库版本号，绑定表的实体类
	 * @return void
	 */
	private static void init() {
		// Config overrides a default only when it is set: a non-empty name, a non-zero version or
		// a non-null class list. Without a class list, the list stays empty and onCreate creates
		// no tables.
		if (!"".equals(config.getDatabaseName())) {
			DATABASE_NAME = config.getDatabaseName();
		}
		if (config.getDatabaseVersion() != 0) {
			DATABASE_VERSION = config.getDatabaseVersion();
		}
		if (config.getDatabaseClass() != null) {
			list = config.getDatabaseClass();
		} else {
			list = new ArrayList<Class<?>>();
		}
	}

	public static void exitDb() {
		// 这里使用了静态，以供外界在任意处调用。
		if (dataHelper != null) {
			// Clears the manager's helper, closes the database and empties the DAO cache before
			// the field is nulled, so the next getHelper rebuilds everything from config.
			OpenHelperManager.setHelper(null);
			dataHelper.getWritableDatabase().close();
			dataHelper = OpenHelperManager.getHelper(context,DatabaseHelper.class);
			DaoManager.clearDaoCache();
			dataHelper = null;
		}
	}

	/**
	 * @Title: onCreate
	 * @Description: 创建bean对应的表
	 * @return void
	 */
	@Override
	public void onCreate(SQLiteDatabase database,
			ConnectionSource connectionSource) {
		try {
			// An SQLException stops the loop at the failing class, so later classes get no table;
			// the error is only printed.
			for (Class<?> clazz : list) {
				TableUtils.createTable(connectionSource, clazz);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Title: getoldBeanNameList
	 * @Description: 查询存在的表名称
	 * @param db
	 * @return List<String>
	 */
	private List<String> getoldBeanNameList(SQLiteDatabase db) {
		List<String> oldBeanNameList = new ArrayList<String>();
		// Collects every table name in name order, except the two SQLite and Android bookkeeping
		// tables.
		Cursor cursor = db.rawQuery(
				"select name from sqlite_master where type='table' order by name", null);
		while (cursor.moveToNext()) {
			String oldBeanName = cursor.getString(0);
			if (oldBeanName.equalsIgnoreCase("android_metadata"))
				continue;
			if (oldBeanName.equalsIgnoreCase("sqlite_sequence"))
				continue;
			oldBeanNameList.add(oldBeanName);
		}
		return oldBeanNameList;
	}

	/**
	 * @Title: onUpgrade
	 * @Description: 升级数据库
	 * @param database
	 * @param connectionSource
	 * @param oldVersion
	 * @param newVersion
	 * @return void
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}

	/**
	 * @Title: getClassDao
	 * @Description: 根据表名称实体得到Dao操作对象
	 * @param <T>
	 * @param clz
	 * @return Dao<T,Integer>
	 * @throws SQLException
	 */
	@SuppressWarnings("rawtypes")
	public <T> Dao<T, Integer> getClassDao(Class clz) throws SQLException {
		// Gives null instead of a DAO for a class outside the configured list, or before getHelper
		// has run init.
		return (list != null && list.contains(clz)) ? (Dao<T, Integer>) getDao(clz)
				: null;
	}

}
