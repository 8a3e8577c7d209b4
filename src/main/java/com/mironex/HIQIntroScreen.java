/*
 * Shows a six-page swipeable introduction and, when opened from the splash path, offers Facebook
 * sign-in or a way to continue as a guest. onCreate picks one of two layouts from the "guide"
 * extra and builds the pager and page-indicator views. It then wires up the Facebook callback
 * manager and a profile tracker. A profile change after sign-in starts an FBUserAuthTask with this
 * activity, and the network replies that reach onSuccess or onFailure store the returned account,
 * open the home screen and sync shortlists into the local database. The progress dialog field pd
 * also serves as a busy flag: a login tap creates it, and each outcome that handles it dismisses
 * it and resets it to null so that a later tap works again.
 */
package com.mironex;

import android.animation.ArgbEvaluator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.auth.AuthResponse;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereList;
import com.mironex.manager.bean.shortlist.UsersShortListRoot;
import com.mironex.util.DBManager;
import com.mironex.util.FBUserAuthTask;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own page listener, using scroll and selection events to blend the background
 * and move the indicator dots. It is also its own NetworkResponseHandler for the login and
 * shortlist replies.
 */
public class HIQIntroScreen extends HotelBaseActivity implements ViewPager.OnPageChangeListener, NetworkResponseHandler {

    private ViewPager helpPager;
    private TextView skipBtn;
    private View loginBtn;
    private TextView img1, img2, img3, img4, img5, img6;
    /**
     * Holds the six indicator views in page order. onPageSelected indexes it by pager position, so
     * its length must match the page count.
     */
    private TextView img[];

    /**
     * Page images, titles and details are parallel arrays indexed by page position. The adapter
     * takes its count from images, so titleTxt and txtDetail need at least as many entries.
     */
    private Integer[] images = {R.drawable.discover_india_intro, R.drawable.packages_intro, R.drawable.hotel_review_intro, R.drawable.weekend_idea_intro, R.drawable.social_intro, R.drawable.blog_intro};

    private Integer[] titleTxt = {R.string.intro_discover_india, R.string.intro_packages, R.string.intro_hotel_review, R.string.intro_weekend, R.string.intro_social, R.string.intro_blog};
    private Integer[] txtDetail = {R.string.intro_discover_india_detail, R.string.intro_packages_detail, R.string.intro_hotel_review_detail, R.string.intro_weekend_detail, R.string.intro_social_detail, R.string.intro_blog_detail};

    private DisplayImageOptions options;

    private ProgressDialog pd = null;
    private CallbackManager mCallbackManager = null;
    private ProfileTracker mProfileTracker = null;

    private UsersShortListRoot shortListObj;

    /**
     * Page last reported by onPageSelected, starting at the first page. It is sent as the "Index"
     * value of the guest-continue event.
     */
    private int mSelectedIndex = 0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HIQUtil.sendScreenNameToGA("Intro Screen");

        // Background colours for each page, in page order. They are filled here, before either
        // init method attaches the page listener, because onPageScrolled reads colors on every
        // scroll callback.
        int colorOne = Color.parseColor("#fe4567");
        int colorTwo = Color.parseColor("#40bcbc");
        int colorThree = Color.parseColor("#854ec5");
        int colorFour = Color.parseColor("#339696");
        int colorFive = Color.parseColor("#6a3e9d");
        int colorSix = Color.parseColor("#efa84b");

        colors = new Integer[6];
        colors[0] = colorOne;
        colors[1] = colorTwo;
        colors[2] = colorThree;
        colors[3] = colorFour;
        colors[4] = colorFive;
        colors[5] = colorSix;

        HIQWizRocketLayer.getInstance().pushEvents("Intro Screen Loaded",new HashMap<String,Object>());

