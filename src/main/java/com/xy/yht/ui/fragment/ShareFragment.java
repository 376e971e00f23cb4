/*
 * Offers two ways to share once a user is signed in. One fetches a link from ShareApi and hands it
 * to the system share chooser; the other sends an SMS share to contacts picked in ContactActivity.
 * With no current user, any tap shows a prompt and opens the login screen with type 10. The
 * contact picker is started for a result under REQUEST_CODE, and onActivityResult sends the
 * returned numbers to ShareApi.shareToMsm as one comma-separated string.
 */
package com.xy.yht.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.library.aop.IApiCallBack;
import com.base.library.utils.dialog.DialogUtil;
import com.base.library.utils.other.IntentUtil;
import com.base.library.utils.other.ToastUtil;
import com.xy.yht.R;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.contact.ContactActivity;
import com.xy.yht.http.share.ShareApi;
import com.xy.yht.ui.LoginActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享：链接分享（系统分享），短信分享（选择联系人）
 */
public class ShareFragment extends Fragment implements View.OnClickListener {
	/**
	 * Matched in onActivityResult to recognise the contact picker's reply.
	 */
	private static final int REQUEST_CODE = 100;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_share, null);
		((TextView) view.findViewById(R.id.tv_title)).setText("分享");
		view.findViewById(R.id.share_download).setOnClickListener(this);
		view.findViewById(R.id.share_contact).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (BaseApplication.getCurrentUser() == null) {
			ToastUtil.showToast(getActivity(), "请先登录！");
			Bundle bundle = new Bundle();
			bundle.putInt("type", 10);
			IntentUtil.startActivity(getActivity(), LoginActivity.class, bundle);
			return;
		}
		switch (v.getId()) {
		case R.id.share_download:
			shareUrl();
			break;
		case R.id.share_contact:
			Intent intent = new Intent(getActivity(), ContactActivity.class);
			intent.putExtra("title", "选择短信分享对象");
			// Any type other than "1" makes ContactActivity allow several contacts.
			intent.putExtra("type", "2");
			startActivityForResult(intent, REQUEST_CODE);
			break;
		}
	}

	/**
	 * 获取分享链接，用系统分享发送
	 */
	private void shareUrl() {
		DialogUtil.showProgressDialog(getActivity(), "正在获取分享链接，请稍候...");
		ShareApi.getShareUrl(getActivity(), 1, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// The progress dialog is closed first in every outcome.
				DialogUtil.closeProgressDialog();
				if (errorCode == 1 && response != null) {
					try {
						// A result of 1 means the reply carries the link in "URL"; any other
						// result shows the tip instead.
						if (response.getInt("result") == 1) {
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("text/plain");
							intent.putExtra(Intent.EXTRA_TEXT, response.getString("URL"));
							// The chooser lets the user pick any app that accepts plain text.
							startActivity(Intent.createChooser(intent, "分享到"));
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Leaving the picker with Back gives a result other than RESULT_OK, so nothing is sent.
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
			ArrayList<String> list = data.getStringArrayListExtra("list");
			// A missing or empty list also sends nothing.
			if (list == null || list.size() == 0) {
				return;
			}
			DialogUtil.showProgressDialog(getActivity(), "正在发送短信分享，请稍候...");
			// Numbers are joined with commas and no spaces; for example ["111", "222"] becomes
			// "111,222".
			ShareApi.shareToMsm(getActivity(), TextUtils.join(",", list), new IApiCallBack() {

				@Override
				public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
					DialogUtil.closeProgressDialog();
					if (errorCode == 1 && response != null) {
						try {
							ToastUtil.showToast(getActivity(), response.getString("tip"));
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
}
