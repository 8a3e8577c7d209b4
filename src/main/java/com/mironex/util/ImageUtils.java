/*
 * Builds the image loader's configuration with a size-capped, least-recently-used disk cache kept
 * in the app's cache directory.
 */
package com.mironex.util;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageUtils {
	/**
	 * The cap is in bytes and is passed straight to LruDiscCache as its maximum size.
	 */
	private static final long CACHE_DIR_SIZE = 50000000L; // 50MB
	
	public static ImageLoaderConfiguration getImageConfiguration (final Context context){
		
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
		
		.diskCache(new LruDiscCache(context.getCacheDir(), DefaultConfigurationFactory.createFileNameGenerator(), CACHE_DIR_SIZE));
		
		return config.build();
	}
	
	

}