        // The extra "menu" shows the pages without login, and its discover button only closes this
        // screen. The extra "splash" shows the login layout.
        getIntent = getIntent();
        if (getIntent != null) {
            String frm = getIntent.getStringExtra("guide");
            if (frm != null && frm.equals("menu")) {
                initViewWithoutLogin();
                skipBtn = (TextView) findViewById(R.id.discover_btn);
                skipBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }

            if (frm != null && frm.equals("splash")) {
                initViewWithLogin();
            }
        }
        // helpPager is assigned only by the two init methods, so this line relies on the extra
        // being "menu" or "splash". setUpFacebookLogin must run here in onCreate, because onResume
        // dereferences mProfileTracker.
        helpPager.setBackgroundColor(getResources().getColor(R.color.package_theme));
        setUpFacebookLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Profile tracking runs only while the screen is in the foreground.
        mProfileTracker.startTracking();
    }

    private void setUpFacebookLogin() {

        mCallbackManager = CallbackManager.Factory.create();
        LoginManager loginManager = LoginManager.getInstance();
        // onSuccess is left empty; a successful sign-in is picked up by the profile tracker below.
        // Cancel and error both clear the busy dialog, so the login button can be tapped again,
        // and report a failed login.
        loginManager.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

            }

            @Override
            public void onCancel() {
                if (pd != null)
                    pd.dismiss();

                pd = null;
                displayLoginFailedMsg();
            }

            @Override
            public void onError(FacebookException e) {
                if (pd != null)
                    pd.dismiss();
                pd = null;
                displayLoginFailedMsg();
            }
        });


        // A non-null profile with a token records the Facebook user id and starts the auth task on
        // the thread pool. A null profile, as on logout, does nothing.
        mProfileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                if (currentProfile != null) {
                    String loggedInAccessToken = AccessToken.getCurrentAccessToken().getToken();
                    if (loggedInAccessToken != null) {
                        userFacebookId = currentProfile.getId();
                        FBUserAuthTask task = new FBUserAuthTask(loggedInAccessToken, HIQIntroScreen.this);
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        };
    }

    private void initViewWithLogin() {
        setContentView(R.layout.intro_screen_with_login);
        // Shows a transparent drawable when the URI is empty or loading fails, keeps images
        // unscaled, and decodes them as RGB_565, which uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.trasparent).showImageOnFail(R.drawable.trasparent).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();

        helpPager = (ViewPager) findViewById(R.id.pager);
        loginBtn = findViewById(R.id.fl_layout_facebook);
        skipBtn = (TextView) findViewById(R.id.discover_btn);

        img1 = (TextView) findViewById(R.id.img1);
        img2 = (TextView) findViewById(R.id.img2);
        img3 = (TextView) findViewById(R.id.img3);
        img4 = (TextView) findViewById(R.id.img4);
        img5 = (TextView) findViewById(R.id.img5);
        img6 = (TextView) findViewById(R.id.img6);
        img = new TextView[6];
        img[0] = img1;
        img[1] = img2;
        img[2] = img3;
        img[3] = img4;
        img[4] = img5;
        img[5] = img6;

        // Kept in a field because onPageScrolled reads its count.
        imageAdapter = new ImagePagerAdapter(images);
        helpPager.setAdapter(imageAdapter);
        helpPager.setOnPageChangeListener(this);

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pd == null check makes repeated taps do nothing while a login is in flight.
                // The dialog is not cancelable, so it stays up until a callback clears it. Only
                // the email read permission is requested, and the SDK result returns through
                // onActivityResult.
                if (HIQUtil.isNetworkAvailable()) {
                    if (pd == null) {
                        pd = new ProgressDialog(HIQIntroScreen.this);
                        pd.setMessage(getString(R.string.load_message));
                        pd.setCancelable(false);
                        pd.show();

                        fbPrefs = getSharedPreferences("fbprefs", Context.MODE_PRIVATE);
                        List<String> permissions = new ArrayList<String>();
                        permissions.add("email");

                        HashMap<String, Object> eventParam = new HashMap<String, Object>();
                        eventParam.put("source", "Intro");
                        HIQWizRocketLayer.getInstance().pushEvents("Facebook Registration", eventParam);
                        HIQUtil.sendEventToGAFromObject("Facebook Registration", "Facebook login button clicked in Android", eventParam);
                        LoginManager.getInstance().logInWithReadPermissions(HIQIntroScreen.this, permissions);
                    }
                } else {
                    HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), HIQIntroScreen.this);
                }

            }
        });

        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When online, it records the intro as done, logs the guest event with the current
                // page, and targets the home screen with CLEAR_TOP. When offline, it targets
                // OfflineActivity and leaves intro_done unset. Both paths start the chosen
                // activity and finish this one.
                Intent intent=null;
                if(HIQUtil.isNetworkAvailable()){
                     intent = new Intent(HIQIntroScreen.this, HIQHomeScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    HIQSharedPrefrence.putBoolean("intro_done", true, HIQIntroScreen.this);

                    HIQUtil.sendEventToGA("Intro Screen", "Skip button clicked" ,"");

                    HashMap<String,Object> valObj = new HashMap<String, Object>();
                    valObj.put("Index",mSelectedIndex);
                    HIQWizRocketLayer.getInstance().pushEvents("ContinueasaGuest",valObj);

                    finish();
                    overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                }else{
                     intent = new Intent(HIQIntroScreen.this, OfflineActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }

                startActivity(intent);
                overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                finish();
            }
        });

        // The first dot starts filled because the pager shows page 0 without a selection callback.
        img[0].setBackgroundResource(R.drawable.pager_fill_circle);

    }

    public void initViewWithoutLogin() {
        setContentView(R.layout.intro_screen_without_login);
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.trasparent).showImageOnFail(R.drawable.trasparent).resetViewBeforeLoading(true).imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();

        helpPager = (ViewPager) findViewById(R.id.pager);


        img1 = (TextView) findViewById(R.id.img1);
        img2 = (TextView) findViewById(R.id.img2);
        img3 = (TextView) findViewById(R.id.img3);
        img4 = (TextView) findViewById(R.id.img4);
        img5 = (TextView) findViewById(R.id.img5);
        img6 = (TextView) findViewById(R.id.img6);


        img = new TextView[6];
        img[0] = img1;
        img[1] = img2;
        img[2] = img3;
        img[3] = img4;
        img[4] = img5;
        img[5] = img6;
        // The pager gets its own adapter instance. The field copy is read only for its count in
        // onPageScrolled, which is the same for both instances.
        imageAdapter = new ImagePagerAdapter(images);
        helpPager.setAdapter(new ImagePagerAdapter(images));
        helpPager.setOnPageChangeListener(this);

        img[0].setBackgroundResource(R.drawable.pager_fill_circle);
    }

    Integer[] colors;
    final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
        // blend the background between the colours of the neighbouring pages
        if (pos < (imageAdapter.getCount() - 1) && pos < (colors.length - 1)) {
            // For example, at pos 1 with positionOffset 0.25, the colour is a quarter of the way
            // from colors[1] to colors[2]. On the last page (pos 5, with six pages and six
            // colours) there is no next colour, so colors[5] is held. The guard also keeps
            // colors[pos + 1] inside the array if either count changes.
            helpPager.setBackgroundColor((Integer) argbEvaluator.evaluate(positionOffset, colors[pos], colors[pos + 1]));
        } else {
            helpPager.setBackgroundColor(colors[colors.length - 1]);
        }

    }

    @Override
    public void onPageSelected(int pos) {
        // Clears every dot and then fills the selected one, so exactly one indicator is filled.
        // pos must be a valid index into img.
        for (int i = 0; i < img.length; i++) {
            img[i].setBackgroundResource(R.drawable.pager_empty_circle);
        }
        mSelectedIndex = pos;
        img[pos].setBackgroundResource(R.drawable.pager_fill_circle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tracking is started again before the SDK processes the result, because onActivityResult
        // runs before onResume restarts it. Without this, the profile change the result may cause
        // would not be observed.
        if (requestCode == HIQConstant.FB_REQUEST_CODE) {
            mProfileTracker.startTracking();
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Last parsed login reply, written by the parser callback in onSuccess.
     */
    private AuthResponse authRespObj;

    @Override
    public void onSuccess(int reqestCode, String requestType, String data) {

        // Three request ids are handled. FACEBOOK_LOGIN parses the account reply. USER_INFO starts
        // a shortlist fetch. LAND_SHORTLIST stores the returned shortlists. Any other id is
        // ignored.
        if (reqestCode == RequestId.FACEBOOK_LOGIN.getId()) {
            if (data != null) {
                new JSONParser(data, AuthResponse.class) {
                    @Override
                    public void onJsonSuccess(HIQJson jsonObject) {

                        if (jsonObject != null) {

                            authRespObj = (AuthResponse) jsonObject;
                            if (authRespObj != null) {

                                // A null detail marks success. A non-null detail carries the
                                // server's error text, which is shown in a popup after the dialog
                                // is cleared.
                                if (authRespObj.getDetail() == null) {

                                    // The profile is stored before the home screen opens, and the
                                    // event map below reads the name and id back from this same
                                    // store rather than from authRespObj.
                                    FbSharedPrefrences.getInstance(HIQIntroScreen.this).putString(authRespObj.getId(), authRespObj.getDisplayName(), authRespObj.getProfilePhotoUrl(), authRespObj.getCity(), authRespObj.getReviewsCount(), authRespObj.getPhotosCount(), authRespObj.getVideosCount(), authRespObj.getEmail(), authRespObj.getFirstname(), authRespObj.getLastname(), authRespObj.getAboutMe(), authRespObj.getDateOfBirth(), authRespObj.getGender());
                                    // hide dailog
                                    if (pd != null && pd.isShowing() && !isFinishing()) {
                                        pd.dismiss();
                                    }
                                    pd = null;

                                    // The home screen receives the LOGIN extra set to true, and
                                    // intro_done is recorded so the login and the intro are both
                                    // marked complete.
                                    HotelBaseActivity.UploadUserDetails(HIQIntroScreen.this);
                                    Intent i = new Intent(HIQIntroScreen.this, HIQHomeScreen.class);
                                    i.putExtra(HIQConstant.LOGIN, true);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    HIQSharedPrefrence.putBoolean("intro_done", true, HIQIntroScreen.this);
                                    startActivity(i);
                                    finish();
                                    overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

                                    HashMap<String, Object> oMap = new HashMap<String, Object>();
                                    oMap.put("NAME", FbSharedPrefrences.getInstance(HIQIntroScreen.this).getUserName());
                                    oMap.put("ID", FbSharedPrefrences.getInstance(HIQIntroScreen.this).getUserId());
                                    oMap.put("source", "Intro");
                                    oMap.put("isSuccess", true);
                                    HIQWizRocketLayer.getInstance().pushEvents("Login Successful", oMap);
                                    HIQUtil.sendEventToGAFromObject("Login Successful", "Login Successful in Android", oMap);
                                } else {
                                    if (pd != null && pd.isShowing() && !isFinishing()) {
                                        pd.dismiss();
                                    }
                                    pd = null;
                                    HIQUtil.showErrorPopUp(authRespObj.getDetail(), false, getString(R.string.ok), HIQIntroScreen.this);
                                }
                            } else {
                                HIQUtil.showErrorPopUp(getString(R.string.invalid_server_response), false, getString(R.string.ok), HIQIntroScreen.this);
                            }
                        } else {
                            if (pd != null && pd.isShowing() && !isFinishing()) {
                                pd.dismiss();
                            }
                            pd = null;

                            HIQUtil.showErrorPopUp(getString(R.string.invalid_server_response), false, getString(R.string.ok), HIQIntroScreen.this);
                        }
                    }

                    @Override
                    public void onJsonFailure(String failureData) {
                        if (pd != null && pd.isShowing() && !isFinishing()) {
                            pd.dismiss();
                        }
                        pd = null;

                        HIQUtil.showErrorPopUp(getString(R.string.invalid_server_response), false, getString(R.string.ok), HIQIntroScreen.this);
                    }
                };
            } else {
                if (pd != null && pd.isShowing() && !isFinishing()) {
                    pd.dismiss();
                }
                pd = null;

                HIQUtil.showErrorPopUp(getString(R.string.invalid_server_response), false, getString(R.string.ok), HIQIntroScreen.this);
            }
        } else if (reqestCode == RequestId.USER_INFO.getId()) {
            // Chains the shortlist download after user info arrives. This activity is passed as
            // the handler with the LAND_SHORTLIST id, which matches the branch below.
            new NetworkManager(HIQIntroScreen.this, HIQConstant.SHORTLIST_SYNC, this, RequestId.LAND_SHORTLIST).executeGet();
        } else if (reqestCode == RequestId.LAND_SHORTLIST.getId()) {
            if (data != null) {
                new JSONParser(data, ShortlistBeenhereList.class) {
                    @Override
                    public void onJsonSuccess(HIQJson jsonObject) {
                        if (jsonObject != null) {
                            final ShortlistBeenhereList oShortlistList = (ShortlistBeenhereList) jsonObject;
                            if (oShortlistList.getShortlists() != null) {
                                // Database inserts run on the thread pool, off the UI thread, one
                                // insert per shortlist entry. A null shortlist skips the write,
                                // and nothing happens after it finishes.
                                new AsyncTask<String, Void, String>() {
                                    @Override
                                    protected String doInBackground(String... param) {
                                        DBManager mDBManager = new DBManager();
                                        for (ShortlistBeenhereData oData : oShortlistList.getShortlists()) {
                                            mDBManager.insertShortlist(oData);

                                        }
                                        return "";
                                    }

                                    @Override
                                    protected void onPostExecute(String s) {

                                    }
                                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } else {
                            // A null parse result shows a "no data" toast. This path has no dialog
                            // to clear.
                            HIQUtil.showToast(getApplicationContext(), getString(R.string.nodata_available), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onJsonFailure(String failureData) {
                        HIQUtil.showToast(getApplicationContext(), getString(R.string.invalid_server_response), Toast.LENGTH_SHORT);
                    }
                };

            }
        }
    }

    /**
     * The other response shapes and progress updates are not used by this screen.
     */
    @Override
    public void onSuccess(int reqestCode, String requestType, String data, Object extraInfo, View view) {

    }

    @Override
    public void onSuccess(int reqestCode, String requestType, String requestMethod, String data) {

    }

    @Override
    public void onProgress(int completedSize, int totalSize) {

    }

    @Override
    public void onFailure(int httpStatusCode, int internalErrorCode, String requestType, Exception ex) {
        // Every failure first clears the busy dialog. With a connection, status 405 or 422 shows
        // the login-failed message only when internalErrorCode equals the FACEBOOK_LOGIN id, and
        // is silent otherwise; any other status shows a generic error. Without a connection, the
        // no-internet popup is shown.
        if (pd != null && pd.isShowing() && !isFinishing()) {
            pd.dismiss();
        }
        pd = null;

        if (HIQUtil.isNetworkAvailable()) {
            if (httpStatusCode == 405 || httpStatusCode == 422) {
                if (internalErrorCode == RequestId.FACEBOOK_LOGIN.getId()) {
                    displayLoginFailedMsg();
                }
            } else {
                HIQUtil.showErrorPopUp(getString(R.string.exception_message), false, getString(R.string.ok), HIQIntroScreen.this);
            }
        } else {
            HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), HIQIntroScreen.this);
        }

    }

    /**
     * Reports the failure under the same "Login Successful" event name used on success, with
     * isSuccess false to tell the two apart, then shows a "Login Failed" popup.
     */
    private void displayLoginFailedMsg() {
        HashMap<String, Object> loginEvent = new HashMap<String, Object>();
        loginEvent.put("source", "Intro");
        loginEvent.put("isSuccess", false);
        HIQWizRocketLayer.getInstance().pushEvents("Login Successful", loginEvent);
        HIQUtil.sendEventToGAFromObject("Login Successful", "Login Successful in Android", loginEvent);
        HIQUtil.showErrorPopUp("Login Failed", false, getString(R.string.ok), HIQIntroScreen.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with startTracking in onResume, so profile changes are not processed while the
        // screen is in the background.
        mProfileTracker.stopTracking();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving its activity.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        pd = null;
    }

    private String[] fbCreds;
    private ImagePagerAdapter imageAdapter;

    private String userFacebookId;
    private Intent getIntent;
    private SharedPreferences fbPrefs;

    /**
     * Page adapter over the images array. Each page inflates intro_item with its image, title and
     * detail, and the inflated root view is the key object the pager later passes to
     * isViewFromObject and destroyItem.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        Integer[] images;

        private LayoutInflater inflater;

        ImagePagerAdapter(Integer[] images) {
            this.images = images;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same root view that instantiateItem added.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.intro_item, view, false);
            assert imageLayout != null;
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            TextView header = (TextView) imageLayout.findViewById(R.id.header);
            TextView detail = (TextView) imageLayout.findViewById(R.id.detail);


            header.setText(getString(titleTxt[position]));

            detail.setText(getString(txtDetail[position]));
            MasterActivity.imageLoader.displayImage("drawable://" + images[position], imageView, options, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }
            });
            // The page is added to the container here because the same view is returned as its
            // key.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches a page view to the key returned by instantiateItem.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No state is saved, so restoreState has nothing to restore and the pages are rebuilt
            // from the arrays.
            return null;
        }
    }


}
