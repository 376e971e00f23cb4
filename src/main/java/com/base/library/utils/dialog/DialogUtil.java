/*
 * Keeps at most one progress dialog on screen through a single static reference: showing a new one
 * first closes the previous one, and closing dismisses it and forgets it.
 */
package com.base.library.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.base.library.R;

/**
 * 加载进度对话框工具类，同一时间只显示一个
 */
public class DialogUtil {

	private static Dialog progressDialog;

	/**
	 * 显示进度对话框
	 * @param context
	 * @param msg 提示文字
	 */
	public static void showProgressDialog(Context context, String msg) {
		// Dismisses any dialog still held, so a second call does not leave an earlier one on
		// screen.
		closeProgressDialog();
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.progress_dialog);
		((TextView) dialog.findViewById(R.id.progress_dialog_msg)).setText(msg);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		progressDialog = dialog;
	}

	/**
	 * 关闭进度对话框，没有打开的对话框时不做任何事
	 */
	public static void closeProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
}
