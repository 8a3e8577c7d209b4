/*
 * Fills a user-profile list with one card per row. Rows 0 to 3 are a points card, a map card, an
 * about card and a travel-pictures card, and later rows show up to two featured blogs and then up
 * to two reviews. getCount sizes the list from the profile's blog and review lists. getView
 * inflates a fresh user_profile_item for every position, binds the shared views, then switches
 * card visibility for that position; from position 4 on it hands off to setReviews, which calls
 * feedFeaturedBlogs or feedAwesomeReviews and then SetVisibilityForTitleAndViewAll. Those helpers
 * write through the holder, list_header and mTvListHeaderEmpty fields that getView has just set,
 * so they only work inside that same getView call.
 */
package com.mironex.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Parcelable;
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
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.mironex.BlogOverviewActivity;
import com.mironex.EditProfileActivity;
import com.mironex.FeaturedAwesomeReview;
import com.mironex.HIQPhotoScreen;
import com.mironex.HotelBaseActivity;
import com.mironex.HotelOverviewActivity;
import com.mironex.MapsActivity;
import com.mironex.R;
import com.mironex.SSDetailActivity;
import com.mironex.SearchScreen;
import com.mironex.UserProfileScreen;
import com.mironex.UserTravelPicScreen;
import com.mironex.ViewFullImageActivity;
import com.mironex.dialogs.MiroNexShareDialog;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.fragments.HotelPhotoFragment;
import com.mironex.manager.bean.photos.PagerDataModel;
import com.mironex.manager.bean.userprofile.AwesomeReviews;
import com.mironex.manager.bean.userprofile.Cluster;
import com.mironex.manager.bean.userprofile.FeaturedBlog;
import com.mironex.manager.bean.userprofile.Photo;
import com.mironex.manager.bean.userprofile.TravelPics;
import com.mironex.manager.bean.userprofile.UserProfile;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.videoreviews.SelectPlaces;
import com.mironex.videoreviews.VideoReviewsPlayer;
import com.mironex.viewer.ExpandableTextView;
import com.mironex.viewer.TypefacedTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter over a single UserProfile rather than a list of items. getItem returns null and ids
 * equal positions, so callers reach row content only through getView.
 */
public class UserReviewAdapter extends BaseAdapter {

    /**
     * Must be an Activity, because handlers cast it to Activity for transitions and error
     * messages. Several handlers also cast it to UserProfileScreen, so sharing and destination
     * clicks only work when the adapter is hosted by that screen.
     */
    private Context mContext;

    /**
     * Loader for the map, cover pictures and review photos. Travel-picture thumbnails and video
     * thumbnails go through the static loader on HotelBaseActivity instead.
     */
    private ImageLoader mImageLoader;

    /**
     * Profile that supplies every row. getView draws nothing when it is null, but getCount reads
     * its blog and review lists directly, so it needs a non-null profile.
     */
    private UserProfile mUserProfile;

    private LayoutInflater layoutInflater;

    /**
     * Holder of the row being bound right now. getView replaces it on each call and the helpers
     * write through it, so it is only meaningful during that call; most click handlers read their
     * data back from view tags instead.
     */
    private ReviewListViewHolder holder;

    /**
     * Header views of the row being bound, overwritten in every getView and then used by
     * setReviews and SetVisibilityForTitleAndViewAll for the same row.
     */
    private TextView list_header, mTvListHeaderEmpty;

    /**
     * Fade-in listener shared by cover and photo loads; its list of seen URLs is static, so an
     * image fades only the first time its URL loads in the process.
     */
    private ImageLoadingListener animateFirstListener;

    /**
     * Default options with the hotel placeholder and memory and disk caching. They are used for
     * review photo thumbnails and travel-picture cells, while the map, blog covers and review
     * covers build their own options.
     */
    private DisplayImageOptions options;

    /**
     * Reused buffer of photo URLs handed to the image screens. Each photo-frame click clears and
     * refills it from the tapped review before starting the activity.
     */
    private ArrayList<PagerDataModel> imagesList;
    /**
     * Non-null while a blog share is being prepared. initShare ignores further share taps until
     * shareTo's onPostExecute dismisses the dialog and sets this back to null.
     */
    private ProgressDialog mLoadingDialog = null;
    /**
     * Lock held by initShare and initReviewShare while they check or start a share.
     */
    private final Object objectLock = new Object();

