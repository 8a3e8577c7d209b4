package com.mironex.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pages through the photos of a review being written, one full-size image a page. An entry is a
 * URL, a local file path, or a drawable id in string form (the placeholder page).
 */
public class ContributionpagerAdapter extends PagerAdapter {

    private Context mContext;
    private String[] mImages;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    public ContributionpagerAdapter(Context context, String[] images, ImageLoader imageLoader, DisplayImageOptions options) {
        mContext = context;
        mImages = images;
        mImageLoader = imageLoader;
        mOptions = options;
    }

    /**
     * Replaces the images; the caller then calls notifyDataSetChanged.
     */
    public void setData(String[] images) {
        mImages = images;
    }

    @Override
    public int getCount() {
        return mImages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageLoader.displayImage(toUri(mImages[position]), imageView, mOptions);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    /**
     * Turns an entry into a URI the image loader reads, e.g. "/sdcard/a.jpg" gives
     * "file:///sdcard/a.jpg" and "2130837504" gives "drawable://2130837504".
     */
    private static String toUri(String image) {
        if (TextUtils.isEmpty(image) || image.contains("://")) {
            return image;
        }
        if (TextUtils.isDigitsOnly(image)) {
            return "drawable://" + image;
        }
        return "file://" + image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, so new images replace the shown ones.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
