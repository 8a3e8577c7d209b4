/*
 * Fills a profile screen from a UserProfile. One static method finds the widgets under a root
 * view, writes follower counts, badges, name, location, rank and level into them, and wires click
 * handlers that open follower dialogs, badge dialogs, the badge list and profile editing. What
 * shows depends on whether userId matches, ignoring case, the id stored in FbSharedPrefrences.
 * Only that case gets the points bar, the suggested badge and the edit-profile click. Badge images
 * and the profile photo load through the passed ImageLoader with one shared set of display
 * options, and the signed-in user's own profile is also written back to FbSharedPrefrences.
 */
package com.mironex.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mironex.EditProfileActivity;
import com.mironex.FollowAlertDFragment;
import com.mironex.ProfileBadgesActivity;
import com.mironex.R;
import com.mironex.data.Singleton;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.bean.userprofile.Badges;
import com.mironex.manager.bean.userprofile.UserProfile;
import com.mironex.viewer.BadgeDialog;
import com.mironex.viewer.LoadMoreListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfileUtils {


    /**
     * profileData, its getBadgesDetails() and its getPointsInformation() are used without null
     * checks, so all three must be present. The final parameters are captured by the click
     * listeners and the delayed runnable, which read profileData again when they fire.
     */
    public static void invokeProfileData(final UserProfile profileData, View mRootView, final FragmentActivity mContext, final String userId, ImageLoader imageLoader) {
        mRootView.setVisibility(View.VISIBLE);
        // User Picture Views
        final ImageView backgroundBlurImage = (ImageView) mRootView.findViewById(R.id.background_blur_image);
        final ImageView userPic = (ImageView) mRootView.findViewById(R.id.user_pic);


        final TextView userName = (TextView) mRootView.findViewById(R.id.tvUserName);

        final TextView userPlace = (TextView) mRootView.findViewById(R.id.tvCity);
        final TextView rankValue = (TextView) mRootView.findViewById(R.id.tvRankedInCity);
        final TextView userLevel = (TextView) mRootView.findViewById(R.id.tvLevel);
        final TextView reviewsCount = (TextView) mRootView.findViewById(R.id.review_count);
        final TextView usefulVotesCount = (TextView) mRootView.findViewById(R.id.vote_count);
        final TextView mEarnedPoints = (TextView) mRootView.findViewById(R.id.tvPoints);
        final TextView mTvPointsEarned = (TextView) mRootView.findViewById(R.id.tvPointsEarned);
        final TextView readersCount = (TextView) mRootView.findViewById(R.id.reader_count);
        final LoadMoreListView listView = (LoadMoreListView) mRootView.findViewById(android.R.id.list);

        final RelativeLayout mRlLevel = (RelativeLayout) mRootView.findViewById(R.id.rlLevel);
        final LinearLayout mLlLevelItems = (LinearLayout) mRootView.findViewById(R.id.llLevelItems);

        final RelativeLayout prevLevelLayout = (RelativeLayout) mRootView.findViewById(R.id.rlPrevLevel);
        final RelativeLayout currLevelLayout = (RelativeLayout) mRootView.findViewById(R.id.rlCurrLevel);
        final RelativeLayout nextLevelLayout = (RelativeLayout) mRootView.findViewById(R.id.rlNextLevel);

        final TextView mTvPrevLevel = (TextView) mRootView.findViewById(R.id.tvPrevLevel);
        final TextView mTvCurrLevel = (TextView) mRootView.findViewById(R.id.tvCurrLevel);
        final TextView mTvPastLevel = (TextView) mRootView.findViewById(R.id.tvPastLevel);

        View mGrayView = mRootView.findViewById(R.id.grayView);
        final View mGreenView = mRootView.findViewById(R.id.greenView);

        final TextView galleryText = (TextView) mRootView.findViewById(R.id.gallery_text);
        final TextView reviewText = (TextView) mRootView.findViewById(R.id.review_text);
        final TextView reviewLabelText = (TextView) mRootView.findViewById(R.id.review_text_label);
        final TextView voteText = (TextView) mRootView.findViewById(R.id.vote_text);
        final TextView readerText = (TextView) mRootView.findViewById(R.id.reader_text);
        final ProgressBar followBar = (ProgressBar) mRootView.findViewById(R.id.pbFollow);
        final TextView tvFollowersCount = (TextView) mRootView.findViewById(R.id.tvFollowCount);
        final TextView tvFollowingCount = (TextView) mRootView.findViewById(R.id.tvFollowingCount);
        // Only a count of exactly one gets the singular label: 1 gives "1 Follower", while 0 or 2
        // give "0 Followers" or "2 Followers". The following count has a single fixed wording.
        String strFollowString = "Followers";
        if (profileData.totalFollowers == 1) {
            strFollowString = "Follower";
        }
        tvFollowersCount.setText(profileData.totalFollowers + " " + strFollowString);
        tvFollowingCount.setText(profileData.totalFollowing + " Following");
        final TextView mTvFollow = (TextView) mRootView.findViewById(R.id.tvFollow);


        // The follow button is reset to enabled but hidden, and nothing later in this method shows
        // it again.
        mTvFollow.setEnabled(true);
        mTvFollow.setVisibility(View.GONE);

        // Both count labels open the same FollowAlertDFragment and differ only in the boolean
        // stored under the key "false": true here for the followers label, false for the following
        // label. The network is checked at click time, and an offline click shows the no-internet
        // message instead.
        tvFollowersCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HIQUtil.isNetworkAvailable()) {
                    FollowAlertDFragment alertdFragment = new FollowAlertDFragment();
                    Bundle b = new Bundle();
                    b.putBoolean("false", true);
                    b.putString("user_id", userId);
                    // "followCount" carries totalFollowers and "followersCount" carries
                    // totalFollowing in both listeners, so whatever reads these keys gets that
                    // pairing.
                    b.putInt("followCount", profileData.totalFollowers);
                    b.putInt("followersCount", profileData.totalFollowing);
                    alertdFragment.setArguments(b);
                    alertdFragment.show(mContext.getSupportFragmentManager(), "Alert Dialog Fragment");
                } else {
                    HIQUtil.showErrorMessage(mContext, mContext.getString(R.string.no_internet_msg), false);
                }
            }
        });
        tvFollowingCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (HIQUtil.isNetworkAvailable()) {
                    FollowAlertDFragment alertdFragment = new FollowAlertDFragment();
                    Bundle b = new Bundle();
                    b.putBoolean("false", false);
                    b.putString("user_id", userId);
                    b.putInt("followCount", profileData.totalFollowers);
                    b.putInt("followersCount", profileData.totalFollowing);
                    alertdFragment.setArguments(b);
                    alertdFragment.show(mContext.getSupportFragmentManager(), "Alert Dialog Fragment");
                } else {
                    HIQUtil.showErrorMessage(mContext, mContext.getString(R.string.no_internet_msg), false);
                }
            }
        });


        final LinearLayout makeBookMarkLayout = (LinearLayout) mRootView.findViewById(R.id.llBadgesLyt);
        final ImageView mIvTagOne = (ImageView) mRootView.findViewById(R.id.ivTagOne);
        final ImageView mIvTagTwo = (ImageView) mRootView.findViewById(R.id.ivTagTwo);
        final ImageView mIvTagThree = (ImageView) mRootView.findViewById(R.id.ivTagThree);

        final RelativeLayout mBlankIcon = (RelativeLayout) mRootView.findViewById(R.id.blankIcon);

        // Shared by the badge images and the profile photo. RoundedBitmapDisplayer(160) rounds
        // corners with a 160-pixel radius, and the tag placeholder shows while loading, for an
        // empty URI and on failure. RGB_565 stores two bytes per pixel without alpha, and images
        // are cached on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(160))
                .showImageOnLoading(R.drawable.tag_placeholder)
                .showImageForEmptyUri(R.drawable.tag_placeholder)
                .showImageOnFail(R.drawable.tag_placeholder)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();
        // The list is always null at this point, so the block below always builds it with the
        // three badge views in order, mapping the slots to indexes 0, 1 and 2.
        ArrayList<ImageView> mBadges = null;

        if (mBadges == null) {
            mBadges = new ArrayList<ImageView>();
            mBadges.add(mIvTagOne);
            mBadges.add(mIvTagTwo);
            mBadges.add(mIvTagThree);
        }

        // Each home-screen badge goes into the view at the same index, so the badge list must not
        // be longer than the three slots. After the loop, badgeIndex equals the number of badges
        // shown.
        int badgeIndex = 0;
        while (badgeIndex < profileData.getBadgesDetails().getBadgesHomeScreen().size()) {
            ImageView oImgView = mBadges.get(badgeIndex);
            // badgeIndex is not final, so the listener cannot capture it; the index travels as the
            // view's tag instead. On click it is read back through String.valueOf and
            // Integer.valueOf, so tag 2 opens the third home-screen badge.
            oImgView.setTag(badgeIndex);
            imageLoader.displayImage(profileData.getBadgesDetails().getBadgesHomeScreen().get(badgeIndex).getBadgeImage(), oImgView, options, null);
            oImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int ind = Integer.valueOf(String.valueOf(v.getTag()));
                    BadgeDialog dialog = new BadgeDialog(mContext, profileData.getId());
                    dialog.SetBadge(profileData.getBadgesDetails().getBadgesHomeScreen().get(ind));
                    dialog.show();
                }
            });
            badgeIndex++;
        }


        // On the user's own profile, one badge hides the second view. Whenever a suggested badge
        // exists, it takes the third view in greyscale, replacing any third home-screen badge
        // image and its click listener.
        if (userId != null && userId.equalsIgnoreCase(FbSharedPrefrences.getInstance(mContext).getUserId())) {
            if (badgeIndex == 1) {
                mIvTagTwo.setVisibility(View.GONE);
            }
            if (profileData.getBadgesDetails().getSuggestedBadge() != null) {
                mIvTagThree.setTag(profileData.getBadgesDetails().getSuggestedBadge());
                imageLoader.displayImage(profileData.getBadgesDetails().getSuggestedBadge().getBadgeImage(), mIvTagThree, options, null);
                ProfileUtils.MakeSuggested(mIvTagThree);
                mIvTagThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BadgeDialog dialog = new BadgeDialog(mContext, profileData.getId());
                        dialog.SetBadge(profileData.getBadgesDetails().getSuggestedBadge());
                        dialog.show();
                    }
                });
            }

        } else {
            // On another user's profile, unused slots are hidden: two badges hide only the third
            // view. With zero or three badges, no view is hidden here.
            if (badgeIndex == 1) {
                mIvTagTwo.setVisibility(View.GONE);
                mIvTagThree.setVisibility(View.GONE);
            } else if (badgeIndex == 2) {
                mIvTagThree.setVisibility(View.GONE);
            }
        }

        // Logs an analytics event keyed by the device id, then opens the full badge list with the
        // badge details, profile id and display name as extras.
        mBlankIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, Object> eventParams = new HashMap<>();
                eventParams.put("userId", Singleton.getInstance().userinfo.deviceid);
                HIQWizRocketLayer.getInstance().pushEvents("Badges List Screen Loaded", eventParams);

                Intent badgeIntent = new Intent(mContext, ProfileBadgesActivity.class);
                badgeIntent.putExtra("badge_intent", profileData.getBadgesDetails());
                badgeIntent.putExtra("user_id", profileData.getId());
                badgeIntent.putExtra("display_name", profileData.getDisplayName());
                mContext.startActivity(badgeIntent);
                mContext.overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
            }
        });

        if (FbSharedPrefrences.getInstance(mContext).getUserId() != null && !FbSharedPrefrences.getInstance(mContext).getUserId().equals("")) {
        }


        imageLoader.displayImage(profileData.getProfilePhotoUrl(), userPic, options);


        // A null display name or location is written as an empty string.
        if (profileData.getDisplayName() != null) {
            userName.setText(profileData.getDisplayName());
        } else {
            userName.setText("");
        }

        if (profileData.getLocation() != null) {
            userPlace.setText(profileData.getLocation());
        } else {
            userPlace.setText("");
        }

        // Without a level, the level label is not touched and keeps whatever text it already had.
        if (profileData.getPointsInformation().isHasLevel()) {
            userLevel.setText(mContext.getString(R.string.level) + " " + String.valueOf(profileData.getPointsInformation().getLevelName()));
        }
        if (profileData.isHasRank()) {
            rankValue.setVisibility(View.VISIBLE);
            rankValue.setText(profileData.getRankString());
        } else {
            rankValue.setVisibility(View.GONE);
        }

        reviewsCount.setText(profileData.getReviewsCountString());
        readersCount.setText(profileData.getReadersCountString());
        usefulVotesCount.setText(profileData.getVotesCountString());
        // Computed from the numeric level rather than the level name: level 4 yields "5", which is
        // used in the points-to-unlock text.
        final String nextLevel = String.valueOf((profileData.getPointsInformation().getLevel() + 1));
        // Only the signed-in user's own profile gets the edit-profile click and the points and
        // level section. Other profiles have that section hidden in the else branch.
        if (userId != null && userId.equalsIgnoreCase(FbSharedPrefrences.getInstance(mContext).getUserId())) {
            userPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent editProfile = new Intent(mContext, EditProfileActivity.class);
                    // CLEAR_TOP removes any activities above an existing EditProfileActivity in
                    // the task.
                    editProfile.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(editProfile);
                    mContext.overridePendingTransition(R.anim.open_scale, R.anim.slide_down_from_topp);
                }
            });
            mEarnedPoints.setVisibility(View.VISIBLE);
            mRlLevel.setVisibility(View.VISIBLE);
            mLlLevelItems.setVisibility(View.VISIBLE);
            mTvPointsEarned.setVisibility(View.VISIBLE);
            mTvPointsEarned.setText(profileData.getPointsInformation().getPointsTitle());
            mEarnedPoints.setText(String.valueOf(profileData.getPointsInformation().getPointsToNext()) + " " + mContext.getString(R.string.ponits_unlock_level) + " " + nextLevel);
            // Branches on the int getLevelName(). A value of 0 shows both markers locked and no
            // green bar, and 1 labels the previous marker "1" and shows the bar with its layout
            // width. Higher values position the bar after layout.
            if (profileData.getPointsInformation().getLevelName() == 0) {
                mTvPrevLevel.setBackgroundResource(R.drawable.ic_lock);
                mTvCurrLevel.setBackgroundResource(R.drawable.ic_lock);
                mGreenView.setVisibility(View.GONE);
            } else {
                if (profileData.getPointsInformation().getLevelName() == 1) {
                    mTvPrevLevel.setText(String.valueOf(profileData.getPointsInformation().getLevelName()));
                    mGreenView.setVisibility(View.VISIBLE);
                } else {
                    // Delayed so the level views are laid out before their positions are read
                    mGreenView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            int pointDiff = profileData.getPointsInformation().getPointsToNext();
                            // The bar's right margin scales pointsToNext by the span from
                            // mTvPastLevel's left edge to mTvCurrLevel's right edge, divides by
                            // levelDistance, then multiplies by screen density. For example,
                            // pointsToNext 50, a 200 px span and levelDistance 100 give 50*200/100
                            // = 100, and density 2 gives a 200 margin. levelDistance must be
                            // non-zero, since integer division by zero throws.
                            pointDiff = (int) (pointDiff * (mTvCurrLevel.getX() + mTvCurrLevel.getWidth() - mTvPastLevel.getX()));
                            pointDiff = pointDiff / profileData.getPointsInformation().levelDistance;
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGreenView.getLayoutParams();

                            params.rightMargin = (int) (pointDiff * mContext.getResources().getDisplayMetrics().density);
                            mGreenView.setLayoutParams(params);

                            mGreenView.setVisibility(View.VISIBLE);

                            // The markers show the previous and current level names, so name 3
                            // shows "2" and "3", and the current marker switches to the yellow
                            // background.
                            mTvPrevLevel.setText(String.valueOf(profileData.getPointsInformation().getLevelName() - 1));
                            mTvCurrLevel.setText(String.valueOf(profileData.getPointsInformation().getLevelName()));
                            mTvCurrLevel.setBackgroundResource(R.drawable.ic_yellowblank);
                        }
                    }, 300);
                }
            }

        } else {
            mEarnedPoints.setVisibility(View.GONE);
            mRlLevel.setVisibility(View.GONE);
            mLlLevelItems.setVisibility(View.GONE);
            mTvPointsEarned.setVisibility(View.GONE);
        }

        // Compares the stored id with the profile's own id rather than with the userId parameter.
        // It then stores name, photo URL, location, review count, photo and video points, email,
        // names, about text, birth date and gender, with numeric values converted to strings.
        if (FbSharedPrefrences.getInstance(mContext).getUserId() != null && FbSharedPrefrences.getInstance(mContext).getUserId().equals(profileData.getId())) {
            //save profile data of loggedIn user
            FbSharedPrefrences.getInstance(mContext).putString(String.valueOf(profileData.getId())
                    , profileData.getDisplayName(), profileData.getProfilePhotoUrl(), profileData.getLocation(), String.valueOf(profileData.getReviewsCount())
                    , String.valueOf(profileData.getPointsInformation().getPointsDetails().getPhotoPoints())
                    , String.valueOf(profileData.getPointsInformation().getPointsDetails().getVideoPoints()), profileData.email, profileData.firstName, profileData.lastName, profileData.getAboutMe(), profileData.dob, profileData.gender);
        }

    }

    /**
     * Setting saturation to 0 in a ColorMatrix renders the image in greyscale; here it is applied
     * to the suggested badge in the third slot.
     */
    private static void MakeSuggested(ImageView mIvTagThree) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        mIvTagThree.setColorFilter(filter);
    }

}
