/*
 * Shows a list of call-log records as rows with an icon for the call direction, the name, the
 * number and the date text. Rows are recycled through a ViewHolder kept in the view's tag, and
 * each bind sets every field again from the record at that position.
 */
package com.xy.yht.contact.adapter;

import android.content.Context;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.yht.R;
import com.xy.yht.contact.model.CallLogBean;

import java.util.List;

/**
 * 通话记录列表
 */
public class DialAdapter extends BaseAdapter {
	private List<CallLogBean> callLogs;
	private LayoutInflater inflater;

	public DialAdapter(Context context, List<CallLogBean> callLogs) {
		this.callLogs = callLogs;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return callLogs.size();
	}

	@Override
	public Object getItem(int position) {
		return callLogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_record_list_item, null);
			holder = new ViewHolder();
			holder.callType = (ImageView) convertView.findViewById(R.id.call_type);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CallLogBean callLog = callLogs.get(position);
		// The type is compared with the platform CallLog.Calls constants; incoming, outgoing and
		// missed calls each get their own icon.
		switch (callLog.getType()) {
		case CallLog.Calls.INCOMING_TYPE:
			holder.callType.setImageResource(R.drawable.ic_calllog_incomming_normal);
			break;
		case CallLog.Calls.OUTGOING_TYPE:
			holder.callType.setImageResource(R.drawable.ic_calllog_outgoing_nomal);
			break;
		case CallLog.Calls.MISSED_TYPE:
			holder.callType.setImageResource(R.drawable.ic_calllog_missed_normal);
			break;
		default:
			// Any other type clears the icon, so a recycled row does not keep the icon of the
			// record it showed before.
			holder.callType.setImageDrawable(null);
			break;
		}
		holder.name.setText(callLog.getName());
		holder.number.setText(callLog.getNumber());
		// The date is shown exactly as stored in the record; no formatting happens here.
		holder.time.setText(callLog.getDate());
		return convertView;
	}

	private static class ViewHolder {
		ImageView callType;
		TextView name;
		TextView number;
		TextView time;
	}
}
