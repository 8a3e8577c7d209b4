/*
 * Lists users with avatar, city, review and follower counts and a follow icon, and handles taps on
 * them. getView binds each row and tags its clickable views with the row position. A single click
 * listener reads that tag either to open the user's profile, or, for the follow icon, to send a
 * follow request through NetworkManager or send logged-out users to the login screen. The adapter
 * is also the network callback: a successful FOLLOW_ADD reply marks every entry with that user id
 * as followed and redraws. The isFollow flag picks which follow state the icon reflects, and a
 * separately set anonymous-likes count is shown under the last row.
 */
package com.mironex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mironex.FeaturedTravellerActivity;
import com.mironex.HIQConstant;
import com.mironex.HotelBaseActivity;
import com.mironex.LoginScreen;
import com.mironex.R;
import com.mironex.UserProfileScreen;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.blog.BeenHereShortList;
import com.mironex.manager.bean.userprofile.Follow;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

public class FollowAdapter extends BaseAdapter implements NetworkResponseHandler {

    /**
     * The holder is a field, not a local, and is overwritten on each getView call.
     */
    private FollowListViewHolder holder;
    /**
     * The constructor replaces this empty list with the caller's list, so addLikers and setData
     * change the caller's list directly.
     */
    public ArrayList<Follow> mFollow = new ArrayList<Follow>();
    private Context mContext;
    private final LayoutInflater layoutInflater;
    private final DisplayImageOptions options;
    private boolean isFollow;
    /**
     * -1 means no count has been set; the footer text appears only for values above 0.
     */
    private int mAnonymousLikesCount = -1;

