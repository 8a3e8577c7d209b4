/*
 * Binds either a list of featured blogs or a list of a user's reviews to rows built from one card
 * layout, and a mode string given at construction picks which list is used. getView inflates a
 * fresh row, keeps its views in the holder field and builds image options for that row. It then
 * passes the item to setFeaturedReviews or setAwesomeReviews, which read that shared holder and
 * those options, so both fields must be set before either binding call. Binding decides which
 * sections of the shared layout are visible and wires taps: the card opens a detail screen, photo
 * frames open image viewers, and share icons build a text share intent for a share dialog. Sharing
 * a blog first saves its cover image to shared storage in a background task, and a progress dialog
 * field lets only one preparation run at a time.
 */
package com.mironex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mironex.BlogOverviewActivity;
import com.mironex.FeaturedAwesomeReview;
import com.mironex.HIQConstant;
import com.mironex.HIQPhotoScreen;
import com.mironex.HotelBaseActivity;
import com.mironex.HotelOverviewActivity;
import com.mironex.R;
import com.mironex.SSDetailActivity;
import com.mironex.ViewFullImageActivity;
import com.mironex.dialogs.MiroNexShareDialog;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.fragments.HotelPhotoFragment;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.photos.PagerDataModel;
import com.mironex.manager.bean.userprofile.AwesomeReviews;
import com.mironex.manager.bean.userprofile.FeaturedBlog;
import com.mironex.manager.bean.userprofile.Photo;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.videoreviews.VideoReviewsPlayer;
import com.mironex.viewer.ExpandableTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Adapter for Feature Blogs/Awesome Reviews
 */

@SuppressWarnings({"unused", "deprecation"})
public class ProfileReviewAdapter extends BaseAdapter {


    // Mode string: a case-insensitive match of "FeaturedBlog" makes getCount, getItem and getView
    // use the blog list, and any other value selects the review list.
    private final String mFlowCheck;
    private final ArrayList<FeaturedBlog> mFeaturedReview;
    private final ArrayList<AwesomeReviews> mAwesomeReview;
    private final Context mContext;
    // Built once from the context and reused to inflate every row.
    private LayoutInflater li;
    // Options for the row being bound. getView rebuilds them on each call from the mode and review
    // type, and the cover and photo loads in the binding methods read this field, so it has to be
    // assigned before those methods run.
    private DisplayImageOptions options;
    // One fade-in listener shared by all review photo loads of this adapter.
    private ImageLoadingListener animateFirstListener;
    // Profile owner's id. It is compared with the logged-in user's id to set the self flag for the
    // photo screen and share properties, and it is sent as userId in those properties.
    private int mUserId;
    // Reused buffer that each photo frame tap clears, refills from that row's photos and puts into
    // the viewer intent.
    private ArrayList<PagerDataModel> imagesList;
    // Holder of the row being bound right now. getView replaces it on every call and the binding
    // methods write through it, so they are only valid straight after getView sets it. Click
    // listeners capture item objects, not this field.
    private ReviewListViewHolder holder;
    // Stays non-null while a blog share is being prepared. initBlogShare starts only when it is
    // null and onPostExecute sets it back to null, so further taps during preparation start
    // nothing.
    private ProgressDialog mLoadingDialog = null;

    // Monitor held for the whole body of initReviewShare.
    private final Object objectLock = new Object();
    /**
     * Constructor to save context and data to member variables.
     *
     * @param nContext
     * @param nFeaturedReview
     * @param nAwesomeReview
     */
    public ProfileReviewAdapter(
                                Context nContext,
                                ArrayList<FeaturedBlog> nFeaturedReview,
                                ArrayList<AwesomeReviews> nAwesomeReview,
                                int userId,
                                String mUserName,
                                String nFlowCheck) {

        // Both lists are kept as passed in, and only the one chosen by the mode is counted and
        // indexed.
        this.mContext = nContext;
        this.mFeaturedReview = nFeaturedReview;
        this.mAwesomeReview = nAwesomeReview;
        this.mFlowCheck = nFlowCheck;
        li = LayoutInflater.from(mContext);
        // The listener is created per adapter, but the set of URIs it has already faded in is
        // static and shared by every instance.
        animateFirstListener = new AnimateFirstDisplayListener();
        imagesList = new ArrayList<>();
        this.mUserId = userId;
    }

    @Override
    public int getCount() {

        // Counts the list the mode selects. For example, mode "featuredblog" with 4 blogs gives 4
        // whatever the size of the review list.
        int count;

        if (mFlowCheck.equalsIgnoreCase("FeaturedBlog")) {

            count = mFeaturedReview.size();
        } else {

            count = mAwesomeReview.size();
        }
        return count;
    }

