/*
 * Pages through video reviews in a ViewPager, each page 80% of the pager's width so the next page
 * shows at the edge, or full width when there is only one video. instantiateItem inflates a fresh
 * page per position, sizes its thumbnail from the device width computed in the constructor, binds
 * the review's title, object name and rating, and tags the clickable views with the position. One
 * shared click listener reads that tag back to pick the video and opens VideoReviewsPlayer with
 * its review id. destroyItem removes the page that instantiateItem added to the container.
 */
package com.mironex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.data.VideoData;
import com.mironex.util.HIQUtil;
import com.mironex.videoreviews.VideoReviewsPlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class VideoAdapter extends PagerAdapter {
    public int mVideoPlayingIndex = -1;
    /**
     * Overwritten by every instantiateItem call, so it refers to the most recently created page.
     * The pager may create that page ahead of the one on screen.
     */
    public VideoHolder holder = null;
    private ArrayList<VideoData> mVideos = null;
    private Context mContext = null;
    private DisplayImageOptions mThumbnailOptions = null;

    LayoutInflater mLayoutInflater;

    public VideoAdapter(Context nContext, ArrayList<VideoData> data) {
        mContext = nContext;
        mThumbnailOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.dark_gray_font).showImageForEmptyUri(R.color.dark_gray_font)
                .showImageOnFail(R.color.dark_gray_font).cacheInMemory(true)
                .considerExifParams(true).build();


        // Thumbnail height: 80% of device width, minus 20 density-scaled pixels. For example,
        // width 1080 at density 3 gives 864 - 60 = 804. The result is stored in the field declared
        // at the end of the class.
        widthPixels = (int)(HIQUtil.getDeviceWidth() * 0.80);
        widthPixels = (int) (widthPixels - (20 * HIQUtil.getDensity()));
        mVideos = data;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mVideos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own root view, which instantiateItem returns, so this is an
        // identity check.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View convertView = mLayoutInflater.inflate(R.layout.layout_video_destination, container, false);
        VideoData aVideoData = mVideos.get(position);
        // The page must be added to the container before it is returned, as the PagerAdapter
        // contract requires; destroyItem removes it again.
        container.addView(convertView);
        holder = new VideoHolder();
        holder.ivThumbnail = (ImageView) convertView.findViewById(R.id.lvip_imageview_thumbnail);
        holder.ivPlay = (ImageView) convertView.findViewById(R.id.lvip_imageview_play_video);
        holder.mObjectName = (TextView) convertView.findViewById(R.id.objectName);
        holder.tvReviewTitle = (TextView) convertView.findViewById(R.id.lvip_textview_review_title);
        holder.tvVideoRating = (TextView) convertView.findViewById(R.id.lvip_textview_rating_overall);

        View ratingLayout = convertView.findViewById(R.id.ratingLyt);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.ivThumbnail.getLayoutParams();

        // The thumbnail takes its width from the rating layout's declared width and its height
        // from the precomputed widthPixels.
        lp.width = ratingLayout.getLayoutParams().width;
        lp.height = widthPixels;

        holder.ivThumbnail.setLayoutParams(lp);
        holder.rbVideoRating = (RatingBar) convertView.findViewById(R.id.lvip_rating_overall);
        convertView.setTag(holder);

        // A null or blank title hides the title view with INVISIBLE, which keeps its space so the
        // page layout does not shift.
        if(aVideoData.getTitle() == null || aVideoData.getTitle().trim().length() < 1){
            holder.tvReviewTitle.setVisibility(View.INVISIBLE);
        }else{
            holder.tvReviewTitle.setVisibility(View.VISIBLE);
            holder.tvReviewTitle.setText(aVideoData.getTitle());
        }
        holder.mObjectName.setText(aVideoData.getObjectName());
        holder.rbVideoRating.setRating(aVideoData.getOverallRating());
        holder.tvVideoRating.setText(aVideoData.getOverallRatingString());

        HotelBaseActivity.imageLoader.displayImage(aVideoData.getVideoThumbId(), holder.ivThumbnail, mThumbnailOptions);
        holder.ivThumbnail.setVisibility(View.VISIBLE);
        holder.ivPlay.setVisibility(View.VISIBLE);
        // The position is stored as an Integer tag; the click listener turns it back into an index
        // with toString and Integer.valueOf.
        holder.ivPlay.setTag(position);
        holder.ivThumbnail.setTag(position);
        holder.ivThumbnail.getTag(position);
        holder.ivPlay.setOnClickListener(clickListener);
        holder.ivThumbnail.setOnClickListener(clickListener);
        convertView.findViewById(R.id.rlVideoLyt).setTag(position);
        // The whole video container is also clickable, so a tap anywhere on it starts playback,
        // not only on the play icon or thumbnail.
        convertView.findViewById(R.id.rlVideoLyt).setOnClickListener(clickListener);
        
        return convertView;
    }
    
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the three view ids tagged in instantiateItem are handled; clicks from any other
            // view do nothing.
            if(v.getId() == R.id.lvip_imageview_play_video || v.getId() == R.id.rlVideoLyt || v.getId() == R.id.lvip_imageview_thumbnail){
                VideoData oData = mVideos.get(Integer.valueOf(v.getTag().toString()));
                Intent intent = new Intent(mContext, VideoReviewsPlayer.class);
                // CLEAR_TOP reuses an existing VideoReviewsPlayer in the task and finishes the
                // activities above it, rather than stacking another player.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The review id is narrowed to int, so ids above Integer.MAX_VALUE would wrap.
                intent.putExtra("reviewId", (int)oData.getId());
                intent.putExtra("flow=", oData.getObjectType());
                mContext.startActivity(intent);
            }

        }
    };


    private class VideoHolder {
        public ImageView ivThumbnail;
        public ImageView ivPlay;
        public TextView mObjectName;
        public TextView tvReviewTitle;
        public TextView tvVideoRating;
        public RatingBar rbVideoRating;
    }

    @Override
    public float getPageWidth(int position) {
        // A single video fills the pager. With more than one, each page takes 0.8 of the width so
        // the next page is partly visible.
        return (mVideos.size() == 1) ? 1f : 0.8f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }


    private int widthPixels;

}
