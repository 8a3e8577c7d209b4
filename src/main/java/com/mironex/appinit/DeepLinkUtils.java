/*
 * Turns an incoming link Uri into a screen launch plus analytics events, and separately stores the
 * app-start configuration reply in shared preferences. parseURL checks connectivity, resolves the
 * Uri to a DeepLinkEntity (custom mironex-scheme parser first, then the generic parser), and hands
 * it to intentScreens. intentScreens switches on the link type, then builds and starts the
 * matching Activity and sends share events. The static fields carry state between calls:
 * intentScreens stores the last intent it built and the invite code, parseUSerStore stores the
 * react bundle name, and parseUSerStore passes all of them to its callback. Type 1000 links
 * compare against the bundle name that parseUSerStore cached, so their freshness check depends on
 * parseUSerStore having run first.
 */
package com.mironex.appinit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mironex.AttractionLandingScreen;
import com.mironex.BlogOverviewActivity;
import com.mironex.DestinationContributionActivity;
import com.mironex.DestinationOverviewNew;
import com.mironex.DraftActivity;
import com.mironex.FeaturedTravellerActivity;
import com.mironex.HIQConstant;
import com.mironex.HIQHomeScreen;
import com.mironex.HIQPhotoScreen;
import com.mironex.HIQWebViewActivity;
import com.mironex.MiroNex;
import com.mironex.HotelContrbutionActivity;
import com.mironex.HotelLandingScreen;
import com.mironex.HotelListScreen;
import com.mironex.HotelOverviewActivity;
import com.mironex.HotelPhotoScreen;
import com.mironex.LoginScreen;
import com.mironex.NativeBlogListActivity;
import com.mironex.OnBoardingActivity;
import com.mironex.R;
import com.mironex.ReviewsActivity;
import com.mironex.SSDetailActivity;
import com.mironex.SearchScreen;
import com.mironex.SettingsActivity;
import com.mironex.SplashActivity;
import com.mironex.ShortlistActivity;
import com.mironex.SightSeeingContributionActivity;
import com.mironex.SightSeeingListActivity;
import com.mironex.UserProfileScreen;
import com.mironex.VideoReviewsListActivity;
import com.mironex.data.DeepLinkEntity;
import com.mironex.data.HIQCalendarData;
import com.mironex.data.HIQSSFilterData;
import com.mironex.data.Singleton;
import com.mironex.dialogs.HIQDialogs;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.filtersort.HotelFilterData;
import com.mironex.manager.bean.destination.Destinations;
import com.mironex.holidays.DiscoverHolidaysActivity;
import com.mironex.holidays.EnquiryDetailsActivity;
import com.mironex.holidays.HolidaysContributionActivity;
import com.mironex.holidays.PackageDetailsActivity;
import com.mironex.holidays.PackagesListActivity;
import com.mironex.holidays.WeekendDestinationSelector;
import com.mironex.holidays.WeekendGetawaysListActivity;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.react.CampaignReactActivity;
import com.mironex.react.CampaignResponse;
import com.mironex.react.MyReactActivity;
import com.mironex.react.ReactBundleDownloaderActivity;
import com.mironex.react.ReactHelper;
import com.mironex.util.DeepLinkURLParser;
import com.mironex.util.ExceptionUtils;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.videoreviews.SelectPlaces;
import com.mironex.videoreviews.VideoIntroActivity;
import com.mironex.videoreviews.VideoReviews;
import com.mironex.videoreviews.VideoReviewsPlayer;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the fields act as process-wide state. That state is shared by all
 * callers of intentScreens and by the worker thread that parseUSerStore starts.
 */
public class DeepLinkUtils {

    /**
     * Only read in this file: passed as it stands to userInfoparsingSuccessful in parseUSerStore,
     * and never assigned here.
     */
    public static boolean mShldActivityOpen = false;
    /**
     * Like mShldActivityOpen, only read here and handed unchanged to the success callback of
     * parseUSerStore.
     */
    public static boolean mFinish = false;
    /**
     * The intent most recently assigned by intentScreens. Types 0 and 101, the campaign and
     * download branches of 1000, and the logged-out path of 50 leave it as it was. parseUSerStore
     * hands it to its callback, so the callback sees whatever an earlier link built, or null if
     * none did.
     */
    public static Intent intent;
    /**
     * Assigned only by link type 101, as channel name followed by traveller id, and handed to both
     * callbacks of parseUSerStore.
     */
    public static String mInviteCode;
    /**
     * Bundle name from the "reactBundle" key of the init reply, set on the worker thread of
     * parseUSerStore. Type 1000 sends it as "downloadfile" to the downloader, so it is null there
     * until a reply holding that key has been parsed.
     */
    public static String reactBundleName;

    /**
     * Entry point for a link Uri. With no network it only shows the offline popup, and with
     * network but a null Uri it does nothing. Otherwise it resolves a DeepLinkEntity and always
     * ends in intentScreens, falling back to a fresh entity and an empty url when parsing yields
     * null. The caller's finish flag and event map reach intentScreens unchanged.
     */
    public static void parseURL(Uri data, Context oContext, boolean finish,
                                HashMap<String, Object> HIQNotificationEventParams) {
        // Runs before the connectivity check, so referral data from the Uri is passed on even when
        // offline and even for links that are then dropped.
        HIQUtil.PassReferalInformation(data);
        if (HIQUtil.isNetworkAvailable()) {
            if (data != null) {
                // The scheme test is case-sensitive and exact, so only "mironex" takes the custom
                // path; http, https and any other scheme go straight to the generic parser below.
                if (data.getScheme().equals("mironex")) {
                    DeepLinkEntity result = DeepLinkURLParser.getInstance().parseMironexScheme(data);
                    // A type of -1 from the custom parser means it did not recognise the link. The
                    // generic parser then retries and the custom-deeplink flag in Singleton is
                    // cleared. This method only ever clears that flag, never sets it.
                    if (result.getDeepLinkType() == -1) {
                        result = DeepLinkURLParser.getInstance().parse(data);
                        Singleton.getInstance().m_bCustomDeeplinkFlow = false;
                    }
                    if (result != null) {
                        String url = data.toString();
                        if (url.contains("mironex://"))
                            url = url.replace("mironex://", "http://");
                        intentScreens(oContext, url, result, finish, HIQNotificationEventParams);
                    } else {
                        // A null parse still launches something: a fresh DeepLinkEntity and an
                        // empty url go to intentScreens, and that entity's own type picks the
                        // switch case.
                        DeepLinkEntity result1 = new DeepLinkEntity();
                        intentScreens(oContext, "", result1, finish, HIQNotificationEventParams);
                    }


                } else {
                    // Links with other schemes skip the custom parser entirely, and
                    // m_bCustomDeeplinkFlow keeps whatever value it already had.
                    DeepLinkEntity result = DeepLinkURLParser.getInstance().parse(data);
                    if (result != null) {
                        String url = data.toString();

                        // Type 40 is a shared blog link, so a "Blog Share" event is built and
                        // pushed before navigating. Integer.parseInt throws NumberFormatException
                        // for a null or non-numeric blog id, nothing here catches it, and the
                        // screen then never opens.
                        if (result.getDeepLinkType() == 40) {

                            HashMap<String, Object> blogEvents = new HashMap<>();
                            blogEvents.put("Object Name", "Blog Share");
                            blogEvents.put("Object Id", Integer.parseInt(result.getBlogId()));
                            blogEvents.put("Type", "Receive in APP");
                            if (url.contains("channel")) {
                                String arr[] = url.split("&");
                                for (int i = 0; i < arr.length; i++) {
                                    String val = arr[i];
                                    if (val.contains("channel")) {
                                        // Takes the text between the first and second "=", so
                                        // "channel=a=b" yields "a", and a piece without "="
                                        // records an empty string. Matching is by substring, so
                                        // any piece that mentions "channel" anywhere counts, and a
                                        // piece holding both words is recorded only as channel.
                                        String channel = val.contains("=") ? val.split("=", -1)[1] : "";
                                        blogEvents.put("channel", channel);
                                    } else if (val.contains("medium")) {

                                        String medium = val.contains("=") ? val.split("=", -1)[1] : "";
                                        blogEvents.put("medium", medium);
                                    }
                                }
                            }
                            // Both analytics sends happen before intentScreens, so the share is
                            // counted even if the launch that follows throws.
                            HIQWizRocketLayer.getInstance().pushEvents("Blog Share", blogEvents);
                            HIQUtil.sendEventToGAFromObject("Blog Share", "Blog Share in Android", blogEvents);
                        }

                        // Here the url keeps its original scheme, unlike the mironex branch, which
                        // rewrote it to http.
                        intentScreens(oContext, url, result, finish, HIQNotificationEventParams);
                    } else {
                        DeepLinkEntity result1 = new DeepLinkEntity();
                        intentScreens(oContext, "", result1, finish, HIQNotificationEventParams);
                    }
                }
            }
        } else {
            // Offline, the link is dropped entirely: nothing is launched, no events are sent, and
            // the caller is not finished even when finish is true.
            HIQDialogs.showErrorPopUp(oContext, oContext.getString(R.string.no_internet_msg));
        }
    }

