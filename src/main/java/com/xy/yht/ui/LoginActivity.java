/*
 * Login screen. It prefills the saved username and password from BaseApplication, validates the
 * fields, and sends the phone number with an MD5 hash of the trimmed password through
 * LoginApi.login. On success it wipes the default SharedPreferences and stores the returned user,
 * with that hash, in BaseApplication and the local database. It then opens MainActivity and closes
 * itself. Other buttons open password recovery and registration, passing the typed number as
 * "tel".
 */
package com.xy.yht.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.library.aop.IApiCallBack;
import com.base.library.utils.dialog.DialogUtil;
import com.base.library.utils.json.GsonUtil;
import com.base.library.utils.other.IntentUtil;
import com.base.library.utils.other.KeyboardUtility;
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

public class LoginActivity extends BaseActivity implements View.OnClickListener{

	private EditText personname, password;
	private Button sign,registered;
	private ImageView clear;
	private TextView backPassword;
	private CheckBox display;
	private BaseApplication application;
	/**
	 * Both hold the values read from the application in initView and are used only for prefilling
	 * the fields.
	 */
	private String UserName = "";
	private String PassWord = "";

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		changeStatusBarColor(R.color.login_top_color);
		initView();
		getBundle();
	}

	private void getBundle() {
		Bundle b = getIntent().getExtras();
		// A "type" extra of 10 reveals the back row; without it the screen shows no back control.
		if (b!=null && b.containsKey("type")) {
			if (b.getInt("type") == 10) {
				findViewById(R.id.ll_back).setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void back(View v){
		finish();
	}

	private void initView() {
		application = (BaseApplication) getApplicationContext();
		personname = (EditText) findViewById(R.id.login_personname);
		password = (EditText) findViewById(R.id.login_password);
		clear = (ImageView) findViewById(R.id.login_clean_password);
		display = (CheckBox) findViewById(R.id.login_password_display);
		backPassword = (TextView) findViewById(R.id.login_back_password);
		sign = (Button) findViewById(R.id.login_btn);
		registered = (Button)findViewById(R.id.login_registered);
		UserName = application.getUserName();
		PassWord = application.getPassWord();
		// A saved password is only filled in when a saved username exists.
		if (!TextUtils.isEmpty(UserName)) {
			personname.setText(UserName);
			if (!TextUtils.isEmpty(PassWord)) {
				password.setText(PassWord);
			}
		}
		

		clear.setOnClickListener(this);
		backPassword.setOnClickListener(this);
		sign.setOnClickListener(this);
		registered.setOnClickListener(this);

		// This watcher is added after the prefill above, so a prefilled password does not change
		// the clear icon until the next edit.
		password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					clear.setVisibility(View.VISIBLE);
				} else {
					clear.setVisibility(View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		display.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);
				} else {
					password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
				}
				// Puts the cursor back at the end of the text after the input type switch between
				// hidden and visible characters.
				password.setSelection(password.length());
			}
		});

		findViewById(R.id.ll_layout).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					KeyboardUtility.closeKeyboard(LoginActivity.this);
				}
				// Returning false leaves the touch unconsumed, so the layout's children still
				// receive it after the keyboard is closed.
				return false;
			}
		});
	}
	

	private void login() {
		// Length is measured after trimming, so "12345 " counts as 5 characters and is rejected.
		if (StringUtil.isEmpty(personname.getText().toString().trim())) {
			ToastUtil.showToast(this, "电话号码不能为空！");
		}else if (StringUtil.isEmpty(password.getText().toString().trim())) {
			ToastUtil.showToast(this, "密码不能为空！！");
		}else if (password.getText().toString().trim().length()<6) {
			ToastUtil.showToast(this, "密码长度不能少于6位！");
		}else {
			DialogUtil.showProgressDialog(context, "正在登录，请稍候...");
			// Only the MD5 hash of the trimmed password is sent, never the typed text.
			LoginApi.login(this, personname.getText().toString().trim(), MD5Util.getMD5Str(password.getText().toString().trim()), new IApiCallBack() {
				
				@Override
				public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
					DialogUtil.closeProgressDialog();
					if (errorCode == 1 && response != null) {
						try {
							if (response.getInt("result")==1) {
								//成功登录后，清除上一次登录用户相关缓存数据
								SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
								// clear() removes every key in the default preferences, not only
								// user-related ones, and commit() writes synchronously before the
								// new user is stored.
								settings.edit().clear().commit();
								
								UserResponse userR = GsonUtil.changeGsonToBean(response.toString(), UserResponse.class);
								// Takes the first row only and expects the success response to
								// contain at least one.
								UserBean user = userR.getRows().get(0);
								// The hash is kept on the user object so later refreshes, such as
								// MainActivity.initPersonInfo, can copy it onto the new user.
								user.setPwd(MD5Util.getMD5Str(password.getText().toString().trim()));
								BaseApplication.setUser(user);
								Bundle b = new Bundle();
								b.putBoolean("login", true);
								IntentUtil.startActivity(mContext, MainActivity.class,b);
								// The callback keeps running after finish(), so the database
								// insert below still happens; a SQLException there is only logged
								// and login still counts as successful.
								finish();
								//插入本地数据库
								try {
									UserDBHelper.getInstance(context).insertAuser(user);
								} catch (SQLException e) {
									e.printStackTrace();
								}
							}
							// Shown for both success and failure results.
							ToastUtil.showToast(context, response.getString("tip"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else {
						ToastUtil.showToast(context, context.getString(R.string.net_tip));
					}
				}
			});
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_clean_password:
			password.setText("");
			break;
		case R.id.login_back_password:
			Bundle bundle = new Bundle();
			// The number is passed untrimmed, unlike the value used for login.
			bundle.putString("tel", personname.getText().toString());
			IntentUtil.startActivity(mContext, BackPasswordActivity.class, bundle);
			break;
		case R.id.login_btn:
			login();
			break;
		case R.id.login_registered://注册
			Bundle b = new Bundle();
			b.putString("tel", personname.getText().toString());
			IntentUtil.startActivity(mContext, RegisteredActivity.class, b);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity itself also close the keyboard; the event is still
		// passed to the default handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			KeyboardUtility.closeKeyboard(this);
		}
		return super.onTouchEvent(event);
	}

}
