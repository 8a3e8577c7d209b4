/*
 * Static helpers that reset shared filter and calendar state, bump the rate_dialog_status counter,
 * and decide whether an app update is required. The update check either fetches API details over
 * the network or, when offline, reuses the values cached in MapPrefs. The network path parses the
 * response on a new thread, stores four string keys, then calls decideUpdateDialog, which turns
 * those keys into update status 0, 1 or 2 on the Singleton. Errors from package lookup, number
 * parsing or JSON reach HIQExceptionHandler only when the context is an Activity.
 */
package com.mironex.appinit;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;

import com.mironex.HIQConstant;
import com.mironex.MiroNex;
import com.mironex.data.HIQCalendarData;
import com.mironex.data.HIQPkgFilterData;
import com.mironex.data.Singleton;
import com.mironex.error.HIQExceptionHandler;
import com.mironex.filtersort.HotelFilterData;
import com.mironex.manager.NetworkManager;
import com.mironex.manager.NetworkResponseHandler;
import com.mironex.manager.RequestId;
import com.mironex.util.HIQLog;
import com.mironex.util.HIQUtil;
import com.mironex.util.HIQWizRocketLayer;
import com.mironex.util.MapPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetDataUtils {

    /**
     * Resets the filter and sort parameters.
     */
    public static void resetFiltersAndSortParams(Context context) {

        // The shared singletons are cleared first; each provider list is cleared only when
        // non-null, so a list that was never set stays null rather than being created.
        HIQCalendarData.getInstance().clear();
        HotelFilterData.getInstance().clear();
        if (HIQConstant.provoiderArray != null) {
            HIQConstant.provoiderArray.clear();
        }
        if (HIQConstant.selectedProvoiderArray != null) {
            HIQConstant.selectedProvoiderArray.clear();
        }
        // These run after clear(), so check-in and check-out end up as empty strings whatever
        // clear() sets them to.
        HIQCalendarData.getInstance().setCheckInDate("");
        HIQCalendarData.getInstance().setCheckOutDate("");
        HIQPkgFilterData.getInstance().ClearAll();

        try {

            // Stores the installed versionName on the HIQWizRocketLayer singleton, looked up by
            // the application context's package name, which is the running app's own package.
            HIQWizRocketLayer.getInstance().m_strVersionName = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            // The failure is reported only for an Activity context, posted to its UI thread; with
            // any other context the exception is dropped without a log.
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HIQExceptionHandler.getInstance().sendException(MiroNex.getHIQApplicationContext(), e);
                        HIQLog.e("Exception",e);
                    }
                });
            }
        }

    }

    /**
     * Counts calls in the fbprefs file under rate_dialog_status. A missing key reads as the -999
     * sentinel and starts at 0, so the first call stores 1, and a stored 3 becomes 4. Any other
     * negative value is left unchanged, which stops the counting.
     */
    public static void checkRateUs(Context context) {
        SharedPreferences mPrefs = context.getSharedPreferences("fbprefs", Context.MODE_PRIVATE);

        int dialog_status = mPrefs.getInt("rate_dialog_status", -999);
        if (dialog_status == -999) {
            dialog_status = 0;
        }
        if (dialog_status >= 0) {
            // apply() writes asynchronously, so the new count is visible in memory at once but may
            // reach disk later.
            SharedPreferences.Editor editor = mPrefs.edit();
            dialog_status++;
            editor.putInt("rate_dialog_status", dialog_status).apply();
        }
    }

    /**
     * Online, this sends a GET to VERSION_CHECK_URL tagged GET_API_DETAILS and returns at once;
     * the status is decided later on a background thread. Offline, it decides at once from cached
     * values, but only when both depricatedTimestamp and lastSupportedAPIVersion are cached;
     * otherwise the update status is left as it was.
     */
    public static void checkAPIUpdateCompatibility(Context context) {
        MapPrefs mapPrefs = MapPrefs.getInstance(context);

        if (HIQUtil.isNetworkAvailable()) {

            NetworkManager networkManager = new NetworkManager(context,
                    HIQConstant.VERSION_CHECK_URL,
                    new NetworkResponseHandler() {

                        @Override
                        public void onSuccess(int requestId, String requestUrl, String requestType, String responseStr) {

                        }

                        // Only this three-argument success callback acts, and it ignores a null
                        // body; the other overloads and onFailure have empty bodies, so a failed
                        // request leaves the status unchanged.
                        @Override
                        public void onSuccess(int requestId, String requestUrl,
                                              String responseString) {
                            if (responseString != null) {

                                parseAPIDetailsResponse(context, responseString, mapPrefs);
                            }
                        }

                        @Override
                        public void onSuccess(int requestId, String requestUrl, String responseStr, Object responseObj, View responseView) {

                        }

                        @Override
                        public void onProgress(int bytesWritten, int totalSize) {

                        }

                        @Override
                        public void onFailure(int statusCode, int requestId,
                                              String requestTag, Exception paramThrowable) {

                        }
                    }, RequestId.GET_API_DETAILS);
            networkManager.executeGet();

        } else {
            // No Internet Connection: use the cached API details if present.
            String jsonDepricatedTimeStr = mapPrefs.getString("depricatedTimestamp");
            String jsonLastAppVersionString = mapPrefs.getString("lastSupportedAPIVersion");

            // lastSupportedAppVersion is not checked here; if it is missing, Integer.valueOf(null)
            // in decideUpdateDialog throws NumberFormatException, which that method catches and
            // logs.
            if (jsonDepricatedTimeStr != null && jsonLastAppVersionString != null) {
                decideUpdateDialog(context, mapPrefs);
            }
        }
    }

    /**
     * Sets the update status to 0 when the installed version code is at least
     * lastSupportedAppVersion and lastSupportedAPIVersion is at most 2. Otherwise it is 2 once
     * depricatedTimestamp has passed and 1 before that. Stored values must parse as plain
     * integers once dots are removed from lastSupportedAppVersion, and the timestamp is in
     * seconds since the epoch.
     */
    private static void decideUpdateDialog(Context context, MapPrefs mapPrefs) {
        try {
            String jsonLastAppVersionCodeStr = mapPrefs.getString("lastSupportedAppVersion");

            // Get the Version Code from build.gradle file.
            int versionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionCode;

            // Removing dots turns a dotted version into one integer to compare with versionCode:
            // "2.1.4" becomes 214, and "2.10" becomes 210.
            if (jsonLastAppVersionCodeStr != null && jsonLastAppVersionCodeStr.contains(".")) {
                jsonLastAppVersionCodeStr = jsonLastAppVersionCodeStr.replace(".", "");
            }

            // && short-circuits, so lastSupportedAPIVersion is parsed only when the app version
            // passes. Example: stored "2.1.4" (214), versionCode 220 and API version "2" give
            // status 0; versionCode 200 goes to the timestamp branch.
            if ((Integer.valueOf(jsonLastAppVersionCodeStr) <= versionCode) &&
                    Integer.valueOf(mapPrefs.getString("lastSupportedAPIVersion")) <= 2) {
                // Do not block for update.
                Singleton.getInstance().setUpdateStatus(0);
            } else {
                // Block for update.
                if (((System.currentTimeMillis() / 1000) > Long.valueOf(mapPrefs.getString("depricatedTimestamp")))) {
                    // Milliseconds are divided by 1000 to compare with the seconds in
                    // depricatedTimestamp. Example: timestamp 1000 and a clock of 1000500 ms give
                    // 1000, which is not greater, so the status is 1; from second 1001 on it is 2.
                    Singleton.getInstance().setUpdateStatus(2);
                } else {
                    Singleton.getInstance().setUpdateStatus(1);
                }
            }
        } catch (PackageManager.NameNotFoundException | NumberFormatException e) {
            // Reached for a failed package lookup and for any stored value that is missing or not
            // an integer, since Integer.valueOf and Long.valueOf both throw NumberFormatException;
            // no status is set in that case.
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HIQExceptionHandler.getInstance().sendException(MiroNex.getHIQApplicationContext(), e);
                        HIQLog.e("Exception",e);
                    }
                });
            }

            // Logged here for every context, so with an Activity context the exception is logged
            // twice, once here and once in the posted runnable.
            HIQLog.e("Exception", e);
        }
    }

    /**
     * Parsing and the follow-up decideUpdateDialog call both run on a new plain thread, so this
     * method returns before anything is stored and the Singleton status is written off the main
     * thread.
     */
    private static void parseAPIDetailsResponse(final Context context, final String response, final MapPrefs mapPrefs) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject versionUpdateObject = new JSONObject(response);
                    // Expected shape is an _embedded object holding an api_details array; if
                    // either key is absent nothing is stored and no status is decided.
                    if (versionUpdateObject.has("_embedded")) {
                        versionUpdateObject = versionUpdateObject
                                .getJSONObject("_embedded");
                        if (versionUpdateObject.has("api_details")) {
                            JSONArray hotelListArray = versionUpdateObject
                                    .getJSONArray("api_details");
                            if (hotelListArray != null) {
                                // Every element writes the same four keys, so with several
                                // elements the last one carrying a key wins; keys an element lacks
                                // keep their earlier or cached value.
                                for (int i = 0; i < hotelListArray.length(); i++) {
                                    versionUpdateObject = hotelListArray
                                            .getJSONObject(i);
                                    if (versionUpdateObject
                                            .has("currentVersion")) {
                                        mapPrefs.setString(
                                                "currentAPIVersion",
                                                versionUpdateObject
                                                        .getString("currentVersion"));
                                    }
                                    if (versionUpdateObject
                                            .has("lastSupportedAppVersion")) {
                                        mapPrefs.setString(
                                                "lastSupportedAppVersion",
                                                versionUpdateObject
                                                        .getString("lastSupportedAppVersion"));
                                    }
                                    // The response's lastSupportedVersion is stored under
                                    // lastSupportedAPIVersion, the key that decideUpdateDialog and
                                    // the offline path read.
                                    if (versionUpdateObject
                                            .has("lastSupportedVersion")) {
                                        mapPrefs.setString(
                                                "lastSupportedAPIVersion",
                                                versionUpdateObject
                                                        .getString("lastSupportedVersion"));
                                    }
                                    if (versionUpdateObject
                                            .has("depricatedTimestamp")) {
                                        mapPrefs.setString(
                                                "depricatedTimestamp",
                                                versionUpdateObject
                                                        .getString("depricatedTimestamp"));
                                    }

                                }

                                // Called after the loop even for an empty array, in which case the
                                // decision uses values cached earlier.
                                decideUpdateDialog(context, mapPrefs);
                            }

                        }
                    }
                } catch (JSONException e) {
                    // A malformed body or a non-object element ends parsing; keys stored before
                    // the failure stay in MapPrefs, but decideUpdateDialog is not called.
                    e.printStackTrace();
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                HIQExceptionHandler.getInstance().sendException(MiroNex.getHIQApplicationContext(), e);
                                HIQLog.e("Exception",e);
                            }
                        });
                    }
                }
            }
        }).start();

    }
}