    /**
     * Dispatches one resolved link. Each case builds an Intent for its screen and marks it
     * "deepLinkFlow" (or "deepLinkForContribution") when finish is true. It then starts the
     * screen, finishes the caller when finish is true, and sends share events. Most cases cast
     * oContext to Activity unconditionally for the transition, so it must be an Activity except
     * for types 0, 101, 250, 251, 1000, 1001 and the default. NotifEventParams must be non-null
     * because it is mutated in place, and the caller's map receives the Object Id, Type and Name
     * written here.
     */
    public static void intentScreens(Context oContext, String url,
                                     DeepLinkEntity result, boolean finish,
                                     HashMap<String, Object> NotifEventParams) {
        // A new map for each call, sent together with url through AddGenericShareEventsAndSend.
        // Several cases write a different "Object Type" label into NotifEventParams than into this
        // map; type 8, for example, uses "HIQ Photo Screen" there and "Photo Screen" here.
        HashMap<String, Object> shareEvents = new HashMap<String, Object>();

        // Java matches cases by value, so the default placed before 1001 still catches only types
        // that no case lists.
        switch (result.getDeepLinkType()) {
            // Type 0 opens a destination overview asynchronously. No screen starts in this method,
            // and the caller is never finished whatever finish says. An Activity opens only when
            // the GET_DESTINATION_DATA reply arrives.
            case 0:
                StringBuilder builder = new StringBuilder(
                        HIQConstant.GET_DESTINATION_LIST);
                builder.append("/");
                builder.append(result.getDestinationId());
                String urlToLoad = builder.toString();
                // Cuts everything from the first "?" and then one trailing slash. A destination id
                // of "123?x=1" or "123/" both give GET_DESTINATION_LIST + "/123", and an empty id
                // gives GET_DESTINATION_LIST + "/", trimmed to the bare constant.
                if (urlToLoad.contains("?"))
                    urlToLoad = urlToLoad.substring(0, urlToLoad.indexOf("?"));

                if (urlToLoad.endsWith("/"))
                    urlToLoad = urlToLoad.substring(0, urlToLoad.length() - 1);
                // Only the splash and the web view handle the reply themselves; elsewhere it opens
                // the destination here.
                new NetworkManager(oContext, urlToLoad, oContext instanceof SplashActivity || oContext instanceof HIQWebViewActivity
                        ? (NetworkResponseHandler) oContext : destinationOpener(oContext), RequestId.GET_DESTINATION_DATA).executeGet();

                // These events go out as soon as the request is issued, before any reply, so a
                // fetch that later fails is still counted.
                shareEvents.put("Object Id", result.getDestinationId());
                shareEvents.put("Object Type", "Destination Overview");
                NotifEventParams.putAll(shareEvents);
                NotifEventParams.put("Object Name", result.getDestinationName());
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);
                break;
            case 1:
            case 111:
                // CLEAR_TOP is set on most of the screen intents in this switch, so an existing
                // instance of the target screen in the task is brought forward, with the
                // Activities above it removed, instead of stacking a duplicate.
                intent = new Intent(oContext, HotelListScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The destination reaches HotelListScreen only through the object from
                // HotelFilterData.getNewInstance; the intent itself carries no destination extras.
                // Type 111 shares this branch but never gets "deepLinkFlow", and only 111 adds the
                // destination name to the events.
                HotelFilterData hotelFilterData = HotelFilterData.getNewInstance();
                hotelFilterData.setDestName(result.getDestinationName());
                hotelFilterData.setDestId(result
                        .getDestinationId());
                hotelFilterData.setFlowType("DeepLink");
                if (result.getDeepLinkType() == 1 && finish) {
                    intent.putExtra("deepLinkFlow", true);
                }
                oContext.startActivity(intent);
                // Most cases finish before the transition call, and overridePendingTransition runs
                // whether or not finish is true, which is why oContext has to be an Activity in
                // these cases.
                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);

                shareEvents.put("Object Id", result.getDestinationId());
                shareEvents.put("Object Type", "Hotel List");
                if (result.getDeepLinkType() == 111)
                    shareEvents.put("Object Name", result.getDestinationName());

                NotifEventParams.putAll(shareEvents);
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                break;
            case 2:
                intent = new Intent(oContext, SightSeeingListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // A null destination name shows "Fetching" as the listing header until the screen
                // has its own data; the destination id is forwarded either way.
                if (result.getDestinationName() == null)
                    intent.putExtra("listing_header_name", "Fetching");
                else
                    intent.putExtra("listing_header_name", result.getDestinationName());
                intent.putExtra("destination_id", result.getDestinationId());
                if (finish) {
                    intent.putExtra("deepLinkFlow", true);
                }
                oContext.startActivity(intent);
                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);

                shareEvents.put("Object Id", result.getDestinationId());
                // The event label depends on the shared sightseeing filter state at send time, not
                // on anything in the link itself.
                if (HIQSSFilterData.getInstance().m_FilterAdded)
                    shareEvents.put("Object Type", "SS List With Filters");
                else
                    shareEvents.put("Object Type", "SS List");
                shareEvents.put("Object Name", result.getDestinationName());
                NotifEventParams.putAll(shareEvents);
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                break;
            case 3:
                intent = new Intent(oContext, HotelOverviewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The hotel overview opens with placeholder extras: zero partners, an empty image,
                // the name "Hotel" and an intent count of 1. Only the hotel id comes from the
                // link.
                intent.putExtra("partnerAvailable",
                        0);
                intent.putExtra("hotelId", result.getHotelId());
                intent.putExtra("hotel_image", "");
                intent.putExtra("hotel_intent_count", 1);
                intent.putExtra("hotelName", "Hotel");
                if (finish)
                    intent.putExtra("deepLinkFlow", true);
                oContext.startActivity(intent);

                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);

                shareEvents.put("Object Id", result.getHotelId());
                shareEvents.put("Object Type", "Hotel Overview");

                NotifEventParams.putAll(shareEvents);
                // The hotel name goes only into NotifEventParams, not into the share event map
                // sent with the url.
                NotifEventParams.put("Object Name", result.getHotelName());
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                break;
            case 4:
                // Like type 3, the sightseeing detail opens with an empty image and the
                // placeholder name "Sightseeing"; only the sightseeing id comes from the link.
                intent = new Intent(oContext, SSDetailActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("sightseeingId", result.getSightseeingId());
                intent.putExtra("hotel_image", "");
                intent.putExtra("sightseeingName", "Sightseeing");
                if (finish)
                    intent.putExtra("deepLinkFlow", true);
                oContext.startActivity(intent);
                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);

                shareEvents.put("Object Id", result.getSightseeingId());
                shareEvents.put("Object Type", "SS Overview");

                NotifEventParams.putAll(shareEvents);
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                break;
            case 5:
            case 6:
                intent = new Intent(oContext, ReviewsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Type 5 is a sightseeing review list keyed by sightseeing id, and 6 a hotel
                // review list keyed by hotel id. The same test is repeated below to pick matching
                // event labels.
                if (result.getDeepLinkType() == 5) {
                    intent.putExtra("flow_checker", "sight_seeing");
                    intent.putExtra("objectId",
                            result.getSightseeingId());
                } else {
                    intent.putExtra("flow_checker", "hotel_list");
                    intent.putExtra("objectId", result.getHotelId());
                }
                intent.putExtra("reviewId", "");
                intent.putExtra("review_title", "");
                if (finish)
                    intent.putExtra("deepLinkFlow", true);
                oContext.startActivity(intent);
                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);
                if (result.getDeepLinkType() == 5) {
                    shareEvents.put("Object Id", result.getSightseeingId());
                    shareEvents.put("Object Type", "SS Review");
                } else {
                    shareEvents.put("Object Id", result.getHotelId());
                    shareEvents.put("Object Type", "Hotel Review");
                }
                NotifEventParams.putAll(shareEvents);
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);
                break;
            case 7:
                // Destination reviews use the same screen as types 5 and 6, keyed by destination
                // id, but set no "reviewId" extra.
                intent = new Intent(oContext, ReviewsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("flow_checker", "destination_list");
                intent.putExtra("objectId",
                        result.getDestinationId());
                intent.putExtra("review_title", "");
                if (finish)
                    intent.putExtra("deepLinkFlow", true);
                oContext.startActivity(intent);
                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);

