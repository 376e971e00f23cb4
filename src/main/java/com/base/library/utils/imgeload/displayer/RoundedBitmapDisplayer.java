/*
 * Universal Image Loader display step that draws the bitmap with rounded corners sized to the
 * target view and its scale type; targets that are not ImageViewAware get the bitmap unchanged.
 * The static helpers work out a source crop and an output size, then mask the drawing with a
 * rounded rectangle.
 */
package com.base.library.utils.imgeload.displayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 圆角显示图片
 */
public class RoundedBitmapDisplayer implements BitmapDisplayer {

	private final int roundPixels;

	public RoundedBitmapDisplayer(int roundPixels) {
		this.roundPixels = roundPixels;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		if (imageAware instanceof ImageViewAware) {
			imageAware.setImageBitmap(roundCorners(bitmap, (ImageViewAware) imageAware, roundPixels));
		} else {
			imageAware.setImageBitmap(bitmap);
		}
	}

	/**
	 * 按控件的大小和缩放方式做圆角处理
	 */
	public static Bitmap roundCorners(Bitmap bitmap, ImageViewAware imageAware, int roundPixels) {
		ImageView imageView = imageAware.getWrappedView();
		// Without a wrapped view, the fit-centre rule is used.
		ScaleType scaleType = imageView != null ? imageView.getScaleType() : ScaleType.FIT_CENTER;
		return roundCornersImageView(bitmap, imageAware.getWidth(), imageAware.getHeight(), scaleType, roundPixels);
	}

	/**
	 * 按控件的大小和缩放方式做圆角处理，控件还没有大小（0）时用图片自身的大小
	 */
	public static Bitmap roundCornersImageView(Bitmap bitmap, int width, int height, ScaleType scaleType, int roundPixels) {
		int bw = bitmap.getWidth();
		int bh = bitmap.getHeight();
		int vw = width > 0 ? width : bw;
		int vh = height > 0 ? height : bh;
		Rect src = new Rect(0, 0, bw, bh);
		int dw = vw;
		int dh = vh;
		if (scaleType == ScaleType.CENTER_CROP) {
			// 截取图片中间与控件同比例的部分
			float scale = Math.max((float) vw / bw, (float) vh / bh);
			int sw = Math.round(vw / scale);
			int sh = Math.round(vh / scale);
			src.set((bw - sw) / 2, (bh - sh) / 2, (bw + sw) / 2, (bh + sh) / 2);
		} else if (scaleType != ScaleType.FIT_XY) {
			// 保持图片比例放入控件内
			float scale = Math.min((float) vw / bw, (float) vh / bh);
			// Other scale types except FIT_XY shrink the output to the bitmap's aspect: 200x100 in
			// 100x100 gives scale 0.5 and a 100x50 output; the floor of 1 keeps createBitmap from
			// getting a zero size.
			dw = Math.max(1, Math.round(bw * scale));
			dh = Math.max(1, Math.round(bh * scale));
		}
		Bitmap output = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF dest = new RectF(0, 0, dw, dh);
		canvas.drawRoundRect(dest, roundPixels, roundPixels, paint);
		// SRC_IN keeps only the bitmap pixels that fall inside the rounded rectangle drawn first,
		// so the order of the two draws matters.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dest, paint);
		return output;
	}
}
