package com.xy.yht.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.xy.yht.R;

public class UIForStoreUtil {

	/**
	 * 应用下载墙下载后的提示框
	 */
	public static void showAdTip(Activity activity) {
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		TextView content = (TextView) window.findViewById(R.id.public_exit_content);
		TextView cancle = (TextView) window.findViewById(R.id.public_exit_cancle);
		TextView submit = (TextView) window.findViewById(R.id.public_exit_submit);
		TextView public_exit_tile = (TextView) window.findViewById(R.id.public_exit_tile);
		public_exit_tile.setVisibility(View.VISIBLE);
		public_exit_tile.setText("温馨提示");
		content.setMovementMethod(ScrollingMovementMethod.getInstance());
		content.setText("应用正在后台下载，下载完成后请安装并打开试用，即可获得奖励。");
		submit.setText("我知道了");
		cancle.setVisibility(View.GONE);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}
}
