/*
 * Shows the settings screen inside the drawer layout. Taps on the about, privacy, help, contact
 * and logout rows go to other screens, to a mail app, or to a confirmed logout. The static
 * logoutUser clears the saved profile picture and its image cache entries, the "shortData"
 * preference and the Facebook preferences, and ends the Facebook SDK session. When asked, it also
 * sends the logout request and closes the calling activity. onCreate builds a Facebook callback
 * manager and a profile tracker; the tracker runs from onResume to onPause and passes the current
 * access token to FBUserAuthTask when a profile appears.
 */
package com.mironex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.mironex.data.Singleton;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.util.FBUserAuthTask;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.Date;
import java.util.HashMap;

/**
 * The activity is its own click listener for all five rows and its own network response handler,
 * so logoutUser can cast it back to NetworkResponseHandler and BaseDrawerActivity.
 */
public class SettingsActivity extends BaseDrawerActivity implements View.OnClickListener, NetworkResponseHandler {
    private TextView txtAbout, txtPrivacyPolicy, txtLogout, header_text, txthelp;
    private RelativeLayout headerLayout;
    private ImageView img_Slidingmenu;

    @SuppressWarnings("unused")
    private View mCompleteView = null;
    private View sepLogout;
    private TextView mTxtContact;
    /**
     * Set in onCreate. onDestroy clears it only if it still points at this instance, so destroying
     * an older instance never clears a newer one.
     */
    public static Activity mActivity;
    /**
     * Set true in onCreate. Only logoutUser resets it, and only when the network is available;
     * onDestroy leaves it as it is.
     */
    public static boolean isOpened;
    /**
     * Receives login results that onActivityResult forwards for the Facebook request code.
     */
    private CallbackManager mCallbackManager = null;
    private ProfileTracker mProfileTracker = null;
    private TextView mTvAppVersion = null;

