/*
 * Runs a referral and sharing SDK as one process-wide singleton built on the application context,
 * which holds preferences, a persistent task queue and a network client. Public calls store a
 * one-shot listener, add an ApiRequest to the queue and call processQueue. processQueue starts at
 * most one RequestTask at a time, and that task's onPostExecute hands the response to the request
 * and then drains the queue further. Campaign JSON cached in preferences is parsed into
 * CampaignDetail objects whose share targets come from the installed share activities, and
 * targeting checks decide whether a campaign is shown. logout empties the queue, resets the
 * in-memory state and clears every stored preference.
 */
package com.cyveria;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * CyveRia SDK Class.
 */
public class CyveRia {

    /**
     * Filter used by the next notifyCampaignDetails: null delivers every parsed campaign,
     * otherwise only the one matching this type; it is reset to null after each delivery and by
     * logout.
     */
    Constants.GrowthHackType growthHackType;
    /**
     * Product code looked up by notifyProductAttributionData; it is set by
     * getProductAttributionData and cleared once the listener has been called.
     */
    String pendingProductCode;
    /**
     * Sent with the next click in buildImpressionParams and cleared right after it is added, so
     * one stats id goes out with at most one click.
     */
    protected String campaignStatsId;
    /**
     * Recomputed by getReferrerDetails from the stored user key; when true it lets
     * notifyReferrerDetailsReady deliver even while an INIT request is still pending.
     */
    protected boolean sessionActive = false;
    /**
     * initRequested is set by init and cleared by logout, and it lets processQueue restart a
     * session whose user key has disappeared; notifyingListeners is true only while
     * notifyTaskFailure walks the queue.
     */
    boolean initRequested, notifyingListeners;
    /**
     * Static flags: referrerKeySet makes buildClickParams fall back to the stored referrer key
     * when no click id is passed; loggedOut stops processQueue from starting requests while logout
     * is clearing state.
     */
    static boolean referrerKeySet, loggedOut;
    /**
     * Created lazily by getInstance; stays null until a call passes a non-null context.
     */
    private static CyveRia instance;
    /**
     * Holds the application context rather than the caller's, so the singleton does not keep an
     * Activity alive.
     */
    private Context context;
    private SdkUtils appInfo;
    private TaskQueue taskQueue;
    private Preferences prefs;
    private NetworkClient requestSender;
    private UserDetails userDetails;
    /**
     * Guard that keeps requests strictly one at a time: set when a RequestTask starts, cleared in
     * its onPostExecute and by logout.
     */
    private boolean taskRunning = false;
    /**
     * Last timestamp handed out by buildEventParams, used to push a second event in the same
     * millisecond one millisecond later.
     */
    private long lastTskey;
    /**
     * Campaigns parsed from preferences; parseCampaignList rebuilds it, logout empties it, and
     * notifyCampaignDetails may hand this same list object to the listener.
     */
    protected ArrayList<CampaignDetail> campaignDetails = new ArrayList<CampaignDetail>();
    /**
     * True from the moment an INIT request is queued until notifySessionInit or logout; it stops
     * startSession from queuing a second INIT.
     */
    protected boolean initInProgress = false;
    /**
     * One listener slot per kind of request: each public call overwrites its slot, so a second
     * call before the first response replaces the earlier callback, and the matching notify method
     * drops the slot after calling it.
     */
    private CyveRiaSessionInitListener sessionInitListener;
    private CheckAttributionListener checkAttributionListener;
    private UserCouponsListener userCouponsListener;
    private SubmitReferralCodeListener submitReferralCodeListener;
    private CampaignTermsListener campaignTermsListener;
    private CustomizeRefCodeListener
            customizeRefCodeListener;
    private ConversionEventListener conversionEventListener;
    private CampaignDetailsListener campaignDetailsListener;
    private ReferrerDetailsReadyListener referrerDetailsListener;
    private UserBalanceListener userBalanceListener;
    private UpdateUserInfoListener updateUserInfoListener;
    private CouponPoolsListener couponPoolsListener;
    private ProductAttributionListener productAttributionListener;
    private ProductAttributionDataListener
            productAttributionDataListener;
    private CouponRedeemListener couponRedeemListener;
    private GetFriendsListener getFriendsListener;
    /**
     * Shared cached thread pool, created on first use by getExecutor and used for background
     * enqueuing.
     */
    private static ExecutorService executorService;

    /**
     * Every collaborator is bound to the application context; the utilities, preferences and queue
     * come from their own getInstance calls, while the network client is created here.
     */
    private CyveRia(Context context) {
        this.context = context.getApplicationContext();
        appInfo = SdkUtils.getInstance(this.context);
        prefs = Preferences.getInstance(this.context);
        taskQueue = TaskQueue.getInstance(this.context);
        requestSender = new NetworkClient(this.context);
    }

    /**
     * To get the instance of this singleton CyveRia class.
     *
     * @param context App's context
     * @return An instance of CyveRia singleton class.
     */
    public static CyveRia getInstance(Context context) {
        // Only the first call with a non-null context creates the singleton; later contexts are
        // ignored, and a call with null before creation returns null.
        if (context != null && instance == null) {
            instance = new CyveRia(context);
        }
        return instance;
    }

    /**
     * Initializes the CyveRia session.
     *
     * @param userDetails UserDetails
     * @param listener    Callback after the CyveRia session is initialized
     */
    public void init(UserDetails userDetails,
                     CyveRiaSessionInitListener listener) {
        // Storing the listener and details before startSession matters, because startSession may
        // report failure at once through notifySessionInit, and a key change inside it calls
        // logout, which would null userDetails.
        this.sessionInitListener = listener;
        this.userDetails = userDetails;
        loggedOut = false;
        // Marks the session as wanted so processQueue can start it again later if the stored user
        // key is cleared.
        initRequested = true;
        startSession(true);
    }

    /**
     * Queues the INIT request unless one is already pending, records launch statistics and, when
     * startOtherRequests is true, kicks the queue; processQueue calls it with false because it
     * goes on to start the next request itself.
     */
    private void startSession(boolean startOtherRequests) {
        String apiKey = appInfo.getApiKey();
        // Without an API key nothing is queued and the caller gets an immediate failure;
        // notifySessionInit also clears initInProgress.
        if (TextUtils.isEmpty(apiKey)) {
            notifySessionInit(
                    false,
                    null,
                    "CyveRia Api Key cannot be null. Make sure you have provided the Api Key in the Manifest");
        } else if (!initInProgress) {
            // First run just stores the key; a later run compares case-insensitively, so a key
            // that differs only in letter case does not wipe the data.
            String key = prefs.sharedPreferences.getString("api_key", null);
            if (TextUtils.isEmpty(key))
                prefs.putString("api_key", apiKey);
            else if (!apiKey.equalsIgnoreCase(key)) {
                // First clear all existing shared preferences and then put the
                // new API key in preferences
                UserDetails details = userDetails;
                // logout nulls userDetails and clears every preference, so the details are kept in
                // a local and restored after the new key is written.
                logout();
                prefs.putString("api_key", apiKey);
                userDetails = details;
            }
            // Set before the INIT request is queued so that processQueue's restart check and a
            // repeated init see the session as already starting.
            initInProgress = true;
            enqueueTask(new ReferralInstallRequest(context, ReferralInstallRequest.RequestType.INIT,
                    null));
            if (startOtherRequests) {
                processQueue();
            }
            // The first launch date is written only once, while the launch count grows on every
            // session start; checkDaysAfterLaunch and checkNoOfLaunches read these values.
            if (prefs.getFirstLaunchDate() == null)
                prefs.putString("first_launch_date",
                        SdkUtils.formatDate(new Date()));
            prefs.putInt("launch_count", (prefs.getLaunchCount() + 1));
            // In test mode the monitor is started once and left running across later session
            // starts.
            if (appInfo.isTestMode()) {
                if (!TestModeMonitor.isRunning()) {
                    TestModeMonitor.start(context);
                }
            }

        }
    }

    /**
     * Starts the next queued request if none is running and logout is not in progress;
     * ReferralInstallRequest and then RegisterRequest are moved ahead of other work, and the
     * started request leaves the queue at once.
     */
    private void processQueue() {
        if (taskQueue.size() > 0 && !taskRunning && !loggedOut) {
            // Restart the session if it was cleared
            if (prefs.getUserKey() == null && initRequested && !initInProgress) {
                if (!(taskQueue.peek() instanceof ReferralInstallRequest)
                        && !(taskQueue.peek() instanceof DeviceInfoTask)) {
                    startSession(false);
                }
            }

            // Ordering rule: a queued ReferralInstallRequest goes first, otherwise a
            // RegisterRequest. Example: queue [ConversionRequest, RegisterRequest,
            // ReferralInstallRequest] becomes ReferralInstallRequest first; after it completes,
            // RegisterRequest is moved to the front next.
            if (!(taskQueue.peek() instanceof ReferralInstallRequest) && taskQueue
                    .contains(ReferralInstallRequest.class)) {
                taskQueue.moveToFront(ReferralInstallRequest.class);
            } else if (
                    !(taskQueue.peek() instanceof ReferralInstallRequest)
                            && !(taskQueue.peek() instanceof RegisterRequest) && taskQueue
                            .contains(RegisterRequest.class)) {
                taskQueue.moveToFront(RegisterRequest.class);
            }
            // The head is re-read after the reordering above, so the request started is the one
            // that was moved forward.
            ApiRequest nextTask = taskQueue.peek();
            if (nextTask != null && !taskRunning) {
                taskRunning = true;
                // The request runs on an AsyncTask; its onPostExecute clears taskRunning and calls
                // processQueue again, which is what drains the queue one request at a time.
                new RequestTask(nextTask).execute();
                try {
                    // The started request is removed by index right after being handed to the
                    // task, so it is no longer in the queue while it runs; removal errors are
                    // ignored.
                    taskQueue.tasks.remove(0);
                } catch (UnsupportedOperationException | IndexOutOfBoundsException e) {
                }
                // Marks a campaign fetch as running so trackInstall does not queue another one
                // while this request is in flight; logout resets the flag.
                if (nextTask instanceof GetCampaignRequest) {
                    GetCampaignRequest.fetching = true;
                }
            } else {
                // When the head is null, a null entry is dropped so that a later call can reach
                // the real requests behind it.
                if (taskQueue.tasks.contains(null)) {
                    taskQueue.tasks.remove(null);
                }
            }
        }
    }

