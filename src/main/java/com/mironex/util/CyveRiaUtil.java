/*
 * Opens the CyveRia referral screen, first fetching the logged-in user's followers so that up to
 * five can be shown there. gotoRefer stores the Activity in the static mContext. It then either
 * sends a GET for the followers, handled by a new CyveRiaUtil instance, or goes straight to
 * callReferScreen when not logged in. callReferScreen builds UserDetails from the device id and
 * the saved profile, initializes CyveRia, fetches campaigns and starts GrowthHackActivity only
 * when a Word_of_Mouth campaign is among them. gotoRefer must set mContext before any of this
 * runs.
 */
package com.mironex.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.cyveria.CyveRia;
import com.cyveria.CampaignDetail;
import com.cyveria.Constants;
import com.cyveria.UserDetails;
import com.cyveria.appviralityui.activities.GrowthHackActivity;
import com.cyveria.appviralityui.bean.UserFollowers;
import com.mironex.HIQConstant;
import com.mironex.data.Singleton;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.HIQJson;
import com.mironex.manager.JSONParser;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.manager.bean.userprofile.Follow;
import com.mironex.manager.bean.userprofile.FollowParent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Used as a network callback through new CyveRiaUtil(...). The caller's Activity is kept in
 * the static mContext, shared by all calls.
 */
public class CyveRiaUtil extends Activity implements NetworkResponseHandler {
    /**
     * Shared by every call and callback; the last Activity passed to gotoRefer wins.
     */
    public static Activity mContext;
    /**
     * Set on entry to gotoRefer and cleared once callReferScreen has handed its listener to init.
     */
    public static boolean isReferCald = false;
    /**
     * The argument is not stored; the callbacks use the static mContext instead.
     */
    public CyveRiaUtil(Activity context){
    }
    public static void gotoRefer(Activity context)
    {
        mContext=context;
        isReferCald = true;
        if(FbSharedPrefrences.getInstance(mContext).isLoggedIn())
        {
            // The URL is FOLLOWER_API followed by the user id, and the answer comes back to the
            // callbacks of a fresh instance.
            NetworkManager oNetworkManager = new NetworkManager(mContext, HIQConstant.FOLLOWER_API+FbSharedPrefrences.getInstance(mContext).getUserId(), new CyveRiaUtil(mContext),
                    RequestId.PROFILE_FOLLOW);
                    oNetworkManager.executeGet();
        }else {
            // Not logged in: no follower request is made, and the screen is built without
            // followers.
            callReferScreen(null);
        }
    }

    private static void callReferScreen(final ArrayList<Follow> follow) {
        final String deviceId = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        final CyveRia cyveRia = CyveRia.getInstance(mContext);
        UserDetails userDetails = new UserDetails();
        // The device's ANDROID_ID is the CyveRia user id, not the account id.
        userDetails.setAppUserId(deviceId);
        userDetails.setPushToken(Singleton.getInstance().userinfo.regid);
        userDetails.setUserEmail(HIQUtil.getPrimaryEmailId());
        userDetails.setUserName(FbSharedPrefrences.getInstance(mContext).getUserFirstName()+" "+FbSharedPrefrences.getInstance(mContext).getUserLastName());
        userDetails.setProfileImage(FbSharedPrefrences.getInstance(mContext).getUserPic());
        userDetails.setCity(FbSharedPrefrences.getInstance(mContext).getUserCity());
        cyveRia.init(userDetails, new CyveRia.CyveRiaSessionInitListener() {
            @Override
            public void onInitFinished(boolean isInitialized, JSONObject userDetails, String errorMessage) {
                Log.i("CyveRia: ", "Is Initialized " + isInitialized);
                if (userDetails != null) {
                    Log.i("CyveRia: ", "userDetails " + userDetails.toString());
                }
                // Campaigns are requested after init finishes, whatever isInitialized reports.
                cyveRia.getCampaigns(null, new CyveRia.CampaignDetailsListener() {
                    @Override
                    public void onGetCampaignDetails(final ArrayList<CampaignDetail> campaignDetails, boolean hasUserInfoChanged, String error) {
                        final CampaignDetail womCampaignDetail = cyveRia.getCampaignDetail(Constants.GrowthHackType.Word_of_Mouth, campaignDetails);
                        // Nothing opens when the list is empty or holds no Word_of_Mouth campaign.
                        if (campaignDetails.size() > 0 && womCampaignDetail != null) {
                            Intent intent = new Intent(mContext, GrowthHackActivity.class);
                            // The whole campaign list is passed on, not just the Word_of_Mouth
                            // entry.
                            intent.putExtra("campaign_details", campaignDetails);
                            intent.putExtra("is_earnings", false);
                            intent.putExtra("isLogin",FbSharedPrefrences.getInstance(mContext).isLoggedIn());
                            ArrayList<UserFollowers> oUserfollower = new ArrayList<>();
                            if(follow!=null) {
                                // pass at most the first five followers
                                int followCount;
                                if(follow.size()>5){
                                    followCount = 5;
                                }else{
                                    followCount = follow.size();
                                }
                                for (int i = 0; i <followCount; i++) {
                                    UserFollowers oUser = new UserFollowers();
                                    oUser.profilePhotoUrl = follow.get(i).profilePhotoUrl;
                                    oUser.displayName = follow.get(i).displayName;
                                    oUser.id = follow.get(i).id;
                                    // Each entry carries the full list size: 12 followers give
                                    // five entries, each with totalFollowers 12.
                                    oUser.totalFollowers = follow.size();
                                    oUserfollower.add(oUser);
                                }
                                intent.putExtra("user_followers",oUserfollower);

                            }

                            // The activity is started from the stored mContext with the new-task
                            // flag added.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
        });
        // This runs right after init is called, so it does not wait for the listener above.
        isReferCald = false;

    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String requestType, String response) {

    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {
        // The follower response is handled here; other request ids are ignored.
        if (requestId == RequestId.PROFILE_FOLLOW.getId()) {
            if (response != null) {

                // The parsed result arrives in onJsonSuccess or onJsonFailure below.
                JSONParser followerPaser = new JSONParser(response, FollowParent.class) {

                    @Override
                    public void onJsonSuccess(HIQJson parsedData) {
                        if (parsedData != null) {
                            FollowParent mFollowData = (FollowParent) parsedData;
                            // An empty follower list is passed as null, so the screen opens either
                            // way, only without followers.
                            if (mFollowData.get_embedded().getFollow().size()>0) {
                                callReferScreen( mFollowData.get_embedded().getFollow());
                            }else{
                                callReferScreen(null);
                            }
                        }
                    }

                    @Override
                    public void onJsonFailure(String message) {
                        // A parse failure only writes a log line, and the refer screen is not
                        // opened.
                        HIQLog.v("CYVERIA", "FAILURE" + message);
                    }
                };
            }
        }
    }

    @Override
    public void onSuccess(int statusCode, String result, String requestTag, Object obj,  View va) {

    }

    @Override
    public void onProgress(int iProgress, int iTotal) {

    }

    /**
     * A failed follower request opens the refer screen without followers.
     */
    @Override
    public void onFailure(int statusCode, int requestId, String strMessage, Exception exception) {
        if (requestId == RequestId.PROFILE_FOLLOW.getId()) {
            HIQLog.v("CYVERIA", "FAILURE" + strMessage);
            callReferScreen(null);
        }
    }

}