    /**
     * oContext must be an Activity. When logout_call is true it must also be a BaseDrawerActivity
     * and a NetworkResponseHandler, because it is cast to both. With no network nothing is cleared
     * and only an error popup shows. With logout_call false, local data is cleared, but no request
     * is sent, no user details are uploaded and the caller stays open.
     */
    public static void logoutUser(Context oContext, boolean logout_call) {
        if (HIQUtil.isNetworkAvailable()) {
            if (logout_call)
                new NetworkManager(oContext, HIQConstant.LOGOUT, ((NetworkResponseHandler) oContext), RequestId.HIQ_LOGIN).executeGet();

            // Finishes other screens reachable through their static references before any user
            // state is cleared.
            if (DraftActivity.activity != null)
                DraftActivity.activity.finish();

            if (OnBoardingActivity.mActivity != null)
                OnBoardingActivity.mActivity.finish();

            // The profile picture is a fixed file name at the root of external storage.
            File storagePath = Environment.getExternalStorageDirectory();
            File pic = new File(storagePath, "hiquser.png");

            if (pic.exists())
                pic.delete();

            // Drops the image loader's memory and disk cache entries keyed by that path, so a
            // later load of the same path does not show the old picture from cache.
            MemoryCacheUtils.removeFromCache(pic.toString(), ImageLoader.getInstance().getMemoryCache());
            DiskCacheUtils.removeFromCache(pic.toString(), ImageLoader.getInstance().getDiskCache());

            // clear hiqdata
            HIQSharedPrefrence.clearStringData("shortData", oContext);
            // After this, isLoggedIn reads false, so initView hides the logout row the next time
            // it runs.
            FbSharedPrefrences.getInstance(oContext).clearAll();

            // Runs only after the local data above has been cleared.
            if (logout_call)
                HotelBaseActivity.UploadUserDetails(oContext);

            ((Activity) oContext).overridePendingTransition(R.anim.open_scale,
                    R.anim.close_translate);

            // Ends the Facebook SDK session and flags the home screen to refresh for the
            // logged-out state.
            LoginManager.getInstance().logOut();
            Singleton.getInstance().setIsHomeRefreshRequired(true);

            // Resets the drawer and reports RESULT_OK to the caller before finishing.
            if (logout_call) {
                ((BaseDrawerActivity)oContext).resetDrawer();
                ((Activity)oContext).setResult(Activity.RESULT_OK);
                ((Activity)oContext).finish();
            }
            if (isOpened) isOpened = false;
        } else
            HIQUtil.showErrorPopUp(oContext.getResources().getString(R.string.no_internet_msg), false,
                    oContext.getResources().getString(R.string.ok), oContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating with a non-null parent attaches the layout and returns that parent, so
        // mCompleteView is the content container that initView searches.
        mCompleteView = getLayoutInflater().inflate(
                R.layout.settings_layout, mContentView);

        // Must run after inflation, because every lookup goes through mCompleteView.
        initView();
        isOpened = true;
        mActivity = this;
        HIQUtil.sendScreenNameToGA("Setting View");
        HIQWizRocketLayer.getInstance().pushEvents("Setting View Screen Loaded", new HashMap<String, Object>());

        // Creates mProfileTracker, which onResume, onPause and onActivityResult then use without
        // null checks.
        setUpFacebookLogin();
    }

    private void setUpFacebookLogin() {
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager fbloginManager = LoginManager.getInstance();
        // Success does nothing here; the profile tracker's change event starts the server step
        // instead. Cancel and error both show the login-failed message.
        fbloginManager.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            }

            @Override
            public void onCancel() {
                displayLoginFailedMsg();
            }

            @Override
            public void onError(FacebookException error) {
                displayLoginFailedMsg();
            }
        });

        mProfileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile,
                                                   Profile currentProfile) {
                // Only a new non-null profile triggers the step. The task runs on the shared
                // thread pool instead of the serial default AsyncTask executor.
                if (currentProfile != null) {
                    String loggedInAccessToken = AccessToken.getCurrentAccessToken().getToken();
                    if (loggedInAccessToken != null)
                        new FBUserAuthTask(loggedInAccessToken, SettingsActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        };
    }

    private void initView() {
        txtAbout = (TextView) mCompleteView.findViewById(R.id.txtAbout);
        txtPrivacyPolicy = (TextView) mCompleteView.findViewById(R.id.txtPrivacyPolicy);
        txtLogout = (TextView) mCompleteView.findViewById(R.id.txtLogout);
        headerLayout = (RelativeLayout) mCompleteView.findViewById(R.id.header_layout1);
        header_text = (TextView) mCompleteView.findViewById(R.id.header_text);
        txthelp = (TextView) mCompleteView.findViewById(R.id.txthelp);
        sepLogout = mCompleteView.findViewById(R.id.sepLogout);
        mTxtContact = (TextView) mCompleteView.findViewById(R.id.txtContact);

        // The logout row and its separator are visible only while the Facebook preferences report
        // a login.
        if (FbSharedPrefrences.getInstance(this).isLoggedIn()) {
            txtLogout.setVisibility(View.VISIBLE);
            sepLogout.setVisibility(View.VISIBLE);
        } else {
            txtLogout.setVisibility(View.GONE);
            sepLogout.setVisibility(View.GONE);
        }

        img_Slidingmenu = (ImageView) mCompleteView.findViewById(R.id.img_Slidingmenu);
        img_Slidingmenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        // Looked up on the activity rather than on mCompleteView, unlike the other views.
        mTvAppVersion = (TextView) findViewById(R.id.textview_app_version);

        // All five rows share onClick, which tells them apart by object identity.
        txtAbout.setOnClickListener(this);
        txtPrivacyPolicy.setOnClickListener(this);
        txtLogout.setOnClickListener(this);
        txthelp.setOnClickListener(this);
        mTxtContact.setOnClickListener(this);
        setAppVersion();

    }

    /**
     * A NameNotFoundException from getAppVersion skips the rest of the block, so in that case a
     * non-release build also shows no developer banner.
     */
    private void setAppVersion() {
        try {
            mTvAppVersion.setText("v " + HIQUtil.getAppVersion());
            if (!HIQConstant.RELEASE_BUILD) {
                TextView tvDev = (TextView) findViewById(R.id.textview_app_dev);
                tvDev.setText(Html.fromHtml("THIS IS A DEBUG / DEVELOPER BUILD!!"));
                tvDev.setTextColor(Color.RED);
                tvDev.setVisibility(View.VISIBLE);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Registers this activity as the current context before the base class resumes.
        setActivityContext(this);
        super.onResume();
        HIQUtil.sendFacebookName();
        // Tracking is limited to the foreground; onPause stops it again.
        mProfileTracker.startTracking();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mProfileTracker.stopTracking();
    }

    @Override
    public void onDestroy() {
        if (mActivity == this)
            mActivity = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The exit animation is set right after finish so it applies to this close.
        finish();
        overridePendingTransition(R.anim.open_scale,
                R.anim.close_translate);
    }

    @Override
    public void onClick(View v) {
        // About and privacy need a network connection and show the no-internet popup without one;
        // help and contact open without any check.
        if (v == txtAbout) {

            if (HIQUtil.isNetworkAvailable()) {
                Intent oIntent = new Intent(SettingsActivity.this,
                        AboutPrivacyPolicyActivity.class);
                // AboutPrivacyPolicyActivity reads these two extras to choose its content.
                oIntent.putExtra("about_privacypolicy",
                        HIQConstant.ABOUT_API);

                oIntent.putExtra("about_privacy_intent", "ABOUT");
                startActivity(oIntent);
                overridePendingTransition(R.anim.open_translate,
                        R.anim.close_scale);
            } else
                HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false,
                        getResources().getString(R.string.ok), this);
        } else if (v == txtPrivacyPolicy) {
            if (HIQUtil.isNetworkAvailable()) {
                // The privacy page opens in the web view with a fixed address and header text.
                Intent intent = new Intent(this, HIQWebViewActivity.class);
                intent.putExtra("hoteldetail_url", "http://m.travelportal.example/policies/privacy-policy.html");
                intent.putExtra("headerPackage", "Privacy Policy");
                intent.putExtra("flow=", "CUSTOM");
                intent.putExtra("about_privacypolicy", HIQConstant.PRIVACYPOLICY_APIS);
                intent.putExtra("about_privacy_intent", "PRIVACY");
                startActivity(intent);
                overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
            } else
                HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false,
                        getResources().getString(R.string.ok), this);

        }
        else if (v == txtLogout) {
            if (HIQUtil.isNetworkAvailable()) {
                // The event is pushed before the confirmation dialog, so it is recorded even if
                // the user then picks No.
                HashMap<String, Object> eventParams = new HashMap<>();
                eventParams.put("userId", FbSharedPrefrences.getInstance(this).getUserId());
                eventParams.put("deviceId", Singleton.getInstance().userinfo.deviceid);
                eventParams.put("date", new Date(System.currentTimeMillis()));
                HIQWizRocketLayer.getInstance().pushEvents("Delete", eventParams);
                HIQUtil.sendEventToGAFromObject("Delete", "Delete in Android", eventParams);
                confirmLogout();
                
            } else
                HIQUtil.showErrorPopUp(getResources().getString(R.string.no_internet_msg), false,
                        getResources().getString(R.string.ok), this);
        } else if (v == txthelp) {
            // With CLEAR_TOP, if the intro screen is already in the task, the activities above it
            // are closed and it comes to the front.
            Intent oIntent = new Intent(this, HIQIntroScreen.class);
            oIntent.putExtra("guide", "menu");
            oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(oIntent);
            overridePendingTransition(R.anim.slide_up_to_top, R.anim.close_scale);
        } else if (v == mTxtContact) {
            // ACTION_VIEW with a mailto URI opens a mail app with the address and subject filled
            // in.
            Intent emailIntent = new Intent(Intent.ACTION_VIEW);
            Uri data = Uri.parse("mailto:complaints@travelportal.example?subject=Customer query to TravelPortal&body=");
            emailIntent.setData(data);
            startActivity(emailIntent);
        }

    }

    /**
     * Yes logs status "yes" and calls logoutUser with the network call. No logs status "no" and
     * changes nothing.
     */
    private void confirmLogout() {
        AlertDialog.Builder oCustom = new AlertDialog.Builder(this);
        oCustom.setTitle("Logout");
        oCustom.setMessage("Are you sure you want to logout?");
        oCustom.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                HashMap<String, Object> valObj = new HashMap<String, Object>();
                valObj.put("Userid", FbSharedPrefrences.getInstance(SettingsActivity.this).getUserId());
                valObj.put("status", "yes");
                HIQWizRocketLayer.getInstance().pushEvents("Logout", valObj);
                logoutUser(SettingsActivity.this, true);
            }
        });

        oCustom.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
                HashMap<String, Object> valObj = new HashMap<String, Object>();
                valObj.put("Userid", FbSharedPrefrences.getInstance(SettingsActivity.this).getUserId());
                valObj.put("status", "no");
                HIQWizRocketLayer.getInstance().pushEvents("Logout", valObj);
            }
        });

        // Showing a dialog on an activity that is finishing can fail with a bad window token, so
        // it is shown only while the activity is still live.
        if (!this.isFinishing()) {
            oCustom.setCancelable(true);
            oCustom.create().show();
        }

    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {
        if(requestId == RequestId.FACEBOOK_LOGIN.getId()){
            super.onSuccess(requestId, requestUrl, response);
        }

    }

    /**
     * The five-argument variant ignores all responses.
     */
    @Override
    public void onSuccess(int requestId, String requestUrl, String response,
                          Object requestObject, View triggeredView) {

    }

    /**
     * A LOAD_DESTINATIONS failure shows a toast only while the network is up. A FACEBOOK_LOGIN
     * failure shows the login-failed message. Other ids are ignored.
     */
    @Override
    public void onFailure(int statusCode, int requestId, String requestTag,
                          Exception exObj) {
        if (requestId == RequestId.LOAD_DESTINATIONS.getId()) {
            if (HIQUtil.isNetworkAvailable())
                HIQUtil.showToast(this, getString(R.string.exception_message), Toast.LENGTH_SHORT);
        } else if(requestId == RequestId.FACEBOOK_LOGIN.getId()){
            displayLoginFailedMsg();
        }
    }

    /**
     * onPause stopped the tracker while the login screen was in front, and this callback runs
     * before onResume. Tracking is restarted before the result is forwarded so the profile change
     * that the forwarded result may cause is not missed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook login request code
        if(requestCode == HIQConstant.FB_REQUEST_CODE) {
            mProfileTracker.startTracking();
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

}
