/*
 * Pages hotel or sightseeing photo URLs in a ViewPager, one inflated image layout per page. The
 * constructor picks placeholder images by flow_check and makes sure the shared static image loader
 * exists and is initialized. instantiateItem relies on that loader when it starts each page's
 * load. Tapping a page opens the matching photo screen when the network is up, and otherwise shows
 * an offline alert or an error popup. notifyList only swaps the array, so the caller must call
 * notifyDataSetChanged for the pager to notice.
 */
package com.mironex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mironex.HIQPhotoScreen;
import com.mironex.HotelBaseActivity;
import com.mironex.HotelOverviewActivity;
import com.mironex.HotelPhotoScreen;
import com.mironex.R;
import com.mironex.util.HIQUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class HotelPagerAdapter extends PagerAdapter {

    private String[] images;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    private Context mContext;
    /**
     * flow_check picks the screen a tap opens, id is forwarded to that screen, and a fromActivity
     * of ViewFullImageActivity turns the tap off.
     */
    private String  fromActivity, id, flow_check;
    private boolean mIsOffline=false;

    public HotelPagerAdapter(String[] images, Context context, String fromActivity, String id,String flow_check, boolean isOffLine) {
        this.images = images;
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.fromActivity = fromActivity;
        this.id = id;
        this.flow_check = flow_check;
        this.mIsOffline = isOffLine;

        // hotel_list, compared ignoring case, selects the hotel placeholder for loading, empty URI
        // and failure. sight_seeing and any other value use the sightseeing placeholder. All
        // variants cache on disk.
        if(flow_check.equalsIgnoreCase("hotel_list")) {
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder_hotel_img)
                    .showImageForEmptyUri(R.drawable.placeholder_hotel_img).cacheOnDisk(true)
                    .showImageOnFail(R.drawable.placeholder_hotel_img).build();
        } else if(flow_check.equalsIgnoreCase("sight_seeing")) {
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder_sightseeing_img)
                    .showImageForEmptyUri(R.drawable.placeholder_sightseeing_img)
                    .showImageOnFail(R.drawable.placeholder_sightseeing_img).cacheOnDisk(true).build();
        }else{
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder_sightseeing_img)
                    .showImageForEmptyUri(R.drawable.placeholder_sightseeing_img)
                    .showImageOnFail(R.drawable.placeholder_sightseeing_img).cacheOnDisk(true).build();

        }
        if (HotelBaseActivity.imageLoader == null) {
            HotelBaseActivity.imageLoader = ImageLoader.getInstance();
        }
        HotelBaseActivity.checkImageLoaderInit(context);
    }

    public void notifyList(String[] images) {
        this.images = images;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // Inflated against the pager for its layout params but not attached yet. The same view is
        // added at index 0 below and returned as the page key, so isViewFromObject and destroyItem
        // work on that object.
        View imageLayout = inflater.inflate(R.layout.hotel_pager_image, view, false);
        assert imageLayout != null;
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

        // Every callback hides the spinner, including the one for the start of loading.
        HotelBaseActivity.imageLoader.displayImage(images[position], imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                spinner.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                spinner.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                spinner.setVisibility(View.GONE);
            }
        });

        view.addView(imageLayout, 0);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When online, only the exact flow_check values hotel_list and sight_seeing open a
                // screen: HotelPhotoScreen or HIQPhotoScreen. Both get from=sightseeing, the item
                // id and a slide-up transition, and any other value does nothing. The transition
                // call needs the context to be an Activity.
                if (HIQUtil.isNetworkAvailable()) {
                    if (flow_check.equals("hotel_list")) {
                        if (!fromActivity.equalsIgnoreCase("ViewFullImageActivity")) {
                            Intent i = new Intent(mContext, HotelPhotoScreen.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("from", "sightseeing");
                            i.putExtra("id", id);
                            mContext.startActivity(i);
                            ((Activity) mContext).overridePendingTransition(R.anim.slide_up_to_top, R.anim.close_scale);
                        }
                    } else if (flow_check.equals("sight_seeing")) {
                        if (!fromActivity.equalsIgnoreCase("ViewFullImageActivity")) {
                            Intent i = new Intent(mContext, HIQPhotoScreen.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("from", "sightseeing");
                            i.putExtra("id", id);
                            mContext.startActivity(i);
                            ((Activity) mContext).overridePendingTransition(R.anim.slide_up_to_top, R.anim.close_scale);
                        }
                    }

                } else {
                	// When offline, mIsOffline chooses the offline alert over the generic
                	// no-internet popup.
                	if (mIsOffline)
                    {
                        HIQUtil.showOfflineAlert(mContext.getString(R.string.error), mContext.getString(R.string.need_internet_access));
                    }else{
                        HIQUtil.showErrorPopUp(mContext.getResources().getString(R.string.no_internet_msg), false, mContext.getResources().getString(R.string.ok), mContext);
                    }
					
                }
            }
        });
        imageLayout.findViewById(R.id.readmore).setVisibility(View.GONE);
        // The readmore view appears only on the last page of a pager with two or more images, and
        // only while images.length - 1 is below HotelOverviewActivity.imageArrayCount. For
        // example, 5 images with a count of 5 show it on page 4, but a count of 4 does not.
        if(position != 0 && position  == images.length -1 && (images.length - 1) < HotelOverviewActivity.imageArrayCount)
            imageLayout.findViewById(R.id.readmore).setVisibility(View.VISIBLE);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * restoreState ignores its input and saveState returns null, so the adapter keeps no page
     * state when it is recreated.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
