/*
 * Contact list screen: it loads the device contacts through ContactAdapter.getContacts, and a tap
 * either sends a logged-out user to login or opens a bottom popup. The popup's two buttons either
 * start CallActivity with the number and contact or place a direct ACTION_CALL. The tapped
 * position is kept in clickPosition, which the popup listener reads after the popup is shown.
 */
package com.xy.yht.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.base.library.utils.other.IntentUtil;
import com.base.library.utils.other.ToastUtil;
import com.xy.yht.R;
import com.xy.yht.application.BaseApplication;
import com.xy.yht.contact.adapter.ContactAdapter;
import com.xy.yht.contact.model.ContactBean;
import com.xy.yht.ui.BaseFragmentActivity;
import com.xy.yht.ui.CallActivity;
import com.xy.yht.ui.LoginActivity;
import com.xy.yht.view.SelectPicPopupWindow;

import java.util.List;

/**
 * 通讯录：手机联系人，点击弹出拨打菜单
 */
public class ContacFragmentActivity extends BaseFragmentActivity {
	private ListView listView;
	private List<ContactBean> contacts;
	private SelectPicPopupWindow menuWindow;
	/**
	 * Written on each tap before the popup appears and read by itemsOnClick, so the popup acts on
	 * the row that opened it.
	 */
	private int clickPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_fragment_activity);
		changeStatusBarColor();
		View back = findViewById(R.id.ll_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_title)).setText("通讯录");
		listView = (ListView) findViewById(R.id.contact_list);
		// The same list backs the adapter and the click handler, so positions from the ListView
		// index into it directly.
		contacts = ContactAdapter.getContacts(this);
		listView.setAdapter(new ContactAdapter(this, contacts, null));
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (BaseApplication.getCurrentUser() == null) {
					ToastUtil.showToast(ContacFragmentActivity.this, "请先登录账号!");
					IntentUtil.startActivity(ContacFragmentActivity.this, LoginActivity.class);
				} else {
					clickPosition = position;
					// A new popup is built for each tap and replaces the previous reference.
					menuWindow = new SelectPicPopupWindow(ContacFragmentActivity.this, itemsOnClick);
					menuWindow.showAtLocation(listView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});
	}

	/**
	 * 回拨，外呼
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// The menu closes first, whichever button was pressed.
			menuWindow.dismiss();
			ContactBean bean = contacts.get(clickPosition);
			int id = v.getId();
			if (id == R.id.btn_take_photo_1) {// 回拨
				Bundle bundle = new Bundle();
				bundle.putString("phoneNumber", bean.getNumber());
				bundle.putSerializable("bean", bean);
				IntentUtil.startActivity(ContacFragmentActivity.this, CallActivity.class, bundle);
			} else if (id == R.id.btn_pick_photo_1) {// 用手机拨打
				// ACTION_CALL dials without a confirmation screen and requires the CALL_PHONE
				// permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getNumber()));
				startActivity(intent);
			}
		}
	};
}
