/*
 * Binds a list of DestList entries to onboarding rows, each with a photo, name, location, rating,
 * preferred-by text and a shortlist icon. The constructor sets up the shared image loader, the
 * display options and a DBManager. getView asks that DBManager for each row's shortlist state and
 * stores the row id on the item. Taps on the shortlist icon then go to ActionUtils.setShortlist
 * together with this adapter. Photos load asynchronously through HotelBaseActivity's static
 * loader, and the nested listener fades an image in only the first time its URI finishes loading.
 */
package com.mironex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mironex.HotelBaseActivity;
import com.mironex.R;
import com.mironex.manager.bean.destination.DestList;
import com.mironex.util.ActionUtils;
import com.mironex.util.DBManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class OnBoardingAdapter extends BaseAdapter {

    /**
     * Held by reference, so the caller's list and this adapter's data are one object; addData
     * appends to it directly.
     */
    private ArrayList<DestList> destList;

    private Context mContext;

    private LayoutInflater li;

    private ImageLoadingListener animateFirstListener;

    private DisplayImageOptions options;

    private DBManager mDbManager;

    /**
     * The context must be an Activity, because the shortlist click handler casts it to one.
     */
    public OnBoardingAdapter(Context context, ArrayList<DestList> getdestList) {
        destList = getdestList;
        initView(context);
        mDbManager = new DBManager();
    }

    private void initView(Context context) {
        mContext = context;
        // The loader reference is static on HotelBaseActivity and shared across adapters, so it is
        // fetched only while still unset, before the init check runs.
        if (HotelBaseActivity.imageLoader == null) {
            HotelBaseActivity.imageLoader = ImageLoader.getInstance();
        }
        HotelBaseActivity.checkImageLoaderInit(context);
        li = LayoutInflater.from(mContext);
        animateFirstListener = new AnimateFirstDisplayListener(context);
        // Every load state shows the same placeholder, and bitmaps are cached both in memory and
        // on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder_destination_img)
                .showImageForEmptyUri(R.drawable.placeholder_destination_img)
                .showImageOnFail(R.drawable.placeholder_destination_img)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .build();
    }

    @Override
    public int getCount() {
        return destList.size();
    }

    @Override
    public DestList getItem(int position) {
        return destList.get(position);
    }

    /**
     * Every row reports id 0, so position is the only way to tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DestinationHolder holder;

        final DestList destData = destList.get(position);

        // Views are inflated and looked up only for a fresh row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = li.inflate(R.layout.onboarding_list_item, null);

            holder = new DestinationHolder();
            holder.dest_image = (ImageView) convertView
                    .findViewById(R.id.dest_image);
            holder.dest_name = (TextView) convertView
                    .findViewById(R.id.dest_name);
            holder.state_name = (TextView) convertView
                    .findViewById(R.id.state_name);

            holder.mTvRanktext = (TextView) convertView
                    .findViewById(R.id.tvRanktext);

            holder.mTvRating = (TextView) convertView
                    .findViewById(R.id.tvRating);

            holder.mTvPreferred = (TextView) convertView
                    .findViewById(R.id.tvPreferred);

            holder.mRatingBar = (RatingBar) convertView
                    .findViewById(R.id.ratingBar);

            holder.ivShortlist = (ImageView) convertView.findViewById(R.id.ivShortlist);

            convertView.setTag(holder);
        } else {
            holder = (DestinationHolder) convertView.getTag();
        }

        // Consuming every touch keeps the rating bar display-only; the listener is reattached on
        // each bind, recycled rows included.
        holder.mRatingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; // <- disable the touch
            }
        });

        if (destData != null && destList.size() > 0) {
            StringBuilder strPreferredBy = new StringBuilder();
            strPreferredBy.append("Preferred by: ");
            // The null check sits in the loop condition, so a null list leaves just the prefix.
            // Example: categories Beach and Hills give "Preferred by: Beach, Hills", with no
            // separator after the last entry.
            for (int i = 0; destData.getPreferredBy() != null && i < destData.getPreferredBy().size(); i++) {
                if (i != destData.getPreferredBy().size() - 1) {
                    strPreferredBy.append(destData.getPreferredBy().get(i)
                            .getCategoryName() + ", ");
                } else {
                    strPreferredBy.append(destData.getPreferredBy().get(i)
                            .getCategoryName());
                }
            }

            // A result of -1 counts as not shortlisted; any other value picks the selected icon
            // and is kept on the item for the click handler.
            int rowId = mDbManager.isShortlisted(destData.getId(), "destination");
            if (rowId != -1) {
                holder.ivShortlist.setImageResource(R.drawable.add_selected_shorlist_destination);
            } else {
                holder.ivShortlist.setImageResource(R.drawable.add_selected_shorlist);
            }

            destList.get(position).shortlistRowId = rowId;

            // Copied to a final local so the anonymous click listener can update this row's icon.
            final DestinationHolder shortlistHolder = holder;

            holder.ivShortlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decides from the shortlistRowId stored during the last bind, flips the
                    // item's flag and icon at once, then hands the item, database manager and this
                    // adapter to ActionUtils.
                    if (destList.get(position).shortlistRowId != -1) {
                        destList.get(position).setShortListed(false);
                        shortlistHolder.ivShortlist.setImageResource(R.drawable.add_selected_shorlist);
                    } else {
                        destList.get(position).setShortListed(true);
                        shortlistHolder.ivShortlist.setImageResource(R.drawable.add_selected_shorlist_destination);
                    }
                    ActionUtils.setShortlist(destList.get(position), mContext, mDbManager, (Activity) mContext, OnBoardingAdapter.this);
                }
            });

            // An empty state name selects the short form: display name with country,
            // getBestPhotoUrl for the image, and rank, rating and preferred views hidden.
            // Otherwise the name is paired with the state and the rank, rating and preferred-by
            // texts are filled.
            if (destData.getStateName().equalsIgnoreCase("")) {
                HotelBaseActivity.imageLoader.displayImage(destData.getBestPhotoUrl(),
                        holder.dest_image, options, animateFirstListener);

                holder.dest_name.setText(destData.getDisplayName() + ", ");
                holder.state_name.setText(destData.getCountryName());

                holder.mTvRanktext.setVisibility(View.GONE);
                holder.mRatingBar.setVisibility(View.GONE);
                holder.mTvRating.setVisibility(View.GONE);
                holder.mTvPreferred.setVisibility(View.GONE);
            } else {
                HotelBaseActivity.imageLoader.displayImage(destData.getBestPhoto(),
                        holder.dest_image, options, animateFirstListener);
                holder.mTvRanktext.setVisibility(View.VISIBLE);
                holder.mRatingBar.setVisibility(View.VISIBLE);
                holder.mTvRating.setVisibility(View.VISIBLE);
                holder.mTvPreferred.setVisibility(View.VISIBLE);

                holder.dest_name.setText(destData.getName() + ", ");
                holder.state_name.setText(destData.getStateName());
                holder.mTvRanktext.setText("Rank " + destData.getRank() + " of "
                        + destData.getDestinationCount());
                // The rating is parsed from its value; for example 5.5 fills the bar to 5.5 and
                // shows "5.5/7". A value that is not a number throws here.
                holder.mRatingBar.setRating(Float.valueOf(destData.getRating()));
                holder.mTvRating.setText(destData.getRating() + "/7");
                holder.mTvPreferred.setText(strPreferredBy);
            }

            // Rank text is always hidden
            holder.mTvRanktext.setVisibility(View.GONE);

            // Overrides the visibility set in either branch above: the preferred-by text shows
            // only when the list has at least one entry.
            if (destData.getPreferredBy() != null && !destData.getPreferredBy().isEmpty()) {
                holder.mTvPreferred.setVisibility(View.VISIBLE);
            } else {
                holder.mTvPreferred.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Appends to the shared list without refreshing; callers need notifyDataSetChanged before the
     * new rows appear.
     */
    public void addData(ArrayList<DestList> destinations) {
        destList.addAll(destinations);
    }

    /**
     * Caches one row's looked-up views so recycled rows skip findViewById.
     */
    public class DestinationHolder {
        private ImageView dest_image;
        private TextView dest_name;
        private TextView state_name;
        private TextView mTvRanktext;
        private TextView mTvRating;
        private TextView mTvPreferred;
        private RatingBar mRatingBar;
        private ImageView ivShortlist;
    }

    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        Context context;

        public AnimateFirstDisplayListener(Context context) {
            this.context = context;
        }

        /**
         * Static and synchronized, so all listener instances share one record of URIs already
         * faded in. Entries are never removed, so each URI animates at most once per process.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // A null bitmap leaves nothing to animate, so a failed load keeps the placeholder
            // without a fade.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    Animation animationFadeIn = AnimationUtils.loadAnimation(context,
                            R.anim.fade_in);
                    imageView.startAnimation(animationFadeIn);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
