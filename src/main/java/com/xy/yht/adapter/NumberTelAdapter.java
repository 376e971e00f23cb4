/*
 * Grid adapter over a list of key labels, each drawn in one TextView whose text and size depend on
 * the label: the string "delete" shows a backspace glyph, any other label longer than one
 * character is drawn at 16sp, and single characters at 24sp.
 */
package com.xy.yht.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xy.yht.R;

import java.util.List;

/**
 * 拨号键盘：数字键、通讯录键和退格键
 */
public class NumberTelAdapter extends BaseAdapter {
	private List<String> numList;
	private LayoutInflater inflater;

	public NumberTelAdapter(Context context, List<String> numList) {
		this.numList = numList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return numList.size();
	}

	@Override
	public Object getItem(int position) {
		return numList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated once and their TextView is cached in the tag; reused views get text
		// and size set again on every bind, since a recycled cell may have shown another key.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tel_num_item, null);
			holder = new ViewHolder();
			holder.numTv = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String num = numList.get(position);
		if ("delete".equals(num)) {
			// 退格键
			holder.numTv.setText("⌫");
			holder.numTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		} else if (num.length() > 1) {
			// 通讯录键
			holder.numTv.setText(num);
			holder.numTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		} else {
			holder.numTv.setText(num);
			holder.numTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView numTv;
	}
}