    /**
     * Passes the referrer string received by the app, stores the referrer key and
     * referral code found in it and confirms the referrer if a session exists.
     *
     * @param context  App's context
     * @param referrer The referrer string
     */
    public static void setReferrerKey(Context context, String referrer) {

        // getInstance creates the singleton from this context if needed; if it stays null, the
        // first access to instance throws and the catch below swallows it, so nothing is stored.
        try {
            getInstance(context);
            // The boolean selects which value extractAvclkValue returns: true gives the value
            // stored as referrer_key, false the one stored as referrer_ref_code. Empty results are
            // skipped, so an earlier stored value survives.
            String avclk = SdkUtils.extractAvclkValue(referrer, true);
            if (!TextUtils.isEmpty(avclk)) {
                instance.prefs.putString(
                        "referrer_key", avclk);
            }

            String refCode = SdkUtils.extractAvclkValue(referrer, false);
            if (!TextUtils.isEmpty(refCode)) {
                instance.prefs
                        .putString("referrer_ref_code", refCode);
            }
            // referrerKeySet turns on only when the referrer string also yields a product code;
            // buildClickParams then uses the stored referrer key as its click id.
            if (!TextUtils.isEmpty(
                    SdkUtils.extractProductCode(referrer))) {
                referrerKeySet = true;
            }
            // With a user key the session already exists, so the referrer can be confirmed right
            // away; otherwise the stored values wait for a later confirmReferrer.
            String userKey = instance.prefs.getUserKey();
            if (userKey != null) {
                instance.confirmReferrer();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The pool is created on first use and reused by every later call.
     */
    protected static ExecutorService getExecutor() {
        if (executorService == null) {
            executorService = Executors.newCachedThreadPool();
        }
        return executorService;
    }

    /**
     * Queues an app-open request and starts it if the queue is idle.
     */
    protected final void sendAppOpen() {
        enqueueTask(new DebugRegisterRequest(context));
        processQueue();
    }

    /**
     * Skips the fetch when a GetCampaignRequest is already queued or running, so repeated
     * getCampaigns calls lead to at most one fetch in flight.
     */
    protected final void trackInstall() {
        if (!taskQueue.contains(GetCampaignRequest.class) && !GetCampaignRequest.fetching) {
            enqueueTask(new GetCampaignRequest(context));
            processQueue();
        }
    }

    /**
     * Queues a registration request with the current user details.
     */
    protected final void sendUserDetails() {
        enqueueTask(new RegisterRequest(context, userDetails));
    }

    /**
     * A null request is ignored, so callers never put null into the queue through this method.
     */
    private void enqueueTask(ApiRequest task) {
        if (task != null) {
            taskQueue.add(task);
        }
    }

    /**
     * Rebuilds campaignDetails from the cached summary list and the per-campaign detail JSON, then
     * always notifies the campaign listener. An exception ends the loop but keeps the campaigns
     * already added, and an unparsable summary list leaves the old list untouched because the
     * clear comes after that parse.
     */
    protected final void parseCampaignList() {
        try {
            // Rebuild the campaign list from the cached campaign JSON
            String jsonCampaignList = prefs.getCampaignsList();
            JSONArray jsonArray = new JSONArray(jsonCampaignList);
            campaignDetails.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObjSummary = jsonArray.getJSONObject(i);
                CampaignDetail campaignDetail = new CampaignDetail();
                // The summary supplies the campaign id and growth hack type; everything else comes
                // from the detail JSON stored under that id.
                String jsonCampaignDetails = prefs.getCampaignDetails(jObjSummary.getString("campaignId"));
                JSONObject jObjData = new JSONObject(jsonCampaignDetails);
                campaignDetail.campaignId = jObjData.getString("campaignId");
                campaignDetail.campaignName = SdkUtils.decodeUrl(jObjData.getString("campaignName"));
                // valueOf throws for a name that is not a GrowthHackType constant, which ends
                // parsing of this and all following campaigns.
                campaignDetail.growthHackType = Constants.GrowthHackType.valueOf(jObjSummary.getString("growthHackType"));
                String campaignImageUrl = jObjData.getString("campaignImage");
                // An empty image name or the placeholder No-Image.png gives an empty URL; any
                // other name is appended to the fixed image base path.
                campaignDetail.campaignImgUrl = (!TextUtils.isEmpty(campaignImageUrl) && !campaignImageUrl.equalsIgnoreCase("No-Image.png") ? "https://sdk.cyveria.com/sdk/v2_0Images/CampaignImage/" + campaignImageUrl : "");
                campaignDetail.campaignTitle = SdkUtils.decodeUrl(jObjData.getString("offerTitle"));
                campaignDetail.campaignDescription = SdkUtils.decodeUrl(jObjData.getString("offerDescription"));
                campaignDetail.campaignTitleColor = jObjData.getString("offerTitleColor");
                campaignDetail.campaignDescriptionColor = jObjData.getString("offerDescriptionColor");
                campaignDetail.launchMessage = SdkUtils.decodeUrl(jObjData.getString("launchMessage"));
                // parseInt throws on a non-numeric icon id, ending the loop through the catch
                // below.
                campaignDetail.launchIconId = Integer.parseInt(jObjData.getString("launchIconId"));
                campaignDetail.launchBgColor = jObjData.getString("launchBGColor");
                campaignDetail.launchMsgColor = jObjData.getString("launchMsgColor");
                campaignDetail.launchBtnBgColor = jObjData.getString("launchButtonBGColor");
                campaignDetail.launchBtnTxt = SdkUtils.decodeUrl(jObjData.getString("launchButtonText"));
                campaignDetail.launchBtnTxtColor = jObjData.getString("launchButtonTextColor");
                // An empty value gives false; otherwise Boolean.parseBoolean returns true only for
                // "true" in any letter case.
                campaignDetail.userWillChoose = !TextUtils.isEmpty(jObjData.getString("userWillChoose")) ? Boolean.parseBoolean(jObjData.getString("userWillChoose")) : false;
                campaignDetail.campaignBgColor = jObjData.getString("campaignBGColor");
                campaignDetail.customDomain = jObjData.getString("customDomain");
                campaignDetail.remindBtnTxt = SdkUtils.decodeUrl(jObjData.getString("remindButtonText"));
                // Both display flags are true only when the stored string equals "True", ignoring
                // case; checkUserTargeting reads them.
                campaignDetail.enableMini = jObjData.getString("enableMini").equalsIgnoreCase("True");
                campaignDetail.enablePopUp = jObjData.getString("enablePopup").equalsIgnoreCase("True");
                campaignDetail.lastModifiedDate = jObjData.getString("lastModifiedDate");
                campaignDetail.shortCode = jObjData.getString("shortCode");
                campaignDetail.referralCode = jObjData.getString("referralCode");
                String rewardType = jObjData.getString("rewardType");
                // A reward exists when the reward type is non-empty and not "0".
                campaignDetail.isRewardExists = !TextUtils.isEmpty(rewardType) && !rewardType.equals("0");
                String http_base = "http://";
                String domainName;
                String customDomain = campaignDetail.customDomain;
                // With no custom domain the share links use the built-in default host; otherwise
                // the custom domain is cut down to scheme and host plus one slash.
                if (TextUtils.isEmpty(customDomain)) {
                    domainName = http_base + "r.cyveria.com/";
                } else {
                    String domainNameToTransform = customDomain.trim();
                    if (!domainNameToTransform.startsWith("http")) {
                        domainNameToTransform = http_base + domainNameToTransform;
                    }
                    // Keep only the scheme and host of the custom domain
                    if (domainNameToTransform.length() > 9 && domainNameToTransform.indexOf('/',8) != -1) {
                        domainName = domainNameToTransform.substring(0, domainNameToTransform.indexOf('/',8)) + '/';
                    } else if (domainNameToTransform.endsWith("/")) {
                        domainName = domainNameToTransform;
                    } else {
                        domainName = domainNameToTransform + "/";
                    }
                }
                campaignDetail.shareUrl = domainName + campaignDetail.shortCode;
                // parseSocialActions fills the action list and may set showCustomLink, which the
                // item building below depends on, so it has to run first.
                CampaignDetail campaignDetailCompleted = parseSocialActions(campaignDetail,
                        SdkUtils.getJsonArraySafe(jObjData, "socialActions"), campaignDetail.shortCode, domainName);
                CampaignDetail finalCampaignDetail = campaignDetailCompleted;
                // JSONObject.get throws when the key is absent, so a campaign without this key
                // ends parsing through the catch.
                if (jObjData.get("campaignUserTargettingDetails") != null) {
                    finalCampaignDetail = parseTargeting(
                            SdkUtils.getJsonArraySafe(jObjData, "campaignUserTargettingDetails"), campaignDetailCompleted);
                }
                // Two lists are built: allSocialItems passes showCustomLink as allApps, so with a
                // custom link it also offers share targets outside the campaign's app list;
                // campaignSocialItems holds only the campaign's own apps.
                finalCampaignDetail.allSocialItems = buildSocialItems(finalCampaignDetail.campaignSocialActions,
                        !TextUtils.isEmpty(finalCampaignDetail.campaignDescriptionColor) && !finalCampaignDetail.campaignDescriptionColor.equals("null")
                                ? Color.parseColor(finalCampaignDetail.campaignDescriptionColor) : Color.WHITE, finalCampaignDetail.showCustomLink);
                finalCampaignDetail.campaignSocialItems = buildSocialItems(finalCampaignDetail.campaignSocialActions, !TextUtils.isEmpty(finalCampaignDetail.campaignDescriptionColor) && !finalCampaignDetail.campaignDescriptionColor.equals("null")
                        ? Color.parseColor(finalCampaignDetail.campaignDescriptionColor)
                        : Color.WHITE, false);
                // When the device has no matching share target, the campaign is flagged and
                // carries a message asking the user to copy and share by hand.
                if (finalCampaignDetail.allSocialItems.size() == 0) {
                    finalCampaignDetail.noSocialActionsFound = true;
                    finalCampaignDetail.noSocialActionsMessage = "You don't have any apps to share this message. \nPlease copy this message and share in any social medias.";
                }
                campaignDetails.add(finalCampaignDetail);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyCampaignDetails(null);
    }

    /**
     * Converts the social action JSON into SocialAction objects, adding a GMail copy for every
     * Mail action. The list is attached only after the whole array parses, so any error leaves
     * campaignSocialActions as it was while the campaign is still returned.
     */
    private static CampaignDetail parseSocialActions(CampaignDetail campaignDetail,
                                                     JSONArray jSocialActions, String shortCode,
                                                     String httpBase) {
        ArrayList<SocialAction> campaignSocialActions = new ArrayList<SocialAction>();
        try {
            for (int i = 0; i < jSocialActions.length(); i++) {
                JSONObject jsonSocialAction = jSocialActions.getJSONObject(i);
                SocialAction socialAction = new SocialAction();
                socialAction.socialActionId = jsonSocialAction.getString("socialActionId");
                socialAction.shareMessage = SdkUtils
                        .decodeUrl(jsonSocialAction.getString("shareMessage"));
                socialAction.socialActionName = jsonSocialAction
                        .getString("socialActionName");
                socialAction.shareTitle = SdkUtils
                        .decodeUrl(jsonSocialAction.getString("shareTitle"));
                socialAction.shareImageUrl = jsonSocialAction
                        .getString("shareImageUrl");
                socialAction.displayOrder = Integer
                        .parseInt(jsonSocialAction
                                .getString("displayOrder"));
                socialAction.shareUrl = httpBase
                        + shortCode + "/" + socialAction.socialActionId;
                // Confirmation is skipped only when the server field is exactly "false" in any
                // case; every other value requires it.
                socialAction.confirmationNotRequired = jsonSocialAction
                        .getString("isActionConfirmedReqired")
                        .equalsIgnoreCase("false");
                socialAction.shareMsgType = jsonSocialAction
                        .getInt("shareMessageType");
                // The literal string "null" and the placeholder image name are normalised to a
                // real null, so later emptiness checks treat them as no image.
                if (socialAction.shareImageUrl == null
                        || socialAction.shareImageUrl.equals("null")
                        || socialAction.shareImageUrl.equals("No-Image.png")) {
                    socialAction.shareImageUrl = null;
                }
                campaignSocialActions.add(socialAction);
                // A Mail action is duplicated under the GMail name with the same fields, so
                // lookups by either app name find it.
                if (socialAction.socialActionName
                        .equalsIgnoreCase(Constants.SocialApp.Mail
                                .toString())) {
                    SocialAction duplicateMailAction = new SocialAction();
                    duplicateMailAction.socialActionName = Constants.SocialApp.GMail
                            .toString();
                    duplicateMailAction.socialActionId = socialAction.socialActionId;
                    duplicateMailAction.shareMessage = socialAction.shareMessage;
                    duplicateMailAction.shareTitle = socialAction.shareTitle;
                    duplicateMailAction.shareImageUrl = socialAction.shareImageUrl;
                    duplicateMailAction.displayOrder = socialAction.displayOrder;
                    duplicateMailAction.shareUrl = socialAction.shareUrl;
                    duplicateMailAction.confirmationNotRequired = socialAction.confirmationNotRequired;
                    duplicateMailAction.shareMsgType = socialAction.shareMsgType;
                    campaignSocialActions.add(duplicateMailAction);
                }
                // A CustomLink action with an id enables showCustomLink, which widens
                // allSocialItems to other installed share targets.
                if (socialAction.socialActionName
                        .equalsIgnoreCase(Constants.SocialApp.CustomLink
                                .toString())
                        && socialAction.socialActionId != null) {
                    campaignDetail.showCustomLink = true;
                }
            }
            campaignDetail.campaignSocialActions = campaignSocialActions;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return campaignDetail;
    }

    /**
     * Copies the raw value of each known targeting rule name (compared ignoring case) into the
     * campaign; unknown names are ignored, a repeated name keeps the last value, and an error
     * stops silently with the fields set so far.
     */
    private static CampaignDetail parseTargeting(JSONArray jUserTargeting,
                                                 CampaignDetail campaignDetail) {

        try {
            for (int i = 0; i < jUserTargeting.length(); i++) {
                JSONObject jTargetObject = jUserTargeting.getJSONObject(i);
                String targetName = jTargetObject
                        .getString("targetName");
                String targetValue = jTargetObject
                        .getString("targetValue");
                if (targetName
                        .equalsIgnoreCase("Days_After_launch")) {
                    campaignDetail.daysAfterLaunch = targetValue;
                }
                if (targetName
                        .equalsIgnoreCase("Number_of_Launches")) {
                    campaignDetail.noOfLaunches = targetValue;
                }
                if (targetName
                        .equalsIgnoreCase("For_Every_NDays")) {
                    campaignDetail.forEveryNDays = targetValue;
                }
                if (targetName
                        .equalsIgnoreCase("On_RemindMeLater")) {
                    campaignDetail.onRemindMeLater = targetValue;
                }
                if (targetName
                        .equalsIgnoreCase("Show_Campaign_For")) {
                    campaignDetail.showCampaignFor = targetValue;
                }
            }
        } catch (Exception e) {
        }
        return campaignDetail;
    }

    /**
     * Passes unless the launch count is below the threshold; example: threshold "5" with 3
     * launches fails, with 5 it passes. A non-numeric threshold leaves the default, so it passes.
     */
    private boolean checkNoOfLaunches(String noOfLaunches) {
        boolean isApplicable = true;
        try {
            int launch_count = prefs.getLaunchCount();
            if (launch_count < Integer.parseInt(noOfLaunches)) {
                isApplicable = false;
            }
        } catch (Exception e) {
        }
        return isApplicable;
    }

    /**
     * Days since the campaign was last shown use integer division, so partial days are dropped.
     * Example: shown 2.5 days ago with "3" gives 2 < 3, so it fails; any exception leaves it
     * passing.
     */
    private boolean checkRemindLater(String daysToWait,
                                     String campaignId) {
        boolean isApplicable = true;
        try {
            String lastShownDate = prefs.getLastShownDate(campaignId);
            long current_time = SdkUtils.getCurrentTimeMillis();
            long last_shown_time = SdkUtils
                    .parseDateToMillis(lastShownDate);
            long diffDays = (current_time - last_shown_time)
                    / Constants.MILLIS_PER_DAY;
            if (diffDays < Integer.parseInt(daysToWait)) {
                isApplicable = false;
            }
        } catch (Exception e) {
        }
        return isApplicable;
    }

    /**
     * Passes unless a first launch date exists, the threshold is positive and fewer whole days
     * have passed. Example: first launch 4 days ago with "7" fails; "0" or a negative value never
     * blocks.
     */
    private boolean checkDaysAfterLaunch(String daysAfterLaunch) {
        boolean isApplicable = true;
        try {
            String first_launch_date = prefs.getFirstLaunchDate();
            long current_time = SdkUtils.getCurrentTimeMillis();
            long firstLaunchTime = SdkUtils.parseDateToMillis(first_launch_date);
            int daysSinceFirstLaunch = (int) ((current_time - firstLaunchTime) / Constants.MILLIS_PER_DAY);
            if (first_launch_date != null) {
                if (Integer.parseInt(daysAfterLaunch) > 0
                        && daysSinceFirstLaunch < Integer.parseInt(daysAfterLaunch)) {
                    isApplicable = false;
                }
            }
        } catch (Exception ex) {
        }
        return isApplicable;
    }

    /**
     * A campaign never shown passes; otherwise it needs at least the given number of whole days
     * since the last showing, e.g. last shown 1 day ago with "2" fails.
     */
    private boolean checkForEveryNDays(String forEveryNDays,
                                       String campaignId) {
        boolean isApplicable = true;
        try {
            String lastShownDate = prefs.getLastShownDate(campaignId);
            if (lastShownDate != null) {
                long current_time = SdkUtils.getCurrentTimeMillis();
                long last_shown_time = SdkUtils
                        .parseDateToMillis(lastShownDate);
                long diffDays = (current_time - last_shown_time)
                        / Constants.MILLIS_PER_DAY;
                if (diffDays < Integer.parseInt(forEveryNDays))
                    isApplicable = false;
            }
        } catch (Exception e) {
        }
        return isApplicable;
    }

    /**
     * "0" means no limit; otherwise the campaign fails once it has been shown that many times.
     * Example: limit "3" with a shown count of 3 fails, 2 passes. A non-numeric limit is logged
     * and passes.
     */
    private boolean checkShowCount(String campaignMustBeShown,
                                   String campaignId) {
        boolean isApplicable = true;
        try {
            if (Integer.parseInt(campaignMustBeShown) != 0) {
                int campaignShownCount = prefs
                        .getPopupShownCount(campaignId);
                if (campaignShownCount >= Integer
                        .parseInt(campaignMustBeShown)) {
                    isApplicable = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isApplicable;
    }

    /**
     * Builds the conversion event body; growth hack and extra info are sent as null when absent,
     * and JSON errors are swallowed, returning whatever was filled in.
     */
    private JSONObject buildEventParams(String eventName,
                                        Constants.GrowthHackType growthHack, String transactionValue,
                                        String transactionUnit, JSONObject extraInfo) {
        JSONObject jPostData = new JSONObject();
        try {
            jPostData.put("userkey", prefs.getUserKey());
            jPostData.put("growthHack",
                    growthHack != null ? growthHack.name() : null);
            jPostData.put("eventName", eventName);
            jPostData.put("transactionValue", transactionValue);
            jPostData.put("transactionUnit", transactionUnit);
            jPostData.put("extraInfo",
                    extraInfo != null ? extraInfo.toString() : null);
            // Keep the timestamp key unique across consecutive events
            long tsKey = System.currentTimeMillis();
            if (lastTskey == tsKey) {
                tsKey = tsKey + 1;
            }
            lastTskey = tsKey;
            jPostData.put("tskey", tsKey);
            // An Install event whose value is "onlyref" in any case also sends the onlyref flag.
            if (eventName.equalsIgnoreCase("Install")
                    && transactionValue != null
                    && transactionValue.equalsIgnoreCase("onlyref")) {
                jPostData.put("onlyref", "1");
            }
        } catch (Exception e) {
        }
        return jPostData;
    }

    /**
     * Returns the display order of the campaign action whose name matches the app for this
     * package; 1000 is the order for no match and also for any lookup error, which sorts such
     * items after ordered ones.
     */
    private static int findDisplayOrder(List<SocialAction> list, String packageName) {
        int result = 1000;
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).socialActionName.equalsIgnoreCase(Constants.SocialApp.fromPackageName(packageName).name())) {
                    return list.get(i).displayOrder;
                }
            }
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Each key of the JSON is used as a regular expression and every match is replaced by the
     * value padded with single spaces. Example: key NAME, value Ann turns "Hi NAME!" into "Hi  Ann
     * !"; keys with regex metacharacters, or values containing $ or a backslash, are interpreted
     * by replaceAll rather than taken literally.
     */
    private static String replaceTemplateVars(String template, JSONObject templateVariablesJson) {
        if (templateVariablesJson != null) {
            Iterator<String> iterator = templateVariablesJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = templateVariablesJson.optString(key);
                template = template.replaceAll(key, " " + value + " ");
            }
        }
        return template;
    }

    /**
     * A confirmation request is queued only while the referrer is not yet confirmed, so repeated
     * calls after confirmation do nothing.
     */
    protected final void confirmReferrer() {
        if (!prefs.isReferrerConfirmed()) {
            enqueueTask(new ConfirmReferrerTask(context, null));
            processQueue();
        }
    }

    /**
     * Calls refresh on each queued request, in queue order, without starting any of them.
     */
    protected final void refreshQueuedTasks() {
        for (int i = 0; i < taskQueue.size(); i++) {
            ApiRequest task = taskQueue.get(i);
            task.refresh();
        }
    }

    /**
     * Shares Product.
     *
     * @param item                     SocialItem object of the campaign for which the social actions are made
     * @param actionConfirmationStatus Action Confirmation Status.
     * @param productDetails           Product Details.
     * @param jsonTemplateVariables    Template Variables.
     */
    public void invokeProductShare(SocialItem item,
                                   boolean actionConfirmationStatus, ProductDetails productDetails,
                                   JSONObject jsonTemplateVariables) {
        // Shares through the Product_Sharing campaign; when no such campaign is loaded the call
        // does nothing.
        CampaignDetail campaignDetail = getCampaignDetail(Constants.GrowthHackType.Product_Sharing,
                campaignDetails);
        if (campaignDetail != null) {
            shareViaItem(campaignDetail, item, actionConfirmationStatus,
                    productDetails, jsonTemplateVariables);
        }
    }

    /**
     * To invoke the social actions in the selected campaign object
     *
     * @param item                     SocialItem object of the selected campaign for which the social actions are made
     * @param actionConfirmationStatus Should be set to true if this action is
     *                                 confirmed by the user, else false.
     */
    public void invokeInvite(SocialItem item,
                             boolean actionConfirmationStatus) {
        // Shares through the Word_of_Mouth campaign without product data or template variables;
        // nothing happens when that campaign is not loaded.
        CampaignDetail campaignDetail = getCampaignDetail(Constants.GrowthHackType.Word_of_Mouth,
                campaignDetails);
        if (campaignDetail != null) {
            shareViaItem(campaignDetail, item, actionConfirmationStatus, null, null);
        }
    }

    /**
     * @param growthHackType  Growth hack type of the wanted campaign
     * @param campaignDetails Campaigns to search in
     * @return Returns the matching campaign through the bean object
     */
    public CampaignDetail getCampaignDetail(Constants.GrowthHackType growthHackType, ArrayList<CampaignDetail> campaignDetails) {
        // Searches the list that is passed in, not necessarily campaignDetails, so callers can
        // search a filtered list.
        return SdkUtils.findCampaignDetail(growthHackType, campaignDetails);
    }

    /**
     * Lists share targets installed for text/plain sends and turns them into SocialItems sorted by
     * display order. With allApps false only the campaign's app packages are kept; with it true
     * every target is kept except known social apps that the campaign does not use.
     */
    private ArrayList<SocialItem> buildSocialItems(List<SocialAction> campaignSocialActions,
                                                   int campaignDescColor, boolean allApps) {
        ArrayList<SocialItem> showMainIcons = new ArrayList<SocialItem>();
        try {
            PackageManager pManager = context.getPackageManager();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            List<String> campaignSocialAppsList = new ArrayList<String>();
            try {
                for (int i = 0; i < campaignSocialActions.size(); i++) {
                    SocialAction action = campaignSocialActions.get(i);
                    // An action name that SocialApp cannot map ends this loop, keeping the
                    // packages collected so far.
                    campaignSocialAppsList
                            .add(Constants.SocialApp.fromName(
                                    action.socialActionName)
                                    .packageName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The excluded list holds every known social app package that the campaign does not
            // list; only the allApps mode consults it.
            ArrayList<String> excludedAppsList = new ArrayList<String>();
            for (Constants.SocialApp socialApp : Constants.SocialApp.values()) {
                if (!campaignSocialAppsList.contains(socialApp.packageName)) {
                    excludedAppsList.add(socialApp.packageName);
                }
            }
            List<ResolveInfo> allSharableActivitiesInDevice = pManager
                    .queryIntentActivities(shareIntent, 0);
            String fbPackageName = Constants.SocialApp.Facebook.packageName;
            for (ResolveInfo resolveInfos : allSharableActivitiesInDevice) {
                String packageName = resolveInfos.activityInfo.packageName;
                String className = resolveInfos.activityInfo.name;
                CharSequence appName = resolveInfos.loadLabel(pManager);
                int iconId = resolveInfos.getIconResource();
                // Example: the campaign lists only WhatsApp and a generic file manager shows up as
                // a share target. With allApps false only WhatsApp is kept; with allApps true both
                // are, the file manager with order 1000.
                boolean supportedAppsOnly = !allApps && campaignSocialAppsList.contains(packageName);
                boolean allApplications = allApps && !excludedAppsList.contains(packageName);
                if (supportedAppsOnly || allApplications) {
                    showMainIcons.add(new SocialItem(iconId, appName.toString(), packageName, className,
                            campaignSocialAppsList.contains(packageName) ? findDisplayOrder(campaignSocialActions, packageName) : 1000,
                            campaignDescColor));
                }
                // A Facebook share target, plus an AppInvite action in the campaign and platform
                // support, adds an extra App Invites item that reuses Facebook's icon and activity
                // class.
                if (fbPackageName.equals(packageName)
                        && campaignSocialAppsList.contains(
                        Constants.SocialApp.AppInvite.packageName)
                        && SdkUtils.isAppInviteSupported()) {
                    showMainIcons.add(new SocialItem(iconId, "App Invites", Constants.SocialApp.AppInvite.packageName, className,
                            campaignSocialAppsList.contains(packageName) ? findDisplayOrder(campaignSocialActions, packageName) : 1000,
                            campaignDescColor));
                }
            }
            try {
                if (campaignSocialAppsList.contains(Constants.SocialApp.Instagram
                        .packageName)) {
                    Intent iShareIntent = new Intent(
                            Intent.ACTION_SEND);
                    iShareIntent.setType("image/*");
                    iShareIntent
                            .setPackage(Constants.SocialApp.Instagram.packageName);
                    List<ResolveInfo> iShareActivities = pManager
                            .queryIntentActivities(iShareIntent, 0);
                    ResolveInfo instagramInfo = iShareActivities.get(0);
                    String packageName = instagramInfo.activityInfo.packageName;
                    String className = instagramInfo.activityInfo.name;
                    CharSequence appName = instagramInfo.loadLabel(pManager);
                    int iconId = instagramInfo.getIconResource();
                    showMainIcons.add(new SocialItem(iconId, appName.toString(), packageName, className,
                            findDisplayOrder(campaignSocialActions, packageName),
                            campaignDescColor));
                }
            } catch (Exception ex) {
            }
            // Ascending sort on sortOrder; Collections.sort is stable, so equal orders keep the
            // order returned by the package manager.
            Collections.sort(showMainIcons,
                    new Comparator<Object>() {
                        public int compare(Object obj1, Object obj2) {
                            return ((SocialItem) obj1).sortOrder < ((SocialItem) obj2).sortOrder ? -1
                                    : ((SocialItem) obj1).sortOrder == ((SocialItem) obj2).sortOrder ? 0 : 1;
                        }
                    });
        } catch (Exception e) {
        }
        return showMainIcons;
    }

    /**
     * Builds and launches the share intent for the chosen item, fills the message and then records
     * the share by campaign type. Any exception, including one from a null productDetails in a
     * product share, is logged and ends the call, so nothing is launched or recorded after it.
     */
    private void shareViaItem(CampaignDetail gCampaignDetails, SocialItem paramShowMainItem,
                              boolean actionConfStatus, ProductDetails productDetails,
                              JSONObject jTemplateVars) {
        try {
            String packName = paramShowMainItem.packagename;
            // The copyclicked pseudo package gets no component; its intent is never started and
            // the share is only recorded.
            ComponentName appComponentName = packName.equals("copyclicked") ? null : new ComponentName(packName,
                    paramShowMainItem.classname);
            Intent shareOptionItemIntent = new Intent();
            shareOptionItemIntent.setComponent(appComponentName);
            shareOptionItemIntent.setAction(Intent.ACTION_SEND);
            shareOptionItemIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareOptionItemIntent.setType("text/plain");

            Constants.SocialApp socialApp = Constants.SocialApp.fromPackageName(packName);
            String shareMessage = null;
            SocialAction socialAction = new SocialAction();
            // Looks up the campaign action for this app that fits the confirmation status; an
            // unknown package leaves the empty SocialAction and falls through to the else branch.
            if (socialApp != null) {
                socialAction = SdkUtils
                        .findSocialAction(
                                gCampaignDetails.campaignSocialActions, socialApp
                                        .toString(), actionConfStatus);
            }
            String socActId;
            String appName;
            String actCode;
            String actUrl;
            // A known app with a matching action uses that action's own URL and id; otherwise the
            // first campaign action supplies message and image, the CustomLink action's id is
            // recorded and the campaign-wide share URL is used.
            if (socialApp != null && socialAction != null) {
                appName = socialApp.toString();
                socActId = socialAction.socialActionId;
                actUrl = socialAction.shareUrl;
                actCode = gCampaignDetails.referralCode;
            } else {
                appName = SdkUtils.getAppNameByPackage(
                        gCampaignDetails.allSocialItems, packName);
                socialAction = gCampaignDetails.campaignSocialActions
                        .get(0);
                socActId = SdkUtils.getSocialActionId(
                        gCampaignDetails.campaignSocialActions,
                        Constants.SocialApp.CustomLink);
                actUrl = gCampaignDetails.shareUrl;
                actCode = gCampaignDetails.referralCode;
            }
            if(gCampaignDetails.growthHackType == Constants.GrowthHackType.Product_Sharing){
                actUrl = actUrl.replace(gCampaignDetails.shortCode, (gCampaignDetails.shortCode + "-" + productDetails.productCode));
            }
            // App invites open the Facebook invite dialog instead of an intent, so no message is
            // built and null is recorded as the share message.
            if (packName
                    .equals(Constants.SocialApp.AppInvite.packageName)) {
                SdkUtils.showFacebookInviteDialog(actUrl, socialAction.shareImageUrl,
                        (Activity) context);
            } else {
                shareMessage = socialAction.shareMessage;
                // Messages with SHARE_URL get the padded URL there, SHARE_CODE gets the padded
                // referral code, then template variables are applied; without the placeholder the
                // URL is appended after a space.
                if (shareMessage != null && shareMessage.contains("SHARE_URL")) {
                    shareMessage = shareMessage.replaceAll("SHARE_URL", " " + actUrl + " ")
                            .replaceAll("SHARE_CODE", " " + actCode + " ");
                    shareMessage = replaceTemplateVars(shareMessage, jTemplateVars);
                } else {
                    shareMessage = shareMessage + " " + actUrl;
                }
                // One non-overlapping pass: each pair of spaces becomes one, so "a  b" gives "a b"
                // but three spaces leave two.
                shareMessage = shareMessage.replaceAll("  ", " ");
                // Contact invites and the copy action skip launching an app; only the recording
                // below runs for them.
                if (!packName
                        .equals(Constants.SocialApp.InviteContacts
                                .packageName)
                        && !packName.equals("copyclicked")) {
                    shareOptionItemIntent.putExtra(Intent.EXTRA_TEXT,
                            shareMessage);
                    // Mail and GMail targets also get the share title as subject and the
                    // message/rfc822 type.
                    if (appName
                            .equalsIgnoreCase(Constants.SocialApp.Mail
                                    .name())
                            || appName
                            .equalsIgnoreCase(Constants.SocialApp.GMail
                                    .name())) {
                        shareOptionItemIntent.putExtra(Intent.EXTRA_SUBJECT,
                                socialAction.shareTitle);
                        shareOptionItemIntent.setType("message/rfc822");
                    }
                    // Image attachments are added only when the action has an image; Instagram and
                    // Pinterest attach their stored path unconditionally, while Twitter and
                    // WhatsApp attach only when a path has been stored.
                    if (!TextUtils.isEmpty(socialAction.shareImageUrl)) {
                        if (appName
                                .equalsIgnoreCase(Constants.SocialApp.Instagram
                                        .name())) {
                            shareOptionItemIntent.setType("image/*");
                            shareOptionItemIntent.putExtra(
                                    Intent.EXTRA_STREAM,
                                    Uri.parse("file://"
                                            + prefs.getImagePath(Constants.SocialApp.Instagram)));
                        }
                        if (appName.equalsIgnoreCase(Constants.SocialApp.Pinterest.name())) {
                            shareOptionItemIntent.setType("image/*");
                            shareOptionItemIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + prefs.getImagePath(Constants.SocialApp.Pinterest)));
                        }
                        String twitterImagePath = prefs.getImagePath(Constants.SocialApp.Twitter);
                        if (appName.equalsIgnoreCase(Constants.SocialApp.Twitter.name()) && !TextUtils.isEmpty(twitterImagePath)) {
                            shareOptionItemIntent.setType("image/*");
                            shareOptionItemIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + twitterImagePath));
                        }
                        String whatsappImagePath = prefs.getImagePath(Constants.SocialApp.WhatsApp);
                        if (appName.equalsIgnoreCase(Constants.SocialApp.WhatsApp.name()) && !TextUtils.isEmpty(whatsappImagePath)) {
                            shareOptionItemIntent.setType("image/*");
                            shareOptionItemIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + whatsappImagePath));
                        }
                    }
                    context.startActivity(shareOptionItemIntent);
                }
            }
            // Recording depends on campaign type: Word of Mouth logs a social action, Product
            // Sharing queues a product share request, and other types record nothing.
            switch (gCampaignDetails.growthHackType) {
                case Word_of_Mouth:
                    recordSocialAction(socActId,
                            gCampaignDetails.growthHackType,
                            gCampaignDetails.shortCode, shareMessage);
                    break;
                case Product_Sharing:
                    // The campaign's referral code is passed in the userKey parameter;
                    // buildProductShareParams sends it as referrerCode and takes userkey from
                    // preferences.
                    String userKey = gCampaignDetails.referralCode;
                    String campaignId = gCampaignDetails.campaignId;
                    enqueueTask(new ProductSharesRequest(context,
                            buildProductShareParams(userKey, productDetails,
                                    campaignId, socActId, shareMessage,
                                    actionConfStatus)));
                    processQueue();
                    break;
                default:
                    break;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Queues a device profile request only when the stored profile differs from the current one.
     */
    protected final void syncPendingEvents() {
        boolean isProfileChanged = appInfo
                .isDeviceProfileChanged(prefs);
        if (isProfileChanged) {
            // The enqueue happens on the pool thread, and processQueue is posted back to the main
            // thread so that the RequestTask is started from there.
            getExecutor().execute(new Runnable() {
                public final void run() {
                    DevProfileRequest profileRequest = new DevProfileRequest(context);
                    enqueueTask(profileRequest);
                    SdkUtils.runOnMainThread(new Runnable() {
                        public final void run() {
                            processQueue();
                        }
                    });
                }

            });
        }
    }

    /**
     * Refreshes user statistics at most once per day: with a last time of 0 the difference always
     * exceeds a day, and a refresh 23 hours after the last one is skipped. This method only reads
     * the timestamp.
     */
    protected final void refreshUserStats() {
        long lastStatsTime = prefs.sharedPreferences.getLong("last_user_stats_time", 0);
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastStatsTime > Constants.MILLIS_PER_DAY) {
            getExecutor().execute(new Runnable() {
                public final void run() {
                    UserStatsRequest
                            userStatsRequest = new UserStatsRequest(
                            context);
                    enqueueTask(userStatsRequest);
                    SdkUtils.runOnMainThread(new Runnable() {
                        public final void run() {
                            processQueue();
                        }
                    });
                }

            });
        }
    }

    protected final void clearPendingTasks() {
        // Clearing is delegated to the queue, which is given the context.
        taskQueue.clearPending(context);
    }

    /**
     * Body for a product share: shareMessageType is 1 when the user confirmed the action and 2
     * otherwise, and product fields are added only when product details are given.
     */
    private JSONObject buildProductShareParams(String userKey,
                                               ProductDetails prodDetails, String campaignId,
                                               String socActId, String shareMessage,
                                               boolean actionConfirmationStatus) {
        JSONObject jData = new JSONObject();
        try {
            jData.put("userkey", prefs.getUserKey());
            jData.put("referrerCode", userKey);
            jData.put("campaignId", campaignId);
            jData.put("socialActionId", socActId);
            jData.put("shareMessage", shareMessage);
            jData.put("shareMessageType", actionConfirmationStatus ? 1 : 2);
            if (prodDetails != null) {
                jData.put("productCode", prodDetails.productCode);
                jData.put("productName", prodDetails.productName);
                jData.put("productImageURL", prodDetails.productImgUrl);
                jData.put("productCategory", prodDetails.productCategory);
                jData.put("extraInfo",
                        prodDetails.extraInfo != null ? prodDetails.extraInfo
                                .toString() : null);
            }
        } catch (Exception e) {
        }
        return jData;
    }

    /**
     * Share message is URL-encoded; the other fields are sent as they are.
     */
    private JSONObject buildSocialActionParams(String socActionId,
                                               String campaignId, String shortCode, String shareMessage) {
        JSONObject jPostData = new JSONObject();
        try {
            jPostData.put("userkey", prefs.getUserKey());
            jPostData.put("socialActionId", socActionId);
            jPostData.put("campaignid", campaignId);
            jPostData.put("shortcode", shortCode);
            jPostData
                    .put("shareMessage", SdkUtils.urlEncode(shareMessage));
        } catch (Exception e) {
        }
        return jPostData;
    }

    private JSONObject buildClickParams(String clickId) {
        JSONObject jPostData = new JSONObject();
        try {
            jPostData.put("userkey", prefs.getUserKey());
            // clickid is the passed id, or the stored referrer key when no id was passed and a
            // referrer key was set from a referrer string.
            if (clickId != null || referrerKeySet) {
                // Example: with no id passed and a referrer key stored by setReferrerKey, clickid
                // is the stored key; with neither, the field is left out.
                jPostData.put("clickid", clickId == null && referrerKeySet ? prefs.getReferrerKey() : clickId);
            }
            jPostData.put("useragent", SdkUtils.getUserAgent());
        } catch (Exception e) {
        }
        return jPostData;
    }

    /**
     * The request field impression carries the converted flag and click carries the impression
     * flag, which recordImpressionsClicks fills from its clicked argument.
     */
    private JSONObject buildImpressionParams(String campaignId,
                                             boolean converted, boolean impression) {
        JSONObject jPostData = new JSONObject();
        try {
            jPostData.put("userkey", prefs.getUserKey());
            jPostData.put("CampaignId", campaignId);
            jPostData.put("impression", converted);
            // The stats id goes only with clicks and is cleared once sent, so a second click
            // carries null unless a new id is set.
            if (impression) {
                jPostData.put("CampaignStatsId", campaignStatsId);
                campaignStatsId = null;
            }
            jPostData.put("click", impression);
        } catch (Exception e) {
        }
        return jPostData;
    }

    /**
     * To decide on whether to show certain campaign or not based on the
     * targeting rules
     *
     * @param enableViral Decides on the targeting rules for the corresponding popup or
     *                    mini
     * @return Returns true if the campaign type has satisfied the user targeting
     * rules
     */
    public boolean checkUserTargeting(CampaignDetail gCampaignDetails,
                                      boolean enableViral) {
        // enableViral selects the mini flag, otherwise the popup flag; a disabled type fails at
        // once. Every rule that is present must then pass, the first failing one returns false,
        // and any exception also yields false.
        try {
            if ((!enableViral && !gCampaignDetails.enablePopUp)
                    || (enableViral && !gCampaignDetails.enableMini))
                return false;

            if (gCampaignDetails.daysAfterLaunch != null) {
                if (!checkDaysAfterLaunch(gCampaignDetails.daysAfterLaunch))
                    return false;
            }

            if (gCampaignDetails.noOfLaunches != null) {
                if (!checkNoOfLaunches(gCampaignDetails.noOfLaunches))
                    return false;
            }
            if (gCampaignDetails.forEveryNDays != null) {
                if (!checkForEveryNDays(gCampaignDetails.forEveryNDays,
                        gCampaignDetails.campaignId))
                    return false;
            }
            if (gCampaignDetails.onRemindMeLater != null) {
                if (!checkRemindLater(gCampaignDetails.onRemindMeLater,
                        gCampaignDetails.campaignId))
                    return false;
            }
            if (gCampaignDetails.showCampaignFor != null) {
                if (!checkShowCount(gCampaignDetails.showCampaignFor,
                        gCampaignDetails.campaignId))
                    return false;
            }
            return true;
        } catch (Exception e) {
            e.getMessage();
        }
        return false;
    }

    /**
     * Tells the status on whether the referring user has been confirmed as a
     * previous user or not
     *
     * @return Returns true if the user is confirmed
     */
    public boolean isAttributionConfirmed() {
        // Read straight from preferences, so the value survives restarts until logout clears it.
        return prefs.isReferrerConfirmed();
    }

    /**
     * Tells whether the user is a referred user or not.
     *
     * @return Returns true if the current user to the app is a referred user
     */
    public boolean isReferredUser() {
        return prefs.hasReferrer();
    }

    /**
     * To check whether this session is already initialized or not.
     *
     * @return Returns true if a user key has already been stored
     */
    public boolean isSessionInitialized() {
        // A session counts as initialized once a non-empty user key is stored; logout clears it.
        String userKey = prefs.getUserKey();
        return (TextUtils.isEmpty(userKey)) ? false : true;
    }

    /**
     * To get the detailed information of referrer detail using listener
     *
     * @param listener Callback, which returns the referrer information in JSON format
     */
    public void getReferrerDetails(ReferrerDetailsReadyListener listener) {
        // Delivered now when a session exists or no INIT is pending; otherwise the listener waits
        // until notifyReferrerDetailsReady is called again.
        referrerDetailsListener = listener;
        sessionActive = prefs.getUserKey() != null;
        notifyReferrerDetailsReady();
    }

    /**
     * To check the status of user from the last session
     *
     * @return Returns true if the user is marked as an existing user
     */
    public synchronized boolean isExistingUser() {
        return prefs.isExistingUser();
    }

    /**
     * Get Attribution Settings.
     *
     * @return Attribution Settings from Preferences.
     */
    public String getAttributionSetting() {
        return prefs.getAttributionSetting();
    }

    /**
     * To set the user as an old user, use this only if you are sure that the
     * user had used your application in your previous version.
     */
    public void setExistingUser() {
        // Stored in preferences and reported as isExistingUser by buildUserDetailsJson; logout
        // clears it.
        prefs.putBoolean("is_existing_user", true);
    }

    /**
     * Checks the attribution of this user. Without a session an attribution
     * request is sent, otherwise the stored referrer details are returned.
     *
     * @param listener Callback, which returns Referrer Information.
     */
    public void checkAttribution(String referrerKey, CheckAttributionListener listener) {
        // Without a user key an ATTRIBUTION install request carries the given referrer key; with
        // one, the stored details are returned at once and no request is sent.
        checkAttributionListener = listener;
        String userKey = prefs.getUserKey();
        if (userKey == null) {
            enqueueTask(new ReferralInstallRequest(context, ReferralInstallRequest.RequestType.ATTRIBUTION, referrerKey));
            processQueue();
        } else {
            notifyCheckAttribution(buildUserDetailsJson(), null);
        }
    }

    /**
     * Checks the product attribution unless it has already been done.
     *
     * @param listener Callback, which returns the attribution details.
     */
    public void checkProductAttribution(ProductAttributionListener listener) {
        productAttributionListener = listener;
        // The listener is stored before the check so both the request path and the immediate
        // already-done reply reach it.
        if (!prefs.isProductAttributionDone()) {
            recordProductAttribution(null, listener);
        } else {
            notifyProductAttribution(null, "Attribution Done Already");
        }
    }

    /**
     * To get the unique user key generated at the server side for each device request
     *
     * @return Returns the unique user key of this user
     */
    public String getUserKey() {
        return prefs.getUserKey();
    }

    /**
     * To get the Referrer Code of the referring user.
     *
     * @return Referrer Code of the referring user.
     */
    public String getReferrerRefCode() {
        return prefs.getReferrerRefCode();
    }

    /**
     * Records that a popup has been shown, with its date and shown count.
     *
     * @param popupId Dynamic Popup ID
     */
    public void popUpShown(String popupId) {
        // An empty popup id is ignored; otherwise the current time and an incremented shown count
        // are stored under keys suffixed with the id.
        if (!TextUtils.isEmpty(popupId)) {
            String currentDateTime = SdkUtils.getCurrentDateTime();
            prefs.putString("popup_last_shown_date_" + popupId,
                    currentDateTime);
            int count = prefs.getPopupShownCount(popupId);
            prefs.putInt("popup_shown_count_" + popupId, (count + 1));
        }

    }

    /**
     * Records an impression and/or click for a campaign.
     *
     * @param campaignId Gets the corresponding campaign id from the server
     * @param converted  Gets the converted status for this campaign
     * @param clicked    Gets the clicked status for this campaign
     */
    public void recordImpressionsClicks(String campaignId, boolean converted,
                                        boolean clicked) {
        // Exceptions while building or queuing are swallowed, so a failure here sends nothing and
        // reports nothing.
        try {
            enqueueTask(new ImpressionsRequest(context,
                    buildImpressionParams(campaignId, converted, clicked)));
            processQueue();
        } catch (Exception e) {
        }
    }

    /**
     * Saves a conversion event.
     *
     * @param eventName   Event Name.
     * @param growthHack  Growth Hack.
     * @param extraInfo   Extra Info JSON.
     * @param value       Transaction Value.
     * @param unit        Transaction Unit.
     * @param eListener   Conversion Event Listener.
     */
    public void saveConversionEvent(String eventName, String value, String unit, JSONObject extraInfo, Constants.GrowthHackType growthHack, ConversionEventListener eListener) {
        // A null listener keeps the earlier one, so an older caller may still receive this event's
        // result.
        if(eListener != null){
            conversionEventListener = eListener;
        }
        // An empty event name fails at once through the listener and nothing is queued.
        if (TextUtils.isEmpty(eventName)) {
            notifyConversionEvent(false, null, "Event name not given.");
        } else {
            try {
                enqueueTask(new ConversionRequest(context,
                        buildEventParams(eventName, growthHack, value, unit, extraInfo)));
                processQueue();
            } catch (Exception e) {
            }
        }
    }

    /**
     * To save the remind later event for the selected campaign
     *
     * @param gCampaignDetails Bean object of the campaign whose details had to be saved
     */
    public void saveRemindLater(CampaignDetail gCampaignDetails) {
        // Remind-later entries are stored as one string of id-days-date records joined by colons.
        // Example: stored "12-3-D1:15-2-D2" and campaign 15 with value "5" replace "15-2-D2" with
        // 15-5 plus today's date; an unknown campaign is appended after a colon. Nothing is stored
        // without an onRemindMeLater value.
        try {
            String msgRemindLater = gCampaignDetails.onRemindMeLater;
            if (msgRemindLater != null) {
                String str = prefs.getRemindLaterCampaigns();
                if (str != null) {
                    String[] splitChar = str.split(":");
                    for (String getCampDetails : splitChar) {
                        // The id is the text before the first hyphen of each record, so comparison
                        // is on the campaign id alone.
                        String campaignId = getCampDetails.split("-")[0];
                        if (campaignId != null
                                && campaignId.equals(gCampaignDetails.campaignId)) {
                            str = str.replaceAll(
                                    getCampDetails,
                                    gCampaignDetails.campaignId + "-" + msgRemindLater
                                            + "-" + SdkUtils.formatDate(new Date()));
                            prefs.putString("remind_later_campaigns", str);
                            return;
                        }
                    }
                    str = str + ":" + gCampaignDetails.campaignId + "-" + msgRemindLater
                            + "-" + SdkUtils.formatDate(new Date());
                    prefs.putString("remind_later_campaigns", str);
                } else {
                    prefs.putString(
                            "remind_later_campaigns",
                            gCampaignDetails.campaignId
                                    + "-"
                                    + msgRemindLater
                                    + "-"
                                    + SdkUtils.formatDate(new Date()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failed requests are kept as a JSON array whose ids are their positions. Example: an empty
     * cache stores the entry with id 0; a cache holding 2 entries gives the new one id 2.
     */
    protected final void saveFailedRequest(Constants.Endpoints endpoint,
                                           JSONObject postData) {
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("request_type", endpoint.toString());
            jObj.put("post_data", postData);
            String reqCache = prefs.getFailedRequests();
            if (reqCache == null) {
                prefs.putString(
                        "failed_requests",
                        new JSONArray().put(jObj.put("id", 0)).toString());
            } else {
                JSONArray jArr = new JSONArray(reqCache);
                prefs.putString(
                        "failed_requests",
                        jArr.put(jObj.put("id", jArr.length()))
                                .toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To log out from the CyveRia session and clear all cached values, So
     * call this when you logout from the Application
     */
    public void logout() {
        // loggedOut is raised first so processQueue starts nothing while state is cleared, and is
        // lowered again under the editor lock after the commit so the SDK can be used again.
        // Listeners stay set.
        loggedOut = true;
        taskQueue.clear();
        GetCampaignRequest.fetching = false;
        userDetails = null;
        referrerKeySet = false;
        initRequested = false;
        initInProgress = false;
        sessionActive = false;
        taskRunning = false;
        campaignStatsId = null;
        growthHackType = null;
        pendingProductCode = null;
        lastTskey = 0;
        campaignDetails.clear();
        // Every preference is removed, including the API key, the user key and the cached
        // campaigns, so startSession stores the key afresh on the next init.
        synchronized (prefs.editor) {
            prefs.editor.clear();
            prefs.editor.commit();
            loggedOut = false;
        }
    }

    /**
     * Updates the user details at the server if they have changed.
     *
     * @param settings UserDetails.
     * @param listener Update User Info Listener.
     */
    public void updateAppUserInfo(UserDetails settings, UpdateUserInfoListener listener) {
        updateUserInfoListener = listener;
        // A null argument fails immediately; unchanged details succeed without a request.
        if (settings == null) {
            notifyUpdateUserInfo(false, "'UserDetails' is null.");
        } else {
            if(SdkUtils.hasUserDetailsChanged(settings, prefs)){
                enqueueTask(new UpdateUserTask(context, settings));
                processQueue();
            }
            else{
                notifyUpdateUserInfo(true, null);
            }
        }
    }

    protected final void notifyUpdateUserInfo(boolean status, String responseMessage) {
        if (updateUserInfoListener != null && updateUserInfoListener != null) {
            updateUserInfoListener.onResponse(status, responseMessage);
            updateUserInfoListener = null;
        }
    }

    public void getCampaignTerms(String campaignId, CampaignTermsListener listener) {
        campaignTermsListener = listener;
        // An empty campaign id fails at once through the listener and nothing is queued.
        if (TextUtils.isEmpty(campaignId)) {
            notifyCampaignTerms(null, "Campaign Id not given.");
        } else {
            enqueueTask(new GetCampaignTermsRequest(context, campaignId));
            processQueue();
        }
    }

    protected final void notifyCampaignTerms(String terms, String message) {
        if (campaignTermsListener != null && campaignTermsListener != null) {
            campaignTermsListener.onGetCampaignTerms(terms, message);
            campaignTermsListener = null;
        }

    }

    public void customizeReferralCode(String customRefCode,
                                      CustomizeRefCodeListener listener) {
        customizeRefCodeListener = listener;
        // Only 1 to 10 letters or digits are accepted: ABC123 is queued, while ABC-1 or an
        // 11-character code is rejected without a request.
        if (TextUtils.isEmpty(customRefCode)) {
            notifyCustomRefCode(false, "Empty Referral Code.");
        } else if (customRefCode
                .matches("[A-Za-z0-9]{1,10}")) {
            enqueueTask(new CustomReferralRequest(context, customRefCode));
            processQueue();
        } else {
            notifyCustomRefCode(false, "Invalid Referral Code. Referral Code can contain characters from a-z, A-Z or 0-9 only.");
        }
    }

    protected final void notifySubmitReferral(boolean status, String responseMessage) {
        if (submitReferralCodeListener != null && submitReferralCodeListener != null) {
            // The result always carries the current user details JSON, built from preferences at
            // callback time.
            JSONObject jsonObject = buildUserDetailsJson();
            submitReferralCodeListener
                    .onResponse(status, jsonObject, responseMessage);
            submitReferralCodeListener = null;
        }

    }

    protected final void notifyConversionEvent(boolean status, String uniqueId, String responseMessage) {
        if (conversionEventListener != null && conversionEventListener != null) {
            conversionEventListener
                    .onResponse(status, uniqueId, responseMessage);
            conversionEventListener = null;
        }
    }

    protected final void notifyCustomRefCode(boolean status, String responseMessage) {
        if (customizeRefCodeListener != null && customizeRefCodeListener != null) {
            customizeRefCodeListener.onCustomRefCodeSet(status,
                    responseMessage);
            customizeRefCodeListener = null;
        }
    }

    /**
     * Every request still in the queue gets onFailure with this status and message, then the queue
     * is emptied; the running request is not among them because it left the queue when it started.
     */
    protected final void notifyTaskFailure(int statusCode, String responseMessage) {
        notifyingListeners = true;
        TaskQueue tmpTaskQueue = taskQueue;
        CyveRia tmpInstance = instance;
        for (int i = 0; i < tmpTaskQueue.tasks.size(); i++) {
            ApiRequest task = tmpTaskQueue.tasks.get(i);
            task.onFailure(statusCode, responseMessage, tmpInstance);
        }
        taskQueue.clear();
        notifyingListeners = false;
    }

    protected final void notifySessionInit(boolean status, JSONObject params,
                                           String responseMessage) {
        // Cleared whether or not a listener is set, so a later startSession can queue INIT again.
        initInProgress = false;
        if (sessionInitListener != null && sessionInitListener != null) {
            sessionInitListener.onInitFinished(status, params,
                    responseMessage);
            sessionInitListener = null;
        }
    }

    protected final void enqueueDeviceRequest(String responseMessage) {
        // Only queues the device request; it runs on the next processQueue.
        enqueueTask(new DeviceInfoTask(context, responseMessage));
    }

    protected final void notifyCheckAttribution(JSONObject attributionObj, String responseMessage) {
        // Delivered once and then dropped, so a later attribution result without a new listener is
        // discarded.
        if (checkAttributionListener != null) {
            checkAttributionListener.onResponse(attributionObj, responseMessage);
            checkAttributionListener = null;
        }
    }

    protected final void notifyCoupons(boolean status, JSONArray couponsData, String responseMessage) {
        if (userCouponsListener != null && userCouponsListener != null) {
            userCouponsListener.onGetCoupons(status, couponsData, responseMessage);
            userCouponsListener = null;
        }
    }

    protected final void notifyCouponPools(JSONObject jsonResponse, String message) {
        if (couponPoolsListener != null && couponPoolsListener != null) {
            couponPoolsListener.onGetCouponPools(jsonResponse, message);
            couponPoolsListener = null;
        }
    }

    /**
     * Fetches the user's coupons; the listener receives the result once the request completes.
     */
    public void getUserCoupons(UserCouponsListener listener) {
        userCouponsListener = listener;
        enqueueTask(new GetUserCouponsRequest(context));
        processQueue();
    }

    protected final void notifyGetFriends(JSONObject friendsDetails, String message) {
        if (getFriendsListener != null && getFriendsListener != null) {
            getFriendsListener.onGetFriends(friendsDetails, message);
            getFriendsListener = null;
        }
    }

    /**
     * To fetch the list of campaigns, from the cache if they were checked recently.
     *
     * @param growthHackType GrowthHackType.
     * @param listener       Get Campaigns Listener.
     */
    public void getCampaigns(Constants.GrowthHackType growthHackType, CampaignDetailsListener listener) {
        // Delivers cached campaigns when it can and fetches when needed. In-memory campaigns are
        // delivered at once; otherwise stored ones are parsed, which also delivers. Because
        // delivery clears the listener, the later notify calls here reach it only if nothing was
        // delivered yet.
        this.growthHackType = growthHackType;
        campaignDetailsListener = listener;
        if (campaignDetails.size() > 0) {
            notifyCampaignDetails(null);
        } else if (prefs.hasCampaigns()) {
            parseCampaignList();
        }
        // Fetch when nothing is stored or in test mode; otherwise refetch once
        // CAMPAIGN_CHECK_INTERVAL has passed, since integer division is above 0 only when elapsed
        // time is at least one interval. A last check time of 0 always refetches.
        if (!prefs.hasCampaigns() || appInfo.isTestMode()) {
            trackInstall();
        } else {
            long lastCheckedTime = prefs.sharedPreferences.getLong("last_campaign_checked_date", 0);
            boolean requiredToFetch = lastCheckedTime == 0
                    || (SdkUtils.getCurrentTimeMillis() - lastCheckedTime)
                    / Constants.CAMPAIGN_CHECK_INTERVAL > 0;
            if (!requiredToFetch) {
                notifyCampaignDetails(null);
            } else {
                trackInstall();
            }
        }
    }

    /**
     * Get Campaign Details through the GetCampaignListener.
     *
     * @param message       A message to be displayed in this callback method
     */
    protected final void notifyCampaignDetails(String message) {
        // Delivers either all parsed campaigns or only the one of the requested type, then resets
        // the filter and drops the listener.
        if (campaignDetailsListener != null && campaignDetailsListener != null) {
            ArrayList<CampaignDetail> campaigns = new ArrayList<CampaignDetail>();
            if (growthHackType == null) {
                // With no filter the listener gets the internal list itself, so later changes by
                // the listener or by parseCampaignList show through in both places.
                campaigns = campaignDetails;
            } else {
                CampaignDetail campaignDetail = getCampaignDetail(growthHackType, campaignDetails);
                if (campaignDetail != null)
                    campaigns.add(campaignDetail);
            }
            boolean shouldRefreshImages = false;
            // The refresh-images flag is read for the Word of Mouth campaign and reset at once, so
            // it is reported true at most once per setting.
            CampaignDetail detail = getCampaignDetail(Constants.GrowthHackType.Word_of_Mouth, campaigns);
            if (detail != null) {
                shouldRefreshImages = prefs.sharedPreferences.getBoolean("should_refresh_images_" + detail.campaignId, false);
                prefs.resetRefreshImages(detail.campaignId);
            }
            campaignDetailsListener.onGetCampaignDetails(
                    campaigns, shouldRefreshImages, message);
            campaignDetailsListener = null;
            growthHackType = null;
        }
    }

    protected final void notifyRewardDetails(JSONObject rewardDetails, String message) {
        if (userBalanceListener != null) {
            userBalanceListener.onGetRewardDetails(rewardDetails, message);
            userBalanceListener = null;
        }
    }

    /**
     * Assembles referrer and reward details from preferences into one JSON object; any exception,
     * including a non-numeric reward type, makes it return null.
     */
    protected final JSONObject buildUserDetailsJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            String referrerName = prefs.sharedPreferences.getString("referrer_name", null);
            jsonObject.put("userKey", prefs.getUserKey());
            // Without a stored referrer name, the referrer's code is reported as the name.
            jsonObject.put("referrerName", referrerName != null ? referrerName : prefs.getReferrerRefCode());
            jsonObject.put("referrerCode", prefs.getReferrerRefCode());
            jsonObject.put("hasReferrer", prefs.hasReferrer());
            jsonObject.put("isExistingUser", prefs.isExistingUser());
            jsonObject.put("growthhack", prefs.sharedPreferences.getString("growth_hack_type", null));
            jsonObject.put("friendReward",
                    prefs.sharedPreferences.getString("friend_reward", null));
            jsonObject.put("friendRewardUnit", prefs.sharedPreferences.getString("friend_reward_unit", null));
            jsonObject.put("profileImage", prefs.sharedPreferences.getString("referrer_image_url", null));
            jsonObject.put("rewardType", prefs.getRewardType());
            jsonObject.put("userEmail", prefs.sharedPreferences.getString("user_email", null));
            jsonObject.put("offerTitleColor", prefs.sharedPreferences.getString("offer_title_color", null));
            jsonObject.put("offerDescriptionColor", prefs.sharedPreferences.getString("offer_desc_color", null));
            jsonObject.put("campaignBGColor", prefs.sharedPreferences.getString("campaign_bg_color", null));
            int intReward = !TextUtils.isEmpty(prefs.getRewardType()) ? Integer.parseInt(prefs.getRewardType()) : 0;
            String friendRewardEvent = prefs.sharedPreferences.getString("friend_reward_event", null);
            // Example: reward type "2" or "3" with friend reward event Install gives
            // isRewardExists true; any other event, or reward type "1", gives false.
            if (!TextUtils.isEmpty(friendRewardEvent)
                    && friendRewardEvent.equalsIgnoreCase("Install")
                    && ((intReward == 2) || (intReward == 3))) {
                jsonObject.put("isRewardExists", true);
            } else {
                jsonObject.put("isRewardExists", false);
            }
            jsonObject.put("friendRewardEvent", friendRewardEvent != null ? friendRewardEvent : "None");
            jsonObject.put("friendIncentiveDesc", prefs.sharedPreferences.getString("friend_incentive_desc", null));
            String welcomeMessage = prefs.sharedPreferences.getString("welcome_message", null);
            if (welcomeMessage != null) {
                jsonObject.put("welcomeMessage",
                        welcomeMessage);
            } else {
                // Without a stored welcome message, one is built from referrerName, which may be
                // the referral code as chosen above.
                jsonObject.put("welcomeMessage",
                        "Your friend " + jsonObject.optString("referrerName") + " has invited you to explore this app!");
            }
            jsonObject.put("attributionSetting", prefs.getAttributionSetting());
            jsonObject.put("isReferrerConfirmed", prefs.isReferrerConfirmed());
            return jsonObject;
        } catch (Exception ex) {
            return null;
        }
    }

    protected final void notifyReferrerDetailsReady() {
        // The details are delivered only once a session is active or no INIT is pending, so
        // readers do not get the state from before initialization.
        if (referrerDetailsListener != null && referrerDetailsListener != null
                && (sessionActive || !initInProgress)) {
            referrerDetailsListener.onReferrerDetailsReady(buildUserDetailsJson());
            referrerDetailsListener = null;
        }
    }

    /**
     * Requests coupon pools for the given category list and reports through the stored listener.
     */
    public void getCouponPools(String productCategoryList, CouponPoolsListener listener) {
        couponPoolsListener = listener;
        enqueueTask(new GetCouponPoolsRequest(context, productCategoryList));
        processQueue();
    }

    public void redeemFromPool(String couponPoolId, CouponRedeemListener listener) {
        couponRedeemListener = listener;
        // An empty pool id fails at once through the listener and nothing is queued.
        if (TextUtils.isEmpty(couponPoolId)) {
            notifyCouponRedeem(false, "Pool Id not given.");
        } else {
            enqueueTask(new RedeemPoolRequest(context, couponPoolId));
            processQueue();
        }
    }

    protected final void notifyCouponRedeem(boolean status, String responseMessage) {
        if (couponRedeemListener != null && couponRedeemListener != null) {
            couponRedeemListener.onResponse(status, responseMessage);
            couponRedeemListener = null;
        }
    }

    /**
     * Page and limit are passed to the request as given.
     */
    public void getFriends(int page, int limit, GetFriendsListener listener) {
        getFriendsListener = listener;
        enqueueTask(new GetFriendsRequest(context, page, limit));
        processQueue();
    }

    /**
     * To fetch the user's current balance
     *
     * @param rewardType Reward type.
     * @param listener   Get Reward Balance Listener.
     */
    public void getUserRewardDetail(String rewardType, UserBalanceListener listener) {
        // Fetches the balance for the given reward type and reports through notifyRewardDetails.
        userBalanceListener = listener;
        enqueueTask(new GetUserBalanceRequest(context, rewardType));
        processQueue();
    }

    /**
     * To submit the referral code of other user and obtain referrer details.
     *
     * @param referralCode       Referral code of the other user.
     * @param listener   Call back to the listener after the request is processed
     */
    public void submitReferralCode(String referralCode, SubmitReferralCodeListener listener) {
        // Validates the code and the attribution state before sending anything. Example: AB12-x9
        // passes the pattern; -AB and an 11-character code without hyphens fail.
        submitReferralCodeListener = listener;
        if(TextUtils.isEmpty(referralCode)){
            notifySubmitReferral(false, "Failed to apply Referral Code. Referral Code is empty.");
        }
        else if(!referralCode.matches("^[A-Za-z0-9]{1,10}(-[A-Za-z0-9]+)*")){
            notifySubmitReferral(false, "Invalid Referral Code. Referral Code can contain characters from a-z, A-Z, 0-9 or - only.");
        }
        else if(!TextUtils.isEmpty(prefs.getAttributionSetting()) && prefs.getAttributionSetting().equals("0") || prefs.isReferrerConfirmed()){
            notifySubmitReferral(false, "Failed to apply Referral Code : " + (prefs.isReferrerConfirmed() ? "User already attributed." : "Attribution setting is only Link."));
        } else {
            enqueueTask(new SetReferrerCodeRequest(context, referralCode, null));
            processQueue();
        }
    }
    /**
     * Extracts the product code from the given url.
     *
     * @param productUrl        Product url
     * @return Returns the product code from the url.
     */
    public String getProductCode(String productUrl) {
        // Delegates to the shared extraction helper, the same one setReferrerKey uses on referrer
        // strings.
        return SdkUtils.extractProductCode(productUrl);
    }

    /**
     * To obtain the click id from the actual url.
     *
     * @param fullClickUrl        Click url.
     * @return Returns the click id from the url .
     */
    public String getClickId(String fullClickUrl) {
        // Returns the same value that setReferrerKey would store as the referrer key.
        return SdkUtils.extractAvclkValue(fullClickUrl, true);
    }

    /**
     * To get the dynamic rewards details for any product.
     *
     * @param productCode Product code to be sent
     * @param productCategory Product category to be sent
     * @param transactionValue Transaction value to be sent
     * @param jsonRewards If the JSON rewards and templates have already been stored, then input it here, else input null
     * @param jsonTemplateVars Key-value pairs that replace their keys in the messages, or null
     * @return Returns the JSON containing the event-wise reward values, the messages and the reward unit for this product code, else null.
     **/
    public JSONObject getProductSharingReward(String productCode, String productCategory, int transactionValue, JSONObject jsonRewards, JSONObject jsonTemplateVars) {
        // Works out referrer and friend rewards for a product from reward rules and picks the
        // invite and welcome messages. Rules come from jsonRewards when given, otherwise from the
        // cached Product Sharing campaign; any error returns null.
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            boolean hasTemplateJson = jsonRewards != null;
            JSONObject jRewardSetting = null;
            JSONArray rewardsArray;
            if(hasTemplateJson){
                rewardsArray = jsonRewards.getJSONArray("matchedRewardRules");
            }
            else {
                String campaignDataJson = prefs.getCampaignsList();
                String offerCampaignId = SdkUtils.getCampaignId(new JSONArray(campaignDataJson), Constants.GrowthHackType.Product_Sharing);
                String jCampaignDetails = prefs.getCampaignDetails(offerCampaignId);
                jRewardSetting = new JSONObject(jCampaignDetails);
                rewardsArray = jRewardSetting.getJSONArray("rewardRules");
            }
            String rewardUnit = "";
            JSONObject jsonReferrerObject = new JSONObject();
            JSONObject jsonFriendObject = new JSONObject();
            boolean hasFriendReward = false;
            boolean hasReferrerReward = false;
            for (int i = 0; i < rewardsArray.length(); i++) {
                JSONObject jRewardRule = rewardsArray.getJSONObject(i);
                // A rule applies when the transaction value reaches its minimum and the product
                // category is in its comma-separated category list; rewardUnit ends up as the unit
                // of the last applying rule.
                if (transactionValue >= jRewardRule.getInt("minTranValue")
                        && SdkUtils.isInCommaList(
                        jRewardRule.getString("categories"),
                        productCategory)) {
                    rewardUnit = jRewardRule.optString("rewardUnit");
                    JSONArray jInclusionRules = jRewardRule
                            .getJSONArray("inclusionsAndExclusions");
                    // With no inclusion or exclusion entries the reward is added straight away as
                    // an integer, for Referrer or otherwise for Friend; the path through entries
                    // below stores the reward as a string.
                    if (jInclusionRules.length() == 0) {
                        if (jRewardRule.optString("rewardUserType")
                                .equalsIgnoreCase("Referrer")) {
                            hasReferrerReward = true;
                            jsonReferrerObject.put(
                                    jRewardRule.optString("eventName"),
                                    jRewardRule.optInt("reward"));
                        } else {
                            hasFriendReward = true;
                            jsonFriendObject.put(
                                    jRewardRule.optString("eventName"),
                                    jRewardRule.optInt("reward"));
                        }
                    }
                    for (int j = 0; j < jInclusionRules.length(); j++) {
                        JSONObject jsonInclusionObj = jInclusionRules
                                .getJSONObject(j);
                        // excOrInc 1 marks an exclusion entry, anything else an inclusion entry.
                        boolean isExclude = jsonInclusionObj
                                .getInt("excOrInc") == 1;
                        String sExcOrIncValue = jsonInclusionObj
                                .getString("excOrIncValue");
                        boolean isInclude = false;
                        // Entry types: 1 product code contains the value, 2 starts with it, 3 ends
                        // with it, 4 the numeric product code lies in lo-hi, 5 the transaction
                        // value lies in lo-hi. Example: type 4 with "100-200" and product code
                        // "150" gives a match.
                        switch (jsonInclusionObj.getInt("excOrIncType")) {
                            case 1:
                                isInclude = productCode
                                        .contains(sExcOrIncValue);
                                break;
                            case 2:
                                isInclude = productCode
                                        .startsWith(sExcOrIncValue);
                                break;
                            case 3:
                                isInclude = productCode
                                        .endsWith(sExcOrIncValue);
                                break;
                            case 4:
                                // The range text is split on hyphens and parsed into two slots; a
                                // value that does not parse throws into the outer catch and the
                                // whole result is null.
                                int iValues[] = new int[2];
                                String sValues[] = sExcOrIncValue
                                        .split("-");
                                for (int n = 0; n < sValues.length; n++) {
                                    iValues[n] = Integer
                                            .parseInt(sValues[n]);
                                }
                                try {
                                    isInclude = Integer.parseInt(productCode) >= iValues[0]
                                            && Integer
                                            .parseInt(productCode) <= iValues[1] ? true
                                            : false;
                                } catch (NumberFormatException e) {
                                    // A product code that is not numeric counts as a match only
                                    // for an exclusion entry.
                                    isInclude = isExclude ? true : false;
                                }
                                break;
                            case 5:
                                int iValues1[] = new int[2];
                                String sValues1[] = sExcOrIncValue
                                        .split("-");
                                for (int n1 = 0; n1 < sValues1.length; n1++) {
                                    iValues1[n1] = Integer
                                            .parseInt(sValues1[n1]);
                                }
                                isInclude = transactionValue >= iValues1[0]
                                        && transactionValue <= iValues1[1] ? true
                                        : false;
                            default:
                                break;
                        }
                        // The walk stops at the first entry that is an exclusion whose test is
                        // false or an inclusion whose test is true, and such a stop adds nothing
                        // for this rule.
                        if ((isExclude && !isInclude)
                                || (!isExclude && isInclude)) {
                            break;
                        }
                        // The reward is added only after the last entry has been checked without
                        // stopping, and only for Referrer or Friend user types.
                        if (j == jInclusionRules.length() - 1) {
                            if (jRewardRule
                                    .optString("rewardUserType")
                                    .equalsIgnoreCase("Referrer")) {
                                jsonReferrerObject.put(jRewardRule
                                                .optString("eventName"),
                                        jRewardRule.optString("reward"));
                                hasReferrerReward = true;
                            } else if (jRewardRule
                                    .optString("rewardUserType")
                                    .equalsIgnoreCase("Friend")) {
                                hasFriendReward = true;
                                jsonFriendObject.put(jRewardRule
                                                .optString("eventName"),
                                        jRewardRule.optString("reward"));
                            }
                        }
                    }
                }
            }
            jsonObject.put("has_referrer_reward", hasReferrerReward);
            jsonObject.put("has_friend_reward", hasFriendReward);
            // Each message depends on whether that side got a reward; template variables are
            // replaced in it, and an absent message key gives an empty string.
            if(hasTemplateJson) {
                jsonObject
                        .put("invite_msg",
                                hasReferrerReward ? replaceTemplateVars(jsonRewards.optString("inviteMessageWithReward"), jsonTemplateVars)
                                        : replaceTemplateVars(jsonRewards.optString("inviteMessageWithoutReward"), jsonTemplateVars));
                jsonObject
                        .put("welcome_msg",
                                hasFriendReward ? replaceTemplateVars(jsonRewards.optString("welcomeMessageWithReward"), jsonTemplateVars)
                                        : replaceTemplateVars(jsonRewards.optString("welcomeMessageWithoutReward"), jsonTemplateVars));
            }
            else{
                jsonObject
                        .put("invite_msg",
                                hasReferrerReward ? replaceTemplateVars(jRewardSetting.optString("inviteMessageWithReward"), jsonTemplateVars)
                                        : replaceTemplateVars(jRewardSetting.optString("inviteMessageWithoutReward"), jsonTemplateVars));
                jsonObject
                        .put("welcome_msg",
                                hasFriendReward ? replaceTemplateVars(jRewardSetting.optString("welcomeMessageWithReward"), jsonTemplateVars)
                                        : replaceTemplateVars(jRewardSetting.optString("welcomeMessageWithoutReward"), jsonTemplateVars));
            }
            jsonObject.put("referrer_reward", jsonReferrerObject);
            jsonObject.put("friend_reward", jsonFriendObject);
            jsonObject.put("reward_unit", rewardUnit);
        } catch (Exception ex) {
            jsonObject = null;
        }
        return jsonObject;
    }

    protected final void notifyProductAttribution(JSONObject jsonAttributionDetails, String responseMessage) {
        // Delivered once and dropped, so a later result needs a new listener.
        if(productAttributionListener != null && productAttributionListener != null){
            productAttributionListener.onResponse(jsonAttributionDetails, responseMessage);
            productAttributionListener = null;
        }
    }
    /**
     * Records the product attribution of this user.
     *
     * @param productCode Product code to be sent
     * @param listener   Call back to the listener after the request is processed
     */
    public void recordProductAttribution(String productCode, ProductAttributionListener listener) {
        // A null listener keeps the one already stored. Without a stored attribution key an
        // install request of type PRODUCT_ATTRIBUTION is queued; with one, the product code is
        // sent as the click id of the click parameters.
        if(listener != null)
            productAttributionListener = listener;
        if (TextUtils.isEmpty(prefs.getAttributionKey())) {
            enqueueTask(new ReferralInstallRequest(context, ReferralInstallRequest.RequestType.PRODUCT_ATTRIBUTION, productCode));
            processQueue();
        } else {
            enqueueTask(new ProductAttributionRequest(context,
                    buildClickParams(productCode)));
            processQueue();
        }
    }

    protected final void notifyProductAttributionData() {
        // The data is delivered only while no product attribution request is active in the network
        // client, so stored product details are read after such a request, not during it.
        if(productAttributionDataListener != null && productAttributionDataListener != null
                && (requestSender.activeEndpoint == null
                || !requestSender.activeEndpoint.equals(Constants.Endpoints.RecordProductAttribution))){
            JSONObject productDetails = SdkUtils.findProductDetails(
                    prefs, pendingProductCode);
            productAttributionDataListener.onGetSharedProductData(productDetails);
            productAttributionDataListener = null;
            pendingProductCode = null;
        }
    }

    /**
     * To get the data of a shared product once no product attribution request is running
     *
     * @param productCode Product code whose stored details are wanted
     * @param listener    Callback which receives the product data
     */
    public void getProductAttributionData(String productCode, ProductAttributionDataListener listener){
        // Both values are stored first so a later notifyProductAttributionData can still deliver
        // if the immediate attempt is held back.
        pendingProductCode = productCode;
        productAttributionDataListener = listener;
        notifyProductAttributionData();
    }
    /**
     * To record any kind of social action performed for this socialactionid
     *
     * @param socialActionId Gets the corresponding social action id from the server
     * @param growthHackType Growth hack type of the campaign.
     * @param shortCode Gets the corresponding shortcode for this campaign
     * @param shareMessage The shared message
     */
    public void recordSocialAction(String socialActionId,
                                   Constants.GrowthHackType growthHackType, String shortCode,
                                   String shareMessage) {
        try {
            // The campaign id comes from the loaded campaign of this type and is null when none is
            // loaded; errors are swallowed and nothing is sent.
            CampaignDetail campaignDetail = SdkUtils.findCampaignDetail(growthHackType, campaignDetails);
            String campaignId = campaignDetail != null ? campaignDetail.campaignId : null;
            enqueueTask(new SocialActionsRequest(context,
                    buildSocialActionParams(socialActionId, campaignId,
                            shortCode, shareMessage)));
            processQueue();
        } catch (Exception e) {
        }
    }

    /**
     * Call this method from your copy to clipboard click event.
     */
    public void copiedToClipboard() {
        // Uses a pseudo item with the copyclicked package: shareViaItem launches nothing for it
        // and only records a Word of Mouth social action, so it needs a loaded Word of Mouth
        // campaign.
        invokeInvite(new SocialItem(0, "Copy", "copyclicked", null, 0, 0), false);
    }

    public void setInstagramImagePath(String imagePath) {
        prefs.setImagePath(Constants.SocialApp.Instagram, imagePath);
    }

    public void setPinterestImagePath(String imagePath) {
        prefs.setImagePath(Constants.SocialApp.Pinterest, imagePath);
    }

    public void setTwitterImagePath(String imagePath) {
        prefs.setImagePath(Constants.SocialApp.Twitter, imagePath);
    }

    public void setWhatsAppImagePath(String imagePath) {
        prefs.setImagePath(Constants.SocialApp.WhatsApp, imagePath);
    }

    public interface ProductAttributionListener {
        void onResponse(JSONObject attributionDetails, String responseMessage);
    }

    public interface GetFriendsListener {
        void onGetFriends(JSONObject friendsDetails, String message);
    }

    public interface CouponRedeemListener {
        void onResponse(boolean status, String responseMessage);
    }

    public interface CouponPoolsListener {
        void onGetCouponPools(JSONObject couponPools, String message);
    }

    public interface UserCouponsListener {
        void onGetCoupons(boolean status, JSONArray coupons, String responseMessage);
    }

    public interface UserBalanceListener {
        void onGetRewardDetails(JSONObject rewardDetails, String message);
    }

    public interface CustomizeRefCodeListener {
        void onCustomRefCodeSet(boolean status, String responseMessage);
    }

    public interface CampaignTermsListener {
        void onGetCampaignTerms(String terms, String message);
    }

    /**
     * refreshImages is the one-shot flag for the Word of Mouth campaign, reset after it is read.
     */
    public interface CampaignDetailsListener {
        void onGetCampaignDetails(ArrayList<CampaignDetail> campaignDetails, boolean refreshImages, String message);
    }

    public interface ConversionEventListener {
        void onResponse(boolean status, String uniqueId, String responseMessage);
    }

    public interface UpdateUserInfoListener {
        void onResponse(boolean status, String responseMessage);
    }

    public interface SubmitReferralCodeListener {
        void onResponse(boolean status, JSONObject referrerDetails, String responseMessage);
    }

    public interface ProductAttributionDataListener {
        void onGetSharedProductData(JSONObject productData);
    }

    public interface ReferrerDetailsReadyListener {
        void onReferrerDetailsReady(JSONObject referrerDetails);
    }

    /**
     * Called once per init; a failure without an API key arrives before any request is made.
     */
    public interface CyveRiaSessionInitListener {
        void onInitFinished(boolean status, JSONObject params, String responseMessage);
    }

    public interface CheckAttributionListener {
        void onResponse(JSONObject attributionDetails, String responseMessage);
    }

    /**
     * Sends one queued request in the background and hands the response to it.
     */
    private final class RequestTask extends AsyncTask {
        ApiRequest task;

        private RequestTask(ApiRequest task) {
            this.task = task;
        }

        /**
         * Runs on the background thread: a POST request goes through sendPost, any other through
         * send.
         */
        @Override
        protected final Object doInBackground(Object[] params) {
            new StringBuilder().append(task.getUrl()).append(task.params);
            SdkUtils.debugLog();
            return task.isPostRequest() ? requestSender.sendPost(task, 0) : requestSender.send(task, 0);
        }

        /**
         * Status 200 goes to onSuccess, any other status to onFailure, and a null response to
         * onFailure with status 0; each receives the singleton to report through.
         */
        @Override
        protected final void onPostExecute(Object result) {
            ApiResponse response = (ApiResponse) result;
            super.onPostExecute(response);
            if (response != null) {
                if (response.json != null) {
                    new StringBuilder().append(response.statusCode).append(response.json.toString());
                    SdkUtils.debugLog();
                }
                if (response.statusCode == HttpURLConnection.HTTP_OK) {
                    task.onSuccess(response, instance);
                } else {
                    task.onFailure(response.statusCode, response.message, instance);
                }
            } else {
                task.onFailure(0, null, instance);
            }
            // Cleared only after the request's callback, so a processQueue call made inside that
            // callback does not start a second request; the call below then starts whatever it
            // queued.
            taskRunning = false;
            processQueue();
        }
    }
}
