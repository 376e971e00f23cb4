/*
 * Shows the same row layout as RWZhuanAdapter, but only as a status display. The action button
 * never starts a download. Status 0 or any unmatched value shows an enabled download label, 1 a
 * disabled downloading label, 2 a disabled install label, and 3 an enabled open button. Only
 * status 3 attaches a click handler, which launches the app by its package name. Rows are recycled
 * through a ViewHolder, and every field is rewritten on each bind.
 */
package com.xy.yht.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.yht.R;
import com.xy.yht.bean.RWZBean;
import com.xy.yht.util.OpenActivityByPackageUtil;

import java.util.List;

public class RWZhuanDowloadAdapter extends ArrayAdapter<RWZBean> {
	private List<RWZBean> objects;
	private LayoutInflater inflater;
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public RWZhuanDowloadAdapter(Context context, int textViewResourceId, List<RWZBean> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Memory and disk caching, with one placeholder drawable for loading, failure and an empty
		// URI.
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().cacheInMemory().showImageOnFail(R.drawable.empty_photo_for_circle)
				.showStubImage(R.drawable.empty_photo_for_circle).showImageForEmptyUri(R.drawable.empty_photo_for_circle).build();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final RWZBean bean = objects.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rwz_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.dowloadBut = (Button) convertView.findViewById(R.id.but_dowload);
			viewHolder.priceTv = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.contentTv.setText(bean.getDescribe());
		viewHolder.nameTv.setText(bean.getName());
		viewHolder.priceTv.setText("\u00A5" + bean.getMoney());
		imageLoader.displayImage(bean.getPicFile(), viewHolder.iv, options);
		// A recycled row may still hold the open handler of a previous status-3 bean; clearing it
		// first stops an enabled download button from launching another row's app.
		viewHolder.dowloadBut.setOnClickListener(null);
		if (bean.getStatus() == 0) {
			viewHolder.dowloadBut.setText("下载");
			viewHolder.dowloadBut.setEnabled(true);
		} else if (bean.getStatus() == 1) {
			viewHolder.dowloadBut.setText("下载中");
			viewHolder.dowloadBut.setEnabled(false);
		} else if (bean.getStatus() == 2) {
			viewHolder.dowloadBut.setText("安装");
			viewHolder.dowloadBut.setEnabled(false);
		} else if (bean.getStatus() == 3) {
			viewHolder.dowloadBut.setText("打开");
			viewHolder.dowloadBut.setEnabled(true);
			// The handler captures this row's final bean, so the package opened matches the row
			// that was tapped.
			viewHolder.dowloadBut.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					OpenActivityByPackageUtil.doStartApplicationWithPackageName(context, bean.getPacket());
				}

			});
		} else {
			viewHolder.dowloadBut.setText("下载");
			viewHolder.dowloadBut.setEnabled(true);
		}

		return convertView;
	}

	/**
	 * Caches the child views of an rwz_item row in the view's tag, so lookups happen only on
	 * inflation.
	 */
	public static class ViewHolder {
		TextView nameTv;
		TextView contentTv;
		TextView priceTv;
		Button dowloadBut;
		ImageView iv;
	}
}
