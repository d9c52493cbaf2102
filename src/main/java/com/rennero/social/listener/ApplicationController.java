/*
 * At process start, stores itself in a static field and configures the shared Universal Image
 * Loader with memory and disk caches and default display options. getInstance returns the stored
 * instance and throws IllegalStateException if called before onCreate has run. Images loaded later
 * through ImageLoader.getInstance use this configuration.
 */
package com.rennero.social.listener;

import android.app.Application;

import com.km.doublebilliboards.R;
import com.nostra13.universalimageloader.cache.disc.impl.FileCountLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ApplicationController extends Application {

	public static final String LOG_TAG = ApplicationController.class
			.getSimpleName();

	/**
	 * Set in onCreate and never cleared afterwards.
	 */
	private static ApplicationController applicationController = null;

	@Override
	public void onCreate() {
		super.onCreate();
		applicationController = this;

		// The disk cache folder is placed under the app's own cache directory by StorageUtils.
		File cacheDir = StorageUtils
				.getOwnCacheDirectory(getApplicationContext(),
						"UniversalImageLoader/Cache");

		// While loading, images show the defaultpic_insta stub. They are cached in memory and on
		// disk and use the EXACTLY scale type.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.defaultpic_insta).cacheInMemory()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY).build();

		ImageLoader imageLoader = ImageLoader.getInstance();

		// Five loader threads run at one below normal priority. The second memoryCache call
		// replaces the first, leaving an LRU cache of 10*1024*1024 = 10,485,760 bytes. The disk
		// cache holds at most 20 files, named by hash code.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPoolSize(5)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new WeakMemoryCache()).memoryCache(new LRULimitedMemoryCache(10 * 1024 * 1024))
				.discCache(new FileCountLimitedDiscCache(cacheDir, 20))

				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.defaultDisplayImageOptions(options).build();


		// The loader must be initialised before any image is loaded. Doing it here works because
		// Application.onCreate runs before any activity starts.
		imageLoader.init(config);
	}

	public static ApplicationController getInstance() {
		checkInstance();
		return applicationController;
	}

	private static void checkInstance() {
		if (applicationController == null)
			throw new IllegalStateException("Application not yet created !");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

}
