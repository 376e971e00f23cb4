/*
 * Registers a new account. The phone field is prefilled from a "tel" extra, and a "get code"
 * request starts a 60-second countdown driven by mHandler on the code button. An optional
 * invitation code comes back from YQCodeActivity as SellerID. Submitting checks the fields in
 * order. With no invitation code it first asks for confirmation in a dialog. register() then sends
 * the MD5 of the password, saves the returned user in BaseApplication and the local database, and
 * opens MainActivity.
 */
package com.xy.yht.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.library.aop.IApiCallBack;
import com.base.library.utils.dialog.DialogUtil;
import com.base.library.utils.json.GsonUtil;
import com.base.library.utils.other.IntentUtil;
import com.base.library.utils.other.MD5Util;
import com.base.library.utils.other.StringUtil;
import com.base.library.utils.other.ToastUtil;
import com.xy.yht.R;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.bean.user.UserBean;
import com.xy.yht.bean.user.UserResponse;
import com.xy.yht.db.UserDBHelper;
import com.xy.yht.http.user.LoginApi;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 *
 */
public class RegisteredActivity extends BaseActivity implements View.OnClickListener {
	private EditText phone;
	private EditText verificationCode;
	private Button getCode;
	private EditText newPassword;
	private EditText determinePassword;
	private Button submit;
	private LinearLayout back;
	private TextView title;
	private TextView yqCode;
	private Context context;
	private String tel;

