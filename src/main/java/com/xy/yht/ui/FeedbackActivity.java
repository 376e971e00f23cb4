/*
 * Collects free-text feedback, sends it through LoginApi.feedback behind a progress dialog, and
 * shows the server's tip message when the request completes. The screen closes only when the
 * server reports success.
 */
package com.xy.yht.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.library.aop.IApiCallBack;
import com.base.library.utils.dialog.DialogUtil;
import com.base.library.utils.other.ToastUtil;
import com.xy.yht.R;
import com.xy.yht.http.user.LoginApi;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity{

	private TextView title;
	private LinearLayout back;
	private EditText contentEt;
	private Button submitBt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		changeStatusBarColor();
		back = (LinearLayout)findViewById(R.id.ll_back);
		title = (TextView)findViewById(R.id.tv_title);
		back.setVisibility(View.VISIBLE);
		title.setText("意见反馈");
		contentEt = (EditText)findViewById(R.id.et_content);
		submitBt = (Button)findViewById(R.id.button1);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				// Runs after finish() so the closing screen slides out to the right instead of
				// using the default transition.
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		submitBt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				feedback();
			}
		});
	}
	
	private void feedback(){
		// The dialog stays up until the callback closes it, which is the first thing the callback
		// does, so it is dismissed on every outcome.
		DialogUtil.showProgressDialog(this, "正在提交反馈，请稍候...");
		LoginApi.feedback(this, contentEt.getText().toString(), new IApiCallBack() {
			
			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				DialogUtil.closeProgressDialog();
				// A non-1 errorCode or a null response is treated as a network failure and shows
				// the shared net_tip string instead of any server text.
				if (errorCode == 1 && response != null) {
					try {
						if (response.getInt("result") == 1) {
							finish();
						}
						// The tip is shown whether or not result was 1, so a rejection message
						// from the server still reaches the user; a missing "result" or "tip" key
						// throws JSONException, which is only logged, and no toast appears.
						ToastUtil.showToast(context, response.getString("tip"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					ToastUtil.showToast(FeedbackActivity.this.context, context.getString(R.string.net_tip));
				}
			}
		});
	}
}
