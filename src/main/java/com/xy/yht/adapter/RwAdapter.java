/*
 * List adapter for task entries: each row shows a name, a description, a yen-prefixed price and a
 * picture loaded asynchronously by the shared ImageLoader with the options from
 * BitmapDisplayerUtil.
 */
package com.xy.yht.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.library.utils.imgeload.BitmapDisplayerUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.yht.R;
import com.xy.yht.bean.ad.RwBean;

import java.util.List;

/**
 * 我的任务
 */
public class RwAdapter extends ArrayAdapter<RwBean> {
	private List<RwBean> objects;
	private LayoutInflater inflater;
	/**
	 * getInstance returns the process-wide loader, which must already be initialised before
	 * displayImage is called.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public RwAdapter(Context context, int textViewResourceId, List<RwBean> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RwBean bean = objects.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rw_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.priceTv = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.nameTv.setText(bean.getName());
		viewHolder.contentTv.setText(bean.getDescribe());
		// A Money of 12.5 shows as "¥12.5" and 12.0 as "¥12.0", since float concatenation keeps at
		// least one decimal.
		viewHolder.priceTv.setText("\u00A5" + bean.getMoney());
		// displayImage is called on every bind, recycled rows included, so each row requests its
		// own picture.
		imageLoader.displayImage(bean.getPicFile(), viewHolder.iv, BitmapDisplayerUtil.getDisplayImageOptions());
		return convertView;
	}

	public static class ViewHolder {
		TextView nameTv;
		TextView contentTv;
		TextView priceTv;
		ImageView iv;
	}
}
