/*
 * Transfers minutes from the current user to another phone number. The balance is shown from
 * BaseApplication's current user, and the form is checked before CallApi.senGift is called. The
 * number can also be filled from ContactActivity, which is launched for a result with REQUEST_CODE
 * and read back in onActivityResult.
 */
package com.xy.yht.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.library.aop.IApiCallBack;
import com.base.library.utils.dialog.DialogUtil;
import com.base.library.utils.other.IntentUtil;
import com.base.library.utils.other.StringUtil;
import com.base.library.utils.other.ToastUtil;
import com.xy.yht.R;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.contact.ContactActivity;
import com.xy.yht.http.call.CallApi;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GiveGiftActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Links the picker launch in onClick to the matching check in onActivityResult; the two must
	 * use the same value.
	 */
	private static int REQUEST_CODE = 100;
	private LinearLayout back;
	private TextView title,totalTime;
	private EditText phoneEt,timeEt;
	private Button but;
	private ImageView contactIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_activity);
		changeStatusBarColor();
		phoneEt = (EditText)findViewById(R.id.et_phone);
		timeEt = (EditText)findViewById(R.id.et_time);
		but = (Button)findViewById(R.id.button1);
		back = (LinearLayout)findViewById(R.id.ll_back);
		back.setVisibility(View.VISIBLE);
		title = (TextView)findViewById(R.id.tv_title);
		totalTime = (TextView)findViewById(R.id.tv_total_time);
		// Needs BaseApplication to hold a current user when the screen is created; the value is
		// shown with a minutes suffix.
		totalTime.setText(BaseApplication.getCurrentUser().getMinute()+"分钟");
		contactIv = (ImageView)findViewById(R.id.iv_select_contact);
		title.setText("积分转送");
		back.setOnClickListener(this);
		but.setOnClickListener(this);
		contactIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			// Checks run in order and only the first failure is reported: empty number, empty
			// minutes, then minutes that are not 1 to 9 digits. "120" and "0" pass, while "-5",
			// "1.5" and "1234567890" (ten digits) fail. The 9-digit cap keeps the value at or
			// below 999,999,999, which fits in an int.
			if (StringUtil.isEmpty(phoneEt.getText().toString().trim())) {
				ToastUtil.showToast(this, "对方的号码不能为空！");
			}else if (StringUtil.isEmpty(timeEt.getText().toString().trim())) {
				ToastUtil.showToast(this, "转赠的分钟数不能为空！");
			}else if (!timeEt.getText().toString().trim().matches("\\d{1,9}")) {
				ToastUtil.showToast(this, "转赠的分钟数不正确！");
			}else {
				giveGift();
			}
			break;
		case R.id.ll_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.iv_select_contact:
			//选择对象
			Bundle b = new Bundle();
			// These extras are read by ContactActivity; the picked numbers come back under the
			// "list" key handled in onActivityResult.
			b.putString("title", "选择转送对象");
			b.putString("type", "1");
			IntentUtil.startActivityForResult(this, ContactActivity.class, REQUEST_CODE,b);
			break;
		}
	}

	private void giveGift() {
		DialogUtil.showProgressDialog(this, "积分正在转送中，请稍候...");
		// Re-reads the field instead of passing a value from onClick. parseInt cannot fail here
		// because this method is only reached after the digit check.
		CallApi.senGift(this, Integer.parseInt(timeEt.getText().toString().trim()),
				phoneEt.getText().toString().trim(), new IApiCallBack() {
					
					@Override
					public void onGetResult(String requestUrl, JSONObject response,
							int errorCode) {
						DialogUtil.closeProgressDialog();
						// Same result handling as the other screens: errorCode 1 with a response
						// means the server answered, result 1 closes the screen, and the tip is
						// toasted either way.
						if (errorCode == 1 && response != null) {
							try {
								if (response.getInt("result") == 1) {
									finish();
								}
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
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only handles a completed pick from this screen's own request; data is used without a
		// null check, so the picker is expected to return extras on RESULT_OK.
		if(requestCode==REQUEST_CODE && resultCode==RESULT_OK){
			Bundle b = data.getExtras();
			ArrayList<String> aList=null;
			if (b.containsKey("list")) {
				aList = b.getStringArrayList("list");
			}
			// Only the first returned entry is used, with every space stripped, so "12 34 56"
			// becomes "123456".
			if (aList!=null && aList.size()>0) {
				phoneEt.setText(aList.get(0).replaceAll(" ", "").trim());
			}
		}
	}
}
