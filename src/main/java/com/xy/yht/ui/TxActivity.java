/*
 * Collects a withdrawal request with name, account, amount and a payout type chosen in a radio
 * group, checks the amount and sends it through AdApi.tx. A rules text for argument 10 is loaded
 * into tipTv while the view is built. On result 1 the screen closes, and the server tip is toasted
 * for every parsed reply.
 */
package com.xy.yht.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.base.library.aop.IApiCallBack;
import com.base.library.utils.dialog.DialogUtil;
import com.base.library.utils.other.ToastUtil;
import com.xy.yht.R;
import com.xy.yht.http.ad.AdApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */
public class TxActivity extends BaseActivity {

	private LinearLayout back;
	private TextView title;
	private TextView tipTv;
	private EditText nameEt;
	private EditText accountEt;
	private EditText jfEt;
	private RadioGroup group;
	/**
	 * Payout type sent with the request. The group handler sets 2 for rb_zfb and 1 for rb_wx, and
	 * the value stays 2 until the selection changes.
	 */
	private int type = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tx_activity);
		context = this;
		changeStatusBarColor();
		initView();
	}

	private void initView() {
		tipTv = (TextView) findViewById(R.id.tv_tip);
		getRule();
		title = (TextView) findViewById(R.id.tv_title);
		back = (LinearLayout) findViewById(R.id.ll_back);
		back.setVisibility(View.VISIBLE);
		title.setText("提现");
		nameEt = (EditText) findViewById(R.id.et_name);
		accountEt = (EditText) findViewById(R.id.et_account);
		jfEt = (EditText) findViewById(R.id.et_jf);
		group = (RadioGroup) findViewById(R.id.rg_content);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the two known buttons leaves type unchanged.
				int radioButtonId = group.getCheckedRadioButtonId();
				if (radioButtonId == R.id.rb_zfb) {
					type = 2;
				} else if (radioButtonId == R.id.rb_wx) {
					type = 1;
				}
			}
		});
		this.findViewById(R.id.bt_submit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						submitWithdraw();
					}
				});

	}

	private void submitWithdraw() {
		// Accepts one to nine digits after trimming, so parseInt cannot overflow: 999999999 is
		// below Integer.MAX_VALUE 2147483647. Empty input, signs, decimals and inner spaces fail.
		// Leading zeros pass, so "007" is sent as 7.
		if (!jfEt.getText().toString().trim().matches("\\d{1,9}")) {
			ToastUtil.showToast(this, "请输入正确的提现金额！");
			return;
		}
		DialogUtil.showProgressDialog(this, "提交申请中，请稍候..");
		// Account and name are trimmed but not checked here; the server reply decides whether they
		// are accepted.
		AdApi.tx(this, Integer.parseInt(jfEt.getText().toString().trim()),
				type, accountEt.getText().toString().trim(), nameEt.getText()
						.toString().trim(), new IApiCallBack() {

					@Override
					public void onGetResult(String requestUrl,
							JSONObject response, int errorCode) {
						if (errorCode == 1 && response != null) {
							DialogUtil.closeProgressDialog();
							try {
								if (response.getInt("result") == 1) {
									finish();
								}
								ToastUtil.showToast(TxActivity.this,
										response.getString("tip"));

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							DialogUtil.closeProgressDialog();
							ToastUtil.showToast(TxActivity.this,
									getString(R.string.net_tip));
						}

					}
				});
	}

	/**
	 * Unlike submission, failures here are silent: a result other than 1, a network error or a
	 * parse error leaves tipTv as laid out.
	 */
	private void getRule() {
		AdApi.ruleList(this, 10, new IApiCallBack() {

			@Override
			public void onGetResult(String requestUrl, JSONObject response,
					int errorCode) {
				try {
					if (errorCode == 1 && response != null) {

						if (response.getInt("result") == 1) {
							String tip = response.getString("tip");
							tipTv.setText(tip);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
