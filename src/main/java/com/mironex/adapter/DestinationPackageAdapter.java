/*
 * Shows destinations as holiday rows with a photo, a name, a package count and a get-quote label.
 * getView picks the name and photo source by whether a display name exists and sets the package
 * text by count. The shared static image loader is prepared in initView, with caching in memory
 * and on disk, and a listener from SightSeeingAdapter handles each first display.
 */
package com.mironex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.manager.bean.destination.DestList;
import com.mironex.adapter.SightSeeingAdapter.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class DestinationPackageAdapter extends BaseAdapter {
    private LayoutInflater li;
    private ArrayList<DestList> destList;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener;
    private Context mContext;

    public DestinationPackageAdapter(Context context, ArrayList<DestList> getdestList) {
        this.destList = getdestList;
        mContext = context;
        initView();
    }

    /**
     * Fetches the shared loader when still null and calls checkImageLoaderInit before any row is
     * drawn.
     */
    private void initView(){
        if (HotelBaseActivity.imageLoader == null)
            HotelBaseActivity.imageLoader = ImageLoader.getInstance();
        HotelBaseActivity.checkImageLoaderInit(mContext);
        li = LayoutInflater.from(mContext);
        animateFirstListener = new AnimateFirstDisplayListener(mContext);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.package_image_placeholder)
                .showImageForEmptyUri(R.drawable.package_image_placeholder)
                .showImageOnFail(R.drawable.package_image_placeholder)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();
    }

    @Override
    public int getCount() {
        return destList.size();
    }

    @Override
    public DestList getItem(int position) {
        return destList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Appends into the list that getCount and getView read; observers are not notified here, and a
     * null list throws NullPointerException from addAll.
     */
    public void addData(ArrayList<DestList> destinations){
        destList.addAll(destinations);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        DestList destinationData = destList.get(position);
        HolidayHolder holder;

        if(view == null){
            view = li.inflate(R.layout.discovery_holidays_list_item, parent, false);
            holder = new HolidayHolder();
            holder.holiday_image = (ImageView)view.findViewById(R.id.holiday_image);
            holder.holiday_name = (TextView)view.findViewById(R.id.holiday_name);
            holder.num_destinations = (TextView)view.findViewById(R.id.num_destinations);
            holder.num_packages = (TextView)view.findViewById(R.id.num_packages);
            holder.separator = view.findViewById(R.id.sep);
            holder.get_quote = (TextView) view.findViewById(R.id.get_quote);
            view.setTag(holder);
        } else {
            holder = (HolidayHolder) view.getTag();
        }
        // The separator and destination count are hidden on every row.
        holder.separator.setVisibility(View.GONE);

        holder.num_destinations.setVisibility(View.GONE);


        String name = destinationData.getDisplayName();
        // Without a display name the row uses the plain name, loads getBestPhoto and hides the
        // quote label; with one it loads getBestPhotoUrl and shows the label.
        if(name == null) { // no display name: fall back to the plain name
            name = destinationData.getName();
            holder.get_quote.setVisibility(View.GONE);
            HotelBaseActivity.imageLoader.displayImage(destinationData.getBestPhoto(),
                    holder.holiday_image, options, animateFirstListener);
        } else {
            HotelBaseActivity.imageLoader.displayImage(destinationData.getBestPhotoUrl(),
                    holder.holiday_image, options, animateFirstListener);
            holder.get_quote.setVisibility(View.VISIBLE);
        }

        holder.holiday_name.setText(name);

        int count = destinationData.getHolidaysCount();
        // The singular text is set first and replaced above one, e.g. 1 gives "1 Package" and 3
        // gives "3 Packages". A count of zero or less hides the line and shows the quote label,
        // even for rows without a display name.
        if(count > 0) {
            holder.num_packages.setText(count+" Package");
            if(count > 1) {
                holder.num_packages.setText(count+" Packages");
            }
            holder.num_packages.setVisibility(View.VISIBLE);
        } else {
            holder.num_packages.setVisibility(View.GONE);
            holder.get_quote.setVisibility(View.VISIBLE);
        }
        
        return view;
    }

    public class HolidayHolder{
        private ImageView holiday_image;
        private TextView holiday_name;
        private TextView num_destinations;
        private TextView num_packages;
        private View separator;
        public TextView get_quote;
    }
}
