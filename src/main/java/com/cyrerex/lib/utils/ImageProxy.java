/*
 * Wraps a shared Universal Image Loader instance. initConfig sizes an LRU memory cache from the
 * heap limit, reports device and screen data through GyAnalyseProxy, then initializes the loader,
 * and that must happen before any other call here. Each display method picks a DisplayImageOptions
 * set (circular avatar, book cover, plain, rounded or caller placeholder) and passes it to the
 * four-argument displayPicture. That method turns server paths and local paths into URIs the
 * loader accepts. getCacheBitmap and cacheBitmap read and write the loader's memory cache
 * directly.
 */
package com.cyrerex.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branelia.AppConst;
import com.branelia.AppEnvironment;
import com.branelia.BraneliaApp;
import com.branelia.testglstudenthd.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

public class ImageProxy{
	private static LruMemoryCache lruMemoryCache;
	private static final DisplayImageOptions avatarOptions;
	private static final DisplayImageOptions commonOptions;
	private static final DisplayImageOptions coverOptions;
	static{
		// Avatar options show the default avatar while loading, for a null or empty URI and on
		// failure. The circle crop runs as a pre-processor, so the memory cache holds the already
		// cropped bitmap. IN_SAMPLE_INT decodes at an integer subsample of the source size, and
		// RGB_565 uses two bytes per pixel instead of four.
		avatarOptions = new DisplayImageOptions.Builder()
         .showImageOnLoading(R.drawable.default_avatar)
         .showImageForEmptyUri(R.drawable.default_avatar)
         .showImageOnFail(R.drawable.default_avatar)
         .cacheInMemory(true)
         .cacheOnDisk(true)
         .preProcessor(new CircleImageProcesser())
         .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
         .bitmapConfig(Bitmap.Config.RGB_565)
         .build();

		// No placeholders are set, so an ImageView keeps whatever it showed until the new image
		// arrives; callers that reuse views clear them first.
		commonOptions = new DisplayImageOptions.Builder()
         .cacheInMemory(true)
         .cacheOnDisk(true)
         .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
         .bitmapConfig(Bitmap.Config.RGB_565)
         .build();


		// Same caching and decoding as the plain options, with the book default image for the
		// loading, empty and failed cases.
		coverOptions = new DisplayImageOptions.Builder()
         .showImageOnLoading(R.drawable.book_default_img)
         .showImageForEmptyUri(R.drawable.book_default_img)
         .showImageOnFail(R.drawable.book_default_img)
         .cacheInMemory(true)
         .cacheOnDisk(true)
         .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
         .bitmapConfig(Bitmap.Config.RGB_565)
         .build();
	}
	
	private static boolean trimMemoryMode = false;

	public static void initConfig(Context context) {
		// 获取内存：

		// 内存缓存
		long maxMemory = Runtime.getRuntime().maxMemory(); // 获取程序分配的内存空间
		// Example: a 256 MB heap limit gives a 32 MB memory cache.
		int imageMemoryCacheSize = (int) (maxMemory / 8); // 图片缓存内存卡在程序分配到的1/8，超过系统会使用磁盘缓存；

		//AppAnalyse:
		HashMap<String, String> hashMap = new HashMap<String, String>();
		String memoryStr = "";
		// Logged value: device name, screen height and width, then the heap limit and cache size,
		// both in KB.
		memoryStr = AppEnvironment.DEVICE_NAME + "(" + AppEnvironment.SCREEN_HEIGHT + "*" + AppEnvironment.SCREEN_WIDTH + ")" + " t:" + maxMemory / 1024 + "K u:" + imageMemoryCacheSize / 1024 + "K";
		// Rounds the heap limit down to tens of megabytes for the event key, e.g. 256 MB gives 256
		// / 10 = 25 and the key imagecache250M.
		String topMemoryStr = "imagecache" + maxMemory / 1024 / 1024 / 10 + "0M";
		hashMap.put(topMemoryStr, memoryStr);
		if(maxMemory <= -402653184L){
			imageMemoryCacheSize = (int) (maxMemory / 4); // 图片缓存内存卡在程序分配到的1/4，超过系统会使用磁盘缓存；
			trimMemoryMode = true;
		}
		GyAnalyseProxy.onEvent(BraneliaApp.getInstance(), "AppLogcat", hashMap);
		// Screen reporting has its own try block, so a failure there is only printed and
		// initialization still goes on to build the loader.
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// The short side is w and the long side is h, so the report is the same in portrait
			// and landscape.
			int w = Math.min(dm.widthPixels, dm.heightPixels);
			int h = Math.max(dm.widthPixels, dm.heightPixels);
			HashMap<String, String> screenInfo = new HashMap<String, String>();
			DecimalFormat df = new DecimalFormat("0.0");

			// Example: 1080x1920 at densityDpi 480 with density and scaledDensity 3.0 gives
			// 1080x1920|480|3.0|3.0|w360|h640, where the last two fields are the sides in dp.
			String screenItem = String.format("%04dx%04d|%d|%s|%s|w%d|h%d",w,h,dm.densityDpi,df.format(dm.density),df.format(dm.scaledDensity),(int)(w/dm.density),(int)(h/dm.density));
			screenInfo.put("screen_new", screenItem);
			String fac = Build.MANUFACTURER.toLowerCase();
			screenInfo.put("factory", fac);

			String model = Build.MODEL.toLowerCase();
			// Joins screen size, dpi, width in dp, heap limit in MB, maker and model into one
			// string, e.g. 1080x1920|480|w360|256M|maker|model.
			String model_array = String.format("%04dx%04d|%d|w%d|%dM|%s|%s",w,h,dm.densityDpi,(int)(w/dm.density),maxMemory/1024/1024,fac,model);
			screenInfo.put("model_new", model_array);

			String version = Build.VERSION.RELEASE;
			screenInfo.put("os", version);
			GyAnalyseProxy.onEvent(BraneliaApp.getInstance(), "AppAnalyse", screenInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}

		GyLog.d("=========================================== maxMemory:" + (maxMemory / 1024 / 1024) + "M");
		GyLog.d("=========================================== imageMemoryCacheSize:"
				+ (imageMemoryCacheSize / 1024 / 1024) + "M");

		// This is the cache that getCacheBitmap and cacheBitmap reach later through
		// ImageLoader.getMemoryCache().
		lruMemoryCache = new LruMemoryCache(imageMemoryCacheSize);

		// 初始化
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.diskCache(new UnlimitedDiscCache(new File(AppEnvironment.CACHE_PATH, "imgs"), null, new Md5FileNameGenerator()))
				.diskCacheSize(1024 * 1024 * 30)
				.memoryCache(lruMemoryCache)
				.threadPoolSize(4)
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		// Loader setup: four download threads below normal priority, a LIFO queue so the newest
		// requests start first, and a disk cache under CACHE_PATH/imgs with MD5-named files.
		// ImageLoader rejects display and load calls until this init has run.
		ImageLoader.getInstance().init(config);
	}

