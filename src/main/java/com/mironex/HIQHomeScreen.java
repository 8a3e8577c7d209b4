/*
 * Runs the app's home screen: a four-page ViewPager kept in step with a custom bottom bar, a plus
 * button that opens a circular-reveal menu for review and refer flows, and a set of one-time
 * prompts shown at start. onCreate builds the React Native instance manager first. It then
 * inflates the layout into the drawer's content view, wires the action bar, pager and listeners,
 * and runs the startup checks: rate prompt, welcome/referral screen for new users, update dialog
 * and privacy popup. Network replies come back through the NetworkResponseHandler overloads and
 * are told apart by request id. The lifecycle methods pass pause, resume and destroy on to the
 * React manager, and start or stop the Facebook profile tracker.
 */
package com.mironex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyveria.CyveRia;
import com.cyveria.Constants;
import com.cyveria.appviralityui.activities.WelcomeScreenActivity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.react.LifecycleState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.getbase.floatingactionbutton.AddFloatingActionButtonHome;
import com.mironex.adapter.HomeFeedAdapter;
import com.mironex.adapter.HomeListAdapter;
import com.mironex.data.Singleton;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.dialogs.RateusDialog;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.fragments.SignupFragment;
import com.mironex.geofence.GeoFenceWakeService;
import com.mironex.geofence.StickyService;
import com.mironex.home.HomePageFeedAdapterFragment;
import com.mironex.home.HomePageStaticAdapterFragment;
import com.mironex.home.ProfileFragment;
import com.mironex.home.ReactFragment;
import com.mironex.home.ReactVideoFragment;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.home.HomeDetail;
import com.mironex.manager.bean.home.HomeEmbeded;
import com.mironex.manager.bean.home.HomeParent;
import com.mironex.notifications.NotificationsDao;
import com.mironex.react.HIQReactPackage;
import com.mironex.react.ReactHelper;
import com.mironex.util.CyveRiaUtil;
import com.mironex.util.ExceptionUtils;
import com.mironex.util.FBUserAuthTask;
import com.mironex.util.HIQLocationManager;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.util.MapPrefs;
import com.mironex.util.VideoDBHelper;
import com.mironex.videoreviews.SelectPlaces;
import com.mironex.videoreviews.VideoIntroActivity;
import com.mironex.viewer.HIQListView;
import com.localytics.android.InboxListAdapter;

import io.codetail.animation.ViewAnimationUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import pgsqlite.SQLitePluginPackage;

/**
 * Also serves as the referral welcome screen's AppInterface (ClaimButton, SendEvents,
 * GetMobileIfExists, setImageToView), as the signup fragment's listener (those three callbacks are
 * empty), and as React's back-button handler.
 */
