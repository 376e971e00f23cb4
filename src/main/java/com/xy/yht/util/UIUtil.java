/*
 * Builds the app's dialogs on the public_exit_dialog layout: showDialog fills the title,
 * scrollable text and buttons, and updateWindow uses it to offer a new version, starting a
 * background APK download when confirmed.
 */
package com.xy.yht.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.base.library.utils.other.ToastUtil;
import com.example.downloadandnotificationbar.UpdateApkThread;
import com.xy.yht.R;

public class UIUtil {

	/**
	 * 版本更新提示框，确定后下载新版本
	 */
	public static void updateWindow(final Activity activity, String tip, final String url) {
		showDialog(activity, "版本更新", tip, "立即更新", "以后再说", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ToastUtil.showToast(activity, "开始下载...");
				// Each click saves under the yht folder of external storage with a time-based file
				// name, so one download does not overwrite an earlier one.
				String path = Environment.getExternalStorageDirectory() + "/yht";
				String filename = "yht" + System.currentTimeMillis() + ".apk";
				UpdateApkThread th = new UpdateApkThread(url, path, filename, activity);
				th.setAppName(activity.getString(R.string.app_name));
				th.start();
			}
		});
	}

	/**
	 * public_exit_dialog提示框：确定关闭后执行onSubmit，取消只关闭（cancle为null时不显示取消）
	 */
	static void showDialog(Activity activity, String title, String text, String submitText, String cancleText,
			final View.OnClickListener onSubmit) {
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		// show() must come before setContentView: the AlertDialog installs its own layout when
		// first shown, which would replace content set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		TextView content = (TextView) window.findViewById(R.id.public_exit_content);
		TextView cancle = (TextView) window.findViewById(R.id.public_exit_cancle);
		TextView submit = (TextView) window.findViewById(R.id.public_exit_submit);
		TextView public_exit_tile = (TextView) window.findViewById(R.id.public_exit_tile);
		public_exit_tile.setVisibility(View.VISIBLE);
		public_exit_tile.setText(title);
		// Lets long text scroll inside the dialog instead of stretching it.
		content.setMovementMethod(ScrollingMovementMethod.getInstance());
		content.setText(text);
		submit.setText(submitText);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dismissing first means the dialog is closed before onSubmit runs, even if
				// onSubmit throws or opens another screen.
				dialog.dismiss();
				if (onSubmit != null) {
					onSubmit.onClick(view);
				}
			}
		});
		// A null cancelText hides the cancel button, leaving a single-button notice.
		if (cancleText == null) {
			cancle.setVisibility(View.GONE);
		} else {
			cancle.setText(cancleText);
			cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
		}
	}
}
