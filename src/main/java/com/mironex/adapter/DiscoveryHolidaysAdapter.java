/*
 * Supplies list rows for holiday entries. Each row shows a photo through the shared static image
 * loader on HotelBaseActivity, a title, and destination and package counts with singular or plural
 * wording. The constructor keeps the caller's list and prepares the inflater, one display-option
 * set and a fade-in listener. getView reads that same list by position, and addData appends to it
 * in place. The listener keeps a process-wide record of URIs already shown, so each image fades in
 * only on its first successful load.
 */
package com.mironex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.manager.bean.holidays.Holidays;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DiscoveryHolidaysAdapter extends BaseAdapter
{
    private LayoutInflater li = null;
    private ArrayList<Holidays> holidayList;
    private Context mContext;

    /**
     * One listener instance serves every row this adapter binds.
     */
    private ImageLoadingListener animateFirstListener;

    private DisplayImageOptions options;
    private DisplayImageOptions optionsIcon;

    public DiscoveryHolidaysAdapter(Context context, ArrayList<Holidays> getholidayList)
    {
        this.holidayList = getholidayList;
        this.mContext = context;
        // initView calls LayoutInflater.from(mContext), so mContext must be assigned before this
        // call.
        initView(context);
    }

    private void initView(Context context)
    {
        // The loader singleton is fetched only when the shared static field is still empty.
        // checkImageLoaderInit is then called on every construction.
        if (HotelBaseActivity.imageLoader == null)
        {
            HotelBaseActivity.imageLoader = ImageLoader.getInstance();
        }
        HotelBaseActivity.checkImageLoaderInit(context);

        li = LayoutInflater.from(mContext);
        animateFirstListener = new AnimateFirstDisplayListener(mContext);

        // Loading, empty-URI and failure states all use the same badge drawable. RGB_565 stores 2
        // bytes per pixel instead of 4 for ARGB_8888. IN_SAMPLE_INT decodes at a reduced integer
        // sample size.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_badges)
                .showImageForEmptyUri(R.drawable.bg_badges)
                .showImageOnFail(R.drawable.bg_badges)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    @Override
    public int getCount()
    {
        // The count is read live from the list passed in, so entries appended through addData are
        // included.
        return holidayList.size();
    }

    @Override
    public Object getItem(int arg0)
    {

        // Rows are bound only by position in getView; no item object or distinct id is exposed.
        return null;
    }

    @Override
    public long getItemId(int arg0)
    {

        return 0;
    }

    public class HolidayHolder
    {
        private ImageView holiday_image;
        private TextView holiday_name, num_destinations, num_packages, get_quote;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup)
    {
        HolidayHolder holder;
        Holidays holidayData = holidayList.get(position);

        // Passing the parent with attach=false lets the row take the parent's layout params
        // without being added to it twice.
        if (convertView == null)
        {
            convertView = li.inflate(R.layout.discovery_holidays_list_item, viewGroup, false);
            holder = new HolidayHolder();

            holder.holiday_image = (ImageView) convertView.findViewById(R.id.holiday_image);

            holder.holiday_name = (TextView) convertView.findViewById(R.id.holiday_name);

            holder.num_destinations = (TextView) convertView.findViewById(R.id.num_destinations);

            holder.num_packages = (TextView) convertView.findViewById(R.id.num_packages);

            holder.get_quote = (TextView) convertView.findViewById(R.id.get_quote);

            convertView.setTag(holder);
        }
        else
            holder = (HolidayHolder) convertView.getTag();

        // The loader is asked on every bind, recycled rows included, so a reused ImageView is
        // pointed at this row's URL rather than keeping the previous row's picture.
        HotelBaseActivity.imageLoader.displayImage(holidayData.getbestPhotoUrl(),
                holder.holiday_image, options, animateFirstListener);
        holder.holiday_name.setText(holidayData.getTitle());

        int count = holidayData.getnumOfDestinations();

        // Only counts above 1 take the plural: 3 gives "3 Destinations", while 1 and 0 give "1
        // Destination" and "0 Destination".
        if (count > 1)
            holder.num_destinations.setText(count + " Destinations");
        else
            holder.num_destinations.setText(count + " Destination");

        count = holidayData.getnumOfPackages();
        if (count > 1)
            holder.num_packages.setText(count + " Packages");
        else
            holder.num_packages.setText(count + " Package");

        // The quote view is hidden on every bind, so it never shows in these rows.
        holder.get_quote.setVisibility(View.GONE);
        return convertView;
    }

    public void addData(ArrayList<Holidays> getholidayList)
    {
        // The new entries are appended to the list object given to the constructor, so the
        // caller's list grows as well.
        if (holidayList != null)
            holidayList.addAll(getholidayList);
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener
    {
        Context context;
        /**
         * Static and synchronized, so the record is shared by every listener and adapter and can
         * be touched from loader threads. Entries are only ever added.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        public AnimateFirstDisplayListener(Context context)
        {
            this.context = context;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            // A null bitmap skips the animation entirely. The view is assumed to be an ImageView.
            if (loadedImage != null)
            {
                ImageView imageView = (ImageView) view;
                // The first load of a URI starts fade_in and records the URI. Later loads of the
                // same URI, for example when scrolling back, appear without animation.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay)
                {
                    Animation animationFadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
                    imageView.startAnimation(animationFadeIn);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
