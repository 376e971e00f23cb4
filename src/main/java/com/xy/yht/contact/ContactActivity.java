/*
 * Lets the user tick phone contacts and returns their numbers to the caller. onCreate reads the
 * title and mode extras, loads the contacts and creates one boolean per row, which the adapter and
 * the click handler share. The confirm button gathers the numbers of ticked rows into the "list"
 * result extra and finishes with RESULT_OK.
 */
package com.xy.yht.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.base.library.utils.other.ToastUtil;
import com.xy.yht.R;
import com.xy.yht.contact.adapter.ContactAdapter;
import com.xy.yht.contact.model.ContactBean;
import com.xy.yht.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择联系人：extras title（标题）、type（"1"为单选），确定后返回选中号码的列表 list
 */
public class ContactActivity extends BaseActivity implements View.OnClickListener {
	private List<ContactBean> contacts;
	/**
	 * One flag per entry of contacts, at the same index; the adapter holds this same array, so a
	 * change made here shows once notifyDataSetChanged runs.
	 */
	private boolean[] checked;
	private ContactAdapter adapter;
	/**
	 * True only when the type extra is exactly "1"; any other value, or no extras at all, gives
	 * multi-select.
	 */
	private boolean single;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list_view_activity);
		changeStatusBarColor();
		Bundle b = getIntent().getExtras();
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("选择联系人");
		if (b != null) {
			if (b.getString("title") != null) {
				title.setText(b.getString("title"));
			}
			single = "1".equals(b.getString("type"));
		}
		View back = findViewById(R.id.ll_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		findViewById(R.id.button1).setOnClickListener(this);
		contacts = ContactAdapter.getContacts(this);
		checked = new boolean[contacts.size()];
		adapter = new ContactAdapter(this, contacts, checked);
		ListView listView = (ListView) findViewById(R.id.contact_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The new state is taken before clearing, so in single mode tapping the ticked row
				// unticks it, and tapping another row leaves only that row ticked.
				boolean check = !checked[position];
				// 单选时先清除其它选择
				if (single) {
					Arrays.fill(checked, false);
				}
				checked[position] = check;
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.button1:
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 0; i < checked.length; i++) {
				if (checked[i]) {
					list.add(contacts.get(i).getNumber());
				}
			}
			// With nothing ticked the activity stays open and sets no result.
			if (list.size() == 0) {
				ToastUtil.showToast(this, "请选择联系人！");
				return;
			}
			Intent intent = new Intent();
			intent.putStringArrayListExtra("list", list);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
}
