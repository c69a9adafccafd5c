/*
 * Builds Universal Image Loader display options for the app's image views. Each method makes a new
 * DisplayImageOptions on the same base: the view is reset before loading, images are cached in
 * memory and on disk, scaled exactly, decoded as RGB_565 and faded in over 50 ms. The methods
 * differ in the placeholder drawable shown when the URI is empty or loading fails, and in whether
 * those placeholders are set at all.
 */
package com.veltatia.americanbroker.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.veltatia.americanbroker.R;

/**
 * @ClassName: ImageLoaderUtils.java
 * @Description:图片加载类
 */
public class ImageLoaderUtils {
	//经纪人头像
	public static DisplayImageOptions getHeadOptions() {
		// RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, so a 200x200 image decodes to
		// 80,000 bytes instead of 160,000, but any transparency is lost. EXACTLY scales the image
		// down to the exact target size.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.ic_head_img)
				.showImageOnFail(R.drawable.ic_head_img)
				.displayer(new FadeInBitmapDisplayer(50))
				.build();
		return options;
	}

	//经纪人背景头像
	public static DisplayImageOptions getBackgroundOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.ic_head_detail_bg)
				.showImageOnFail(R.drawable.ic_head_detail_bg)
				.displayer(new FadeInBitmapDisplayer(50))
				.build();
		return options;
	}

	/**
	 * Same as getBackgroundOptions except that no empty-URI image is set, so ic_head_detail_bg
	 * appears only after a failed load and not for an empty URI.
	 */
	public static DisplayImageOptions getBackgroundOption() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.ic_head_detail_bg)
				.displayer(new FadeInBitmapDisplayer(50))
				.build();
		return options;
	}
	//买家背景头像
	public static DisplayImageOptions getBackgroundBuyer() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.ic_head_buyer_detail_bg)
				.showImageOnFail(R.drawable.ic_head_buyer_detail_bg)
				.displayer(new FadeInBitmapDisplayer(50))
				.build();
		return options;
	}
	//卖家背景头像
	public static DisplayImageOptions getBackgroundSeller() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.ic_head_seller_detail_bg)
				.showImageOnFail(R.drawable.ic_head_seller_detail_bg)
				.displayer(new FadeInBitmapDisplayer(50))
				.build();
		return options;
	}
	//贷款客户背景头像
	public static DisplayImageOptions getBackgroundDaikuan() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.ic_head_loan_detail_bg)
				.showImageOnFail(R.drawable.ic_head_loan_detail_bg)
				.displayer(new FadeInBitmapDisplayer(50))
				.build();
		return options;
	}

	/**
	 * Same base as getBackgroundOptions, but ic_head_broker_detail_bg is the fallback for both an
	 * empty URI and a failed load.
	 */
	public static DisplayImageOptions getBackgroundjingjiren() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.ic_head_broker_detail_bg)
				.showImageOnFail(R.drawable.ic_head_broker_detail_bg)
				.displayer(new FadeInBitmapDisplayer(50))
				.build();
		return options;
	}

	/**
	 * Sets neither an empty-URI image nor a failure image, so both cases fall back to the
	 * library's defaults.
	 */
	public static DisplayImageOptions getHouseProgressOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(50))
				.build();
		return options;
	}

	/**
	 * House photos fall back to house_default both when the URI is empty and when loading fails.
	 */
	public static DisplayImageOptions getHouseBackgroundOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.house_default)
				.showImageOnFail(R.drawable.house_default)
				.displayer(new FadeInBitmapDisplayer(50))
				.build();
		return options;
	}	
	
	/**
	 * Same as getHouseBackgroundOptions but without the empty-URI image, so house_default appears
	 * only after a failed load.
	 */
	public static DisplayImageOptions getHouseBackgroundOption() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.house_default)
				.displayer(new FadeInBitmapDisplayer(50))
				.build();
		return options;
	}	
}
