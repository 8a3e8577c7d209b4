/*
 * Runs the login screen: it hosts the login and sign-in fragments, handles email and Facebook
 * sign-in and password reset, and then sends the user on to a screen chosen by the intent that
 * opened it. Fragment callbacks and the two inner AsyncTasks build JSON bodies and post them
 * through NetworkManager. Results come back through the onSuccess and onFailure overloads, which
 * branch on RequestId. A successful auth is saved to FbSharedPrefrences and the local database and
 * reported to analytics, and then afterLogin routes by reviewFrm. The fields pd and reviewFrm are
 * shared by every flow. pd is the one progress dialog, and reviewFrm picks both the destination
 * and the analytics "source".
 */
package com.mironex;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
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
import com.mironex.error.HIQExceptionHandler;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.filtersort.HotelFilterData;
import com.mironex.fragments.LoginFragment;
import com.mironex.fragments.SignInFragment;
import com.mironex.fragments.SignupFragment;
import com.mironex.holidays.HolidaysContributionActivity;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.auth.AuthResponse;
import com.mironex.manager.bean.auth.ForgotPwdResponse;
import com.mironex.manager.bean.blog.BeenHereShortList;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereData;
import com.mironex.manager.bean.shortlist.ShortlistBeenhereList;
import com.mironex.manager.bean.shortlist.UsersShortListRoot;
import com.mironex.util.DBManager;
import com.mironex.util.FBUserAuthTask;
import com.mironex.util.HIQFbUtil;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.videoreviews.SelectPlaces;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives network results as a NetworkResponseHandler. It also receives response bodies and
 * Facebook clicks from the hosted fragments through the SignupFragment listener interfaces, so one
 * activity ends every login path.
 */
