/*
 * Builds an explicit intent for a target activity class, optionally copying a bundle into its
 * extras, and starts it either plainly or for a result.
 */
package com.base.library.utils.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面跳转工具类
 */
public class IntentUtil {

	public static void startActivity(Context context, Class<?> cls) {
		startActivity(context, cls, null);
	}

	/**
	 * 跳转界面，bundle作为intent的extras
	 */
	public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
		context.startActivity(getIntent(context, cls, bundle));
	}

	/**
	 * 跳转界面并在onActivityResult中取得返回结果，context须为Activity
	 */
	public static void startActivityForResult(Context context, Class<?> cls, int requestCode, Bundle bundle) {
		((Activity) context).startActivityForResult(getIntent(context, cls, bundle), requestCode);
	}

	private static Intent getIntent(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		// A null bundle is skipped, so the two-argument overload can pass null.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		return intent;
	}
}
