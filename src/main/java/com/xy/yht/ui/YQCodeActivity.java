/*
 * Shows a field for an invite code, prefilled from the caller's "showCode" long extra, and hands
 * the trimmed text back to the caller. Submit finishes with RESULT_OK and the text under "code";
 * the back bar and back(View) finish without setting a result, so the caller gets the default
 * cancelled result.
 */
package com.xy.yht.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xy.yht.R;

public class YQCodeActivity extends BaseActivity  {
	private TextView title;
	private LinearLayout back;
	private Button submit;
	private EditText code;
	private long showCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yq_code_activity);
		context = this;
		changeStatusBarColor();
		title = (TextView) findViewById(R.id.tv_title);
		back = (LinearLayout) findViewById(R.id.ll_back);
		submit = (Button) findViewById(R.id.but_submit);
		code = (EditText) findViewById(R.id.registered_yqcode);
		// The caller must pass extras that hold "showCode"; -1 means there is nothing to prefill,
		// and any other value, e.g. 1234, is shown as the text "1234".
		showCode = this.getIntent().getExtras().getLong("showCode");
		if (showCode != -1) {
			code.setText(showCode + "");
		}

		findViewById(R.id.ll_back).setVisibility(View.VISIBLE);
		title.setText("填写邀请码");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent();
				// The trimmed text is returned as it stands, so an empty field yields an empty
				// string rather than a missing extra.
				mIntent.putExtra("code", code.getText().toString().trim());
				setResult(Activity.RESULT_OK, mIntent);
				finish();
			}
		});
	}

	/**
	 * Finishes the same way as the back bar; its public (View) signature is the form Android
	 * layouts require for an onClick handler.
	 */
	public void back(View view) {
		finish();
	}

}
