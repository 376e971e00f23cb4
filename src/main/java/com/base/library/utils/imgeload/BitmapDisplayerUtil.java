/*
 * Builds Universal Image Loader DisplayImageOptions that always cache in memory and on disc. The
 * variants that take a resource id decode that drawable once, shape it and reuse the one shaped
 * bitmap as the loading, failure and empty-URI placeholder. The two avatar variants also set a
 * displayer that shapes each loaded image. The shared static roundPixels is the corner radius for
 * every rounded call, so changing it affects all options built afterwards.
 */
package com.base.library.utils.imgeload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.base.library.utils.imgeload.displayer.CircleBitmapDisplayer;
import com.base.library.utils.imgeload.displayer.RoundedBitmapDisplayer;
import com.base.library.utils.other.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 图片圆角参数处理类
 */
public class BitmapDisplayerUtil {
	//--圆角角度
	public static int roundPixels = 14;

	/**
	 * 图片圆角处理
	 * @param bitmap
	 * @param imageAware
	 * @return
	 */
	public static Bitmap roundCorners(Bitmap bitmap, ImageViewAware imageAware){
		// The target view's details come through imageAware, and the radius is the shared
		// roundPixels.
		Bitmap newBitmap = RoundedBitmapDisplayer.roundCorners(bitmap,imageAware,roundPixels);
		return newBitmap;
	}

	/**
	 * 获取圆角处理的默认头像显示
	 * @param context
	 * @param mImageView
	 * @return
	 */
	public static DisplayImageOptions getAvatarDisplayImageOptions(Context context,ImageView mImageView,int resId)
	{
		// BitmapFactory returns null if the resource cannot be decoded. The view's current width,
		// height and scale type feed the rounding, so the view should already be laid out.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		//获取图片处理后得bitmap ,不要使用ImageLoader自身处理得
		Bitmap bmp	= RoundedBitmapDisplayer.roundCornersImageView(bitmap, mImageView.getWidth(),mImageView.getHeight(),mImageView.getScaleType(),roundPixels);
		// Three BitmapDrawable wrappers share one bitmap, and RoundedBitmapDisplayer rounds loaded
		// images with the same radius as the placeholder.
		DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(roundPixels))
				.showImageOnFail(new BitmapDrawable(bmp))
				.showImageOnLoading(new BitmapDrawable(bmp))
				.showImageForEmptyUri(new BitmapDrawable(bmp))
                .build();
		return avatarOptions;
	}

	/**
	 * 圆形显示图片
	 * @param bitmap
	 * @return
	 */
	public static Bitmap circleImage(Bitmap bitmap){
		return ImageUtil.toRoundBitmap(bitmap);
	}

	/**
	 * The placeholder is shaped without the view's size or scale type, then paired with
	 * CircleBitmapDisplayer for loaded images.
	 */
	public static DisplayImageOptions getCircleBitmapDisplayer(Context context,ImageView mImageView,int resId){
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),resId);
		Bitmap bmp = circleImage(bitmap);
		DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc().displayer(new CircleBitmapDisplayer())
				.showImageOnFail(new BitmapDrawable(bmp))
				.showImageOnLoading(new BitmapDrawable(bmp))
				.showImageForEmptyUri(new BitmapDrawable(bmp)) .build();
		return avatarOptions;
	}

	/**
	 * 设置图片默认text 和 onfail 为中间缩放效果 和 内部缩放的效果
	 * @param context
	 * @param mImageView
	 * @return
	 */
	public static DisplayImageOptions getDisplayImageOptions(Context context,ImageView mImageView,int resId)
	{
		// Same rounded placeholder as the avatar options, but no displayer is set, so loaded
		// images get no extra rounding from this class.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		//获取图片处理后得bitmap ,不要使用ImageLoader自身处理得
		Bitmap bmp	= RoundedBitmapDisplayer.roundCornersImageView(bitmap, mImageView.getWidth(),mImageView.getHeight(),mImageView.getScaleType(),roundPixels);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory()
						.cacheOnDisc()
						.showImageOnFail(new BitmapDrawable(bmp))//设置加载失败后现实的图片
						.showImageOnLoading(new BitmapDrawable(bmp))//设置图片加载过程中的text
						.showImageForEmptyUri(new BitmapDrawable(bmp))//设置图片为空或者url为空时的text
						.build();
		return options;
	}
	/**
	 * 图片默认显示
	 * @return
	 */
	public static DisplayImageOptions getDisplayImageOptions() {
		// No placeholder or displayer is set, so only memory and disc caching are enabled.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				   .cacheInMemory()
				   .cacheOnDisc()
				   .build();
		return options;
	}

}
