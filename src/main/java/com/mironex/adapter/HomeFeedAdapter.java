/*
 * Binds a list of HomeWallFeed items to feed_item rows and picks, from each item's object type,
 * which section of one recycled row to show: review, blog, badge, been-here or follow. Every
 * clickable view in a row shares clickListener and carries its data in its tag (the feed item, a
 * user id or a list position), which onClick casts back to open screens, show a badge dialog or
 * send requests. Like and unlike change the item's counts at once, then call the server through
 * NetworkManager with this adapter as the NetworkResponseHandler. The five-argument onSuccess or
 * onFailure then re-enables the button, and onFailure also reverts the change. A follow request
 * marks the user as followed on success and redraws the list.
 */
package com.mironex.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mironex.BlogOverviewActivity;
import com.mironex.HIQConstant;
import com.mironex.HIQWebViewActivity;
import com.mironex.HotelBaseActivity;
import com.mironex.HotelOverviewActivity;
import com.mironex.LandingPageActivity;
import com.mironex.LikedUsersActivity;
import com.mironex.NativeBlogListActivity;
import com.mironex.R;
import com.mironex.ReviewsActivity;
import com.mironex.SSDetailActivity;
import com.mironex.UserProfileScreen;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.blog.BeenHereShortList;
import com.mironex.manager.bean.destination.Destinations;
import com.mironex.manager.bean.home.HomeWallFeed;
import com.mironex.manager.bean.home.ObjectLikesUsers;
import com.mironex.manager.bean.userprofile.Badges;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.videoreviews.VideoReviewsPlayer;
import com.mironex.viewer.BadgeDialog;
import com.mironex.viewer.HorizontalFlowLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeFeedAdapter extends BaseAdapter implements
        NetworkResponseHandler {
    /**
     * Used as a Context and also cast to Activity for info dialogs and transition animations, so
     * the adapter must be created with an Activity.
     */
    private Context mContext = null;
    /**
     * Holds the caller's list itself, not a copy; addFeedData appends into it. Positions sent as
     * request tags index into it, so items must not be removed or reordered while a like or follow
     * request is pending.
     */
    public ArrayList<HomeWallFeed> mWallFeed = null;
    /**
     * Options for user profile photos; the two option sets are built once here and reused for
     * every row.
     */
    private DisplayImageOptions mOptions = null;
    /**
     * toDetail opens destination pages only while this is null, and the destination-data callbacks
     * dismiss it and set it back to null.
     */
    private ProgressDialog mPdLoading = null;
    private int mTotalItems = 0;
    /**
     * Inflates the small title-line views that setFeedKind adds to each row's flow layout.
     */
    private LayoutInflater mFeedInflater = null;
    private DisplayImageOptions mCoverImageOptions = null;
    private int mFeedOffset = 1;
    /** Like buttons disabled by CallLikeServer, by feed position, for onFailure to re-enable. */
    private HashMap<String, View> mLikeViews = new HashMap<String, View>();

    public HomeFeedAdapter(Context context, ArrayList<HomeWallFeed> wallFeed,
                           int total_items) {
        mContext = context;
        mWallFeed = wallFeed;
        mTotalItems = total_items;
        // Profile photos are drawn with corners of radius 160 px, and the default profile picture
        // shows while loading, for an empty URL and on failure. RGB_565 uses two bytes per pixel
        // instead of four, which halves the memory that cached bitmaps take.
        mOptions = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(160))
                .showImageOnLoading(R.drawable.ic_default_profile_pic)
                .showImageForEmptyUri(R.drawable.ic_default_profile_pic)
                .showImageOnFail(R.drawable.ic_default_profile_pic)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .build();

        // Cover photos of reviews and blogs use the plain feed background as their placeholder and
        // are not rounded.
        mCoverImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_feed_image)
                .showImageForEmptyUri(R.drawable.bg_feed_image)
                .showImageOnFail(R.drawable.bg_feed_image)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                .build();

        mFeedInflater = LayoutInflater.from(mContext);

        // getView calls the static HotelBaseActivity.imageLoader directly, so the loader must
        // exist and be initialised before the first row is bound.
        if (HotelBaseActivity.imageLoader == null) {
            HotelBaseActivity.imageLoader = ImageLoader.getInstance();
        }

        HotelBaseActivity.checkImageLoaderInit(context);

    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView, which do not check for null, are
        // never asked for a position.
        return mWallFeed != null ? mWallFeed.size() : 0;
    }

    @Override
    public HomeWallFeed getItem(int position) {
        return mWallFeed.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; addFeedData only appends, so an existing item keeps its
        // id when more items arrive.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        FeedHolder holder = null;
        HomeWallFeed aFeed = mWallFeed.get(position);
        if (convertView == null) {

            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.feed_item, parent, false);
            holder = new FeedHolder();

            holder.oFeedLayout = (RelativeLayout) convertView
                    .findViewById(R.id.ll_title_parent);
            holder.ivUserImage = (ImageView) convertView
                    .findViewById(R.id.fi_imageview_profile);
            holder.ivUserFollow = (ImageView) convertView
                    .findViewById(R.id.fi_imageview_user_follow);
            holder.tvTime = (TextView) convertView
                    .findViewById(R.id.fi_textview_time);

            holder.ivLike = (ImageButton) convertView
                    .findViewById(R.id.fi_imageview_like);
            holder.tvLikesCount = (TextView) convertView
                    .findViewById(R.id.fi_textview_like_count);

            holder.tvLikesCountAll = (TextView) convertView
                    .findViewById(R.id.fi_textview_like_count_all);

            holder.tvLikesName = (TextView) convertView
                    .findViewById(R.id.fi_textview_likes_name);
            holder.tvLikesEnd = (TextView) convertView
                    .findViewById(R.id.fi_textview_likes_end);

            holder.blogView = convertView.findViewById(R.id.fi_view_blog);
            holder.reviewView = convertView.findViewById(R.id.fi_view_review);
            holder.badgeView = convertView.findViewById(R.id.fi_view_badge);

            holder.likesView = convertView
                    .findViewById(R.id.fi_layout_likes_parent);
            holder.likesViewSep = convertView
                    .findViewById(R.id.fi_likes_view_sep);
            holder.likesCount = convertView
                    .findViewById(R.id.fi_layout_like_count);

            holder.infoViewSep = convertView.findViewById(R.id.fi_view_sep);

            holder.ivBlog = (ImageView) convertView
                    .findViewById(R.id.bfi_imageview_blog);
            holder.ivBlogImage = (ImageView) convertView
                    .findViewById(R.id.bfi_imageview_blog_image);
            holder.tvBlogTitle = (TextView) convertView
                    .findViewById(R.id.bfi_textview_blog_title);
            holder.tvBlogDesc = (TextView) convertView
                    .findViewById(R.id.bfi_textview_blog_description);

            holder.ivReview = (ImageView) convertView
                    .findViewById(R.id.rfi_imageview_type);
            holder.ivReviewImage = (ImageView) convertView
                    .findViewById(R.id.rfi_imageview_review_image);
            holder.tvReviewName = (TextView) convertView
                    .findViewById(R.id.rfi_textview_review_name);
            holder.tvReviewParentName = (TextView) convertView
                    .findViewById(R.id.rfi_textview_parent_name);

            holder.rbReview = (RatingBar) convertView
                    .findViewById(R.id.rfi_ratingbar);
            holder.tvRating = (TextView) convertView
                    .findViewById(R.id.rfi_textview_rating);
            holder.tvReviewDesc = (TextView) convertView
                    .findViewById(R.id.rfi_textview_review_description);
            holder.ivPlayIcon = (ImageView) convertView
                    .findViewById(R.id.play_icon);

            holder.ivBadge = (ImageView) convertView
                    .findViewById(R.id.bfi_imageview_badge);
            holder.tvBadgeName = (TextView) convertView
                    .findViewById(R.id.bfi_textview_badge_name);
            holder.tvBadgeDesc = (TextView) convertView
                    .findViewById(R.id.bfi_textview_badge_desc);

            holder.hflFeed = (HorizontalFlowLayout) convertView
                    .findViewById(R.id.fi_title);

            holder.feedParent = convertView.findViewById(R.id.rl_reviewlayout);
            holder.llHSP = (LinearLayout) convertView
                    .findViewById(R.id.fi_layout_hsp);
            holder.adLayout = (RelativeLayout) convertView
                    .findViewById(R.id.ad_layout);

            holder.tvLikeTime = (TextView) convertView
                    .findViewById(R.id.fi_textview_likes_time);

            holder.cvFeedItem = (CardView) convertView
                    .findViewById(R.id.card_view);

            convertView.setTag(holder);
        } else {
            holder = (FeedHolder) convertView.getTag();
        }

        // Example: a FOLLOW item hides likesCount and may show ivUserFollow. If that row is later
        // reused for a HOTEL_REVIEW, these resets show the like counter again and hide the follow
        // icon and the cover images until a branch turns them on.
        holder.likesCount.setVisibility(View.VISIBLE);
        holder.feedParent.setVisibility(View.VISIBLE);
        holder.cvFeedItem.setVisibility(View.VISIBLE);
        holder.infoViewSep.setVisibility(View.GONE);
        holder.ivBlogImage.setVisibility(View.GONE);
        holder.ivReviewImage.setVisibility(View.GONE);

        holder.ivUserFollow.setVisibility(View.GONE);
        holder.llHSP.setVisibility(View.GONE);
        holder.adLayout.setVisibility(View.GONE);

        // The four review types share one layout and differ only in the type icon. For
        // JOURNEY_REVIEW the icon depends on the transport type: CAR and TAXI share the taxi icon,
        // and a transport type not listed here sets no icon.
        if (aFeed.getObjectType().equals("DESTINATION_REVIEW") || aFeed.getObjectType().equals("HOTEL_REVIEW")
                || aFeed.getObjectType().equals("ATTRACTION_REVIEW") || aFeed.getObjectType().equals("JOURNEY_REVIEW")) {
            // Review View here...
            if (aFeed.getObjectType().equals("ATTRACTION_REVIEW")) {
                holder.ivReview.setImageResource(R.drawable.sight_seeing_search_icon);
            } else if (aFeed.getObjectType().equals("HOTEL_REVIEW")) {
                holder.ivReview.setImageResource(R.drawable.hotel_search_icon);
            } else if (aFeed.getObjectType().equals("DESTINATION_REVIEW")) {
                holder.ivReview.setImageResource(R.drawable.destination_search_icon);
            } else if (aFeed.getObjectType().equals("JOURNEY_REVIEW")) {
                if (aFeed.getTransportType().equals("CAR") || aFeed.getTransportType().equals("TAXI")) {
                    holder.ivReview.setImageResource(R.drawable.ic_p_taxi_icon);
                } else if (aFeed.getTransportType().equals("FLIGHT")) {
                    holder.ivReview.setImageResource(R.drawable.ic_p_flight_icon);
                } else if (aFeed.getTransportType().equals("TRAIN")) {
                    holder.ivReview.setImageResource(R.drawable.ic_p_train_icon);
                } else if (aFeed.getTransportType().equals("BUS")) {
                    holder.ivReview.setImageResource(R.drawable.ic_p_bus_icon);
                }
            }

            // Shows the cover image only when a URL exists and the item's flag says it has a cover
            // photo; otherwise ivReviewImage stays hidden from the reset above.
            if (aFeed.getCoverPhotoUrl() != null && aFeed.isHasCoverPhoto()) {
                holder.ivReviewImage.setVisibility(View.VISIBLE);

                HotelBaseActivity.imageLoader.displayImage(
                        aFeed.getCoverPhotoUrl(), holder.ivReviewImage,
                        mCoverImageOptions);

            }

            holder.oFeedLayout.setVisibility(View.VISIBLE);
            holder.blogView.setVisibility(View.GONE);
            holder.badgeView.setVisibility(View.GONE);
            holder.reviewView.setVisibility(View.VISIBLE);

            HotelBaseActivity.imageLoader.displayImage(
                    aFeed.getUser().getProfilePhotoUrl(),
                    holder.ivUserImage, mOptions);
            // The parent object's name becomes the clickable place link at the end of the title
            // line.
            setFeedKind(holder.hflFeed, aFeed,
                    aFeed.getParentObjectName());

            holder.tvTime.setText(aFeed.getDateString());
            holder.tvReviewName.setText(aFeed.getParentObjectName());
            holder.tvReviewParentName.setText(aFeed
                    .getParentObjectLocationString());

            // setIsIndicator makes the rating bar display-only, so a tap cannot change the shown
            // rating.
            holder.rbReview.setRating(aFeed.getOverAllRating());
            holder.rbReview.setIsIndicator(true);
            holder.tvRating.setText(aFeed.getOverAllRatingString());
            // The comment may hold HTML, so it is rendered through Html.fromHtml; a null or empty
            // comment hides the text view so it leaves no blank gap.
            if (aFeed.getFullComment() != null
                    && !aFeed.getFullComment().isEmpty()) {
                holder.tvReviewDesc.setVisibility(View.VISIBLE);
                holder.tvReviewDesc.setText(Html.fromHtml(aFeed
                        .getFullComment()));
            } else {
                holder.tvReviewDesc.setVisibility(View.GONE);
            }
            // DisplayLike needs the like count text views to share a parent that also contains
            // fi_textview_like_count_likes, because it looks that view up through likeText's
            // parent.
            DisplayLike(aFeed, holder.ivLike, holder.tvLikesCount,
                    holder.tvLikesCountAll);
            // Each tag is what the shared listener reads back: the profile image carries the user
            // id, while the review body, like button and like count carry the whole feed item.
            holder.ivUserImage.setTag(aFeed.getUser().getUserId());
            holder.ivUserImage.setOnClickListener(clickListener);
            holder.reviewView.setTag(aFeed);
            holder.reviewView.setOnClickListener(clickListener);
            holder.ivLike.setTag(aFeed);
            holder.ivLike.setOnClickListener(clickListener);

            holder.tvLikesCountAll.setTag(aFeed);
            holder.tvLikesCountAll.setOnClickListener(clickListener);
            // The play icon marks video reviews, and toReview opens those in the video player
            // instead of the reviews screen.
            if (aFeed.getReviewMedium().equals("VIDEO")) {
                holder.ivPlayIcon.setVisibility(View.VISIBLE);
            } else {
                holder.ivPlayIcon.setVisibility(View.GONE);
            }
        } else if (aFeed.getObjectType().equals("BLOG_FEATURE")) {
            // Blog posts use the blog section, and the fixed label "Wanderly Blog" stands in the
            // title line where other types name a place.
            holder.oFeedLayout.setVisibility(View.VISIBLE);
            holder.blogView.setVisibility(View.VISIBLE);
            holder.reviewView.setVisibility(View.GONE);
            holder.badgeView.setVisibility(View.GONE);

            HotelBaseActivity.imageLoader.displayImage(
                    aFeed.getUser().getProfilePhotoUrl(),
                    holder.ivUserImage, mOptions);
            setFeedKind(holder.hflFeed, aFeed,
                    "Wanderly Blog");

            holder.tvTime.setText(aFeed.getDateString());
            holder.tvBlogTitle.setText(aFeed.getBlogTitle());
            // The featured text may hold HTML markup, so it goes through Html.fromHtml like the
            // review comment.
            holder.tvBlogDesc.setText(Html.fromHtml(aFeed
                    .getBlogFeaturedText()));

            DisplayLike(aFeed, holder.ivLike, holder.tvLikesCount,
                    holder.tvLikesCountAll);
            holder.ivUserImage.setTag(aFeed.getUser().getUserId());
            holder.ivUserImage.setOnClickListener(clickListener);
            // The blog cover follows the same two-condition rule as review covers; otherwise
            // ivBlogImage stays hidden from the reset.
            if (aFeed.getCoverPhotoUrl() != null && aFeed.isHasCoverPhoto()) {
                holder.ivBlogImage.setVisibility(View.VISIBLE);

                HotelBaseActivity.imageLoader.displayImage(
                        aFeed.getCoverPhotoUrl(), holder.ivBlogImage,
                        mCoverImageOptions);
            }
            holder.blogView.setTag(aFeed);
            holder.blogView.setOnClickListener(clickListener);
            holder.ivLike.setTag(aFeed);
            holder.ivLike.setOnClickListener(clickListener);
            holder.tvLikesCountAll.setTag(aFeed);
            holder.tvLikesCountAll.setOnClickListener(clickListener);
        } else if (aFeed.getObjectType().equals("BADGE")) {
            // Badge items show the badge section, with "<badge name> Badge" as the place link text
            // in the title line.
            holder.oFeedLayout.setVisibility(View.VISIBLE);
            holder.blogView.setVisibility(View.GONE);
            holder.reviewView.setVisibility(View.GONE);
            holder.badgeView.setVisibility(View.VISIBLE);

            setFeedKind(holder.hflFeed, aFeed,
                    aFeed.getBadgeName() + " Badge");
            holder.tvTime.setText(aFeed.getDateString());
            DisplayLike(aFeed, holder.ivLike, holder.tvLikesCount,
                    holder.tvLikesCountAll);
            holder.badgeView.setTag(aFeed);
            holder.badgeView.setOnClickListener(clickListener);

            holder.ivUserImage.setTag(aFeed.getUser().getUserId());
            holder.ivUserImage.setOnClickListener(clickListener);
            holder.ivLike.setTag(aFeed);
            holder.ivLike.setOnClickListener(clickListener);
            holder.tvLikesCountAll.setTag(aFeed);
            holder.tvLikesCountAll.setOnClickListener(clickListener);
            HotelBaseActivity.imageLoader.displayImage(
                    aFeed.getUser().getProfilePhotoUrl(),
                    holder.ivUserImage, mOptions);

            // These options are rebuilt on every bind of a badge row, unlike the two sets made
            // once in the constructor, and use the tag placeholder for loading, empty and failed
            // images.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.tag_placeholder) // resource or drawable
                    .showImageForEmptyUri(R.drawable.tag_placeholder) // resource or drawable
                    .showImageOnFail(R.drawable.tag_placeholder) // resource or drawable
                    .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
                    .build();
            HotelBaseActivity.imageLoader.displayImage(aFeed.getImageUrl(),
                    holder.ivBadge, options);
            holder.tvBadgeName.setText(aFeed.getBadgeName());
            holder.tvBadgeDesc.setText(aFeed.getBadgeDescription());
        } else if (aFeed.getObjectType().equals("BEEN_HERE")) {
            // Been-here items hide all three body sections, so the row shows only the title line,
            // time and like bar.
            holder.oFeedLayout.setVisibility(View.VISIBLE);
            holder.blogView.setVisibility(View.GONE);
            holder.badgeView.setVisibility(View.GONE);
            holder.reviewView.setVisibility(View.GONE);
            setFeedKind(holder.hflFeed, aFeed,
                    aFeed.getParentObjectName());
            holder.tvTime.setText(aFeed.getDateString());

            DisplayLike(aFeed, holder.ivLike, holder.tvLikesCount,
                    holder.tvLikesCountAll);
            holder.ivUserImage.setTag(aFeed.getUser().getUserId());
            holder.ivUserImage.setOnClickListener(clickListener);
            holder.ivLike.setTag(aFeed);
            holder.ivLike.setOnClickListener(clickListener);
            holder.tvLikesCountAll.setTag(aFeed);
            holder.tvLikesCountAll.setOnClickListener(clickListener);

            HotelBaseActivity.imageLoader.displayImage(
                    aFeed.getUser().getProfilePhotoUrl(),
                    holder.ivUserImage, mOptions);

        } else if (aFeed.getObjectType().equals("FOLLOW")) {
            // Follow items hide the like counter as well as the body sections, so they cannot be
            // liked from the feed.
            holder.oFeedLayout.setVisibility(View.VISIBLE);
            holder.blogView.setVisibility(View.GONE);
            holder.badgeView.setVisibility(View.GONE);
            holder.reviewView.setVisibility(View.GONE);
            holder.likesCount.setVisibility(View.GONE);
            holder.infoViewSep.setVisibility(View.GONE);

            // The follow icon appears only when the current user does not yet follow this user. It
            // is tagged with the list position (an Integer), which the follow case of the listener
            // uses to find the item again.
            if (!aFeed.getUser().isFollowing()) {
                holder.ivUserFollow.setVisibility(View.VISIBLE);
                holder.ivUserFollow.setTag(position);
                holder.ivUserFollow.setOnClickListener(clickListener);
            }

            HotelBaseActivity.imageLoader.displayImage(
                    aFeed.getUser().getProfilePhotoUrl(),
                    holder.ivUserImage, mOptions);
            // An empty place name makes setFeedKind skip the place link, so the title line ends
            // after the title words.
            setFeedKind(holder.hflFeed, aFeed, "");
            holder.tvTime.setText(aFeed.getDateString());
            holder.ivUserImage.setTag(aFeed.getUser().getUserId());
            holder.ivUserImage.setOnClickListener(clickListener);
        }
        // The "X likes this" strip shows only for non-static items whose source is LIKE and which
        // have at least one liker. Example: source LIKE with an empty liker list hides the strip
        // and its separator.
        if (!aFeed.feedType.equals("static")
                && aFeed.getObjectSource() != null
                && aFeed.getObjectSource().equals("LIKE")
                && aFeed.getLikes() != null
                && aFeed.getLikes().getLikedByUsers() != null
                && aFeed.getLikes().getLikedByUsers().size() > 0) {
            holder.likesView.setVisibility(View.VISIBLE);
            holder.likesViewSep.setVisibility(View.VISIBLE);
            // Only the first liker is named. The tag holds that liker's user id, which the profile
            // case of the listener sends on as user_id.
            holder.tvLikesName.setText(aFeed.getLikes()
                    .getLikedByUsers().get(0).displayName);
            holder.tvLikesName.setTag(aFeed.getLikes()
                    .getLikedByUsers().get(0).userId);
            holder.tvLikesName.setOnClickListener(clickListener);
            holder.tvLikesEnd.setText("likes this");
            holder.tvLikeTime.setText(aFeed.getSourceDetails()
                    .getTimeString());
        } else {
            holder.likesView.setVisibility(View.GONE);
            holder.likesViewSep.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Appends a further page of items; a null argument is ignored, and with no list yet the given
     * list is adopted as is. The method does not call notifyDataSetChanged, so the caller must
     * call it for new rows to appear.
     */
    public void addFeedData(ArrayList<HomeWallFeed> wallFeed) {
        if (wallFeed != null) {
            if (mWallFeed != null)
                mWallFeed.addAll(wallFeed);
            else
                mWallFeed = wallFeed;
        }
    }

    /**
     * Builds a Badges object from the feed item's fields with hasBadge false and shows it in a
     * BadgeDialog for the signed-in user. Integer.valueOf throws NumberFormatException if the
     * stored user id is not numeric.
     */
    private void showBadgePopUp(View v) {
        HomeWallFeed aFeed = (HomeWallFeed) v.getTag();
        Badges badge = new Badges();
        badge.badgeDescription = aFeed.getBadgeDescription();
        badge.setBadgeId(aFeed.getParentObjectId());
        badge.setBadgeName(aFeed.getBadgeName());
        badge.setBadgeImage(aFeed.getImageUrl());
        badge.setHasBadge(false);
        BadgeDialog dialog = new BadgeDialog(mContext, Integer.valueOf(FbSharedPrefrences.getInstance(mContext).getUserId()));
        dialog.SetBadge(badge);
        dialog.show();
    }

    /**
     * Caches one row's child views so getView can rebind a recycled row without repeated
     * findViewById calls.
     */
    private class FeedHolder {

        public RelativeLayout oFeedLayout;
        public ImageView ivUserImage;
        public ImageView ivUserFollow;
        public ImageView ivBlog;
        public ImageView ivBlogImage;
        public ImageButton ivLike;
        public View blogView;
        public View reviewView;
        public View badgeView;
        public View infoViewSep;
        public View feedParent;
        public ImageView ivReview;
        public ImageView ivReviewImage;

        public ImageView ivBadge;

        public TextView tvTime;
        public TextView tvBlogTitle;
        public TextView tvBlogDesc;

        public TextView tvReviewName;
        public TextView tvReviewParentName;
        public RatingBar rbReview;
        public TextView tvRating;
        public TextView tvReviewDesc;
        public TextView tvBadgeName;
        public TextView tvBadgeDesc;
        public HorizontalFlowLayout hflFeed;

        public TextView tvLikesCount;
        public TextView tvLikesCountAll;
        public View likesCount;

        public View likesView;
        public View likesViewSep;
        public TextView tvLikesEnd;
        public TextView tvLikesName;
        public LinearLayout llHSP;
        public RelativeLayout adLayout;
        public TextView tvLikeTime;
        public ImageView ivPlayIcon;
        public CardView cvFeedItem;
    }

    /**
     * With exactly one identifiable liker the like count opens that user's profile directly and
     * sends the same profile events as the profile click case. This path reads the first entry of
     * likedByUsers, so that list must hold at least one user when the identifiable count is 1.
     */
    private void ShowAllLikesUsers(HomeWallFeed oFeed) {
        if (oFeed.getLikes().getIdentifiableLikesCount() == 1) {
            Intent profileScreenIntent = new Intent(mContext, UserProfileScreen.class);
            profileScreenIntent.putExtra("user_id", String.valueOf(oFeed.getLikes().getLikedByUsers().get(0).userId));
            mContext.startActivity(profileScreenIntent);
            HashMap<String, Object> oMap = new HashMap<String, Object>();
            oMap.put("ScreenName", "Home");
            HIQWizRocketLayer.getInstance().pushEvents("ProfileClicked", oMap);

            HIQUtil.sendEventToGAFromObject("ProfileClicked", "ProfileClicked in Android", oMap);

            HashMap<String, Object> oMap1 = new HashMap<String, Object>();
            oMap1.put("Type", "Profile");
            oMap1.put("ItemType", "Feed");
            HIQWizRocketLayer.getInstance().pushEvents("Home Item Clicked", oMap1);

            HIQUtil.sendEventToGAFromObject("Home Item Clicked", "Home Item Clicked in Android", oMap1);
        } else {
            // With zero or several identifiable likers the whole feed item is passed to the
            // liked-users screen as an extra.
            Intent likedUsersIntent = new Intent(mContext,
                    LikedUsersActivity.class);
            likedUsersIntent.putExtra("", oFeed);
            mContext.startActivity(likedUsersIntent);

        }
    }

    /**
     * Updates the item first, so the button and counts change at once, before the server answers.
     * Example: an item not yet liked, with 4 likes of which 2 are identifiable, becomes liked with
     * 5 and 3, and DisplayLike then shows "You and 4 others like this".
     */
    private void Like(HomeWallFeed aFeed, ImageButton v) {

        aFeed.getLikes().setHasUserLiked(true);
        v.setImageResource(R.drawable.ic_profile_vote_selected);

        int likesCount = aFeed.getLikes().getLikesCount();
        aFeed.getLikes().setLikesCount(likesCount + 1);

        aFeed.getLikes().setIdentifiableLikesCount(
                aFeed.getLikes().getIdentifiableLikesCount() + 1);
        // The count text views are found through the button's parent, so the like button must sit
        // in the same ViewGroup as fi_textview_like_count and fi_textview_like_count_all.
        DisplayLike(aFeed, v,
                (TextView) ((ViewGroup) v.getParent())
                        .findViewById(R.id.fi_textview_like_count),
                (TextView) ((ViewGroup) v.getParent())
                        .findViewById(R.id.fi_textview_like_count_all));
        // The request is sent only after the local update; if it fails, onFailure reverts this
        // change and re-enables the button.
        CallLikeServer(aFeed, v, true);
    }

    /**
     * Mirrors Like: the flag is cleared and both counts drop by one before the DELETE request is
     * sent. Example: 5 likes with the user's own among them become 4, shown as "<first liker> and
     * 3 others like this" when one or two likers are identifiable.
     */
    private void Unlike(HomeWallFeed aFeed, ImageButton v) {
        aFeed.getLikes().setHasUserLiked(false);
        int likesCount = aFeed.getLikes().getLikesCount();
        aFeed.getLikes().setLikesCount(likesCount - 1);
        aFeed.getLikes().setIdentifiableLikesCount(
                aFeed.getLikes().getIdentifiableLikesCount() - 1);

        DisplayLike(aFeed, v,
                (TextView) ((ViewGroup) v.getParent())
                        .findViewById(R.id.fi_textview_like_count),
                (TextView) ((ViewGroup) v.getParent())
                        .findViewById(R.id.fi_textview_like_count_all));
        CallLikeServer(aFeed, v, false);
    }

    /**
     * Disables the button until the five-argument onSuccess or onFailure re-enables it, which
     * blocks repeat taps while a request is in flight. The feed position goes with the request as
     * its tag, so onFailure can undo the local change. Like is sent as GET and unlike as DELETE on
     * the same URL, which is built from the object type and object id. Object types with no case
     * here, such as FOLLOW, leave the URL empty.
     */
    private void CallLikeServer(HomeWallFeed oFeed, ImageView v, boolean like) {
        // The button stays disabled until a SOCIAL_LIKE callback re-enables it, so a second tap
        // cannot send an overlapping request.
        v.setEnabled(false);
        // indexOf returns the first matching index, or -1 when the item is not in the list.
        String position = String.valueOf(mWallFeed.indexOf(oFeed));
        mLikeViews.put(position, v);
        String url = "";
        if (oFeed.getObjectType().equals("DESTINATION_REVIEW")) {
            url = HIQConstant.SOCIAL_LIKE_DESTINATION_REVIEW
                    + oFeed.getObjectId();
        } else if (oFeed.getObjectType().equals("HOTEL_REVIEW")) {
            url = HIQConstant.SOCIAL_LIKE_HOTEL_REVIEW + oFeed.getObjectId();
        } else if (oFeed.getObjectType().equals("ATTRACTION_REVIEW")) {
            url = HIQConstant.SOCIAL_LIKE_ATTRACTION_REVIEW
                    + oFeed.getObjectId();
        } else if (oFeed.getObjectType().equals("JOURNEY_REVIEW")) {
            url = HIQConstant.SOCIAL_LIKE_JOURNEY_REVIEW + oFeed.getObjectId();
        } else if (oFeed.getObjectType().equals("BLOG_FEATURE")) {
            url = HIQConstant.SOCIAL_LIKE_BLOG + oFeed.getObjectId();
        } else if (oFeed.getObjectType().equals("BEEN_HERE")) {
            url = HIQConstant.SOCIAL_LIKES_BEEN + oFeed.getObjectId();
        } else if (oFeed.getObjectType().equals("BADGE")) {
            url = HIQConstant.SOCIAL_LIKE_BADGE + oFeed.getObjectId();
        }

        // The analytics event records the object type and, below, whether this was a like or an
        // unlike.
        HashMap<String, Object> oMap = new HashMap<String, Object>();
        oMap.put("Type", oFeed.getObjectType());


        // Both directions use the same RequestId and tag, so onFailure cannot tell them apart and
        // works out what to undo from the item's current liked flag.
        if (like) {
            NetworkManager oManager = new NetworkManager(mContext, url, this,
                    RequestId.SOCIAL_LIKE);
            oManager.SetCustomObjectAndView(oFeed, v);
            oManager.customTag(position);
            oManager.executeGet();

            oMap.put("ItemType", "Like");

        } else {
            NetworkManager oManager = new NetworkManager(mContext, url, this,
                    RequestId.SOCIAL_LIKE);
            oManager.SetCustomObjectAndView(oFeed, v);
            oManager.customTag(position);

            oManager.executeDelete();

            oMap.put("ItemType", "Unlike");
        }

        HIQWizRocketLayer.getInstance().pushEvents("LikeUnlike", oMap);

        HIQUtil.sendEventToGAFromObject("LikeUnlike", "LikeUnlike in Android", oMap);

    }

    /**
     * Writes the like summary across three text views: likeText holds the leading "You and" part
     * or a prompt, likeTextAll holds the names or counts and opens the liker list when tapped, and
     * likeTextLike, found through likeText's parent, holds the ending. The ending starts as " like
     * this" and each branch keeps it, replaces it or clears it.
     */
    private void DisplayLike(HomeWallFeed aFeed, ImageButton like,
                             TextView likeText, TextView likeTextAll) {
        TextView likeTextLike = (TextView) ((ViewGroup) likeText.getParent())
                .findViewById(R.id.fi_textview_like_count_likes);
        likeTextLike.setText(" like this");
        int likesCount = aFeed.getLikes().getLikesCount();
        int identifiableLikescount = aFeed.getLikes().getIdentifiableLikesCount();

        // Worked cases when the user has liked: 1 like gives "You like this"; 2 likes with 2
        // identifiable give "You and <first liker> like this"; 2 likes otherwise give "You and 1
        // other like this"; 5 likes give "You and 4 others like this".
        if (aFeed.getLikes().isHasUserLiked()) {
            like.setImageResource(R.drawable.ic_like_select);
            // A liked item with a count of 0 clears all three texts rather than showing a
            // sentence.
            if (likesCount == 0) {
                likeText.setText("");
                likeTextAll.setText("");
                likeTextLike.setText("");
            } else if (likesCount == 1) {
                likeText.setText(Html
                        .fromHtml("<b><font color='#4681cf'>" + "You"
                                + "</font></b>" + " like this"));
                likeTextLike.setText("");
                likeTextAll.setText("");
            } else if (likesCount == 2) {
                if (identifiableLikescount == 2) {
                    likeText.setText(Html.fromHtml("<b><font color='#4681cf'>"
                            + "You" + "</font></b>" + " and "));
                    likeTextAll.setText(Html.fromHtml("<b><font color='#4681cf'>"
                            + aFeed.getLikes().getLikedByUsers().get(0).displayName
                            + "</font></b>"));
                } else {
                    likeText.setText(Html.fromHtml("<b><font color='#4681cf'>"
                            + "You" + "</font></b>" + " and "));
                    likeTextAll.setText(Html.fromHtml("<b><font color='#4681cf'>"
                            + 1 + " other" + "</font></b>"));
                }
            } else {
                likeText.setText(Html.fromHtml("<b><font color='#4681cf'>" + "You"
                        + "</font></b>" + " and "));
                likeTextAll.setText(Html.fromHtml("<b><font color='#4681cf'>"
                        + (likesCount - 1) + " others" + "</font></b>"));
            }
        } else {
            // Worked cases when the user has not liked: 0 likes show "Be the first one to like
            // this". 1 like shows "<name> likes this" if that liker is identifiable, else "1
            // person likes this". 2 likes with 1 or 2 identifiable show "<name> and 1 other like
            // this", else "2 people like this". 6 likes with 1 or 2 identifiable show "<name> and
            // 5 others like this", else "6 people like this".
            likeText.setText("");
            like.setImageResource(R.drawable.ic_like);
            if (likesCount == 0) {
                likeText.setText("Be the first one to like this");
                likeTextAll.setText("");
                likeTextLike.setText("");
            } else if (likesCount == 1) {
                likeTextLike.setText(" likes this");
                if (identifiableLikescount == 1) {
                    likeTextAll.setText(Html.fromHtml("<b><font color='#4681cf'>"
                            + aFeed.getLikes().getLikedByUsers().get(0).displayName
                            + "</font></b>"));
                } else {
                    likeTextAll.setText(Html.fromHtml("<b><font color='#4681cf'>"
                            + 1 + " person" + "</font></b>"));
                }
            } else if (likesCount == 2) {
                if (identifiableLikescount > 0 && identifiableLikescount < 3) {
                    likeTextAll.setText(Html.fromHtml("<b><font color='#4681cf'>"
                            + aFeed.getLikes().getLikedByUsers().get(0).displayName
                            + "</font></b>"
                            + " and "
                            + "<b><font color='#4681cf'>" + "1 other"
                            + "</font></b>"));
                } else {
                    likeTextLike.setText(" like this");
                    likeTextAll.setText(Html.fromHtml("<b><font color='#4681cf'>"
                            + likesCount + " people" + "</font></b>"));
                }
            } else {
                if (identifiableLikescount > 0 && identifiableLikescount < 3) {
                    likeTextAll.setText(Html.fromHtml("<b><font color='#4681cf'>"
                            + aFeed.getLikes().getLikedByUsers().get(0).displayName
                            + "</font></b>"
                            + " and "
                            + "<b><font color='#4681cf'>" + (likesCount - 1)
                            + " others" + "</font></b>"));
                    likeTextLike.setText(" like this");
                } else {
                    likeTextLike.setText(" like this");
                    likeTextAll.setText(Html.fromHtml("<b><font color='#4681cf'>"
                            + likesCount + " people" + "</font></b>"));
                }
            }
        }

    }

    /**
     * Shared by every clickable view in every row; it dispatches on the view id and reads the
     * row's data back from the view's tag. Cases that open a screen or send a follow request check
     * the network first and show an error dialog when offline, while the badge popup and the like
     * toggle run without that check.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            HashMap<String, String> map = new HashMap<String, String>();
            switch (v.getId()) {
                // The tag is the Integer position set in getView, turned into a String and back to
                // an int. The same position string goes with the request as its custom tag so the
                // follow onSuccess can find the item to update.
                case R.id.fi_imageview_user_follow: {
                    if (HIQUtil.isNetworkAvailable()) {
                        String position = String.valueOf(v.getTag());
                        int userId = mWallFeed.get(Integer.valueOf(position)).getUser().getUserId();
                        NetworkManager oManager = new NetworkManager(mContext, HIQConstant.FOLLOW_API + "/" + userId, HomeFeedAdapter.this, RequestId.FOLLOW_ADD);
                        oManager.customTag(position);
                        oManager.executeGet();

                        HashMap<String, Object> oMap = new HashMap<String, Object>();
                        oMap.put("ScreenName", "Home");
                        oMap.put("Type", "Follow");
                        oMap.put("ID", userId);
                        oMap.put("NAME", mWallFeed.get(Integer.valueOf(position)).getUser().getDisplayName());

                        HIQWizRocketLayer.getInstance().pushEvents("FollowUnfollow", oMap);

                        HIQUtil.sendEventToGAFromObject("FollowUnfollow", "FollowUnfollow in Android", oMap);

                    } else {
                        HIQDialogs.showInfoDialog((Activity) mContext, mContext.getString(R.string.error), mContext.getString(R.string.no_internet_msg), null);
                    }
                    break;
                }

                // The blog screen is opened with the parent object id as blogId, and the extras
                // mark the flow as coming from the blog list.
                case R.id.fi_view_blog: {
                    if (HIQUtil.isNetworkAvailable()) {
                        HomeWallFeed aFeed = (HomeWallFeed) v.getTag();
                        Intent blogOverviewIntent = new Intent(mContext,
                                BlogOverviewActivity.class);
                        blogOverviewIntent.putExtra("blogId",
                                aFeed.getParentObjectId());
                        blogOverviewIntent.putExtra("blogTitle",
                                aFeed.getBlogTitle());
                        blogOverviewIntent.putExtra("fromBlogList",
                                true);
                        blogOverviewIntent.putExtra("flow_checker", "bloglist");
                        mContext.startActivity(blogOverviewIntent);

                        HashMap<String, Object> oMap = new HashMap<String, Object>();
                        oMap.put("Type", "BLOG");
                        oMap.put("ItemType", "Feed");
                        HIQWizRocketLayer.getInstance().pushEvents("Home Item Clicked", oMap);

                        HIQUtil.sendEventToGAFromObject("Home Item Clicked", "Home Item Clicked in Android", oMap);
                    } else {
                        HIQDialogs.showInfoDialog((Activity) mContext, mContext.getString(R.string.error), mContext.getString(R.string.no_internet_msg), null);
                    }
                    break;
                }

                // toReview reads the same tag, so the review body's tag must be the feed item
                // before this case runs.
                case R.id.fi_view_review: {
                    if (HIQUtil.isNetworkAvailable()) {
                        toReview(v);
                        HomeWallFeed aFeed = (HomeWallFeed) v.getTag();

                        HashMap<String, Object> oMap = new HashMap<String, Object>();
                        oMap.put("Type", aFeed.getObjectType());
                        oMap.put("ItemType", "Feed");

                        HIQWizRocketLayer.getInstance().pushEvents("Home Item Clicked", oMap);
                        HIQUtil.sendEventToGAFromObject("Home Item Clicked", "Home Item Clicked in Android", oMap);
                    } else {
                        HIQDialogs.showInfoDialog((Activity) mContext, mContext.getString(R.string.error), mContext.getString(R.string.no_internet_msg), null);
                    }
                    break;
                }

                case R.id.fi_view_badge: {
                    showBadgePopUp(v);
                    HashMap<String, Object> oMap = new HashMap<String, Object>();
                    oMap.put("Type", "BADGE");
                    oMap.put("ItemType", "Feed");
                    HIQWizRocketLayer.getInstance().pushEvents("Home Item Clicked", oMap);
                    HIQUtil.sendEventToGAFromObject("Home Item Clicked", "Home Item Clicked in Android", oMap);
                    break;
                }

                // Toggles on the item's current flag; during a pending request the button is
                // disabled, so the flag cannot be flipped twice before the callback.
                case R.id.fi_imageview_like: {
                    HomeWallFeed aFeed = (HomeWallFeed) v.getTag();
                    if (aFeed.getLikes().isHasUserLiked()) {
                        Unlike(aFeed, (ImageButton) v);
                    } else {
                        Like(aFeed, (ImageButton) v);
                    }
                    break;
                }
                // Offline taps on the like count show the no-internet dialog instead of opening
                // the liker list or profile.
                case R.id.fi_textview_like_count_all: {
                    if (HIQUtil.isNetworkAvailable()) {
                        HomeWallFeed oFeed = (HomeWallFeed) v.getTag();
                        ShowAllLikesUsers(oFeed);

                        HashMap<String, Object> oMap = new HashMap<String, Object>();
                        oMap.put("Type", "LikedList");
                        oMap.put("ItemType", "Feed");
                        HIQWizRocketLayer.getInstance().pushEvents("Home Item Clicked", oMap);
                        HIQUtil.sendEventToGAFromObject("Home Item Clicked", "Home Item Clicked in Android", oMap);
                    } else {
                        HIQDialogs.showInfoDialog((Activity) mContext, mContext.getString(R.string.error), mContext.getString(R.string.no_internet_msg), null);
                    }
                    break;
                }
                // These three ids share one path because each of their views carries a user id as
                // its tag, which is sent as the user_id extra.
                case R.id.fi_imageview_profile:
                case R.id.fi_textview_username:
                case R.id.fi_textview_likes_name: {
                    if (HIQUtil.isNetworkAvailable()) {
                        Intent profileScreenIntent = new Intent(mContext, UserProfileScreen.class);
                        profileScreenIntent.putExtra("user_id", String.valueOf(v.getTag()));
                        mContext.startActivity(profileScreenIntent);
                        HashMap<String, Object> oMap = new HashMap<String, Object>();
                        oMap.put("ScreenName", "Home");
                        HIQWizRocketLayer.getInstance().pushEvents("ProfileClicked", oMap);

                        HIQUtil.sendEventToGAFromObject("ProfileClicked", "ProfileClicked in Android", oMap);

                        HashMap<String, Object> oMap1 = new HashMap<String, Object>();
                        oMap1.put("Type", "Profile");
                        oMap1.put("ItemType", "Feed");
                        HIQWizRocketLayer.getInstance().pushEvents("Home Item Clicked", oMap1);

                        HIQUtil.sendEventToGAFromObject("Home Item Clicked", "Home Item Clicked in Android", oMap1);
                    } else {
                        HIQDialogs.showInfoDialog((Activity) mContext, mContext.getString(R.string.error), mContext.getString(R.string.no_internet_msg), null);
                    }
                    break;
                }

                // The place link carries the whole feed item, set in setFeedKind; toDetail chooses
                // the screen and the event records the parent type.
                case R.id.fi_textview_place: {
                    if (HIQUtil.isNetworkAvailable()) {
                        toDetail(v);
                        HomeWallFeed aFeed = (HomeWallFeed) v.getTag();

                        HashMap<String, Object> oMap = new HashMap<String, Object>();
                        oMap.put("Type", aFeed.getParentType());
                        oMap.put("ItemType", "Feed");

                        HIQWizRocketLayer.getInstance().pushEvents("Home Item Clicked", oMap);
                        HIQUtil.sendEventToGAFromObject("Home Item Clicked", "Home Item Clicked in Android", oMap);
                    } else {
                        HIQDialogs.showInfoDialog((Activity) mContext, mContext.getString(R.string.error), mContext.getString(R.string.no_internet_msg), null);
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Video reviews open the player with "Hotel" as the flow unless the review is an attraction
     * review, which gives "Sightseeing". Other reviews open ReviewsActivity with a flow_checker
     * for hotel, destination or sightseeing and an empty reviewId. A non-video JOURNEY_REVIEW
     * matches no branch and opens nothing.
     */
    private void toReview(View view) {

        HomeWallFeed aFeed = (HomeWallFeed) view.getTag();
        if (aFeed.getReviewMedium().equals("VIDEO")) {
            Intent intent = new Intent(mContext, VideoReviewsPlayer.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            String objectType = "Hotel";
            if (aFeed.getObjectType().equals("ATTRACTION_REVIEW")) {
                objectType = "Sightseeing";
            }
            intent.putExtra("reviewId",
                    aFeed.getObjectId());
            intent.putExtra("flow=", objectType);
            mContext.startActivity(intent);
        } else {
            if (aFeed.getObjectType().equals("HOTEL_REVIEW")) {
                Intent intent = new Intent(mContext,
                        ReviewsActivity.class);

                intent.putExtra("flow_checker", "hotel_list");
                intent.putExtra("reviewId",
                        "");
                intent.putExtra("objectId",
                        String.valueOf(aFeed.getObjectId()));
                intent.putExtra("review_title", aFeed.getParentObjectName());
                intent.putExtra("dataDeepLinkFlow", true);
                mContext.startActivity(intent);

            } else if (aFeed.getObjectType().equals("DESTINATION_REVIEW")) {
                Intent intent = new Intent(mContext,
                        ReviewsActivity.class);
                intent.putExtra("flow_checker", "destination_list");
                intent.putExtra("reviewId",
                        "");
                intent.putExtra(
                        "objectId",
                        String.valueOf(aFeed.getObjectId()));
                intent.putExtra("review_title", aFeed.getParentObjectName());
                intent.putExtra("dataDeepLinkFlow", true);
                intent.putExtra("app_var_dest", aFeed.getParentObjectName());
                intent.putExtra("app_var_state", aFeed.getParentObjectLocationString());
                mContext.startActivity(intent);
            } else if (aFeed.getObjectType().equals("ATTRACTION_REVIEW")) {
                Intent intent = new Intent(mContext,
                        ReviewsActivity.class);
                intent.putExtra("flow_checker", "sight_seeing");
                intent.putExtra("reviewId",
                        "");
                intent.putExtra("objectId",
                        String.valueOf(aFeed.getObjectId()));
                intent.putExtra("review_title", aFeed.getParentObjectName());
                intent.putExtra("dataDeepLinkFlow", true);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Chooses the detail screen from the parent type: hotel, sightseeing, destination web page or
     * blog list. Every screen it opens is followed by a cast of mContext to Activity for the
     * transition animation.
     */
    private synchronized void toDetail(View view) {
        HomeWallFeed aFeed = (HomeWallFeed) view.getTag();
        if (aFeed.getParentType().equals("HOTEL")) {
            Intent intent = new Intent(mContext,
                    HotelOverviewActivity.class);
            intent.putExtra("partnerAvailable", 0);
            intent.putExtra("hotelId",
                    String.valueOf(aFeed.getParentObjectId()));
            intent.putExtra("hotel_image", "");
            intent.putExtra("hotel_intent_count", 1);
            intent.putExtra("hotelName",
                    aFeed.getParentObjectName());
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(
                    R.anim.open_translate, R.anim.close_scale);
        } else if (aFeed.getParentType().equals("ATTRACTION")) {
            Intent intent = new Intent(mContext, SSDetailActivity.class);
            intent.putExtra("sightseeingId",
                    String.valueOf(aFeed.getParentObjectId()));
            intent.putExtra("hotel_image", "");
            intent.putExtra("sightseeingName",
                    aFeed.getParentObjectName());
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(
                    R.anim.open_translate, R.anim.close_scale);
        } else if (aFeed.getParentType().equals("DESTINATION")
                || aFeed.getParentType().equals("STATE")
                || aFeed.getParentType().equals("JOURNEY")) {
            // Destination, state and journey parents all open the web page at WEB_DEST_URL plus
            // the parent's name and a slash, and only while mPdLoading is null. Offline, this
            // branch shows a toast rather than the dialog the listener uses.
            if (mPdLoading == null) {
                if (HIQUtil.isNetworkAvailable()) {
                    StringBuilder url = new StringBuilder(
                            HIQConstant.GET_DESTINATION_LIST).append("/").append(
                                    aFeed.getParentObjectId());
                    url.toString();
                    Intent intent = new Intent(mContext,
                            HIQWebViewActivity.class);
                    intent.putExtra("hoteldetail_url", HIQConstant.WEB_DEST_URL
                            + aFeed.getParentObjectName() + "/");

                    mContext.startActivity(intent);
                    // Animation..

                    ((Activity) mContext).overridePendingTransition(
                            R.anim.open_translate,
                            R.anim.close_scale);
                } else {
                    HIQUtil.showToast(mContext, mContext.getString(R.string.no_internet_msg), Toast.LENGTH_SHORT);
                }
            }
        } else if (aFeed.getParentType().equals("BLOG")) {
            // CLEAR_TOP brings an existing blog list screen forward instead of stacking another
            // copy if one is already in the task.
            Intent onBlogIntent = new Intent(mContext,
                    NativeBlogListActivity.class);
            onBlogIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(onBlogIntent);
            ((Activity) mContext).overridePendingTransition(
                    R.anim.open_translate, R.anim.close_scale);
        } else if (aFeed.getObjectType().equals("BADGE")) {
            // Reached only when the parent type matched none of the cases above, and it is chosen
            // by object type instead.
            showBadgePopUp(view);
        }

    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String requestType,
                          String response) {
        // Handles the follow response; requestType is read as the position that the follow case
        // sent as the custom tag.
        if (requestId == RequestId.FOLLOW_ADD.getId()) {
            new JSONParser(response, BeenHereShortList.class) {

                @Override
                public void onJsonSuccess(HIQJson parsedData) {
                    BeenHereShortList oBeenHereDetails = (BeenHereShortList) parsedData;
                    if (oBeenHereDetails != null) {
                        if (oBeenHereDetails.getStatusCode() == 1) {
                            // Status code 1 with a status message sets the user's following flag
                            // and shows the toast; without a message the list is still redrawn but
                            // the flag is not set.
                            if (mWallFeed.size() >= Integer.valueOf(requestType) && oBeenHereDetails.getStatusMessage() != null) {
                                HIQUtil.showToast(mContext, "You are now following "
                                        + mWallFeed.get(Integer.valueOf(requestType)).getUser().getDisplayName(), Toast.LENGTH_SHORT);
                                mWallFeed.get(Integer.valueOf(requestType)).getUser().setIsFollowing(true);
                            }

                            // The redraw makes getView hide the follow icon for the item whose
                            // flag was just set.
                            HomeFeedAdapter.this.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onJsonFailure(String errorMsg) {
                    HIQUtil.showToast(mContext,
                            mContext.getString(R.string.invalid_server_response), Toast.LENGTH_SHORT);
                }

            };
        }
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {
        // Parses destination data as Destinations; on success it stores the raw JSON and the
        // destination id in shared preferences before opening the landing page. Each of the three
        // outcomes dismisses mPdLoading and resets it to null, so this callback expects the dialog
        // to be showing.
        if (requestId == RequestId.GET_DESTINATION_DATA.getId()
                && response != null) {
            new JSONParser(response, Destinations.class) {
                @Override
                public void onJsonSuccess(HIQJson parsedData) {
                    if (parsedData != null) {
                        HIQSharedPrefrence.putString("destinationResponse",
                                response, mContext);
                        Intent intent = new Intent(mContext,
                                LandingPageActivity.class);
                        intent.putExtra("from", "search");
                        intent.putExtra("destination_object",
                                (Destinations) parsedData);
                        HIQSharedPrefrence.putString("destination_id",
                                ((Destinations) parsedData).getId(), mContext);
                        mPdLoading.dismiss();
                        mPdLoading = null;
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(
                                R.anim.open_translate, R.anim.close_scale);
                    } else {
                        mPdLoading.dismiss();
                        mPdLoading = null;
                        HIQUtil.showToast(mContext,
                                mContext.getString(R.string.nodata_available), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onJsonFailure(String errorMsg) {
                    mPdLoading.dismiss();
                    mPdLoading = null;
                    HIQUtil.showToast(mContext,
                            mContext.getString(R.string.invalid_server_response), Toast.LENGTH_SHORT);
                }
            };
        }
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response,
                          Object object, View view) {
        // Completes a like or unlike without reading the response, so the counts set by Like or
        // Unlike stay as they are; the redraw rebinds the rows with them.
        view.setEnabled(true);
        notifyDataSetChanged();
    }

    @Override
    public void onProgress(int current, int total) {

    }

    @Override
    public void onFailure(int statusCode, int requestId, String requestTag,
                          Exception exception) {
        // A failed destination request only dismisses and clears the progress dialog, with no
        // message to the user.
        if (requestId == RequestId.GET_DESTINATION_DATA.getId()) {
            mPdLoading.dismiss();
            mPdLoading = null;
        } else if (requestId == RequestId.SOCIAL_LIKE.getId()) {
            // Undoes what Like or Unlike changed locally and re-enables the button.
            HomeWallFeed oFeed = mWallFeed.get(Integer.valueOf(requestTag));
            // Example: Like moved an item from 4 to 5 likes and set the flag; on failure the flag
            // is true, so the change is -1, the flag becomes false and the count goes back to 4.
            int change = oFeed.getLikes().isHasUserLiked() ? -1 : 1;
            oFeed.getLikes().setHasUserLiked(change > 0);
            oFeed.getLikes().setLikesCount(oFeed.getLikes().getLikesCount() + change);
            oFeed.getLikes().setIdentifiableLikesCount(
                    oFeed.getLikes().getIdentifiableLikesCount() + change);
            // The button comes from mLikeViews under the same position string that CallLikeServer
            // stored.
            mLikeViews.remove(requestTag).setEnabled(true);
            notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the row's title line from scratch: the user's name, then the title words, then an
     * optional place link. removeAllViews comes first, because a recycled row's flow layout still
     * holds the previous item's views.
     */
    private void setFeedKind(HorizontalFlowLayout hfl,
                             HomeWallFeed aFeed, String placeName) {
        hfl.removeAllViews();

        // Inflating with a null root drops the layout's own root layout parameters, so each view
        // takes the flow layout's defaults when added. The name is tagged with the user id for the
        // profile case.
        TextView tvUserName = (TextView) mFeedInflater
                .inflate(R.layout.layout_feed_username, null);
        tvUserName.setText(aFeed.getUser().getDisplayName());
        tvUserName.setTag(aFeed.getUser().getUserId());
        tvUserName.setOnClickListener(clickListener);
        hfl.addView(tvUserName);
        // A title with spaces is split into one view per word so the flow layout can wrap between
        // words. Example: "wrote a review" gives three views, "wrote", "a" and "review".
        if (aFeed.getTitleString().contains(" ")) {
            String[] kinds = aFeed.getTitleString().split(" ");
            for (int i = 0; i < kinds.length; i++) {
                TextView reason = (TextView) mFeedInflater.inflate(
                        R.layout.layout_feed_reason, null);
                if (i == 0) {
                    // The first word gets 3 raw pixels on the left, the last gets 3 dp on both
                    // sides (6 px at density 2), and middle words keep the padding from their
                    // layout. A title that splits into exactly one part takes only the first-word
                    // rule.
                    reason.setPadding(3, 0, 0, 0);
                } else if (i == kinds.length - 1) {
                    reason.setPadding((int) (3 * HIQUtil.getDensity()), 0,
                            (int) (3 * HIQUtil.getDensity()), 0);
                }
                reason.setText(kinds[i]);
                hfl.addView(reason);
            }
        } else {
            TextView reason = (TextView) mFeedInflater.inflate(
                    R.layout.layout_feed_reason, null);
            // A one-word title becomes a single view, padded with spaces on both sides in place of
            // the split path's padding.
            reason.setText(" " + aFeed.getTitleString() + " ");
            hfl.addView(reason);
        }
        // The place link appears only for a non-empty name and carries the feed item as its tag,
        // which the place case casts back for toDetail.
        if (placeName.length() >= 1) {
            TextView tvPlace = (TextView) mFeedInflater.inflate(
                    R.layout.layout_feed_place, null);
            tvPlace.setText(placeName);
            tvPlace.setTag(aFeed);
            tvPlace.setOnClickListener(clickListener);
            hfl.addView(tvPlace);
        }
    }
}
