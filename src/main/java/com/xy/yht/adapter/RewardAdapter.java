/*
 * List adapter that shows each reward record's name, signed minute amount and pay time in a
 * reward_item row, caching the three TextViews in a holder stored on the view tag.
 */
package com.xy.yht.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.xy.yht.R;
import com.xy.yht.bean.ad.RewardBean;

import java.util.List;

/**
 * 奖励记录
 */
public class RewardAdapter extends ArrayAdapter<RewardBean> {
	private List<RewardBean> objects;
	private LayoutInflater inflater;

	public RewardAdapter(Context context, int textViewResourceId, List<RewardBean> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RewardBean bean = objects.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflating with a null parent means the layout params of the row's XML root are not
			// applied.
			convertView = inflater.inflate(R.layout.reward_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.minuteTv = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.nameTv.setText(bean.getName());
		// Amounts that are not negative get a full-width plus sign, and negatives keep their own
		// minus: 30 shows "＋30", -5 shows "-5" and 0 shows "＋0".
		viewHolder.minuteTv.setText((bean.getMinute() < 0 ? "" : "＋") + bean.getMinute());
		viewHolder.timeTv.setText(bean.getPayTime());
		return convertView;
	}

	public static class ViewHolder {
		TextView nameTv;
		TextView minuteTv;
		TextView timeTv;
	}
}
