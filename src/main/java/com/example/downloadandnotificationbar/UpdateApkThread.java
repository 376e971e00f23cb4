/*
 * Downloads an APK on a background thread to dirPath/fileName and reports progress through a
 * custom notification layout under one notification id. On success it removes the notification,
 * broadcasts the saved path and opens the package installer; on an IOException it deletes the
 * partial file and leaves a dismissable failure notification. setAppName and setNotificationId
 * must be called before start, since run reads both.
 */
package com.example.downloadandnotificationbar;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载apk的线程：通知栏显示下载进度，下载完成后发送广播com.yx.yht.dowload（extra localFile为文件路径）并打开安装界面
 */
public class UpdateApkThread extends Thread {

	private static final String ACTION_DOWLOAD = "com.yx.yht.dowload";

	private final String url;
	private final String dirPath;
	private final String fileName;
	private final Context context;
	private String appName;
	private int notificationId = 1000;
	private NotificationManager notificationManager;

	public UpdateApkThread(String url, String dirPath, String fileName, Context context) {
		this.url = url;
		this.dirPath = dirPath;
		this.fileName = fileName;
		// Keeping the application context means the thread holds no activity reference while it
		// runs.
		this.context = context.getApplicationContext();
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

	@Override
	public void run() {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (appName == null) {
			appName = context.getString(R.string.app_name);
		}
		showNotification(0, "0%", true);

		String path = dirPath + "/" + fileName;
		File file = new File(path);
		HttpURLConnection conn = null;
		try {
			new File(dirPath).mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			// Replies other than 200 take the same failure path as network errors.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			// getContentLength is -1 when the length is unknown; progress then stays 0 while the
			// bytes still download.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int shown = 0;
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					done += len;
					int progress = total > 0 ? (int) (done * 100 / total) : 0;
					// The notification is rebuilt only when the whole percentage rises, so a 10 MB
					// file posts about 100 updates instead of one for each of its roughly 1280
					// reads of 8 KB.
					if (progress > shown) {
						shown = progress;
						showNotification(progress, progress + "%", true);
					}
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Removes the partially written file.
			file.delete();
			showNotification(0, "下载失败", false);
			return;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// Reached only after the stream finished without error, since the catch returns.
		notificationManager.cancel(notificationId);
		context.sendBroadcast(new Intent(ACTION_DOWLOAD).putExtra("localFile", path));
		// 打开安装界面
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// Needed because the context is an application context, not an activity.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(install);
	}

	/**
	 * 通知栏显示下载进度
	 */
	private void showNotification(int progress, String text, boolean ongoing) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.down_notification);
		views.setImageViewResource(R.id.download_icon, R.drawable.ic_launcher);
		views.setTextViewText(R.id.app_name_tv, appName);
		// The maximum of 100 matches the percentage computed in run.
		views.setProgressBar(R.id.progressBar, 100, progress, false);
		views.setTextViewText(R.id.progressTv, text);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(appName)
				.setContent(views)
				.setOngoing(ongoing)
				.setAutoCancel(!ongoing)
				.build();
		notificationManager.notify(notificationId, notification);
	}
}
