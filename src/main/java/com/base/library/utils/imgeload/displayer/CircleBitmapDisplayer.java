/*
 * Universal Image Loader display step that shows each loaded bitmap cropped to a circle by
 * ImageUtil.toRoundBitmap, whatever the load source.
 */
package com.base.library.utils.imgeload.displayer;

import android.graphics.Bitmap;

import com.base.library.utils.other.ImageUtil;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 圆形显示图片
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageBitmap(ImageUtil.toRoundBitmap(bitmap));
	}
}
