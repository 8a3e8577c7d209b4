/*
 * Binds a list of hotel, sightseeing, destination or package reviews to recycled list rows, with
 * reviewer info, ratings, photos, vote counts, follow buttons, partner tags and management
 * responses. getView fills each row through a ReviewListViewHolder and wires click handlers that
 * open profile, photo, video and login screens. Votes go through getVotesCountTask, which posts to
 * the vote endpoint off the main thread and records results in two static maps that getView reads
 * on later binds. Follow requests go through NetworkManager, and onSuccess marks matching
 * reviewers as followed before refreshing the list. Building a new adapter clears both static
 * maps, so vote state lasts only as long as one adapter.
 */
package com.mironex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mironex.HIQConstant;
import com.mironex.HIQPhotoScreen;
import com.mironex.HotelBaseActivity;
import com.mironex.LoginScreen;
import com.mironex.R;
import com.mironex.UserProfileScreen;
import com.mironex.ViewFullImageActivity;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.fragments.HotelPhotoFragment;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.WebserviceManager;
import com.mironex.manager.bean.blog.BeenHereShortList;
import com.mironex.manager.bean.hoteldetails.LatestReviews;
import com.mironex.manager.bean.hoteldetails.ReviewAverageRatings;
import com.mironex.manager.bean.photos.PagerDataModel;
import com.mironex.manager.bean.reviewlist.ReviewPhotos;
import com.mironex.manager.bean.reviewlist.ReviewVotes;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.videoreviews.VideoReviewsPlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewAdapter extends BaseAdapter implements NetworkResponseHandler
{

    /**
     * Backing list, also changed in place by the follow callback, which sets isFollowing on
     * reviewers before notifyDataSetChanged.
     */
    private ArrayList<LatestReviews> reviewList;
    private LayoutInflater layoutInflater;
    /**
     * A second inflater from the same context, used only by loadAverageRating to inflate rating
     * rows.
     */
    private LayoutInflater averageLayoutInflater;
    /**
     * Placeholder-backed, memory and disk cached options used for the three review photo
     * thumbnails.
     */
    private DisplayImageOptions options;
    private Context mContext;
    /**
     * Parsed reply of the most recent vote request. Every getVotesCountTask writes this one
     * adapter field: doInBackground resets it to null and then fills it, and onPostExecute reads
     * it.
     */
    private ReviewVotes reviewVoteData;
    private ImageLoadingListener animateFirstListener;
    private ImageLoader imageLoader;
    private String mReviewTitle = null;
    /**
     * Static, so shared by every adapter instance: maps a row position as text to "1" once that
     * row's vote succeeded, which getView uses to draw the liked button.
     */
    private static HashMap<String, String> m_oReviewsMap;
    /**
     * Static map from review id as text to the vote count text returned after voting; when it
     * holds an entry, getView shows it instead of the model's count.
     */
    private static HashMap<String, String> mainVotedList;
    /**
     * Flow key compared case-insensitively with "hotel_list", "sight_seeing", "destination_list"
     * and "packages" to choose review types and ids.
     */
    private String flow_check;
    private int voteReview;
    private boolean mIsOffline = false;
    /**
     * Reused buffer of pager items, cleared and refilled from a review's photos on every photo
     * click before it is put into the intent.
     */
    private ArrayList<PagerDataModel> imagesList;

    /**
     * isOffline only decides whether voting without a network shows an alert; flow_check picks the
     * review type sent with votes and to the video player, and the id passed to the photo screen.
     */
    public ReviewAdapter(Context context, ArrayList<LatestReviews> list, ImageLoader imageLoader, String flow_check,
            boolean isOffline, String nReviewTitle) {
        mContext = context;
        this.imageLoader = imageLoader;
        this.reviewList = list;
        mIsOffline = isOffline;
        layoutInflater = LayoutInflater.from(mContext);
        averageLayoutInflater = LayoutInflater.from(mContext);
        animateFirstListener = new AnimateFirstDisplayListener();
        mReviewTitle = nReviewTitle;
        imagesList = new ArrayList<PagerDataModel>();
        // Both static maps are created once and then cleared by every later constructor, so
        // creating a new adapter drops vote marks held for any earlier one.
        if (mainVotedList == null) {
            mainVotedList = new HashMap<>();
        } else {
            mainVotedList.clear();
        }
        if (m_oReviewsMap == null) {
            m_oReviewsMap = new HashMap<String, String>();
        } else {
            m_oReviewsMap.clear();
        }
        // Same placeholder for loading, empty URI and failure, so a review photo slot never shows
        // a blank image.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.placeholder_hotel_img)
                .showImageForEmptyUri(R.drawable.placeholder_hotel_img).showImageOnFail(R.drawable.placeholder_hotel_img)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
        this.flow_check = flow_check;
    }

    /**
     * Caches a row's child views so getView looks them up only when it inflates a new row; pos is
     * updated on every bind and read by the vote task.
     */
    public class ReviewListViewHolder {

        private TextView reviewerName;
        private TextView reviewerPlace;
        private TextView reviewCount;
        private TextView reviewTitle;
        private TextView rating_days;
        private TextView reviewSummary;
        private TextView votes;
        private ImageView mBtnFollow;
        private ImageView imgReviewProfile;
        private RatingBar review_ratingbar;
        private RelativeLayout rl_imageFirstFrame, rl_imageSecondFrame, rl_imageThirdFrame;
        private ImageView imgReview1;
        private ImageView imgReview2;
        private ImageView imgReview3;
        private TextView txtPhotoCount;
        private TextView txtPhotoText;
        private LinearLayout ll_reviewBadgeLayout;
        private View reviewBadgeSep;
        private TextView txt_rating_only_days;
        private ProgressBar vote_progress;
        private LinearLayout ll_reviewAverageRating;
        private View sepLinePhotoLayout;
        private LinearLayout ll_averageRatingContainer;
        private TextView txtReviewBadgeTitle;
        private RelativeLayout ll_reviewLikeLayout;
        private LinearLayout imgProfileParent;
        private TextView txtWasThisUseful;
        private ImageView img_isNew;
        private TextView txt_isNew;
        private ImageView customVideoImage;
        private LinearLayout rl_photoLayout;
        public int pos;
        public TextView tvPartnerName;
        public View mgmtLayout;
        public TextView tvMgmtDate;
        public TextView tvMgmtResponse;
    }

    @Override
    public int getCount() {
        // One row per review; the list is read directly, so changes to it show after
        // notifyDataSetChanged.
        return reviewList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer rather than the review object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    /**
     * Binds one review to a row: it inflates and caches views when convertView is null, then
     * resets every visible state from the review and the static vote maps. Because rows are
     * recycled, each branch sets visibility and text both ways; a branch that only sets one side
     * leaves the old row's state showing.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        final LatestReviews tempReview;
        final ReviewListViewHolder holder;
        tempReview = reviewList.get(pos);
        // New row: inflate without attaching to the parent, look up every child once and keep the
        // holder as the view's tag.
        if (convertView == null) {
            holder = new ReviewListViewHolder();
            convertView = layoutInflater.inflate(R.layout.reviews_screen, parent, false);
            holder.reviewSummary = (TextView) convertView.findViewById(R.id.txt_review_summary);
            holder.mBtnFollow = (ImageView) convertView.findViewById(R.id.btnFollow);
            // The follow tag set here is overwritten with the current reviewer's id on each bind
            // where that reviewer is not yet followed.
            holder.mBtnFollow.setTag(tempReview.getReviewer().getId());
            holder.rl_photoLayout = (LinearLayout) convertView.findViewById(R.id.rl_photoLayout);
            holder.ll_reviewAverageRating = (LinearLayout) convertView.findViewById(R.id.ll_reviewAverageRating);
            holder.sepLinePhotoLayout = convertView.findViewById(R.id.sepLinePhotoLayout);
            holder.ll_averageRatingContainer = (LinearLayout) convertView.findViewById(R.id.ll_averageRatingContainer);
            holder.ll_reviewLikeLayout = (RelativeLayout) convertView.findViewById(R.id.ll_reviewLikeLayout);
            holder.reviewerName = (TextView) convertView.findViewById(R.id.txt_displayName);
            holder.reviewerPlace = (TextView) convertView.findViewById(R.id.txt_place);
            holder.reviewCount = (TextView) convertView.findViewById(R.id.txt_reviewCount);
            holder.reviewTitle = (TextView) convertView.findViewById(R.id.txt_title);
            holder.rating_days = (TextView) convertView.findViewById(R.id.txt_rating_days);
            holder.reviewSummary = (TextView) convertView.findViewById(R.id.txt_review_summary);
            holder.votes = (TextView) convertView.findViewById(R.id.txt_votes);
            holder.imgReviewProfile = (ImageView) convertView.findViewById(R.id.imgReviewProfile);
            holder.imgProfileParent = (LinearLayout) convertView.findViewById(R.id.ll_Img_title);
            holder.rl_imageFirstFrame = (RelativeLayout) convertView.findViewById(R.id.rl_imageFirstFrame);
            holder.rl_imageSecondFrame = (RelativeLayout) convertView.findViewById(R.id.rl_imageSecondFrame);
            holder.rl_imageThirdFrame = (RelativeLayout) convertView.findViewById(R.id.rl_imageThirdFrame);
            // These position tags are set only when the row is inflated; the third frame gets its
            // tag again on every bind, because its click handler reads it.
            holder.rl_imageFirstFrame.setTag(pos);
            holder.rl_imageSecondFrame.setTag(pos);
            holder.rl_imageThirdFrame.setTag(pos);
            holder.ll_reviewBadgeLayout = (LinearLayout) convertView.findViewById(R.id.ll_reviewBadgeLayout);
            holder.reviewBadgeSep = convertView.findViewById(R.id.reviewBadgeSep);
            holder.txtReviewBadgeTitle = (TextView) convertView.findViewById(R.id.txtReviewBadgeTitle);
            holder.txt_rating_only_days = (TextView) convertView.findViewById(R.id.txt_rating_only_days);
            holder.vote_progress = (ProgressBar) convertView.findViewById(R.id.vote_progress);
            holder.imgReview1 = (ImageView) convertView.findViewById(R.id.imgReview1);
            holder.imgReview2 = (ImageView) convertView.findViewById(R.id.imgReview2);
            holder.imgReview3 = (ImageView) convertView.findViewById(R.id.imgReview3);
            holder.txtPhotoCount = (TextView) convertView.findViewById(R.id.txtPhotoCount);
            holder.txtPhotoText = (TextView) convertView.findViewById(R.id.txtPhotoText);
            holder.txtWasThisUseful = (TextView) convertView.findViewById(R.id.txtWasThisUseful);
            holder.txt_isNew = (TextView) convertView.findViewById(R.id.txt_isNew);
            holder.img_isNew = (ImageView) convertView.findViewById(R.id.img_isNew);
            // Starts fully visible; the photo and rating sections are hidden later in the bind
            // when the review has no data for them.
            holder.ll_reviewAverageRating.setVisibility(View.VISIBLE);
            holder.rl_photoLayout.setVisibility(View.VISIBLE);
            holder.sepLinePhotoLayout.setVisibility(View.VISIBLE);
            holder.review_ratingbar = (RatingBar) convertView.findViewById(R.id.review_ratingbar);
            // Consuming every touch makes the rating bar display-only.
            holder.review_ratingbar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            holder.ll_reviewLikeLayout.setBackgroundResource(R.drawable.review_like_btn_default);
            holder.txtWasThisUseful.setText(mContext.getResources().getString(R.string.was_this_review_useful_));
            holder.tvPartnerName = convertView.findViewById(R.id.textview_partner_name);
            holder.mgmtLayout = convertView.findViewById(R.id.management_response_layout);
            holder.tvMgmtDate = convertView.findViewById(R.id.textview_mgmt_date);
            holder.tvMgmtResponse = convertView.findViewById(R.id.textview_mgmt_response);
            holder.customVideoImage = (ImageView) convertView.findViewById(R.id.custom_video_image);
            convertView.setTag(holder);
        } else {
            holder = (ReviewListViewHolder) convertView.getTag();
        }
        // With no votes recorded this session, the count comes from the model: 0 makes the text
        // transparent instead of hiding it, 1 gives "1 Vote" and, for example, 5 gives "5 Votes".
        if (mainVotedList.size() == 0) {
            if (tempReview.getVotesCount() == 0 || tempReview.getVotesCount() == 0) {
                holder.votes.setTextColor(Color.TRANSPARENT);
            } else if (tempReview.getVotesCount() == 1) {
                holder.votes.setTextColor(Color.parseColor("#777777"));
                holder.votes.setText(Html.fromHtml(tempReview.getVotesCount() + " Vote"));
            } else {
                holder.votes.setTextColor(Color.parseColor("#777777"));
                holder.votes.setText(Html.fromHtml(tempReview.getVotesCount() + " Votes"));
            }
        } else {
            // A review voted on during this session shows the count text the server returned, for
            // example "1 Vote" or "6 Votes".
            if (mainVotedList.containsKey(String.valueOf(tempReview.getId()))) {
                String voteStored = mainVotedList.get(String.valueOf(tempReview.getId()));
                if (voteStored.equalsIgnoreCase("1")) {
                    holder.votes.setTextColor(Color.parseColor("#777777"));
                    holder.votes.setText(voteStored + " Vote");
                } else {
                    holder.votes.setTextColor(Color.parseColor("#777777"));
                    holder.votes.setText(voteStored + " Votes");
                }
            } else {
                if (tempReview.getVotesCount() == 0 || tempReview.getVotesCount() == 0) {
                    holder.votes.setTextColor(Color.TRANSPARENT);
                } else if (tempReview.getVotesCount() == 1) {
                    holder.votes.setTextColor(Color.parseColor("#777777"));
                    holder.votes.setText(Html.fromHtml(tempReview.getVotesCount() + " Vote"));
                } else {
                    holder.votes.setTextColor(Color.parseColor("#777777"));
                    holder.votes.setText(Html.fromHtml(tempReview.getVotesCount() + " Votes"));
                }
            }
        }
        // The liked look is keyed by row position, not review id: only an entry equal to "1" gives
        // the thanked state, and anything else resets a recycled row to the default button and
        // prompt.
        if (m_oReviewsMap.get((String.valueOf(pos)) ) == null)
        {
            holder.ll_reviewLikeLayout.setBackgroundResource(R.drawable.review_like_btn_default);
            holder.txtWasThisUseful.setText(mContext.getResources().getString(R.string.was_this_review_useful_));
        } else {
            if (m_oReviewsMap.get((String.valueOf(pos))) != null && m_oReviewsMap.get((String.valueOf(pos))).equals("1")) {
                holder.ll_reviewLikeLayout.setBackgroundResource(R.drawable.review_like_btn);
                holder.txtWasThisUseful.setText(mContext.getResources().getString(R.string.review_thanks));
            } else {
                holder.ll_reviewLikeLayout.setBackgroundResource(R.drawable.review_like_btn_default);
                holder.txtWasThisUseful.setText(mContext.getResources().getString(R.string.was_this_review_useful_));
            }
        }
        // tempReview comes from reviewList.get(pos) above, so the list is non-empty here whenever
        // a row is being bound.
        if (tempReview != null && reviewList.size() > 0) {
            if (tempReview.isNew()) {
                holder.img_isNew.setVisibility(View.VISIBLE);
                holder.txt_isNew.setVisibility(View.VISIBLE);
            } else {
                holder.img_isNew.setVisibility(View.GONE);
                holder.txt_isNew.setVisibility(View.GONE);
            }
            // Views hidden by an earlier bind of this recycled row are shown again before the
            // review's own checks hide any of them.
            if ( tempReview.getReviewer() != null) {
                holder.reviewerName.setVisibility(View.VISIBLE);
                holder.reviewerPlace.setVisibility(View.VISIBLE);
                holder.reviewCount.setVisibility(View.VISIBLE);
                holder.reviewTitle.setVisibility(View.VISIBLE);
                holder.rating_days.setVisibility(View.VISIBLE);
                holder.review_ratingbar.setVisibility(View.VISIBLE);
                // The follow button is hidden on the signed-in user's own reviews by comparing the
                // reviewer id as text with the stored user id.
                if (!String.valueOf(tempReview.getReviewer().getId())
                        .equalsIgnoreCase(FbSharedPrefrences.getInstance(mContext).getUserId())) {
                    holder.mBtnFollow.setVisibility(View.VISIBLE);
                    if (tempReview.getReviewer().isFollowing) {
                        holder.mBtnFollow.setImageResource(R.drawable.ic_following);
                        // Removing the listener means a recycled row whose reviewer is now
                        // followed can no longer send a follow request.
                        holder.mBtnFollow.setOnClickListener(null);
                    } else {
                        holder.mBtnFollow.setImageResource(R.drawable.ic_follow);
                        holder.mBtnFollow.setTag(tempReview.getReviewer().getId());
                        holder.mBtnFollow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String clickedUserId = String.valueOf(view.getTag());
                                // The model is read again at click time, so after a successful
                                // follow has set isFollowing, a tap on a row that has not been
                                // redrawn sends nothing.
                                if (!reviewList.get(pos).getReviewer().isFollowing) {
                                    if (FbSharedPrefrences.getInstance(mContext).isLoggedIn()) {
                                        // Signed-in follow: a GET to the follow endpoint with the
                                        // user id appended, tagged with that id; onSuccess later
                                        // parses requestType as the reviewer id to mark.
                                        NetworkManager oManager = new NetworkManager(mContext, HIQConstant.FOLLOW_API
                                                + "/" + clickedUserId, ReviewAdapter.this, RequestId.FOLLOW_ADD);
                                        oManager.customTag(clickedUserId);
                                        oManager.executeGet();
                                        HashMap<String, Object> oMap = new HashMap<String, Object>();
                                        oMap.put("ScreenName", "ReviewScreen");
                                        oMap.put("Type", "Follow");
                                        HIQWizRocketLayer.getInstance().pushEvents("FollowUnfollow", oMap);
                                        HIQUtil.sendEventToGAFromObject("FollowUnfollow", "FollowUnfollow in Android",
                                                oMap);
                                    } else {
                                        // Signed-out follow: opens login for result with request
                                        // code 4999 and passes the user to follow, so the calling
                                        // activity can finish the follow after login.
                                        Intent search = new Intent(mContext, LoginScreen.class);
                                        search.putExtra("review_from", "followFromReview");
                                        search.putExtra("followUserId", clickedUserId);
                                        ((Activity) mContext).startActivityForResult(search, 4999);
                                        ((Activity) mContext).overridePendingTransition(
                                                R.anim.view_transition_in_left, R.anim.stay_still);
                                    }
                                }
                            }
                        });
                    }
                } else {
                    holder.mBtnFollow.setVisibility(View.GONE);
                }
                // Video reviews hide the text summary and the vote button and show a tappable
                // thumbnail from the shared HotelBaseActivity loader; every other type shows the
                // summary and vote button and hides the thumbnail.
                if (tempReview.getReviewType() != null && tempReview.getReviewType().equals("VIDEO")) {
                    holder.reviewSummary.setVisibility(View.GONE);
                    holder.ll_reviewLikeLayout.setVisibility(View.GONE);
                    DisplayImageOptions mThumbnailOptions = new DisplayImageOptions.Builder()
                            .showImageOnLoading(R.color.dark_gray_font).showImageForEmptyUri(R.color.dark_gray_font)
                            .showImageOnFail(R.color.dark_gray_font).cacheInMemory(true).considerExifParams(true)
                            .build();
                    HotelBaseActivity.imageLoader.displayImage(tempReview.getVideoThumbUrl(),
                            holder.customVideoImage, mThumbnailOptions);
                    holder.customVideoImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, VideoReviewsPlayer.class);
                            intent.putExtra("reviewId", tempReview.getId());
                            String type;
                            // Only the "hotel_list" flow is sent as "Hotel"; every other flow,
                            // including destinations and packages, is sent as "Sightseeing" under
                            // the extra key "flow=".
                            if (flow_check.equalsIgnoreCase("hotel_list"))
                                type = "Hotel";
                            else
                                type = "Sightseeing";
                            intent.putExtra("flow=", type);
                            mContext.startActivity(intent);
                        }
                    });
                    holder.customVideoImage.setVisibility(View.VISIBLE);

                } else {
                    holder.reviewSummary.setVisibility(View.VISIBLE);
                    holder.ll_reviewLikeLayout.setVisibility(View.VISIBLE);
                    holder.customVideoImage.setVisibility(View.GONE);
                }
                holder.votes.setVisibility(View.VISIBLE);

                // Profile photo options: rounded corners of radius 110 and RGB_565 bitmaps, with
                // the default avatar for loading, empty URL and failure.
                DisplayImageOptions Reviewoptions = new DisplayImageOptions.Builder()
                        .displayer(new RoundedBitmapDisplayer(110))
                        .showImageOnLoading(R.drawable.ic_default_profile_pic)
                        .showImageForEmptyUri(R.drawable.ic_default_profile_pic)
                        .showImageOnFail(R.drawable.ic_default_profile_pic).cacheInMemory(true).cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();

                imageLoader.displayImage(tempReview.getReviewer().getProfilePhotoUrl(), holder.imgReviewProfile,
                        Reviewoptions, animateFirstListener);

                // Both the photo and its parent layout open the same profile screen, and both do
                // nothing when no network is available.
                holder.imgReviewProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (HIQUtil.isNetworkAvailable()) {
                            Intent profileItent = new Intent(mContext, UserProfileScreen.class);
                            profileItent.putExtra("user_id", String.valueOf(tempReview.getReviewer().getId()));
                            // CLEAR_TOP reuses a profile screen that is already in the task,
                            // closing the activities above it, instead of stacking another copy.
                            profileItent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(profileItent);
                            HashMap<String, Object> oMap = new HashMap<String, Object>();
                            oMap.put("ScreenName", "ReviewScreen");
                            HIQWizRocketLayer.getInstance().pushEvents("ProfileClicked", oMap);
                            HIQUtil.sendEventToGAFromObject("ProfileClicked", "ProfileClicked in Android", oMap);
                        }
                    }
                });
                holder.imgProfileParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (HIQUtil.isNetworkAvailable()) {
                            Intent profileItent = new Intent(mContext, UserProfileScreen.class);
                            profileItent.putExtra("user_id", String.valueOf(tempReview.getReviewer().getId()));
                            profileItent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(profileItent);
                            HashMap<String, Object> oMap = new HashMap<String, Object>();
                            oMap.put("ScreenName", "ReviewScreen");
                            HIQWizRocketLayer.getInstance().pushEvents("ProfileClicked", oMap);
                            HIQUtil.sendEventToGAFromObject("ProfileClicked", "ProfileClicked in Android", oMap);
                        }
                    }
                });
                // The name is shown only when it is non-null, not the literal text "null" (in any
                // case) and not empty; otherwise the view is hidden so it takes no space. The city
                // below follows the same rule.
                if (tempReview.getReviewer().getDisplayName() != null
                        && !tempReview.getReviewer().getDisplayName().equalsIgnoreCase("null")
                        && tempReview.getReviewer().getDisplayName().length() > 0) {
                    holder.reviewerName.setVisibility(View.VISIBLE);
                    holder.reviewerName.setText(Html.fromHtml(tempReview.getReviewer().getDisplayName()));
                } else {
                    holder.reviewerName.setVisibility(View.GONE);
                }
                if (tempReview.getReviewer().getCity() != null
                        && !tempReview.getReviewer().getCity().equalsIgnoreCase("null")
                        && tempReview.getReviewer().getCity().length() > 0) {
                    holder.reviewerPlace.setVisibility(View.VISIBLE);
                    holder.reviewerPlace.setText(Html.fromHtml(tempReview.getReviewer().getCity()));
                } else {
                    holder.reviewerPlace.setVisibility(View.GONE);
                }
                // The level is appended after a bar only when present; for example 12 reviews with
                // level "Gold" read "12 Reviews | Gold", and a count of 1 uses the singular
                // "Review".
                String levelString = "";
                if (tempReview.getReviewer().getLevelString() != null
                        && !tempReview.getReviewer().getLevelString().equals("")) {
                    levelString = " | " + tempReview.getReviewer().getLevelString();
                }
                String strReview = "Reviews";
                if (tempReview.getReviewer().getReviewsCount() == 1)
                    strReview = "Review";
                holder.reviewCount.setText(Html.fromHtml(tempReview.getReviewer().getReviewsCount() + " " + strReview
                        + levelString));
                holder.reviewTitle.setText(tempReview.getTitle());
                // A rating of -1 or 0 means no rating, so the bar and text are hidden. Otherwise
                // "#.0" always prints one decimal: 5.5 gives "5.5/7" and 6 gives "6.0/7".
                if (tempReview.getOverAllRating() == -1 || tempReview.getOverAllRating() == 0.0) {
                    holder.review_ratingbar.setVisibility(View.GONE);
                    holder.rating_days.setVisibility(View.GONE);
                } else {
                    holder.rating_days.setVisibility(View.VISIBLE);
                    holder.review_ratingbar.setVisibility(View.VISIBLE);
                    DecimalFormat df = new DecimalFormat("#.0");
                    Double.valueOf(Double.parseDouble(String.valueOf(tempReview.getOverAllRating())));
                    holder.rating_days.setText(df.format(tempReview.getOverAllRating()) + "/7");
                    holder.review_ratingbar.setRating(tempReview.getOverAllRating());
                }
                // A date that fails to parse leaves the date text blank instead of stale text from
                // a recycled row.
                try {
                    holder.txt_rating_only_days.setText(HIQUtil.convertDateFomatToDDMMMYYYY(tempReview.getReviewDate()));
                } catch (ParseException e) {
                    e.printStackTrace();
                    holder.txt_rating_only_days.setText("");
                }
                if (tempReview.getReviewType() != null && tempReview.getReviewType().equals("VIDEO")) {

                } else {
                    holder.reviewSummary.setText(Html.fromHtml(tempReview.getFullComment()));
                }

            } else {
                // A review with no reviewer blanks the header texts and hides the bar with
                // INVISIBLE, which keeps its space in the layout.
                holder.reviewerName.setText(" ");
                holder.reviewerPlace.setText(" ");
                holder.reviewCount.setText(" ");
                holder.reviewTitle.setText(" ");
                holder.rating_days.setText(" ");
                holder.txt_rating_only_days.setText("");
                holder.review_ratingbar.setVisibility(View.INVISIBLE);
                holder.reviewSummary.setText("");
            }
            if (tempReview.getPhotos() != null && tempReview.getPhotos().size() > 0) {
                holder.rl_photoLayout.setVisibility(View.VISIBLE);
                holder.sepLinePhotoLayout.setVisibility(View.VISIBLE);
                // More than two photos fill all three slots and show the remainder count, so 5
                // photos read "3 + " and "photos"; two photos hide the third frame, and one hides
                // the second and third.
                if (tempReview.getPhotos().size() > 2) {
                    imageLoader.displayImage(tempReview.getPhotos().get(0).getUrl(), holder.imgReview1, options,
                            animateFirstListener);
                    imageLoader.displayImage(tempReview.getPhotos().get(1).getUrl(), holder.imgReview2, options,
                            animateFirstListener);
                    imageLoader.displayImage(tempReview.getPhotos().get(2).getUrl(), holder.imgReview3, options,
                            animateFirstListener);
                    holder.txtPhotoCount.setText((tempReview.getPhotos().size() - 2) + " + ");
                    holder.txtPhotoText.setText("photos");
                    holder.rl_imageSecondFrame.setVisibility(View.VISIBLE);
                    holder.imgReview3.setVisibility(View.VISIBLE);
                    holder.rl_imageThirdFrame.setVisibility(View.VISIBLE);
                } else if (tempReview.getPhotos().size() > 1) {
                    imageLoader.displayImage(tempReview.getPhotos().get(0).getUrl(), holder.imgReview1, options,
                            animateFirstListener);
                    imageLoader.displayImage(tempReview.getPhotos().get(1).getUrl(), holder.imgReview2, options,
                            animateFirstListener);
                    holder.rl_imageSecondFrame.setVisibility(View.VISIBLE);
                    holder.imgReview3.setVisibility(View.GONE);
                    holder.rl_imageThirdFrame.setVisibility(View.GONE);
                } else if (tempReview.getPhotos().size() > 0) {
                    holder.rl_imageSecondFrame.setVisibility(View.GONE);
                    holder.rl_imageThirdFrame.setVisibility(View.GONE);
                    imageLoader.displayImage(tempReview.getPhotos().get(0).getUrl(), holder.imgReview1, options,
                            animateFirstListener);
                }
            } else {
                holder.rl_photoLayout.setVisibility(View.GONE);
                holder.sepLinePhotoLayout.setVisibility(View.GONE);
            }
        }
        if (tempReview.getReviewer() != null && tempReview.getReviewer().getAward() != null && !tempReview.getReviewer().getAward().equalsIgnoreCase("null")) {
            holder.ll_reviewBadgeLayout.setVisibility(View.GONE);
            holder.reviewBadgeSep.setVisibility(View.GONE);
            holder.txtReviewBadgeTitle.setText(tempReview.getReviewer().getAward());
        } else {
            holder.ll_reviewBadgeLayout.setVisibility(View.GONE);
            holder.reviewBadgeSep.setVisibility(View.GONE);
        }

        // The per-category ratings section is shown only when the review has at least one
        // category.
        ArrayList<ReviewAverageRatings> tempReviewAverageRating = tempReview.getReviewAverageRating();
        if (tempReviewAverageRating != null && tempReviewAverageRating.size() > 0) {
            holder.ll_reviewAverageRating.setVisibility(View.VISIBLE);
            // A container whose row count differs is emptied and gets freshly inflated rating rows;
            // one with a matching count keeps its rows and has them rewritten by index.
            if (holder.ll_averageRatingContainer.getChildCount() != tempReviewAverageRating.size()) {
                holder.ll_averageRatingContainer.removeAllViews();
                loadAverageRating(holder.ll_averageRatingContainer, tempReviewAverageRating, true);
            } else {
                loadAverageRating(holder.ll_averageRatingContainer, tempReviewAverageRating, false);
            }
        } else {
            holder.ll_reviewAverageRating.setVisibility(View.GONE);
        }

        // Visibility is set on the partner text's parent, so the whole partner line shows or hides
        // together.
        if (tempReview.isFromPartner()) {
            ((View) holder.tvPartnerName.getParent()).setVisibility(View.VISIBLE);
            holder.tvPartnerName.setText(tempReview.getPartnerString());
        } else {
            ((View) holder.tvPartnerName.getParent()).setVisibility(View.GONE);
        }

        // Click handlers are set again on every bind so they use this row's review; the first two
        // frames open the full-screen viewer at photo 0 or 1 and set the static total_photos from
        // the photo count.
        holder.rl_imageFirstFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (imagesList.size() > 0) {
                    imagesList.clear();
                }
                for (ReviewPhotos photo : tempReview.getPhotos()) {
                    addImagedata(photo);
                }
                Intent intent = new Intent(mContext, ViewFullImageActivity.class);
                intent.putExtra("images_list", imagesList);
                intent.putExtra("img_position", 0);
                HotelPhotoFragment.total_photos = tempReview.getPhotos().size();
                mContext.startActivity(intent);
            }
        });

        holder.rl_imageSecondFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (imagesList.size() > 0) {
                    imagesList.clear();
                }
                for (ReviewPhotos photo : tempReview.getPhotos()) {
                    addImagedata(photo);
                }
                Intent intent = new Intent(mContext, ViewFullImageActivity.class);
                intent.putExtra("images_list", imagesList);
                intent.putExtra("img_position", 1);
                HotelPhotoFragment.total_photos = tempReview.getPhotos().size();
                mContext.startActivity(intent);
            }
        });
        // Re-tagged on every bind so the handler below reads the position this row currently
        // shows, not the one from when it was inflated.
        holder.rl_imageThirdFrame.setTag(pos);
        holder.rl_imageThirdFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int clickePosition = (Integer) view.getTag();
                if (imagesList.size() > 0) {
                    imagesList.clear();
                }
                for (ReviewPhotos photo : tempReview.getPhotos()) {
                    addImagedata(photo);
                }
                Intent photoIntent = new Intent(mContext, HIQPhotoScreen.class);
                photoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                photoIntent.putExtra("images_list", imagesList);
                photoIntent.putExtra("from", "destination");
                photoIntent.putExtra("urlToLoad", reviewList.get(clickePosition).getWebUrl());
                photoIntent.putExtra("dest_name", mReviewTitle);
                String clickedId = "";

                // The id sent to the photo screen depends on the flow: attraction id, hotel id or
                // destination id; any other flow, such as "packages", sends an empty string.
                if (flow_check.equalsIgnoreCase("sight_seeing")) {
                    clickedId = String.valueOf(reviewList.get(clickePosition).getAttractionId());
                } else if (flow_check.equalsIgnoreCase("hotel_list")) {
                    clickedId = String.valueOf(reviewList.get(clickePosition).getHotelId());
                } else if (flow_check.equalsIgnoreCase("destination_list")) {
                    clickedId = String.valueOf(reviewList.get(clickePosition).getDestinationId());
                }
                photoIntent.putExtra("id", clickedId);
                mContext.startActivity(photoIntent);
                ((Activity)mContext).overridePendingTransition(R.anim.slide_up_to_top,R.anim.close_scale);
            }
        });
        // The view id is position plus one, so row 0 gets id 1; the tag carries the review id that
        // the click handler checks in mainVotedList.
        holder.ll_reviewLikeLayout.setId(pos + 1);
        holder.ll_reviewLikeLayout.setTag(tempReview.getId());
        holder.pos = pos;
        holder.ll_reviewLikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HIQUtil.isNetworkAvailable()) {
                    // A vote task starts only with a network and only when this review id has no
                    // entry in mainVotedList, so a review already voted on this session is not
                    // sent again.
                    if (mainVotedList != null && mainVotedList.size() > 0) {
                        if (!mainVotedList.containsKey(String.valueOf(holder.ll_reviewLikeLayout.getTag()))) {
                            voteReview = tempReview.getId();
                            new getVotesCountTask(tempReview.getId(), holder.ll_reviewLikeLayout, holder.votes,
                                    holder.txtWasThisUseful, holder.vote_progress, holder.pos).execute();
                        }
                    } else {
                        voteReview = tempReview.getId();
                        new getVotesCountTask(tempReview.getId(), holder.ll_reviewLikeLayout, holder.votes,
                                holder.txtWasThisUseful, holder.vote_progress, holder.pos).execute();
                    }
                } else {
                    // Without a network, the alert is shown only when the adapter was built with
                    // isOffline set; otherwise the tap does nothing.
                    if (mIsOffline)
                        HIQUtil.showOfflineAlert(mContext.getString(R.string.error),
                                mContext.getString(R.string.need_internet_access));
                }
            }
        });

        // The management response shows only when the flag is set and the response object is
        // non-null, so a flag without data leaves the section hidden.
        if (tempReview.isHasManagementResponded() && tempReview.getManagementResponse() != null) {
            holder.mgmtLayout.setVisibility(View.VISIBLE);
            holder.tvMgmtDate.setText(tempReview.getManagementResponse().getDateString());
            holder.tvMgmtResponse.setText(tempReview.getManagementResponse().getResponse());
        } else {
            holder.mgmtLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Fills the rating rows of one container. When loaded is true it inflates a new row for each
     * rating and appends it; when false it rewrites the container's existing children by index,
     * which getView uses only when the child count equals the ratings count.
     */
    @SuppressLint("InflateParams")
    private void loadAverageRating(LinearLayout ll_averageRatingContainer,
            ArrayList<ReviewAverageRatings> reviewAverageRating, boolean loaded) {
        ll_averageRatingContainer.setVisibility(View.VISIBLE);
        for (int i = 0; i < reviewAverageRating.size(); i++) {
            View childView;
            ReviewAverageRatings tempObj = reviewAverageRating.get(i);
            float rate = tempObj.getRate();
            if (loaded) {
                childView = averageLayoutInflater.inflate(R.layout.rating_layout, null);
            } else {
                childView = ll_averageRatingContainer.getChildAt(i);
            }
            // getChildAt gives null for an index past the last child, and such entries are
            // skipped.
            if (childView != null) {
                TextView txtRatingName = (TextView) childView.findViewById(R.id.txt_ratingName);
                TextView txtAvgCount = (TextView) childView.findViewById(R.id.txtAvgCount);
                RatingBar averageRatingbar = (RatingBar) childView.findViewById(R.id.average_ratingbar);
                // Like the main rating bar, each category bar consumes touches so it cannot be
                // changed.
                averageRatingbar.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                txtRatingName.setText(tempObj.getName());
                // "#.#" drops a zero decimal, so 6.0 shows "6/7" and 5.5 shows "5.5/7".
                DecimalFormat df = new DecimalFormat("#.#");
                Double d = (double) tempObj.getRate();
                txtAvgCount.setText(df.format(d) + "/7");
                averageRatingbar.setRating(rate);
                childView.setVisibility(View.VISIBLE);
                // Categories with a rating of zero or less are hidden but still added, so the
                // child count matches the ratings list on the next bind.
                if (rate <= 0) {
                    childView.setVisibility(View.GONE);
                }
                if (loaded) {
                    ll_averageRatingContainer.addView(childView);
                }
            }
        }
    }

    /**
     * Sends one review vote off the main thread and updates the row views it was given. Because
     * those views belong to a recycled row, the counts it writes land on whatever review that row
     * shows when the reply arrives.
     */
    public class getVotesCountTask extends AsyncTask<Void, Void, Void> {
        String reviewVoteResponse;
        RelativeLayout tempWasUSeFullLayout;
        TextView txtReviewVotesCount;
        TextView txtWasThisUseful;
        ProgressBar vote_progress;
        int reviewId;
        /**
         * Set when building, sending or parsing the request fails, then reported from
         * onPostExecute on the main thread.
         */
        Exception exception;
        /**
         * Row position at click time; a successful vote stores "1" under it in m_oReviewsMap.
         */
        int oPos;

        public getVotesCountTask(int id, RelativeLayout tempLyt, TextView votes, TextView txtWasThisUseful,
                ProgressBar vote_progress, int pos) {
            reviewId = id;
            tempWasUSeFullLayout = tempLyt;
            txtReviewVotesCount = votes;
            this.txtWasThisUseful = txtWasThisUseful;
            this.vote_progress = vote_progress;
            oPos = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            vote_progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (exception != null) {
                HIQExceptionHandler.getInstance().sendException(mContext, exception);
            }
            // The server's "You have already voted" detail turns the button to the thanked state
            // and disables it without changing the count or recording anything in the maps.
            if (reviewVoteData != null && reviewVoteData.getDetail() != null
                    && reviewVoteData.getDetail().equalsIgnoreCase("You have already voted")) {
                tempWasUSeFullLayout.setBackgroundResource(R.drawable.review_like_btn);
                txtReviewVotesCount.setTextColor(Color.parseColor("#777777"));
                txtWasThisUseful.setText(mContext.getResources().getString(R.string.review_thanks));
                tempWasUSeFullLayout.setClickable(false);
            } else if (reviewVoteData != null && reviewVoteData.getTotalLikesCount() != null) {
                tempWasUSeFullLayout.setBackgroundResource(R.drawable.review_like_btn);
                txtReviewVotesCount.setTextColor(Color.parseColor("#777777"));
                String totalLikes = null;
                // A total of exactly "1" shows "1 Vote". Any other total is compared with the
                // first number in the row's current text: for "4 Votes" and a total of "4" it
                // shows "5 Votes"; for a total of "7" it shows "7 Votes".
                if (reviewVoteData.getTotalLikesCount().equalsIgnoreCase("1")) {
                    totalLikes = reviewVoteData.getTotalLikesCount();
                    txtReviewVotesCount.setText(Html.fromHtml(totalLikes + " Vote"));
                } else {
                    // Text with no digits is returned unchanged by replaceFirst, so the comparison
                    // fails and the server total is shown as it is.
                    String firstNumber = txtReviewVotesCount.getText().toString().replaceFirst(".*?(\\d+).*", "$1");
                    if (firstNumber.equals(reviewVoteData.getTotalLikesCount())) {
                        int newNum = Integer.parseInt(firstNumber);
                        totalLikes = String.valueOf((newNum + 1));
                        txtReviewVotesCount.setText(Html.fromHtml(totalLikes + " Votes"));
                    } else {
                        totalLikes = reviewVoteData.getTotalLikesCount();
                        txtReviewVotesCount.setText(Html
                                .fromHtml(reviewVoteData.getTotalLikesCount() + " Votes"));
                    }
                }
                txtWasThisUseful.setText(mContext.getResources().getString(R.string.review_thanks));
                tempWasUSeFullLayout.setClickable(false);
                txtReviewVotesCount.setVisibility(View.VISIBLE);
                // The count is kept as text under reviewId, the id this task voted on; getView
                // then shows it instead of the model count, with "Vote" only for the exact text
                // "1".
                mainVotedList.put(String.valueOf(reviewId), totalLikes);
                // The position entry keeps the thanked button on later binds, while the id entry
                // above keeps the count.
                m_oReviewsMap.put(String.valueOf(oPos),"1");
            } else {
                // A null reply or one without a total only resets the button background; the
                // progress spinner is hidden either way.
                tempWasUSeFullLayout.setBackgroundResource(R.drawable.review_like_btn_default);
            }
            vote_progress.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Cleared first so a failed request cannot leave an earlier task's reply to be
                // read in onPostExecute.
                reviewVoteData = null;
                JSONObject jObj = new JSONObject();
                // Signed-out users vote as user "0".
                if (FbSharedPrefrences.getInstance(mContext).isLoggedIn()) {
                    jObj.put("likedByUserId", FbSharedPrefrences.getInstance(mContext).getUserId());
                } else {
                    jObj.put("likedByUserId", "0");
                }
                jObj.put("objectId", reviewId);
                // Each flow maps to one object type; any other flow sends the body without an
                // objectType.
                if (flow_check.equalsIgnoreCase("hotel_list")) {
                    jObj.put("objectType", "HOTEL_REVIEW");
                } else if (flow_check.equalsIgnoreCase("sight_seeing")) {
                    jObj.put("objectType", "SIGHTSEEING_REVIEW");
                } else if (flow_check.equalsIgnoreCase("destination_list")) {
                    jObj.put("objectType", "DESTINATION_REVIEW");
                } else if (flow_check.equalsIgnoreCase("packages")) {
                    jObj.put("objectType", "HOLIDAY_REVIEW");
                }
                StringEntity se = new StringEntity(jObj.toString());
                reviewVoteResponse = WebserviceManager.getWebserviceManager().retrivepostResponse(
                        HIQConstant.REVIEW_VOTE_COUNT, se, mContext);
                // Parsing happens only for a non-null reply; otherwise reviewVoteData stays null
                // and onPostExecute takes its last branch.
                if (reviewVoteResponse != null) {
                    Gson gson = new Gson();
                    reviewVoteData = gson.fromJson(reviewVoteResponse, ReviewVotes.class);
                }
            } catch (JsonSyntaxException | JSONException | IOException e) {
                exception = e;
                HIQLog.e("Exception", e);
            }
            return null;
        }

    }

    /**
     * Fades an image in over 1000 ms only the first time its URI finishes loading. The URI list is
     * static and synchronized, so it is shared by every adapter and survives them, and later loads
     * of the same URI show without animation.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        final static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @SuppressLint("InflateParams")
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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

    /**
     * Turns one review photo into a pager item, with caption as title and URL as URL, and appends
     * it to the shared imagesList.
     */
    private void addImagedata(ReviewPhotos photo) {
        PagerDataModel pdm = new PagerDataModel();
        pdm.setTitle(photo.getCaption());
        pdm.setUrl(photo.getUrl());
        imagesList.add(pdm);
    }

    @Override
    public void onSuccess(final int requestId, String requestUrl, final String requestType, final String string) {
        // Only follow replies are handled. A status code of 1 marks as followed every review whose
        // reviewer id equals requestType parsed as an integer, then redraws the list so those rows
        // show the following icon without a click handler.
        if (requestId == RequestId.FOLLOW_ADD.getId()) {
            new JSONParser(string, BeenHereShortList.class) {
                @Override
                public void onJsonSuccess(HIQJson parsedData) {
                    BeenHereShortList oBeenHereDetails = (BeenHereShortList) parsedData;
                    if (oBeenHereDetails != null && oBeenHereDetails.getStatusCode() == 1) {
                        // Every review by the same reviewer is updated, not just the tapped one.
                        for (int i = 0; i < reviewList.size(); i++) {
                            if (reviewList.get(i).getReviewer().getId() == Integer.valueOf(requestType)) {
                                reviewList.get(i).getReviewer().setIsFollowing(true);
                            }
                        }
                        ReviewAdapter.this.notifyDataSetChanged();
                    }
                }

                // A failed parse leaves the follow state and the button unchanged.
                @Override
                public void onJsonFailure(String errorMessage) {
                }
            };
        }
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String string) {

    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String string, Object object, View view) {

    }

    @Override
    public void onProgress(int requestId, int progress) {

    }

    /**
     * This and the overloads above have empty bodies, so failed follow requests leave the follow
     * button as it was and can be sent again.
     */
    @Override
    public void onFailure(int statusCode, int requestId, String requestUrl, Exception exception) {

    }
}