    public FollowAdapter(Context nContext, ArrayList<Follow> nFollow, boolean isFollow) {
        this.mContext = nContext;
        this.mFollow = nFollow;
        this.isFollow = isFollow;
        layoutInflater = LayoutInflater.from(mContext);
        // Avatars are drawn with corners rounded by a radius of 160, and a circular placeholder is
        // shown while loading, for an empty URI and on failure.
        options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(160))
                .showImageOnLoading(R.drawable.ic_p_placeholder_circle_icon)
                .showImageForEmptyUri(R.drawable.ic_p_placeholder_circle_icon)
                .showImageOnFail(R.drawable.ic_p_placeholder_circle_icon)
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).cacheInMemory(true)
                .build();
        // This uses the same lazily fetched static loader as the other adapters.
        if (HotelBaseActivity.imageLoader == null) {
            HotelBaseActivity.imageLoader = ImageLoader.getInstance();
        }
        HotelBaseActivity.checkImageLoaderInit(nContext);
    }

    @Override
    public int getCount() {
        return mFollow.size();
    }

    @Override
    public Follow getItem(int i) {
        return mFollow.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is simply the position.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Follow aFollow = getItem(position);

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.follow_item, parent, false);
            holder = new FollowListViewHolder();
            holder.mIvUserIcon = (ImageView) convertView.findViewById(R.id.ivUserIcon);
            holder.mIvFollowIcon = (ImageView) convertView.findViewById(R.id.ivFollowIcon);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.mTvCity = (TextView) convertView.findViewById(R.id.tvCity);
            holder.mTvReviewCount = (TextView) convertView.findViewById(R.id.tvReviewCount);
            holder.mTvFollowCount = (TextView) convertView.findViewById(R.id.tvFollowCount);

            holder.mTvAnonymousLikesCount = (TextView) convertView.findViewById(R.id.fi_textview_anonymous_likes);
            holder.mSepanonymous = convertView.findViewById(R.id.sep_anonymous);
            convertView.setTag(holder);

        } else {
            holder = (FollowListViewHolder) convertView.getTag();
        }

        // An entry with id -999 and display name "hiqAnonymousLikes" is a marker, not a user, so
        // its row content is hidden. The footer check below still runs for it.
        if(aFollow.id == -999 && aFollow.displayName.equals("hiqAnonymousLikes")) {
            convertView.findViewById(R.id.fi_layout_parent).setVisibility(View.GONE);
        }else {
            convertView.findViewById(R.id.fi_layout_parent).setVisibility(View.VISIBLE);

            holder.mTvName.setText(mFollow.get(position).displayName);

            // City is shown only when it has at least one character; otherwise the view is removed
            // from layout.
            if (mFollow.get(position).city != null && mFollow.get(position).city.length() >= 1) {
                holder.mTvCity.setText(mFollow.get(position).city);
                holder.mTvCity.setVisibility(View.VISIBLE);
            } else {
                holder.mTvCity.setVisibility(View.GONE);
            }

            String strFollow = "Follower";
            // Followers take the plural for 0 and above 1, so 0 gives "0 Followers" and 1 gives "1
            // Follower". Reviews take the plural only above 1, so 0 gives "0 Review".
            if (mFollow.get(position).totalFollowers > 1 || mFollow.get(position).totalFollowers == 0) {
                strFollow = "Followers";
            }

            String strReview = "Review";
            if (mFollow.get(position).totalReviews > 1) {
                strReview = "Reviews";
            }

            holder.mTvReviewCount.setText(mFollow.get(position).totalReviews + " " + strReview);
            holder.mTvFollowCount.setText(mFollow.get(position).totalFollowers + " " + strFollow);

            HotelBaseActivity.imageLoader.displayImage(mFollow.get(position).profilePhotoUrl, holder.mIvUserIcon, options);

            // The follow icon is hidden on the signed-in user's own row. The numeric id is
            // compared as a string, ignoring case, with the stored user id.
            if (!String.valueOf(mFollow.get(position).id).equalsIgnoreCase(FbSharedPrefrences.getInstance(mContext).getUserId())) {
                holder.mIvFollowIcon.setVisibility(View.VISIBLE);
                // In follow mode the icon shows whether the user is following this person;
                // otherwise it shows whether they are followed back.
                if (isFollow) {
                    if (mFollow.get(position).isFollowing()) {
                        holder.mIvFollowIcon.setImageResource(R.drawable.ic_following);
                    } else {
                        holder.mIvFollowIcon.setImageResource(R.drawable.ic_follow);
                    }
                } else {
                    if (mFollow.get(position).isFollowedBack()) {
                        holder.mIvFollowIcon.setImageResource(R.drawable.ic_following);
                    } else {
                        holder.mIvFollowIcon.setImageResource(R.drawable.ic_follow);
                    }
                }
            } else {
                holder.mIvFollowIcon.setVisibility(View.GONE);
            }

            // The position is stored under the key R.id.ivFollowIcon on the row, the icon and the
            // parent layout. onClick reads it back from whichever view was tapped.
            convertView.setTag(R.id.ivFollowIcon, position);
            holder.mIvFollowIcon.setTag(R.id.ivFollowIcon, position);
            holder.mIvFollowIcon.setOnClickListener(clickListener);
            convertView.findViewById(R.id.fi_layout_parent).setTag(R.id.ivFollowIcon, position);
            convertView.findViewById(R.id.fi_layout_parent).setOnClickListener(clickListener);
            convertView.setOnClickListener(clickListener);

        }

        // The footer appears only on the last row and only when a positive count was set. 1 reads
        // "1 Anonymous user like this" and 5 reads "5 Anonymous users like this". Otherwise it is
        // hidden, so a recycled view does not keep an earlier footer.
        if (position == getCount() - 1 && mAnonymousLikesCount > 0) {

            holder.mTvAnonymousLikesCount.setVisibility(View.VISIBLE);
            holder.mSepanonymous.setVisibility(View.VISIBLE);
            String anText = mAnonymousLikesCount + " Anonymous users like this";
            if (mAnonymousLikesCount == 1) {
                anText = mAnonymousLikesCount + " Anonymous user like this";
            }
            holder.mTvAnonymousLikesCount.setText(anText);
        } else {
            holder.mTvAnonymousLikesCount.setVisibility(View.GONE);
            holder.mSepanonymous.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * This does not refresh the list; the new count shows on the next getView pass.
     */
    public void setAnonymousLikesCount(int anonymousLikesCount) {
        this.mAnonymousLikesCount = anonymousLikesCount;

    }

    private class FollowListViewHolder {

        private ImageView mIvUserIcon;
        private ImageView mIvFollowIcon;
        private TextView mTvName;
        private TextView mTvCity;
        private TextView mTvReviewCount;
        private TextView mTvFollowCount;
        private TextView mTvAnonymousLikesCount;
        private View mSepanonymous;
    }

    /**
     * The action depends on the id of the tapped view. Views with any other id do nothing here.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.fi_layout_parent) {
                final int position = (Integer) v.getTag(R.id.ivFollowIcon);
                final Follow aFollow = getItem(position);

                // The profile screen receives the user id as a string extra "user_id".
                Intent profileScreenIntent = new Intent(mContext, UserProfileScreen.class);
                profileScreenIntent.putExtra("user_id", String.valueOf(aFollow.id));

                // When hosted in a UserProfileScreen, its popup is dismissed before the new
                // profile opens.
                if (mContext instanceof UserProfileScreen) {
                    ((UserProfileScreen) mContext).dismissPopup();
                }

                mContext.startActivity(profileScreenIntent);
                // The same event name and map go to two analytics layers.
                HashMap<String, Object> oMap = new HashMap<String, Object>();
                oMap.put("ScreenName", "Follow");
                HIQWizRocketLayer.getInstance().pushEvents("ProfileClicked", oMap);
                HIQUtil.sendEventToGAFromObject("ProfileClicked", "ProfileClicked in Android", oMap);

            } else if (v.getId() == R.id.ivFollowIcon) {
                int position = (Integer) v.getTag(R.id.ivFollowIcon);
                if (FbSharedPrefrences.getInstance(mContext).isLoggedIn()) {
                    // A GET to FOLLOW_API/<id> is sent with this adapter as handler. The row
                    // position goes along as a custom tag, and onSuccess parses requestType back
                    // into a list index.
                    NetworkManager oManager = new NetworkManager(mContext, HIQConstant.FOLLOW_API + "/" + mFollow.get(position).id, FollowAdapter.this, RequestId.FOLLOW_ADD);
                    oManager.customTag(String.valueOf(position));
                    oManager.executeGet();
                    HashMap<String, Object> oMap = new HashMap<String, Object>();
                    oMap.put("ScreenName", "Follow");
                    oMap.put("Type", "Follow");
                    HIQWizRocketLayer.getInstance().pushEvents("FollowUnfollow", oMap);
                    HIQUtil.sendEventToGAFromObject("FollowUnfollow", "FollowUnfollow in Android", oMap);
                } else {
                    // Logged-out users go to the login screen with FLAG_ACTIVITY_CLEAR_TOP. For
                    // the two known hosts, the target user id is added and the screen is started
                    // for result with code 4315, so the reply reaches that host's
                    // onActivityResult. Any other context just starts it.
                    Intent search = new Intent(mContext, LoginScreen.class);
                    search.putExtra("review_from", "followFromFragment");
                    search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (mContext instanceof FeaturedTravellerActivity) {
                        search.putExtra("followUserId", String.valueOf(mFollow.get(position).id));
                        ((FeaturedTravellerActivity) mContext).startActivityForResult(search, 4315);
                    } else if (mContext instanceof UserProfileScreen) {
                        search.putExtra("followUserId", String.valueOf(mFollow.get(position).id));
                        ((UserProfileScreen) mContext).startActivityForResult(search, 4315);
                    } else {
                        mContext.startActivity(search);
                    }
                    ((Activity) mContext).overridePendingTransition(R.anim.view_transition_in_left, R.anim.stay_still);
                    if (mContext instanceof UserProfileScreen) {
                        ((UserProfileScreen) mContext).dismissPopup();
                    }

                }
            }
        }
    };

    /**
     * This appends without calling notifyDataSetChanged, so the caller must refresh the list.
     */
    public void addLikers(ArrayList<Follow> follow) {
        mFollow.addAll(follow);
    }


    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {

    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String requestType, String response) {

        // Only FOLLOW_ADD replies are handled; other request ids are ignored.
        if (requestId == RequestId.FOLLOW_ADD.getId()) {

            // The reply is parsed into a BeenHereShortList, and the result arrives in the
            // overridden callbacks.
            new JSONParser(response, BeenHereShortList.class) {
                @Override
                public void onJsonSuccess(HIQJson parsedData) {
                    BeenHereShortList oBeenHereDetails = (BeenHereShortList) parsedData;
                    // Only a parsed reply with status code 1 counts as success.
                    if (oBeenHereDetails != null && oBeenHereDetails.getStatusCode() == 1) {
                        // The tapped row's user id is taken from the position carried in
                        // requestType. Every entry with that id is then updated, so repeated
                        // occurrences of one user all change together.
                        int objId = mFollow.get(Integer.valueOf(requestType)).id;
                        for (int i = 0; i < mFollow.size(); i++) {
                            if (objId == mFollow.get(i).id) {
                                if (isFollow) {
                                    mFollow.get(i).setIsFollowing(true);
                                } else {
                                    mFollow.get(i).setFollowedBack(true);
                                }
                            }
                        }
                        // Redraws the rows so the icons switch to the following drawable.
                        notifyDataSetChanged();
                    }
                }

                // Parse failures leave the icons unchanged.
                @Override
                public void onJsonFailure(String message) {

                }
            };
        }
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {

    }

    @Override
    public void onProgress(int total, int downloaded) {

    }

    @Override
    public void onFailure(int code, int requestId, String errorMessage, Exception exception) {

    }

    /**
     * The contents are replaced in place, so the same list object stays shared;
     * notifyDataSetChanged is not called.
     */
    public void setData(ArrayList<Follow> nFollow) {
        mFollow.clear();
        mFollow.addAll(nFollow);
    }
}
