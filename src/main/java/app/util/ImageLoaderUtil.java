/*
 * Sets up the ImageLoader2 singleton and holds shared DisplayImageOptions presets for image views.
 * init must run first: it creates the LRU memory cache stored in memoryCache, sets default
 * options, sizes and threading, and points the disk cache at an "image" folder in the external
 * cache dir. displayImage, displayImageWithListener, loadImage and clearCaches then forward to
 * that singleton. Every preset here stores RGB_565 bitmaps, scales EXACTLY, and, except
 * buildOptionsNoCache, caches in memory and on disk.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.cache.BitmapCache;
import app.cache.LruBitmapCache;
import app.display.RoundedBitmapDisplayer;
import app.image.ImageLoader2;
import app.log.ImageLogger;
import app.util2.DebugLog;

import com.jalladex.custom.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class ImageLoaderUtil {
	public static final String TAG="UniversalImageLoaderUtil";
	/**
	 * Resource 0 for loading, empty and failure means no placeholder is shown.
	 */
	public static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(0)
			.showImageForEmptyUri(0)
			.showImageOnFail(0)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	public static DisplayImageOptions posterOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.home_poster_image)
	.showImageForEmptyUri(R.drawable.home_poster_image)
	.showImageOnFail(R.drawable.home_poster_image)
	.considerExifParams(true)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.imageScaleType(ImageScaleType.EXACTLY)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
	
	/**
	 * Same as posterOptions plus a RoundedBitmapDisplayer built with 12; rechargeOptions passes
	 * 18.
	 */
	public static DisplayImageOptions posterRoundOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.home_poster_image)
	.showImageForEmptyUri(R.drawable.home_poster_image)
	.showImageOnFail(R.drawable.home_poster_image)
	.considerExifParams(true)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.imageScaleType(ImageScaleType.EXACTLY)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.displayer(new RoundedBitmapDisplayer(12))
	.build();
	public static DisplayImageOptions adOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.home_ad_image)
	.showImageForEmptyUri(R.drawable.home_ad_image)
	.showImageOnFail(R.drawable.home_ad_image)
	.considerExifParams(true)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.imageScaleType(ImageScaleType.EXACTLY)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
	
	public static DisplayImageOptions rechargeOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.dianzika_chongzhi_bg_01)
	.showImageForEmptyUri(R.drawable.dianzika_chongzhi_bg_01)
	.showImageOnFail(R.drawable.dianzika_chongzhi_bg_01)
	.considerExifParams(true)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.imageScaleType(ImageScaleType.EXACTLY)
	.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new RoundedBitmapDisplayer(18))
	.build();
	/**
	 * Full-size previews: no placeholder, cached in memory and on disk so a shown image can be saved.
	 */
	public static DisplayImageOptions displayOptions = buildOptions(0);
	/**
	 * Null until init runs; getMemoryCache returns it as is.
	 */
	public static BitmapCache memoryCache;
	public static void clearCaches() {
		ImageLoader2.getInstance().clearMemoryCache();
		ImageLoader2.getInstance().clearDiskCache();
	}
	public static void displayImage(ImageView imageView, String url,
			DisplayImageOptions adOptions) {
		// Delegates with the caller's options; the parameter shadows the static adOptions field,
		// so any preset can be passed.
		ImageLoader2.getInstance().displayImage(url, imageView, adOptions);
	}
	public static void displayImageWithListener(ImageView imageView, String url,
			DisplayImageOptions adOptions, ImageLoadingListener listener) {
		ImageLoader2.getInstance().displayImage(url, imageView, adOptions,listener);
	}
	
	
	public static BitmapCache getMemoryCache() {
		return memoryCache;
	}
	/**
	 * 通过资源id构建DisplayImageOptions
	 * @param res
	 * @return
	 */
	public static DisplayImageOptions buildOptions(int res) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(res)
				.showImageForEmptyUri(res)
				.showImageOnFail(res)
				.considerExifParams(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
	/**
	 * 通过资源id构建不使用缓存的DisplayImageOptions
	 * @param res
	 * @return
	 */
	public static DisplayImageOptions buildOptionsNoCache(int res) {
		// Same placeholders as buildOptions but nothing is kept in memory or on disk, so every
		// display reloads from the source.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(res)
				.showImageForEmptyUri(res)
				.showImageOnFail(res)
				.considerExifParams(true)
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
	
	/**
	 * Calling this more than once replaces memoryCache with a new cache object and passes
	 * ImageLoader2 a new configuration.
	 */
	public static void init(Context context) {
		
		//内存缓存
		memoryCache=new LruBitmapCache(8 * 1024*1024);
	
		// Create default options which will be used for every
		// displayImage(...) call if no options will be passed to this method
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
		//自定义全局图片下载策略。
		//设置参数...
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				context);
		// Decoded images kept in memory are capped at 480 by 720, disk copies are resized to at
		// most 720 by 1280 with no extra processor, and four loader threads run at priority
		// NORM_PRIORITY - 2 = 3, taking tasks first in, first out.
		builder.memoryCache(memoryCache)
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCacheExtraOptions(480, 720)
				// max width, max height
				.diskCacheExtraOptions(720, 1280,null)
				.threadPoolSize(4)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.diskCache(new UnlimitedDiskCache((new File(context.getExternalCacheDir(),"image"))))//文件缓存路径
				.tasksProcessingOrder(QueueProcessingType.FIFO);
		ImageLoaderConfiguration config = builder.build();
		ImageLoader2.getInstance().init(config);
		ImageLogger.setLoggingEnabled(false);
		// Both lines log a directory: first the configured disk-cache folder, then the app's
		// internal cache directory for comparison.
		DebugLog.logError(TAG, "default discache file  = "+ ImageLoader2.getInstance().getDiskCache().getDirectory().toString());
		DebugLog.logError(TAG, "default discache file  = "+ context.getCacheDir().getAbsolutePath());
	}
	public static void loadImage(String url, ImageLoadingListener imageLoadingListener) {
		// Loads without a target view; the result comes only through the listener.
		ImageLoader2.getInstance().loadImage(url, imageLoadingListener);
	}
	
}
