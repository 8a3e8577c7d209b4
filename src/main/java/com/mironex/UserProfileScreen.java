/*
 * Shows a user's profile. It requests the profile by the user_id extra, parses the reply into a
 * UserProfile, and only then replaces the loading layout with a fading-header view whose header
 * and review list are filled from that profile. The viewer can follow or unfollow the user, open
 * badges and follower lists, and share the profile, either through an image built in a background
 * task or through the Facebook ShareDialog, whose link content depends on mSharingEntity. Network
 * replies arrive in onSuccess or onFailure and are told apart by RequestId, and the follow
 * button's tag, follow or following, carries its state between clicks and replies. The setup must
 * run in order: initActionBar creates topView, initUserInfoLayout looks views up in it, then
 * initProfileTopView and setFollowStatus fill them, while isDeepLinking makes Back reopen the home
 * screen before closing.
 */
package com.mironex;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.mironex.adapter.UserReviewAdapter;
import com.mironex.data.Singleton;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.dialogs.MiroNexShareDialog;
import com.mironex.dialogs.UnfollowDialog;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.blog.BeenHereShortList;
import com.mironex.manager.bean.userprofile.Badges;
import com.mironex.manager.bean.userprofile.UserProfile;
import com.mironex.util.ExceptionUtils;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.viewer.BadgeDialog;
import com.manuelpeinado.fadingactionbar.FadingActionBarHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps the loaded profile and its views in fields so network callbacks, click listeners and the
 * share task can reach them. Most view fields stay null until the first profile reply has been
 * bound, which is why onResume null-checks them.
 */
public class UserProfileScreen extends HotelBaseActivity implements NetworkResponseHandler, View.OnClickListener {
    private ImageView user_img;
    private ListView user_reviewListView;
    private UserReviewAdapter reviewAdapter;
    private TextView rankValue, usefulVotesCount, reviewsCount, mTvCurrLevel,
            readersCount, mEarnedPoints, mTvPointsEarned, mTvPastLevel, userName, userPlace, userLevel;
    private RelativeLayout mRlLevel;
    private LinearLayout mLlLevelItems;
    private TextView mTvPrevLevel;
    private UserProfile profileData;
    private ImageView userPic;
    /**
     * Id of the profile shown, read from the user_id extra. It is compared case-insensitively with
     * the logged-in id to decide whether this is the viewer's own profile, and it is appended to
     * the profile and follow request URLs.
     */
    private String userId;
    private ImageView headersettinBtn;
    private TextView headeruserName;
    /**
     * Header and content layouts for FadingActionBarHelper; onCreate sets them before
     * initActionBar uses them.
     */
    private int topResource;
    private int bottomResource;
    private View topView;
    private ActionBar mActionBar;
    private FadingActionBarHelper helper;
    /**
     * When true, Back starts the home screen before finishing. It is set by the deepLinkFlow
     * extra, by a successful follow or unfollow, and by the refresh after login.
     */
    private boolean isDeepLinking = false;
    private ImageView mIvShare = null;
    private CallbackManager callbackManager = null;
    private ShareDialog mFbShareDialog = null;
    /**
     * Created in onCreate; callDestinationApi dismisses it when the device is offline.
     */
    private ProgressDialog mPdDest = null;
    /**
     * Selects which branch shareToFb uses; null is treated as profile.
     */
    private String mSharingEntity = null;
    /**
     * Non-null while a share image is being prepared, which makes initShare ignore further calls;
     * onPostExecute dismisses it and sets it back to null.
     */
    private ProgressDialog mPbLoading = null;
    /**
     * Set when the login screen returns for a pending follow, so the next profile reply only
     * refreshes the follow controls instead of building the screen a second time.
     */
    private boolean mIsFollowAPICall = false;