                shareEvents.put("Object Id", result.getDestinationId());
                shareEvents.put("Object Type", "Destination Review");
                NotifEventParams.putAll(shareEvents);
                NotifEventParams.put("Object Name", result.getDestinationName());
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                break;
            case 8:
                // Types 8, 10 and 11 all use HIQPhotoScreen: 8 sends the destination id with from
                // "destination", while 10 and 11 send the sightseeing id. Only 11 adds the
                // "sightseeing" flag. Type 9 uses HotelPhotoScreen but still sends the destination
                // id.
                intent = new Intent(oContext, HIQPhotoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "destination");
                intent.putExtra("id",
                        result.getDestinationId());
                intent.putExtra("photoName",
                        result.getDestinationName());
                // In the photo cases NotifEventParams receives only an Object Type; shareEvents is
                // never merged into it, so the caller's map gets no id.
                NotifEventParams.put("Object Type", "HIQ Photo Screen");
                if (finish)
                    intent.putExtra("deepLinkFlow", true);
                oContext.startActivity(intent);
                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);

                shareEvents.put("Object Id", result.getDestinationId());
                shareEvents.put("Object Type", "Photo Screen");

                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                break;
            case 9:
                intent = new Intent(oContext, HotelPhotoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "sightseeing");
                intent.putExtra("id",
                        result.getDestinationId());
                intent.putExtra("photoName",
                        result.getDestinationName());
                NotifEventParams.put("Object Type", "Hotel Photo Screen");
                if (finish)
                    intent.putExtra("deepLinkFlow", true);
                oContext.startActivity(intent);
                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);

                shareEvents.put("Object Id", result.getDestinationId());
                shareEvents.put("Object Type", "Hotel Photo Screen");
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                break;
            case 10:
                intent = new Intent(oContext, HIQPhotoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "sightseeing");
                intent.putExtra("id",
                        result.getSightseeingId());
                intent.putExtra("photoName",
                        result.getDestinationName());
                NotifEventParams.put("Object Type", "HIQ Photo Screen");
                if (finish)
                    intent.putExtra("deepLinkFlow", true);
                oContext.startActivity(intent);
                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);

                shareEvents.put("Object Id", result.getSightseeingId());
                shareEvents.put("Object Type", "HIQ SS Photo Screen");
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                break;
            case 11:
                intent = new Intent(oContext, HIQPhotoScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("from", "sightseeing");
                intent.putExtra("id",
                        result.getSightseeingId());
                intent.putExtra("photoName",
                        result.getDestinationName());
                intent.putExtra("sightseeing", true);
                NotifEventParams.put("Object Type", "HIQ Photo Screen");
                if (finish)
                    intent.putExtra("deepLinkFlow", true);
                oContext.startActivity(intent);
                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);
                shareEvents.put("Object Id", result.getSightseeingId());
                shareEvents.put("Object Type", "HIQ SS Photo Screen");
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                break;
            case 12:
                // Review-writing links (12, 13 and 14) check connectivity again. Logged-out users
                // go to LoginScreen with the target id, and logged-in users go straight to the
                // contribution screen. The share events after the if are sent even when offline.
                if (HIQUtil.isNetworkAvailable()) {
                    if (!FbSharedPrefrences.getInstance(oContext).isLoggedIn()) {
                        shareEvents.put("isLoggedIn", false);
                        intent = new Intent(oContext, LoginScreen.class);
                        intent.putExtra("review_from", "dest_review");
                        intent.putExtra("destination_id", result.getDestinationId());
                        intent.putExtra("dest_name", "");
                    } else {
                        intent = new Intent(oContext,
                                DestinationContributionActivity.class);
                        intent.putExtra("search_for", "dest_review");
                        intent.putExtra("destination_id", result.getDestinationId());
                        shareEvents.put("isLoggedIn", true);
                    }
                    intent.putExtra("channelName", result.getChannelName());
                    if (finish)
                        intent.putExtra("deepLinkFlow", true);
                    // These review-writing cases call overridePendingTransition before finish and
                    // use a slide-in animation instead of the translate and scale pair used
                    // elsewhere.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    oContext.startActivity(intent);
                    ((Activity) oContext).overridePendingTransition(
                            R.anim.view_transition_in_left, R.anim.stay_still);
                    if (finish)
                        ((Activity) oContext).finish();
                } else {
                    HIQDialogs.showErrorPopUp(oContext, oContext
                            .getString(R.string.no_internet_msg));
                }
                shareEvents.put("Object Id", result.getDestinationId());
                shareEvents.put("Object Type", "Destination Write Review");
                NotifEventParams.putAll(shareEvents);
                NotifEventParams.put("Object Name", result.getDestinationName());
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                break;
            case 13:

                if (HIQUtil.isNetworkAvailable()) {

                    if (!FbSharedPrefrences.getInstance(oContext).isLoggedIn()) {
                        intent = new Intent(oContext, LoginScreen.class);
                        intent.putExtra("review_from", "hotel_review");
                        intent.putExtra("hotel_id", result.getHotelId());
                        intent.putExtra("hotel_name", "");
                        shareEvents.put("isLoggedIn", false);
                    } else {
                        intent = new Intent(oContext, HotelContrbutionActivity.class);
                        intent.putExtra("search_for", "hotel_review");
                        intent.putExtra("hotel_id", result.getHotelId());
                        intent.putExtra("hotel_name", "");
                        shareEvents.put("isLoggedIn", true);
                    }

                    intent.putExtra("channelName", result.getChannelName());
                    if (finish)
                        intent.putExtra("deepLinkFlow", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    oContext.startActivity(intent);
                    ((Activity) oContext).overridePendingTransition(
                            R.anim.view_transition_in_left, R.anim.stay_still);
                    if (finish)
                        ((Activity) oContext).finish();

                } else {
                    HIQDialogs.showErrorPopUp(oContext, oContext
                            .getString(R.string.no_internet_msg));
                }
                shareEvents.put("Object Id", result.getHotelId());
                shareEvents.put("Object Type", "Hotel Write Review");
                NotifEventParams.putAll(shareEvents);
                NotifEventParams.put("Object Name", result.getHotelName());
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                break;
            case 14:
                if (HIQUtil.isNetworkAvailable()) {
                    if (!FbSharedPrefrences.getInstance(oContext).isLoggedIn()) {
                        intent = new Intent(oContext, LoginScreen.class);
                        // A null sightseeing id turns the link into a generic "menu_review".
                        // Logged-in users then land on SearchScreen with "add_new_places" to pick
                        // a place, while a known id goes straight to that attraction's
                        // contribution screen.
                        if (result.getSightseeingId() == null) {
                            intent.putExtra("review_from", "menu_review");
                        } else {
                            intent.putExtra("review_from", "sight_review");
                            intent.putExtra("sight_id", result.getSightseeingId());
                            intent.putExtra("sight_name", "");
                        }
                        shareEvents.put("isLoggedIn", false);
                    } else {
                        if (result.getSightseeingId() == null) {
                            intent = new Intent(oContext, SearchScreen.class);
                            intent.putExtra("search_for", "menu_review");
                            intent.putExtra("add_new_places", true);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        } else {
                            intent = new Intent(oContext,
                                    SightSeeingContributionActivity.class);
                            intent.putExtra("search_for", "sight_review");
                            intent.putExtra("sight_id", result.getSightseeingId());
                            intent.putExtra("sight_name", "");
                        }
                        shareEvents.put("isLoggedIn", true);
                    }
                    intent.putExtra("channelName", result.getChannelName());
                    if (finish)
                        intent.putExtra("deepLinkFlow", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    oContext.startActivity(intent);
                    ((Activity) oContext).overridePendingTransition(
                            R.anim.view_transition_in_left, R.anim.stay_still);
                    if (finish)
                        ((Activity) oContext).finish();

                } else {
                    HIQDialogs.showErrorPopUp(oContext, oContext
                            .getString(R.string.no_internet_msg));

                }
                shareEvents.put("Object Id", result.getSightseeingId());
                shareEvents.put("Object Type", "SS Write Review");
                NotifEventParams.putAll(shareEvents);
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                break;
            case 15:
                // Unlike 12 to 14, type 15 sends its events only when online, because the send
                // sits inside the connectivity branch.
                if (HIQUtil.isNetworkAvailable()) {
                    if (!FbSharedPrefrences.getInstance(oContext).isLoggedIn()) {
                        intent = new Intent(oContext, LoginScreen.class);
                        intent.putExtra("review_from", "menu_review");
                    } else {
                        intent = new Intent(oContext, SearchScreen.class);
                        intent.putExtra("search_for", "menu_review");
                    }
                    intent.putExtra("add_new_places", true);
                    intent.putExtra("channelName", result.getChannelName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    NotifEventParams.put("Object Type", "Search Screen");
                    if (finish)
                        intent.putExtra("deepLinkFlow", true);
                    oContext.startActivity(intent);
                    if (finish)
                        ((Activity) oContext).finish();
                    ((Activity) oContext).overridePendingTransition(
                            R.anim.open_translate, R.anim.close_scale);
                    shareEvents.put("Object Type", "Search Screen");
                    HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                } else {
                    HIQDialogs.showErrorPopUp(oContext, oContext
                            .getString(R.string.no_internet_msg));

                }
                break;
            case 16:
                intent = new Intent(oContext, HIQWebViewActivity.class);
                if (finish)
                    intent.putExtra("deepLinkFlow", true);
                if (url.contains("mironex://"))
                    url = url.replace("mironex://", "http://");
                intent.putExtra("hoteldetail_url", url);
                intent.putExtra("flow=", "WEB");
                oContext.startActivity(intent);
                NotifEventParams.put("Object Type", "HIQ Web view");
                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);
                shareEvents.put("Object Id", url);
                shareEvents.put("Object Type", "HIQ Web View");
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);
                break;
            case 17:
                // Reuses ReviewsActivity with flow "reviewsFlow" for a destination id, with no
                // login check and no network check.
                intent = new Intent(oContext, ReviewsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("flow_checker", "reviewsFlow");
                intent.putExtra("objectId",
                        result.getDestinationId());

                intent.putExtra("review_title", "");
                NotifEventParams.put("Object Type", "Reviews Activity");

                if (finish)
                    intent.putExtra("deepLinkFlow", true);

                oContext.startActivity(intent);

                if (finish)
                    ((Activity) oContext).finish();

                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);
                shareEvents.put("Object Id", result.getDestinationId());
                shareEvents.put("Object Type", "Destination Review Screen");
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);
                break;
            case 18:
                // Without a hotel id the link opens the place picker; with one, it opens the video
                // review screen for that place. The event Object Id falls back to "" when the id
                // is null.
                if (result.getHotelId() == null) {
                    intent = new Intent(oContext, SelectPlaces.class);
                    intent.putExtra("channel", result.getChannelName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("flow_checker", "reviewsFlow");
                } else {
                    String placeType = "Hotels";
                    if (result.getDeepLinkType() == 1) {
                        placeType = "SightSeeing";
                    }
                    intent = new Intent(oContext, VideoReviews.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("flow_checker", "reviewsFlow");
                    intent.putExtra("placeType", placeType);
                    intent.putExtra("placeName", result.getHotelName());
                    intent.putExtra("placeId", result.getHotelId());
                    intent.putExtra("channel", result.getChannelName());
                    intent.putExtra("destination", result.getDestinationName());
                }

                if (finish)
                    intent.putExtra("deepLinkFlow", true);

                oContext.startActivity(intent);
                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(R.anim.open_translate, R.anim.close_scale);

                // Login state is read only for the event, after the screen has started; the screen
                // choice here does not depend on it.
                shareEvents.put("isLoggedIn", FbSharedPrefrences.getInstance(oContext).isLoggedIn());
                shareEvents.put("Object Id", result.getHotelId() == null ? "" : result.getHotelId());
                shareEvents.put("Object Type", "Video Review");
                NotifEventParams.putAll(shareEvents);

                NotifEventParams.put("Object Name", result.getHotelName());
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);


                break;
            case 19:
                intent = new Intent(oContext, HotelListScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                HotelFilterData hotelFilterDataForSort = HotelFilterData
                        .getNewInstance();
                hotelFilterDataForSort.setDestName(result.getDestinationName());
                hotelFilterDataForSort.setDestId(result.getDestinationId());

                // With Sort Option
                hotelFilterDataForSort.setFlowType("DeepLink");
                // sortURL is forwarded only when longer than 3 characters: "abcd" passes and "abc"
                // does not. A null sort URL throws NullPointerException at this call.
                if (result.getSortURL().length() > 3) {

                    intent.putExtra("sortURL", result.getSortURL());
                }
                if (finish)
                    intent.putExtra("deepLinkFlow", true);
                oContext.startActivity(intent);
                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);

                shareEvents.put("Object Id", result.getDestinationId());
                shareEvents.put("Object Name", result.getDestinationName());
                shareEvents.put("Object Type", "Hotel List With Filters");
                NotifEventParams.putAll(shareEvents);
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                break;
            case 30:
                // Package links carry the package id, and the destination name becomes the header;
                // no network check is made.
                intent = new Intent(oContext, PackageDetailsActivity.class);
                if (finish)
                    intent.putExtra("deepLinkFlow", true);
                intent.putExtra("package_id", result.getPackageId());
                intent.putExtra("headerPackage", result.getDestinationName());
                oContext.startActivity(intent);
                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);
                shareEvents.put("Object Id", result.getPackageId());
                shareEvents.put("Object Name", result.getDestinationName());
                shareEvents.put("Object Type", "Package Overview");
                NotifEventParams.putAll(shareEvents);
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                break;
            case 31:
                // Package review writing follows the same login split as 12 to 14, and its events,
                // placed after the if, are sent even when offline.
                if (HIQUtil.isNetworkAvailable()) {
                    if (!FbSharedPrefrences.getInstance(oContext).isLoggedIn()) {
                        intent = new Intent(oContext, LoginScreen.class);
                        intent.putExtra("search_for", "DeepLink");
                        intent.putExtra("review_from", "packageReviews");
                        intent.putExtra("package_id", result.getPackageId());
                        intent.putExtra("channelName", result.getChannelName());
                        shareEvents.put("isLoggedIn", false);
                    } else {
                        intent = new Intent(oContext,
                                HolidaysContributionActivity.class);
                        intent.putExtra("package_id", result.getPackageId());
                        intent.putExtra("search_for", "DeepLink");
                        intent.putExtra("channelName", result.getChannelName());
                        shareEvents.put("isLoggedIn", true);

                    }

                    if (finish)
                        intent.putExtra("deepLinkFlow", true);
                    oContext.startActivity(intent);
                    if (finish)
                        ((Activity) oContext).finish();
                    ((Activity) oContext).overridePendingTransition(
                            R.anim.open_translate, R.anim.close_scale);
                } else {
                    HIQDialogs.showErrorPopUp(oContext, oContext
                            .getString(R.string.no_internet_msg));

                }
                shareEvents.put("Object Id", result.getPackageId());
                shareEvents.put("Object Type", "Package Write Review");
                NotifEventParams.putAll(shareEvents);
                NotifEventParams.put("Object Name", result.getHotelName());
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                break;

            case 32:
                // Types 32, 36 and 37 open the same DiscoverHolidaysActivity with the channel name
                // as "holidayFlow"; they differ only in the Object Type recorded.
                intent = new Intent(oContext, DiscoverHolidaysActivity.class);
                intent.putExtra("holidayFlow", result.getChannelName());
                if (finish)
                    intent.putExtra("deepLinkFlow", true);

                oContext.startActivity(intent);
                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);

                shareEvents.put("Object Type", "Discover Holidays");
                NotifEventParams.putAll(shareEvents);
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);


                break;

            case 33:
                intent = new Intent(oContext, PackagesListActivity.class);
                if (finish)
                    intent.putExtra("deepLinkFlow", true);
                intent.putExtra("holidayId", result.getPackageId());
                intent.putExtra("headerPackage", result.getHolidayName());
                intent.putExtra("holidayFlow", result.getChannelName());
                // Here the sort URL is null-checked and needs more than 1 character, and its
                // presence also switches the event label to "Package List With Filters".
                if (result.getSortURL() != null
                        && result.getSortURL().length() > 1) {

                    intent.putExtra("sortURL", result.getSortURL());
                    shareEvents.put("Object Type", "Package List With Filters");
                } else {
                    shareEvents.put("Object Type", "Package List");
                }

                oContext.startActivity(intent);
                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);

                shareEvents.put("Object Id", result.getPackageId());
                shareEvents.put("Object Name", result.getHolidayName());
                NotifEventParams.putAll(shareEvents);
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);
                break;

            case 35:
                if (HIQUtil.isNetworkAvailable()) {
                    // The lead enquiry screen opens with "destLead" true, a fixed source type and
                    // the destination id under HIQConstant.DESTINATION_ID.
                    intent = new Intent(oContext, EnquiryDetailsActivity.class);
                    intent.putExtra(HIQConstant.DESTINATION_ID, result.getDestinationId());
                    intent.putExtra("destLead", true);
                    intent.putExtra("sourec_type", "Home Screen Deeplink");
                    intent.putExtra("headerPackage", result.getDestinationName());
                    intent.putExtra("channelName", result.getChannelName());
                    if (finish)
                        intent.putExtra("deepLinkFlow", true);
                    oContext.startActivity(intent);
                    if (finish)
                        ((Activity) oContext).finish();
                    ((Activity) oContext).overridePendingTransition(
                            R.anim.open_translate, R.anim.close_scale);
                } else {
                    HIQDialogs.showErrorPopUp(oContext, oContext
                            .getString(R.string.no_internet_msg));

                }
                shareEvents.put("Object Id", result.getPackageId());
                shareEvents.put("Object Type",
                        "Package Destination Lead");
                NotifEventParams.putAll(shareEvents);
                NotifEventParams.put("Object Name", result.getHotelName());
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                break;


            case 36:
                intent = new Intent(oContext, DiscoverHolidaysActivity.class);
                intent.putExtra("holidayFlow", result.getChannelName());
                if (finish)
                    intent.putExtra("deepLinkFlow", true);

                oContext.startActivity(intent);
                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);
                shareEvents.put("Object Type", "Discover Holidays Domestic");
                NotifEventParams.putAll(shareEvents);
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);
                break;

            case 37:
                intent = new Intent(oContext, DiscoverHolidaysActivity.class);
                intent.putExtra("holidayFlow", result.getChannelName());
                if (finish)
                    intent.putExtra("deepLinkFlow", true);

                oContext.startActivity(intent);
                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);

                shareEvents.put("Object Type", "Discover Holidays International");
                NotifEventParams.putAll(shareEvents);
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                break;
            case 40:
                // Opens the blog with its numeric id and the full url. parseInt runs only when
                // online; offline, the events below still record the raw id string.
                if (HIQUtil.isNetworkAvailable()) {
                    intent = new Intent(oContext, BlogOverviewActivity.class);
                    if (finish)
                        intent.putExtra("deepLinkFlow", true);

                    intent.putExtra("blogId", Integer.parseInt(result.getBlogId()));
                    intent.putExtra("blogURL", url);
                    intent.putExtra("flow_checker", "NotificationOrShare");
                    oContext.startActivity(intent);

                    if (finish)
                        ((Activity) oContext).finish();

                    ((Activity) oContext).overridePendingTransition(
                            R.anim.open_translate, R.anim.close_scale);

                } else {
                    HIQDialogs.showErrorPopUp(oContext, oContext
                            .getString(R.string.no_internet_msg));

                }
                shareEvents.put("Object Id", result.getBlogId());
                shareEvents.put("Object Type", "Blog Overview");
                NotifEventParams.putAll(shareEvents);
                NotifEventParams.put("Object Name", result.getBlogName());
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                break;

            case 41:

                if (HIQUtil.isNetworkAvailable()) {
                    // The blog list takes no data from the link; only the finish marker is passed.
                    intent = new Intent(oContext, NativeBlogListActivity.class);
                    if (finish)
                        intent.putExtra("deepLinkFlow", true);

                    oContext.startActivity(intent);

                    if (finish)
                        ((Activity) oContext).finish();

                    ((Activity) oContext).overridePendingTransition(
                            R.anim.open_translate, R.anim.close_scale);
                } else {
                    HIQDialogs.showErrorPopUp(oContext, oContext
                            .getString(R.string.no_internet_msg));
                }
                shareEvents.put("Object Type", "Blog List");
                NotifEventParams.putAll(shareEvents);
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                break;

            case 50:
                if (HIQUtil.isNetworkAvailable()) {
                    // The traveller id "default" stands for the current user. It is replaced by
                    // the logged-in user's id, or, when nobody is logged in, the login screen
                    // opens with "loginResyncProf" instead of the profile.
                    if (result.getTravellerId().equals("default")) {
                        if (FbSharedPrefrences.getInstance(oContext)
                                .isLoggedIn()) {
                            result.setTravellerId(FbSharedPrefrences
                                    .getInstance(oContext).getUserId());
                        } else {

                            Intent loginScrenIntent = new Intent(oContext,
                                    LoginScreen.class);
                            loginScrenIntent
                                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            loginScrenIntent
                                    .putExtra("review_from", "loginResyncProf");
                            if (finish)
                                loginScrenIntent
                                        .putExtra("deepLinkFlow", true);

                            oContext.startActivity(loginScrenIntent);

                            if (finish)
                                ((Activity) oContext).finish();

                            ((Activity) oContext).overridePendingTransition(
                                    R.anim.open_translate, R.anim.close_scale);
                            // This break leaves the whole switch, so the logged-out "default" path
                            // sends no share events and leaves NotifEventParams untouched.
                            break;

                        }
                    }

                    intent = new Intent(oContext, UserProfileScreen.class);
                    if (finish)
                        intent.putExtra("deepLinkFlow", true);

                    intent.putExtra("user_id", result.getTravellerId());
                    if (result.getTravellerName() != null)
                        intent.putExtra("userName", result.getTravellerName());

                    oContext.startActivity(intent);
                    if (finish)
                        ((Activity) oContext).finish();
                    ((Activity) oContext).overridePendingTransition(
                            R.anim.open_translate, R.anim.close_scale);

                } else {
                    HIQDialogs.showErrorPopUp(oContext, oContext
                            .getString(R.string.no_internet_msg));

                }
                shareEvents.put("Object Id", result.getTravellerId());
                shareEvents.put("Object Type", "User Profile");
                NotifEventParams.putAll(shareEvents);
                NotifEventParams.put("Object Name", result.getTravellerName());
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                break;

            case 51:
                if (HIQUtil.isNetworkAvailable()) {

                    intent = new Intent(oContext, UserProfileScreen.class);
                    if (finish)
                        intent.putExtra("deepLinkFlow", true);

                    intent.putExtra("user_id", result.getTravellerId());
                    if (result.getTravellerName() != null)
                        intent.putExtra("userName", result.getTravellerName());

                    // A badge id of -1 means none and is not forwarded; any other value is passed
                    // to the profile screen.
                    if (result.getBadgeId() != -1)
                        intent.putExtra("badgeId", result.getBadgeId());

                    oContext.startActivity(intent);
                    if (finish)
                        ((Activity) oContext).finish();
                    ((Activity) oContext).overridePendingTransition(
                            R.anim.open_translate, R.anim.close_scale);
                } else {
                    HIQDialogs.showErrorPopUp(oContext, oContext
                            .getString(R.string.no_internet_msg));

                }
                shareEvents.put("Object Id", result.getTravellerId());
                shareEvents.put("Object Type", "User Profile");
                NotifEventParams.putAll(shareEvents);
                NotifEventParams.put("Object Name", result.getTravellerName());
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                break;
            case 52:
                if (HIQUtil.isNetworkAvailable()) {

                    // The featured travellers screen takes no link data; its events reuse the
                    // "User Profile" labels with whatever traveller id the link holds.
                    intent = new Intent(oContext, FeaturedTravellerActivity.class);
                    if (finish)
                        intent.putExtra("deepLinkFlow", true);

                    oContext.startActivity(intent);
                    if (finish)
                        ((Activity) oContext).finish();
                    ((Activity) oContext).overridePendingTransition(
                            R.anim.open_translate, R.anim.close_scale);
                } else {
                    HIQDialogs.showErrorPopUp(oContext, oContext
                            .getString(R.string.no_internet_msg));

                }
                shareEvents.put("Object Id", result.getTravellerId());
                shareEvents.put("Object Type", "User Profile");
                NotifEventParams.putAll(shareEvents);
                NotifEventParams.put("Object Name", result.getTravellerName());
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                break;


            case 60:
                if (HIQUtil.isNetworkAvailable()) {
                    // The static flag on OnBoardingActivity is cleared before the start, so the
                    // new screen reads false. No finish marker extra is added for this type.
                    OnBoardingActivity.m_bInternational = false;
                    intent = new Intent(oContext, OnBoardingActivity.class);
                    oContext.startActivity(intent);
                    NotifEventParams.put("Object Type", "OnBoarding Screen");
                    if (finish)
                        ((Activity) oContext).finish();
                    ((Activity) oContext).overridePendingTransition(
                            R.anim.open_translate, R.anim.close_scale);
                    shareEvents.put("Object Type", "On Boarding Screen");
                    HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                } else {
                    HIQDialogs.showErrorPopUp(oContext, oContext
                            .getString(R.string.no_internet_msg));

                }
                break;

            case 70:
                // Draft, shortlist and the two fixed web views (70, 80, 90, 100) mark a finished
                // caller with "deepLinkForContribution" instead of "deepLinkFlow".
                intent = new Intent(oContext, DraftActivity.class);
                NotifEventParams.put("Object Type", "Draft Screen");
                if (finish)
                    intent.putExtra("deepLinkForContribution", true);
                oContext.startActivity(intent);
                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);
                shareEvents.put("Object Type", "Draft Screen");
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);
                break;

            case 80:
                intent = new Intent(oContext, ShortlistActivity.class);
                NotifEventParams.put("Object Type", "shortlist Screen");
                if (finish)
                    intent.putExtra("deepLinkForContribution", true);
                oContext.startActivity(intent);
                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);
                shareEvents.put("Object Type", "Shortlist Screen");
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);
                break;

            case 90:
                intent = new Intent(oContext, HIQWebViewActivity.class);
                // The page address comes from the entity's src, not the link url, and the header
                // is fixed. Type 100 differs only in its header text and event labels.
                intent.putExtra("hoteldetail_url", result.getSrc());
                intent.putExtra("headerPackage", "Railways");
                intent.putExtra("flow=", "CUSTOM");
                NotifEventParams.put("Object Type", "HIQ Webview");
                if (finish)
                    intent.putExtra("deepLinkForContribution", true);
                oContext.startActivity(intent);
                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);
                shareEvents.put("Object Type", "Railways Screen");
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);
                break;
            case 100:
                intent = new Intent(oContext, HIQWebViewActivity.class);
                intent.putExtra("hoteldetail_url", result.getSrc());
                intent.putExtra("headerPackage", "How To Reach");
                intent.putExtra("flow=", "CUSTOM");
                NotifEventParams.put("Object Type", "HIQ Webview");

                if (finish)
                    intent.putExtra("deepLinkForContribution", true);
                oContext.startActivity(intent);
                if (finish)
                    ((Activity) oContext).finish();

                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);

                shareEvents.put("Object Type", "How To Reach Screen");
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                break;

            case 200: {
                // Weekend getaways always sets "weekendDeeplink" true and never adds the finish
                // marker.
                intent = new Intent(oContext, WeekendGetawaysListActivity.class);
                intent.putExtra("destination", result.getDestinationName());
                intent.putExtra("destinationId", result.getDestinationId());
                intent.putExtra("weekendDeeplink", true);
                oContext.startActivity(intent);
                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);
                shareEvents.put("Object Type", "Weekend Getaways");
                NotifEventParams.putAll(shareEvents);
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);
                break;
            }
            case 201: {
                intent = new Intent(oContext, WeekendDestinationSelector.class);
                if (finish)
                    intent.putExtra("deepLinkFlow", true);
                oContext.startActivity(intent);
                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);
                shareEvents.put("Object Type", "Weekend Getaways Selector");
                NotifEventParams.putAll(shareEvents);
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);
                break;

            }
            case 250: {
                // Types 250 and 251 open the video review list with no transition, no finish
                // marker and no analytics; a true finish still casts oContext to Activity.
                intent = new Intent(oContext, VideoReviewsListActivity.class);
                intent.putExtra("sightseeingId", result.getSightseeingId());
                intent.putExtra("object_name", "");
                oContext.startActivity(intent);
                if (finish)
                    ((Activity) oContext).finish();
                break;
            }
            case 251: {
                intent = new Intent(oContext, VideoReviewsListActivity.class);
                intent.putExtra("hotelId", result.getHotelId());
                intent.putExtra("object_name", result.getHotelName());
                oContext.startActivity(intent);
                if (finish)
                    ((Activity) oContext).finish();
                break;
            }
            case 500:
            case 600: {
                // Types 500 and 600 open the player for one review id, tagging the flow
                // "Sightseeing" for 500 and "Hotel" for 600.
                intent = new Intent(oContext, VideoReviewsPlayer.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("reviewId", result.getReviewId());
                if (result.getDeepLinkType() == 500) {
                    intent.putExtra("flow=", "Sightseeing");
                    shareEvents.put("Object Type", "SS Video Review");
                } else {
                    intent.putExtra("flow=", "Hotel");
                    shareEvents.put("Object Type", "Hotel Video Review");
                }
                if (finish)
                    intent.putExtra("deepLinkFlow", true);

                oContext.startActivity(intent);

                if (finish)
                    ((Activity) oContext).finish();

                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);
                shareEvents.put("Object Id", result.getSightseeingId());
                NotifEventParams.putAll(shareEvents);
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);
                break;
            }
            case 180: {
                // The video landing page takes no link data, and no finish marker is added to its
                // intent.
                intent = new Intent(oContext, VideoIntroActivity.class);
                oContext.startActivity(intent);
                NotifEventParams.put("Object Type", "Video Landing Page");
                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);
                shareEvents.put("Object Type", "Video Landing Page");
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);
                break;
            }
            case 1000: {
                // Type 1000 launches react content. A src of "Campaign" (any case) fetches a
                // campaign bundle from the server first, and any other src uses the locally cached
                // react bundle. A null src throws NullPointerException at this comparison.
                String componentName = result.getSrc();
                if (componentName.equalsIgnoreCase("Campaign")) {
                    // The params map is expected to hold "hiq_campaign_id". A missing key makes
                    // the request URL end in the text "null", and an id of "7" requests
                    // GET_CAMPAIGN_BUNDLE + "7".
                    final HashMap<String, String> params_map = result.getParams();
                    final String campaingn_id = params_map.get("hiq_campaign_id");
                    String get_campaign_url = HIQConstant.GET_CAMPAIGN_BUNDLE + campaingn_id;
                    new NetworkManager(oContext, get_campaign_url, new NetworkResponseHandler() {
                        @Override
                        public void onSuccess(int requestId, String requestUrl, String requestType, String response) {

                        }

                        // Only this overload acts on the reply; the other callbacks in this
                        // handler do nothing.
                        @Override
                        public void onSuccess(int requestId, String requestUrl, String response) {
                            // A null response does nothing, not even the fallback. Gson errors,
                            // and a null parsed object failing on res.data, both land in the
                            // catch.
                            if (response != null) {
                                try {
                                    CampaignResponse res = new Gson().fromJson(response, CampaignResponse.class);
                                    launchCampaignReact(oContext, campaingn_id, res.data, params_map);
                                } catch (Exception e) {
                                    // Campaign ids "1", "2" and "3" still launch with empty data
                                    // when the reply cannot be used; any other id is only logged,
                                    // so no screen opens.
                                    if (campaingn_id.equalsIgnoreCase("1") || campaingn_id.equalsIgnoreCase("2") || campaingn_id.equalsIgnoreCase("3"))
                                        launchCampaignReact(oContext, campaingn_id, "", params_map);
                                    ExceptionUtils.logException(e);
                                }
                            }
                        }

                        @Override
                        public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {

                        }

                        @Override
                        public void onProgress(int current, int total) {

                        }

                        @Override
                        public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {
                            // A failed request gets the same fallback: ids 1 to 3 launch with
                            // empty data, and other ids stop after logging.
                            ExceptionUtils.logException(new Throwable("campaign not available for" + params_map.get("hiq_campaign_id")));
                            if (campaingn_id.equalsIgnoreCase("1") || campaingn_id.equalsIgnoreCase("2") || campaingn_id.equalsIgnoreCase("3"))
                                launchCampaignReact(oContext, campaingn_id, "", params_map);
                        }
                    }, RequestId.GET_CAMPAIGN_BUNLE).executeGet();
                } else {

                    String bundleName = ReactHelper.getBundleFileName(oContext);
                    String serverBundleName = ReactHelper.getServerBundleFileName(oContext);
                    String rName = HIQSharedPrefrence.getString("cacheReactName", oContext);
                    boolean isUpdatedVersion;
                    // isUpdatedVersion is true only when the name cached under "cacheReactName" by
                    // parseUSerStore equals the server bundle name, ignoring case. With no cached
                    // name the check fails and the download path runs.
                    if (rName != null && serverBundleName != null && serverBundleName.equalsIgnoreCase(rName)) {
                        isUpdatedVersion = true;
                    } else {
                        isUpdatedVersion = false;
                    }
                    final File dir = new File(oContext.getCacheDir() + "/react");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    String reactFileName = oContext.getFilesDir() + "/react/" + "index.android.bundle";
                    final File reactFile = new File(reactFileName);
                    // Download the bundle when it is missing, outdated, too small or still being fetched
                    if (ReactHelper.getInstance().serviceRunning || bundleName == null || bundleName.isEmpty() || !isUpdatedVersion || !reactFile.exists() || reactFile.length() < 2096) {
                        // The downloader receives the same src and params as the direct launch,
                        // plus reactBundleName from the init reply, which is null if no reply has
                        // been parsed.
                        Intent downLoadIntent = new Intent(oContext, ReactBundleDownloaderActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when oContext is not an
                        // Activity. That is why this case, unlike the others, checks instanceof
                        // before finishing or animating.
                        downLoadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        downLoadIntent.putExtra("bundelName", result.getSrc());
                        downLoadIntent.putExtra("params", result.getParams());
                        downLoadIntent.putExtra("downloadfile", reactBundleName);
                        oContext.startActivity(downLoadIntent);
                        if (oContext instanceof Activity) {
                            if (finish)
                                ((Activity) oContext).finish();
                            ((Activity) oContext).overridePendingTransition(
                                    R.anim.open_translate, R.anim.close_scale);
                        }
                    } else if (componentName != null && !componentName.isEmpty()) {
                        // Uses the same NEW_TASK reasoning as the downloader. With an empty src
                        // and a fresh bundle, neither branch launches anything, but the events
                        // below are still sent.
                        intent = new Intent(oContext.getApplicationContext(), MyReactActivity.class);
                        intent.putExtra("bundelName", result.getSrc());
                        intent.putExtra("params", result.getParams());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (finish)
                            intent.putExtra("deepLinkForContribution", true);
                        oContext.startActivity(intent);
                        if (oContext instanceof Activity) {
                            if (finish)
                                ((Activity) oContext).finish();
                            ((Activity) oContext).overridePendingTransition(
                                    R.anim.open_translate, R.anim.close_scale);
                        }
                    }

                }
                // Sent for both the campaign and bundle paths, before any campaign reply arrives;
                // this case never writes to NotifEventParams.
                shareEvents.put("Object Type", "React Screen");
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                break;

            }
            case 112:
                // The hotel and attraction landing screens take no link data and no finish marker.
                intent = new Intent(oContext, HotelLandingScreen.class);
                oContext.startActivity(intent);
                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);

                shareEvents.put("Object Type", "Hotel Landing");
                NotifEventParams.putAll(shareEvents);
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);

                break;
            case 113:
                intent = new Intent(oContext, AttractionLandingScreen.class);
                oContext.startActivity(intent);
                if (finish)
                    ((Activity) oContext).finish();
                ((Activity) oContext).overridePendingTransition(
                        R.anim.open_translate, R.anim.close_scale);
                shareEvents.put("Object Type", "Attraction Landing");
                NotifEventParams.putAll(shareEvents);
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);
                break;
            case 101: {
                // Type 101 opens nothing and sends no events; it only stores channel name followed
                // by traveller id, so "INV" and "42" give "INV42". A null part appears as the text
                // "null". The value reaches the app through the callbacks of parseUSerStore.
                mInviteCode = result.getChannelName() + result.getTravellerId();
                break;
            }
            default:
                // Any type not listed lands on the home screen with CLEAR_TOP and no transition,
                // and it still records a "Home Screen" share event.
                intent = new Intent(oContext, HIQHomeScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                oContext.startActivity(intent);
                NotifEventParams.put("Object Type", "Default Home");
                if (finish)
                    ((Activity) oContext).finish();
                shareEvents.put("Object Type", "Home Screen");
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);
                break;
            case 1001: {
                String src = result.getSrc();
                intent = new Intent(oContext, HIQHomeScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Type 1001 passes src and params to the home screen as extras; otherwise it
                // matches the default branch.
                intent.putExtra("src", src);
                intent.putExtra("params", result.getParams());
                oContext.startActivity(intent);
                NotifEventParams.put("Object Type", "Default Home");
                if (finish)
                    ((Activity) oContext).finish();
                shareEvents.put("Object Type", "Home Screen");
                HIQWizRocketLayer.AddGenericShareEventsAndSend(oContext, url, shareEvents);
                break;
            }
        }
    }

    /**
     * Parses the init reply on a new thread and returns at once. Both callbacks run on that worker
     * thread, not the main thread. Nothing is called back when the reply lacks "statusCode". The
     * success callback receives the static fields as they stand, so intent and mInviteCode reflect
     * earlier intentScreens calls.
     */
    public static void parseUSerStore(final String response, final Context context, final UserInfoParseraCallback callback) {


        // A plain Thread, started at the end of this method, so every preference write and the
        // callback happen after parseUSerStore has already returned to its caller.
        Thread appinitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Malformed JSON, or a required key missing, throws JSONException. Preferences
                    // written before the throw stay written.
                    JSONObject apiJson = new JSONObject(response);
                    if (apiJson.has("statusCode")) {
                        int status = apiJson.getInt("statusCode");
                        // "showIntro" is required whenever statusCode is present; its absence
                        // skips everything below and goes to the exception callback.
                        boolean introEnabled = apiJson.getBoolean("showIntro");

                        // The name goes both to the static field and to the "cacheReactName"
                        // preference that type 1000 later compares against the server bundle name.
                        if (apiJson.has("reactBundle")) {
                            reactBundleName = apiJson.getString("reactBundle");
                            if (reactBundleName != null) {
                                HIQLog.d("reactBundle name from session", reactBundleName);
                                HIQSharedPrefrence.putString("cacheReactName", reactBundleName, context);
                            } else {
                                HIQLog.d("reactBundle name from session", " not available");
                            }
                        }
                        // Absent keys get fixed defaults here, homeReactEnable true and
                        // enable_draft_debug false, so a reply without them overwrites values
                        // stored earlier.
                        if (apiJson.has("homeReactEnable")) {
                            boolean homeReactEnable = apiJson.getBoolean("homeReactEnable");
                            HIQSharedPrefrence.putBoolean("homeReactEnable", homeReactEnable, context);
                        } else {
                            HIQSharedPrefrence.putBoolean("homeReactEnable", true, context);
                        }
                        if (apiJson.has("enable_draft_debug")) {
                            boolean enable_draft_debug = apiJson.getBoolean("enable_draft_debug");
                            HIQSharedPrefrence.putBoolean("enable_draft_debug", enable_draft_debug, context);
                        } else {
                            HIQSharedPrefrence.putBoolean("enable_draft_debug", false, context);
                        }
                        if (apiJson.has("hotelDwellNotificationImage")) {
                            String hotelDwellNotificationImage = apiJson.getString("hotelDwellNotificationImage");
                            HIQSharedPrefrence.putString("hotelDwellNotificationImage", hotelDwellNotificationImage, context);
                        }


                        // The delta and the dwell values are written only when their keys are
                        // present; absent keys keep whatever was stored before.
                        if (apiJson.has("lastDbDelta")) {
                            if (apiJson.getString("lastDbDelta") != null) {
                                HIQSharedPrefrence.putString("lastDbDelta", apiJson.getString("lastDbDelta"), context);
                            }
                        }
                        if (apiJson.has("hotelDwellTime")) {
                            HIQSharedPrefrence.putInt("hotelDwellTime", apiJson.getInt("hotelDwellTime"), context);
                            HIQLog.d("hotelDwellTime", "" + apiJson.getInt("hotelDwellTime"));
                        }
                        if (apiJson.has("destDwellTime")) {
                            HIQSharedPrefrence.putInt("destDwellTime", apiJson.getInt("destDwellTime"), context);
                            HIQLog.d("destDwellTime", "" + apiJson.getInt("destDwellTime"));
                        }
                        if (apiJson.has("hotelDwellRadius")) {
                            HIQSharedPrefrence.putInt("hotelDwellRadius", apiJson.getInt("hotelDwellRadius"), context);
                            HIQLog.d("hotelDwellTime", "" + apiJson.getInt("hotelDwellRadius"));
                        }
                        if (apiJson.has("ssDwellRadius")) {
                            HIQSharedPrefrence.putInt("ssDwellRadius", apiJson.getInt("ssDwellRadius"), context);
                            HIQLog.d("ssDwellRadius", "" + apiJson.getInt("ssDwellRadius"));
                        }
                        if (apiJson.has("ssDwellTime")) {
                            HIQSharedPrefrence.putInt("ssDwellTime", apiJson.getInt("ssDwellTime"), context);
                            HIQLog.d("ssDwellTime", "" + apiJson.getInt("ssDwellTime"));
                        }
                        // Reply dates apply only while no check-in date is set. Then
                        // "defaultBookingFromDate" and "defaultBookingToDate" are required, and
                        // both the current and default date pairs are set from them. The stored
                        // check-in and check-out values are read back from HIQCalendarData after
                        // that.
                        if (HIQCalendarData.getInstance().getCheckInDate().equals("")) {
                            HIQCalendarData.getInstance().setCheckInCheckOutDate(apiJson.getString("defaultBookingFromDate"), apiJson.getString("defaultBookingToDate"));
                            HIQCalendarData.getInstance().setDefaultCheckInCheckoutDate(apiJson.getString("defaultBookingFromDate"), apiJson.getString("defaultBookingToDate"));
                            HIQSharedPrefrence.putString("checkindate", HIQCalendarData.getInstance().getCheckInDate(), context);
                            HIQSharedPrefrence.putString("checkoutdate", HIQCalendarData.getInstance().getCheckOutDate(), context);
                        }
                        // Status 420 logs out a logged-in user without skipping anything: the rest
                        // of the reply is still stored and the success callback still fires.
                        if (status == 420) {
                            if (FbSharedPrefrences.getInstance(context).isLoggedIn())
                                SettingsActivity.logoutUser(context, false);
                        }
                        // When "notifications" is present, all four sections (home, destinations,
                        // hotels, attractions) and their three strings are required. Each
                        // section's strings are stored under keys suffixed Home, Dest, Hotel and
                        // SS.
                        if (apiJson.has("notifications")) {
                            JSONObject notifObj = apiJson.getJSONObject("notifications");
                            JSONObject home = notifObj.getJSONObject("home");
                            HIQSharedPrefrence.putString("entryGeoStringTitleHome", home.getString("entryGeoStringTitle"), context);
                            HIQSharedPrefrence.putString("entryGeoStringContentHome", home.getString("entryGeoStringContent"), context);
                            HIQSharedPrefrence.putString("entryGeoStringDeeplinkHome", home.getString("entryGeoStringDeepLink"), context);
                            home = notifObj.getJSONObject("destinations");
                            HIQSharedPrefrence.putString("entryGeoStringTitleDest", home.getString("entryGeoStringTitle"), context);
                            HIQSharedPrefrence.putString("entryGeoStringContentDest", home.getString("entryGeoStringContent"), context);
                            HIQSharedPrefrence.putString("entryGeoStringDeeplinkDest", home.getString("entryGeoStringDeepLink"), context);
                            home = notifObj.getJSONObject("hotels");
                            HIQSharedPrefrence.putString("entryGeoStringTitleHotel", home.getString("entryGeoStringTitle"), context);
                            HIQSharedPrefrence.putString("entryGeoStringContentHotel", home.getString("entryGeoStringContent"), context);
                            HIQSharedPrefrence.putString("entryGeoStringDeeplinkHotel", home.getString("entryGeoStringDeepLink"), context);
                            home = notifObj.getJSONObject("attractions");
                            HIQSharedPrefrence.putString("entryGeoStringTitleSS", home.getString("entryGeoStringTitle"), context);
                            HIQSharedPrefrence.putString("entryGeoStringContentSS", home.getString("entryGeoStringContent"), context);
                            HIQSharedPrefrence.putString("entryGeoStringDeeplinkSS", home.getString("entryGeoStringDeepLink"), context);
                        }
                        // Cloudinary is on only when the value is exactly 1; any other number, or
                        // an absent key, turns it off.
                        if (apiJson.has("enable_cloudinary")) {
                            if (apiJson.getInt("enable_cloudinary") == 1) {
                                HIQSharedPrefrence.putBoolean(HIQConstant.CLOUDINARY_ENABLE, true, context);
                            } else {
                                HIQSharedPrefrence.putBoolean(HIQConstant.CLOUDINARY_ENABLE, false, context);
                            }
                        } else {
                            HIQSharedPrefrence.putBoolean(HIQConstant.CLOUDINARY_ENABLE, false, context);
                        }
                        // An empty splash URL turns the splash off but leaves any previously
                        // stored SPLASH_URL in place.
                        if (apiJson.has("splash_url")) {
                            String splashUrl = apiJson.getString("splash_url");
                            if (!splashUrl.equals("")) {
                                HIQSharedPrefrence.putBoolean(HIQConstant.IS_SPLASH, true, context);
                                HIQSharedPrefrence.putString(HIQConstant.SPLASH_URL, splashUrl, context);
                            } else {
                                HIQSharedPrefrence.putBoolean(HIQConstant.IS_SPLASH, false, context);
                            }
                        } else {
                            HIQSharedPrefrence.putBoolean(HIQConstant.IS_SPLASH, false, context);
                        }
                        // "demoVideoUrlId" is required, and it is read last. If it is absent,
                        // every earlier setting is already saved, but the success callback is
                        // skipped for the exception one.
                        String m_strVideoDemoUrlId = apiJson.getString("demoVideoUrlId");
                        HIQSharedPrefrence.putString("demoVideoUrlId", m_strVideoDemoUrlId, context);

                        // Runs on the worker thread, so a callback that touches views has to post
                        // to the main thread itself.
                        callback.userInfoparsingSuccessful(introEnabled, mInviteCode, mShldActivityOpen, mFinish, intent, reactBundleName);
                    }
                } catch (final JSONException e) {
                    // Error reporting is posted to the main thread only when context is an
                    // Activity; otherwise only ExceptionUtils records the error. Only
                    // JSONException is caught here.
                    if (context instanceof Activity)
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                HIQExceptionHandler.getInstance().sendException(MiroNex.getHIQApplicationContext(), e);
                                HIQLog.e("Exception", e);
                            }
                        });
                    // Called on the worker thread, whether or not the report above was posted,
                    // with the current invite code and bundle name.
                    callback.userInfoparsingException(mInviteCode, reactBundleName);
                    ExceptionUtils.logException(e);

                }
            }
        });
        appinitThread.start();

    }

    /**
     * Opens the destination of a GET_DESTINATION_DATA reply as the splash does.
     */
    private static NetworkResponseHandler destinationOpener(final Context oContext) {
        // Each call returns a new handler bound to oContext. Success parses the reply with Gson
        // into Destinations and opens DestinationOverviewNew for its id with from "search".
        return new NetworkResponseHandler() {
            @Override
            public void onSuccess(int requestId, String requestUrl, String response) {
                // No try block here, so a reply Gson cannot map makes fromJson throw out of
                // onSuccess; the only work kept from the parsed object is its id.
                Destinations destination = new Gson().fromJson(response, Destinations.class);
                Intent intent = new Intent(oContext, DestinationOverviewNew.class);
                intent.putExtra("from", "search");
                intent.putExtra("destination_id", destination.getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                oContext.startActivity(intent);
            }

            @Override
            public void onSuccess(int requestId, String requestUrl, String requestType, String response) {
            }

            @Override
            public void onSuccess(int requestId, String requestUrl, String response, Object object, View view) {
            }

            @Override
            public void onProgress(int current, int total) {
            }

            @Override
            public void onFailure(int statusCode, int requestId, String requestTag, Exception exception) {
                // A failure shows a short toast and opens no screen.
                HIQUtil.showToast(oContext, oContext.getString(R.string.exception_message), Toast.LENGTH_SHORT);
            }
        };
    }

    /**
     * Prepares the campaign with ReactHelper.dynamicCampaigns on a background thread, then starts
     * CampaignReactActivity under the bundle name "DynamicCampaign" with the link params. data is
     * "" when called from the fallback paths for campaign ids 1 to 3.
     */
    private static void launchCampaignReact(Context oContext, final String campaingn_id, final String data, final HashMap<String, String> params_map) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                ReactHelper.dynamicCampaigns(oContext, campaingn_id, data);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // onPostExecute runs on the main thread after doInBackground returns, so the
                // screen starts only once the campaign data is prepared. The intent sets CLEAR_TOP
                // but not NEW_TASK.
                Intent intent = new Intent(oContext.getApplicationContext(), CampaignReactActivity.class);
                intent.putExtra("bundelName", "DynamicCampaign");
                intent.putExtra("params", params_map);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                oContext.startActivity(intent);
            }
        }.execute();
    }


}
