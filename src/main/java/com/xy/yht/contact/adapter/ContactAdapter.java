/*
 * Reads phone numbers from the system contacts provider and shows them as name and number rows,
 * each with an optional checkbox. getContacts builds the list in the provider's primary sort
 * order. The adapter then draws each row, reading the tick state from a boolean array indexed like
 * the list, or hiding the checkbox when that array is null.
 */
package com.xy.yht.contact.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.xy.yht.R;
import com.xy.yht.contact.model.ContactBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机联系人列表，checked不为null时每行显示选择框
 */
public class ContactAdapter extends BaseAdapter {
	private List<ContactBean> list;
	/**
	 * Null means no checkbox is shown; otherwise it must be at least as long as list.
	 */
	private boolean[] checked;
	private LayoutInflater inflater;

	public ContactAdapter(Context context, List<ContactBean> list, boolean[] checked) {
		this.list = list;
		this.checked = checked;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 读取手机联系人（姓名、号码），号码去掉空格和横线
	 */
	public static List<ContactBean> getContacts(Context context) {
		List<ContactBean> contacts = new ArrayList<ContactBean>();
		// The Phone table has one row per number, so a contact with two numbers gives two entries.
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, Phone.SORT_KEY_PRIMARY);
		// A null cursor yields an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String number = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
				// Rows without a number are skipped, so the result can be shorter than the cursor.
				if (number == null) {
					continue;
				}
				ContactBean bean = new ContactBean();
				bean.setDesplayName(cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME)));
				// Spaces, ASCII hyphens and full-width hyphens are removed; for example "010-1234
				// 5678" becomes "01012345678".
				bean.setNumber(number.replaceAll(" ", "").replaceAll("-", "").replaceAll("－", "").trim());
				contacts.add(bean);
			}
			cursor.close();
		}
		return contacts;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.name);
			viewHolder.numberTv = (TextView) convertView.findViewById(R.id.number);
			viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ContactBean bean = list.get(position);
		viewHolder.nameTv.setText(bean.getDesplayName());
		viewHolder.numberTv.setText(bean.getNumber());
		if (checked != null) {
			viewHolder.cb.setVisibility(View.VISIBLE);
			// The checkbox is set on every bind because a recycled row keeps the state of the row
			// it showed before.
			viewHolder.cb.setChecked(checked[position]);
		} else {
			viewHolder.cb.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView nameTv;
		TextView numberTv;
		CheckBox cb;
	}
}