    @Override
    public Object getItem(int arg0) {

        // Reads the same list that getCount sizes, so any position below getCount is in range.
        return mFlowCheck.equalsIgnoreCase(
                "FeaturedBlog") ? mFeaturedReview.get(arg0) : mAwesomeReview.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {

        // The row id is the position, so an item's id changes when items before it are added or
        // removed.
        return arg0;
    }

    // Each call inflates a new row and does not reuse convertView, so every row starts from layout
    // defaults and visibility changes made for one item cannot carry over to another row. The lint
    // warning about this is suppressed.
    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {


        // Replaces the shared holder field before any view lookups or binding use it.
        holder = new ReviewListViewHolder();

        final View view = li.inflate(R.layout.user_review_fa_item, viewGroup, false);

        holder.mLlListHeader = (LinearLayout) view.findViewById(R.id.llListHeader);
        holder.mTvTitle = (TextView) view.findViewById(R.id.tvTitle);
        holder.mTvReviewTitle = (TextView) view.findViewById(R.id.tvReviewTitle);
        holder.mTvReader = (TextView) view.findViewById(R.id.tvReader);
        holder.mTvBookmark = (TextView) view.findViewById(R.id.tvBookmark);
        holder.mTvReviewerName = (TextView) view.findViewById(R.id.tvReviewerName);
        holder.mTvReviewerPlace = (TextView) view.findViewById(R.id.tvReviewerPlace);
        holder.mIvBlogIcon = (ImageView) view.findViewById(R.id.ivBlogIcon);
        holder.mIvCoverPic = (ImageView) view.findViewById(R.id.ivCoverPic);
        holder.mIvShareIcon = (ImageView) view.findViewById(R.id.ivShareIcon);
        // Makes the blog share icon clickable for the listener that setFeaturedReviews attaches.
        holder.mIvShareIcon.setClickable(true);
        holder.mTvShortReview = (ExpandableTextView) view.findViewById(R.id.tvShortReview);
        holder.mTvViewAll = (TextView) view.findViewById(R.id.tvViewAll);
        holder.mRlTripwallReview = (RelativeLayout) view.findViewById(R.id.rlTripwallReview);
        holder.mRlTripwallName = (RelativeLayout) view.findViewById(R.id.rlTripwallName);
        holder.mIvTripwallBlogIcon = (ImageView) view.findViewById(R.id.ivTripwallBlogIcon);
        holder.mIvTripwallShareIcon = (ImageView) view.findViewById(R.id.ivTripwallShareIcon);
        holder.mTvTripwallShortReview = (ExpandableTextView) view.findViewById(R.id.tvTripwallShortReview);
        holder.mTvTripwallReviewerName = (TextView) view.findViewById(R.id.tvTripwallReviewerName);
        holder.mTvTripwallReviewerPlace = (TextView) view.findViewById(R.id.tvTripwallReviewerPlace);
        holder.mTvTripwallReader = (TextView) view.findViewById(R.id.tvTripwallReader);
        holder.mTvTripwallBookmark = (TextView) view.findViewById(R.id.tvTripwallBookmark);
        holder.mViewSep = view.findViewById(R.id.viewSep);
        holder.mIvTripwallShareIcon.setClickable(true);
        holder.mRlFeaturedReview = (RelativeLayout) view.findViewById(R.id.rlFeaturedReview);
        holder.mRlFeaturedName = (RelativeLayout) view.findViewById(R.id.rlFeaturedName);
        holder.mRlRatingLyt = (RelativeLayout) view.findViewById(R.id.rlRatingLyt);
        // Assigns the same view again, so the holder field is unchanged.
        holder.mRlRatingLyt = (RelativeLayout) view.findViewById(R.id.rlRatingLyt);
        holder.cvReview = (CardView) view.findViewById(R.id.cvReview);
        holder.mRbReviewBar = (RatingBar) view.findViewById(R.id.rbReviewBar);
        holder.mTvRating = (TextView) view.findViewById(R.id.tvRating);
        holder.mTvVisited = (TextView) view.findViewById(R.id.tvVisited);
        holder.mRlPhotoLayout = (LinearLayout) view.findViewById(R.id.rl_photoLayout);
        holder.mRlImageFirstFrame = (RelativeLayout) view.findViewById(R.id.rl_imageFirstFrame);
        holder.mRlImageSecondFrame = (RelativeLayout) view.findViewById(R.id.rl_imageSecondFrame);
        holder.mRlImageThirdFrame = (RelativeLayout) view.findViewById(R.id.rl_imageThirdFrame);
        holder.mTvPhotoCount = (TextView) view.findViewById(R.id.txtPhotoCount);
        holder.mTvPhotoText = (TextView) view.findViewById(R.id.txtPhotoText);
        holder.mTvReviewStatus = (TextView) view.findViewById(R.id.textview_review_status);
        holder.mTvRejectReason = (TextView) view.findViewById(R.id.textview_reject_reason);
        holder.mIvReview1 = (ImageView) view.findViewById(R.id.imgReview1);
        holder.mIvReview2 = (ImageView) view.findViewById(R.id.imgReview2);
        holder.mIvReview3 = (ImageView) view.findViewById(R.id.imgReview3);
        // The three photo frames and the card carry the row position as an Integer tag, and
        // clickListener unboxes it to find the review whose photos to show.
        holder.mRlImageFirstFrame.setTag(position);
        holder.mRlImageSecondFrame.setTag(position);
        holder.mRlImageThirdFrame.setTag(position);
        holder.cvReview.setTag(position);
        holder.mTvPartnerName = (TextView) view.findViewById(R.id.textview_partner_name);
        holder.lvip_textview_review_title = (TextView)view.findViewById(R.id.lvip_textview_review_title);
        holder.lvip_rating_overall = (RatingBar)view.findViewById(R.id.lvip_rating_overall);
        holder.lvip_textview_rating_overall = (TextView)view.findViewById(R.id.lvip_textview_rating_overall);
        holder.video_layout = (LinearLayout)view.findViewById(R.id.video_layout);
        // Makes the rating bar display-only, so taps cannot change the shown rating.
        holder.mRbReviewBar.setIsIndicator(true);
        // Hidden for every row, and nothing later in this adapter shows it again.
        holder.mTvViewAll.setVisibility(View.GONE);
        holder.customVideoImage = (ImageView) view.findViewById(R.id.custom_video_image);

        // Stores the holder on the row, although getView never reads a holder back from a recycled
        // row.
        view.setTag(holder);


        // Blog mode shows the blog placeholder while loading and on failure, shows the hotel
        // placeholder for an empty URI, and caches in memory only. Review mode picks one
        // placeholder for all three cases by review type and also caches on disk.
        if (mFlowCheck.equalsIgnoreCase("FeaturedBlog")) {

            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_blog_placeholder)
                    .showImageForEmptyUri(R.drawable.placeholder_hotel_img).showImageOnFail(R.drawable.bg_blog_placeholder)
                    .cacheInMemory(true).considerExifParams(true).build();
        } else {
            // Exact, case-sensitive match: HOTEL_REVIEW uses the hotel placeholder,
            // ATTRACTION_REVIEW the sightseeing one, and every other type, such as
            // DESTINATION_REVIEW or JOURNEY_REVIEW, the destination one.
            if (mAwesomeReview.get(position).getReviewType().equals("HOTEL_REVIEW"))
                options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder_hotel_img)
                        .showImageForEmptyUri(R.drawable.placeholder_hotel_img).showImageOnFail(R.drawable.placeholder_hotel_img)
                        .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

            else if (mAwesomeReview.get(position).getReviewType().equals("ATTRACTION_REVIEW"))
                options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder_sightseeing_img)
                        .showImageForEmptyUri(R.drawable.placeholder_sightseeing_img).showImageOnFail(R.drawable.placeholder_sightseeing_img)
                        .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
            else
                options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder_destination_img)
                        .showImageForEmptyUri(R.drawable.placeholder_destination_img).showImageOnFail(R.drawable.placeholder_destination_img)
                        .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

        }

        holder.mLlListHeader.setVisibility(View.VISIBLE);

        // Binding comes after the holder and options are set, because both methods read those
        // fields.
        if (mFlowCheck.equalsIgnoreCase("FeaturedBlog")) {

            setFeaturedReviews(mFeaturedReview.get(position));
        } else {

            setAwesomeReviews(mAwesomeReview.get(position), position);
        }
        // The frame listeners are attached in both modes. The handler always indexes the review
        // list with the tagged position.
        holder.mRlImageFirstFrame.setOnClickListener(clickListener);
        holder.mRlImageSecondFrame.setOnClickListener(clickListener);
        holder.mRlImageThirdFrame.setOnClickListener(clickListener);
        return view;
    }

    // Each frame's tag holds its row position. The first and second frames open the full image
    // viewer at index 0 or 1 with all of the row's photos, and the third opens the photo screen
    // with those photos plus destination details.
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_imageFirstFrame:
                    int position = (int) v.getTag();

                    // Clearing first keeps photos from an earlier tap from piling up. For example,
                    // tapping a row with 3 photos and then a row with 5 sends 5 entries, not 8.
                    if (imagesList.size() > 0) {
                        imagesList.clear();
                    }
                    for(Photo photo : mAwesomeReview.get(position).getPhotos()){
                        addImagedata(photo);
                    }

                    Intent intent = new Intent(mContext, ViewFullImageActivity.class);
                    intent.putExtra("images_list", imagesList);
                    intent.putExtra("img_position", 0);
                    // Sets a static total on HotelPhotoFragment to this review's photo count, for
                    // example 5, before the viewer starts.
                    HotelPhotoFragment.total_photos = mAwesomeReview.get(position).getPhotos().size();
                    mContext.startActivity(intent);
                    break;
                case R.id.rl_imageSecondFrame:
                    position = (int) v.getTag();
                    if (imagesList.size() > 0) {
                        imagesList.clear();
                    }
                    for(Photo photo : mAwesomeReview.get(position).getPhotos()){
                        addImagedata(photo);

                    }
                    intent = new Intent(mContext, ViewFullImageActivity.class);
                    intent.putExtra("images_list", imagesList);
                    intent.putExtra("img_position", 1);
                    HotelPhotoFragment.total_photos = mAwesomeReview.get(position).getPhotos().size();
                    mContext.startActivity(intent);
                    break;
                case R.id.rl_imageThirdFrame:
                    position = (int) v.getTag();
                    if (imagesList.size() > 0) {
                        imagesList.clear();
                    }
                    for(Photo photo : mAwesomeReview.get(position).getPhotos()){
                        addImagedata(photo);
                    }

                    Intent photoIntent = new Intent(mContext,
                            HIQPhotoScreen.class);
                    // The object name goes in as dest_name and is also appended to WEB_DEST_URL to
                    // form urlToLoad. The object id goes in as id.
                    photoIntent.putExtra("dest_name",mAwesomeReview.get(position).getObjectName());
                    String ink = HIQConstant.WEB_DEST_URL
                            + mAwesomeReview.get(position).getObjectName();
                    photoIntent.putExtra("urlToLoad", ink);
                    photoIntent.putExtra("id", mAwesomeReview.get(position).getObjectId());
                    // CLEAR_TOP brings an existing photo screen to the top of the task and
                    // finishes the activities above it, instead of stacking another copy on it.
                    photoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    photoIntent.putExtra("images_list", imagesList);
                    // isSelf is true only when someone is logged in and the stored user id parses
                    // to the same number as mUserId. In every other case it is false.
                    if (FbSharedPrefrences.getInstance(mContext).isLoggedIn()) {
                        if (Integer.valueOf(FbSharedPrefrences.getInstance(mContext).getUserId()) == mUserId) {
                            photoIntent.putExtra("isSelf", true);
                        } else {
                            photoIntent.putExtra("isSelf", false);
                        }
                    } else {
                        photoIntent.putExtra("isSelf", false);
                    }
                    photoIntent.putExtra("from", "destination");
                    mContext.startActivity(photoIntent);
                    ((Activity) mContext).overridePendingTransition(R.anim.slide_up_to_top, R.anim.close_scale);
                    break;
            }
        }
    };
    // Wraps only the photo URL in a new PagerDataModel and appends it to the shared imagesList, so
    // list order follows the photo order.
    private void addImagedata(Photo photo) {
        PagerDataModel pdm = new PagerDataModel();
        pdm.setUrl(photo.getUrl());
        imagesList.add(pdm);
    }
    /**
     * Holds the views of one review row.
     */
    private class ReviewListViewHolder {

        private LinearLayout mLlListHeader;
        private TextView mTvTitle;
        private TextView mTvReviewTitle;
        private TextView mTvReader;
        private TextView mTvBookmark;

        private TextView mTvReviewerName;
        private TextView mTvReviewerPlace;
        private ImageView mIvBlogIcon;
        private ImageView mIvCoverPic;
        private ImageView mIvShareIcon;
        private ExpandableTextView mTvShortReview;
        private TextView mTvViewAll;


        /**
         * The Tripwall views are the ones setAwesomeReviews shows and fills, and
         * setFeaturedReviews hides them.
         */
        private ImageView mIvTripwallBlogIcon;
        private ImageView mIvTripwallShareIcon;
        private ExpandableTextView mTvTripwallShortReview;
        private TextView mTvTripwallReviewerName;
        private TextView mTvTripwallReviewerPlace;
        private TextView mTvTripwallReader;
        private TextView mTvTripwallBookmark;
        private View mViewSep;


        private RelativeLayout mRlTripwallReview;
        private RelativeLayout mRlTripwallName;
        private RelativeLayout mRlFeaturedReview;
        private RelativeLayout mRlFeaturedName;
        private RelativeLayout mRlRatingLyt;
        private CardView cvReview;
        private RatingBar mRbReviewBar;
        private TextView mTvRating;
        private TextView mTvVisited;
        private LinearLayout mRlPhotoLayout;
        /**
         * Frames for up to three review photos. Their tags hold the row position for
         * clickListener.
         */
        private RelativeLayout mRlImageFirstFrame, mRlImageSecondFrame, mRlImageThirdFrame;
        private ImageView mIvReview1, mIvReview2, mIvReview3;
        private TextView mTvPhotoCount, mTvPhotoText, mTvReviewStatus, mTvRejectReason;
        private TextView mTvPartnerName;

        /**
         * Views inside video_layout, filled and shown only for reviews whose medium is video.
         */
        public TextView lvip_textview_review_title;
        public RatingBar lvip_rating_overall;
        public TextView lvip_textview_rating_overall;
        public LinearLayout video_layout;
        private ImageView customVideoImage;
    }


    // Fades a loaded image in over 1000 ms only the first time its URI finishes loading in this
    // process. The URI list is static, synchronized, shared by all instances and only grows, so
    // later loads of the same URI show with no animation.
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A failed or empty load passes a null bitmap, which is skipped without recording the
            // URI, so a later successful load can still fade in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 1000);
                    displayedImages.add(imageUri);
                }
            }
        }

    }

    private void sendCountToApi(long id, final String plus_review_view, int hdp_record_view_count,
                                String hdp) {

        // Builds a GET query on REVIEW_ACTIVITIES, and this method does nothing with the response.
        // For example, id 42, hdp "HOTEL", plus_review_view "view" and count 1 give
        // REVIEW_ACTIVITIES + "object_id=42&object_type=HOTEL&view=1".
        String url = HIQConstant.REVIEW_ACTIVITIES + "object_id=" + id + "&object_type=" + hdp + "&" + plus_review_view + "=" + hdp_record_view_count;
        NetworkManager management = new NetworkManager(mContext, url, RequestId.REVIEW_ACTIVITIES);
        management.executeGet();
    }

    /**
     * This method sets Featured Blog Review data and sets to view.
     */
    private void setFeaturedReviews(final FeaturedBlog featuredBlog) {

        // Blog rows hide the Tripwall group and show the featured group. The status and rejection
        // views are hidden because blog rows set no review status.
        holder.mRlTripwallReview.setVisibility(View.GONE);
        holder.mRlTripwallName.setVisibility(View.GONE);
        holder.mTvTripwallShortReview.setVisibility(View.GONE);
        holder.mViewSep.setVisibility(View.VISIBLE);
        holder.mTvShortReview.setVisibility(View.VISIBLE);
        holder.mTvTitle.setVisibility(View.VISIBLE);
        holder.mTvReviewTitle.setVisibility(View.GONE);
        holder.mRlFeaturedReview.setVisibility(View.VISIBLE);
        holder.mRlFeaturedName.setVisibility(View.VISIBLE);
        // Shown here, but set to gone again further down in this method, so blog rows end up with
        // the rating layout hidden.
        holder.mRlRatingLyt.setVisibility(View.VISIBLE);
        holder.mTvRejectReason.setVisibility(View.GONE);
        holder.mTvReviewStatus.setVisibility(View.GONE);


        // The part before the first comma becomes the name and
        // the part after it becomes the place. For example, "Goa,India" gives "Goa" and "India". A
        // non-empty value without a comma is shown as the name with an empty place.
        if (featuredBlog.getBlockLocation() != null && !featuredBlog.getBlockLocation().equals("")) {
            String[] locationParts = featuredBlog.getBlockLocation().split(",");
            holder.mTvReviewerName.setText(Html.fromHtml(locationParts[0]));
            holder.mTvReviewerPlace.setText(locationParts.length > 1 ? Html.fromHtml(locationParts[1]) : "");
        }

        // The hasCoverPhoto flag decides. The cover URL is read only when the flag is true, and
        // the image is hidden otherwise.
        if (!featuredBlog.hasCoverPhoto) {
            holder.mIvCoverPic.setVisibility(View.GONE);
        } else {
            holder.mIvCoverPic.setVisibility(View.VISIBLE);
            HotelBaseActivity.imageLoader.displayImage(featuredBlog.getCoverPhoto().getUrl(),
                    holder.mIvCoverPic,
                    options);
        }
        holder.mTvTitle.setText(Html.fromHtml(featuredBlog.getTitle()));

        // Uses the singular word only when the count string is exactly "1". So "1" gives "1
        // reader", while "0" or "12" take the plural form.
        if (featuredBlog.getReadersCountString().equals("1")) {
            holder.mTvReader.setText(Html.fromHtml(featuredBlog.getReadersCountString() + " " + mContext.getString(R.string.reader)));
        } else {
            holder.mTvReader.setText(Html.fromHtml(featuredBlog.getReadersCountString() + " " + mContext.getString(R.string.readers)));
        }

        if (featuredBlog.getBookmarksString().equals("1")) {
            holder.mTvBookmark.setText(Html.fromHtml(featuredBlog.getBookmarksString() + " " + mContext.getString(R.string.bookmark)));
        } else {
            holder.mTvBookmark.setText(Html.fromHtml(featuredBlog.getBookmarksString() + " " + mContext.getString(R.string.bookmarks)));
        }
        // The blog body is rendered from HTML into the expandable text view.
        holder.mTvShortReview.setText(Html.fromHtml(featuredBlog.getBlockBody()));

        holder.mIvBlogIcon.setImageResource(R.drawable.ic_global_search_blog);
        holder.mRlRatingLyt.setVisibility(View.GONE);
        // The blog is tagged on the icon so that shareBlog can read it back in onPreExecute.
        holder.mIvShareIcon.setTag(featuredBlog);
        holder.mIvShareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once to block repeat taps. shareBlog re-enables it 1000 ms after the
                // share intent is built.
                v.setEnabled(false);
                HIQLog.d("review", "clicked awesome");
                initBlogShare(v);
            }
        });

        // The card tap opens the blog overview with the blog's id and title, and flags that the
        // user came from a blog list.
        holder.cvReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent blogOverviewIntent = new Intent(
                        mContext,
                        BlogOverviewActivity.class);

                blogOverviewIntent.putExtra("blogId", featuredBlog.getId());
                blogOverviewIntent.putExtra("blogTitle", featuredBlog.getTitle());
                blogOverviewIntent.putExtra("fromBlogList", true);
                blogOverviewIntent.putExtra("flow_checker", "bloglist");
                mContext.startActivity(blogOverviewIntent);
            }
        });
    }

    /**
     * This method sets Awesome Review Review data and sets to view.
     */
    private void setAwesomeReviews(final AwesomeReviews awesomeReviews, int nPosition) {

        // Review rows show the Tripwall group and hide the featured group, the blog body and, for
        // now, the rating layout.
        holder.mRlTripwallReview.setVisibility(View.VISIBLE);
        holder.mRlTripwallName.setVisibility(View.VISIBLE);
        holder.mTvTripwallShortReview.setVisibility(View.VISIBLE);
        holder.mViewSep.setVisibility(View.GONE);
        holder.mTvTitle.setVisibility(View.GONE);
        holder.mTvReviewTitle.setVisibility(View.VISIBLE);
        holder.mRlFeaturedReview.setVisibility(View.GONE);
        holder.mRlFeaturedName.setVisibility(View.GONE);
        holder.mRlRatingLyt.setVisibility(View.GONE);
        holder.mTvShortReview.setVisibility(View.GONE);

        // Object name and parent name are rendered from HTML into the name and place lines.
        holder.mTvTripwallReviewerName.setText(Html.fromHtml(awesomeReviews.getObjectName()));
        holder.mTvTripwallReviewerPlace.setText(Html.fromHtml(awesomeReviews.getParentName()));

        // A non-video review shows its cover (when it has one) and its title. A video review hides
        // both, and its title is shown inside the video layout further down.
        if (!awesomeReviews.getReviewMedium().equalsIgnoreCase("Video")){
            if (!awesomeReviews.hasCoverPhoto) {
                holder.mIvCoverPic.setVisibility(View.GONE);
            } else {
                holder.mIvCoverPic.setVisibility(View.VISIBLE);
                HotelBaseActivity.imageLoader.displayImage(awesomeReviews.getCoverPhotoUrl(),
                        holder.mIvCoverPic,
                        options);
            }
            holder.mTvReviewTitle.setVisibility(View.VISIBLE);
            holder.mTvReviewTitle.setText(Html.fromHtml(awesomeReviews.getTitle()));

        }else
        {
            holder.mIvCoverPic.setVisibility(View.GONE);
            holder.mTvReviewTitle.setVisibility(View.GONE);
        }

        // Votes are compared as an int, while the reader count further down is compared as a
        // string. Either way, only a count of exactly one takes the singular word.
        if (awesomeReviews.getVotesCount() == 1) {
            holder.mTvTripwallReader.setText(Html.fromHtml(awesomeReviews.getVotesCountString() + " " + mContext.getString(R.string.vote)));
        } else {
            holder.mTvTripwallReader.setText(Html.fromHtml(awesomeReviews.getVotesCountString() + " " + mContext.getString(R.string.votes)));
        }

        // An empty travel time hides the visited line, and any other value is shown as it is.
        if (awesomeReviews.timeOfTravel.equals("")) {
            holder.mTvVisited.setVisibility(View.GONE);

        } else {
            holder.mTvVisited.setVisibility(View.VISIBLE);
            holder.mTvVisited.setText(awesomeReviews.timeOfTravel);
        }

        // Toggles the partner name's parent container, so the whole container is shown or hidden
        // together with the name.
        if (awesomeReviews.isFromPartner()) {
            ((View) holder.mTvPartnerName.getParent()).setVisibility(View.VISIBLE);
            holder.mTvPartnerName.setText(awesomeReviews.getPartnerString());
        } else {
            ((View) holder.mTvPartnerName.getParent()).setVisibility(View.GONE);
        }

        // The reader count goes into the Tripwall bookmark view with "view"/"views" wording, while
        // the vote count above goes into the Tripwall reader view.
        if (awesomeReviews.getReadersCountString().equals("1")) {
            holder.mTvTripwallBookmark.setText(Html.fromHtml(awesomeReviews.getReadersCountString()
                    + " " + mContext.getString(R.string.view)));
        } else {
            holder.mTvTripwallBookmark.setText(Html.fromHtml(awesomeReviews.getReadersCountString()
                    + " " + mContext.getString(R.string.views)));
        }


        // Replaces the left drawables: the vote icon goes on the votes line and the view icon on
        // the views line.
        final Drawable img = ContextCompat.getDrawable(mContext,R.drawable.ic_profile_vote_selected);


        holder.mTvTripwallReader.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);

        final Drawable imgBook = ContextCompat.getDrawable(mContext,R.drawable.ic_profile_view);

        holder.mTvTripwallBookmark.setCompoundDrawablesWithIntrinsicBounds(imgBook, null, null, null);

        // Shown again after being hidden at the top of this method. The video branch below hides
        // it once more.
        holder.mRlRatingLyt.setVisibility(View.VISIBLE);
        holder.mRbReviewBar.setRating(awesomeReviews.getOverAllRating());
        holder.mTvRating.setText(awesomeReviews.getOverAllRatingString());
        holder.mTvTripwallShortReview.setText(Html.fromHtml(awesomeReviews.getFullComment()));

        setReviewType(awesomeReviews, holder.mIvTripwallBlogIcon);

        // Shows up to three thumbnails. With 5 photos all three frames show and the third reads "3
        // + photos". With 2 photos the third frame is hidden. With 1 photo the second frame is
        // hidden.
        if (awesomeReviews.getPhotos() != null && awesomeReviews.getPhotos().size() > 0) {

            holder.mRlPhotoLayout.setVisibility(View.VISIBLE);

            if (awesomeReviews.getPhotos().size() > 2) {

                HotelBaseActivity.imageLoader.displayImage(awesomeReviews.getPhotos().get(0).getUrl(), holder.mIvReview1,options,animateFirstListener);
                HotelBaseActivity.imageLoader.displayImage(awesomeReviews.getPhotos().get(1).getUrl(), holder.mIvReview2, options, animateFirstListener);
                HotelBaseActivity.imageLoader.displayImage(awesomeReviews.getPhotos().get(2).getUrl(), holder.mIvReview3, options, animateFirstListener);

                // The subtraction runs before the string concatenation. A size of 5 gives 5 - 2 =
                // 3 and the text "3 + ", and a size of 3 gives "1 + ".
                String photoCountText = awesomeReviews.getPhotos().size() - 2 + " + ";
                holder.mTvPhotoCount.setText(photoCountText);
                String photoText = "photos";
                holder.mTvPhotoText.setText(photoText);
                holder.mRlImageThirdFrame.setVisibility(View.VISIBLE);

            } else if (awesomeReviews.getPhotos().size() > 1) {

                HotelBaseActivity.imageLoader.displayImage(awesomeReviews.getPhotos().get(0).getUrl(), holder.mIvReview1, options,animateFirstListener);
                HotelBaseActivity.imageLoader.displayImage(awesomeReviews.getPhotos().get(1).getUrl(), holder.mIvReview2, options, animateFirstListener);
                holder.mIvReview3.setVisibility(View.GONE);
                holder.mRlImageThirdFrame.setVisibility(View.GONE);

            } else if (awesomeReviews.getPhotos().size() > 0) {

                holder.mRlImageSecondFrame.setVisibility(View.GONE);
                HotelBaseActivity.imageLoader.displayImage(awesomeReviews.getPhotos().get(0).getUrl(), holder.mIvReview1, options, animateFirstListener);

            }
        } else {
            holder.mRlPhotoLayout.setVisibility(View.GONE);
        }
        // Routes the card tap by review type, ignoring case. Hotel and attraction reviews build a
        // detail intent, destination reviews go through the host activity, and journey reviews do
        // nothing.
        holder.cvReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;


                if (awesomeReviews.getReviewType().equalsIgnoreCase("HOTEL_REVIEW")) {

                    // An object id of -1 means the item is unavailable. The user gets an error
                    // popup and no intent is built, so nothing starts.
                    if (awesomeReviews.objectId == -1) {
                        HIQUtil.showErrorPopUp(
                                "Hotel Unavailable",
                                false,
                                mContext.getString(R.string.ok),
                                mContext);
                    } else {
                        intent = new Intent(
                                mContext,
                                HotelOverviewActivity.class);

                        intent.putExtra("hotelId", String.valueOf(awesomeReviews.objectId));
                        intent.putExtra("hotelName", awesomeReviews.objectName);
                    }
                } else if (awesomeReviews.getReviewType().equalsIgnoreCase("ATTRACTION_REVIEW")) {

                    if (awesomeReviews.objectId == -1) {
                        HIQUtil.showErrorPopUp(
                                "Attraction Unavailable",
                                false,
                                mContext.getString(R.string.ok),
                                mContext);
                    } else {


                        intent = new Intent(
                                mContext,
                                SSDetailActivity.class);

                        intent.putExtra("sightseeingId", String.valueOf(awesomeReviews.objectId));
                        intent.putExtra("sightseeingName", awesomeReviews.objectName);
                    }
                }
                // This is a separate check from the chain above. Destination reviews push two
                // profile events and ask the host activity, which must be a FeaturedAwesomeReview,
                // to call the destination API. Other non-journey types start the intent only if
                // one was built.
                if (awesomeReviews.getReviewType().equalsIgnoreCase("DESTINATION_REVIEW")) {
                    HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastAccessedDestinationId", awesomeReviews.getObjectId());
                    HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastAccessedDestinationName", awesomeReviews.getObjectName());
                    ((FeaturedAwesomeReview) mContext).callDestinationApi(String.valueOf(awesomeReviews.objectId), awesomeReviews.objectName);
                } else if (!awesomeReviews.getReviewType().equalsIgnoreCase("JOURNEY_REVIEW")) {

                    if (intent != null) {
                        // The parent name is added as dest_name just before launch. The Activity
                        // cast below needs an Activity context.
                        intent.putExtra("dest_name",
                                awesomeReviews.getParentName());
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                    }
                }
            }
        });

        // Pending reviews show a pending badge and no share icon. Rejected reviews, or status "J",
        // show a rejected badge, plus the reason when it is non-empty. Any other status shows no
        // badge and attaches the share listener.
        if (awesomeReviews.getReviewStatus().equalsIgnoreCase("pending")) {

            holder.mTvReviewStatus.setBackgroundResource(R.drawable.bg_pending);
            holder.mTvReviewStatus.setText("Awaiting\nApproval");
            holder.mTvReviewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.pending_review));
            holder.mTvReviewStatus.setVisibility(View.VISIBLE);
            holder.mTvRejectReason.setVisibility(View.GONE);
            holder.mIvTripwallShareIcon.setVisibility(View.GONE);

        } else if (awesomeReviews.getReviewStatus().equalsIgnoreCase("rejected") || awesomeReviews.getReviewStatus().equalsIgnoreCase("J")) {

            holder.mTvReviewStatus.setBackgroundResource(R.drawable.bg_rejected);
            holder.mTvReviewStatus.setText("Not\nApproved");
            holder.mTvReviewStatus.setTextColor(ContextCompat.getColor(mContext,R.color.rejected_review));
            holder.mTvReviewStatus.setVisibility(View.VISIBLE);
            if (awesomeReviews.getRejectionText() != null && awesomeReviews.getRejectionText().length() > 0) {

                holder.mTvRejectReason.setText(awesomeReviews.getRejectionText());
                holder.mTvRejectReason.setVisibility(View.VISIBLE);

            } else {

                holder.mTvRejectReason.setVisibility(View.GONE);

            }

            holder.mIvTripwallShareIcon.setVisibility(View.GONE);

        } else {

            holder.mTvReviewStatus.setVisibility(View.GONE);
            holder.mTvRejectReason.setVisibility(View.GONE);
            holder.mIvTripwallShareIcon.setVisibility(View.GONE);

            // The icon was hidden above and is shown here only when the medium is not video.
            if (awesomeReviews.getReviewMedium().equalsIgnoreCase("VIDEO")){

                holder.mIvTripwallShareIcon.setVisibility(View.GONE);

            } else {

                holder.mIvTripwallShareIcon.setVisibility(View.VISIBLE);
            }

            // The review is tagged on the icon so that initReviewShare can read it back.
            holder.mIvTripwallShareIcon.setTag(awesomeReviews);
            holder.mIvTripwallShareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // Checks the network before disabling the icon. Offline, the user sees a
                    // message and the icon stays enabled.
                    if(HIQUtil.isNetworkAvailable()) {

                        v.setEnabled(false);
                        HIQLog.d("review", "clicked awesome");
                        initReviewShare(v);
                    } else {
                        HIQUtil.showErrorMessage((Activity)mContext,mContext.getString(R.string. no_internet_msg), false);
                    }
                }
            });
        }

        // Video reviews hide the rating, votes and views lines, load the thumbnail with gray
        // placeholders and memory caching only, and put the title and rating into the video
        // layout.
        if (awesomeReviews.getReviewMedium().equalsIgnoreCase("VIDEO")){

            holder.mRlRatingLyt.setVisibility(View.GONE);
            holder.mTvTripwallReader.setVisibility(View.GONE);
            holder.mTvTripwallBookmark.setVisibility(View.GONE);
            DisplayImageOptions mThumbnailOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.color.dark_gray_font)
                    .showImageForEmptyUri(R.color.dark_gray_font).showImageOnFail(R.color.dark_gray_font)
                    .cacheInMemory(true).considerExifParams(true).build();

            HotelBaseActivity.imageLoader.displayImage(awesomeReviews.getThumbnailUrl(),
                    holder.customVideoImage,
                    mThumbnailOptions);
            holder.video_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, VideoReviewsPlayer.class);
                    // The string review id is parsed to an int for the player.
                    intent.putExtra("reviewId", Integer.parseInt(awesomeReviews.getId()));

                    String oReviewStatus = awesomeReviews.getReviewStatus();

                    // Uses the same pending, rejected or "j" statuses as the badge branches above,
                    // so the player hides its share option for reviews that are not approved.
                    if (oReviewStatus.equalsIgnoreCase("pending") ||
                            oReviewStatus.equalsIgnoreCase("rejected") ||
                            oReviewStatus.equalsIgnoreCase("j")) {

                        intent.putExtra("hide_video_share", true);
                    }

                    // HOTEL_REVIEW maps to "Hotel", and every other type maps to "Sightseeing".
                    String type = awesomeReviews.getReviewType().equals("HOTEL_REVIEW") ? "Hotel" : "Sightseeing";
                    intent.putExtra("flow=", type);
                    mContext.startActivity(intent);
                }
            });
            holder.customVideoImage.setVisibility(View.VISIBLE);

            holder.lvip_textview_review_title.setText(Html.fromHtml(awesomeReviews.getTitle()));
            holder.lvip_rating_overall.setRating(awesomeReviews.getOverAllRating());
            holder.lvip_textview_rating_overall.setText(awesomeReviews.getOverAllRatingString());
            holder.video_layout.setVisibility(View.VISIBLE);

        }else{

            // Non-video rows hide the video views and restore the votes and views lines that the
            // video branch hides.
            holder.customVideoImage.setVisibility(View.GONE);
            holder.mTvTripwallReader.setVisibility(View.VISIBLE);
            holder.mTvTripwallBookmark.setVisibility(View.VISIBLE);
            holder.video_layout.setVisibility(View.GONE);
        }
    }

    private void initReviewShare(View v) {
        synchronized (objectLock) {

            // Reads the review from the icon tag set in setAwesomeReviews. The host context must
            // be a FeaturedAwesomeReview because of the casts below.
            AwesomeReviews shareableReview = (AwesomeReviews) v.getTag();

            // Maps the type to a code: ATTRACTION_REVIEW 0, HOTEL_REVIEW 1, DESTINATION_REVIEW 2,
            // and -1 for anything else. The next switch has no case for -1, so for those types the
            // sharing entity is not set here.
            int case_switch = -1;
            String reviewType = shareableReview.getReviewType();
            switch (reviewType) {
                case "HOTEL_REVIEW":
                    case_switch = 1;
                    break;
                case "ATTRACTION_REVIEW":
                    case_switch = 0;
                    break;
                case "DESTINATION_REVIEW":
                    case_switch = 2;
                    break;
            }

            switch (case_switch) {
                case 0:
                    ((FeaturedAwesomeReview) mContext).setSharingEntity("attraction_review");
                    break;
                case 1:
                    ((FeaturedAwesomeReview) mContext).setSharingEntity("hotel_review");
                    break;
                case 2:
                    ((FeaturedAwesomeReview) mContext).setSharingEntity("destination_review");
                    break;

            }

            // Share properties: the profile owner, the fixed type "AwesomeReview", the screen name
            // and the same self check as the photo screen.
            final HashMap<String, Object> oMap = new HashMap<>();
            oMap.put("userId", mUserId);
            oMap.put("type", "AwesomeReview");
            oMap.put("Share Type", "send");
            oMap.put("Screen Name", "User Profile Screen");
            if(FbSharedPrefrences.getInstance(mContext).isLoggedIn()){
                if(Integer.valueOf(FbSharedPrefrences.getInstance(mContext).getUserId()) == mUserId){
                    oMap.put("SELF", true);
                }else{
                    oMap.put("SELF", false);
                }
            }else{
                oMap.put("SELF", false);
            }
            // Builds a plain-text send intent carrying only the review link, then creates the
            // share dialog with the host activity and passes it the properties.
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareableReview.getLink());
            shareIntent.setType("text/plain");
            final MiroNexShareDialog shareDialog = new MiroNexShareDialog(((FeaturedAwesomeReview) mContext), shareIntent);
            shareDialog.setProperties(oMap);
            // Re-enables the share icon 1000 ms later, undoing the disable in the click listener.
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setEnabled(true);
                }
            }, 1000);

        }
    }

    private void initBlogShare(View v) {
        // Starts only when no preparation is in progress. The dialog cannot be cancelled, and it
        // is dismissed and cleared in shareBlog's onPostExecute.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(mContext);
            mLoadingDialog.setMessage("Preparing to share...");
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.show();
            shareBlog(v);

        }
    }

    private void shareBlog(final View v) {

        HIQLog.d("review", "clicked");
        // Runs on the thread-pool executor, so the image download and file write run on a
        // background thread. The blog is read from the view tag in onPreExecute on the UI thread.
        new AsyncTask<Void, Void, Void>() {
            FeaturedBlog shareableBlog = null;
            Bitmap imageBitmap = null;
            Uri imageURI = null;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                shareableBlog = (FeaturedBlog) v.getTag();
            }

            @SuppressLint("DefaultLocale")
            @Override
            protected Void doInBackground(Void... params) {

                // The cover image is fetched synchronously and written to
                // Pictures/MiroNex/MiroNex_Image.jpg on shared storage. Each share deletes and
                // rewrites that single file.
                if (shareableBlog.getCoverPhoto() != null && shareableBlog.getCoverPhoto().getUrl() != null) {
                    // Blocks the background thread until the image is loaded. A null bitmap skips
                    // the write and leaves imageURI null.
                    imageBitmap = HotelBaseActivity.imageLoader.loadImageSync(
                            shareableBlog.getCoverPhoto().getUrl());
                    if (imageBitmap != null) {
                        File imageDir = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES);
                        File imageDir1 = new File(imageDir,
                                "MiroNex");
                        if (!imageDir1.exists()) {
                            imageDir1.mkdirs();
                        }

                        String path = imageDir1.getAbsolutePath();
                        File imageDir2 = new File(path, "MiroNex" + "_" + "Image" + ".jpg");
                        try {
                            if(imageDir2.exists()) {
                                imageDir2.delete();
                            }
                            // Writes the bitmap as JPEG at quality 100. The finally block closes
                            // the stream even when compress or flush throws.
                            OutputStream fos = new BufferedOutputStream(new FileOutputStream(imageDir2));
                            try {
                                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.flush();
                            } finally {
                                fos.close();
                            }
                            path = imageDir2.getAbsolutePath();
                            // imageURI is set only after a complete write, and onPostExecute uses
                            // it as the sign that the image was saved.
                            imageURI = Uri.fromFile(imageDir2);
                        } catch (IOException e) {

                            // An IOException is only printed, and imageURI stays null, so the
                            // share carries no image extra.
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Properties for this share. The type is the adapter's mode string, and SELF
                // follows the same login and id check used elsewhere.
                final HashMap<String, Object> oMap = new HashMap<>();
                oMap.put("userId", mUserId);
                oMap.put("type", mFlowCheck);
                oMap.put("Share Type", "send");
                oMap.put("Screen Name", "Featured Awesome Review");
                if (FbSharedPrefrences.getInstance(mContext).isLoggedIn()) {
                    if (Integer.valueOf(FbSharedPrefrences.getInstance(mContext).getUserId()) == mUserId) {
                        oMap.put("SELF", true);
                    } else {
                        oMap.put("SELF", false);
                    }
                } else {
                    oMap.put("SELF", false);
                }

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The short link is used when it is longer than one character, otherwise the full
                // link under the same test. If neither passes, no text extra is set. For example,
                // an empty short link falls back to the full link.
                if (shareableBlog.getShortLink() != null && shareableBlog.getShortLink().length() > 1) {

                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareableBlog.getShortLink());
                } else {

                    if (shareableBlog.getLink() != null && shareableBlog.getLink().length() > 1) {
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareableBlog.getLink());
                    }
                }

                shareIntent.putExtra("profileTitle", shareableBlog.getTitle());
                // Adds the cover's remote URL, not the saved file's URI, and only when the file
                // was written.
                if (imageURI != null) {
                    shareIntent.putExtra("imageURL", shareableBlog.getCoverPhoto().getUrl());
                }
                shareIntent.setType("text/plain");
                ((FeaturedAwesomeReview)mContext).setSharingEntity("blog");
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.setEnabled(true);
                    }
                }, 1000);
                // Dismissing and clearing the dialog here lets initBlogShare accept the next share
                // tap.
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
                new MiroNexShareDialog(((FeaturedAwesomeReview)mContext), shareIntent).setProperties(oMap);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    private void setReviewType(AwesomeReviews awesomeReviews, ImageView mIvBlogIcon) {

        // Exact, case-sensitive match for the first four types and a case-insensitive match for
        // JOURNEY_REVIEW. A type or transport that matches nothing leaves the icon unchanged.
        if(awesomeReviews.getReviewType().equals("ATTRACTION_REVIEW")){
            mIvBlogIcon.setImageResource(R.drawable.sight_seeing_search_icon);
        } else if(awesomeReviews.getReviewType().equals("DESTINATION_REVIEW")){
            mIvBlogIcon.setImageResource(R.drawable.destination_search_icon);
        } else if(awesomeReviews.getReviewType().equals("HOTEL_REVIEW")){
            mIvBlogIcon.setImageResource(R.drawable.hotel_search_icon);
        } else if(awesomeReviews.getReviewType().equals("PACKAGE_REVIEW")){
            mIvBlogIcon.setImageResource(R.drawable.ic_package);
        } else if(awesomeReviews.getReviewType().equalsIgnoreCase("JOURNEY_REVIEW")) {
            switch (awesomeReviews.getTransportType()) {
                case "FLIGHT":
                    mIvBlogIcon.setImageResource(R.drawable.ic_p_flight_icon);
                    break;
                case "TRAIN":
                    mIvBlogIcon.setImageResource(R.drawable.ic_p_train_icon);
                    break;
                case "BUS":
                    mIvBlogIcon.setImageResource(R.drawable.ic_p_bus_icon);
                    break;
                case "CAR":
                // CAR and TAXI share the taxi icon.
                case "TAXI":
                    mIvBlogIcon.setImageResource(R.drawable.ic_p_taxi_icon);
                    break;
            }
        }
    }

}
