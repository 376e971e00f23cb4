/*
 * Shows a list of AdBean items as image cells, each loaded through the shared
 * universal-image-loader instance and given a height derived from the screen width. getView reuses
 * inflated rows through a ViewHolder stored in the view's tag. It shows or hides an overlay
 * depending on whether the item has a view time, and passes image clicks to onItemClick, which
 * does nothing here, so callers subclass to react. addItem and addItems append to the list given
 * to the constructor and then refresh, so that list is shared with the caller.
 */
package com.xy.yht.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.base.library.utils.imgeload.BitmapDisplayerUtil;
import com.base.library.utils.other.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.yht.R;
import com.xy.yht.bean.ad.AdBean;

import java.util.List;

@SuppressLint("NewApi")
public class ImageAdapter extends BaseAdapter {

	private List<AdBean> adList;

	private Context mContext;

	Display screenDesplay;
	private LayoutInflater inflater;

	private Point mPoint = new Point(0, 0);
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public ImageAdapter(Context context, List<AdBean> picList, Display screenDesplay) {
		adList = picList;
		mContext = context;
		this.screenDesplay = screenDesplay;
		inflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return adList.size();
	}

	/**
	 * Returns the position itself rather than the AdBean, so a caller that needs the bean must
	 * read it from its own copy of the list.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.circle_dymic_image_adapter, null);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.dymic_image);
			viewHolder.msc = convertView.findViewById(R.id.tv_msc);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (!StringUtil.isEmpty(adList.get(position).getViewTime())) {
			viewHolder.msc.setVisibility(View.VISIBLE);
		} else {
			viewHolder.msc.setVisibility(View.GONE);
		}
		// 24dp converted to pixels for the current density; at density 2.0 this is 48px.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, mContext.getResources().getDisplayMetrics());

		// 高度为半屏宽度（减去边距）的 0.618 倍
		int heigth = (int) ((screenDesplay.getWidth() - padding) / 2 * 0.618);

		// Worked example: a 1080px-wide display with 48px padding gives (1080 - 48) / 2 = 516 by
		// integer division, and 516 * 0.618 truncates to 318px of height, while the width fills
		// the parent.
		viewHolder.imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heigth));

		// Clears the old bitmap first, so a recycled row does not keep showing the previous item's
		// picture until the new one is loaded.
		viewHolder.imageView.setImageBitmap(null);
		viewHolder.imageView.setClickable(true);
		String image = adList.get(position).getPicFile();
		imageLoader.displayImage(image, viewHolder.imageView, BitmapDisplayerUtil.getDisplayImageOptions());
		viewHolder.imageView.setTag(position + "");

		// A new listener is set on every bind, so a recycled view reports the position it
		// currently shows and not the one it was first inflated for.
		viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onItemClick(position);
			}
		});
		
		return convertView;
	}

	/**
	 * 点击图片时回调，由子类覆盖
	 * 
	 * @param position
	 */
	public void onItemClick(int position) {
	}

	public void addItem(AdBean item) {
		adList.add(item);
		notifyDataSetChanged();
	}
	
	public void addItems(List<AdBean> urls){
		adList.addAll(urls);
		notifyDataSetChanged();
	}

	/**
	 * Caches the looked-up child views, so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		ImageView imageView;
		View msc;
	}

}
