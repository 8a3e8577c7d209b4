package com.mironex.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.mironex.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Pages through the photos of a holiday package (cover photo first), with the package
 * placeholder while an image loads or when it fails.
 */
public class PackagePagerAdapter extends ContributionpagerAdapter {

    public PackagePagerAdapter(ArrayList<String> imageUrls, Context context) {
        super(context, imageUrls.toArray(new String[imageUrls.size()]), ImageLoader.getInstance(),
                new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.package_image_placeholder)
                        .showImageForEmptyUri(R.drawable.package_image_placeholder)
                        .showImageOnFail(R.drawable.package_image_placeholder)
                        .cacheInMemory(true).cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build());
    }
}
