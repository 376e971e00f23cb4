/*
 * Lets a signed-in user change the password. changePwd checks the fields in order and stops at the
 * first problem. When all checks pass, it sends the hashed old and new passwords through LoginApi.
 * On a result of 1 it stores the new hash in the current user, saves that user through
 * UserDBHelper and closes the screen. The server's tip is shown as a toast whether or not the
 * change succeeded.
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
import com.base.library.utils.other.MD5Util;
import com.base.library.utils.other.StringUtil;
import com.base.library.utils.other.ToastUtil;
import com.xy.yht.R;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.bean.user.UserBean;
import com.xy.yht.db.UserDBHelper;
import com.xy.yht.http.user.LoginApi;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout back;
	private TextView title;
	private EditText oldPassword;
	private EditText newPassword;
	private EditText determinePassword;
	private Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_activity);
		changeStatusBarColor();
		initView();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.ll_back);
		title = (TextView) findViewById(R.id.tv_title);
		oldPassword = (EditText) findViewById(R.id.change_password_old_password);
		newPassword = (EditText) findViewById(R.id.change_password_new_password);
		determinePassword = (EditText) findViewById(R.id.change_password_determine_password);
		submit = (Button) findViewById(R.id.change_password_submit);
		title.setText("修改密码");
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	private void changePwd() {
		// Both fields are trimmed, so spaces at either end are neither checked nor sent.
		final String oldPwd = oldPassword.getText().toString().trim();
		final String newPwd = newPassword.getText().toString().trim();
		if (StringUtil.isEmpty(oldPwd)) {
			ToastUtil.showToast(this, "原密码不能为空！");
		} else if (StringUtil.isEmpty(newPwd)) {
			ToastUtil.showToast(this, "新密码不能为空！");
		} else if (newPwd.length() < 6) {
			ToastUtil.showToast(this, "密码长度不能少于6位！");
		} else if (!newPwd.equals(determinePassword.getText().toString().trim())) {
			ToastUtil.showToast(this, "两次输入密码不一致！");
		} else {
			DialogUtil.showProgressDialog(context, "正在修改密码，请稍候...");
			LoginApi.changePwd(this, MD5Util.getMD5Str(oldPwd), MD5Util.getMD5Str(newPwd), new IApiCallBack() {

				@Override
				public void onGetResult(String requestUrl, JSONObject response, int errorCode) {
					// The dialog is closed before any branch runs, so it never stays up after a
					// reply or a failure.
					DialogUtil.closeProgressDialog();
					if (errorCode == 1 && response != null) {
						try {
							if (response.getInt("result") == 1) {
								UserBean user = BaseApplication.getCurrentUser();
								// The user's stored password becomes the same hashed value just
								// sent as the new password, which is the value CallActivity later
								// passes to CallApi.
								user.setPwd(MD5Util.getMD5Str(newPwd));
								BaseApplication.setUser(user);
								try {
									// A database failure is only printed; the in-memory user is
									// already updated and the screen still closes.
									UserDBHelper.getInstance(context).insertAuser(user);
								} catch (SQLException e) {
									e.printStackTrace();
								}
								finish();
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
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_back:
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.change_password_submit:
				changePwd();
				break;
		}
	}
}