    /**
     * Keeps the context, profile and loader as given and prepares the default image options;
     * nothing is loaded until getView runs.
     */
    public UserReviewAdapter(Context context, UserProfile profile, ImageLoader imageLoader) {
        super();
        this.mContext = context;
        this.mImageLoader = imageLoader;
        this.mUserProfile = profile;
        layoutInflater = LayoutInflater.from(mContext);
        animateFirstListener = new AnimateFirstDisplayListener();
        imagesList = new ArrayList<>();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder_hotel_img)
                .showImageForEmptyUri(R.drawable.placeholder_hotel_img)
                .showImageOnFail(R.drawable.placeholder_hotel_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public int getCount() {
        // Four fixed rows (points, map, about, travel pics) plus up to two featured blogs and two reviews
        int oAwesomeReviewCount = 0;
        int oFeaturedReviewCount = 0;
        // Each list is capped at two rows: a size of 0 or 1 is used as is, and any larger size
        // counts as 2.
        if (mUserProfile.getAwesomeReviews().size() <= 1) {
            oAwesomeReviewCount = mUserProfile.getAwesomeReviews().size();
        } else {
            oAwesomeReviewCount = 2;
        }
        if (mUserProfile.getFeaturedBlogs().size() <= 1) {
            oFeaturedReviewCount = mUserProfile.getFeaturedBlogs().size();
        } else {
            oFeaturedReviewCount = 2;
        }
        // With blogs but no reviews, the profile owner gets one more row than a visitor. For
        // example two blogs and no reviews give 4 + 2 + 1 = 7 rows for the owner and 6 for a
        // visitor, and that extra last row is drawn by setReviews as the empty-tripwall prompt.
        if (mUserProfile.getFeaturedBlogs().size() > 0 && mUserProfile.getAwesomeReviews().size() == 0) {
            // Ownership is a case-insensitive string comparison of the profile id with the stored
            // user id, so profile id 42 matches a stored "42".
            if (String.valueOf(mUserProfile.getId()).equalsIgnoreCase(FbSharedPrefrences.getInstance(mContext).getUserId())) {
                return 4 + oFeaturedReviewCount + 1;
            }
            return 4 + oFeaturedReviewCount;
        }
        // Otherwise the capped counts add up; for example one blog and three reviews give 4 + 1 +
        // 2 = 7 rows. With no blogs and no reviews this is 4, and position 2 then carries the
        // empty-tripwall card.
        return 4 + oAwesomeReviewCount + oFeaturedReviewCount;
    }

    /**
     * No row object is exposed; rows are built straight from mUserProfile in getView.
     */
    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Inflates a new row on every call and never reuses convertView, so no visibility or listener
     * state carries over between rows. The holder is set as the view tag but not read back here.
     * Points, about text and the review, photo and video buttons are bound for every position; the
     * position branch then decides which card stays visible.
     */
    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        // Index into the blog or review list for positions 4 and above; it is only set and used in
        // those branches.
        int mReviewIndex;
        if (mUserProfile != null) {
            convertView = layoutInflater.inflate(R.layout.user_profile_item, parent, false);
            holder = new ReviewListViewHolder();
            // The place-visited title is filled on every row from the map details, so
            // getMapDetails must return a non-null object for any row to bind.
            TypefacedTextView mTvPlcVisited = (TypefacedTextView) convertView.findViewById(R.id.tvPlcVisited);
            mTvPlcVisited.setText(mUserProfile.getMapDetails().getTitle());

            holder.mIvCoverPic = (ImageView) convertView.findViewById(R.id.ivCoverPic);
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.mTvReviewTitle = (TextView) convertView.findViewById(R.id.tvReviewTitle);
            holder.mTvReader = (TextView) convertView.findViewById(R.id.tvReader);
            holder.mTvBookmark = (TextView) convertView.findViewById(R.id.tvBookmark);
            holder.mIvBlogIcon = (ImageView) convertView.findViewById(R.id.ivBlogIcon);

            holder.mTvReviewerName = (TextView) convertView.findViewById(R.id.tvReviewerName);
            holder.mTvReviewerPlace = (TextView) convertView.findViewById(R.id.tvReviewerPlace);
            holder.mIvShareIcon = (ImageView) convertView.findViewById(R.id.ivShareIcon);

            holder.mTvHIQPointsValue = (TextView) convertView.findViewById(R.id.tvHIQPointsValue);
            holder.mTvReviewValue = (TextView) convertView.findViewById(R.id.tvReviewValue);
            holder.mTvCameraReviewValue = (TextView) convertView.findViewById(R.id.tvCameraReviewValue);
            holder.mTvVideoReviewValue = (TextView) convertView.findViewById(R.id.tvVideoReviewValue);
            holder.mTvMoreValue = (TextView) convertView.findViewById(R.id.tvMoreValue);
            holder.mRlReview = (RelativeLayout) convertView.findViewById(R.id.rlReview);
            holder.mRlCameraReview = (RelativeLayout) convertView.findViewById(R.id.rlCameraReview);
            holder.mRlVideoReview = (RelativeLayout) convertView.findViewById(R.id.rlVideoReview);
            holder.mRlMore = (RelativeLayout) convertView.findViewById(R.id.rlMore);

            holder.mTvAbtText = (TextView) convertView.findViewById(R.id.tvAbtText);
            holder.mIvMap = (ImageView) convertView.findViewById(R.id.ivMap);
            holder.mIvMapArrow = (ImageView) convertView.findViewById(R.id.ivMapArrow);

            holder.mLlEmptyTripwall = (LinearLayout) convertView.findViewById(R.id.llEmptyTripwall);
            holder.mLlListHeader = (LinearLayout) convertView.findViewById(R.id.llListHeader);

            holder.mTvViewAll = (TextView) convertView.findViewById(R.id.tvViewAll);
            holder.mTvShortReview = (ExpandableTextView) convertView.findViewById(R.id.tvShortReview);

            holder.cvHIQPoints = (CardView) convertView.findViewById(R.id.cvHIQPoints);
            holder.cvAbout = (CardView) convertView.findViewById(R.id.cvAbout);
            holder.cvMapView = (CardView) convertView.findViewById(R.id.cvMapView);
            holder.cvReview = (CardView) convertView.findViewById(R.id.cvReview);
            holder.mRlRatingLyt = (RelativeLayout) convertView.findViewById(R.id.rlRatingLyt);
            holder.mRbReviewBar = (RatingBar) convertView.findViewById(R.id.rbReviewBar);
            holder.mTvRating = (TextView) convertView.findViewById(R.id.tvRating);

            holder.mTvVisited = (TextView) convertView.findViewById(R.id.tvVisited);

            holder.cvTravelPics = (CardView) convertView.findViewById(R.id.cvTravelPics);
            holder.mTvTravelPicTitle = (TextView) convertView.findViewById(R.id.tvMyTravelPics);
            holder.mTvOtherPlaces = (TextView) convertView.findViewById(R.id.tvOtherPlaces);


            holder.mDestination1 = (CardView) convertView.findViewById(R.id.destination1);
            holder.mDestination2 = (CardView) convertView.findViewById(R.id.destination2);
            holder.mSeparator = convertView.findViewById(R.id.separator);
            holder.mRlPhotoLayout = (LinearLayout) convertView.findViewById(R.id.rl_photoLayout);
            holder.mRlImageFirstFrame = (RelativeLayout) convertView.findViewById(R.id.rl_imageFirstFrame);
            holder.mRlImageSecondFrame = (RelativeLayout) convertView.findViewById(R.id.rl_imageSecondFrame);
            holder.mRlImageThirdFrame = (RelativeLayout) convertView.findViewById(R.id.rl_imageThirdFrame);
            holder.mIvReview1 = (ImageView) convertView.findViewById(R.id.imgReview1);
            holder.mIvReview2 = (ImageView) convertView.findViewById(R.id.imgReview2);
            holder.mIvReview3 = (ImageView) convertView.findViewById(R.id.imgReview3);
            holder.mTvPhotoCount = (TextView) convertView.findViewById(R.id.txtPhotoCount);
            holder.mTvPhotoText = (TextView) convertView.findViewById(R.id.txtPhotoText);

            holder.mRlTripwallReview = (RelativeLayout) convertView.findViewById(R.id.rlTripwallReview);
            holder.mRlTripwallName = (RelativeLayout) convertView.findViewById(R.id.rlTripwallName);
            holder.mIvTripwallBlogIcon = (ImageView) convertView.findViewById(R.id.ivTripwallBlogIcon);
            holder.mTvTripwallReviewerName = (TextView) convertView.findViewById(R.id.tvTripwallReviewerName);
            holder.mTvTripwallReviewerPlace = (TextView) convertView.findViewById(R.id.tvTripwallReviewerPlace);
            holder.mIvTripwallShareIcon = (ImageView) convertView.findViewById(R.id.ivTripwallShareIcon);
            holder.mTvTripwallShortReview = (ExpandableTextView) convertView.findViewById(R.id.tvTripwallShortReview);
            holder.mTvTripwallReader = (TextView) convertView.findViewById(R.id.tvTripwallReader);
            holder.mTvTripwallBookmark = (TextView) convertView.findViewById(R.id.tvTripwallBookmark);

            holder.mTvReviewStatus = (TextView) convertView.findViewById(R.id.textview_review_status);
            holder.mTvRejectReason = (TextView) convertView.findViewById(R.id.textview_reject_reason);

            holder.mViewSep = convertView.findViewById(R.id.viewSep);
            holder.mRlFeaturedReview = (RelativeLayout) convertView.findViewById(R.id.rlFeaturedReview);
            holder.mRlFeaturedName = (RelativeLayout) convertView.findViewById(R.id.rlFeaturedName);
            holder.mRlRatingLyt = (RelativeLayout) convertView.findViewById(R.id.rlRatingLyt);
            // Makes the rating bar display-only, so touching it cannot change the shown rating.
            holder.mRbReviewBar.setIsIndicator(true);
            holder.mTvPartnerName = (TextView) convertView.findViewById(R.id.textview_partner_name);

            holder.customVideoImage = (ImageView) convertView.findViewById(R.id.custom_video_image);
            holder.lvip_textview_review_title = (TextView) convertView.findViewById(R.id.lvip_textview_review_title);
            holder.lvip_rating_overall = (RatingBar) convertView.findViewById(R.id.lvip_rating_overall);
            holder.lvip_textview_rating_overall = (TextView) convertView.findViewById(R.id.lvip_textview_rating_overall);
            holder.video_layout = (LinearLayout) convertView.findViewById(R.id.video_layout);

            convertView.setTag(holder);
            holder.mPosition = pos;

            // Both header views are looked up again for each row and stored in fields so the
            // helpers called below can reach them.
            list_header = (TextView) convertView.findViewById(R.id.tvListHeader);
            mTvListHeaderEmpty = (TextView) convertView.findViewById(R.id.tvListHeaderEmpty);

            // Position 0 is the points card, shown only on the owner's own profile; for a visitor
            // this row ends with every card hidden.
            if (pos == 0) {
                if (String.valueOf(mUserProfile.getId()).equalsIgnoreCase(FbSharedPrefrences.getInstance(mContext).getUserId())) {
                    holder.cvHIQPoints.setVisibility(View.VISIBLE);
                } else {
                    holder.cvHIQPoints.setVisibility(View.GONE);
                }
                holder.cvMapView.setVisibility(View.GONE);
                holder.cvAbout.setVisibility(View.GONE);
                list_header.setVisibility(View.GONE);
                holder.cvReview.setVisibility(View.GONE);
                holder.cvTravelPics.setVisibility(View.GONE);
            }
            // Position 1 is the map card. Its local options shadow the field inside this branch,
            // use the package placeholder and skip disk caching.
            if (pos == 1) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.package_image_placeholder)
                        .showImageForEmptyUri(R.drawable.package_image_placeholder)
                        .showImageOnFail(R.drawable.package_image_placeholder)
                        .cacheInMemory(true)
                        .considerExifParams(true)
                        .build();
                // With at least one cluster, a static map URL is built or reused, shown in the map
                // image and stored on the profile; tapping opens MapsActivity with the user id and
                // that URL when the network is up.
                if (mUserProfile.getMapDetails() != null && mUserProfile.getMapDetails().getClusters() != null && mUserProfile.getMapDetails().getClusters().size() > 0) {
                    String url = getUserStaticImageURL();
                    mImageLoader.displayImage(url, holder.mIvMap, options);
                    // Storing the URL lets getUserStaticImageURL return it directly on later
                    // binds, and MapsActivity reads the same string back from the profile at click
                    // time.
                    mUserProfile.setUserStaticImageURL(url);
                    holder.mIvMapArrow.setVisibility(View.VISIBLE);

                    holder.cvMapView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (HIQUtil.isNetworkAvailable()) {
                                Intent oIntent = new Intent(mContext, MapsActivity.class);
                                oIntent.putExtra("user_id", mUserProfile.getId());
                                oIntent.putExtra("statUrl", mUserProfile.getUserStaticImageURL());
                                mContext.startActivity(oIntent);
                            } else {
                                HIQUtil.showErrorMessage((Activity) mContext, mContext.getString(R.string.no_internet_msg), false);
                            }
                        }
                    });
                } else {
                    // With no clusters the arrow is hidden and a placeholder is shown: the owner
                    // sees the no-locations image and a visitor sees the not-found image, which
                    // replaces it on the next line.
                    holder.mIvMapArrow.setVisibility(View.GONE);
                    holder.mIvMap.setImageResource(R.drawable.bg_map_no_locations);
                    if (!String.valueOf(mUserProfile.getId()).equalsIgnoreCase(FbSharedPrefrences.getInstance(mContext).getUserId())) {
                        holder.mIvMap.setImageResource(R.drawable.travel_mojo_not_found);
                    }
                    holder.cvMapView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            if (HIQUtil.isNetworkAvailable()) {
                                // Only the signed-in owner is sent to the review search; for a
                                // visitor, a tap while online does nothing.
                                if (FbSharedPrefrences.getInstance(mContext).isLoggedIn() &&
                                        String.valueOf(mUserProfile.getId()).equalsIgnoreCase(FbSharedPrefrences.getInstance(mContext).getUserId())) {
                                    Intent search = new Intent(mContext, SearchScreen.class);
                                    search.putExtra("search_for", "menu_review");
                                    search.putExtra("images", new String[]{String.valueOf("")});
                                    search.putExtra("add_new_places", true);
                                    search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mContext.startActivity(search);
                                    ((Activity) mContext).overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                                }
                            } else {
                                HIQUtil.showErrorMessage((Activity) mContext, mContext.getString(R.string.no_internet_msg), false);
                            }
                        }
                    });
                }
                // Whatever the cluster count, the map card is the only card left visible on this
                // row.
                holder.cvMapView.setVisibility(View.VISIBLE);
                holder.cvHIQPoints.setVisibility(View.GONE);
                holder.cvAbout.setVisibility(View.GONE);
                list_header.setVisibility(View.GONE);
                holder.cvReview.setVisibility(View.GONE);
                holder.cvTravelPics.setVisibility(View.GONE);
            } else if (pos == 2) {
                holder.cvAbout.setVisibility(View.VISIBLE);
                holder.cvMapView.setVisibility(View.GONE);
                holder.cvHIQPoints.setVisibility(View.GONE);
                list_header.setVisibility(View.GONE);
                holder.cvReview.setVisibility(View.GONE);
                holder.cvTravelPics.setVisibility(View.GONE);
                if (mUserProfile.getFeaturedBlogs() != null && mUserProfile.getFeaturedBlogs().size() == 0 && mUserProfile.getAwesomeReviews() != null && mUserProfile.getAwesomeReviews().size() == 0) {
                    mTvListHeaderEmpty.setVisibility(View.VISIBLE);
                    mTvListHeaderEmpty.setText(R.string.tripwall);
                    mTvListHeaderEmpty.setBackgroundColor(HIQUtil.getDestinationThemeColor());
                    if (String.valueOf(mUserProfile.getId()).equalsIgnoreCase(FbSharedPrefrences.getInstance(mContext).getUserId())) {
                        // Only the owner sees the add-a-review prompt; a visitor sees just the
                        // tripwall header text.
                        holder.mLlEmptyTripwall.setVisibility(View.VISIBLE);
                    } else {
                        holder.mLlEmptyTripwall.setVisibility(View.GONE);
                    }
                    holder.mLlListHeader.setVisibility(View.GONE);
                    holder.cvReview.setVisibility(View.VISIBLE);
                }
            } else if (pos == 3) {
                holder.cvAbout.setVisibility(View.GONE);
                holder.cvMapView.setVisibility(View.GONE);
                holder.cvHIQPoints.setVisibility(View.GONE);
                list_header.setVisibility(View.GONE);
                holder.cvReview.setVisibility(View.GONE);
                if ((mUserProfile.getTravelPics() != null) && (mUserProfile.getTravelPics().size() > 0)) {
                    holder.cvTravelPics.setVisibility(View.VISIBLE);

                    // Inner cards lose their elevation, and the second starts hidden so that a
                    // single destination leaves it out; the loop shows it again when it reaches
                    // index 1.
                    holder.mDestination1.setCardElevation(0);
                    holder.mDestination2.setCardElevation(0);


                    holder.mDestination2.setVisibility(View.GONE);
                    TextView objectName;
                    TextView destinationName;
                    TextView postedOn;
                    TableLayout imageTable;
                    int maxDestinations = 2;
                    // Stops at two destinations or at the list size, whichever comes first.
                    for (int i = 0; (i < maxDestinations) && (i < mUserProfile.getTravelPics().size()); i++) {
                        TravelPics currentDestinationPics = mUserProfile.getTravelPics().get(i);
                        // Index 0 binds inside destination1 and index 1 inside destination2; both
                        // cards use the same child ids, so the lookups differ only in their
                        // parent.
                        if (i == 0) {
                            objectName = (TextView) holder.mDestination1.findViewById(R.id.object_name_text_view);
                            destinationName = (TextView) holder.mDestination1.findViewById(R.id.destination_name_text_view);
                            postedOn = (TextView) holder.mDestination1.findViewById(R.id.posted_on_text_view);
                            imageTable = (TableLayout) holder.mDestination1.findViewById(R.id.grid_layout);
                        } else {
                            holder.mDestination2.setVisibility(View.VISIBLE);
                            objectName = (TextView) holder.mDestination2.findViewById(R.id.object_name_text_view);
                            destinationName = (TextView) holder.mDestination2.findViewById(R.id.destination_name_text_view);
                            postedOn = (TextView) holder.mDestination2.findViewById(R.id.posted_on_text_view);
                            imageTable = (TableLayout) holder.mDestination2.findViewById(R.id.grid_layout);
                        }

                        objectName.setText(currentDestinationPics.getObjectName());
                        destinationName.setText(currentDestinationPics.getDestinationName());

                        // The formatted date is split on spaces, and when it has parts the first
                        // is read as a day number, gets HIQUtil.getDayNumberSuffix appended, and
                        // is joined again with the second and third parts. A ParseException is
                        // logged and leaves the posted-on text as the layout set it.
                        try {
                            String[] strDate = HIQUtil.convertDateFomatToDDMMMYYYY(currentDestinationPics.getPostedOn()).split(" ");
                            String finalDateString = HIQUtil.convertDateFomatToDDMMMYYYY(currentDestinationPics.getPostedOn());

                            if (strDate.length != 0 && strDate.length > 0) {
                                finalDateString = strDate[0] + HIQUtil.getDayNumberSuffix(Integer.valueOf(strDate[0].toString())) + " " + strDate[1] + " " + strDate[2];
                            }
                            postedOn.setText(Html.fromHtml(finalDateString));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // The first table row is hidden; thumbnails are placed in the second row.
                        imageTable.getChildAt(0).setVisibility(View.GONE);

                        // One listener serves every thumbnail of this destination; it reads the
                        // destination index from the clicked view's tag rather than capturing the
                        // loop variable.
                        View.OnClickListener clickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tag is "destinationIndex:imageIndex"
                                String[] tag = v.getTag().toString().split(":");
                                int destinationPosition = Integer.valueOf(tag[0]);


                                // The destination is looked up again at click time from the
                                // profile's current list using the index in the tag.
                                final TravelPics currentDestinationPics = mUserProfile.getTravelPics().get(destinationPosition);
                                Intent intent = new Intent(mContext, HIQPhotoScreen.class);

                                // The object type picks the upload and list types: sightseeing or
                                // attraction map to sightseeing, hotel or resort map to hotel, and
                                // any other type keeps the destination values.
                                String objectType = "destination_list";
                                String uploadType = "destination";
                                if (currentDestinationPics.getObjectType().equalsIgnoreCase("sightseeing")
                                        || currentDestinationPics.getObjectType().equalsIgnoreCase("attraction")) {
                                    uploadType = "sightseeing";
                                    objectType = "sight_seeing";
                                } else if (currentDestinationPics.getObjectType().equalsIgnoreCase("hotel")
                                        || currentDestinationPics.getObjectType().equalsIgnoreCase("resort")) {
                                    uploadType = "hotel";
                                    objectType = "hotel_list";
                                }
                                // The stored user id is parsed as an int here before any sign-in
                                // check, so this click needs a stored id that parses as an
                                // integer; self is true when it equals the profile id.
                                int profileId = Integer.valueOf(FbSharedPrefrences.getInstance(mContext).getUserId());
                                boolean self;
                                if (profileId == mUserProfile.getId()) {
                                    self = true;
                                } else {
                                    self = false;
                                }
                                // The share-profile link carries the viewer id, the self flag and
                                // the current time in milliseconds, so every click produces a
                                // different string.
                                String ink = "http://www.travelapp.example/app/share-profile/" + profileId + "?view_type=profile&src=android&other=" + self + "&ts=" + System.currentTimeMillis();
                                intent.putExtra("urlToLoad", ink);
                                intent.putExtra("object_type", uploadType);
                                intent.putExtra("id", currentDestinationPics.getObjectId());
                                intent.putExtra("from", "travelPics");
                                intent.putExtra("images_array", (Parcelable) currentDestinationPics);
                                intent.putExtra("", objectType);

                                // isSelf is true only for a signed-in viewer on their own profile;
                                // a signed-out viewer always gets false.
                                if (FbSharedPrefrences.getInstance(mContext).isLoggedIn()) {

                                    if (Integer.valueOf(FbSharedPrefrences.getInstance(mContext).getUserId()) == mUserProfile.getId()) {
                                        intent.putExtra("isSelf", true);
                                    } else {
                                        intent.putExtra("isSelf", false);
                                    }
                                } else {
                                    intent.putExtra("isSelf", false);
                                }


                                intent.putExtra("dest_name", currentDestinationPics.getObjectName());

                                mContext.startActivity(intent);
                            }
                        };


                        // Fills up to three cells of the second table row: cells 0 and 1 are image
                        // views, and cell 2 is a layout holding an image and a count label.
                        for (int j = 0; (j < 3) && (j < currentDestinationPics.getThumbnailUrls().size()); j++) {
                            TableRow row = (TableRow) imageTable.getChildAt(1);
                            row.setTag(currentDestinationPics);

                            ImageView imageView;

                            // The third cell also shows how many images lie beyond the three; for
                            // example an image count of 7 gives "+ 4". With 3 or fewer images the
                            // label keeps its layout visibility.
                            if (j == 2) {

                                RelativeLayout layout = (RelativeLayout) row.getChildAt(j);

                                imageView = (ImageView) layout.getChildAt(0);
                                TextView textView = (TextView) layout.getChildAt(1);


                                // Tags have the form destinationIndex:cellIndex, for example "1:2"
                                // for the third cell of the second destination.
                                layout.setTag(i + ":" + j);
                                layout.setOnClickListener(clickListener);
                                if (currentDestinationPics.getImageCount() > 3) {
                                    String textData = "+ " + (currentDestinationPics.getImageCount() - 3);
                                    textView.setText(textData);
                                    textView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                imageView = (ImageView) row.getChildAt(j);

                                imageView.setTag(i + ":" + j);
                                imageView.setOnClickListener(clickListener);
                            }

                            // The loop bound comes from the thumbnail list but the URL comes from
                            // the full-image list at the same index, so the full-image list needs
                            // at least as many entries.
                            HotelBaseActivity.imageLoader.displayImage(currentDestinationPics.getFullImageUrls().get(j), imageView, options);

                        }
                    }

                    // The other-places link and its separator appear only when the profile has
                    // more than two travel-picture objects, since this card shows at most two.
                    if (mUserProfile.getTravelPicsObjectsCount() > 2) {
                        holder.mSeparator.setVisibility(View.VISIBLE);

                        holder.mTvOtherPlaces.setVisibility(View.VISIBLE);
                    } else {
                        holder.mSeparator.setVisibility(View.GONE);
                        holder.mTvOtherPlaces.setVisibility(View.GONE);

                    }

                    holder.mTvOtherPlaces.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The && short-circuit keeps the id parse from running when the viewer
                            // is signed out, so self is simply false then.
                            boolean self = (FbSharedPrefrences.getInstance(mContext).isLoggedIn() && (Integer.valueOf(FbSharedPrefrences.getInstance(mContext).getUserId()) == mUserProfile.getId()));

                            Intent intent = new Intent(mContext, UserTravelPicScreen.class);
                            intent.putExtra("travellerId", mUserProfile.getId());
                            intent.putExtra("self", self);
                            mContext.startActivity(intent);
                        }
                    });

                    // Profile id 0 always gets the others title; any other id gets the my title
                    // only for a signed-in owner.
                    if (mUserProfile.getId() != 0) {
                        if (FbSharedPrefrences.getInstance(mContext).isLoggedIn() && (Integer.valueOf(FbSharedPrefrences.getInstance(mContext).getUserId()) == mUserProfile.getId())) {
                            holder.mTvTravelPicTitle.setText(R.string.my_travel_pics);
                        } else {
                            holder.mTvTravelPicTitle.setText(R.string.others_travel_pics);
                        }
                    } else {
                        holder.mTvTravelPicTitle.setText(R.string.others_travel_pics);
                    }

                } else {
                    holder.cvTravelPics.setVisibility(View.GONE);
                }

            } else if (pos == 4) {
                // Position 4 is the first blog or review row and always uses index 0.
                mReviewIndex = 0;
                setReviews(pos, mReviewIndex);
            } else if (pos == 6) {
                // Position 6 shows review 0 when two blogs filled positions 4 and 5; otherwise
                // position 5 already showed review 0, so it shows review 1.
                if (mUserProfile.getFeaturedBlogs().size() > 1) {
                    mReviewIndex = 0;
                } else {
                    mReviewIndex = 1;
                }
                setReviews(pos, mReviewIndex);
            } else if (pos > 4) {
                // This covers positions 5 and 7. Position 5 uses index 0 only when it follows a
                // single blog and reviews exist; otherwise it uses 1, so two blogs make it show
                // blog 1 and no blogs make it show review 1. Position 7 is always review 1.
                if (pos == 5 && mUserProfile.getFeaturedBlogs().size() == 1 && mUserProfile.getAwesomeReviews().size() > 0) {
                    mReviewIndex = 0;
                } else {
                    mReviewIndex = 1;
                }
                setReviews(pos, mReviewIndex);
            }
            // Points are bound on every row whatever card is visible, so getPointsInformation and
            // its details must be non-null for any profile shown.
            holder.mTvHIQPointsValue.setText(Html.fromHtml(HIQUtil.getNumberFormatter(String.valueOf(mUserProfile.getPointsInformation().getPoints()))));
            holder.mTvReviewValue.setText(Html.fromHtml(HIQUtil.getNumberFormatter(String.valueOf(mUserProfile.getPointsInformation()
                    .getPointsDetails().getReviewPoints()))));
            holder.mTvCameraReviewValue.setText(Html.fromHtml(HIQUtil.getNumberFormatter(String.valueOf(mUserProfile.getPointsInformation()
                    .getPointsDetails().getPhotoPoints()))));
            holder.mTvVideoReviewValue.setText(Html.fromHtml(HIQUtil.getNumberFormatter(String.valueOf(mUserProfile.getPointsInformation()
                    .getPointsDetails().getVideoPoints()))));
            // An other-points value of -1 hides the more entry; any other value is shown as plain
            // text without the number formatter.
            if (!String.valueOf(mUserProfile.getPointsInformation().getPointsDetails().getOtherPoints()).equals("-1")) {
                holder.mRlMore.setVisibility(View.VISIBLE);
                holder.mTvMoreValue.setText(Html.fromHtml(String.valueOf(mUserProfile.getPointsInformation()
                        .getPointsDetails().getOtherPoints())));
            } else {
                holder.mRlMore.setVisibility(View.GONE);
            }

            // A null or empty about text gives the owner a prompt that opens EditProfileActivity
            // when the about card is tapped, and gives a visitor a line built from the display
            // name; otherwise the about text is rendered as HTML with no click action.
            if (mUserProfile.getAboutMe() == null || mUserProfile.getAboutMe().equals("")) {
                if (String.valueOf(mUserProfile.getId()).equalsIgnoreCase(
                        FbSharedPrefrences.getInstance(mContext).getUserId())) {
                    holder.mTvAbtText.setText(Html.fromHtml(mContext
                            .getString(R.string.empty_about_me)));
                    holder.cvAbout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            Intent edit_profile = new Intent(mContext, EditProfileActivity.class);
                            edit_profile.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(edit_profile);
                            ((Activity) mContext).overridePendingTransition(R.anim.open_scale, R.anim.slide_down_from_topp);
                        }
                    });
                } else {
                    holder.mTvAbtText.setText(Html.fromHtml(mUserProfile.getDisplayName() + " " +
                            mContext.getString(R.string.empty_others)));
                }
            } else {
                holder.mTvAbtText.setText(Html.fromHtml(mUserProfile.getAboutMe()));
            }

            // These button listeners are attached on every row regardless of which card is
            // visible, and each checks the network before starting its screen.
            holder.mRlReview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (HIQUtil.isNetworkAvailable()) {
                        Intent search = new Intent(mContext, SearchScreen.class);
                        search.putExtra("search_for", "menu_review");
                        search.putExtra("images", new String[]{String.valueOf("")});
                        search.putExtra("add_new_places", true);
                        search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(search);
                        ((Activity) mContext).overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                    } else {
                        HIQUtil.showErrorMessage((Activity) mContext, mContext.getString(R.string.no_internet_msg), false);
                    }
                }
            });

            // The photo flow is started for a result with UserProfileScreen.CAMERA_INTENT, so the
            // outcome returns to the hosting activity's result handler.
            holder.mRlCameraReview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (HIQUtil.isNetworkAvailable()) {
                        Intent search = new Intent(mContext, SearchScreen.class);
                        search.putExtra("search_for", "gallery");
                        search.putExtra("isUplad_image", "true");
                        search.putExtra("add_new_places", true);
                        search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ((Activity) mContext).startActivityForResult(search, UserProfileScreen.CAMERA_INTENT);
                        ((Activity) mContext).overridePendingTransition(R.anim.view_transition_in_left, R.anim.stay_still);
                    } else {
                        HIQUtil.showErrorMessage((Activity) mContext, mContext.getString(R.string.no_internet_msg), false);
                    }
                }
            });

            holder.mRlVideoReview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (HIQUtil.isNetworkAvailable()) {
                        Intent intent = new Intent(mContext, SelectPlaces.class);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                    } else {
                        HIQUtil.showErrorMessage((Activity) mContext, mContext.getString(R.string.no_internet_msg), false);
                    }
                }
            });

            // The empty-tripwall prompt opens the same review search as the review button.
            holder.mLlEmptyTripwall.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (HIQUtil.isNetworkAvailable()) {
                        Intent search = new Intent(mContext, SearchScreen.class);
                        search.putExtra("search_for", "menu_review");
                        search.putExtra("images", new String[]{String.valueOf("")});
                        search.putExtra("add_new_places", true);
                        search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mContext.startActivity(search);
                        ((Activity) mContext).overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                    } else {
                        HIQUtil.showErrorMessage((Activity) mContext, mContext.getString(R.string.no_internet_msg), false);
                    }
                }
            });

        }
        // With a null profile nothing is inflated and convertView comes back as it was passed in.
        return convertView;
    }

    /**
     * Returns the URL already stored on the profile when there is one. Otherwise it builds a
     * static map URL with one marker per cluster, coordinates rounded to two decimals, and returns
     * it without storing it; the caller stores it. With no clusters it returns the stored value,
     * which is null on that path.
     */
    private String getUserStaticImageURL() {
        if (mUserProfile.getUserStaticImageURL() == null) {

            if (mUserProfile.getMapDetails() != null && mUserProfile.getMapDetails().getClusters() != null && mUserProfile.getMapDetails().getClusters().size() > 0) {
                String prefixDomain = "http://maps.google.com/maps/api/staticmap?center=";
                String prefixMarkerString = "&markers=icon:http://cdn.travelapp.example/images/app/icons/ic_map_pin_static.png|";
                String suffixAPIKey = "&size=344x460&sensor=false&key=" + "YOUR_MAPS_API_KEY";
                String lati, longi;
                String currentMarker;
                List<Cluster> oCluster = mUserProfile.getMapDetails().getClusters();
                StringBuilder dummy = new StringBuilder();
                // existLen counts the fixed prefix and suffix, so the length check in the loop
                // measures the complete URL that would result.
                int existLen = prefixDomain.length() + suffixAPIKey.length();

                for (int i = 0; i < oCluster.size(); i++) {

                    // Locale.US keeps a dot as the decimal separator whatever the device locale;
                    // for example a latitude of 12.3456 always becomes 12.35.
                    lati = String.format(Locale.US, "%.2f", Double.valueOf(oCluster.get(i).getClusterLatitude()));
                    longi = String.format(Locale.US, "%.2f", Double.valueOf(oCluster.get(i).getClusterLongitude()));
                    currentMarker = prefixMarkerString + lati + "," + longi;
                    // Keep the static map URL within 2048 characters
                    if ((dummy.length() + existLen + currentMarker.length()) > 2048) {
                        // The first marker that would not fit ends the loop, so later clusters are
                        // dropped even if a shorter marker would still have fitted.
                        break;
                    }
                    dummy.append(currentMarker);
                }
                String s = prefixDomain + dummy.toString() + suffixAPIKey;
                // The logged URL leaves out the size and key suffix.
                HIQLog.d("image", prefixDomain + dummy.toString());
                return (s);
            } else {
                return mUserProfile.getUserStaticImageURL();
            }
        } else {
            return mUserProfile.getUserStaticImageURL();
        }
    }

    /**
     * Binds a blog or review row and leaves the review card as the only visible card. Position 4
     * shows blog 0 when any blog exists, otherwise a review; position 6 always shows a review.
     * Positions 5 and 7 show a blog only at 5 with two or more blogs. Whenever no review is left
     * to show, the empty-tripwall state is drawn instead.
     */
    private void setReviews(int nPos, int nReviewIndex) {
        if (nPos == 4 || nPos == 6) {
            // getCount returns only four rows when both lists are empty, so a list view does not
            // request this position then; the branch still draws the empty state.
            if (mUserProfile.getFeaturedBlogs().size() == 0 && mUserProfile.getAwesomeReviews().size() == 0) {
                mTvListHeaderEmpty.setVisibility(View.VISIBLE);
                mTvListHeaderEmpty.setText(R.string.tripwall);
                mTvListHeaderEmpty.setBackgroundColor(HIQUtil.getDestinationThemeColor());
                if (String.valueOf(mUserProfile.getId()).equalsIgnoreCase(FbSharedPrefrences.getInstance(mContext).getUserId())) {
                    holder.mLlEmptyTripwall.setVisibility(View.VISIBLE);
                } else {
                    holder.mLlEmptyTripwall.setVisibility(View.GONE);
                }
                holder.mLlListHeader.setVisibility(View.GONE);

            } else if (mUserProfile.getFeaturedBlogs().size() != 0 && nPos == 4) {
                holder.mLlEmptyTripwall.setVisibility(View.GONE);
                holder.mLlListHeader.setVisibility(View.VISIBLE);
                feedFeaturedBlogs(nReviewIndex);
                viewAllClick("FeaturedBlog");

            } else {
                // Otherwise review nReviewIndex is shown. With no reviews the row is the owner's
                // extra row from getCount, and it shows the empty tripwall with the add prompt.
                if (mUserProfile.getAwesomeReviews().size() != 0) {
                    holder.mLlEmptyTripwall.setVisibility(View.GONE);
                    holder.mLlListHeader.setVisibility(View.VISIBLE);
                    feedAwesomeReviews(nReviewIndex);
                    viewAllClick("AwesomeReview");
                } else if (mUserProfile.getAwesomeReviews().size() == 0) {
                    mTvListHeaderEmpty.setVisibility(View.VISIBLE);
                    mTvListHeaderEmpty.setText(R.string.tripwall);
                    mTvListHeaderEmpty.setBackgroundColor(HIQUtil.getDestinationThemeColor());
                    if (String.valueOf(mUserProfile.getId()).equalsIgnoreCase(FbSharedPrefrences.getInstance(mContext).getUserId())) {
                        holder.mLlEmptyTripwall.setVisibility(View.VISIBLE);
                    } else {
                        holder.mLlEmptyTripwall.setVisibility(View.GONE);
                    }
                    holder.mLlListHeader.setVisibility(View.GONE);
                }
            }
            holder.cvReview.setVisibility(View.VISIBLE);
            holder.cvMapView.setVisibility(View.GONE);
            holder.cvAbout.setVisibility(View.GONE);
            holder.cvHIQPoints.setVisibility(View.GONE);
            holder.cvTravelPics.setVisibility(View.GONE);
        }

        if (nPos == 5 || nPos == 7) {
            // The list header row is made visible first, and the empty branch below hides it
            // again.
            holder.mLlListHeader.setVisibility(View.VISIBLE);
            if (mUserProfile.getFeaturedBlogs().size() > 1 && nPos == 5) {
                feedFeaturedBlogs(nReviewIndex);

                viewAllClick("FeaturedBlog");
            } else {
                // With no reviews this draws the empty tripwall; only the owner's extra row from
                // getCount reaches it.
                if (mUserProfile.getAwesomeReviews().size() >= 1) {
                    feedAwesomeReviews(nReviewIndex);
                    viewAllClick("AwesomeReview");
                } else {
                    mTvListHeaderEmpty.setVisibility(View.VISIBLE);
                    mTvListHeaderEmpty.setText(R.string.tripwall);
                    mTvListHeaderEmpty.setBackgroundColor(HIQUtil.getDestinationThemeColor());
                    if (String.valueOf(mUserProfile.getId()).equalsIgnoreCase(FbSharedPrefrences.getInstance(mContext).getUserId())) {
                        holder.mLlEmptyTripwall.setVisibility(View.VISIBLE);
                    } else {
                        holder.mLlEmptyTripwall.setVisibility(View.GONE);
                    }
                    holder.mLlListHeader.setVisibility(View.GONE);
                }
            }
            holder.cvReview.setVisibility(View.VISIBLE);
            holder.cvMapView.setVisibility(View.GONE);
            holder.cvAbout.setVisibility(View.GONE);
            holder.cvHIQPoints.setVisibility(View.GONE);
            holder.cvTravelPics.setVisibility(View.GONE);
        }
        // Header text and the view-all link are decided after the content, so they override
        // nothing set by the feed methods.
        SetVisibilityForTitleAndViewAll(nPos);
    }

    /**
     * Points the view-all link at FeaturedAwesomeReview. The flow "FeaturedBlog" sends the whole
     * blog list, and any other value sends the whole review list, together with the user id,
     * display name and the flow string itself.
     */
    private void viewAllClick(final String flow) {
        holder.mTvViewAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (HIQUtil.isNetworkAvailable()) {
                    Intent nIntent = new Intent(mContext, FeaturedAwesomeReview.class);
                    if (flow.equalsIgnoreCase("FeaturedBlog")) {
                        nIntent.putExtra("FeaturedBlog", mUserProfile.getFeaturedBlogs());
                    } else {
                        nIntent.putExtra("AwesomeReview", mUserProfile.getAwesomeReviews());
                    }
                    nIntent.putExtra("user_id", mUserProfile.getId());
                    nIntent.putExtra("userName", mUserProfile.getDisplayName());
                    nIntent.putExtra("flow_checker", flow);
                    mContext.startActivity(nIntent);
                    ((Activity) mContext).overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                } else {
                    HIQUtil.showErrorMessage((Activity) mContext, mContext.getString(R.string.no_internet_msg), false);
                }
            }
        });
    }

    /**
     * Switches the review card into blog form, with the blog title, body and featured name rows
     * visible and the review-only parts hidden, then fills it from blog nReviewIndex, which must
     * be inside the blog list. Tapping the card opens BlogOverviewActivity and the share icon
     * starts initShare.
     */
    private void feedFeaturedBlogs(final int nReviewIndex) {
        holder.mRlTripwallReview.setVisibility(View.GONE);

        holder.mRlTripwallName.setVisibility(View.GONE);
        holder.mTvTripwallShortReview.setVisibility(View.GONE);

        holder.mViewSep.setVisibility(View.VISIBLE);
        holder.mTvShortReview.setVisibility(View.VISIBLE);
        holder.mTvTitle.setVisibility(View.VISIBLE);
        holder.mTvReviewTitle.setVisibility(View.GONE);

        holder.mRlFeaturedReview.setVisibility(View.VISIBLE);
        holder.mRlFeaturedName.setVisibility(View.VISIBLE);
        holder.mRlRatingLyt.setVisibility(View.VISIBLE);
        holder.mTvRejectReason.setVisibility(View.GONE);
        holder.mTvReviewStatus.setVisibility(View.GONE);
        holder.mRlPhotoLayout.setVisibility(View.GONE);

        // Blog placeholder options are built on each call; the field options carry the hotel
        // placeholder instead.
        DisplayImageOptions oBlogOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg_blog_placeholder)
                .showImageForEmptyUri(R.drawable.bg_blog_placeholder)
                .showImageOnFail(R.drawable.bg_blog_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        // "A,B" gives name "A" and place "B", text after a second comma is dropped, and a value
        // without a comma is shown as the name with an empty place.
        if (mUserProfile.getFeaturedBlogs().get(nReviewIndex).getBlockLocation() != null) {
            String blkLoc = mUserProfile.getFeaturedBlogs().get(nReviewIndex)
                    .getBlockLocation();
            if (!blkLoc.equals("")) {
                holder.mTvReviewerName.setText(Html.fromHtml(blkLoc
                        .split(",", -1)[0]));
                holder.mTvReviewerPlace.setText(Html.fromHtml(
                        blkLoc.contains(",") ? blkLoc.split(",", -1)[1] : ""));
            }
        }

        // getCoverPhoto is only dereferenced when hasCoverPhoto is true; otherwise the cover image
        // is hidden.
        if (!mUserProfile.getFeaturedBlogs().get(nReviewIndex).hasCoverPhoto) {
            holder.mIvCoverPic.setVisibility(View.GONE);
        } else {
            holder.mIvCoverPic.setVisibility(View.VISIBLE);
            mImageLoader.displayImage(mUserProfile.getFeaturedBlogs().get(nReviewIndex)
                    .getCoverPhoto().getUrl(), holder.mIvCoverPic, oBlogOptions);
        }

        holder.mTvTitle.setText(Html.fromHtml(mUserProfile
                .getFeaturedBlogs().get(nReviewIndex).getTitle()));
        // The singular word is used only when the count string is exactly "1"; any other string,
        // including "0", takes the plural.
        if (mUserProfile.getFeaturedBlogs().get(nReviewIndex).getReadersCountString().equals("1")) {
            holder.mTvReader.setText(Html.fromHtml(mUserProfile
                    .getFeaturedBlogs().get(nReviewIndex).getReadersCountString() + " " + mContext.getString(R.string.reader)));
        } else {
            holder.mTvReader.setText(Html.fromHtml(mUserProfile
                    .getFeaturedBlogs().get(nReviewIndex).getReadersCountString() + " " + mContext.getString(R.string.readers)));
        }

        // Partner blogs show or hide the parent of the partner name view, so the whole partner row
        // appears or disappears.
        if (mUserProfile.getFeaturedBlogs().get(nReviewIndex).isFromPartner())

        {
            ((View) holder.mTvPartnerName.getParent()).setVisibility(View.VISIBLE);
            holder.mTvPartnerName.setText(mUserProfile.getFeaturedBlogs().get(nReviewIndex).getPartnerString());
        } else

        {
            ((View) holder.mTvPartnerName.getParent()).setVisibility(View.GONE);
        }

        if (mUserProfile.getFeaturedBlogs().get(nReviewIndex).getBookmarksString().equals("1")) {
            holder.mTvBookmark.setText(Html.fromHtml(mUserProfile
                    .getFeaturedBlogs().get(nReviewIndex).getBookmarksString() + " " + mContext.getString(R.string.bookmark)));
        } else {
            holder.mTvBookmark.setText(Html.fromHtml(mUserProfile
                    .getFeaturedBlogs().get(nReviewIndex).getBookmarksString() + " " + mContext.getString(R.string.bookmarks)));
        }
        holder.mTvShortReview.setText(Html.fromHtml(mUserProfile
                .getFeaturedBlogs().get(nReviewIndex).getBlockBody()));

        // The rating row made visible at the top of this method is hidden again here, so blog rows
        // never show a rating.
        holder.mIvBlogIcon.setImageResource(R.drawable.ic_global_search_blog);
        holder.mRlRatingLyt.setVisibility(View.GONE);

        // Tag is "blogId:title" and the click handler splits it at the first ':'. A tag like
        // "42:Day one: beaches" therefore reaches the next screen with the title "Day one:
        // beaches", and the id part must parse as an integer.
        holder.cvReview.setTag(mUserProfile.getFeaturedBlogs().get(nReviewIndex).getId() + ":" +
                mUserProfile.getFeaturedBlogs().get(nReviewIndex).getTitle());
        holder.cvReview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (HIQUtil.isNetworkAvailable()) {
                    Intent blogOverviewIntent = new Intent(mContext,
                            BlogOverviewActivity.class);
                    String tagTitle = String.valueOf(v.getTag());
                    blogOverviewIntent.putExtra("blogId",
                            Integer.valueOf(tagTitle.split(":")[0]));
                    blogOverviewIntent.putExtra("blogTitle",
                            tagTitle.split(":", 2)[1]);
                    blogOverviewIntent.putExtra("fromBlogList", true);
                    blogOverviewIntent.putExtra("flow_checker",
                            "bloglist");
                    mContext.startActivity(blogOverviewIntent);
                    ((Activity) mContext).overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                } else {
                    HIQUtil.showErrorMessage((Activity) mContext, mContext.getString(R.string.no_internet_msg), false);
                }
            }
        });

        // The blog object rides on the share icon's tag, and shareTo reads it back in
        // onPreExecute.
        holder.mIvShareIcon.setTag(mUserProfile.getFeaturedBlogs().get(nReviewIndex));

        holder.mIvShareIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabling the icon blocks repeat taps; shareTo re-enables it one second after
                // the share intent is ready.
                v.setEnabled(false);
                initShare(v);
            }
        });
    }

    /**
     * Starts a share only when no loading dialog exists: it shows a non-cancelable dialog and runs
     * shareTo. A tap while a share is being prepared does nothing, because mLoadingDialog stays
     * set until shareTo's onPostExecute clears it.
     */
    private void initShare(View v) {
        synchronized (objectLock) {
            if(mLoadingDialog == null) {
                mLoadingDialog = new ProgressDialog(mContext);
                mLoadingDialog.setMessage("Preparing to share...");
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.show();
                shareTo(v);
            }
        }
    }

    /**
     * Reads the blog from the view tag on the main thread, downloads its cover synchronously on a
     * pool thread and writes it as a JPEG into a fixed file under the public Pictures folder,
     * then, back on the main thread, builds a plain-text share intent and opens
     * MiroNexShareDialog. The pool executor lets this run alongside other tasks.
     */
    private void shareTo(final View v) {
        HIQLog.d("review", "clicked");
        new AsyncTask<Void, Void, Void>() {
            FeaturedBlog shareableBlog = null;
            Bitmap imageBitmap = null;
            Uri imageURI = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                shareableBlog = (FeaturedBlog) v.getTag();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Without a cover URL nothing is downloaded, and the share goes ahead with text
                // only.
                if (shareableBlog.getCoverPhoto() != null && shareableBlog.getCoverPhoto().getUrl() != null) {
                    imageBitmap = HotelBaseActivity.imageLoader
                            .loadImageSync(shareableBlog.getCoverPhoto().getUrl());
                    if (imageBitmap != null) {
                        File imageDir = Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                        File imageDir1 = new File(imageDir, "TravelApp");
                        if (!imageDir1.exists()) {
                            imageDir1.mkdirs();
                        }
                        String path = imageDir1.getAbsolutePath();
                        // Every share uses the same file name, so any existing file is deleted and
                        // replaced each time.
                        File imageDir2 = new File(path, "TravelApp_Image.jpg");
                        try {
                            if (imageDir2.exists()) {
                                imageDir2.delete();
                            }
                            OutputStream fos = new BufferedOutputStream(
                                    new FileOutputStream(imageDir2));
                            // Quality 100 is the highest JPEG quality; an IOException is logged
                            // and leaves imageURI null.
                            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                            imageURI = Uri.fromFile(imageDir2);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Properties handed to MiroNexShareDialog; SELF is true only for a signed-in
                // viewer on their own profile.
                HashMap<String, Object> oMap = new HashMap<>();
                oMap.put("userId", mUserProfile.getId());
                oMap.put("type", "FeaturedBlog");
                oMap.put("Share Type", "send");
                oMap.put("Screen Name", "User Profile Screen");
                if (FbSharedPrefrences.getInstance(mContext).isLoggedIn()) {
                    if (Integer.valueOf(FbSharedPrefrences.getInstance(mContext).getUserId()) == mUserProfile.getId()) {
                        oMap.put("SELF", true);
                    } else {
                        oMap.put("SELF", false);
                    }
                } else {
                    oMap.put("SELF", false);
                }

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The short link is preferred when it is longer than one character, then the full
                // link under the same rule; with neither, the intent carries no text.
                if (shareableBlog.getShortLink() != null &&
                        shareableBlog.getShortLink().length() > 1) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareableBlog.getShortLink());
                } else if (shareableBlog.getLink() != null &&
                        shareableBlog.getLink().length() > 1) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareableBlog.getLink());
                }
                shareIntent.putExtra("profileTitle", shareableBlog.getTitle());
                shareIntent.setType("text/plain");
                ((UserProfileScreen) mContext).setSharingEntity("blog");
                // Re-enables the share icon one second later, so repeat taps stay blocked for that
                // time.
                v.postDelayed(new Runnable() {
                                  @Override
                                  public void run() {
                                      v.setEnabled(true);
                                  }
                              }, 1000
                );
                // Dismissing and clearing the dialog here lets the next initShare call start a new
                // share.
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
                new MiroNexShareDialog(((UserProfileScreen) mContext), shareIntent).setProperties(oMap);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Switches the review card into tripwall-review form and fills it from review nReviewIndex:
     * names, travel time, cover or video thumbnail, votes and views, rating, up to three photos
     * and moderation status. It also wires the photo frames, the card and the share icon, and each
     * of those handlers reads the review back through a view tag.
     */
    private void feedAwesomeReviews(final int nReviewIndex) {
        holder.mRlTripwallReview.setVisibility(View.VISIBLE);

        holder.mRlTripwallName.setVisibility(View.VISIBLE);
        holder.mTvTripwallShortReview.setVisibility(View.VISIBLE);

        holder.mTvTitle.setVisibility(View.GONE);
        holder.mTvReviewTitle.setVisibility(View.VISIBLE);

        holder.mViewSep.setVisibility(View.GONE);
        holder.mRlFeaturedReview.setVisibility(View.GONE);
        holder.mRlFeaturedName.setVisibility(View.GONE);
        holder.mRlRatingLyt.setVisibility(View.GONE);
        holder.mTvShortReview.setVisibility(View.GONE);

        DisplayImageOptions awesomeReviewOptions;

        // The placeholder follows the review type: hotel and attraction reviews get their own
        // images, and every other type uses the destination image. getReviewType must be non-null
        // because equals is called on it.
        if (mUserProfile
                .getAwesomeReviews().get(nReviewIndex).getReviewType().equals("HOTEL_REVIEW")) {
            awesomeReviewOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.placeholder_hotel_img)
                    .showImageForEmptyUri(R.drawable.placeholder_hotel_img)
                    .showImageOnFail(R.drawable.placeholder_hotel_img).cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true).build();
        } else if (mUserProfile
                .getAwesomeReviews().get(nReviewIndex).getReviewType().equals("ATTRACTION_REVIEW")) {
            awesomeReviewOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.placeholder_sightseeing_img)
                    .showImageForEmptyUri(R.drawable.placeholder_sightseeing_img)
                    .showImageOnFail(R.drawable.placeholder_sightseeing_img).cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true).build();
        } else {
            awesomeReviewOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.placeholder_destination_img)
                    .showImageForEmptyUri(R.drawable.placeholder_destination_img)
                    .showImageOnFail(R.drawable.placeholder_destination_img).cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true).build();
        }

        // Each frame carries the review index as its tag, which the frame click handlers parse
        // back with Integer.valueOf.
        holder.mRlImageFirstFrame.setTag(nReviewIndex);
        holder.mRlImageSecondFrame.setTag(nReviewIndex);
        holder.mRlImageThirdFrame.setTag(nReviewIndex);

        final AwesomeReviews awesomeReview = mUserProfile
                .getAwesomeReviews().get(nReviewIndex);

        holder.mTvTripwallReviewerName.setText(Html.fromHtml(awesomeReview.getObjectName()));

        holder.mTvTripwallReviewerPlace.setText(Html.fromHtml(awesomeReview.getParentName()));
        // timeOfTravel must be non-null; an empty string hides the visited line.
        if (awesomeReview.timeOfTravel.equals("")) {
            holder.mTvVisited.setVisibility(View.GONE);
        } else {
            holder.mTvVisited.setVisibility(View.VISIBLE);
            holder.mTvVisited.setText(awesomeReview.timeOfTravel);
        }
        // Non-video reviews show the cover, when hasCoverPhoto is true, and the title. Video
        // reviews hide both, and the video block bound further down takes their place.
        if (!"Video".equalsIgnoreCase(awesomeReview.getReviewMedium())) {
            if (!awesomeReview.hasCoverPhoto) {
                holder.mIvCoverPic.setVisibility(View.GONE);
            } else {
                holder.mIvCoverPic.setVisibility(View.VISIBLE);
                mImageLoader.displayImage(awesomeReview.getCoverPhotoUrl(),
                        holder.mIvCoverPic, awesomeReviewOptions,
                        animateFirstListener);
            }
            holder.mTvReviewTitle.setVisibility(View.VISIBLE);
            holder.mTvReviewTitle.setText(Html.fromHtml(mUserProfile
                    .getAwesomeReviews().get(nReviewIndex).getTitle()));

        } else {
            holder.mIvCoverPic.setVisibility(View.GONE);
            holder.mTvReviewTitle.setVisibility(View.GONE);
        }

        // Partner reviews toggle the parent of the partner name view, as blog rows do.
        if (awesomeReview.isFromPartner()) {
            ((View) holder.mTvPartnerName.getParent()).setVisibility(View.VISIBLE);
            holder.mTvPartnerName.setText(awesomeReview.getPartnerString());
        } else {
            ((View) holder.mTvPartnerName.getParent()).setVisibility(View.GONE);
        }

        // Vote wording checks the numeric count, while view wording below compares the count
        // string with "1".
        if (awesomeReview.getVotesCount() == 1) {
            holder.mTvTripwallReader.setText(Html.fromHtml(awesomeReview.getVotesCountString() + " " + mContext.getString(R.string.vote)));
        } else {
            holder.mTvTripwallReader.setText(Html.fromHtml(awesomeReview.getVotesCountString() + " " + mContext.getString(R.string.votes)));
        }
        Drawable img = ContextCompat.getDrawable(mContext, R.drawable.ic_profile_vote_selected);

        holder.mTvTripwallReader.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        if (awesomeReview.getReadersCountString().equals("1")) {
            holder.mTvTripwallBookmark.setText(Html.fromHtml(awesomeReview.getReadersCountString() + " " + mContext.getString(R.string.view)));
        } else {
            holder.mTvTripwallBookmark.setText(Html.fromHtml(awesomeReview.getReadersCountString() + " " + mContext.getString(R.string.views)));
        }
        Drawable imgBook = ContextCompat.getDrawable(mContext, R.drawable.ic_profile_view);

        holder.mTvTripwallBookmark.setCompoundDrawablesWithIntrinsicBounds(imgBook, null, null, null);
        holder.mTvTripwallShortReview.setText(Html.fromHtml(awesomeReview.getFullComment()));

        // setReviewType picks the type icon; the rating row then shows the float rating on the bar
        // and the preformatted rating string beside it.
        setReviewType(awesomeReview, holder.mIvTripwallBlogIcon);
        holder.mRlRatingLyt.setVisibility(View.VISIBLE);
        holder.mRbReviewBar.setRating(awesomeReview.getOverAllRating());
        holder.mTvRating.setText(awesomeReview.getOverAllRatingString());

        // Three or more photos fill all three frames and label the third with the count beyond
        // two, for example five photos give "3 + " and "photos". Two photos hide the third frame,
        // one photo hides only the second frame, and no photos hide the whole strip.
        if (awesomeReview.getPhotos() != null && awesomeReview.getPhotos().size() > 0) {
            holder.mRlPhotoLayout.setVisibility(View.VISIBLE);
            String photoText;
            if (awesomeReview.getPhotos().size() > 2) {
                mImageLoader
                        .displayImage(awesomeReview.getPhotos().get(0).getUrl(),
                                holder.mIvReview1, options, animateFirstListener);

                mImageLoader
                        .displayImage(awesomeReview.getPhotos().get(1).getUrl(),
                                holder.mIvReview2, options, animateFirstListener);

                mImageLoader
                        .displayImage(awesomeReview.getPhotos().get(2).getUrl(),
                                holder.mIvReview3, options, animateFirstListener);

                photoText = (awesomeReview.getPhotos().size() - 2) + " + ";
                holder.mTvPhotoCount
                        .setText(photoText);
                photoText = "photos";
                holder.mTvPhotoText.setText(photoText);
                holder.mRlImageThirdFrame.setVisibility(View.VISIBLE);
            } else if (awesomeReview.getPhotos().size() > 1) {
                mImageLoader
                        .displayImage(awesomeReview.getPhotos().get(0).getUrl(),
                                holder.mIvReview1, options, animateFirstListener);

                mImageLoader
                        .displayImage(awesomeReview.getPhotos().get(1).getUrl(),
                                holder.mIvReview2, options, animateFirstListener);

                holder.mIvReview3.setVisibility(View.GONE);
                holder.mRlImageThirdFrame.setVisibility(View.GONE);
            } else if (awesomeReview.getPhotos().size() > 0) {
                holder.mRlImageSecondFrame.setVisibility(View.GONE);
                mImageLoader
                        .displayImage(awesomeReview.getPhotos().get(0).getUrl(),
                                holder.mIvReview1, options, animateFirstListener);
            }
        } else {
            holder.mRlPhotoLayout.setVisibility(View.GONE);
        }

        // Tapping the first or second frame opens ViewFullImageActivity at image 0 or 1 with every
        // photo of the review.
        holder.mRlImageFirstFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (HIQUtil.isNetworkAvailable()) {
                    int oIndex = Integer.valueOf(String.valueOf(v.getTag()));
                    // imagesList is shared by every row, so it is emptied before being refilled
                    // from the tapped review.
                    if (imagesList.size() > 0) {
                        imagesList.clear();
                    }
                    for (Photo photo : mUserProfile.getAwesomeReviews().get(oIndex).getPhotos()) {
                        addImagedata(photo);
                    }
                    Intent intent = new Intent(mContext, ViewFullImageActivity.class);
                    intent.putExtra("images_list", imagesList);
                    intent.putExtra("img_position", 0);
                    // total_photos is a static field on HotelPhotoFragment and is set just before
                    // the activity starts.
                    HotelPhotoFragment.total_photos = mUserProfile.getAwesomeReviews().get(oIndex).getPhotos().size();
                    mContext.startActivity(intent);
                } else {
                    HIQUtil.showErrorMessage((Activity) mContext, mContext.getString(R.string.no_internet_msg), false);
                }
            }

        });

        holder.mRlImageSecondFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (HIQUtil.isNetworkAvailable()) {
                    int oIndex = Integer.valueOf(String.valueOf(v.getTag()));
                    if (imagesList.size() > 0) {
                        imagesList.clear();
                    }
                    for (Photo photo : mUserProfile.getAwesomeReviews().get(oIndex).getPhotos()) {
                        addImagedata(photo);
                    }
                    Intent intent = new Intent(mContext, ViewFullImageActivity.class);
                    intent.putExtra("images_list", imagesList);
                    intent.putExtra("img_position", 1);
                    HotelPhotoFragment.total_photos = mUserProfile.getAwesomeReviews().get(oIndex).getPhotos().size();
                    mContext.startActivity(intent);
                } else {
                    HIQUtil.showErrorMessage((Activity) mContext, mContext.getString(R.string.no_internet_msg), false);
                }
            }

        });

        // The third frame, which carries the remaining-photo count, opens HIQPhotoScreen instead
        // of the single-image viewer, with the photo list, the object name and id and the same
        // share-profile link format used by the travel-pictures grid.
        holder.mRlImageThirdFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (HIQUtil.isNetworkAvailable()) {
                    int oIndex = Integer.valueOf(String.valueOf(v.getTag()));
                    if (imagesList.size() > 0) {
                        imagesList.clear();
                    }
                    for (Photo photo : mUserProfile.getAwesomeReviews().get(oIndex).getPhotos()) {
                        addImagedata(photo);
                    }
                    Intent photoIntent = new Intent(mContext, HIQPhotoScreen.class);
                    // The stored user id is parsed as an int whether or not the viewer is signed
                    // in, so this click needs a numeric stored id.
                    int profileId = Integer.valueOf(FbSharedPrefrences.getInstance(mContext).getUserId());
                    boolean self;
                    if (profileId == mUserProfile.getId()) {
                        self = true;
                    } else {
                        self = false;
                    }
                    String ink = "http://www.travelapp.example/app/share-profile/" + profileId + "?view_type=profile&src=android&other=" + self + "&ts=" + System.currentTimeMillis();
                    photoIntent.putExtra("urlToLoad", ink);
                    photoIntent.putExtra("dest_name",
                            mUserProfile.getAwesomeReviews().get(oIndex).getObjectName());
                    photoIntent.putExtra("id",
                            String.valueOf(mUserProfile
                                    .getAwesomeReviews().get(oIndex).getObjectId()));
                    // CLEAR_TOP brings an existing HIQPhotoScreen in the task back to the top
                    // instead of stacking another.
                    photoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    photoIntent.putExtra("images_list", imagesList);

                    if (FbSharedPrefrences.getInstance(mContext).isLoggedIn()) {
                        if (Integer.valueOf(FbSharedPrefrences.getInstance(mContext)
                                .getUserId()) == mUserProfile.getId()) {
                            photoIntent.putExtra("isSelf", true);
                        } else {
                            photoIntent.putExtra("isSelf", false);
                        }
                    } else {
                        photoIntent.putExtra("isSelf", false);
                    }
                    photoIntent.putExtra("from", "destination");
                    mContext.startActivity(photoIntent);
                    ((Activity) mContext).overridePendingTransition(
                            R.anim.slide_up_to_top, R.anim.close_scale);
                } else {
                    HIQUtil.showErrorMessage((Activity) mContext, mContext.getString(R.string.no_internet_msg), false);
                }
            }
        });

        // The card carries the review object as its tag, and the click handler routes by review
        // type.
        holder.cvReview.setTag(awesomeReview);
        holder.cvReview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (HIQUtil.isNetworkAvailable()) {
                    AwesomeReviews clickedReview = (AwesomeReviews) v.getTag();

                    Intent intent = null;

                    // Hotel and attraction reviews open their detail screens, or an unavailable
                    // popup when objectId is -1. Destination reviews push two profile values to
                    // HIQWizRocketLayer and ask UserProfileScreen to load the destination. Journey
                    // reviews and any other type open nothing.
                    if (clickedReview.getReviewType().equalsIgnoreCase("HOTEL_REVIEW")) {
                        if (clickedReview.objectId == -1) {
                            HIQUtil.showErrorPopUp("Hotel Unavailable", false, mContext.getString(R.string.ok), mContext);
                        } else {
                            intent = new Intent(mContext, HotelOverviewActivity.class);
                            intent.putExtra("hotelId", String.valueOf(clickedReview.objectId));
                            intent.putExtra("hotelName", clickedReview.objectName);
                        }
                    } else if (clickedReview.getReviewType().equalsIgnoreCase("ATTRACTION_REVIEW")) {
                        if (clickedReview.objectId == -1) {
                            HIQUtil.showErrorPopUp("Attraction Unavailable", false, mContext.getString(R.string.ok), mContext);
                        } else {
                            intent = new Intent(mContext, SSDetailActivity.class);
                            intent.putExtra("sightseeingId", String.valueOf(clickedReview.objectId));
                            intent.putExtra("sightseeingName", clickedReview.objectName);
                        }
                    }
                    if (clickedReview.getReviewType().equalsIgnoreCase("DESTINATION_REVIEW")) {
                        HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastAccessedDestinationId", clickedReview.getObjectId());
                        HIQWizRocketLayer.getInstance().pushProfileEventSingle("LastAccessedDestinationName", String.valueOf(clickedReview.objectName));

                        ((UserProfileScreen) mContext).callDestinationApi(String.valueOf(clickedReview.objectId));
                    } else if (!clickedReview.getReviewType().equalsIgnoreCase("JOURNEY_REVIEW")) {

                        if (intent != null) {
                            intent.putExtra("dest_name", clickedReview.getParentName());
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                        }
                    }
                } else {
                    HIQUtil.showErrorMessage((Activity) mContext, mContext.getString(R.string.no_internet_msg), false);
                }
            }
        });

        // Video reviews hide the rating row and the counts, show the thumbnail block with its own
        // title and rating, and open VideoReviewsPlayer on tap; other reviews hide that block.
        if ("VIDEO".equalsIgnoreCase(mUserProfile
                .getAwesomeReviews().get(nReviewIndex).getReviewMedium())) {
            holder.mRlRatingLyt.setVisibility(View.GONE);
            holder.mTvTripwallReader.setVisibility(View.GONE);
            holder.mTvTripwallBookmark.setVisibility(View.GONE);

            // The thumbnail shows a dark gray color while loading, for an empty URL and on
            // failure, and it is cached only in memory.
            DisplayImageOptions mThumbnailOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.color.dark_gray_font)
                    .showImageForEmptyUri(R.color.dark_gray_font)
                    .showImageOnFail(R.color.dark_gray_font).cacheInMemory(true)
                    .considerExifParams(true).build();
            final AwesomeReviews review = mUserProfile.getAwesomeReviews().get(nReviewIndex);
            HotelBaseActivity.imageLoader.displayImage(review.getThumbnailUrl(), holder.customVideoImage, mThumbnailOptions);

            holder.video_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, VideoReviewsPlayer.class);
                    // The review id is a string here and must parse as an int.
                    intent.putExtra("reviewId", Integer.parseInt(review.getId()));
                    String oReviewStatus = review.getReviewStatus();
                    // A pending, rejected or "j" status tells the player to hide video sharing.
                    if (oReviewStatus.equalsIgnoreCase("pending") || oReviewStatus.equalsIgnoreCase("rejected") || oReviewStatus.equalsIgnoreCase("j")) {
                        intent.putExtra("hide_video_share", true);
                    }

                    String type;
                    // Only hotel reviews are labelled Hotel; every other type is passed as
                    // Sightseeing.
                    if (review.getReviewType().equals("HOTEL_REVIEW")) {
                        type = "Hotel";
                    } else {
                        type = "Sightseeing";
                    }
                    intent.putExtra("flow=", type);

                    mContext.startActivity(intent);
                }
            });

            holder.customVideoImage.setVisibility(View.VISIBLE);

            holder.lvip_textview_review_title.setText(Html
                    .fromHtml(review.getTitle()));
            holder.lvip_rating_overall.setRating(review.getOverAllRating());
            holder.lvip_textview_rating_overall.setText(review.getOverAllRatingString());

            holder.video_layout.setVisibility(View.VISIBLE);
        } else {
            holder.customVideoImage.setVisibility(View.GONE);
            holder.mTvTripwallReader.setVisibility(View.VISIBLE);
            holder.mTvTripwallBookmark.setVisibility(View.VISIBLE);
            holder.video_layout.setVisibility(View.GONE);
        }

        // A pending status shows an awaiting-approval badge, and a rejected or "J" status shows a
        // not-approved badge plus the rejection text when it is present; both hide the share icon.
        // Any other status hides the badge and shows the share icon, except on video reviews.
        if (awesomeReview
                .getReviewStatus()
                .equalsIgnoreCase(
                        "pending")) {

            holder.mTvReviewStatus.setBackgroundResource(R.drawable.bg_pending);
            holder.mTvReviewStatus.setText("Awaiting\nApproval");
            holder.mTvReviewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.pending_review));
            holder.mTvReviewStatus.setVisibility(View.VISIBLE);
            holder.mTvRejectReason.setVisibility(View.GONE);
            holder.mIvTripwallShareIcon.setVisibility(View.GONE);

        } else if (awesomeReview.getReviewStatus()
                .equalsIgnoreCase("rejected")
                || awesomeReview.getReviewStatus().equalsIgnoreCase("J")) {

            holder.mTvReviewStatus.setBackgroundResource(R.drawable.bg_rejected);
            holder.mTvReviewStatus.setText("Not\nApproved");
            holder.mTvReviewStatus.setTextColor(ContextCompat.getColor(mContext, R.color.rejected_review));
            holder.mTvReviewStatus.setVisibility(View.VISIBLE);
            if (awesomeReview.getRejectionText() != null && awesomeReview.getRejectionText().length() > 0) {
                holder.mTvRejectReason.setText(awesomeReview.getRejectionText());
                holder.mTvRejectReason.setVisibility(View.VISIBLE);
            } else {
                holder.mTvRejectReason.setVisibility(View.GONE);
            }
            holder.mIvTripwallShareIcon.setVisibility(View.GONE);
        } else {
            holder.mTvReviewStatus.setVisibility(View.GONE);
            holder.mTvRejectReason.setVisibility(View.GONE);
            if (mUserProfile.getAwesomeReviews().get(nReviewIndex).getReviewMedium
                    ().equalsIgnoreCase("VIDEO")) {
                holder.mIvTripwallShareIcon.setVisibility(View.GONE);
            } else {
                holder.mIvTripwallShareIcon.setVisibility(View.VISIBLE);
            }

            // The share listener is attached only on this branch; the icon's tag carries the
            // review for initReviewShare.
            holder.mIvTripwallShareIcon.setTag(awesomeReview);
            holder.mIvTripwallShareIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (HIQUtil.isNetworkAvailable()) {
                        // The icon is disabled before sharing, and initReviewShare re-enables it
                        // one second later.
                        v.setEnabled(false);
                        HIQLog.d("review", "clicked awesome");
                        initReviewShare(v);
                    } else {
                        HIQUtil.showErrorMessage((Activity) mContext,
                                mContext.getString(R.string.no_internet_msg), false);
                        return;
                    }
                }
            });
        }
    }

    /**
     * Wraps one photo URL in a PagerDataModel and appends it to imagesList; callers clear the list
     * first.
     */
    private void addImagedata(Photo photo) {

        PagerDataModel pdm = new PagerDataModel();
        pdm.setUrl(photo.getUrl());
        imagesList.add(pdm);

    }

    /**
     * Sets the sharing entity on UserProfileScreen from the review type, leaving it unchanged for
     * any other type, then opens the share dialog at once with the review link as plain text.
     * There is no download and no progress dialog, unlike blog sharing.
     */
    private void initReviewShare(final View v) {
        synchronized (objectLock) {
            AwesomeReviews shareableReview = (AwesomeReviews) v.getTag();
            switch (shareableReview.getReviewType()) {
                case "HOTEL_REVIEW":
                    ((UserProfileScreen) mContext).setSharingEntity("hotel_review");
                    break;
                case "ATTRACTION_REVIEW":
                    ((UserProfileScreen) mContext).setSharingEntity("attraction_review");
                    break;
                case "DESTINATION_REVIEW":
                    ((UserProfileScreen) mContext).setSharingEntity("destination_review");
                    break;
            }
            // Same properties as blog sharing, except that the type is AwesomeReview.
            HashMap<String, Object> oMap = new HashMap<>();
            oMap.put("userId", mUserProfile.getId());
            oMap.put("type", "AwesomeReview");
            oMap.put("Share Type", "send");
            oMap.put("Screen Name", "User Profile Screen");
            if (FbSharedPrefrences.getInstance(mContext).isLoggedIn()) {
                if (Integer.valueOf(FbSharedPrefrences.getInstance(mContext).getUserId()) == mUserProfile.getId()) {
                    oMap.put("SELF", true);
                } else {
                    oMap.put("SELF", false);
                }
            } else {
                oMap.put("SELF", false);
            }

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareableReview.getLink());
            shareIntent.setType("text/plain");
            new MiroNexShareDialog(((UserProfileScreen) mContext), shareIntent).setProperties(oMap);

            // Re-enables the tapped icon one second later, so repeat taps stay blocked for that
            // time.
            v.postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                  v.setEnabled(true);
                              }
                          }, 1000
            );
        }
    }

    /**
     * Fades an image in the first time its URL finishes loading, while later loads of the same URL
     * appear without animation. The URL list is static and synchronized, so every adapter instance
     * shares it, and nothing is ever removed from it.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // A null bitmap is not recorded, so that URL still fades in on a later successful
                // load.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 1000);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Sets the section header and the view-all link for blog and review rows: the header goes on
     * the first row of a section and view-all on its last row, so a one-item section shows both on
     * one row. For example two blogs and two reviews give a header at 4, view-all at 5, a header
     * at 6 and view-all at 7. Empty-tripwall rows leave visibility as the layout set it.
     */
    private void SetVisibilityForTitleAndViewAll(int nPos) {
        if (nPos == 4) {
            if (mUserProfile.getFeaturedBlogs().size() == 1) {
                list_header.setVisibility(View.VISIBLE);
                holder.mTvViewAll.setVisibility(View.VISIBLE);
                list_header.setText(R.string.featured_review);
                list_header.setBackgroundColor(HIQUtil.getBlogThemeColor());
            } else if (mUserProfile.getFeaturedBlogs().size() > 1) {
                list_header.setVisibility(View.VISIBLE);
                holder.mTvViewAll.setVisibility(View.GONE);
                list_header.setText(R.string.featured_review);
                list_header.setBackgroundColor(HIQUtil.getBlogThemeColor());
            } else if (mUserProfile.getAwesomeReviews().size() == 1) {
                list_header.setVisibility(View.VISIBLE);
                holder.mTvViewAll.setVisibility(View.VISIBLE);
                list_header.setText(R.string.tripwall);
                list_header.setBackgroundColor(HIQUtil.getDestinationThemeColor());
            } else if (mUserProfile.getAwesomeReviews().size() > 1) {
                list_header.setVisibility(View.VISIBLE);
                holder.mTvViewAll.setVisibility(View.GONE);
                list_header.setText(R.string.tripwall);
                list_header.setBackgroundColor(HIQUtil.getDestinationThemeColor());
            }
        } else if (nPos == 5) {
            if (mUserProfile.getFeaturedBlogs().size() > 1) {
                list_header.setVisibility(View.GONE);
                holder.mTvViewAll.setVisibility(View.VISIBLE);
            } else if (mUserProfile.getAwesomeReviews().size() == 1) {
                list_header.setVisibility(View.VISIBLE);
                holder.mTvViewAll.setVisibility(View.VISIBLE);
                list_header.setText(R.string.tripwall);
                list_header.setBackgroundColor(HIQUtil.getDestinationThemeColor());
            } else if (mUserProfile.getAwesomeReviews().size() > 1) {
                list_header.setVisibility(View.VISIBLE);
                list_header.setText(R.string.tripwall);
                list_header.setBackgroundColor(HIQUtil.getDestinationThemeColor());
                // With no blogs, position 5 is the second review, so the header is hidden and
                // view-all is shown.
                if (mUserProfile.getFeaturedBlogs().size() == 0) {
                    holder.mTvViewAll.setVisibility(View.VISIBLE);
                    list_header.setVisibility(View.GONE);
                }else {
                    holder.mTvViewAll.setVisibility(View.GONE);
                }
            }
        } else if (nPos == 6) {
            list_header.setText(R.string.tripwall);
            list_header.setBackgroundColor(HIQUtil.getDestinationThemeColor());
            if (mUserProfile.getAwesomeReviews().size() == 1) {
                list_header.setVisibility(View.VISIBLE);
                holder.mTvViewAll.setVisibility(View.VISIBLE);
            } else if (mUserProfile.getAwesomeReviews().size() > 1) {
                holder.mTvViewAll.setVisibility(View.GONE);
                // More than one blog means position 6 opens the review section; otherwise position
                // 6 is the second review and closes it.
                if (mUserProfile.getFeaturedBlogs().size() > 1) {
                    list_header.setVisibility(View.VISIBLE);
                    list_header.setText(R.string.tripwall);
                    list_header.setBackgroundColor(HIQUtil.getDestinationThemeColor());
                } else {
                    list_header.setVisibility(View.GONE);
                    holder.mTvViewAll.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Position 7 is always the second review, so it only closes the section.
            list_header.setVisibility(View.GONE);
            holder.mTvViewAll.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets the type icon. Attraction, destination, hotel and package types match case-sensitively;
     * journey matches ignoring case and then picks by transport type, with car and taxi sharing
     * one icon. Unmatched types or transports keep the icon the layout set.
     */
    private void setReviewType(AwesomeReviews awesomeReviews, ImageView mIvBlogIcon) {
        if (awesomeReviews.getReviewType().equals("ATTRACTION_REVIEW")) {
            mIvBlogIcon.setImageResource(R.drawable.sight_seeing_search_icon);
        } else if (awesomeReviews.getReviewType().equals("DESTINATION_REVIEW")) {
            mIvBlogIcon.setImageResource(R.drawable.destination_search_icon);
        } else if (awesomeReviews.getReviewType().equals("HOTEL_REVIEW")) {
            mIvBlogIcon.setImageResource(R.drawable.hotel_search_icon);
        } else if (awesomeReviews.getReviewType().equals("PACKAGE_REVIEW")) {
            mIvBlogIcon.setImageResource(R.drawable.ic_package);
        } else if (awesomeReviews.getReviewType().equalsIgnoreCase("JOURNEY_REVIEW")) {
            switch (awesomeReviews.getTransportType()) {
                case "CAR":
                case "TAXI":
                    mIvBlogIcon.setImageResource(R.drawable.ic_p_taxi_icon);
                    break;
                case "BUS":
                    mIvBlogIcon.setImageResource(R.drawable.ic_p_bus_icon);
                    break;
                case "FLIGHT":
                    mIvBlogIcon.setImageResource(R.drawable.ic_p_flight_icon);
                    break;
                case "TRAIN":
                    mIvBlogIcon.setImageResource(R.drawable.ic_p_train_icon);
                    break;
            }
        }
    }

    /**
     * View cache for one inflated row; since getView inflates every time, each holder lives only
     * as long as its row view.
     */
    private class ReviewListViewHolder {

        private ImageView mIvCoverPic;

        private ImageView mIvBlogIcon;

        private TextView mTvTitle, mTvReviewTitle;

        private TextView mTvReader, mTvBookmark;

        private TextView mTvReviewerName, mTvReviewerPlace;

        private TextView mTvAbtText;

        private ExpandableTextView mTvShortReview;

        private ImageView mIvShareIcon;

        private ExpandableTextView mTvTripwallShortReview;

        private TextView mTvTripwallReader, mTvTripwallBookmark;
        private ImageView mIvTripwallShareIcon;

        private ImageView mIvTripwallBlogIcon;

        private TextView mTvTripwallReviewerName, mTvTripwallReviewerPlace;

        private LinearLayout mLlListHeader, mLlEmptyTripwall;

        private TextView mTvViewAll;

        private TextView mTvRating;

        private ImageView mIvMap, mIvMapArrow;

        private TextView mTvVisited;

        private TextView mTvHIQPointsValue, mTvReviewValue,
                mTvCameraReviewValue, mTvVideoReviewValue, mTvMoreValue;

        private TextView mTvPartnerName;

        private RelativeLayout mRlReview, mRlCameraReview, mRlVideoReview,
                mRlMore;

        private TextView mTvTravelPicTitle;
        private TextView mTvOtherPlaces;

        /**
         * The two destination cards of the travel-pictures section, which share the same inner
         * view ids.
         */
        private CardView mDestination1;
        private CardView mDestination2;
        View mSeparator;

        private LinearLayout mRlPhotoLayout;

        private RelativeLayout mRlImageFirstFrame,
                mRlImageSecondFrame, mRlImageThirdFrame;

        private ImageView mIvReview1, mIvReview2, mIvReview3;

        private TextView mTvPhotoCount, mTvPhotoText;

        /**
         * The five top-level cards; each position leaves at most two of them visible, and rows 0
         * and 3 can end with none.
         */
        private CardView cvHIQPoints, cvAbout, cvMapView, cvReview, cvTravelPics;

        private RelativeLayout mRlTripwallReview, mRlTripwallName, mRlRatingLyt;

        /**
         * The lvip views and video_layout make up the video-review block that feedAwesomeReviews
         * fills for video reviews.
         */
        public RatingBar lvip_rating_overall;
        public TextView lvip_textview_review_title, lvip_textview_rating_overall;

        private TextView mTvReviewStatus, mTvRejectReason;

        private ImageView customVideoImage;

        private View mViewSep;

        private RelativeLayout mRlFeaturedReview, mRlFeaturedName;

        private RatingBar mRbReviewBar;

        public LinearLayout video_layout;

        int mPosition;

    }

}
