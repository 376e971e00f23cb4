/*
 * Shows an app download list that needs a signed-in user, and reports each download to the host
 * through a Handler. The list is fetched from AdApi the first time the fragment is visible with a
 * user and an empty list, either on resume or when it is unhidden. With no user, creating or
 * unhiding the fragment opens the login screen instead. Tapping a row's download button reports
 * the download to AdApi; on success it starts downloading the package file, refreshes the list and
 * sends OPENWINDOW to the handler.
 */
package com.xy.yht.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.base.library.aop.IApiCallBack;
import com.base.library.utils.json.GsonUtil;
import com.base.library.utils.other.IntentUtil;
import com.base.library.utils.other.ToastUtil;
import com.example.downloadandnotificationbar.UpdateApkThread;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xy.yht.R;
import com.xy.yht.adapter.RWZhuanAdapter;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.bean.RWZBean;
import com.xy.yht.bean.RWZResponse;
import com.xy.yht.http.ad.AdApi;
import com.xy.yht.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用下载墙，下载后通知MainActivity弹出提示
 */
@SuppressLint("ValidFragment")
public class StoreFragment extends Fragment {
	/**
	 * Message code sent to the handler after a download starts.
	 */
	public static final int OPENWINDOW = 1;
	/**
	 * Supplied by the constructor; the host receives OPENWINDOW through it.
	 */
	private Handler handler;
	private View view;
	private PullToRefreshListView pullToRefreshListView;
	private RWZhuanAdapter adapter;
	/**
	 * Backs the adapter; it is cleared and refilled in place, so the adapter keeps working on the
	 * same list.
	 */
	private List<RWZBean> objects = new ArrayList<RWZBean>();
	private View emptyView;

	public StoreFragment(Handler handler) {
		this.handler = handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.ye_fragment, null);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
		// Pull-to-refresh is turned off, so the list only reloads through onResume or
		// onHiddenChanged.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		emptyView = inflater.inflate(R.layout.data_empty_layout, null, false);
		// 复用任务赚的列表项，下载按钮改为应用下载墙的下载
		adapter = new RWZhuanAdapter(getActivity(), 0, objects) {
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// The download button's listener is replaced on every bind, so a recycled row
				// always downloads the app now at its position.
				View v = super.getView(position, convertView, parent);
				v.findViewById(R.id.but_dowload).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dowload(objects.get(position), position);
					}
				});
				return v;
			}
		};
		pullToRefreshListView.getRefreshableView().setAdapter(adapter);
		if (BaseApplication.getCurrentUser() == null) {
			toLogin();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// view is null until onCreateView has run, and a list that already has items is not
		// fetched again.
		if (view != null && !isHidden() && BaseApplication.getCurrentUser() != null && objects.isEmpty()) {
			getAppList();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && view != null) {
			if (BaseApplication.getCurrentUser() == null) {
				toLogin();
			} else if (objects.isEmpty()) {
				getAppList();
			}
		}
	}

	private void toLogin() {
		ToastUtil.showToast(getActivity(), "请先登录！");
		Bundle bundle = new Bundle();
		bundle.putInt("type", 10);
		IntentUtil.startActivity(getActivity(), LoginActivity.class, bundle);
	}

	private void getAppList() {
		AdApi.getAppDowload(getActivity(), new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				if (errorCode == 1 && response != null) {
					try {
						if (response.getInt("result") == 1) {
							RWZResponse rw = GsonUtil.changeGsonToBean(response.toString(), RWZResponse.class);
							objects.clear();
							objects.addAll(rw.getRows());
							adapter.notifyDataSetChanged();
						} else {
							ToastUtil.showToast(getActivity(), response.getString("tip"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showToast(getActivity(), getActivity().getString(R.string.net_tip));
				}
				// The empty view is attached only after the first reply, success or failure, so no
				// empty state shows while loading.
				pullToRefreshListView.setEmptyView(emptyView);
			}
		});
	}

	/**
	 * 上报下载，成功后下载应用并通知弹出提示
	 */
	private void dowload(final RWZBean bean, final int position) {
		AdApi.dowloadApp(getActivity(), bean.getID(), new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				if (errorCode == 1 && response != null) {
					try {
						if (response.getInt("result") == 1) {
							Toast.makeText(getActivity(), "开始下载...", Toast.LENGTH_SHORT).show();
							// The record's status is set to 1 before the list refresh below, so
							// the row is drawn with the new status.
							bean.setStatus(1);
							String path = Environment.getExternalStorageDirectory() + "/yht";
							// A timestamped name gives each download its own file under /yht on
							// external storage.
							String filename = "yht" + System.currentTimeMillis() + ".apk";
							UpdateApkThread th = new UpdateApkThread(bean.getUrl(), path, filename, getActivity());
							th.setAppName(bean.getName());
							// Each position gets its own notification id; for example position 2
							// uses 1002.
							th.setNotificationId(1000 + position);
							th.start();
							adapter.notifyDataSetChanged();
							handler.sendEmptyMessage(OPENWINDOW);
						} else {
							ToastUtil.showToast(getActivity(), response.getString("tip"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showToast(getActivity(), getActivity().getString(R.string.net_tip));
				}
			}
		});
	}
}
