/*
 * Shows whom the user is calling back and asks CallApi for a call-back as soon as the screen
 * opens. The name comes from the contact extra when it has a display name; otherwise the raw
 * number is shown. The status line then shows the server's tip, or the network message on failure.
 * Tapping the hang-up area sends a cancel request and closes the screen without waiting for the
 * answer.
 */
package com.xy.yht.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.library.aop.IApiCallBack;
import com.base.library.utils.other.StringUtil;
import com.base.library.utils.other.ToastUtil;
import com.xy.yht.R;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.contact.model.ContactBean;
import com.xy.yht.http.call.CallApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回拨界面：显示被叫的名字或号码，发起回拨，挂断时取消回拨
 */
public class CallActivity extends BaseActivity {
	private TextView nameTv;
	private TextView statusTv;
	private LinearLayout downCallLl;
	private String phoneNumber;
	private ContactBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_activity);
		changeStatusBarColorForCall();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			phoneNumber = bundle.getString("phoneNumber");
			bean = (ContactBean) bundle.getSerializable("bean");
		}
		nameTv = (TextView) findViewById(R.id.tv_name);
		statusTv = (TextView) findViewById(R.id.tv_status);
		downCallLl = (LinearLayout) findViewById(R.id.ll_down_call);
		// A missing bean or an empty name falls back to the number extra.
		if (bean != null && !StringUtil.isEmpty(bean.getDesplayName())) {
			nameTv.setText(bean.getDesplayName());
		} else {
			nameTv.setText(phoneNumber);
		}
		downCallLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 挂断：取消回拨
				CallApi.cancelCall(context, new IApiCallBack() {
					@Override
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
					}
				});
				// The cancel callback is empty, so its outcome is never shown.
				finish();
			}
		});
		call();
	}

	/**
	 * 回拨
	 */
	private void call() {
		statusTv.setText("正在回拨，请稍候...");
		CallApi.backCall(this, BaseApplication.getCurrentUser().getPwd(), phoneNumber, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				// Only errorCode 1 with a body counts as a reply; its tip is shown both in the
				// status line and as a toast.
				if (errorCode == 1 && response != null) {
					try {
						statusTv.setText(response.getString("tip"));
						ToastUtil.showToast(context, response.getString("tip"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					statusTv.setText(context.getString(R.string.net_tip));
					ToastUtil.showToast(context, context.getString(R.string.net_tip));
				}
			}
		});
	}
}