	/**
	 * -1 means no invitation code was entered; onActivityResult replaces it with the numeric code
	 * returned by YQCodeActivity.
	 */
	private long SellerID = -1;
	/**
	 * Request code that both YQCodeActivity launches use and onActivityResult checks.
	 */
	private static int REQUEST_CODE = 101;
	private static final int MSG_UPDATE_TIMER_VALUE = 0;
	/**
	 * Seconds left on the countdown; each tick lowers it by one and it is reset to 60 once it
	 * reaches 0.
	 */
	private int mCurrentValue = 60;
	private final int SECOND_1 = 1000;
	AlertDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registered_activity);
		context = this;
		changeStatusBarColor();
		getBundle();
		initView();
	}

	/**
	 * Created as a field while the activity is built on the main thread, so each
	 * MSG_UPDATE_TIMER_VALUE runs one countdown tick on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_UPDATE_TIMER_VALUE:
					remindTimeValue();
					break;
			}
		}
	};

	// 提示按钮上的剩余时间
	private void remindTimeValue() {
		// Trace from 60: the first tick shows "60s" and leaves 59, and each later tick a second
		// apart shows one less; the tick after "1s" sees 0, enables the button again, shows "重新获取"
		// and resets to 60.
		if (mCurrentValue <= 0) {
			getCode.setEnabled(true);
			getCode.setBackgroundResource(R.drawable.login_btn_selector);
			getCode.setText("重新获取");
			mCurrentValue = 60;
		} else {
			getCode.setEnabled(false);
			getCode.setBackgroundResource(R.drawable.grey_btn_bg);
			showTimerRemind();
			mCurrentValue--;
			// Schedules the next tick one second later, so the countdown keeps itself going until
			// the value hits 0.
			mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIMER_VALUE, SECOND_1);
		}
	}

	/**
	 * 更新剩余时间
	 */
	private void showTimerRemind() {
		// Ticks already run on the UI thread, so runOnUiThread applies the text at once.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getCode.setText(mCurrentValue + "s");
			}
		});
	}

	private void getBundle() {
		Bundle bundle = getIntent().getExtras();
		// With no extras or no "tel" key, tel stays null and the phone field gets no prefilled
		// number.
		if (bundle != null) {
			if (bundle.containsKey("tel")) {
				tel = bundle.getString("tel");
			}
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
		yqCode = (TextView) findViewById(R.id.tv_yq_code);

		title.setText("注册");
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		getCode.setOnClickListener(this);
		submit.setOnClickListener(this);
		yqCode.setOnClickListener(this);
	}

	private void regist() {
		// Checks run in this order and only the first failure is shown; all values are trimmed, so
		// "  abc12 " counts as the 5-character "abc12" and fails the length rule.
		if (StringUtil.isEmpty(phone.getText().toString().trim())) {
			ToastUtil.showToast(this, "电话号码不能为空！");
		} else if (StringUtil.isEmpty(verificationCode.getText().toString().trim())) {
			ToastUtil.showToast(this, "请输入验证码！！");
		} else if (StringUtil.isEmpty(newPassword.getText().toString().trim())) {
			ToastUtil.showToast(this, "密码不能为空！！");
		} else if (newPassword.getText().toString().trim().length() < 6) {
			ToastUtil.showToast(this, "密码长度不能少于6位！");
		} else if (!newPassword.getText().toString().trim().equals(determinePassword.getText().toString().trim())){
			ToastUtil.showToast(this, "两次输入密码不一致！");
		} else {
			// With no invitation code, the dialog decides whether to register anyway or go and
			// enter one.
			if (SellerID == -1){
				alertWindow(mContext,"确定不填写邀请码吗？填写可以获取积分哦");
			}else {
				register();
			}

		}
	}

	private void register(){
		// Shown here and closed at the start of the callback.
		DialogUtil.showProgressDialog(context, "正在注册，请稍候...");
		// The password goes out only as its MD5Util digest; the phone, the code and SellerID are
		// sent trimmed or as they are.
		LoginApi.regist(this, phone.getText().toString().trim(), MD5Util.getMD5Str(newPassword.getText().toString().trim()),
				verificationCode.getText().toString().trim(), 0, SellerID, new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
						DialogUtil.closeProgressDialog();
						DialogUtil.closeProgressDialog();
						if (errorCode == 1 && response != null) {
							try {
								if (response.getInt("result") == 1) {
									UserResponse userR = GsonUtil.changeGsonToBean(response.toString(), UserResponse.class);
									// The server's user comes from the first row; the local copy
									// then gets the same MD5 password that was sent.
									UserBean user = userR.getRows().get(0);
									user.setPwd(MD5Util.getMD5Str(newPassword.getText().toString().trim()));
									// The user is made current and MainActivity opened before the
									// database write, so a SQLException there is only logged and
									// registration still counts.
									BaseApplication.setUser(user);
									IntentUtil.startActivity(mContext, MainActivity.class);
									finish();
									try {
										UserDBHelper.getInstance(context).insertAuser(user);
									} catch (SQLException e) {
										e.printStackTrace();
									}
								} else {
									ToastUtil.showToast(context, response.getString("tip"));
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							ToastUtil.showToast(context, context.getString(R.string.net_tip));
						}
					}
				});
	}

	/**
	 * Requests an SMS code for the trimmed phone number; the countdown starts only when "result"
	 * is 1, while the server's "tip" is toasted in either case.
	 */
	private void getCode() {
		if (StringUtil.isEmpty(phone.getText().toString().trim())) {
			ToastUtil.showToast(this, "电话号码不能为空！");
			return;
		}
		DialogUtil.showProgressDialog(context, "正在获取验证码，请稍候...");
		LoginApi.getCode(context, phone.getText().toString().trim(), 0, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
				DialogUtil.closeProgressDialog();
				if (errorCode == 1 && response != null) {
					try {
						if (response.getInt("result") == 1) {
							// The first tick runs at once and disables the button, so no new
							// request can start until the countdown ends.
							mHandler.sendEmptyMessage(MSG_UPDATE_TIMER_VALUE);
						}
						ToastUtil.showToast(context, response.getString("tip"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showToast(context, context.getString(R.string.net_tip));
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_back:
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.registered_get_code:
				getCode();
				break;
			case R.id.tv_yq_code:
				Bundle bundle = new Bundle();
				bundle.putLong("showCode", SellerID);
				// Sends the current SellerID, -1 when none has been set, as "showCode" to the code
				// screen.
				IntentUtil.startActivityForResult(mContext, YQCodeActivity.class, REQUEST_CODE, bundle);
				break;
			case R.id.registered_submit:
				regist();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending tick so the countdown stops once the activity is destroyed.
		mHandler.removeMessages(MSG_UPDATE_TIMER_VALUE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK answer to this activity's request changes SellerID; a missing or empty
		// "code" leaves it as it was, and the value must be decimal digits for Long.parseLong.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			if (data != null) {
				String code = data.getStringExtra("code");
				if (!StringUtil.isEmpty(code)){
					SellerID = Long.parseLong(code);
				}
			}
		}
	}

	/**
	 * Builds a custom dialog on an AlertDialog window: "确定" closes it and calls register() without
	 * an invitation code, while "去填写" closes it and opens YQCodeActivity, as the tv_yq_code click
	 * in onClick does.
	 */
	public void alertWindow(Context context,String text){

		dialog= new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		TextView content = (TextView) window.findViewById(R.id.public_exit_content);
		TextView cancle = (TextView) window.findViewById(R.id.public_exit_cancle);
		TextView submit = (TextView) window.findViewById(R.id.public_exit_submit);
		TextView public_exit_tile = (TextView) window.findViewById(R.id.public_exit_tile);
		public_exit_tile.setVisibility(View.VISIBLE);
		public_exit_tile.setText("填写提示");
		content.setMovementMethod(ScrollingMovementMethod.getInstance());
		content.setText(text);
		submit.setText("确定");
		cancle.setText("去填写");
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				register();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				Bundle bundle = new Bundle();
				bundle.putLong("showCode", SellerID);
				IntentUtil.startActivityForResult(mContext, YQCodeActivity.class, REQUEST_CODE, bundle);
			}
		});
	}
}
