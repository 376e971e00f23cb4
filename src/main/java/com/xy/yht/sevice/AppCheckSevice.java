/*
 * Runs one handler loop per service that, every DURATIONINT seconds, compares the running apps
 * with task rows from RWZDBHelper. A running task app gets a start report through rwz, and
 * checkRunTime adds time to its entry in the static taskList, then reports its step once the
 * minutes are reached. Tasks whose package is no longer installed are reported and deleted.
 * Replies arrive later in rwz's callback, which marks the row started or the list entry finished.
 */
package com.xy.yht.sevice;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.base.library.aop.IApiCallBack;
import com.base.library.utils.other.ToastUtil;
import com.xy.yht.bean.RWZBean;
import com.xy.yht.bean.ToadyTaskBean;
import com.xy.yht.db.RWZDBHelper;
import com.xy.yht.http.ad.AdApi;
import com.xy.yht.util.zrw.RunningAppInfo;
import com.xy.yht.util.zrw.RunningAppInfoUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AppCheckSevice extends Service {
	private static final String TAG = "ServiceDemo";
	public static final String ACTION = "com.lql.service.ServiceDemo";
	/**
	 * This is also the number of seconds added to a task's run time on each tick in which its app
	 * is seen running.
	 */
	private final static int DURATIONINT = 30;//检查间隔，单位秒
	
	/**
	 * Static and shared. checkRunTime and the rwz callback both index into it by position, so its
	 * order must stay fixed while a report is pending.
	 */
	public static List<ToadyTaskBean> taskList=new ArrayList<>();
	/**
	 * A scratch copy of taskList that is cleared after each checkRunTime call; it holds the same
	 * objects, so ls.get(i) reads the same bean as taskList.get(i).
	 */
	List<ToadyTaskBean> ls=new ArrayList<>();
	private Handler handler;//检查循环，每个服务只启动一次

	@Override
	public IBinder onBind(Intent intent) {
		Log.v(TAG, "ServiceDemo onBind");
		return null;
	}
	@Override
	public void onCreate() {
		Log.v(TAG, "ServiceDemo onCreate");
		super.onCreate();
	}
	@Override
	public void onStart(Intent intent, int startId) {
		Log.v(TAG, "ServiceDemo onStart");
		super.onStart(intent, startId);
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v(TAG, "ServiceDemo onStartCommand");
		// 定时检测任务应用是否正在运行
		if (handler != null) { // a later start leaves the running loop as it is
			return super.onStartCommand(intent, flags, startId);
		}
		handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				List<RunningAppInfo> appList = RunningAppInfoUtil.queryAllRunningAppInfo(getBaseContext());
				List<RWZBean> list=null;
				try {
					list=RWZDBHelper.getInstance(getBaseContext()).getByStatus();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				if(list!=null){
					for (RWZBean rwzBean : list) {
						for (RunningAppInfo runningAppInfo : appList) {
							if(runningAppInfo.getPkgName().equals(rwzBean.getPacket())){
								// Until a successful reply sets the row's status to 3, every tick
								// that finds the app running sends another start report.
								if(rwzBean.getStatus()!=3){  //如果没有完成
									rwz(rwzBean.getID(), 1, -1);   //开始
								}
								checkRunTime(rwzBean);
							}
						}
						// This runs for every row whether or not the app is running, so a removed
						// app is caught even when it is absent.
						hanDelte(rwzBean);
					}
				}
				// The runnable reschedules itself; the service runs one loop.
				handler.postDelayed(this, DURATIONINT * 1000);
			}
		};
		handler.postDelayed(runnable, DURATIONINT * 1000);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * 删除任务
	 * @param bean
	 */
	private void hanDelte(RWZBean bean){
		List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
		boolean installed=false;
		for( PackageInfo packageInfo : packages){
			if(packageInfo.packageName.equals(bean.getPacket())){
				installed=true;
			}
	    }
		if(!installed){
			try {
				// The row is deleted without waiting for the reply, and position -2 makes the
				// callback do nothing.
				rwz(bean.getID(), 10000, -2);
				RWZDBHelper.getInstance(getApplicationContext()).deleteBean(bean.getID());
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 判断运行时长
	 */
	private void checkRunTime(RWZBean rwzBean){
		ls.addAll(taskList);
	    for (int i = 0; i < taskList.size(); i++) {
	    	if(rwzBean.getID()==taskList.get(i).getTaskID()){
	    		if(!taskList.get(i).isFinish()){
	    			  taskList.get(i).setRunTimeLong(ls.get(i).getRunTimeLong()+DURATIONINT);
	    		}
	    		// For example, Minutes 5 gives a 300-second limit, which is reached on the tenth
	    		// tick that sees the app running; after that the step is reported on each tick
	    		// until a reply sets the entry finished.
	    		if(!taskList.get(i).isFinish()&&(taskList.get(i).getMinutes()*60<=taskList.get(i).getRunTimeLong())){ //判断运行时间是否大于这个设置的时间
	    			rwz(rwzBean.getID(), taskList.get(i).getStep(),i);
				}
	    	}
		}
	    ls.clear();
	}
	
	/**
	 * //任务注册
	 * @param TaskID
	 * @param State
	 * @param position -1 开始 -2卸载
	 */
	private void rwz(final int TaskID,int State,final int position){
		AdApi.rwzRegist(getBaseContext(), TaskID, State, new IApiCallBack() {
						
			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				try {
					// Success needs errorCode 1 and a result of 1; a missing result field throws,
					// the exception is caught, and the state is left for a later tick.
					if(errorCode == 1&& response != null&&response.getInt("result")==1){
						if(position==-1){
							 RWZDBHelper.getInstance(getApplicationContext()).updateByID(TaskID, 3);
						}else if(position!=-2){
							 // Only this branch marks a taskList entry finished, which stops its
							 // run time from growing and its step from being reported again.
							 taskList.get(position).setFinish(true); 
							 ToastUtil.showToast(getApplicationContext(), "已完成任务"+taskList.get(position).getName());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
