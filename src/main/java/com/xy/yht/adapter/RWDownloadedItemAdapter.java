/*
 * Renders ToadyTaskBean items as list rows showing the step number as the title, the description,
 * the money amount after a full-width plus sign, and a finish marker only for completed tasks.
 * Rows are recycled through a ViewHolder kept in the view's tag, and every field is rewritten on
 * each bind.
 */
package com.xy.yht.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.xy.yht.R;
import com.xy.yht.bean.ToadyTaskBean;

import java.util.List;

public class RWDownloadedItemAdapter extends ArrayAdapter<ToadyTaskBean> {
	private List<ToadyTaskBean> objects;
	private LayoutInflater inflater;
	private Context context;

	public RWDownloadedItemAdapter(Context context, int textViewResourceId, List<ToadyTaskBean> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ToadyTaskBean bean = objects.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rwz_rw_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.priceTv = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.finishTv = (TextView) convertView.findViewById(R.id.tv_finish);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.contentTv.setText(bean.getDescribe());
		// Appending an empty string makes the argument a String, so a numeric step is shown as
		// text rather than treated as a string resource id by setText(int).
		viewHolder.nameTv.setText(bean.getStep() + "");
		viewHolder.priceTv.setText("＋" + bean.getMoney());
		// Both branches set visibility because a recycled row may still carry the previous item's
		// finished state.
		if (bean.isFinish()) {
			viewHolder.finishTv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.finishTv.setVisibility(View.GONE);
		}
		return convertView;
	}

	public static class ViewHolder {
		TextView nameTv;
		TextView contentTv;
		TextView priceTv;
		TextView finishTv;
	}
}