	/**清除内存缓存*/
	public static void clearMemoryCache(){
		// Drops every bitmap in the memory cache; disk files stay, so later displays reload from
		// disk.
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**清除硬盘缓存*/
	public static void clearDiscCache(){
		// Deletes the disk cache files; memory cache entries remain.
		ImageLoader.getInstance().clearDiskCache();
	}


	public static void resume(){
		ImageLoader.getInstance().resume();
	}
	/**
	 * Until resume() is called, the loader holds back display tasks instead of running them.
	 */
	public static void pause(){
		ImageLoader.getInstance().pause();
	}
	public static void loadImage(String url, ImageLoadingListener listener){
		// Passes no target size, so ImageLoader picks one itself; the bitmap arrives only through
		// the listener, not in a view.
		loadImage(url, null, listener);
	}
	public static void loadImage(String url, ImageSize minImageSize, final ImageLoadingListener listener){
		// The URL goes to the loader as is, without the path-to-URI rewriting that displayPicture
		// applies.
		ImageLoader.getInstance().loadImage(url, minImageSize, listener);
	}

	public static Bitmap getCacheBitmap(String url){
		// Returns null for a null or empty URL. The key is Md5Utils.getMd5(url), the same key
		// cacheBitmap writes, so entries stored by cacheBitmap are found here.
		return TextUtils.isEmpty(url) ? null : ImageLoader.getInstance().getMemoryCache().get(Md5Utils.getMd5(url));
	}

	public static void cacheBitmap(String url, Bitmap bitmap){
		// There is no empty check here, unlike getCacheBitmap. The entry shares the same LRU space
		// as the images the loader decodes.
		ImageLoader.getInstance().getMemoryCache().put(Md5Utils.getMd5(url), bitmap);
	}

	public static void displayAvatar(ImageView iv, String img){
		displayPicture(iv, img, avatarOptions);
	}

	public static void displayAvatar(ImageView iv, String img, int defaultAvatar){
		// New options are built on every call so the caller's placeholder replaces the default
		// avatar; crop, caching and decoding match the shared avatar options.
		DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
         .showImageOnLoading(defaultAvatar)
         .showImageForEmptyUri(defaultAvatar)
         .showImageOnFail(defaultAvatar)
         .cacheInMemory(true)
         .cacheOnDisk(true)
         .preProcessor(new CircleImageProcesser())
         .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
         .bitmapConfig(Bitmap.Config.RGB_565)
         .build();
		displayPicture(iv, img, avatarOptions);
	}

	public static void displayCover(final ImageView iv, final String img){
		displayPicture(iv, img, coverOptions);
	}
	
	/**
	 * 显示圆角图, 圆角由RoundedBitmapDisplayer绘制
	 * @param radius 圆角半径（单位px）
	 * */
	public static void displayRoundImage(final ImageView iv, final String img, float radius){
		// Options are built per call because the displayer depends on the radius.
		DisplayImageOptions.Builder build = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
				        .cacheOnDisk(true)
				        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				        .bitmapConfig(Bitmap.Config.RGB_565);

		ViewGroup.LayoutParams layoutParam = iv.getLayoutParams();
		int width =0, height = 0;
		if(layoutParam != null){
			width = layoutParam.width;
			height = layoutParam.height;
		}
		// RoundedBitmapDisplayer rounds the corners when the bitmap is shown, not when it is
		// cached. The radius is cut to whole pixels, e.g. 7.8 becomes 7.
		build.displayer(new RoundedBitmapDisplayer((int)radius));
		// Clears the old image first, since these options have no loading placeholder.
		iv.setImageBitmap(null);
		displayPicture(iv, img, build.build());
	}

	public static void displayImage(ImageView iv, String img){
		displayPicture(iv, img, commonOptions);
	}
	
	public static void displayImage(ImageView iv, String img, int defaultImg){
		// Per-call options, so the given resource is shown while loading, for an empty URI and on
		// failure.
		DisplayImageOptions whiteBackOptions = new DisplayImageOptions.Builder()
         .showImageOnLoading(defaultImg)
         .showImageForEmptyUri(defaultImg)
         .showImageOnFail(defaultImg)
         .cacheInMemory(true)
         .cacheOnDisk(true)
         .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
         .bitmapConfig(Bitmap.Config.RGB_565)
         .build();
		displayPicture(iv, img, whiteBackOptions);
	}


	/**显示图片*/
	public static void displayPicture(ImageView iv, String img, DisplayImageOptions option){
		displayPicture(iv, img, option, null);
	}
	public static void displayImage(ImageView iv, String img, ImageLoadingListener listener){
		// Clearing first keeps a reused view from showing its previous bitmap while the new one
		// loads, because commonOptions has no placeholder.
		iv.setImageBitmap(null);
		displayPicture(iv, img, commonOptions, listener);
	}

	public static void displayResImage(ImageView iv, int resId,boolean isSync){
		String resUri = "drawable://"+resId;
		if(isSync){
			// When isSync is set, the resource is first decoded on the calling thread with
			// commonOptions, which cache in memory; the asynchronous display below runs in both
			// cases.
			ImageLoader.getInstance().loadImageSync(resUri,commonOptions);
		}
		displayPicture(iv,resUri,commonOptions,null);
	}
	public static void displayPicture(ImageView iv, String img, DisplayImageOptions option, ImageLoadingListener listener){
		if(iv == null){
			return;
		}
		if(!TextUtils.isEmpty(img)){
			// Paths starting with group1/ get the image host prefix from AppConst.URL_IMAGE.
			if (img.startsWith("group1/"))
				img = AppConst.URL_IMAGE + img;

			if(!img.startsWith("http://")
					&& !img.startsWith("https://")
					&& !img.startsWith("file:///")
					&& !img.startsWith("content://")
					&& !img.startsWith("assets://")
					&& !img.startsWith("drawable://")){
				img = "file:///" + img;
			}
		}
		ImageLoader.getInstance().displayImage(img, iv, option, listener);
	}


	/**圆形裁剪*/
	public static class CircleImageProcesser implements BitmapProcessor{

		/**
		 * Center-crops a square of the shorter side and masks it to a circle: the circle is
		 * painted first, and SRC_IN then keeps bitmap pixels only where the circle is opaque.
		 * Example: a 300x200 input gives width 200 and offsets 50 and 0, so source rect
		 * (50,0,250,200) is drawn into a 200x200 output. A null input is returned as null.
		 */
		@Override
		public Bitmap process(Bitmap bitmap) {
			Bitmap returnBitmap = bitmap;
			if (bitmap != null) {
				int width = Math.min(bitmap.getWidth(), bitmap.getHeight());
				// The output uses ARGB_8888 rather than RGB_565 so the corners outside the circle
				// can be transparent.
				returnBitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);

				Canvas canvas = new Canvas(returnBitmap);
				Paint paint = new Paint();
				int needWidth = (bitmap.getWidth() - width)/2;
				int needHeight = (bitmap.getHeight() - width)/2;

				Rect src = new Rect(needWidth, needHeight, needWidth + width ,needHeight + width);
				Rect dest = new Rect(0,0,width,width);
				RectF rectF = new RectF(dest);
				paint.setAntiAlias(true);
				// Starts from a fully transparent canvas.
				canvas.drawARGB(0, 0, 0, 0);
				// A rounded rectangle whose radius is half its side is a full circle.
				canvas.drawRoundRect(rectF, width/2, width/2, paint);
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				canvas.drawBitmap(bitmap, src, dest, paint);
				// The output is always a new bitmap, so the input is recycled and the caller must
				// not use it after process returns.
				if (returnBitmap != bitmap) {
					bitmap.recycle();
				}
			}
			return returnBitmap;
		}

	}





}
