/*
 * Turns a list of video reviews into list rows showing the reviewer, the review count and level,
 * the title, the rating, an optional management reply and a video thumbnail. getView fills each
 * row through a cached view holder, so every call must set every field it shows. Taps on a row
 * open the reviewer's profile, start the video player, or send a follow request (or open the login
 * screen first). The adapter is also the network handler for its own follow requests: the reply
 * arrives in onSuccess, which marks matching reviewers as followed in the shared list and redraws
 * the rows.
 */
package com.mironex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mironex.HIQConstant;
import com.mironex.HotelBaseActivity;
import com.mironex.LoginScreen;
import com.mironex.R;
import com.mironex.UserProfileScreen;
import com.mironex.data.VideoData;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.blog.BeenHereShortList;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.videoflow.VideoAdapterData;
import com.mironex.videoreviews.VideoReviewsPlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter used for listing the video reviews.
 */
public class VideoReviewsListAdapter extends BaseAdapter implements NetworkResponseHandler
{

    private Context          mContext;
    /**
     * This is the caller's list, held by reference, so addData and follow updates change the
     * caller's data too; it may be null, which getCount reports as zero rows.
     */
    private List<VideoData>  mVideoList;
    private DisplayImageOptions mUserImageOptions = null;
    /**
     * Compared against the VideoAdapterData.VideoType constants when a thumbnail is tapped, to
     * choose the flow string sent to the player.
     */
    private int mType;

    /**
     * Standard constructor which initializes the class variables.
     * 
     * @param context
     * @param oList
     * @param type
     */
    public VideoReviewsListAdapter(Context context, List<VideoData> oList, int type)
    {
        mContext = context;
        mVideoList = oList;
        mType = type;
        // Built once and reused for every profile photo: rounded corners of radius 160, the
        // default profile drawable while loading, for an empty URI and on failure, a memory cache,
        // and RGB_565, which takes 2 bytes per pixel instead of ARGB_8888's 4.
        mUserImageOptions = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(160))
                .showImageOnLoading(R.drawable.ic_default_profile_pic)
                .showImageForEmptyUri(R.drawable.ic_default_profile_pic)
                .showImageOnFail(R.drawable.ic_default_profile_pic).cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount()
    {
       return mVideoList != null ? mVideoList.size() : 0;
    }

    @Override
    public VideoData getItem(int position)
    {
        // Throws if mVideoList is null, but getCount then returns 0, so the list never asks for a
        // position.
        return mVideoList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Uses the position as the id, so ids are not stable once rows are added or the order
        // changes.
        return position;
    }

    @SuppressLint("ViewHolder")
	@Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        final VideoData aVideoData = getItem(position);

        VideoViewHolder oViewHolder = null;
        // A recycled row keeps the state from its last item, which is why each branch below sets
        // both the visible and the hidden case, and resets listeners.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_video_in_place, parent, false);
            oViewHolder = new VideoViewHolder();

            oViewHolder.ivProfilePic = (ImageView) convertView.findViewById(R.id.lvip_imageview_profile);
            oViewHolder.tvUsername = (TextView) convertView.findViewById(R.id.txt_displayName);
            oViewHolder.tvReviewsCount = (TextView) convertView.findViewById(R.id.txt_reviewCount);

            oViewHolder.tvReviewTitle = (TextView) convertView.findViewById(R.id.lvip_textview_review_title);

            oViewHolder.tvVideoRating = (TextView) convertView.findViewById(R.id.lvip_textview_rating_overall);
            oViewHolder.rbVideoRating = (RatingBar) convertView.findViewById(R.id.lvip_rating_overall);

            oViewHolder.vUserInfo = convertView.findViewById(R.id.lvip_layout_user_info);
            oViewHolder.ivFollow = (ImageView) convertView.findViewById(R.id.lvip_imageview_follow);

            oViewHolder.vMgmtLayout = convertView.findViewById(R.id.management_response_layout);
            oViewHolder.tvMgmtDate = (TextView) convertView.findViewById(R.id.textview_mgmt_date);
            oViewHolder.tvMgmtResponse = (TextView) convertView.findViewById(R.id.textview_mgmt_response);
            
