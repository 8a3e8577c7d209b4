/*
 * Binds a list of similar-video records to list rows and loads each row's thumbnail with a shared
 * fade-in on first display. getView inflates a row only when no recycled view is passed in, and
 * keeps the row's child views in a holder stored as the view tag. Thumbnails go through the image
 * loader held statically by HotelBaseActivity, with the options built once in the constructor. The
 * fade-in listener records every URI it has animated in a static list, so that record is shared by
 * all adapter instances for the life of the process.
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
import com.mironex.manager.bean.VideoList.SimilarVideoData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SimilarVideoAdapter extends BaseAdapter{
    /**
     * Held by reference as passed to the constructor; getCount and getView read it directly on
     * every call.
     */
    ArrayList<SimilarVideoData> mSimilarVideos;
    Context mContext = null;
    private final LayoutInflater inflater;
    private ImageLoadingListener animateFirstListener ;
    private final DisplayImageOptions options;

    public SimilarVideoAdapter(Context context, ArrayList<SimilarVideoData> oSimilarVideos){
        mContext = context;
        mSimilarVideos = oSimilarVideos;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        animateFirstListener = new AnimateFirstDisplayListener(mContext);
        // The one placeholder covers loading, empty URI and failure, so a row never shows a blank
        // image slot. RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, halving bitmap
        // memory.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder_hotel_img)
                .showImageForEmptyUri(R.drawable.placeholder_hotel_img)
                .showImageOnFail(R.drawable.placeholder_hotel_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return mSimilarVideos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        SimilarVideoData oSimilarVideo = mSimilarVideos.get(position);

        // A new row is inflated and its views looked up only once; a recycled row replaces the
        // fresh holder with the one saved in its tag.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.similar_videos, parent, false);
            holder.mIvIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.mTvSubTitle = (TextView) convertView.findViewById(R.id.tvSubTitle);
            holder.mTvReviewer = (TextView) convertView.findViewById(R.id.tvReviewer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HotelBaseActivity.imageLoader.displayImage(oSimilarVideo.getThumbnailUrl(), holder.mIvIcon, options, animateFirstListener);
        // The record's title goes into the subtitle view, and its object name goes into the title
        // view.
        holder.mTvSubTitle.setText(oSimilarVideo.getTitle());
        holder.mTvTitle.setText(oSimilarVideo.getObjectName());
        // getReviewer() must not return null here, or the row binding throws.
        holder.mTvReviewer.setText("by " + oSimilarVideo.getReviewer().getDisplayName());

        return convertView;
    }

    private class ViewHolder{
        ImageView mIvIcon;
        TextView mTvTitle;
        TextView mTvSubTitle;
        TextView mTvReviewer;
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so it is shared across listeners and image-loader callback
         * threads. It grows by one entry per distinct URI and is searched linearly.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
        Context context = null;

        public AnimateFirstDisplayListener(Context context) {
            this.context = context;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Failed or empty loads return a null bitmap and get no animation; the options'
            // placeholder stays in place.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                // Only the first completed load of a URI fades in; later loads of the same URI,
                // even in another row, appear at once.
                if (firstDisplay) {
                    Animation animationFadeIn = AnimationUtils.loadAnimation(context,R.anim.fade_in);
                    imageView.startAnimation(animationFadeIn);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