public class LoginScreen extends HotelBaseActivity implements View.OnClickListener,
        NetworkResponseHandler, SignupFragment.OnCompleteListener, SignupFragment.LoginFragmentListener {
    /**
     * Image paths returned by the picker under request code 100. The field is static, so it is
     * shared by all instances and outlives this activity. The "GalOutside" branch of afterLogin
     * reads it later.
     */
    public static String[] all_path;
    /**
     * Set by captureImage before the camera launches, and read back in onActivityResult for
     * request 1888 to find where the photo was written.
     */
    Uri fileUri;
    /**
     * Copied from the "channelName" extra in initView and forwarded to the contribution screens
     * that afterLogin starts.
     */
    private String channelName=null;
    private ForgotPwdResponse pwdResp;
    /**
     * Read by DoAuthTask to build the email login body.
     */
    private String password;
    /**
     * Read by DoAuthTask for email login and by getForgotPwdTask as the only field of the reset
     * body.
     */
    private String email;
    /**
     * Object id taken from a different extra for each reviewFrm value in initView. afterLogin
     * forwards it to the matching contribution screen.
     */
    private String id;
    /**
     * Display name that goes with id. It stays null for reviewFrm values that initView does not
     * map.
     */
    private String name;
    /**
     * Filled only for "packageReviews", and forwarded only when non-null.
     */
    private String mVendorName=null;
    /**
     * Filled from "search_for" only for "packageReviews".
     */
    private String mFrom=null;
    /**
     * Id of the Facebook profile that last triggered a backend auth in the ProfileTracker.
     */
    private String userFacebookId;
    /**
     * Created in setUpFacebookLogin. onActivityResult forwards Facebook results to it, which is
     * what fires the LoginManager callback.
     */
    private CallbackManager mCallbackManager=null;
    /**
     * Started in onResume and again when a Facebook result arrives, and stopped in onPause.
     * Profile changes are therefore only acted on while this screen is in front.
     */
    private ProfileTracker mProfileTracker=null;
    /**
     * Read by the "frm_hotel_list" and "frm_ss_list" branches of afterLogin.
     */
    private String mDestinationId=null;
    /**
     * When true, back goes to HIQHomeScreen instead of unwinding fragments. The value is also
     * forwarded to UserProfileScreen.
     */
    private boolean mIsDeepLink=false;
    /**
     * While non-null, afterLogin follows this user before routing. Each follow outcome clears it
     * and calls afterLogin again, so the second pass takes the normal switch.
     */
    private String mFollowUserId=null;
    /**
     * Created in onCreate and kept so the sign-in receiver can hide it and onBackPressed can ask
     * it about its own reset state.
     */
    private LoginFragment mLoginFragment=null;
    /**
     * Taken from "review_from" and replaced by "open_frm" when that extra exists. It selects the
     * post-login branch and is sent as "source" in every analytics event here.
     */
    public String reviewFrm;
    /**
     * The single progress dialog shared by all flows. Completion paths dismiss it and set it to
     * null only while it is showing and the activity is not finishing. onFacebookClicked treats a
     * non-null value as a login already in progress.
     */
    private ProgressDialog pd;
    /**
     * Holds the most recently parsed auth response, whether it came from email or Facebook login.
     */
    private AuthResponse authRespObj;
    /**
     * Declared for the shortlist response; the shortlist branch in onSuccess uses a local
     * ShortlistBeenhereList instead.
     */
    private UsersShortListRoot shortListObj;

    /**
     * Holds the negation of the base-class check for the GET_ACCOUNTS request. Both permission
     * callbacks reset it to false.
     */
    private boolean isPermissionPopup;
    /**
     * Created lazily by SignInClickedReceiver. It is set to null when the back stack is popped, so
     * the next broadcast builds a fresh instance.
     */
    private SignInFragment mSignInFragment=null;
    /**
     * Shared by both inner tasks. It is set when building a request body throws, and each task's
     * onPostExecute reports it.
     */
    private Exception mException=null;


    /**
     * Resolves the public DCIM/Camera directory and creates it if it is missing. It returns a new
     * .png file named with the current day, month, four-digit year, hour, minute and second.
     */
    private static File getOutputMediaFile() {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera")
                        .toString());

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // If the directory cannot be created, null is returned. getOutputMediaFileUri then
            // turns that into a null Uri.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("ddMMyyyyHHmmss", Locale.getDefault())
                .format(new Date());
        // The name has one-second resolution, so two calls within the same second produce the same
        // path.
        return new File(mediaStorageDir.getPath() + File.separator + timeStamp + ".png");

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.login_screen_new);
        initView();
        setUpFacebookLogin();
        HIQUtil.sendScreenNameToGA("Login Screen");
        // Code for Wizrocket
        HashMap<String, Object> eventParams = new HashMap<>();
        // Tags the screen-load event with the device id held in the Singleton's user info.
        eventParams.put("deviceId", Singleton.getInstance().userinfo.deviceid);
        HIQWizRocketLayer.getInstance().pushEvents("Login Screen Loaded", eventParams);
        mLoginFragment = LoginFragment.newInstance();
        // Puts LoginFragment in the lsn_fragment container under the tag "LogIn". The sign-in
        // receiver later hides it and stacks SignInFragment in the same container.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.lsn_fragment, mLoginFragment, "LogIn")
                .commit();
        ArrayList<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.GET_ACCOUNTS);
        // Asks for GET_ACCOUNTS under request code 101. The outcome comes back through
        // onPermissionAccepted or onPermissionRejected.
        isPermissionPopup = !isRequestPermissionRequired(permissionList, 101);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Tracking runs only while the screen is resumed, so a profile change caused by the
        // Facebook flow starts the backend auth only while the user is on this screen.
        mProfileTracker.startTracking();

        // Registered here and unregistered in onPause, so "displaySignIn" broadcasts are handled
        // only while the screen is in front.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(SignInClickedReceiver, new IntentFilter("displaySignIn"));

    }

    /**
     * Wires the Facebook SDK. Cancel and error are handled by the LoginManager callback, but a
     * successful login is acted on by the ProfileTracker when the current profile changes, not in
     * onSuccess.
     */
    private void setUpFacebookLogin() {
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager loginManager = LoginManager.getInstance();

        loginManager.registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                    }
                    @Override
                    public void onCancel() {
                        // Cancel and error close the dialog opened in onFacebookClicked.
                        // displayLoginFailedMsg then sends the failure analytics and shows the
                        // popup.
                        if(pd != null && pd.isShowing()
                                && !isFinishing()) {
                            pd.dismiss();
                            pd = null;
                        }
                        displayLoginFailedMsg();
                    }
                    @Override
                    public void onError(FacebookException e) {
                        if(pd != null && pd.isShowing()
                                && !isFinishing()) {
                            pd.dismiss();
                            pd = null;
                        }
                        displayLoginFailedMsg();
                    }
                });

        mProfileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile profile1, Profile profile2) {
                // profile2 is the new profile. It is null when the user logs out, and that case is
                // ignored.
                if (profile2 != null) {
                    String accessTokenData = AccessToken.getCurrentAccessToken().getToken();
                    if (accessTokenData != null) {
                        userFacebookId = profile2.getId();
                        // Runs the backend Facebook auth with the current token, on the thread
                        // pool executor so it does not wait behind other AsyncTasks on the default
                        // serial executor.
                        new FBUserAuthTask(accessTokenData, LoginScreen.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        };
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume, so neither the tracker nor the receiver stays active while the
        // activity is paused.
        mProfileTracker.stopTracking();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(SignInClickedReceiver);
    }

    /**
     * Copies routing data out of the launching intent. For example, review_from "hotel_review"
     * with hotel_id and hotel_name fills id and name, and afterLogin later passes them to
     * HotelContrbutionActivity.
     */
    private void initView() {
        if (getIntent() != null) {
            reviewFrm = getIntent().getStringExtra("review_from");
            // "open_frm" wins over "review_from". With review_from "x" and open_frm "camera",
            // reviewFrm ends up as "camera".
            if (getIntent().hasExtra("open_frm")) {
                reviewFrm = getIntent().getStringExtra("open_frm");
            }
            if (getIntent().hasExtra("destination_id")) {
                mDestinationId = getIntent().getStringExtra("destination_id");
            }
            if (getIntent().hasExtra("deepLinkFlow")) {
                mIsDeepLink = getIntent().getBooleanExtra("deepLinkFlow", false);
            }
            // Each branch reads only the extras its destination needs. A reviewFrm with no branch
            // leaves id, name and mFollowUserId null.
            if (reviewFrm != null) {
                if (reviewFrm.equals("sight_review")) {
                    id = getIntent().getStringExtra("sight_id");
                    name = getIntent().getStringExtra("sight_name");
                } else if (reviewFrm.equals("hotel_details")) {
                    id = getIntent().getStringExtra("hotel_id");
                    name = getIntent().getStringExtra("hotel_name");
                } else if (reviewFrm.equals("hotel_review")) {
                    id = getIntent().getStringExtra("hotel_id");
                    name = getIntent().getStringExtra("hotel_name");
                } else if (reviewFrm.equals("dest_review")) {
                    id = getIntent().getStringExtra("destination_id");
                    name = getIntent().getStringExtra("dest_name");
                } else if (reviewFrm.equals("packageReviews")) {
                    id = getIntent().getStringExtra("package_id");
                    if (getIntent().hasExtra("PackageTitle")) {
                        name = getIntent().getStringExtra("PackageTitle");
                    }
                    if (getIntent().hasExtra("VendorName")) {
                        mVendorName = getIntent().getStringExtra("VendorName");
                    }
                    mFrom = getIntent().getStringExtra("search_for");
                }
                else if (reviewFrm.equals("followUserScreen")) {
                    mFollowUserId = getIntent().getStringExtra("followUserId");
                } else if (reviewFrm.equals("followFromReview") || reviewFrm.equals("frm_hotel_detail") || reviewFrm.equals("frm_ss_detail")) {
                    mFollowUserId = getIntent().getStringExtra("followUserId");
                } else if (reviewFrm.equals("followFromFragment")) {
                    // Only this variant checks that the extra exists before reading it.
                    if (getIntent().hasExtra("followUserId"))
                        mFollowUserId = getIntent().getStringExtra("followUserId");
                }
            }
            // channelName is read whatever reviewFrm is, so any destination that takes it can
            // receive it.
            if(getIntent().hasExtra("channelName")){
                channelName=getIntent().getStringExtra("channelName");
            }

        }
    }

    /**
     * On a "displaySignIn" broadcast, shows SignInFragment over the hidden LoginFragment as one
     * back-stack entry.
     */
    private BroadcastReceiver SignInClickedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mSignInFragment == null) {
                mSignInFragment = SignInFragment.newInstance(true);
            }
            // Returns early if the fragment is already attached, so a repeated broadcast does not
            // add a second copy.
            if (mSignInFragment.isAdded()) {
                return;
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.lsn_fragment, mSignInFragment);
            transaction.hide(mLoginFragment);
            // The back-stack entry is what onBackPressed counts. Popping it removes SignInFragment
            // and shows LoginFragment again.
            transaction.addToBackStack("LogIn");
            transaction.commit();
            // Running the commit immediately makes isAdded true at once, so a broadcast that
            // arrives right after is caught by the guard above.
            getSupportFragmentManager().executePendingTransactions();
            HashMap<String, Object> eventParam = new HashMap<>();
            eventParam.put("source", reviewFrm);
            HIQWizRocketLayer.getInstance().pushEvents("Sign in Clicked", eventParam);
            HIQUtil.sendEventToGAFromObject("Sign in Clicked", "Sign in clicked in Android", eventParam);
        }
    };

    private void registerListeneres() {
    }

    @Override
    public void onComplete(String jSonResponseBody) {
        if (jSonResponseBody != null) {
            ParseLoginResponse(jSonResponseBody);
        }
    }

    @Override
    public void onForgotPassword(String response) {
        // The fragment's reset response goes through the same parser as a network reset response.
        parseForgotPasswordResponse(response);
    }

    @Override
    public void onFacebookClicked() {
        HashMap<String, Object> eventParam = new HashMap<String, Object>();
        eventParam.put("source", reviewFrm);
        HIQWizRocketLayer.getInstance().pushEvents("Facebook Registration", eventParam);
        HIQUtil.sendEventToGAFromObject("Facebook Registration", "Facebook login button clicked in Android", eventParam);
        if (HIQUtil.isNetworkAvailable()) {
            // A non-null pd means a login is already running. A second tap then does nothing, and
            // no second Facebook login starts.
            if (pd == null) {
                pd = new ProgressDialog(this);
                pd.setMessage(getString(R.string.load_message));
                pd.setCancelable(false);
                pd.show();
                List<String> permissionList = new ArrayList<>();
                permissionList.add("email");
                // Asks only for the "email" read permission. The result comes back through
                // onActivityResult with HIQConstant.FB_REQUEST_CODE.
                LoginManager.getInstance().logInWithReadPermissions(this, permissionList);

            }

        } else {
            HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), this);
        }
    }

    private void authenticateUser(
            StringEntity se) {
        new NetworkManager(this, HIQConstant.LOGIN, this, RequestId.HIQ_LOGIN).executePost(se);
    }

    /**
     * When offline, it closes the dialog that getForgotPwdTask opened in its constructor before
     * showing the no-internet popup.
     */
    private void sendForgotPasswordRequest(StringEntity str) {
        if (HIQUtil.isNetworkAvailable()) {
            new NetworkManager(this, HIQConstant.FORGOT_PWD, this, RequestId.FORGOT_PASSWORD).executePost(str);
        } else {
            if (pd != null && pd.isShowing()
                    && !isFinishing()) {
                pd.dismiss();
                pd = null;
            }
            HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), this);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == HIQConstant.FB_REQUEST_CODE) {
            // Tracking is restarted before the result is forwarded, so the profile change caused
            // by this login is seen even if the tracker was stopped while the Facebook screen was
            // in front.
            mProfileTracker.startTracking();
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 1888) {
            if (resultCode == RESULT_OK) {
                // A one-element array. If fileUri is null, its element stays null and SearchScreen
                // receives a null path.
                String[] allPath = new String[1];
                if (fileUri != null) {
                    // The path is also stored in LandingPageActivity's static cameraImagePath for
                    // other screens to read.
                    LandingPageActivity.cameraImagePath = fileUri.getPath();
                    allPath[0] = fileUri.getPath();
                }
                Intent intent8 = new Intent(this, SearchScreen.class);
                intent8.putExtra("search_for", "camera");
                intent8.putExtra("images", allPath);
                intent8.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent8.putExtra("add_new_places", true);
                startActivity(intent8);
                overridePendingTransition(R.anim.view_transition_in_left,
                        R.anim.stay_still);
                finish();

            } else {
                // A cancelled capture closes the login screen without opening SearchScreen.
                finish();
            }
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                // The picker returns its selection as the "all_path" string-array extra. It is
                // kept in the static field as well as forwarded.
                all_path = data.getStringArrayExtra("all_path");

                Intent intent8 = new Intent(this, SearchScreen.class);
                intent8.putExtra("search_for", "gallery");
                intent8.putExtra("images", all_path);
                intent8.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent8.putExtra("add_new_places", true);
                startActivity(intent8);
                overridePendingTransition(R.anim.view_transition_in_left,
                        R.anim.stay_still);
                finish();
            } else if (resultCode != RESULT_OK && data == null) {
                finish();
            }
        }
    }

    private void captureImage() {
        // EXTRA_OUTPUT tells the camera app where to write the photo. The same Uri is kept in
        // fileUri so request 1888 can find it.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = getOutputMediaFileUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, 1888);
    }

    public Uri getOutputMediaFileUri() {
        // Returns null when the storage directory could not be created, and the camera intent then
        // carries a null output Uri.
        File mediaFile = getOutputMediaFile();
        return mediaFile != null ? Uri.fromFile(mediaFile) : null;
    }


    @Override
    public void onBackPressed() {
        if (mIsDeepLink) {
            Intent oIntent = new Intent(this, HIQHomeScreen.class);
            oIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(oIntent);
            finish();
            overridePendingTransition(R.anim.open_scale, R.anim.close_translate);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // When the sign-in form reports that it needs resetting, the first back press clears
            // it and a later press pops it.
            if (mSignInFragment != null && mSignInFragment.isResetRequired()) {
                mSignInFragment.reset();
            } else {
                getSupportFragmentManager().popBackStack();
                // Set to null so the next "displaySignIn" broadcast creates a new SignInFragment
                // instead of reusing the popped one.
                mSignInFragment = null;
            }
        } else if (mLoginFragment.doesRequireBack()) {
            mLoginFragment.resetSignInUI();
        } else
            super.onBackPressed();
    }

    /**
     * Parses an email-login body into AuthResponse. A null getDetail() means success. A non-null
     * detail is the server's message and is shown in a popup. An unparsable body or a null result
     * shows the invalid-response popup.
     */
    private void ParseLoginResponse(String jSonResponseBody) {

        new JSONParser(jSonResponseBody, AuthResponse.class) {
            @Override
            public void onJsonSuccess(HIQJson hiqJson) {
                if (hiqJson != null) {
                    authRespObj = (AuthResponse) hiqJson;
                    if (authRespObj != null) {
                        if (authRespObj.getDetail() == null) {
                            // Updates the image view held statically by LandingPageActivity with
                            // the new profile photo.
                            HIQUtil.setUserProfileImage(LandingPageActivity.userPic, authRespObj.getProfilePhotoUrl());
                            // The profile has to be written first, because the database update and
                            // the analytics below read the user id, name and email back from
                            // FbSharedPrefrences.
                            FbSharedPrefrences.getInstance(LoginScreen.this).putString(authRespObj.getId(), authRespObj.getDisplayName(),
                                    authRespObj.getProfilePhotoUrl(), authRespObj.getCity(), authRespObj.getReviewsCount(),
                                    authRespObj.getPhotosCount(), authRespObj.getVideosCount(),
                                    authRespObj.getEmail(), authRespObj.getFirstname(),
                                    authRespObj.getLastname(), authRespObj.getAboutMe(),
                                    authRespObj.getDateOfBirth(),authRespObj.getGender());
                            // oMap carries only the source and id and goes to Google Analytics.
                            // eventParam carries the profile fields and goes to WizRocket.
                            HashMap<String, Object> oMap = new HashMap<>();
                            oMap.put("source", reviewFrm);
                            oMap.put("Email/UserId", authRespObj.getId());
                            UploadUserDetails(LoginScreen.this);
                            // The dialog is closed before afterLogin, because many of its branches
                            // finish the activity.
                            if (pd != null && pd.isShowing()
                                    && !isFinishing()) {
                                pd.dismiss();
                                pd = null;
                            }
                            // Stores the id just saved in preferences as the login id in the local
                            // database.
                            new DBManager().updateLoginId(FbSharedPrefrences.getInstance(getApplicationContext()).getUserId());
                            HashMap<String, Object> eventParam = new HashMap<String, Object>();
                            eventParam.put("NAME", FbSharedPrefrences.getInstance(LoginScreen.this).getUserName());
                            eventParam.put("Email", FbSharedPrefrences.getInstance(LoginScreen.this).getUserEmail());
                            eventParam.put("Id", FbSharedPrefrences.getInstance(LoginScreen.this).getUserId());
                            eventParam.put("source", reviewFrm);
                            eventParam.put("isSuccess", true);
                            HIQWizRocketLayer.getInstance().pushEvents("Login Successful", eventParam);
                            HIQUtil.sendEventToGAFromObject("Login Successful", "Login Successful in Android", oMap);
                            // Called last, because most afterLogin branches start another screen
                            // and finish this one.
                            afterLogin();
                        } else {
                            // The popup is shown only while the activity is still alive.
                            if (!isFinishing()) {
                                if (pd != null && pd.isShowing()
                                        && !isFinishing()) {
                                    pd.dismiss();
                                    pd = null;
                                }
                                HIQUtil.showErrorPopUp(authRespObj.getDetail(), false, getString(R.string.ok), LoginScreen.this);
                            }
                        }
                    } else {
                        if (pd != null && pd.isShowing()
                                && !isFinishing()) {
                            pd.dismiss();
                            pd = null;
                        }
                        HIQUtil.showErrorPopUp(getString(R.string.invalid_server_response), false, getString(R.string.ok), LoginScreen.this);
                    }
                } else {
                    if (pd != null && pd.isShowing()
                            && !isFinishing()) {
                        pd.dismiss();
                        pd = null;
                    }
                    HIQUtil.showErrorPopUp(getString(R.string.invalid_server_response), false, getString(R.string.ok), LoginScreen.this);
                }
            }

            @Override
            public void onJsonFailure(String error) {
                if (pd != null && pd.isShowing()
                        && !isFinishing()) {
                    pd.dismiss();
                    pd = null;
                }
                HIQUtil.showErrorPopUp(getString(R.string.invalid_server_response), false, getResources().getString(R.string.ok), LoginScreen.this);
            }
        };


    }

    @Override
    public void onSuccess(int requestCode, String requestTag,
                          String jSonResponseBody) {

        if (requestCode == RequestId.HIQ_LOGIN.getId()) {
            if (jSonResponseBody != null) {
                ParseLoginResponse(jSonResponseBody);

            } else {
                if (pd != null && pd.isShowing()
                        && !isFinishing()) {
                    pd.dismiss();
                    pd = null;
                }
                HIQUtil.showErrorPopUp(getString(R.string.invalid_server_response), false, getString(R.string.ok), this);
            }

        } else if (requestCode == RequestId.FACEBOOK_LOGIN.getId()) {
            if (jSonResponseBody != null) {

                // The Facebook reply is parsed like the email one. Here the dialog is closed
                // before the detail check, a success toast is shown, and afterLogin runs before
                // UploadUserDetails.
                new JSONParser(jSonResponseBody, AuthResponse.class) {
                    @Override
                    public void onJsonSuccess(HIQJson hiqJson) {

                        //error handling from response
                        if (hiqJson != null) {
                            authRespObj = (AuthResponse) hiqJson;
                            if (pd != null && pd.isShowing()
                                    && !isFinishing()) {
                                pd.dismiss();
                                pd = null;
                            }
                            if (authRespObj != null) {
                                if (authRespObj.getDetail() == null) {
                                    // The saved profile is read back below for the database update
                                    // and the analytics.
                                    FbSharedPrefrences.getInstance(LoginScreen.this).putString(authRespObj.getId(), authRespObj.getDisplayName(), authRespObj.getProfilePhotoUrl(), authRespObj.getCity(), authRespObj.getReviewsCount(), authRespObj.getPhotosCount(), authRespObj.getVideosCount(), authRespObj.getEmail(), authRespObj.getFirstname(), authRespObj.getLastname(), authRespObj.getAboutMe(), authRespObj.getDateOfBirth(), authRespObj.getGender());
                                    new DBManager().updateLoginId(FbSharedPrefrences.getInstance(getApplicationContext()).getUserId());
                                    HashMap<String, Object> oMap = new HashMap<>();
                                    oMap.put("NAME", FbSharedPrefrences.getInstance(LoginScreen.this).getUserName());
                                    oMap.put("Email", FbSharedPrefrences.getInstance(LoginScreen.this).getUserEmail());
                                    oMap.put("Id", FbSharedPrefrences.getInstance(LoginScreen.this).getUserId());
                                    oMap.put("source", reviewFrm);
                                    oMap.put("isSuccess", true);
                                    HIQWizRocketLayer.getInstance().pushEvents("Login Successful", oMap);
                                    HIQUtil.sendEventToGAFromObject("Login Successful", "Login Successful in Android", oMap);
                                    // Also logs a completed-registration event with "Facebook" as
                                    // the method.
                                    HIQFbUtil.logCompletedRegistrationEvent(LoginScreen.this, "Facebook");
                                    afterLogin();
                                    UploadUserDetails(LoginScreen.this);
                                    HIQUtil.showToast(LoginScreen.this, "Login successful", Toast.LENGTH_SHORT);
                                } else {
                                    HIQUtil.showErrorPopUp(authRespObj.getDetail(), false, getString(R.string.ok), LoginScreen.this);
                                }
                            } else {
                                HIQUtil.showErrorPopUp(getString(R.string.invalid_server_response), false, getString(R.string.ok), LoginScreen.this);

                            }

                        } else {
                            if (pd != null && pd.isShowing()
                                    && !isFinishing()) {
                                pd.dismiss();
                                pd = null;
                            }
                            HIQUtil.showErrorPopUp(getString(R.string.invalid_server_response), false, getString(R.string.ok), LoginScreen.this);

                        }
                    }

                    @Override
                    public void onJsonFailure(String error) {
                        if (pd != null && pd.isShowing()
                                && !isFinishing()) {
                            pd.dismiss();
                            pd = null;
                        }
                        HIQUtil.showErrorPopUp(getString(R.string.invalid_server_response), false, getString(R.string.ok), LoginScreen.this);

                    }
                };

            } else {
                if (pd != null && pd.isShowing()
                        && !isFinishing()) {
                    pd.dismiss();
                    pd = null;
                }
                HIQUtil.showErrorPopUp(getString(R.string.invalid_server_response), false, getString(R.string.ok), this);

            }

        } else if (requestCode == RequestId.FORGOT_PASSWORD.getId()) {
            // The dialog is closed before the body is checked, so it never stays open after a
            // reset reply.
            if (pd != null && pd.isShowing()
                    && !isFinishing()) {
                pd.dismiss();
                pd = null;
            }
            if (jSonResponseBody != null) {
                parseForgotPasswordResponse(jSonResponseBody);
            } else {
                HIQUtil.showErrorPopUp(getString(R.string.invalid_server_response), false, getString(R.string.ok), this);
            }
        } else if (requestCode == RequestId.USER_INFO.getId()) {
            //call shortlist api
            new NetworkManager(this, HIQConstant.SHORTLIST_SYNC, this, RequestId.LAND_SHORTLIST).executeGet();

        } else if (requestCode == RequestId.LAND_SHORTLIST.getId()) {
            // A null shortlist body is dropped with no message.
            if (jSonResponseBody != null) {
                new JSONParser(jSonResponseBody, ShortlistBeenhereList.class) {

                    @Override
                    public void onJsonSuccess(final HIQJson hiqJson) {

                        if (hiqJson != null) {
                            final ShortlistBeenhereList oShortlistList = (ShortlistBeenhereList) hiqJson;

                            // stores the synced shortlist in the local database off the UI thread
                            AsyncTask<String, Void, String> mDeleteShortlistTask = new AsyncTask<String, Void, String>() {
                                @Override
                                protected String doInBackground(String... params) {
                                    DBManager mDBManager = new DBManager();
                                    if (oShortlistList != null && oShortlistList.getShortlists() != null) {
                                        for (ShortlistBeenhereData oData : oShortlistList.getShortlists()) {
                                            mDBManager.insertShortlist(oData);
                                        }
                                    }
                                    return "";
                                }

                                @Override
                                protected void onPostExecute(String s) {
                                    super.onPostExecute(s);

                                }
                            };

                            mDeleteShortlistTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        } else {
                            // A parse that yields no object shows the no-data toast instead of
                            // writing anything.
                            HIQUtil.showToast(getApplicationContext(), getString(R.string.nodata_available), Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onJsonFailure(String error) {

                        HIQUtil.showToast(getApplicationContext(), getString(R.string.invalid_server_response), Toast.LENGTH_SHORT);

                    }
                };
            }
        }
    }


    /**
     * A null getDetail() counts as success: the server message is toasted for a long duration and
     * the screen finishes. A non-null detail is shown in a popup and the screen stays open.
     */
    private void parseForgotPasswordResponse(String jSonResponse) {

        new JSONParser(jSonResponse, ForgotPwdResponse.class) {
            @Override
            public void onJsonSuccess(HIQJson hiqJson) {
                if (hiqJson != null) {
                    pwdResp = (ForgotPwdResponse) hiqJson;
                    if (pwdResp != null) {
                        if (pwdResp.getDetail() == null) {
                            Toast.makeText(LoginScreen.this, pwdResp.getMessage(), Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            HIQUtil.showErrorPopUp(pwdResp.getDetail(), false, getString(R.string.ok), LoginScreen.this);
                        }
                    } else {
                        HIQUtil.showErrorPopUp(getString(R.string.invalid_server_response), false, getString(R.string.ok), LoginScreen.this);
                    }
                } else {
                    HIQUtil.showErrorPopUp(getString(R.string.invalid_server_response), false, getString(R.string.ok), LoginScreen.this);
                }
            }

            @Override
            public void onJsonFailure(String error) {
                HIQUtil.showErrorPopUp(getString(R.string.invalid_server_response), false, getString(R.string.ok), LoginScreen.this);
            }
        };

    }

    @Override
    public void onSuccess(int requestCode, String requestTag,
                          String jSonResponseBody, Object handlerObj,
                          View v) {

    }

    /**
     * Builds the login body off the UI thread and posts it afterwards. callFrom "email" gives
     * {"email":..,"password":..}, "facebook" gives {"facebook_id":<fbID>}, and any other value
     * gives an empty JSON object.
     */
    public class DoAuthTask extends AsyncTask<Void, Void, Void> {
        StringEntity se = null;
        String callFrom;
        String fbID;

        public DoAuthTask(String callfrom, String fbID) {
            // Replaces pd with a new dialog right away. onPreExecute shows it on the UI thread.
            pd = new ProgressDialog(LoginScreen.this);
            this.callFrom = callfrom;
            this.fbID = fbID;
        }

        // can use UI thread here
        protected void onPreExecute() {
            pd.setMessage(getString(R.string.load_message));
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }

        // automatically done on worker thread (separate from UI thread)
        protected Void doInBackground(final Void... args) {

            try {
                JSONObject jObj = new JSONObject();
                if (callFrom.equals("email")) {
                    jObj.put("email", email);
                    jObj.put("password", password);
                } else if (callFrom.equals("facebook")) {
                    jObj.put("facebook_id", fbID);
                }

                // StringEntity uses its default character set for the JSON text.
                se = new StringEntity(jObj.toString());
            } catch (JSONException | UnsupportedEncodingException e) {
                mException = e;
                HIQLog.e("Exception", e);
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            // The stored exception is sent to the exception handler. If building the body failed,
            // se stays null and no request is sent.
            if (mException != null) {
                HIQExceptionHandler.getInstance().sendException(MiroNex.getHIQApplicationContext(), mException);
            }
            if (se != null) {
                authenticateUser(se);
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Builds the {"email": email} reset body off the UI thread, then posts it with
     * sendForgotPasswordRequest. The constructor shows the dialog, so the task must be created on
     * the UI thread.
     */
    public class getForgotPwdTask extends AsyncTask<Void, Void, Void> {
        StringEntity se = null;
        String authResp;

        public getForgotPwdTask(Context context) {
            // Shown as soon as the task is constructed, before execute is called.
            pd = new ProgressDialog(context);
            pd.setMessage(getResources().getString(R.string.load_message));
            pd.setCancelable(false);
            pd.show();
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        // automatically done on worker thread (separate from UI thread)
        protected Void doInBackground(final Void... args) {

            try {
                JSONObject jObj = new JSONObject();
                jObj.put("email", email);
                se = new StringEntity(jObj.toString());
            } catch (JSONException | UnsupportedEncodingException e) {
                mException = e;
                HIQLog.e("Exception", e);
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            if (mException != null) {
                HIQExceptionHandler.getInstance().sendException(MiroNex.getHIQApplicationContext(), mException);
            }
            if (se != null) {
                // sendForgotPasswordRequest closes this dialog itself when the device is offline.
                sendForgotPasswordRequest(se);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Acts only if preferences report a logged-in user. A null reviewFrm just finishes. A pending
     * follow goes through followUser, which calls back here once it is cleared. Otherwise it flags
     * the home screen for refresh and routes on reviewFrm.
     */
    private void afterLogin() {
        if (FbSharedPrefrences.getInstance(this).isLoggedIn()) {
            if (reviewFrm == null) {
                finish();
                return;
            }
            if(mFollowUserId!= null){
                followUser();
            }else{
                Singleton.getInstance().setIsHomeRefreshRequired(true);
                switch (reviewFrm) {
                    case "homeScreen":
                        setResult(RESULT_OK);
                        overridePendingTransition(R.anim.view_transition_in_left,
                                R.anim.stay_still);
                        finish();
                        break;

                    // Opens the image picker under request code 100. onActivityResult then
                    // forwards the chosen paths to SearchScreen and finishes.
                    case "gallery":
                        Intent intent3 = new Intent("mironex.ACTION_MULTIPLE_PICK");
                        intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        intent3.putExtra("intent_from", "landing_camera_icon");
                        startActivityForResult(intent3, 100);
                        break;
                    case "camera":
                        // The photo is handled in onActivityResult under 1888, and this screen
                        // stays open until then.
                        captureImage();
                        break;
                    // Uses request code 100 like the gallery branch, so its result goes through
                    // the branch that reads "all_path". The "channel" extra is copied unchanged
                    // from the launching intent.
                    case "videoReview":
                        if (HIQUtil.isNetworkAvailable()) {
                            Intent videoIntent = new Intent(this, SelectPlaces.class);
                            videoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            videoIntent.putExtra("intent_from", "landing_camera_icon");
                            videoIntent.putExtra("channel", getIntent().getStringExtra("channel"));
                            startActivityForResult(videoIntent, 100);
                        } else {
                            HIQUtil.showOfflineAlert(getString(R.string.error), getString(R.string.need_internet_access));
                        }
                        break;
                    // Uses all_path from an earlier picker result when one exists. This branch
                    // does not finish the login screen.
                    case "GalOutside":
                        Intent intent = new Intent(this, SearchScreen.class);
                        intent.putExtra("search_for", "gallery");
                        intent.putExtra("add_new_places", false);
                        if (all_path != null) {
                            intent.putExtra("images", all_path);
                        }
                        startActivity(intent);
                        break;
                        case "menu_review":
                            intent = new Intent(this, SearchScreen.class);
                            intent.putExtra("search_for", "menu_review");
                            intent.putExtra("add_new_places", true);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("channelName",channelName);
                            startActivity(intent);
                            overridePendingTransition(R.anim.view_transition_in_left,
                                    R.anim.stay_still);
                            finish();
                            break;
                    // Returns the hotel id, name, title and description from the launching intent
                    // to the caller as the result data.
                    case "contributionpage":
                        Intent intent2 = new Intent();
                        intent2.putExtra("objectId", getIntent().getStringExtra(HIQConstant.HOTEL_ID));
                        intent2.putExtra("object_name", getIntent().getStringExtra("hotel_name"));
                        intent2.putExtra(HIQConstant.TITLE, getIntent().getStringExtra(HIQConstant.TITLE));
                        intent2.putExtra(HIQConstant.DESC, getIntent().getStringExtra(HIQConstant.DESC));
                        setResult(RESULT_OK, intent2);
                        overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                        finish();
                        break;
                    case "reviewFLow":
                        setResult(RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                        break;

                    case "hotel_review":
                        // The variable intent declared in "GalOutside" is reused in later cases,
                        // which is allowed because all switch cases share one scope.
                        intent = new Intent(this, HotelContrbutionActivity.class);
                        intent.putExtra("search_for", "hotel_review");
                        intent.putExtra("hotel_id", id);
                        intent.putExtra("hotel_name", name);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The deep-link flag is passed on only when the launching intent had the
                        // extra, whatever its value.
                        if (getIntent().hasExtra("deepLinkFlow")) {
                            intent.putExtra("deepLinkFlow", true);
                        }
                        intent.putExtra("channelName",channelName);
                        startActivity(intent);
                        overridePendingTransition(R.anim.view_transition_in_left,
                                R.anim.stay_still);
                        finish();
                        break;

                    case "sight_review":
                        intent = new Intent(this, SightSeeingContributionActivity.class);
                        intent.putExtra("search_for", "sight_review");
                        intent.putExtra("sight_id", id);
                        intent.putExtra("sight_name", name);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        if (getIntent().hasExtra("deepLinkFlow")) {
                            intent.putExtra("deepLinkFlow", true);
                        }
                        intent.putExtra("channelName",channelName);
                        startActivity(intent);
                        overridePendingTransition(R.anim.view_transition_in_left,
                                R.anim.stay_still);
                        finish();
                        break;

                    case "dest_review":
                        intent = new Intent(this, DestinationContributionActivity.class);
                        intent.putExtra("search_for", "dest_review");
                        intent.putExtra("destination_id", id);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        if (getIntent().hasExtra("deepLinkFlow")) {
                            intent.putExtra("deepLinkFlow", true);
                        }
                        intent.putExtra("channelName",channelName);
                        startActivity(intent);
                        overridePendingTransition(R.anim.view_transition_in_left,
                                R.anim.stay_still);
                        finish();
                        break;

                    // Title, vendor and channel are added only when non-null, and the deep-link
                    // flag only when the extra was present.
                    case "packageReviews":
                        Intent packageReviewIntent = new Intent(this, HolidaysContributionActivity.class);
                        packageReviewIntent.putExtra("package_id",id);
                        if(name != null)
                            packageReviewIntent.putExtra("PackageTitle",name);
                        packageReviewIntent.putExtra("search_for",mFrom);
                        if(mVendorName != null)
                            packageReviewIntent.putExtra("VendorName",mVendorName);
                        if(channelName != null)
                            packageReviewIntent.putExtra("channelName",channelName);
                        if (getIntent().hasExtra("deepLinkFlow")) {
                            packageReviewIntent.putExtra("deepLinkFlow", true);
                        }
                        startActivity(packageReviewIntent);
                        overridePendingTransition(R.anim.view_transition_in_left,
                                R.anim.stay_still);
                        finish();
                        break;

                        // Here and in the follow, invite and resync cases, the caller only
                        // receives RESULT_OK and the screen closes.
                        case "loginOffline":
                            setResult(RESULT_OK);
                            overridePendingTransition(R.anim.view_transition_in_left,
                                    R.anim.stay_still);
                            finish();
                            break;
                    case "loginResync":
                        setResult(RESULT_OK);
                        overridePendingTransition(R.anim.view_transition_in_left,
                                R.anim.stay_still);
                        finish();
                        break;

                        // Like "sign_in", opens the logged-in user's own profile with the
                        // deep-link flag.
                        case "loginResyncProf":
                            Intent intent6 = new Intent(this, UserProfileScreen.class);
                    intent6.putExtra("deepLinkFlow",mIsDeepLink);
                    intent6.putExtra("user_id",FbSharedPrefrences.getInstance(this).getUserId());
                    startActivity(intent6);
                    finish();
                    overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                    break;


                case "followUserScreen":
                    setResult(RESULT_OK);
                    finish();
                    break;
                case "followFromReview":
                    setResult(RESULT_OK);
                    finish();
                    break;
                case "followFromFragment":
                    setResult(RESULT_OK);
                    finish();
                    break;
                case "inviteLogin":
                    setResult(RESULT_OK);
                    finish();
                    break;
                case "sign_in":
                    Intent intent2User = new Intent(this, UserProfileScreen.class);
                    intent2User.putExtra("deepLinkFlow",mIsDeepLink);
                    intent2User.putExtra("user_id",FbSharedPrefrences.getInstance(this).getUserId());
                    startActivity(intent2User);
                    finish();
                    overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                    break;

                // Sends the caller's "images" extra back unchanged as the result.
                case "custom_gallery":
                    Intent oCustomGal = new Intent();
                    oCustomGal.putExtra("images", getIntent().getStringArrayExtra("images"));
                    setResult(RESULT_OK, oCustomGal);
                    overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
                    finish();
                    break;
                case "frm_hotel_list":
                    Intent list_intent = new Intent(this, HotelListScreen.class);
                    list_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The hotel list gets its destination through a fresh HotelFilterData
                    // instance, not through extras. String.valueOf turns a null mDestinationId
                    // into the text "null".
                    HotelFilterData hotelFilterData = HotelFilterData.getNewInstance();
                    hotelFilterData.setDestName(getIntent().getStringExtra("listing_header_name"));
                    hotelFilterData.setDestId(String.valueOf(mDestinationId));
                    hotelFilterData.setFlowType("Login");
                    startActivity(list_intent);
                    overridePendingTransition(R.anim.view_transition_in_left,
                            R.anim.stay_still);
                    finish();
                    break;
                case "frm_ss_list":
                    Intent intent1 = new Intent(this, SightSeeingListActivity.class);
                    intent1.putExtra("destination_id", mDestinationId);
                    intent1.putExtra("listing_header_name", getIntent().getStringExtra("listing_header_name"));
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.view_transition_in_left,
                            R.anim.stay_still);
                    finish();
                    break;
                case "frm_hotel_detail":
                    Intent detail_intent = new Intent(this, HotelOverviewActivity.class);
                    // setFlags replaces all flags, so the later setFlags call leaves only
                    // FLAG_ACTIVITY_NEW_TASK on this intent.
                    detail_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    detail_intent.putExtra("partnerAvailable", getIntent().getStringExtra("partnerAvailable"));
                    detail_intent.putExtra("hotelId", getIntent().getStringExtra("hotelId"));
                    detail_intent.putExtra("hotel_image", getIntent().getStringExtra("hotel_image"));
                    detail_intent.putExtra("offlineStatus", getIntent().getStringExtra("offlineStatus"));
                    detail_intent.putExtra("hotel_intent_count", 1);
                    detail_intent.putExtra("hotelName", getIntent().getStringExtra("hotelName"));
                    detail_intent.putExtra("dest_name", getIntent().getStringExtra("listing_header_name"));
                    detail_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(detail_intent);
                    overridePendingTransition(R.anim.view_transition_in_left,
                            R.anim.stay_still);
                    finish();
                    break;
                case "frm_ss_detail":
                    Intent detail_ss_intent = new Intent(this, SSDetailActivity.class);
                    detail_ss_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    detail_ss_intent.putExtra("sightseeingId", getIntent().getStringExtra("sightseeingId"));
                    detail_ss_intent.putExtra("hotel_image", getIntent().getStringExtra("hotel_image"));
                    // Here "offlineStatus" is read as a boolean that defaults to false.
                    detail_ss_intent.putExtra("offlineStatus", getIntent().getBooleanExtra("offlineStatus",false));
                    detail_ss_intent.putExtra("hotel_intent_count", 1);
                    detail_ss_intent.putExtra("sightseeingName", getIntent().getStringExtra("sightseeingName"));
                    detail_ss_intent.putExtra("dest_name", getIntent().getStringExtra("listing_header_name"));
                    detail_ss_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(detail_ss_intent);
                    overridePendingTransition(R.anim.view_transition_in_left,
                            R.anim.stay_still);
                    finish();
                    break;
                // An unrecognised reviewFrm leaves the user logged in on this screen.
                default:
                    break;
			}
        }
        }
    }

    /**
     * Following yourself is skipped: the id is cleared and afterLogin runs again. Otherwise it
     * GETs FOLLOW_API plus "/" plus the id, so id 42 gives FOLLOW_API + "/42".
     */
    private void followUser() {
        if(!FbSharedPrefrences.getInstance(this).getUserId().equals(mFollowUserId))
            new NetworkManager(this, HIQConstant.FOLLOW_API + "/" + mFollowUserId,
                    this, RequestId.FOLLOW_ADD).executeGet();
        else{
            mFollowUserId=null;
            afterLogin();
        }
    }

    @Override
    public void onSuccess(int requestCode, String requestTag, String requestType, String jSonResponseBody) {
        if (requestCode == RequestId.FOLLOW_ADD.getId()) {
            new JSONParser(jSonResponseBody, BeenHereShortList.class) {
                @Override
                public void onJsonSuccess(HIQJson hiqJson) {
                    BeenHereShortList oBeenHereDetails = (BeenHereShortList) hiqJson;
                    if (oBeenHereDetails != null && oBeenHereDetails.getStatusCode() == 1) {
                        mFollowUserId = null;
                        afterLogin();
                    }
                }

                @Override
                public void onJsonFailure(String error) {
                    mFollowUserId=null;
                    afterLogin();
                }
            };
        }
    }

    @Override
    public void onProgress(int requestCode, int percentage) {
    }

    @Override
    public void onFailure(int requestCode, int reqId, String requestTag,
                          Exception exception) {
        if (pd != null && pd.isShowing()
                && !isFinishing()) {
            pd.dismiss();
            pd = null;
        }
        if (HIQUtil.isNetworkAvailable()) {
            if (requestCode != 405 && requestCode != 422) {
                if (reqId != RequestId.FOLLOW_ADD.getId()) {
                    HIQUtil.showErrorPopUp(getString(R.string.exception_message), false, getString(R.string.ok), this);
                }
            } else {
                if (reqId == RequestId.HIQ_LOGIN.getId()) {
                    HashMap<String, Object> loginEvent = new HashMap<>();
                    loginEvent.put("source", reviewFrm);
                    loginEvent.put("isSuccess", false);
                    // A rejected email login is sent under the same event name as success, and
                    // isSuccess false tells the two apart.
                    HIQWizRocketLayer.getInstance().pushEvents("Login Successful", loginEvent);
                    HIQUtil.sendEventToGAFromObject("Login Successful", "Login Successful in Android", loginEvent);
                    HIQUtil.showErrorPopUp("Invalid Email Id or Password", false, getString(R.string.ok), this);
                } else if (reqId == RequestId.FACEBOOK_LOGIN.getId()) {
                    displayLoginFailedMsg();
                } else if (reqId == RequestId.FORGOT_PASSWORD.getId()) {
                    HIQUtil.showErrorPopUp("Invalid Email Id", false, getString(R.string.ok), this);
                }
            }
        } else {
            HIQUtil.showErrorPopUp(getString(R.string.no_internet_msg), false, getString(R.string.ok), this);
        }
        // A failed follow still clears the pending follow and continues routing, so the user is
        // not left stuck on this screen.
        if (reqId == RequestId.FOLLOW_ADD.getId()) {
            mFollowUserId = null;
            afterLogin();
        }
    }

    @Override
    public void onPermissionAccepted(int requestCode, String[] permissions) {
        // Either answer clears the flag; neither changes the login flow.
        super.onPermissionAccepted(requestCode, permissions);
        isPermissionPopup=false;
    }

    @Override
    public void onPermissionRejected(int requestCode,String[] permissions) {
        super.onPermissionRejected(requestCode,permissions);
        isPermissionPopup=false;
    }

    /**
     * Sends the failure event under the "Login Successful" name with isSuccess false, then shows a
     * fixed "Login Failed" popup. The name and email come from preferences, so they are whatever
     * was stored before this attempt.
     */
    private void displayLoginFailedMsg() {
        HashMap<String, Object> loginEvent = new HashMap<>();
        loginEvent.put("Email", FbSharedPrefrences.getInstance(this).getUserEmail());
        loginEvent.put("Name", FbSharedPrefrences.getInstance(this).getUserName());
        loginEvent.put("isSuccess", false);
        loginEvent.put("source", reviewFrm);
        HIQWizRocketLayer.getInstance().pushEvents("Login Successful", loginEvent);
        HIQUtil.sendEventToGAFromObject("Login Successful", "Login Successful in Android", loginEvent);
        HIQUtil.showErrorPopUp("Login Failed", false, getString(R.string.ok), this);
    }
}