    private TextView mTvFollow;
    private View mGreenView;
    private RelativeLayout mRlFollow;
    private UnfollowDialog mUnfollowDialog;
    private FollowAlertDFragment alertdFragment = null;
    private ProgressBar mPbFollow = null;
    /**
     * The three header badge slots in display order; a badge's index in the home-screen badge list
     * picks its slot.
     */
    private ArrayList<ImageView> mBadges;
    /**
     * Names of the badges the user has earned, collected in onSuccess and sent with analytics
     * events.
     */
    private ArrayList<String> mBadgesName;
    /**
     * Request code for a result that onActivityResult turns into an image-upload intent.
     */
    public static final int CAMERA_INTENT = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The overlay feature has to be requested before any content view is set, so this call
        // comes first; it lets content draw beneath the action bar.
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        topResource = R.layout.profile_top_lyt;
        bottomResource = R.layout.profile_bottom_lyt;
        userId = getIntent().getStringExtra("user_id");
        // A loading layout stays on screen until the profile reply arrives; initActionBar later
        // replaces it with the fading-header view.
        setContentView(R.layout.user_profile_loding_layout);
        mActionBar = getSupportActionBar();
        mActionBar.setTitle("");
        mPdDest = new ProgressDialog(this);
        mPdDest.setMessage(getString(R.string.load_message_list));
        mPdDest.setCancelable(false);
        // Starts the profile request; everything else on screen is built from its reply in
        // onSuccess.
        getProfileData();
        // Use the passed user name for the page title and url
        if (getIntent().getStringExtra("userName") != null) {
            m_strPageTitle = removeUnderscore(getIntent().getStringExtra("userName")) + " MiroNex Profile";
            m_strPageUrl = "user/" + getIntent().getStringExtra("userName") + "/" + userId;
        }
        // callbackManager must exist before onActivityResult runs, because that method forwards
        // every result to it.
        initFb();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both views exist only after the profile has loaded, hence the null checks. This
        // re-enables the share icon and the follow button, which stay disabled after a tap, for
        // example when the viewer comes back from the login screen.
        if (mIvShare != null) {
            mIvShare.setClickable(true);
        }
        if (mTvFollow != null)
            mTvFollow.setEnabled(true);
    }

    private String removeUnderscore(String stringToClean) {
        // Replaces every underscore with a space, so john_doe_smith becomes john doe smith; input
        // without underscores is returned unchanged. The argument must not be null, which onCreate
        // checks before calling.
        if (stringToClean.contains("_")) {
            stringToClean = stringToClean.replaceAll("_", " ");
        }
        return stringToClean;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void initActionBar() {
        mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0000ff")));
        View customView = LayoutInflater.from(this).inflate(R.layout.custom_actin_bar, null);
        ImageView headercancelBtn = (ImageView) customView.findViewById(R.id.close_btn);
        headersettinBtn = (ImageView) customView.findViewById(R.id.edit_btn);
        mIvShare = (ImageView) customView.findViewById(R.id.ivShare);
        // The edit button appears only on the viewer's own profile; INVISIBLE rather than GONE
        // keeps its space in the custom bar. onSuccess may also make it visible later.
        if (userId != null && userId.equalsIgnoreCase(FbSharedPrefrences.getInstance(this).getUserId())) {
            headersettinBtn.setVisibility(View.VISIBLE);
        } else {
            headersettinBtn.setVisibility(View.INVISIBLE);
        }
        headeruserName = (TextView) customView.findViewById(R.id.username);
        user_img = (ImageView) customView.findViewById(R.id.user_img);

        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setCustomView(customView);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);

        headercancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the close button follows the same deep-link rule
                // for returning home.
                UserProfileScreen.this.onBackPressed();
            }
        });

        headersettinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Editing needs a connection; when offline, an error message is shown instead of
                // opening the editor.
                if (HIQUtil.isNetworkAvailable()) {
                    Intent edit_profile = new Intent(UserProfileScreen.this, EditProfileActivity.class);
                    edit_profile.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(edit_profile);
                    overridePendingTransition(R.anim.open_scale, R.anim.slide_down_from_topp);
                } else {
                    HIQUtil.showErrorMessage(UserProfileScreen.this, getString(R.string.no_internet_msg), false);
                }
            }
        });

        // The helper joins the header layout and the content layout into one view whose action bar
        // background fades in as the content scrolls. Header touches are allowed so the follow
        // button, badges and counts in the header receive clicks.
        helper = new FadingActionBarHelper().actionBarBackground(R.color.hotel_theme_color)
                .headerLayout(topResource).allowHeaderTouchEvents(true)
                .contentLayout(bottomResource);
        topView = helper.createView(this);
        // Replaces the loading layout; the views that initUserInfoLayout looks up exist only from
        // this point on.
        this.setContentView(topView);

        try {
            // The header and the action bar stay hidden until onSuccess has bound the data and
            // shows them. Any exception here is logged and the screen carries on.
            topView.setBackgroundResource(R.drawable.bg_user_profile);
            topView.setVisibility(View.GONE);
            mActionBar.hide();
            helper.initActionBarContent(mActionBar, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), this, headeruserName, user_img);
            helper.initActionBar(this, mActionBar);
            setStatusBarColor(getResources().getColor(R.color.dark_purple));
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    private void initFb() {
        // sdkInitialize must run before the CallbackManager and the ShareDialog are created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        mFbShareDialog = new ShareDialog(this);

        // Registering on callbackManager ties the dialog's outcome to onActivityResult, which
        // forwards each result there.
        mFbShareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                    }
                });
    }

    private void initUserInfoLayout() {
        // A launch from a deep link is marked so that Back leads to the home screen.
        if (getIntent().hasExtra("deepLinkFlow")) {
            isDeepLinking = true;
        }
        userPic = (ImageView) topView.findViewById(R.id.user_pic);

        userName = (TextView) topView.findViewById(R.id.tvUserName);
        userPlace = (TextView) topView.findViewById(R.id.tvCity);
        rankValue = (TextView) topView.findViewById(R.id.tvRankedInCity);
        userLevel = (TextView) topView.findViewById(R.id.tvLevel);
        reviewsCount = (TextView) topView.findViewById(R.id.review_count);
        usefulVotesCount = (TextView) topView.findViewById(R.id.vote_count);
        mEarnedPoints = (TextView) topView.findViewById(R.id.tvPoints);
        mTvPointsEarned = (TextView) topView.findViewById(R.id.tvPointsEarned);
        readersCount = (TextView) topView.findViewById(R.id.reader_count);
        user_reviewListView = (ListView) topView.findViewById(android.R.id.list);
        mRlLevel = (RelativeLayout) topView.findViewById(R.id.rlLevel);
        mLlLevelItems = (LinearLayout) topView.findViewById(R.id.llLevelItems);
        mTvPrevLevel = (TextView) topView.findViewById(R.id.tvPrevLevel);
        mTvCurrLevel = (TextView) topView.findViewById(R.id.tvCurrLevel);
        mTvPastLevel = (TextView) topView.findViewById(R.id.tvPastLevel);
        mGreenView = topView.findViewById(R.id.greenView);
        mPbFollow = (ProgressBar) topView.findViewById(R.id.pbFollow);
        TextView tvFollowersCount = (TextView) topView.findViewById(R.id.tvFollowCount);
        TextView tvFollowingCount = (TextView) topView.findViewById(R.id.tvFollowingCount);
        // The label is singular only for exactly one: 1 gives 1 Follower, while 0 and 5 give 0
        // Followers and 5 Followers. On another user's profile, setFollowStatus, called just
        // below, rewrites both labels with formatted numbers.
        String strFollowString = "Followers";
        if (profileData.totalFollowers == 1)
            strFollowString = "Follower";
        tvFollowersCount.setText(profileData.totalFollowers + " " + strFollowString);
        tvFollowingCount.setText(profileData.totalFollowing + " Following");
        mTvFollow = (TextView) topView.findViewById(R.id.tvFollow);
        // setFollowStatus needs mTvFollow and mRlFollow, so it runs only after both have been
        // looked up.
        mTvFollow.setEnabled(true);
        mRlFollow = (RelativeLayout) topView.findViewById(R.id.rlFollow);
        setFollowStatus();

        //Following Click Listener
        mTvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HIQUtil.isNetworkAvailable()) {
                    // The tag set by setFollowStatus or by the follow replies holds the state. The
                    // value follow sends a follow request; anything else, including a missing tag
                    // that reads as null, opens the unfollow confirmation.
                    if (String.valueOf(view.getTag()).equals("follow")) {
                        if (FbSharedPrefrences.getInstance(UserProfileScreen.this).isLoggedIn()) {
                            // The spinner stays until the PROFILE_FOLLOW reply hides it; the
                            // follow itself is a GET on the follow URL with the user id.
                            mPbFollow.setVisibility(View.VISIBLE);
                            NetworkManager networkManager = new NetworkManager(UserProfileScreen.this, HIQConstant.FOLLOW_API + "/" + userId, UserProfileScreen.this, RequestId.PROFILE_FOLLOW);
                            networkManager.executeGet();
                            HashMap<String, Object> oMap = new HashMap<>();
                            oMap.put("ScreenName", "Profile");
                            oMap.put("Type", "Follow");
                            HIQWizRocketLayer.getInstance().pushEvents("FollowUnfollow", oMap);
                            HIQUtil.sendEventToGAFromObject("FollowUnfollow", "FollowUnfollow in Android", oMap);
                        } else {
                            // A logged-out viewer goes to the login screen with request code 8948.
                            // On RESULT_OK, onActivityResult sets mIsFollowAPICall and reloads the
                            // profile.
                            Intent search = new Intent(UserProfileScreen.this, LoginScreen.class);
                            search.putExtra("review_from", "followUserScreen");
                            search.putExtra("followUserId", userId);
                            search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivityForResult(search, 8948);
                            overridePendingTransition(R.anim.view_transition_in_left, R.anim.stay_still);
                        }
                    } else {
                        mUnfollowDialog = new UnfollowDialog(UserProfileScreen.this);
                        mUnfollowDialog.setCancelable(true);
                        mUnfollowDialog.setCanceledOnTouchOutside(false);
                        mUnfollowDialog.show();
                        // The dialog's views are filled only after show() has been called.
                        mUnfollowDialog.mTvUserName.setText(profileData.getDisplayName());
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .displayer(new RoundedBitmapDisplayer(160))
                                .showImageOnLoading(R.drawable.ic_p_placeholder_circle_icon)
                                .showImageForEmptyUri(R.drawable.ic_p_placeholder_circle_icon)
                                .showImageOnFail(R.drawable.ic_p_placeholder_circle_icon)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .build();
                        imageLoader.displayImage(profileData.getProfilePhotoUrl(), mUnfollowDialog.mIvUserIcon, options, null);
                        // Cancel re-enables the follow button that the outer handler disabled.
                        mUnfollowDialog.mTvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mUnfollowDialog.dismiss();
                                mTvFollow.setEnabled(true);
                            }
                        });
                        mUnfollowDialog.mTvUnfollow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Unfollow is a DELETE on the same URL; its PROFILE_FOLLOWING
                                // reply restores the Follow look and closes this dialog.
                                NetworkManager networkManager = new NetworkManager(UserProfileScreen.this, HIQConstant.FOLLOW_API + "/" + userId, UserProfileScreen.this, RequestId.PROFILE_FOLLOWING);
                                networkManager.executeDelete();
                                HashMap<String, Object> oMap = new HashMap<>();
                                oMap.put("ScreenName", "Profile");
                                oMap.put("Type", "UnFollow");
                                HIQWizRocketLayer.getInstance().pushEvents("FollowUnfollow", oMap);
                                HIQUtil.sendEventToGAFromObject("FollowUnfollow", "FollowUnfollow in Android", oMap);
                            }
                        });
                    }
                    // The button stays disabled until a reply, the Cancel button or onResume
                    // enables it again, which blocks repeated requests.
                    mTvFollow.setPadding((int)getResources().getDimension(R.dimen.profile_follow_lr), (int) getResources().getDimension(R.dimen.profile_follow_tb)
                            , (int)getResources().getDimension(R.dimen.profile_follow_lr), (int) getResources().getDimension(R.dimen.profile_follow_tb));
                    mTvFollow.setEnabled(false);
                } else {
                    HIQUtil.showErrorMessage(UserProfileScreen.this, getString(R.string.no_internet_msg), false);
                }
            }
        });

        tvFollowersCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HIQUtil.isNetworkAvailable()) {
                    // Both count labels open the same fragment with the same id and counts. Only
                    // the boolean stored under the key false differs: true for the followers label
                    // and false for the following label.
                    alertdFragment = new FollowAlertDFragment();
                    Bundle b = new Bundle();
                    b.putBoolean("false", true);
                    b.putString("user_id", userId);
                    b.putInt("followCount", profileData.totalFollowers);
                    b.putInt("followersCount", profileData.totalFollowing);
                    alertdFragment.setArguments(b);
                    alertdFragment.show(getSupportFragmentManager(), "Alert Dialog Fragment");
                } else {
                    HIQUtil.showErrorMessage(UserProfileScreen.this, UserProfileScreen.this.getString(R.string.no_internet_msg), false);
                }
            }
        });

        tvFollowingCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HIQUtil.isNetworkAvailable()) {
                    alertdFragment = new FollowAlertDFragment();
                    Bundle b = new Bundle();
                    b.putBoolean("false", false);
                    b.putString("user_id", userId);
                    b.putInt("followCount", profileData.totalFollowers);
                    b.putInt("followersCount", profileData.totalFollowing);
                    alertdFragment.setArguments(b);
                    alertdFragment.show(getSupportFragmentManager(), "Alert Dialog Fragment");
                } else {
                    HIQUtil.showErrorMessage(UserProfileScreen.this, UserProfileScreen.this.getString(R.string.no_internet_msg), false);
                }
            }
        });

        ImageView mIvTagOne = (ImageView) topView.findViewById(R.id.ivTagOne);
        ImageView mIvTagTwo = (ImageView) topView.findViewById(R.id.ivTagTwo);
        ImageView mIvTagThree = (ImageView) topView.findViewById(R.id.ivTagThree);
        RelativeLayout mBlankIcon = (RelativeLayout) topView.findViewById(R.id.blankIcon);
        // Rounded badge images, with one placeholder for loading, empty and failed URLs, cached on
        // disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(160))
                .showImageOnLoading(R.drawable.tag_placeholder)
                .showImageForEmptyUri(R.drawable.tag_placeholder)
                .showImageOnFail(R.drawable.tag_placeholder)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();

        // The slot list is built once and reused if this method runs again.
        if (mBadges == null) {
            mBadges = new ArrayList<>();
            mBadges.add(mIvTagOne);
            mBadges.add(mIvTagTwo);
            mBadges.add(mIvTagThree);
        }

        int j;
        // Slots are filled in order, and j ends as the number of home-screen badges, which then
        // decides which empty slots are hidden. Each slot's index is stored as its tag so the
        // click handler can find the badge again.
        for (j = 0; j < profileData.getBadgesDetails().getBadgesHomeScreen().size(); j++) {
            ImageView oImgView = mBadges.get(j);
            oImgView.setTag(j);
            imageLoader.displayImage(profileData.getBadgesDetails().getBadgesHomeScreen().get(j).getBadgeImage(), oImgView, options, null);
            oImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is an Integer and is read back through its string form.
                    int ind = Integer.valueOf(String.valueOf(view.getTag()));
                    BadgeDialog dialog = new BadgeDialog(UserProfileScreen.this, profileData.getId());
                    dialog.SetBadge(profileData.getBadgesDetails().getBadgesHomeScreen().get(ind));
                    setSharingEntity("badge");
                    dialog.show();
                }
            });
        }
        // On the viewer's own profile, one badge hides the second slot and keeps the third for a
        // suggested badge, which is shown greyed. On another user's profile, one badge hides slots
        // two and three and two badges hide slot three; zero or three badges hide nothing here.
        if (userId != null && userId.equalsIgnoreCase(FbSharedPrefrences.getInstance(this).getUserId())) {
            if (j == 1) {
                mIvTagTwo.setVisibility(View.GONE);
            }
            if (profileData.getBadgesDetails().getSuggestedBadge() != null) {
                mIvTagThree.setTag(profileData.getBadgesDetails().getSuggestedBadge());
                imageLoader.displayImage(profileData.getBadgesDetails().getSuggestedBadge().getBadgeImage(), mIvTagThree, options, null);
                MakeSuggested(mIvTagThree);
                // Replaces any earlier handler on this slot, so a tap shows the suggested badge.
                mIvTagThree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BadgeDialog dialog = new BadgeDialog(UserProfileScreen.this, profileData.getId());
                        dialog.SetBadge(profileData.getBadgesDetails().getSuggestedBadge());
                        setSharingEntity("badge");
                        dialog.show();
                    }
                });
            }
        } else if (j == 1) {
            mIvTagTwo.setVisibility(View.GONE);
            mIvTagThree.setVisibility(View.GONE);
        } else if (j == 2) {
            mIvTagThree.setVisibility(View.GONE);
        }

        mBlankIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> eventParams = new HashMap<String, Object>();
                // mBadgesName is filled in onSuccess after this layout is built; it is sent
                // together with the device id when the full badge list opens.
                eventParams.put("userId", Singleton.getInstance().userinfo.deviceid);
                eventParams.put("unlocked_badge_array", mBadgesName);
                HIQWizRocketLayer.getInstance().pushEvents("Badges List Screen Loaded", eventParams);
                Intent badgeIntent = new Intent(UserProfileScreen.this, ProfileBadgesActivity.class);
                // The badges object travels as an Intent extra, so its class must be storable in
                // an Intent.
                badgeIntent.putExtra("badge_intent", profileData.getBadgesDetails());
                badgeIntent.putExtra("user_id", profileData.getId());
                badgeIntent.putExtra("display_name", profileData.getDisplayName());
                startActivity(badgeIntent);
                overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
            }
        });
    }

    private void MakeSuggested(ImageView mIvTagThree) {
        // Saturation 0 turns the image grey, which sets the suggested badge apart from the others.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        mIvTagThree.setColorFilter(filter);
    }

    private void initProfileTopView(final UserProfile profileData) {
        // Both option sets use the rounded displayer. The header picture falls back to a circle
        // placeholder and the action bar picture to a default profile image, and RGB_565 uses 2
        // bytes per pixel instead of 4.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(160))
                .showImageOnLoading(R.drawable.ic_p_placeholder_circle_icon)
                .showImageForEmptyUri(R.drawable.ic_p_placeholder_circle_icon)
                .showImageOnFail(R.drawable.ic_p_placeholder_circle_icon)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        DisplayImageOptions optionsDefault = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(160))
                .showImageOnLoading(R.drawable.ic_default_profile_pic)
                .showImageForEmptyUri(R.drawable.ic_default_profile_pic)
                .showImageOnFail(R.drawable.ic_default_profile_pic)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imageLoader.displayImage(profileData.getProfilePhotoUrl(), userPic, options);
        imageLoader.displayImage(profileData.getProfilePhotoUrl(), user_img, optionsDefault);
        if (profileData.getDisplayName() != null) {
            userName.setText(profileData.getDisplayName());
            // A null name blanks the header text but leaves the action bar name as it was.
            headeruserName.setText(profileData.getDisplayName());
        } else {
            userName.setText("");
        }
        if (profileData.getLocation() != null) {
            userPlace.setText(profileData.getLocation());
        } else {
            userPlace.setText("");
        }
        // The level label is written only when the profile has a level; otherwise the layout's own
        // text stays.
        if (profileData.getPointsInformation().isHasLevel()) {
            userLevel.setText(getString(R.string.level) + " " + String.valueOf(profileData.getPointsInformation().getLevelName()));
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
        // The next level is the current numeric level plus one, so 3 gives 4; it appears after the
        // number of points still needed.
        String nextLevel = String.valueOf(profileData.getPointsInformation().getLevel() + 1);
        // Points, the level bar and picture editing are shown only on the viewer's own profile;
        // the else branch hides them for everyone else.
        if (userId != null && userId.equalsIgnoreCase(FbSharedPrefrences.getInstance(this).getUserId())) {
            userPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent edit_profile = new Intent(UserProfileScreen.this, EditProfileActivity.class);
                    edit_profile.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(edit_profile);
                    overridePendingTransition(R.anim.open_scale, R.anim.slide_down_from_topp);

                }
            });
            mEarnedPoints.setVisibility(View.VISIBLE);
            mRlLevel.setVisibility(View.VISIBLE);
            mLlLevelItems.setVisibility(View.VISIBLE);
            mTvPointsEarned.setVisibility(View.VISIBLE);
            mTvPointsEarned.setText(profileData.getPointsInformation().getPointsTitle());
            // The points title is clickable, and onClick picks a target screen from its source.
            mTvPointsEarned.setOnClickListener(this);
            mEarnedPoints.setText(HIQUtil.getNumberFormatter(String.valueOf(profileData.getPointsInformation().getPointsToNext())) + " " + getString(R.string.ponits_unlock_level) + " " + HIQUtil.getNumberFormatter(nextLevel));

            if (profileData.getPointsInformation().getLevelName() == 0) {
                //This is the case when profile is not yet qualified for the level 1 i.e it is at lvl 0
                mTvPrevLevel.setBackgroundResource(R.drawable.ic_lock);
                mTvCurrLevel.setBackgroundResource(R.drawable.ic_lock);
                mGreenView.setVisibility(View.GONE);
            } else if (profileData.getPointsInformation().getLevelName() == 1) {
                mTvPrevLevel.setText(String.valueOf(profileData.getPointsInformation().getLevelName()));
                mGreenView.setVisibility(View.VISIBLE);
            } else {
                // Positions are read after 300 ms because getX and getWidth return 0 until the
                // views are laid out. The right margin grows with the points still needed: 250
                // points, a 400 px span from the past marker to the current marker's right edge
                // and a levelDistance of 1000 give 250 * 400 / 1000 = 100, then 200 px at density
                // 2, truncated to whole numbers.
                mGreenView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int pointDiff = profileData.getPointsInformation().getPointsToNext();

                        pointDiff = (int) (pointDiff * (mTvCurrLevel.getX() + mTvCurrLevel.getWidth() - mTvPastLevel.getX()));
                        pointDiff /= profileData.getPointsInformation().levelDistance;
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mGreenView.getLayoutParams();
                        params.rightMargin = (int) (pointDiff * getResources().getDisplayMetrics().density);
                        mGreenView.setLayoutParams(params);
                        mGreenView.setVisibility(View.VISIBLE);
                        // Level 4, for example, labels the markers 3 and 4.
                        mTvPrevLevel.setText(String.valueOf(profileData.getPointsInformation().getLevelName() - 1));
                        mTvCurrLevel.setText(String.valueOf(profileData.getPointsInformation().getLevelName()));
                        mTvCurrLevel.setBackgroundResource(R.drawable.ic_yellowblank);
                    }
                }, 300);
            }

        } else {
            mEarnedPoints.setVisibility(View.GONE);
            mRlLevel.setVisibility(View.GONE);
            mLlLevelItems.setVisibility(View.GONE);
            mTvPointsEarned.setVisibility(View.GONE);
        }
    }

    private void getProfileData() {
        // The user id is appended directly to the base URL, so a null id becomes the text null.
        // The reply comes back in onSuccess under RequestId.GET_PROFILE_DATA.
        NetworkManager networkManager = new NetworkManager(this, HIQConstant.GET_PROFILE_DATA + userId, this, RequestId.GET_PROFILE_DATA);
        networkManager.executeGet();
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {
        if (requestId == RequestId.GET_PROFILE_DATA.getId()) {
            // A null body is ignored and the loading layout stays. Constructing the parser is all
            // that happens here; its result arrives through the two callbacks.
            if (response != null) {
                new JSONParser(response, UserProfile.class) {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    public void onJsonSuccess(HIQJson parsedData) {
                        if (parsedData != null) {
                            profileData = (UserProfile) parsedData;
                            // After a login started by the follow button the screen already
                            // exists, so only the follow controls are refreshed and Back is routed
                            // home.
                            if (mIsFollowAPICall) {
                                mIsFollowAPICall = false;
                                isDeepLinking = true;
                                setFollowStatus();
                            } else {
                                // Order matters: initActionBar creates topView, invokeProfileData
                                // binds it, and only then are the header and the action bar shown
                                // and the share icon wired.
                                initActionBar();
                                // The edit button is also made visible when the photo URL does not
                                // contain facebook and the profile id equals the logged-in id.
                                if (profileData.getProfilePhotoUrl() != null && !profileData.getProfilePhotoUrl().contains("facebook") && String.valueOf(profileData.getId()).equals(FbSharedPrefrences.getInstance(UserProfileScreen.this).getUserId())) {
                                    headersettinBtn.setVisibility(View.VISIBLE);
                                }
                                invokeProfileData();
                                topView.setVisibility(View.VISIBLE);
                                mActionBar.show();
                                mIvShare.setOnClickListener(UserProfileScreen.this);
                                HashMap<String, Object> oMap = new HashMap<>();
                                oMap.put("NAME", profileData.getDisplayName());
                                oMap.put("ID", String.valueOf(profileData.getId()));
                                // SELF is TRUE only when a logged-in viewer's stored id, parsed as
                                // an integer, equals the profile id.
                                if (FbSharedPrefrences.getInstance(getApplicationContext()).isLoggedIn()) {
                                    if (profileData.getId() == Integer.valueOf(FbSharedPrefrences.getInstance(getApplicationContext()).getUserId())) {
                                        oMap.put("SELF", "TRUE");
                                    } else {
                                        oMap.put("SELF", "FALSE");
                                    }
                                } else {
                                    oMap.put("SELF", "FALSE");
                                }
                                // A deep link may name a badge, and badgeId -1 means none. The
                                // loop has no break, so every badge whose share id matches opens
                                // its own dialog.
                                if (isDeepLinking && getIntent().hasExtra("badgeId")) {
                                    int oBadgeId = getIntent().getIntExtra("badgeId", -1);
                                    if (oBadgeId != -1) {
                                        for (int i = 0; i < profileData.getBadgesDetails().getBadges().size(); i++) {
                                            if (oBadgeId == profileData.getBadgesDetails().getBadges().get(i).getBadgeShareId()) {
                                                BadgeDialog dialog = new BadgeDialog(UserProfileScreen.this, profileData.getId());
                                                dialog.SetBadge(profileData.getBadgesDetails().getBadges().get(i));
                                                setSharingEntity("badge");
                                                dialog.show();
                                            }
                                        }
                                    }
                                }
                                // number_badges counts every badge in the list, while
                                // unlocked_badge_list joins only the earned names with commas, for
                                // example Explorer,Critic.
                                oMap.put("points", profileData.getPointsInformation().getPoints());
                                oMap.put("level", profileData.getPointsInformation().getLevel());
                                mBadgesName = new ArrayList<String>();
                                for (int i = 0; i < profileData.getBadgesDetails().getBadges().size(); i++) {
                                    if (profileData.getBadgesDetails().getBadges().get(i).isHasBadge()) {
                                        mBadgesName.add(profileData.getBadgesDetails().getBadges().get(i).getBadgeName());
                                    }
                                }
                                oMap.put("number_badges", profileData.getBadgesDetails().getBadges().size());
                                oMap.put("unlocked_badge_list", TextUtils.join(",", mBadgesName.toArray()));
                                HIQUtil.sendScreenNameToGA("User Profile");
                                HIQWizRocketLayer.getInstance().pushEvents("User Profile", oMap);
                                HIQUtil.sendEventToGAFromObject("User Profile", "User Profile Clicked in Android", oMap);
                                // no_of_reviews is put into the map only after the first two
                                // events have been pushed.
                                oMap.put("no_of_reviews", profileData.getReviewsCount());
                                HIQWizRocketLayer.getInstance().pushEvents("User Profile Screen Loaded", oMap);
                                HIQLog.d("EVENTS", "User Profile " + oMap.toString());
                            }
                        } else {
                            // A parse that yields no object shows a no-data toast and leaves the
                            // loading layout in place.
                            HIQUtil.showToast(UserProfileScreen.this, getString(R.string.nodata_available), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onJsonFailure(String message) {
                        HIQUtil.showToast(UserProfileScreen.this, getString(R.string.invalid_server_response), Toast.LENGTH_SHORT);
                    }
                };
            }
        } else if (requestId == RequestId.PROFILE_FOLLOW.getId()) {
            // The follow reply is parsed as a BeenHereShortList, and only its status code is read.
            new JSONParser(response, BeenHereShortList.class) {
                @Override
                public void onJsonSuccess(HIQJson parsedData) {
                    BeenHereShortList oBeenHereDetails = (BeenHereShortList) parsedData;
                    // Only status code 1 updates the button. Any other status hides the spinner
                    // and enables the button again.
                    if (oBeenHereDetails != null && oBeenHereDetails.getStatusCode() == 1) {
                        mPbFollow.setVisibility(View.GONE);
                        mTvFollow.setBackgroundResource(R.drawable.profile_level_green);
                        mTvFollow.setText("Following");
                        mTvFollow.setTag("following");
                        mTvFollow.setPadding((int)getResources().getDimension(R.dimen.profile_follow_lr), (int) getResources().getDimension(R.dimen.profile_follow_tb)
                                , (int)getResources().getDimension(R.dimen.profile_follow_lr), (int) getResources().getDimension(R.dimen.profile_follow_tb));
                        mTvFollow.setEnabled(true);
                        //Followed user so deeplinking flow
                        isDeepLinking = true;
                    } else {
                        mPbFollow.setVisibility(View.GONE);
                        mTvFollow.setEnabled(true);
                    }
                }

                // A parse failure hides the spinner and restores the Follow look.
                @Override
                public void onJsonFailure(String error) {
                    mPbFollow.setVisibility(View.GONE);
                    mTvFollow.setEnabled(false);
                    mTvFollow.setBackgroundResource(R.drawable.pf_corner_radius);
                    mTvFollow.setTag("follow");
                    mTvFollow.setText("Follow");
                    mTvFollow.setPadding((int)getResources().getDimension(R.dimen.profile_follow_lr), (int) getResources().getDimension(R.dimen.profile_follow_tb)
                            , (int)getResources().getDimension(R.dimen.profile_follow_lr), (int) getResources().getDimension(R.dimen.profile_follow_tb));
                }
            };
        } else if (requestId == RequestId.PROFILE_FOLLOWING.getId()) {
            // In the unfollow reply, status 1 switches the button back to Follow and closes the
            // confirmation dialog; any other status leaves both as they are.
            new JSONParser(response, BeenHereShortList.class) {
                @Override
                public void onJsonSuccess(HIQJson parsedData) {
                    BeenHereShortList oBeenHereDetails = (BeenHereShortList) parsedData;
                    if (oBeenHereDetails != null && oBeenHereDetails.getStatusCode() == 1) {
                        mTvFollow.setBackgroundResource(R.drawable.pf_corner_radius);
                        mTvFollow.setTag("follow");
                        mTvFollow.setText("Follow");
                        mTvFollow.setEnabled(true);
                        mTvFollow.setPadding((int)getResources().getDimension(R.dimen.profile_follow_lr), (int) getResources().getDimension(R.dimen.profile_follow_tb)
                                , (int)getResources().getDimension(R.dimen.profile_follow_lr), (int) getResources().getDimension(R.dimen.profile_follow_tb));
                        //UnFollowed user so deeplinking flow
                        isDeepLinking = true;
                        mUnfollowDialog.dismiss();
                    }
                }

                @Override
                public void onJsonFailure(String error) {
                    // A parse failure puts the Following look back.
                    mTvFollow.setBackgroundResource(R.drawable.profile_level_green);
                    mTvFollow.setText("Following");
                    mTvFollow.setTag("following");
                    mTvFollow.setEnabled(false);
                    mTvFollow.setPadding((int)getResources().getDimension(R.dimen.profile_follow_lr), (int) getResources().getDimension(R.dimen.profile_follow_tb)
                            , (int)getResources().getDimension(R.dimen.profile_follow_lr), (int) getResources().getDimension(R.dimen.profile_follow_tb));
                }
            };

        }
    }

    private void setFollowStatus() {
        // The viewer's own profile has no follow controls. For anyone else, the tag and text come
        // from isFollowing.
        if (userId != null && userId.equalsIgnoreCase(FbSharedPrefrences.getInstance(this).getUserId())) {
            mTvFollow.setVisibility(View.GONE);
            mRlFollow.setVisibility(View.GONE);
        } else {
            mTvFollow.setVisibility(View.VISIBLE);
            mRlFollow.setVisibility(View.VISIBLE);
            if (profileData.isFollowing) {
                mTvFollow.setBackgroundResource(R.drawable.profile_level_green);
                mTvFollow.setTag("following");
                mTvFollow.setText("Following");
                // Padding is set again after each background change because setBackgroundResource
                // replaces the view's padding with the drawable's padding when the drawable has
                // any.
                mTvFollow.setPadding((int)getResources().getDimension(R.dimen.profile_follow_lr), (int) getResources().getDimension(R.dimen.profile_follow_tb)
                        , (int)getResources().getDimension(R.dimen.profile_follow_lr), (int) getResources().getDimension(R.dimen.profile_follow_tb));
            } else {
                mTvFollow.setBackgroundResource(R.drawable.pf_corner_radius);
                mTvFollow.setTag("follow");
                mTvFollow.setText("Follow");
                mTvFollow.setPadding((int)getResources().getDimension(R.dimen.profile_follow_lr), (int) getResources().getDimension(R.dimen.profile_follow_tb)
                        , (int)getResources().getDimension(R.dimen.profile_follow_lr), (int) getResources().getDimension(R.dimen.profile_follow_tb));
            }
            TextView tvFollowersCount = (TextView) topView.findViewById(R.id.tvFollowCount);
            TextView tvFollowingCount = (TextView) topView.findViewById(R.id.tvFollowingCount);
            String strFollowString = "Followers";
            if (profileData.totalFollowers == 1)
                strFollowString = "Follower";
            // Counts go through HIQUtil.getNumberFormatter, and the label rule matches
            // initUserInfoLayout: singular only for exactly one.
            tvFollowersCount.setText(HIQUtil.getNumberFormatter(String.valueOf(profileData.totalFollowers)) + " " + strFollowString);
            tvFollowingCount.setText(HIQUtil.getNumberFormatter(String.valueOf(profileData.totalFollowing)) + " Following");
        }
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {

    }

    @Override
    public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {
        HIQLog.v("HIQ", "exception " + exception);
        HIQDialogs.showInfoDialog(this, getString(R.string.error), getString(R.string.exception_message), new HIQDialogs.SingleCLickListener() {
            @Override
            public void onAnyCLick() {
                finish();
                overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
            }
        });
    }

    public void invokeProfileData() {
        if (profileData != null) {
            // reviewAdapter also marks that the screen has been built, so layout setup and the
            // review list run only once.
            if (reviewAdapter == null) {
                initUserInfoLayout();
                initProfileTopView(profileData);
                FbSharedPrefrences oFBSharaedPref = FbSharedPrefrences.getInstance(this);
                // On the viewer's own profile, the stored session is written back with every
                // stored value kept except the photo URL, which takes the fresh one.
                if (oFBSharaedPref != null && oFBSharaedPref.getUserId() != null && oFBSharaedPref.getUserId().equals(String.valueOf(profileData.getId()))) {
                    oFBSharaedPref.putString(oFBSharaedPref.getUserId(), oFBSharaedPref.getUserName(), profileData.getProfilePhotoUrl(),
                            oFBSharaedPref.getUserCity(), oFBSharaedPref.getReviewsCount(), oFBSharaedPref.getPhotosCount(),
                            oFBSharaedPref.getVideosCount(), oFBSharaedPref.getUserEmail(), oFBSharaedPref.getUserFirstName(),
                            oFBSharaedPref.getUserLastName(), oFBSharaedPref.getAboutUser(),
                            oFBSharaedPref.getUserDoB(), oFBSharaedPref.getUserGender());
                }
                // The review list is built from the same profile object and the activity's image
                // loader.
                reviewAdapter = new UserReviewAdapter(this, profileData, imageLoader);
                user_reviewListView.setAdapter(reviewAdapter);
            }
        } else {
            Toast.makeText(this, getString(R.string.exception_message), Toast.LENGTH_LONG).show();
        }
    }

    public void shareToFb(String contentURLString, String contentDescription, String contentTitle, String imageURL) {
        // Nothing is shown when the dialog cannot present link content.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
            // The default to profile is needed because a switch on a null String throws
            // NullPointerException.
            if (mSharingEntity == null) {
                mSharingEntity = "profile";
            }
            // Review and badge shares add an image when one is given, the blog share has no
            // description, and an unknown entity name shows nothing.
            switch (mSharingEntity) {
                case "profile":
                    linkBuilder.setContentUrl(Uri.parse(contentURLString));
                    linkBuilder.setContentDescription(contentDescription);
                    linkBuilder.setContentTitle(contentTitle);
                    mFbShareDialog.show(linkBuilder.build());
                    break;
                case "hotel_review":
                case "attraction_review":
                case "destination_review":
                    linkBuilder.setContentUrl(Uri.parse(contentURLString));
                    linkBuilder.setContentDescription(contentDescription);
                    linkBuilder.setContentTitle(contentTitle);
                    if (imageURL != null) {
                        linkBuilder.setImageUrl(Uri.parse(imageURL));
                    }
                    mFbShareDialog.show(linkBuilder.build());
                    break;
                case "badge":
                    linkBuilder.setContentUrl(Uri.parse(contentURLString));
                    linkBuilder.setContentDescription(contentDescription);
                    linkBuilder.setContentTitle(contentTitle);
                    if (imageURL != null) {
                        linkBuilder.setImageUrl(Uri.parse(imageURL));
                    }
                    mFbShareDialog.show(linkBuilder.build());
                    break;
                case "blog":
                    linkBuilder.setContentTitle(contentTitle);
                    if (imageURL != null) {
                        linkBuilder.setImageUrl(Uri.parse(imageURL));
                    }
                    linkBuilder.setContentUrl(Uri.parse(contentURLString));
                    mFbShareDialog.show(linkBuilder.build());
                    break;
            }
        }
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String requestType, String responseData) {

    }

    @Override
    public void onProgress(int current, int total) {

    }

    @Override
    public void onBackPressed() {
        // A screen reached by deep link, or closed after a follow change, starts the home screen
        // with CLEAR_TOP before finishing, so the user lands on home rather than on whatever
        // started this screen.
        if (isDeepLinking) {
            Intent oIntent = new Intent(this, HIQHomeScreen.class);
            oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(oIntent);
        }
        finish();
        overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivShare:
                if (HIQUtil.isNetworkAvailable()) {
                    // Removing the listener and clickability blocks repeated taps. onPostExecute
                    // restores both after one second, and onResume restores clickability.
                    mIvShare.setOnClickListener(null);
                    mIvShare.setClickable(false);
                    initShare();
                } else {
                    HIQUtil.showErrorMessage(this, getString(R.string.no_internet_msg), false);
                }
                break;

            case R.id.tvPointsEarned:
                // Taps count only while the helper's getScroll is below 100.
                if(helper.getScroll()<100){
                if (HIQUtil.isNetworkAvailable()) {
                    // The source of the points title picks the target: review opens the search
                    // screen in menu_review mode, editprofile opens the profile editor, and any
                    // other source does nothing.
                    if (profileData.getPointsInformation().getPointsTitleSource().equals("review")) {
                        Intent search = new Intent(this, SearchScreen.class);
                        search.putExtra("search_for", "menu_review");
                        search.putExtra("images", new String[]{""});
                        search.putExtra("add_new_places", true);
                        search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(search);
                        overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                    } else if (profileData.getPointsInformation().getPointsTitleSource().equals("editprofile")) {
                        Intent edit_profile = new Intent(this, EditProfileActivity.class);
                        edit_profile.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(edit_profile);
                        overridePendingTransition(R.anim.open_scale, R.anim.slide_down_from_topp);
                    }
                } else {
                    HIQUtil.showErrorMessage(this, getString(R.string.no_internet_msg), false);
                }
                }
                break;
            default:
                break;
        }
    }

    /**
     * synchronized together with the mPbLoading check lets only one share preparation run at a
     * time; a second call while the dialog exists does nothing.
     */
    private synchronized void initShare() {
        if (mPbLoading == null) {
            mPbLoading = new ProgressDialog(this);
            mPbLoading.setMessage("Preparing to share...");
            mPbLoading.setCancelable(false);
            mPbLoading.show();
            shareTo();
        }
    }

    private void shareTo() {
        // Drawing and saving the share image run in doInBackground on the thread pool.
        // onPostExecute then builds the share intent, attaching the image only if one was saved.
        new AsyncTask<Void, Void, Void>() {
            Bitmap userBitmap, imageBitmap = null;
            Uri imageURI = null;

            @Override
            protected void onPreExecute() {
                userBitmap = MasterActivity.imageLoader.loadImageSync(profileData.getProfilePhotoUrl());
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Without a static image URL, or if either image fails to load, no file is written
                // and imageURI stays null, so the share falls back to plain text.
                if (profileData.getUserStaticImageURL() == null) {
                    return null;
                }
                imageBitmap = MasterActivity.imageLoader.loadImageSync(profileData.getUserStaticImageURL());
                if (imageBitmap == null){
                    return null;
                }
                // The output takes the static image's size and config so the background can be
                // copied one to one.
                Bitmap bmOverlay = Bitmap.createBitmap(imageBitmap.getWidth(), imageBitmap.getHeight(), imageBitmap.getConfig());
                userBitmap = MasterActivity.imageLoader.loadImageSync(profileData.getProfilePhotoUrl());
                 if (userBitmap == null){
                    return null;
                }

                // The picture is scaled to 60 by 60 and masked to a circle: an opaque circle of
                // radius 30 is drawn at the centre, and SRC_IN then keeps the picture's pixels
                // only inside that circle.
                userBitmap = Bitmap.createScaledBitmap(userBitmap, 60, 60, false);
                Bitmap output = Bitmap.createBitmap(userBitmap.getWidth(), userBitmap
                        .getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(output);

                final Paint paint = new Paint();
                final Rect rect = new Rect(0, 0, userBitmap.getWidth(), userBitmap.getHeight());

                paint.setAntiAlias(true);
                canvas.drawARGB(0, 0, 0, 0);
                paint.setColor(0xff424242);
                canvas.drawCircle(userBitmap.getWidth() / 2, userBitmap.getHeight() / 2,
                        userBitmap.getWidth() / 2, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(userBitmap, rect, rect, paint);

                Canvas c = new Canvas(bmOverlay);
                c.drawBitmap(imageBitmap, 0, 0, null);

                // The round picture sits 50 px in from the right and bottom edges. On a 600 by 315
                // image its top-left corner lands at 600 - 60 - 50 = 490 and 315 - 60 - 50 = 205.
                c.drawBitmap(output, imageBitmap.getWidth() - userBitmap.getWidth() - 50, imageBitmap.getHeight() - userBitmap.getHeight() - 50, null);
                if (imageBitmap != null) {
                    // The image goes to a fixed file in a subfolder of the public Pictures
                    // directory; an older file is deleted first, so each share replaces it.
                    File imageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    File imageDir1 = new File(imageDir, "MiroNex");

                    if (!imageDir1.exists()) {
                        imageDir1.mkdirs();
                    }
                    String path = imageDir1.getAbsolutePath();
                    File imageDir2 = new File(path, "MiroNex_Image" + ".jpg");
                    OutputStream fos = null;
                    try {
                        if (imageDir2.exists()) {
                            imageDir2.delete();
                        }
                        fos = new BufferedOutputStream(new FileOutputStream(imageDir2));
                        // The image is saved as JPEG at quality 100. imageURI is set only after
                        // the write and close succeed, so an IOException leaves the share
                        // text-only, and the finally block closes the stream when an exception
                        // skipped the earlier close.
                        bmOverlay.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                        imageURI = Uri.fromFile(imageDir2);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                HashMap<String, Object> oMap = new HashMap<String, Object>();
                oMap.put("userId", profileData.getId());
                oMap.put("type", "profile");
                oMap.put("Share Type", "send");
                oMap.put("Screen Name", "User Profile Screen");
                // other is 0 only when a logged-in viewer shares their own profile and 1
                // otherwise; the timestamp makes each share URL different.
                String other = "0";
                if (FbSharedPrefrences.getInstance(UserProfileScreen.this).isLoggedIn()) {
                    if (Integer.valueOf(FbSharedPrefrences.getInstance(UserProfileScreen.this).getUserId()) == profileData.getId()) {
                        oMap.put("SELF", true);
                    } else {
                        oMap.put("SELF", false);
                        other = "1";
                    }
                } else {
                    oMap.put("SELF", false);
                    other = "1";
                }

                String mapsShareURL = "http://www.travelsite.example/app/share-profile/" + profileData.getId() + "?view_type=profile&src=android&other=" + other + "&ts=" + System.currentTimeMillis();
                final Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, mapsShareURL);
                shareIntent.putExtra("profileTitle", profileData.getProfileShareTitle());
                shareIntent.putExtra("profileDescription", profileData.getProfileShareDescription());
                shareIntent.setType("text/plain");
                // With a saved image, the type becomes image/jpeg and the file is attached;
                // otherwise the intent stays text/plain with only the URL.
                if (imageURI != null) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageURI);
                    shareIntent.setType("image/jpeg");
                }
                // Marks the entity so that a later shareToFb call builds the profile link.
                setSharingEntity("profile");

                // The share icon is re-armed after a one-second delay rather than at once.
                mIvShare.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIvShare.setEnabled(true);
                        mIvShare.setClickable(true);
                        mIvShare.setOnClickListener(UserProfileScreen.this);
                    }
                }, 1000);
                // Setting mPbLoading back to null lets initShare start another share.
                mPbLoading.dismiss();
                mPbLoading = null;

                new MiroNexShareDialog(UserProfileScreen.this, shareIntent).setProperties(oMap);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded first so the Facebook share dialog gets its outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        // 8948 is the login requested by the follow button. On success the profile is reloaded,
        // and onSuccess then only refreshes the follow controls.
        if (requestCode == 8948 && resultCode == RESULT_OK) {
            mIsFollowAPICall = true;
            getProfileData();
        } else if (requestCode == CAMERA_INTENT && resultCode == RESULT_OK) {
            // The returned name, id and type are passed to the multiple-pick action with extras
            // marking an upload from this screen, and the same name and type go to analytics.
            if(data != null){
                HIQLog.v("DevLog","********* data ********"+data.getStringExtra("name"));
                final Intent i = new Intent("mironex.ACTION_MULTIPLE_PICK");
                i.putExtra("intent_from", "landing_camera_icon");
                i.putExtra("isUplad_image", "true");
                i.putExtra("object_name", data.getStringExtra("name"));
                i.putExtra("objectId", data.getStringExtra("id"));
                i.putExtra("object_type", data.getStringExtra("type"));


                // Analytics
                HashMap<String, Object> uploadImageMap = new HashMap<String, Object>();
                uploadImageMap.put("source", "Profile");
                uploadImageMap.put("Object Type", data.getStringExtra("type"));
                uploadImageMap.put("Object Name", data.getStringExtra("name"));
                HIQWizRocketLayer.getInstance().pushEvents("Upload Photos Clicked", uploadImageMap);
                HIQUtil.sendEventToGAFromObject("Upload Photos Clicked", "Upload Photos Clicked in Android", uploadImageMap);


                i.putExtra("images", new String[]{""});
                // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET removes the started activity from the task
                // when the task is reset.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                startActivity(i);
                overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

            }
        }
    }

    public void callDestinationApi(String nDestId) {

        if (HIQUtil.isNetworkAvailable()) {
            // When online, the destination screen opens for the given id; when offline, mPdDest is
            // dismissed and an error popup with a try-again label is shown.
            destDeatilScreenIntent(DestinationOverviewNew.class, String.valueOf(nDestId));
        } else {
            mPdDest.dismiss();
            HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), true, getString(R.string.try_again), this);
        }
    }

    public void dismissPopup() {
        if (alertdFragment != null) {
            // dismissAllowingStateLoss avoids the exception that dismiss throws once the activity
            // state has been saved.
            alertdFragment.dismissAllowingStateLoss();
        }

    }

    private void destDeatilScreenIntent(Class clsname, String nDestId) {
        // Opens the given screen class with the destination id and a fixed set of extras, clearing
        // any copy of that screen above this one in the stack.
        Intent intent = new Intent(this, clsname);
        intent.putExtra("from", "destination");
        intent.putExtra("destination_id", nDestId);
        intent.putExtra("flow=", "Profile");
        intent.putExtra("destination_object", "");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
    }

    //Share Methods
    public void setSharingEntity(String entityName) {
        // shareToFb reads the values profile, hotel_review, attraction_review, destination_review,
        // badge and blog; badge taps set badge and onPostExecute sets profile.
        mSharingEntity = entityName;
    }


}
