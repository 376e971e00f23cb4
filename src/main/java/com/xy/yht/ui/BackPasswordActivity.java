/*
 * Password-recovery screen built on the registration layout: it checks the phone number, asks
 * LoginApi for a verification code, counts down on the code button, then validates the new
 * password and submits its MD5 hash with the code. The countdown runs through mHandler, where one
 * MSG_UPDATE_TIMER_VALUE message calls remindTimeValue, which reposts itself each second until
 * mCurrentValue reaches zero. onCreate calls getBundle before initView so that tel is set before
 * the phone field is filled. onDestroy drops any pending tick.
 */
package com.xy.yht.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.library.aop.IApiCallBack;
import com.base.library.utils.dialog.DialogUtil;
import com.base.library.utils.other.MD5Util;
import com.base.library.utils.other.PhoneNumberUtil;
import com.base.library.utils.other.StringUtil;
import com.base.library.utils.other.ToastUtil;
import com.xy.yht.R;
import com.xy.yht.http.user.LoginApi;

import org.json.JSONException;
import org.json.JSONObject;

public class BackPasswordActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout back;
	private TextView title;
	private EditText phone;
	private EditText verificationCode;
	private Button getCode;
	private EditText newPassword;
	private EditText determinePassword;
	private Button submit;
	private String tel;
	
	
	/**
	 * Seconds left in the countdown, decremented once per tick and set back to 60 when it runs
	 * out, so the next request starts over.
	 */
	private int mCurrentValue = 60;
	private final int SECOND_1 = 1 * 1000;
	private static final int MSG_UPDATE_TIMER_VALUE = 0;
	
	/**
	 * Created with the activity on the main thread, so each delayed message runs remindTimeValue
	 * there and counts as one tick.
	 */
	private Handler mHandler = new Handler(){  

	    @Override  
	    public void handleMessage(Message msg){  
	        switch(msg.what){  
		        case MSG_UPDATE_TIMER_VALUE:  
		        	remindTimeValue();// 每秒执行一次的方法
		        	break;  
	
		        default:  
		            break;  
	        }  
	    }
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registered_activity);
		changeStatusBarColor();
		getBundle();
		initView();
	}
	
	/**
	 * Example: starting at 60, the ticks show "60s" down to "1s", decrementing after each display.
	 * The tick that finds 0 re-enables the button, shows the retry text, resets to 60 and posts
	 * nothing more, which ends the loop.
	 */
	private void remindTimeValue(){
	    if(mCurrentValue <= 0){
	        getCode.setEnabled(true);
	        getCode.setBackgroundResource(R.drawable.login_btn_selector);
	        getCode.setText("重新获取");
	        mCurrentValue = 60;
	    }else{
	        getCode.setEnabled(false);
	        getCode.setBackgroundResource(R.drawable.grey_btn_bg);
	        showTimerRemind();
	        mCurrentValue--;
	        // Exactly one follow-up message is queued per tick, so only one countdown chain runs
	        // from each message sent by the getCode callback.
	        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIMER_VALUE, SECOND_1);
	    }
	}

	
	/**
	 * The label reads mCurrentValue when the runnable runs, before remindTimeValue decrements it.
	 */
	private void showTimerRemind(){
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				getCode.setText(mCurrentValue+"s");
			}
		});
	}
	
	private void getBundle() {
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null&&bundle.containsKey("tel")){
			tel = bundle.getString("tel");
		}
	}
	
	private void initView() {
		back = (LinearLayout) findViewById(R.id.ll_back);
		title = (TextView) findViewById(R.id.tv_title);
		
		phone = (EditText) findViewById(R.id.registered_phone);
		phone.setText(tel);
		
		verificationCode = (EditText) findViewById(R.id.registered_verification_code);
		getCode = (Button) findViewById(R.id.registered_get_code);
		
		newPassword = (EditText) findViewById(R.id.registered_new_password);
		determinePassword = (EditText) findViewById(R.id.registered_determine_password);
		
		submit = (Button) findViewById(R.id.registered_submit);
		
		newPassword.setHint("设置新密码");
		title.setText("找回密码");
		back.setVisibility(View.VISIBLE);
		
		// Hides a view of the shared layout that password recovery does not use.
		findViewById(R.id.tv_yq_code).setVisibility(View.GONE);
		
		back.setOnClickListener(this);
		getCode.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	// 获取验证码
	private void getCode() {
		if (StringUtil.isEmpty(phone.getText().toString().trim())) {
			ToastUtil.showToast(this, "电话号码不能为空！");
			return;
		} else {
			if (PhoneNumberUtil.isMobileNO(phone.getText().toString().trim()) == false) {
				ToastUtil.showToast(this, "请输入正确的电话号码格式！");
				return;
			}
		}
		// 调用接口
		DialogUtil.showProgressDialog(context, "正在获取验证码，请稍候...");
		LoginApi.getCode(context, phone.getText().toString().trim(), 1,
				new IApiCallBack() {

					// A code other than 1 or a null result is treated as a network failure. Only a
					// result field of 1 starts the countdown, and the server's tip is shown in
					// both cases.
					@Override
					public void onGetResult(String request_url,
							JSONObject result, int code) {
						// 结果返回
						DialogUtil.closeProgressDialog();
						if (code != 1 || result == null) {
							ToastUtil.showToast(context,
									context.getString(R.string.net_tip));
							return;
						}
						try {
							if (result.getInt("result") == 1) {
								mHandler.sendEmptyMessage(MSG_UPDATE_TIMER_VALUE);
							}
							ToastUtil.showToast(context,
									result.getString("tip"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	// 找回密码
	private void findPwd() {
		if (StringUtil.isEmpty(phone.getText().toString().trim())) {
			ToastUtil.showToast(this, "电话号码不能为空！");
			return;
		} else {
			if (PhoneNumberUtil.isMobileNO(phone.getText().toString().trim()) == false) {
				ToastUtil.showToast(this, "请输入正确的电话号码格式！");
				return;
			}
		}

		if (StringUtil.isEmpty(verificationCode.getText().toString().trim())) {
			ToastUtil.showToast(this, "请输入验证码！！");
			return;
		}

		if (StringUtil.isEmpty(newPassword.getText().toString().trim())) {
			ToastUtil.showToast(this, "密码不能为空！！");
			return;
		} else {
			// The length is checked after trimming, so "  12345 " counts as 5 characters and is
			// rejected.
			if (newPassword.getText().toString().trim().length() < 6) {
				ToastUtil.showToast(this, "密码长度不能少于6位！");
				return;
			}
		}

		if (!(newPassword.getText().toString().trim()
				.equals(determinePassword.getText().toString().trim()))) {
			ToastUtil.showToast(this, "两次输入密码不一致！");
			return;
		}
		// 调用接口
		DialogUtil.showProgressDialog(context, "正在找回密码，请稍候...");
		// The trimmed new password is sent only as its MD5 hash, with the trimmed phone number and
		// code. The confirmation field has already been checked to match it.
		LoginApi.findPwd(this, phone.getText().toString().trim(), MD5Util
				.getMD5Str(newPassword.getText().toString().trim()),
				verificationCode.getText().toString().trim(), new IApiCallBack() {

					@Override
					public void onGetResult(String request_url,
							JSONObject result, int code) {
						// 结果返回
						DialogUtil.closeProgressDialog();
						if (code != 1 || result == null) {
							ToastUtil.showToast(context,
									context.getString(R.string.net_tip));
							return;
						}
						try {
							// The screen closes only when the server reports success, and the tip
							// toast still shows after finish.
							if (result.getInt("result") == 1) {
								finish();
							}
							ToastUtil.showToast(context,
									result.getString("tip"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			// Applies the slide animation to the exit started by finish.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.registered_get_code:
			getCode();
			break;
		case R.id.registered_submit:
			findPwd();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes a queued tick so that remindTimeValue does not update the button after the
		// activity is destroyed.
		mHandler.removeMessages(MSG_UPDATE_TIMER_VALUE);
	}

}