public class HIQHomeScreen extends BaseDrawerActivity implements NetworkResponseHandler, WelcomeScreenActivity.AppInterface, View.OnClickListener,
        SignupFragment.LoginFragmentListener, SignupFragment.OnCompleteListener, DefaultHardwareBackBtnHandler {

    public static final String OFFLINE_VIDEO_REVIEW = "offlineVideoReview";
    public static final String PURPOSE = "purpose";

    /**
     * Request code checked in onActivityResult; a RESULT_OK reply under it toggles the drawer.
     */
    private static final int SETTINGS_ACTIVITY_REQUEST_CODE = 1008;
    /**
     * Request code for the welcome screen launched from showWelcomeScreen. Its value, 100, equals
     * RESULT_LOAD_IMAGE, and onActivityResult has no branch for it.
     */
    private static final int REG_SCREEN_REQ_CODE = 100;
    private RelativeLayout actionBarLayout;
    private ImageView mIvSlidingMenu;
    private EditText destination_search;
    CyveRia cyveRia;
    HomeListAdapter oAdapter = null;
    private static HomeParent mHomeParent = null;
    private static HomeDetail homeData;
    private static HomeEmbeded homeEmbed;
    /**
     * Created in setUpFacebookLogin; onActivityResult hands it the reply for FB_REQUEST_CODE so
     * the registered login callback runs.
     */
    private CallbackManager mCallbackManager = null;
    /**
     * Created in setUpFacebookLogin. It is started in onResume and again on a Facebook login
     * result, and stopped in onPause, so profile changes are only seen while the screen is in
     * front.
     */
    private ProfileTracker mProfileTracker = null;
    /**
     * Set lazily in checkRateUs to the private "fbprefs" file, which holds the rate_dialog_status
     * counter.
     */
    private SharedPreferences mPrefs = null;
    /**
     * Built by callDialog. onPause and onResume dismiss it only while CyveRiaUtil.isReferCald is
     * false.
     */
    AlertDialog dialogRefer;
    private ProgressBar mPbLoading = null;
    private HomeFeedAdapter mFeedAdapter = null;
    private HIQListView mLvFeed = null;
    private AddFloatingActionButtonHome bottom_menu_expand;
    /**
     * Dimming overlay shown while the plus menu is open. The bottom tab handlers and onBackPressed
     * check its visibility to decide whether the menu must be collapsed first.
     */
    private View transForeground;
    private TextView bottomBarHomeTxt, bottomBarFeedTxt, bottomBarBlogTxt, bottonBarProfileTxt;
    private ImageView bottomBarHome, bottomBarFeed, bottomBarBlog, bottonBarProfile;
    private View home_layout, feed_layout, blog_layout, profile_layout, bottom_menu_expanded;
    private ViewPager mViewPager;
    public SwipeRefreshLayout oRefreshLayout;
    /**
     * Replaced every time the pager adapter creates page 1.
     */
    private HomePageFeedAdapterFragment mFeedFragment;
    private TextView notCountView;
    /**
     * Private preferences that hold SHOW_POLICY_POPUP; the editor is kept so the policy Continue
     * button can store the flag.
     */
    SharedPreferences policyPopup;
    SharedPreferences.Editor policyEditor;
    RelativeLayout mLlPolicy = null;
    TextView mTvPrivacyPolicy = null;
    WebView mWebView = null;
    /**
     * Built in initializeReact before the layout is inflated; onPause, onResume and onDestroy pass
     * the lifecycle on to it.
     */
    public ReactInstanceManager mReactInstanceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps below depend on their order: initActionBar binds the search box and menu icon
        // that initView's registerListeners uses, and policyPopup must be set before the
        // SHOW_POLICY_POPUP check further down.
        super.onCreate(savedInstanceState);
        // Runs before inflation and before initView attaches the pager adapter, so
        // mReactInstanceManager is already set when the page fragments are created.
        initializeReact();
        // mContentView is the content container inherited from BaseDrawerActivity, so the home
        // layout sits inside the drawer.
        getLayoutInflater().inflate(R.layout.activity_hiqhome_screen, mContentView);
        initActionBar();
        initView();
        policyPopup = getSharedPreferences(HIQConstant.POLICY_POPUP, Context.MODE_PRIVATE);
        policyEditor = policyPopup.edit();
        setUpFacebookLogin();
        // Binds notCountView, which RefreshInboxCount writes on every onResume, and wires the
        // inbox icon, the overlay and the plus-menu items.
        loadInitHome();
        checkRateUs();
        // The sticky service is started and the geofence wake is scheduled again on every creation
        // of this screen.
        startService(new Intent(this, StickyService.class));
        GeoFenceWakeService.scheduleRepeat(this);
        HIQUtil.sendScreenNameToGA("Home Screen");
        // Inherited page title and URL fields, set to fixed values for this screen.
        m_strPageTitle = "TravelGuide";
        m_strPageUrl = "homehiq";
        cyveRia = CyveRia.getInstance(this);
        // Registers this activity as the welcome screen's callback target before showWelcomeScreen
        // can launch that screen.
        WelcomeScreenActivity.registerApp(this);
        if (cyveRia != null) {
            // Only users the SDK does not already mark as existing go through the attribution
            // check and may see the welcome screen.
            if (!cyveRia.isExistingUser()) {
                showWelcomeScreen();
            }
        }

        logDraftUserData();
        // Any positive update status means a prompt is pending. displayUpdateDialog sets the
        // status back to 0, so the prompt appears once per pending status.
        if (Singleton.getInstance().getUpdateStatus() > 0) {
            displayUpdateDialog();
        }

        mLlPolicy = (RelativeLayout) findViewById(R.id.llPolicy);
        mTvPrivacyPolicy = (TextView) findViewById(R.id.tv_privacy_policy);
        // The default is false, so the popup shows on every creation until the Continue button
        // stores true.
        if (!policyPopup.getBoolean(HIQConstant.SHOW_POLICY_POPUP, false)) {
            showPolicyPopup();
        }

        home_layout = findViewById(R.id.home_bottom_layout);
        feed_layout = findViewById(R.id.feed_bottom_layout);
        blog_layout = findViewById(R.id.blog_bottom_layout);
        profile_layout = findViewById(R.id.profile_bottom_layout);
        bottomBarHome = (ImageView) findViewById(R.id.bottom_bar_home);
        bottomBarFeed = (ImageView) findViewById(R.id.bottom_bar_feed);
        bottomBarBlog = (ImageView) findViewById(R.id.bottom_bar_blog);
        bottonBarProfile = (ImageView) findViewById(R.id.bottom_bar_profile);
        bottomBarHomeTxt = (TextView) findViewById(R.id.bottom_bar_home_txt);
        bottomBarFeedTxt = (TextView) findViewById(R.id.bottom_bar_feed_txt);
        bottomBarBlogTxt = (TextView) findViewById(R.id.bottom_bar_blog_txt);
        bottonBarProfileTxt = (TextView) findViewById(R.id.bottom_bar_profile_txt);
        bottom_menu_expand = (AddFloatingActionButtonHome) findViewById(R.id.bottom_menu_expand);
        bottom_menu_expanded = findViewById(R.id.bottom_menu_expanded);
        transForeground = findViewById(R.id.transForeground);

        // Highlights the Home tab to match the pager's first page. This must come after all eight
        // bottom-bar views above are bound, or the call hits null views.
        setBottomBarSelected(0);

        home_layout.setOnClickListener(this);
        feed_layout.setOnClickListener(this);
        blog_layout.setOnClickListener(this);
        profile_layout.setOnClickListener(this);
        bottom_menu_expand.setOnClickListener(this);

        if (getIntent().hasExtra(HIQConstant.LOGIN)) {
        }

        if (CyveRiaUtil.isReferCald) {
        }
    }

    protected void callDialog() {
        // The dialog cannot be closed by tapping outside but can be closed with back. It is stored
        // in dialogRefer so the pause and resume handlers can dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Refer and Earn screen loading please wait!")
                .setTitle("Alert");
        dialogRefer = builder.create();
        dialogRefer.setCanceledOnTouchOutside(false);
        dialogRefer.setCancelable(true);
        dialogRefer.show();
    }

    public static final int RESULT_LOAD_IMAGE = 100;

    private void initializeReact() {
        // Chooses the JS bundle. The packaged asset is used in debug mode, when ReactHelper
        // reports no downloaded bundle name, or while its service is running; otherwise the file
        // under files/react is used. Example: release build, bundle name present, service idle
        // gives the files-dir path; the same with the service running gives the asset.
        String bundle;
        if (HIQConstant.REACT_NATIVE_DEBUG) {
            bundle = "assets://index.android.bundle";
        } else {
            boolean assetBundle = false;
            String serverBundleFileName = ReactHelper.getServerBundleFileName(this);
            if (serverBundleFileName == null) {
                assetBundle = true;
            }
            if (HIQConstant.REACT_NATIVE_DEBUG) {
                assetBundle = true;
            }
            if (assetBundle || ReactHelper.getInstance().serviceRunning) {
                bundle = "assets://index.android.bundle";
            } else {
                bundle = getApplicationContext().getFilesDir() + "/react/index.android.bundle";
            }
        }
        // Checked again after both branches, so a running ReactHelper service always forces the
        // packaged asset, whatever the debug setting.
        if (ReactHelper.getInstance().serviceRunning) {
            bundle = "assets://index.android.bundle";
        }
        // The chosen path is passed both as the JS bundle file and as the main module name.
        // Developer support is off, and the instance starts in the RESUMED state.
        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication((Application) MiroNex.getHIQApplicationContext())
                .setBundleAssetName("index.android.bundle")
                .setJSBundleFile(bundle)
                .setJSMainModuleName(bundle)
                .addPackage(new MainReactPackage())
                .addPackage(new SQLitePluginPackage())
                .addPackage(new HIQReactPackage())
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();
    }

    private void showWelcomeScreen() {
        // Asks the CyveRia SDK for attribution and decides from its JSON reply whether to open the
        // referral welcome screen.
        cyveRia.checkAttribution(null, new CyveRia.CheckAttributionListener() {

            @Override
            public void onResponse(JSONObject responseData, String errorMsg) {

                // A null reply shows nothing; errorMsg is not consulted.
                if (responseData != null) {
                    // optString returns "" for a missing key, so a reply with no growthhack field
                    // passes the empty-type test below.
                    String ghType = responseData.optString("growthhack");
                    String attributionSetting = responseData.optString("attributionSetting");

                    if (!responseData.optBoolean("isExistingUser")) {

                        // Shown only to a new user who has a non-"0" attribution setting or a
                        // referrer, and whose growth-hack type is Word_of_Mouth or empty. Example:
                        // attributionSetting "0", hasReferrer true, no growthhack gives the
                        // screen; attributionSetting "0", hasReferrer false is skipped.
                        if ((!attributionSetting.equalsIgnoreCase("0") || responseData.optBoolean("hasReferrer"))
                                && (ghType.equalsIgnoreCase(Constants.GrowthHackType.Word_of_Mouth.name()) || ghType.equalsIgnoreCase(""))) {

                            Intent intent = new Intent(HIQHomeScreen.this, WelcomeScreenActivity.class);
                            // The whole reply is passed on as a string under referrer_details.
                            intent.putExtra("referrer_details", responseData.toString());
                            startActivityForResult(intent, HIQHomeScreen.REG_SCREEN_REQ_CODE);
                            // Marked right after launching, so the isExistingUser check in a later
                            // onCreate skips this whole path.
                            cyveRia.setExistingUser();
                        }
                    }
                }
            }
        });
    }

    private void showPolicyPopup() {
        // Overlay shown until the user taps Continue.
        mLlPolicy.setVisibility(View.VISIBLE);
        mWebView = (WebView) findViewById(R.id.webView);
        // This listener only logs, but because the layout is clickable it takes the taps, so they
        // do not reach the views beneath the overlay.
        mLlPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HIQLog.v("HIQ", "Layout clicked");
            }
        });
        // The policy label is underlined through HTML so it reads as a link.
        mTvPrivacyPolicy.setText(Html.fromHtml("<u>" + getString(R.string.policytext) + "</u>"));
        mTvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The web view stays hidden until the link is tapped; onResume hides it again when
                // the screen comes back.
                mWebView.setVisibility(View.VISIBLE);
                mWebView.loadUrl("http://www.travelguide.example/policies/privacy-policy.html");
            }
        });
        findViewById(R.id.tvPolicyContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes the flag synchronously, so it is saved before the overlay goes
                // away and the popup does not return on the next onCreate.
                policyEditor.putBoolean(HIQConstant.SHOW_POLICY_POPUP, true);
                policyEditor.commit();
                mLlPolicy.setVisibility(View.GONE);
            }
        });
    }

    private void setBottomBarSelected(int position) {

        bottomBarHomeTxt.setTextColor(Color.WHITE);
        bottomBarFeedTxt.setTextColor(Color.WHITE);
        bottomBarBlogTxt.setTextColor(Color.WHITE);
        bottonBarProfileTxt.setTextColor(Color.WHITE);

        bottomBarHomeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bottomBarFeedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bottomBarBlogTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bottonBarProfileTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bottomBarHome.setImageResource(R.drawable.home);
        bottomBarFeed.setImageResource(R.drawable.home_feed);
        bottomBarBlog.setImageResource(R.drawable.home_calander);
        bottonBarProfile.setImageResource(R.drawable.home_profile);

        switch (position) {
            case 0:
                bottomBarHomeTxt.setTextColor(Color.parseColor("#F0BB2C"));
                bottomBarHome.setImageResource(R.drawable.home_select);
                bottomBarHomeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;
            case 1:
                bottomBarFeedTxt.setTextColor(Color.parseColor("#F0BB2C"));
                bottomBarFeed.setImageResource(R.drawable.home_feed_select);
                bottomBarFeedTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;
            case 2:
                bottomBarBlogTxt.setTextColor(Color.parseColor("#F0BB2C"));
                bottomBarBlog.setImageResource(R.drawable.home_calander_select);
                bottomBarBlogTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;
            case 3:
                bottonBarProfileTxt.setTextColor(Color.parseColor("#F0BB2C"));
                bottonBarProfile.setImageResource(R.drawable.home_profile_select);
                bottonBarProfileTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                break;
        }
    }

    private void displayUpdateDialog() {
        // Offline, no dialog is shown, but the status is still reset below, so the prompt is
        // skipped rather than put off.
        if (HIQUtil.isNetworkAvailable()) {
            String message = "";
            // Status 2 always gets the must-update text; any other positive status counts the days
            // left before the stored deadline.
            if (Singleton.getInstance().getUpdateStatus() == 2) {
                message = getString(R.string.must_update_msg);
            } else {
                // The stored value is a timestamp in seconds and is compared with the current time
                // in seconds. A missing or non-numeric value makes Long.valueOf throw here.
                long deprecatedTimeStamp = Long.valueOf(MapPrefs.getInstance(this).getString("depricatedTimestamp"));   //receive timestamp
                long currentTimeStamp = System.currentTimeMillis() / 1000;
                long diffTimeStamp = deprecatedTimeStamp - currentTimeStamp;
                // Dividing by a float keeps the fraction so that ceil can round up. Example:
                // 200000 s left gives 2.31, so 3 days (plural text); 3600 s gives 0.04, so 1
                // (singular); a deadline 3600 s in the past gives -0.04, so 0, which falls to the
                // must-update text.
                int days = (int) Math.ceil(diffTimeStamp / (24 * 60 * 60f));
                if (days > 1) {
                    message = getString(R.string.prefix_update_msg) + days + getString(R.string.postfix_update_msg_plural);
                } else if (days == 1) {
                    message = getString(R.string.prefix_update_msg) + days + getString(R.string.postfix_update_msg_singular);
                } else {
                    message = getString(R.string.must_update_msg);
                }
            }
            // Only the Update button acts; Cancel and the neutral button do nothing beyond closing
            // the dialog.
            HIQDialogs.showConfirmationDialog(this, "", message,
                    getString(R.string.update),
                    getString(R.string.cancel),
                    new HIQDialogs.ClickListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            // Network is checked again at click time, because the dialog may have
                            // stayed open while the connection changed.
                            if (HIQUtil.isNetworkAvailable()) {
                                try {
                                    // Opens the app's store listing through the market: scheme.
                                    // ActivityNotFoundException is thrown when no installed app
                                    // handles that scheme; the user gets a toast and the exception
                                    // is reported.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mironex"));
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    HIQUtil.showToast(HIQHomeScreen.this, getString(R.string.no_google_playstore), Toast.LENGTH_SHORT);
                                    HIQExceptionHandler.getInstance().sendException(HIQHomeScreen.this, e);
                                }
                            } else {
                                HIQDialogs.showInfoDialog(HIQHomeScreen.this, "", getString(R.string.no_internet_msg), null);
                            }
                        }

                        @Override
                        public void onNegativeButtonClick() {

                        }

                        @Override
                        public void onNeutralButtonClick() {

                        }
                    });

        }
        // Cleared whether or not the dialog was shown, so an update prompt appears at most once
        // per pending status.
        Singleton.getInstance().setUpdateStatus(0);

    }

    private void checkRateUs() {
        if (mPrefs == null) {
            mPrefs = getSharedPreferences("fbprefs", Context.MODE_PRIVATE);
        }
        // The default of -999 means a counter that was never stored does not prompt; a value of 3
        // or more shows the dialog.
        int iShowPrompt = mPrefs.getInt("rate_dialog_status", -999);
        if (iShowPrompt >= 3) {
            displayRateDialog();
        }
    }

    private void displayRateDialog() {
        if (HIQUtil.isNetworkAvailable()) {
            new RateusDialog(this).show();
        } else {
            // Offline, the counter is reset to 0 instead of showing the dialog, so it must climb
            // back to 3 before the next prompt.
            mPrefs.edit().putInt("rate_dialog_status", 0).apply();
        }
    }

    public void initActionBar() {
        // Uses the inherited toolbar helpers, then replaces the title with a custom home bar.
        initToolbar();
        setToolbarBgColor(getResources().getColor(R.color.hotel_theme_color));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);
        View customView = getLayoutInflater().inflate(R.layout.custom_home_action_bar, null);
        actionBar.setCustomView(customView);
        // After setCustomView the custom view's parent is the toolbar. Clearing its content insets
        // lets the custom bar span the full width.
        Toolbar parent = (Toolbar) customView.getParent();
        parent.setContentInsetsAbsolute(0, 0);
        actionBarLayout = (RelativeLayout) findViewById(R.id.myCustomBarHome);
        actionBarLayout.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00854ec5")));
        // This second call replaces the transparent background just set, so the bar ends up in the
        // hotel theme color.
        actionBarLayout.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_theme_color)));
        // Both views are needed by registerListeners, which is why initActionBar has to run before
        // initView.
        mIvSlidingMenu = (ImageView) findViewById(R.id.img_Slidingmenu);
        destination_search = (EditText) findViewById(R.id.global_search);
    }

    public void setUpFacebookLogin() {
        // onSuccess is empty. A successful login is handled by the profile tracker below, which
        // reacts to the new profile; cancel and error both show the inherited login-failed
        // message.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager loginManager = LoginManager.getInstance();
        loginManager.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

            }

            @Override
            public void onCancel() {
                displayLoginFailedMsg();
            }

            @Override
            public void onError(FacebookException exception) {
                displayLoginFailedMsg();
            }
        });

        mProfileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                // Fires on every profile change; a null current profile (logout) is ignored.
                if (currentProfile != null) {
                    String loggedInAccessToken = AccessToken.getCurrentAccessToken().getToken();
                    if (loggedInAccessToken != null) {
                        // The token is sent to FBUserAuthTask on the thread-pool executor, so it
                        // runs in parallel instead of queuing behind other AsyncTasks on the
                        // serial executor.
                        new FBUserAuthTask(loggedInAccessToken, HIQHomeScreen.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        };
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // With exactly four pages, a limit of 4 keeps every page that has been created alive
        // instead of destroying pages more than one away.
        mViewPager.setOffscreenPageLimit(4);
        // The adapter is set here, and its page-change listener is added, before
        // registerListeners.
        SetUpViewPager();
        registerListeners();
    }

    private void SetUpViewPager() {
        // This local HomePageAdapter is separate from the HomeListAdapter field oAdapter, which it
        // hides inside this method.
        HomePageAdapter oAdapter = new HomePageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(oAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the bottom bar in step when the user swipes instead of tapping a tab.
                setBottomBarSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void ClaimButton(String mobile) {
        // Records the claim event, then sends a GET to CYVERIA_URL with the user key, the phone
        // number and update=true. The reply arrives in onSuccess under APP_VIRAL.
        HashMap<String, Object> viralMap = new HashMap<>();
        viralMap.put("type", "claim");
        viralMap.put("mobile", mobile);
        HIQWizRocketLayer.getInstance().pushEvents("ReferralClaimed", viralMap, true);
        // Needs Singleton userinfo to be set; a null userinfo throws here before any request is
        // sent.
        String userkey = Singleton.getInstance().userinfo.cyveRiaUserKey;
        NetworkManager oManager = new NetworkManager(this, HIQConstant.CYVERIA_URL + "?userkey=" + userkey + "&phonenum=" + mobile + "&update=true", this, RequestId.APP_VIRAL);
        oManager.executeGet();
        // The number is saved under CYVERIA_MOBILENUM, where GetMobileIfExists reads it back.
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("CYVERIA_MOBILENUM", mobile);
        editor.commit();
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String requestType, String response) {
        super.onSuccess(requestId, requestUrl, requestType, response);
        // For APP_VIRAL, any non-null body gets the confirmation toast; its content is not
        // checked.
        if (requestId == RequestId.APP_VIRAL.getId()) {
            if (response != null) {
                Toast.makeText(this, "Your request has been processed.", Toast.LENGTH_LONG).show();
            }

        } else if (requestId == RequestId.CT_DATA_DUMP.getId()) {
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The status is compared as text, so a number 200 and a string "200" both
                    // match. A body that is not JSON, or one with no status key, throws
                    // JSONException: the stack trace is printed and no toast is shown.
                    String oStatus = jsonObject.get("status").toString();
                    if (oStatus.equals("200") || oStatus.equals("201")) {

                        Toast.makeText(this, "Your Booking is confirmed.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "Something went wrong Please try again!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {
        super.onSuccess(requestId, requestUrl, response);
        HIQLog.v("APPSFLY", "onSuccess 11111");
        if (requestId == RequestId.CT_DATA_DUMP.getId()) {
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String oStatus = jsonObject.get("status").toString();
                    if (oStatus.equals("200") || oStatus.equals("201")) {

                        Toast.makeText(this, "Your Booking is confirmed.", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "Something went wrong Please try again!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {
        // Other request ids are left to the base class; only CT_DATA_DUMP shows the retry toast.
        super.onFailure(statusCode, requestId, requestTag, exception);

        if (requestId == RequestId.CT_DATA_DUMP.getId()) {
            Toast.makeText(this, "Something went wrong Please try again!", Toast.LENGTH_LONG).show();

        }

    }

    @Override
    public void SendEvents(String EventName, String Attr1, String Attr2) {
        // Picks attribute keys by event name, compared without case. The first three names store
        // Attr1 as Type; the share events store Attr1 as phone number and Attr2 as the sharing
        // app. Example: ("link shared", "5551234", "sms") pushes two attributes; any other name
        // pushes an empty map under its own name.
        HashMap<String, Object> cyveRiaEvents = new HashMap<String, Object>();
        if (EventName.equalsIgnoreCase("Referral Landing Page Loaded")) {
            cyveRiaEvents.put("Type", Attr1);
        } else if (EventName.equalsIgnoreCase("Here's How Clicked")) {
            cyveRiaEvents.put("Type", Attr1);
        } else if (EventName.equalsIgnoreCase("Refer FB Show More Clicked")) {
            cyveRiaEvents.put("Type", Attr1);
        } else if (EventName.equalsIgnoreCase("Link Shared")) {
            cyveRiaEvents.put("Phone Number", Attr1);
            cyveRiaEvents.put("Shared via App", Attr2);
        } else if (EventName.equalsIgnoreCase("Refer Share Hero Clicked")) {
            cyveRiaEvents.put("Phone Number", Attr1);
            cyveRiaEvents.put("Shared via App", Attr2);
        }

        HIQWizRocketLayer.getInstance().pushEvents(EventName, cyveRiaEvents);

    }

    @Override
    public String GetMobileIfExists() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Returns "" when no number has been claimed yet.
        return prefs.getString("CYVERIA_MOBILENUM", "");
    }

    @Override
    public void setImageToView(String url, ImageView oImgView) {
        // Uses the image loader inherited from the base activity.
        imageLoader.displayImage(url, oImgView);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        HashMap<String, Object> homeBottomClick = new HashMap<>();
        switch (id) {
            case R.id.home_bottom_layout:
                if (transForeground.getVisibility() == View.VISIBLE) {
                    expandAction(false);
                }
                setBottomBarSelected(0);
                mViewPager.setCurrentItem(0, true);
                homeBottomClick.put("click", "home");
                HIQWizRocketLayer.getInstance().pushEvents("HomeBottomClick", homeBottomClick, true);
                break;
            case R.id.feed_bottom_layout:
                if (transForeground.getVisibility() == View.VISIBLE) {
                    expandAction(false);
                }
                setBottomBarSelected(1);
                mViewPager.setCurrentItem(1, true);
                homeBottomClick.put("click", "feed");
                HIQWizRocketLayer.getInstance().pushEvents("HomeBottomClick", homeBottomClick, true);
                break;
            case R.id.profile_bottom_layout:
                if (transForeground.getVisibility() == View.VISIBLE) {
                    expandAction(false);
                }
                setBottomBarSelected(3);
                mViewPager.setCurrentItem(3, true);
                homeBottomClick.put("click", "profile");
                HIQWizRocketLayer.getInstance().pushEvents("HomeBottomClick", homeBottomClick, true);
                break;
            case R.id.blog_bottom_layout:
                if (transForeground.getVisibility() == View.VISIBLE) {
                    expandAction(false);
                }
                setBottomBarSelected(2);
                mViewPager.setCurrentItem(2, true);
                // The blog tab is logged as "events", not "blog".
                homeBottomClick.put("click", "events");
                HIQWizRocketLayer.getInstance().pushEvents("HomeBottomClick", homeBottomClick, true);
                break;
            case R.id.bottom_menu_expand:
                boolean isExpanded = false;
                // The plus button tests the menu view's visibility, not the overlay's, to decide
                // between collapse and expand.
                if (bottom_menu_expanded.getVisibility() == View.VISIBLE) {
                    isExpanded = false;
                    expandAction(isExpanded);
                    homeBottomClick.put("state", "collapse");
                } else {
                    isExpanded = true;
                    expandAction(isExpanded);
                    homeBottomClick.put("state", "expand");
                }
                homeBottomClick.put("click", "plus");
                HIQWizRocketLayer.getInstance().pushEvents("HomeBottomClick", homeBottomClick, true);
                break;
        }
    }

    public void expandAction(boolean expand) {
        // Both slide animations are loaded on every call, though each path uses only one.
        Animation bottomUp = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        Animation bottomDown = AnimationUtils.loadAnimation(this, R.anim.bottom_down);

        if (expand) {
            // The reveal is centred on the bottom middle of the menu. A radius of hypot(width/2,
            // height) reaches the top corners: a 400x300 view gives cx 200, cy 300 and a radius of
            // about 360.6. Before layout both sizes are 0, so the radius is 0.
            int cx = bottom_menu_expanded.getWidth() / 2;
            int cy = bottom_menu_expanded.getHeight();
            float finalRadius = (float) Math.hypot(cx, cy);
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(bottom_menu_expanded, cx, cy, 0, finalRadius);

            // make the view visible and start the animation
            bottom_menu_expanded.setVisibility(View.VISIBLE);
            transForeground.startAnimation(bottomUp);
            transForeground.setVisibility(View.VISIBLE);
            anim.start();
        } else {
            int cx = bottom_menu_expanded.getWidth() / 2;
            int cy = bottom_menu_expanded.getHeight();
            float initialRadius = (float) Math.hypot(cx, cy);
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(bottom_menu_expanded, cx, cy, initialRadius, 0);

            // The menu is hidden only when the shrink ends, so the collapse stays visible. The
            // overlay below is hidden at once, just after its slide-down animation starts.
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    bottom_menu_expanded.setVisibility(View.INVISIBLE);
                }
            });
            transForeground.startAnimation(bottomDown);
            transForeground.setVisibility(View.INVISIBLE);
            anim.start();
        }
        // Tells the floating button which state it is in so its icon matches the menu.
        bottom_menu_expand.expand(expand);
    }

    @Override
    public void onFacebookClicked() {

    }

    @Override
    public void onComplete(String response) {

    }

    @Override
    public void onForgotPassword(String response) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The refer dialog is dismissed only while CyveRiaUtil.isReferCald is false. When it
        // is true the dialog stays up across pause and resume.
        if (!CyveRiaUtil.isReferCald) {
            if (dialogRefer != null) {
                if (dialogRefer.isShowing()) {
                    dialogRefer.dismiss();
                }
            }
        }
        // Pairs with startTracking in onResume, so profile changes are not handled while the
        // screen is paused.
        mProfileTracker.stopTracking();
        if (mReactInstanceManager != null) {
            // Lets the React instance pause its JS side along with the activity.
            mReactInstanceManager.onHostPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each creation builds its own manager, so this one goes with the screen.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // React calls this when JS does not handle back. It goes to the base activity's back
        // handling, so this class's drawer and menu checks in onBackPressed are skipped.
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // The same dismissal as in onPause, run again in case the dialog was shown while the
        // screen was away.
        if (!CyveRiaUtil.isReferCald) {
            if (dialogRefer != null) {
                if (dialogRefer.isShowing()) {
                    dialogRefer.dismiss();
                }
            }
        }

        // Hides the policy page opened from the popup, so on return the popup's text is shown
        // again rather than the page.
        if (mWebView != null) {
            if (mWebView.getVisibility() == View.VISIBLE) {
                mWebView.setVisibility(View.GONE);
            }
        }
        // The activity context is updated before the base onResume runs.
        setActivityContext(this);
        super.onResume();
        mProfileTracker.startTracking();
        // Recomputes the notification badge every time the screen returns.
        RefreshInboxCount();
        if (mReactInstanceManager != null) {
            // Passes this activity as the back-button handler, so React can hand back presses it
            // does not use to invokeDefaultOnBackPressed.
            mReactInstanceManager.onHostResume(this, this);
        }

    }

    private void RefreshInboxCount() {
        // The count is computed in the callback, after the adapter has loaded its campaigns.
        final InboxListAdapter inboxListAdapter = new InboxListAdapter(this);
        inboxListAdapter.getData(new InboxListAdapter.Listener() {

            @Override
            public void didFinishLoadingCampaigns() {

                int inboxCount = HIQSharedPrefrence.getInt("inboxCount", HIQHomeScreen.this);

                // Unread count = loaded campaigns minus the stored inboxCount, plus the local
                // notifications database's unread count. Example: 10 campaigns, stored 7 and 2 in
                // the database gives 5.
                int unreadCount = (inboxListAdapter.getCount()) - inboxCount;

                NotificationsDao notificationsDao = new NotificationsDao(HIQHomeScreen.this);
                // The DAO is opened just for the count and closed straight after.
                notificationsDao.open();
                unreadCount += notificationsDao.getUnreadCount();
                notificationsDao.close();

                boolean isUnread = PreferenceManager.getDefaultSharedPreferences(HIQHomeScreen.this).getBoolean("IS_NEW_NOTIFICATION", false);

                // The badge shows only when the count is positive and the IS_NEW_NOTIFICATION flag
                // is set; otherwise it is made invisible but keeps its space.
                if (unreadCount > 0 && isUnread) {
                    notCountView.setVisibility(View.VISIBLE);
                    notCountView.setText(String.valueOf(unreadCount));
                } else {
                    notCountView.setVisibility(View.INVISIBLE);
                }


            }
        });


    }

    private void loadInitHome() {
        // Must be bound before onResume, where RefreshInboxCount's callback writes to this view.
        notCountView = (TextView) findViewById(R.id.notCount);
        RelativeLayout oInboxClick = (RelativeLayout) findViewById(R.id.notificationInbox);
        oInboxClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginScrenIntent = new Intent(HIQHomeScreen.this, InboxLocalyticsScreen.class);
                startActivity(loginScrenIntent);
                overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
            }
        });

        // Tapping the dim overlay collapses the plus menu.
        findViewById(R.id.transForeground).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandAction(false);
            }
        });

        findViewById(R.id.write_review).setOnClickListener(new View.OnClickListener() {  // menu to write text review
            @Override
            public void onClick(View view) {
                // Each menu item collapses the menu before starting its flow, so the menu is
                // closed when the user returns.
                expandAction(false);
                HashMap<String, Object> reviewClicked = new HashMap<>();
                reviewClicked.put("type", "writeReview");
                reviewClicked.put("source", "home");
                HIQWizRocketLayer.getInstance().pushEvents("ReviewClicked", reviewClicked, true);
                HIQUtil.sendEventToGAFromObject("ReviewClicked", "ReviewClicked in Android", reviewClicked);
                Intent search = new Intent(HIQHomeScreen.this, SearchScreen.class);
                search.putExtra("search_for", "menu_review");
                // The search screen receives a one-element images array holding an empty string.
                search.putExtra("images", new String[]{""});
                search.putExtra("add_new_places", true);
                // CLEAR_TOP reuses an existing SearchScreen in the task, finishing any activities
                // above it, instead of stacking a new one.
                search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(search);
                overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
            }
        });

        findViewById(R.id.write_video_review).setOnClickListener(new View.OnClickListener() {       // menu to write video review
            @Override
            public void onClick(View view) {
                expandAction(false);
                HashMap<String, Object> reviewClicked = new HashMap<>();
                reviewClicked.put("type", "videoReview");
                reviewClicked.put("source", "home");
                HIQWizRocketLayer.getInstance().pushEvents("ReviewClicked", reviewClicked, true);
                HIQUtil.sendEventToGAFromObject("ReviewClicked", "ReviewClicked in Android", reviewClicked);
                toVideoReview();
            }
        });

        findViewById(R.id.write_camera_review).setOnClickListener(new View.OnClickListener() { // menu to add a photo review
            @Override
            public void onClick(View view) {
                expandAction(false);
                HashMap<String, Object> reviewClicked = new HashMap<>();
                reviewClicked.put("type", "cameraReview");
                reviewClicked.put("source", "home");
                HIQWizRocketLayer.getInstance().pushEvents("ReviewClicked", reviewClicked, true);
                HIQUtil.sendEventToGAFromObject("ReviewClicked", "ReviewClicked in Android", reviewClicked);
                onCameraClick(view);
            }
        });

        findViewById(R.id.custom_packages).setOnClickListener(new View.OnClickListener() { // opens the refer-and-earn flow
            @Override
            public void onClick(View v) {
                CyveRiaUtil.gotoRefer(HIQHomeScreen.this);
            }
        });
    }

    @Override
    protected void toVideoReview() {
        // The transition applies to whichever activity decideVideoReview started.
        decideVideoReview();
        overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
    }

    private void decideVideoReview() {
        // Until VideoLandingPageShown is true, the intro screen opens. After that, SelectPlaces
        // opens for result code 1888, which onActivityResult here has no branch for.
        boolean shown = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("VideoLandingPageShown", false);
        if (!shown) {
            Intent intent = new Intent(this, VideoIntroActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, SelectPlaces.class);
            startActivityForResult(intent,
                    1888);
        }
    }

    /**
     * Request code matched in onActivityResult to pass the chosen place on to the multiple-pick
     * screen.
     */
    private int CAMERA_INTENT = 10000;

    public void onCameraClick(View v) {
        // Offline, the search screen is not opened and an error popup shows instead.
        if (HIQUtil.isNetworkAvailable()) {
            Intent search = new Intent(HIQHomeScreen.this, SearchScreen.class);
            search.putExtra("search_for", "gallery");
            search.putExtra("isUplad_image", "true");
            search.putExtra("add_new_places", true);
            search.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(search, CAMERA_INTENT);
            overridePendingTransition(R.anim.view_transition_in_left, R.anim.stay_still);
        } else {
            HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), this);
        }

        // Both analytics events are sent even when the network is down and nothing was opened.
        HIQUtil.sendEventToGA("Camera Button Clicked", "Camera Clicked in Android", "");
        HashMap<String, Object> valObj = new HashMap<String, Object>();
        valObj.put("Source", "HIQHomePage");
        HIQWizRocketLayer.getInstance().pushEvents("Camera Button Clicked", valObj);
    }

    private void registerListeners() {
        mIvSlidingMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the keyboard before opening the drawer so it does not stay over the
                // drawer.
                HIQUtil.hide_keyboard(HIQHomeScreen.this);
                toggleDrawer();
            }
        });

        destination_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The search box works as a button: ACTION_DOWN opens the global search screen,
                // and returning false still lets the EditText handle the touch.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        final Intent search_intent = new Intent(HIQHomeScreen.this, SearchScreen.class);
                        search_intent.putExtra("search_for", "global");
                        search_intent.putExtra("channelName", "global");
                        search_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(search_intent);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tracking is restarted before the reply is forwarded, so the profile change that follows
        // a login is seen and starts FBUserAuthTask.
        if (requestCode == HIQConstant.FB_REQUEST_CODE) {
            mProfileTracker.startTracking();
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == SETTINGS_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            toggleDrawer();
        } else if (requestCode == CAMERA_INTENT && resultCode == RESULT_OK) {
            // A RESULT_OK with no data is ignored.
            if (data != null) {
                HIQLog.v("Robin", "********* data ********" + data.getStringExtra("name"));
                // Opens the multiple-pick screen through an implicit action, passing the picked
                // object's name, id and type from the search result.
                final Intent i = new Intent("mironex.ACTION_MULTIPLE_PICK");
                i.putExtra("intent_from", "landing_camera_icon");
                i.putExtra("isUplad_image", "true");
                i.putExtra("object_name", data.getStringExtra("name"));
                i.putExtra("objectId", data.getStringExtra("id"));
                i.putExtra("object_type", data.getStringExtra("type"));
                HashMap<String, Object> uploadImageMap = new HashMap<>();
                uploadImageMap.put("source", "FAB");
                uploadImageMap.put("Object Type", data.getStringExtra("type"));
                uploadImageMap.put("Object Name", data.getStringExtra("name"));
                HIQWizRocketLayer.getInstance().pushEvents("Upload Photos Clicked", uploadImageMap);
                HIQUtil.sendEventToGAFromObject("Upload Photos Clicked", "Upload Photos Clicked in Android", uploadImageMap);
                i.putExtra("images", new String[]{""});
                // CLEAR_WHEN_TASK_RESET removes this pick screen when the task is reset from the
                // launcher.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                startActivity(i);
                overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then the plus menu, and only then finishes the screen.
        if (isDrawerOpen()) {
            toggleDrawer();
        } else if (transForeground.getVisibility() == View.VISIBLE) {
            expandAction(false);
        } else {
            finish();
        }
    }

    private void triggerGeoFence() {
        // Requests a location fix through HIQLocationManager. Any exception while setting up is
        // logged through ExceptionUtils rather than thrown.
        try {
            HIQLocationManager locmanager;
            locmanager = new HIQLocationManager(this);

            locmanager.setLocationResponseHandler(new HIQLocationManager.LocationResponseHandler() {

                @Override
                public void onLocationFailed() {

                }

                @Override
                public void onLocationAvailable(Location oLocation, boolean mockSuspected) {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {

                        }
                    }, 3000);
                }
            });

            locmanager.GetMyLocation(false, true);

        } catch (Exception oException) {
            ExceptionUtils.logException(oException);

        }
    }

    /**
     * Creates the four pager pages. FragmentStatePagerAdapter may call getItem again after a
     * page's state is dropped, so each call builds a new fragment.
     */
    public class HomePageAdapter extends FragmentStatePagerAdapter {
        public HomePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Read each time page 0 is created, so a change to homeReactEnable takes effect only
            // when that page is built again.
            boolean homeReactEnable = HIQSharedPrefrence.getBoolean("homeReactEnable", HIQHomeScreen.this);
            Fragment fragment = null;
            if (i == 0) {
                if (homeReactEnable) {
                    fragment = new ReactFragment();
                } else {
                    fragment = new HomePageStaticAdapterFragment();
                }
            } else if (i == 1) {
                // Kept in mFeedFragment; recreating the page replaces the reference.
                mFeedFragment = new HomePageFeedAdapterFragment();
                fragment = mFeedFragment;
            } else if (i == 2) {
                fragment = new ReactVideoFragment();
            } else {
                fragment = new ProfileFragment();
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 2 is titled "Blog", though its fragment is ReactVideoFragment.
            return position == 0 ? "Home" : position == 1 ? "Travel Wall" : position == 2 ? "Blog" : "Profile";
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    public void logDraftUserData() {
        // Runs only when the enable_draft_debug preference is true.
        final boolean enable_draft_debug = HIQSharedPrefrence.getBoolean("enable_draft_debug", HIQHomeScreen.this);
        if (enable_draft_debug) {
            new AsyncTask<Void, Void, Void>() {
                // A field of the task, so the background step fills it and onPostExecute, which
                // runs afterwards on the main thread, reads it.
                JSONObject postData = new JSONObject();

                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        VideoDBHelper myvideodb = new VideoDBHelper(HIQHomeScreen.this);
                        JSONObject draftData = myvideodb.getAllReviewDraftData();
                        String gcmId = null;
                        // The registration id stays null unless the singleton, its userinfo and
                        // regid are all present.
                        if (Singleton.getInstance() != null && Singleton.getInstance().userinfo != null &&
                                Singleton.getInstance().userinfo.regid != null) {
                            gcmId = Singleton.getInstance().userinfo.regid;
                        }

                        String userId = FbSharedPrefrences.getInstance(HIQHomeScreen.this).getUserId();

                        postData.put("payload", draftData.toString());
                        // In org.json, putting a null value removes the key, so the payload has no
                        // gcmId when none is known.
                        postData.put("gcmId", gcmId);
                        postData.put("userId", userId);
                    } catch (Exception e) {
                        // ignore
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    final String urlToHit = HIQConstant.APP_LOG_DRAFT_DATA;
                    // Sent under the POST_VIDEO_JOIN request id, which neither onSuccess overload
                    // branches on, so the reply is left to the base class.
                    NetworkManager oManager = new NetworkManager(HIQHomeScreen.this, urlToHit, HIQHomeScreen.this, RequestId.POST_VIDEO_JOIN);
                    try {
                        // The single-argument StringEntity uses HttpClient's default ISO-8859-1
                        // charset. An UnsupportedEncodingException is reported, and nothing is
                        // sent.
                        StringEntity se = new StringEntity(postData.toString());
                        oManager.executePost(se);
                    } catch (UnsupportedEncodingException e) {
                        HIQExceptionHandler.getInstance().sendException(HIQHomeScreen.this, e);
                    }
                }
            }.execute();
        }
    }
}
