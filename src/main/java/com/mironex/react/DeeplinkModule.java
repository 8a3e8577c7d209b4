/*
 * React Native bridge module that lets JavaScript open app screens, follow deep links, report
 * analytics, read and write shared preferences, read cookies and session info, and run GET
 * requests or launch external activities. Those last two share one pending promise: claimPromise
 * stores it, and the network callbacks or onActivityResult settle it through settlePromise. Only
 * one such request can be pending, so starting another rejects the older one. The constructor
 * registers the module for activity results so that the outcome of startActivity comes back here.
 */
package com.mironex.react;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.mironex.DestinationOverviewNew;
import com.mironex.HIQConstant;
import com.mironex.MiroNex;
import com.mironex.R;
import com.mironex.ReminderActivity;
import com.mironex.appinit.DeepLinkUtils;
import com.mironex.data.HIQUserInfo;
import com.mironex.data.Singleton;
import com.mironex.facebook.FbSharedPrefrences;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.util.ExceptionUtils;
import com.mironex.util.HIQSharedPrefrence;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.videoreviews.VideoPlayLoop;
import com.mironex.videoreviews.VideoReviewsPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public class DeeplinkModule extends ReactContextBaseJavaModule implements NetworkResponseHandler, ActivityEventListener {
    private static final String DEEPLINK_KEY = "Deeplink";

    /**
     * The single JavaScript promise awaiting a network reply or activity result; null when none is
     * pending, and only touched by the synchronized claim and settle methods.
     */
    private Promise mPromise;

    /**
     * Keys read from the map passed to startActivity.
     */
    private static final String TAG_EXTRA = "extra",
            PACKAGE = "package",
            ACTIVITY = "activity",
            ATTR_ACTION = "action",
            ATTR_DATA = "data",
            ATTR_CATEGORY = "category",
            ATTR_FLAGS = "flags";


    public DeeplinkModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // This registration is what routes the results of startActivity's launches to
        // onActivityResult.
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "DeeplinkModule";
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        // JavaScript sees a constant named Deeplink whose value is also "Deeplink".
        constants.put(DEEPLINK_KEY, DEEPLINK_KEY);
        return constants;
    }

    @ReactMethod
    public void Navigate(String deeplink) {
        // Without a foreground activity the link is dropped silently; otherwise the parsed URI
        // goes to the app's deep link parser with false and an empty extras map.
        if (getCurrentActivity() != null) {
            DeepLinkUtils.parseURL(Uri.parse(deeplink), getCurrentActivity(), false, new HashMap<String, Object>());

        }
    }

    @ReactMethod
    public void ReturnResult(String result) {
        // Results only reach the video loop screen; on any other activity they are ignored. This
        // variant always tags the result as "hotel", while ReturnResultNew lets the caller choose
        // the type.
        if (getCurrentActivity() != null && getCurrentActivity() instanceof VideoPlayLoop) {
            ((VideoPlayLoop) getCurrentActivity()).offersResult(result, "hotel");
        }
    }


    @ReactMethod
    public void ReturnResultNew(String result, String oType) {

        if (getCurrentActivity() != null && getCurrentActivity() instanceof VideoPlayLoop) {
            ((VideoPlayLoop) getCurrentActivity()).offersResult(result, oType);
        }
    }


    @ReactMethod
    public void GotoVideoReviewPage(String flowType, String oReviewId) {
        if (getCurrentActivity() != null) {
            // The player opens only when the network is available; offline the user gets an alert
            // instead.
            if (HIQUtil.isNetworkAvailable()) {
                Intent intent = new Intent(getCurrentActivity(), VideoReviewsPlayer.class);
                // oReviewId must be a decimal integer string such as "42"; Integer.valueOf throws
                // on anything else.
                intent.putExtra("reviewId", Integer.valueOf(oReviewId));
                intent.putExtra("flow=", flowType);
                getCurrentActivity().startActivity(intent);
            } else {
                HIQUtil.showErrorPopUp(getCurrentActivity().getString(R.string.no_internet_msg), false, getCurrentActivity().getString(R.string.ok), getCurrentActivity());
            }
        }
    }

    @ReactMethod
    public void GotoDestination(String destId) {
        if (getCurrentActivity() != null) {
            Intent intent = new Intent(getCurrentActivity(), DestinationOverviewNew.class);
            intent.putExtra("from", "destination");
            intent.putExtra("destination_id", String.valueOf(destId));
            // CLEAR_TOP reuses a destination screen already in the task by closing the activities
            // above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("flow=", "Destination List");
            getCurrentActivity().startActivity(intent);
            // The transition is overridden right after startActivity so it applies to this launch.
            getCurrentActivity().overridePendingTransition(R.anim.open_translate, R.anim.close_scale);
        }
    }

    /**
     * Only records an analytics event describing the user's context; both analytics layers receive
     * the same map of screen, city, user details and fetch handler.
     */
    @ReactMethod
    public void goToClearTrip() {


        String cleartripHandle = getCurrentActivity().getString(R.string.appsfly_cleartrip_handle);
        JSONObject userContextData = new JSONObject();
        String fetchHandler = "";
        String cityName = "";
        try {
            // A known city other than "Wichita" takes the collections path with the city name;
            // otherwise the cities path is used and cityName stays empty in the event.
            if (Singleton.getInstance().m_strLocationCityName != null && !Singleton.getInstance().m_strLocationCityName.equalsIgnoreCase("Wichita")) {
                cityName = Singleton.getInstance().m_strLocationCityName;
                if (cityName.contains("(")) {
                    // Keeps the text before the first parenthesis without trimming, e.g. "Pune
                    // (MH)" becomes "Pune ".
                    cityName = cityName.split(Pattern.quote("("))[0].toString();
                }
                if (FbSharedPrefrences.getInstance(getCurrentActivity()).isLoggedIn()) {
                    // The inner catch lets a failure while building contact details still add the
                    // city and device fields.
                    try {
                        userContextData.put("contact_details", new JSONObject().put("name", FbSharedPrefrences.getInstance(getCurrentActivity()).getUserFirstName()).put("email", FbSharedPrefrences.getInstance(getCurrentActivity()).getUserEmail()));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                userContextData.put("city_name", cityName);
                userContextData.put("device_details", HIQUtil.getDeviceId());
                fetchHandler = "fetch_activities_collections";
            } else {
                if (FbSharedPrefrences.getInstance(getCurrentActivity()).isLoggedIn()) {
                    try {
                        userContextData.put("contact_details", new JSONObject().put("name", FbSharedPrefrences.getInstance(getCurrentActivity()).getUserFirstName()).put("email", FbSharedPrefrences.getInstance(getCurrentActivity()).getUserEmail()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                userContextData.put("device_details", HIQUtil.getDeviceId());
                fetchHandler = "fetch_cities";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, Object> clickedObj = new HashMap<>();
        clickedObj.put("screen", "HomeBanner");
        clickedObj.put("cityName", cityName);
        clickedObj.put("userDetails", userContextData);
        clickedObj.put("fetchHandler", fetchHandler);
        HIQWizRocketLayer.getInstance().pushEvents("Cleartrip activities Clicked", clickedObj);
        HIQUtil.sendEventToGAFromObject("Cleartrip activities Clicked",
                "Cleartrip activities Clicked in Android",
                clickedObj);
    }

    @ReactMethod
    public void GoToReminderActivity() {
        Intent intent = new Intent(getCurrentActivity(), ReminderActivity.class);
        getCurrentActivity().startActivity(intent);
    }

    @ReactMethod
    public void CallNetwork(String url, String type, Promise promise) {
        claimPromise(promise);
        new NetworkManager(MiroNex.getHIQApplicationContext(), url, DeeplinkModule.this, RequestId.HIQ_LOGIN).executeGet();
    }

    @ReactMethod
    public void SendEvents(String eventName, ReadableMap attributes) {

        HIQWizRocketLayer.getInstance().pushEvents(eventName, attributes);

    }

    @ReactMethod
    public void pushProfileEventSingle(String eventName, String attributes) {
        // Null or empty attributes send nothing.
        if(attributes!=null&&!attributes.isEmpty())
            HIQWizRocketLayer.getInstance().pushProfileEventSingle(eventName,attributes);

    }

    @ReactMethod
    public void getSharedPreferenceStringValue(String key, Promise promise) {
        // Preference reads resolve right away and do not use the shared pending promise.
        String value = HIQSharedPrefrence.getString(key, MiroNex.getHIQApplicationContext());
        promise.resolve(value);
    }

    @ReactMethod
    public void getSharedPreferenceBoolValue(String key, Promise promise) {
        boolean value = HIQSharedPrefrence.getBoolean(key, MiroNex.getHIQApplicationContext());
        promise.resolve(value);
    }

    @ReactMethod
    public void getSharedPreferenceIntValue(String key, Promise promise) {
        int value = HIQSharedPrefrence.getInt(key, MiroNex.getHIQApplicationContext());
        promise.resolve(value);
    }

    @ReactMethod
    public void setSharedPreferenceValueString(String key, String val) {
        HIQSharedPrefrence.putString(key, val, MiroNex.getHIQApplicationContext());
    }

    @ReactMethod
    public void setSharedPreferenceValueBoolean(String key, Boolean bool) {
        HIQSharedPrefrence.putBoolean(key, bool, MiroNex.getHIQApplicationContext());
    }

    @ReactMethod
    public void setSharedPreferenceValueInteger(String key, Integer val) {
        HIQSharedPrefrence.putInt(key, val, MiroNex.getHIQApplicationContext());
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String requestType, String response) {

    }

    @Override
    public void onSuccess(int requestId, String requestUrl, String response) {
        // Only this onSuccess overload settles the promise; the other two do nothing.
        settlePromise(response);
    }

    /**
     * Rejects any still-pending promise with E_REPLACED before storing the new one, so an older
     * JavaScript caller is not left waiting forever.
     */
    private synchronized void claimPromise(Promise promise) {
        if (mPromise != null) {
            mPromise.reject("E_REPLACED", "A newer request took its place");
        }
        mPromise = promise;
    }

    private synchronized void settlePromise(Object value) {
        // Clearing the field before resolving means each promise is settled at most once, even if
        // later callbacks arrive.
        Promise promise = mPromise;
        mPromise = null;
        if (promise != null) {
            promise.resolve(value);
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
        // Failures resolve rather than reject: JavaScript receives the string {"status_code":400}
        // whatever the real status code was.
        JSONObject oObj = new JSONObject();
        try {
            oObj.put("status_code", 400);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        settlePromise(oObj.toString());
    }


    /**
     * Any activity result delivered to the React context settles whatever promise is pending,
     * whether it came from startActivity or CallNetwork; data holds the result intent's data URI
     * string, or null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            WritableMap map = Arguments.createMap();
            map.putInt("requestCode", requestCode);
            map.putInt("resultCode", resultCode);
            map.putString("data", data != null ? data.getDataString() : null);
            settlePromise(map);
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Builds an explicit intent from the params map: optional data URI, extras map, flags,
     * category and action, plus package and activity, which are always read to form the component.
     */
    @ReactMethod
    public void startActivity(ReadableMap params, Promise promise) {
        claimPromise(promise);
        Intent intent = new Intent();

        if (params.hasKey(ATTR_DATA)) {
            intent.setData(Uri.parse(params.getString(ATTR_DATA)));
        }
        if (params.hasKey(TAG_EXTRA)) {
            intent.putExtras(Arguments.toBundle(params.getMap(TAG_EXTRA)));
        }
        if (params.hasKey(ATTR_FLAGS)) {
            intent.addFlags(params.getInt(ATTR_FLAGS));
        }
        if (params.hasKey(ATTR_CATEGORY)) {
            intent.addCategory(params.getString(ATTR_CATEGORY));
        }

        if (params.hasKey(ATTR_ACTION)) {
            intent.setAction(params.getString(ATTR_ACTION));
        }

        intent.setComponent(new ComponentName(params.getString(PACKAGE), params.getString(ACTIVITY)));


        // Launched with request code 0; the outcome returns through onActivityResult.
        getReactApplicationContext().startActivityForResult(intent, 0, null);

    }


    @ReactMethod
    public void getCookieData(Promise promise) {
        WritableMap map = Arguments.createMap();
        try {
            List<Cookie> allcooks = HIQConstant.myCookieStore.getCookies();
            // Cookies sharing a name overwrite each other, so the last one in the store wins;
            // errors are swallowed and whatever was collected is resolved.
            for (Cookie c : allcooks) {
                map.putString(c.getName(), c.getValue());
            }
        } catch (Exception e) {

        }
        promise.resolve(map);
    }

    @ReactMethod
    public void getSessionData(Promise promise) {
        try {
            WritableMap map = Arguments.createMap();
            HIQUserInfo info = Singleton.getInstance().userinfo;
            Gson gson = new Gson();
            // The whole user info object is sent as one JSON string under "userinfo".
            String userInfo = gson.toJson(info);
            map.putString("userinfo", userInfo);
            promise.resolve(map);
        } catch (Exception e) {

        }

    }

}