            oViewHolder.customVideoImage = (ImageView) convertView.findViewById(R.id.custom_video_image);
            oViewHolder.customVideoLayout = (LinearLayout) convertView.findViewById(R.id.custom_video_layout);

            // Hidden only when the row is first inflated; nothing here shows it again, so it stays
            // hidden across reuse.
            convertView.findViewById(R.id.view_all_review_text).setVisibility(View.GONE);
            convertView.setTag(oViewHolder);
        }
        else
        {
            oViewHolder = (VideoViewHolder) convertView.getTag();
        }

        oViewHolder.mPosition = position;

        oViewHolder.tvUsername.setText(aVideoData.getReviewer().getDisplayName());

        String reviewStr = "";
        // A count above 1 gets the plural, so 5 gives "5 Reviews  |  " plus the level string, and
        // 1 gives "1 Review  |  " plus the level string.
        if (aVideoData.getReviewer().getReviewsCount() > 1)
        {
            reviewStr += aVideoData.getReviewer().getReviewsCount() + " Reviews";

        }
        else
        {
            reviewStr += aVideoData.getReviewer().getReviewsCount() + " Review";

        }
        reviewStr += "  |  " + aVideoData.getReviewer().getLevelString();

        oViewHolder.tvReviewsCount.setText(reviewStr);

        // A title that is null or blank after trimming hides the view, so an old title from a
        // recycled row cannot show through.
        if (aVideoData.getTitle() != null && aVideoData.getTitle().trim().length() >= 1)
        {

            oViewHolder.tvReviewTitle.setVisibility(View.VISIBLE);
            oViewHolder.tvReviewTitle.setText(aVideoData.getTitle());
        }
        else
        {
            oViewHolder.tvReviewTitle.setVisibility(View.GONE);
        }

        oViewHolder.rbVideoRating.setRating(aVideoData.getOverallRating());
        oViewHolder.tvVideoRating.setText(aVideoData.getOverallRatingString());

        // Both the flag and a non-null response object are needed; if either is missing, the reply
        // block is hidden.
        if (aVideoData.isHasManagementResponded() && aVideoData.getManagementResponse() != null)
        {

            oViewHolder.vMgmtLayout.setVisibility(View.VISIBLE);

            oViewHolder.tvMgmtDate.setText(aVideoData.getManagementResponse().getDateString());
            oViewHolder.tvMgmtResponse.setText(aVideoData.getManagementResponse().getResponse());
        }
        else
        {
            oViewHolder.vMgmtLayout.setVisibility(View.GONE);
        }

        // The reviewer id is kept in the view tag; clickListener reads it back with
        // String.valueOf(view.getTag()) to build the profile or follow request.
        oViewHolder.ivProfilePic.setTag(aVideoData.getReviewer().getId());

        // Only URLs longer than one character go to the image loader; in every other case the
        // default drawable is set directly, which also replaces any photo left from a recycled
        // row.
        if (aVideoData.getReviewer().getProfilePhotoUrl() != null
                && aVideoData.getReviewer().getProfilePhotoUrl().length() > 1)
        {
            HotelBaseActivity.imageLoader.displayImage(aVideoData.getReviewer().getProfilePhotoUrl(),
                    oViewHolder.ivProfilePic, mUserImageOptions);
        }
        else
        {
            oViewHolder.ivProfilePic.setImageResource(R.drawable.ic_default_profile_pic);
        }

        oViewHolder.ivProfilePic.setOnClickListener(clickListener);

        oViewHolder.vUserInfo.setTag(aVideoData.getReviewer().getId());
        oViewHolder.vUserInfo.setOnClickListener(clickListener);

        // Reviewers already followed get the "following" icon and no listener, which removes a
        // follow listener the recycled row may still hold.
        if (aVideoData.getReviewer().isFollowing)
        {
            oViewHolder.ivFollow.setImageResource(R.drawable.ic_following);
            oViewHolder.ivFollow.setOnClickListener(null);
        }
        else
        {
            oViewHolder.ivFollow.setImageResource(R.drawable.ic_follow);
            oViewHolder.ivFollow.setTag(aVideoData.getReviewer().getId());
            oViewHolder.ivFollow.setOnClickListener(clickListener);
        }
        
        // Built again on each getView call; the thumbnail shows a dark gray color while loading,
        // for an empty URI and on failure, and EXIF orientation is applied.
        DisplayImageOptions mThumbnailOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.dark_gray_font).showImageForEmptyUri(R.color.dark_gray_font)
                .showImageOnFail(R.color.dark_gray_font).cacheInMemory(true).considerExifParams(true).build();
        
        HotelBaseActivity.imageLoader.displayImage(aVideoData.getVideoThumbId(), oViewHolder.customVideoImage, mThumbnailOptions);
        
        // A new listener is set on each bind and captures this row's aVideoData, so a recycled row
        // always starts the video of its current item.
        oViewHolder.customVideoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	Intent it = new Intent(mContext, VideoReviewsPlayer.class);
            	// The review id is narrowed to int before it is passed under "reviewId".
            	it.putExtra("reviewId", (int)aVideoData.getId());
            	
            	String type = "";
            	// For DESTINATION the object type decides: "sightseeing_spot" contains
            	// "sightseeing" and gives "Sightseeing", while anything else gives "Hotel".
            	// SIGHTSEEING and HOTEL map directly, and any other mType sends an empty string.
            	if (mType == VideoAdapterData.VideoType.DESTINATION) {
            		if (aVideoData.getObjectType().contains("sightseeing")) {
                		type = "Sightseeing";
                	} else {
                		type = "Hotel";
                	}
            		
            	} else if (mType == VideoAdapterData.VideoType.SIGHTSEEING) {
            		type = "Sightseeing";
            	} else if (mType == VideoAdapterData.VideoType.HOTEL) {
            		type = "Hotel";
            	}
            	
            	// The key is written exactly as "flow=", so the receiving screen must read this
            	// same key.
            	it.putExtra("flow=", type);
            	
            	mContext.startActivity(it);
            }

        });

        return convertView;
    }

    @Override
    public void onSuccess(int tag, String requestTag, String requestType, String data)
    {
        // Only replies to FOLLOW_ADD that carry data are handled; replies to other request ids are
        // ignored.
        if (tag == RequestId.FOLLOW_ADD.getId() && data != null)
        {
            // The parser is created only for its callbacks; the reference itself is never read.
            @SuppressWarnings("unused")
            JSONParser oFollowParser = new JSONParser(data, BeenHereShortList.class)
            {

                @Override
                public void onJsonSuccess(HIQJson data)
                {
                    BeenHereShortList oBeenHereDetails = (BeenHereShortList) data;
                    // A status code of 1 counts as success; a null bean or any other code leaves
                    // every row unchanged.
                    if (oBeenHereDetails != null && oBeenHereDetails.getStatusCode() == 1)
                    {

                        // requestType carries the followed user's id (set via customTag)
                        for (int i = 0; i < mVideoList.size(); i++)
                        {
                            // Every row whose reviewer matches is updated, so several reviews by
                            // the same user all switch to the followed state together.
                            if (mVideoList.get(i).getReviewer().getId() == Integer.valueOf(requestType))
                            {
                                mVideoList.get(i).getReviewer().setIsFollowing(true);
                            }
                        }
                       
                        // Redrawing lets getView swap the icon to "following" and drop the follow
                        // listener for those reviewers.
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onJsonFailure(String errorMessage)
                {

                }

            };
        }
    }

    /**
     * The other callback forms are not used by the follow request, so they do nothing.
     */
    @Override
    public void onSuccess(int tag, String requestTag, String data)
    {
        // No need to handle success message in this case.
    }

    @Override
    public void onSuccess(int tag, String requestTag, String data, Object dataObject, View vi)
    {
        // no need to handle this
    }

    @Override
    public void onProgress(int tag, int progress)
    {

    }

    /**
     * A failed follow request changes nothing, so the follow icon stays active and the user can
     * tap it again.
     */
    @Override
    public void onFailure(int tag, int errorCode, String errorMsg, Exception exception)
    {

    }

    /**
     * Appends to the shared list but does not call notifyDataSetChanged, so the caller must
     * refresh the view; it throws if the adapter was built with a null list.
     */
    public void addData(List<VideoData> list){
    	mVideoList.addAll(list);
    }

    /**
     * Caches the looked-up child views in the row's tag so findViewById runs only when a row is
     * first inflated.
     */
    private class VideoViewHolder
    {

        ImageView ivProfilePic;
        TextView tvUsername;
        TextView tvReviewsCount;

        TextView tvReviewTitle;

        RatingBar rbVideoRating;
        TextView tvVideoRating;

        View vUserInfo;
        ImageView ivFollow;

        View vMgmtLayout;
        TextView tvMgmtDate;
        TextView tvMgmtResponse;

        public int mPosition;
        
        ImageView customVideoImage;
        LinearLayout customVideoLayout;

    }

    /**
     * One listener is shared by the profile photo, the user-info block and the follow icon; it
     * branches on the clicked view's id and reads the target user id from its tag.
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
                                             {

                                                 @Override
                                                 public void onClick(View view)
                                                 {
                                                     switch (view.getId())
                                                     {
                                                         case R.id.lvip_imageview_profile:
                                                         case R.id.lvip_layout_user_info:
                                                         {
                                                             Intent oIntent = new Intent(mContext, UserProfileScreen.class);
                                                             // The id is sent as a String, taken from the Integer
                                                             // tag set in getView.
                                                             oIntent.putExtra("user_id", String.valueOf(view.getTag()));
                                                             mContext.startActivity(oIntent);
                                                             
                                                             // The analytics event is sent after the profile
                                                             // screen has been started, with the same map going
                                                             // to both trackers.
                                                             HashMap<String, Object> oMap = new HashMap<String, Object>();
     														oMap.put("ScreenName", "VideoReviewScreen");
     														HIQWizRocketLayer.getInstance().pushEvents("ProfileClicked", oMap);
     														HIQUtil.sendEventToGAFromObject("ProfileClicked", "ProfileClicked in Android", oMap);
                                                         }
                                                             break;

                                                         case R.id.lvip_imageview_follow:
                                                         {
                                                             final String clickedUserId = String.valueOf(view.getTag());

                                                             // A follow needs a logged-in session; without one,
                                                             // the user is sent to the login screen instead.
                                                             if (FbSharedPrefrences.getInstance(mContext).isLoggedIn())
                                                             {
                                                                 // With no network the tap does nothing at all, and
                                                                 // no event is logged.
                                                                 if (HIQUtil.isNetworkAvailable())
                                                                 {
                                                                     // A GET to FOLLOW_API + "/" + id, with this adapter
                                                                     // as the handler, so the reply reaches onSuccess
                                                                     // above.
                                                                     NetworkManager oManager = new NetworkManager(
                                                                             mContext, HIQConstant.FOLLOW_API + "/"
                                                                                     + clickedUserId,
                                                                             VideoReviewsListAdapter.this, RequestId.FOLLOW_ADD);
                                                                     // Passing the user id as the custom tag is how
                                                                     // onSuccess knows which reviewer's rows to update.
                                                                     oManager.customTag(clickedUserId);
                                                                     oManager.executeGet();
                                                                     
                                                                     HashMap<String, Object> oMap = new HashMap<String, Object>();
                      														oMap.put("ScreenName", "VideoReviewScreen");
                      														oMap.put("Type", "Follow");
                      														HIQWizRocketLayer.getInstance().pushEvents("FollowUnfollow", oMap);
                      														HIQUtil.sendEventToGAFromObject("FollowUnfollow", "FollowUnfollow in Android", oMap);
                                                                 }

                                                             }
                                                             else
                                                             {
                                                                 // The extras tell the login screen that the request
                                                                 // came from a review follow, and which user to
                                                                 // follow afterwards.
                                                                 Intent hdIntent = new Intent(mContext, LoginScreen.class);
                                                                 hdIntent.putExtra("review_from", "followFromReview");
                                                                 hdIntent.putExtra("followUserId", clickedUserId);

                                                                 ((Activity) mContext).startActivityForResult(hdIntent, 4999);
                                                                 ((Activity) mContext).overridePendingTransition(R.anim.view_transition_in_left, R.anim.stay_still);

                                                             }
                                                         }
                                                             break;

                                                         default:
                                                             break;
                                                     }

                                                 }
                                             };
                                             
}
