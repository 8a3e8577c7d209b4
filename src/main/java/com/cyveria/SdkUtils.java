/*
 * Helper routines for a referral and attribution SDK. Static methods pick campaign, social-action
 * and product records out of lists and JSON, and parse codes from URL-encoded referrer strings.
 * They also read and rewrite JSON text stored through a Preferences object: failed requests, the
 * product attribution list, referrer details and user info. A lazily created singleton keeps a
 * Context for device queries (network, screen, IDs, app version, permissions) and for AES
 * encryption. Values written by encryptString are read back by decryptString in updateUserInfo and
 * isDeviceProfileChanged, so both must derive the same key. Emulator and root probes read build
 * fields, files, system properties and netcfg output, and getEmulatorCheckResult joins them into a
 * fixed-order digit string.
 */
package com.cyveria;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers need no instance. Instance members all depend on the Context captured by
 * getInstance.
 */
final class SdkUtils {
    /**
     * Absolute socket paths. anyFileExists checks them, and any one present sets the eleventh
     * digit of getEmulatorCheckResult.
     */
    private static final String[] emulatorSocketPaths = {"/dev/socket/genyd", "/dev/socket/baseband_genyd"};
    /**
     * These are bare file names, so new File resolves them against the process's current working
     * directory rather than a fixed directory.
     */
    private static final String[] andyFileNames = {"fstab.andy", "ueventd.andy.rc"};
    private static final String[] x86EmulatorFileNames = {"ueventd.android_x86.rc", "x86.prop", "ueventd.ttVM_x86.rc", "init.ttVM_x86.rc", "fstab.ttVM_x86", "fstab.vbox86", "init.vbox86.rc", "ueventd.vbox86.rc"};
    /**
     * Set once by the constructor and used by every instance method for system services, the
     * package manager and the class loader.
     */
    Context context;
    /**
     * Shared by formatDate, getCurrentDateTime and parseDateToMillis. A string from the first two
     * parses back with the third only while all three keep this pattern. MMM gives the month as a
     * short name in the default locale.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
    /**
     * Indexed directly by the code from TelephonyManager.getNetworkType. For example, code 13 maps
     * to "LTE". A code above 15 falls outside the array and getNetworkType returns "UNKNOWN".
     */
    private static final String[] networkTypeNames = {"UNKNOWN", "GPRS", "EDGE", "UMTS", "CDMA", "EVDO_0", "EVDO_A", "1xRTT", "HSDPA", "HSUPA", "HSPA", "IDEN", "EVDO_B", "LTE", "EHRPD", "HSPAP"};
    /**
     * isEmulatorPhoneNumber compares the device's line-1 number against these strings, ignoring
     * case.
     */
    private static final String[] emulatorPhoneNumbers = {"15555215554", "15555215556", "15555215558", "15555215560", "15555215562", "15555215564", "15555215566", "15555215568", "15555215570", "15555215572", "15555215574", "15555215576", "15555215578", "15555215580", "15555215582", "15555215584"};
    private static SdkUtils instance;
    /**
     * encryptString and decryptString both derive their 16-byte AES key from the UTF-8 bytes of
     * this string. Changing it makes every value already stored by encryptString undecryptable.
     */
    private String encryptionKey = "ENCRYPTION_KEY_PLACEHOLDER";
    /**
     * Minimum number of matching entries in emulatorProperties, out of 15, for
     * hasEmulatorProperties to return true.
     */
    private final int emulatorPropertyThreshold = 5;
    /**
     * hasEmulatorNetworkInterface looks for this text inside netcfg rows that name wlan0, tunl0 or
     * eth0.
     */
    private final String emulatorIpAddress = "10.0.2.15";
    /**
     * A null expectedValue means the property counts whenever getSystemProperty returns non-null.
     * A non-null expectedValue counts when it appears as a substring of the read value.
     */
    private final EmulatorProperty[] emulatorProperties = {new EmulatorProperty("init.svc.qemud", null), new EmulatorProperty("init.svc.qemu-props", null), new EmulatorProperty("qemu.hw.mainkeys", null), new EmulatorProperty("qemu.sf.fake_camera", null), new EmulatorProperty("qemu.sf.lcd_density", null), new EmulatorProperty("ro.bootloader", "unknown"), new EmulatorProperty("ro.bootmode", "unknown"), new EmulatorProperty("ro.hardware", "goldfish"), new EmulatorProperty("ro.kernel.android.qemud", null), new EmulatorProperty("ro.kernel.qemu.gles", null), new EmulatorProperty("ro.kernel.qemu", "1"), new EmulatorProperty("ro.product.device", "generic"), new EmulatorProperty("ro.product.model", "sdk"), new EmulatorProperty("ro.product.name", "sdk"), new EmulatorProperty("ro.serialno", null)};

    /**
     * Private, so the only way to get an instance is getInstance.
     */
    private SdkUtils(Context context) {
        this.context = context;
    }

    /**
     * Returns the first detail whose type is identical to growthHackType. A null list or a null
     * element throws NullPointerException, which is caught and yields null just like no match.
     */
    protected static CampaignDetail findCampaignDetail(Constants.GrowthHackType growthHackType, ArrayList<CampaignDetail> campaignDetails) {
        try {
            for (CampaignDetail campaignDetail : campaignDetails) {
                if (campaignDetail.growthHackType == growthHackType)
                    return campaignDetail;
            }
        } catch (NullPointerException ne) {
        }
        return null;
    }

    /**
     * Scans in list order and returns the first action whose name matches socialAppName ignoring
     * case and whose shareMsgType fits the flag. true accepts types 0 or 1; false accepts only 2.
     * A null socialAppName or list throws to the caller.
     */
    protected static SocialAction findSocialAction(List<SocialAction> socialActions, String socialAppName, boolean requiredSAWithAttribution) {

        for (int j = 0; j < socialActions.size(); j++) {
            SocialAction socialAction = socialActions.get(j);
            if (socialAppName.equalsIgnoreCase(socialAction.socialActionName)) {
                if (requiredSAWithAttribution) {
                    if (socialAction.shareMsgType == 0 || socialAction.shareMsgType == 1)
                        return socialActions.get(j);
                } else {
                    if (socialAction.shareMsgType == 2)
                        return socialActions.get(j);
                }
            }
        }
        return null;
    }

    /**
     * The first call creates the instance with its Context. Later calls return that same instance
     * and ignore their argument.
     */
    protected static SdkUtils getInstance(Context context) {
        if (instance == null)
            instance = new SdkUtils(context);
        return instance;
    }

    /**
     * Only the second '&' segment is examined, and it must be exactly "pcode=value". For example,
     * "a=1&pcode=AB12-77" decodes to that segment and returns "AB12". Fewer than two segments
     * throws inside the try and returns null.
     */
    protected static String extractProductCode(String url) {

        try {
            String decodedStr = URLDecoder.decode(url, "UTF-8");
            String pubParamStr = decodedStr.split("&")[1];
            String[] pubParam = pubParamStr.split("=");
            if (pubParam.length > 1 && pubParam[0].equals("pcode") && !TextUtils.isEmpty(pubParam[1])) {
                String[] codeParts = pubParam[1].trim().split("-");
                if (codeParts.length > 0 && !TextUtils.isEmpty(codeParts[0]))
                    return codeParts[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the appname of the first item whose packagename equals packageName ignoring case, or
     * null. A null packageName throws to the caller.
     */
    protected static String getAppNameByPackage(ArrayList<SocialItem> socialActions, String packageName) {
        for (int i = 0; i < socialActions.size(); i++) {
            if (packageName.equalsIgnoreCase(socialActions.get(i).packagename))
                return socialActions.get(i).appname;
        }
        return null;
    }

    /**
     * A null date makes format throw, which is caught and gives null.
     */
    protected static String formatDate(Date date) {
        try {
            return dateFormat.format(date);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Matches the enum constant's name against socialActionName ignoring case, so "facebook" would
     * match a constant named FACEBOOK.
     */
    protected static String getSocialActionId(List<SocialAction> socialActions, Constants.SocialApp social) {
        for (int i = 0; i < socialActions.size(); i++) {
            if (socialActions.get(i).socialActionName.equalsIgnoreCase(social.name()))
                return socialActions.get(i).socialActionId;
        }
        return null;
    }

    /**
     * The comparison is exact and case-sensitive. If any element before a match lacks
     * growthHackType or campaignId, the JSONException ends the whole search with null.
     */
    protected static String getCampaignId(JSONArray campaignDetails, Constants.GrowthHackType growthHackType) {
        try {
            for (int i = 0; i < campaignDetails.length(); i++) {
                if (campaignDetails.getJSONObject(i).getString("growthHackType").equals(growthHackType.name()))
                    return campaignDetails.getJSONObject(i).getString("campaignId");
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Starts with an empty array, so a missing key, a non-array value or a null jsonObject all
     * return an empty JSONArray instead of null.
     */
    protected static JSONArray getJsonArraySafe(JSONObject jsonObject, String key) {
        JSONArray jsonArray = new JSONArray();
        try {
            jsonArray = jsonObject.getJSONArray(key);
        } catch (Exception e) {
        }
        return jsonArray;
    }

    /**
     * With an empty productCode the first entry is returned, which addPsAttributionEntry always
     * keeps as the most recently added. An empty stored list makes getJSONObject(0) throw, giving
     * null.
     */
    protected static JSONObject findProductDetails(Preferences cyveRiaSDKPreferences, String productCode) {
        try {
            JSONArray psAttributionArray = new JSONArray(cyveRiaSDKPreferences.getPsAttributionList());
            if (TextUtils.isEmpty(productCode)) {
                return psAttributionArray.getJSONObject(0);
            } else {
                for (int j = 0; j < psAttributionArray.length(); j++) {
                    JSONObject jsonObject = psAttributionArray.getJSONObject(j);
                    if (jsonObject.getString("productCode").equalsIgnoreCase(productCode))
                        return jsonObject;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Drops every entry whose id equals requestId and renumbers the rest 0..n-1 in their old
     * order. For example, ids [0,1,2] minus 1 become [0,1]. put returns the same object it
     * modified, so the renumbered object is what gets appended. When nothing remains, the stored
     * value is set to null.
     */
    protected static void removeFailedRequest(Preferences cyveRiaSdkPreferences, int requestId) {
        try {
            String failed_requests = cyveRiaSdkPreferences.getFailedRequests();
            JSONArray inArray = new JSONArray(failed_requests);
            JSONArray outArray = new JSONArray();

            for (int i = 0; i < inArray.length(); i++) {
                JSONObject object = inArray.getJSONObject(i);
                if (object.getInt("id") != requestId)
                    outArray.put(object.put("id", outArray.length()));
            }
            if (outArray.length() > 0)
                cyveRiaSdkPreferences.putString("failed_requests", outArray.toString());
            else
                cyveRiaSdkPreferences.putString("failed_requests", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * optBoolean and optString give false and "" for missing keys, so absent fields overwrite with
     * those defaults.
     */
    protected static void saveReferrerDetails(Preferences cyveRiaSdkPreferences, JSONObject detailsJson) {
        cyveRiaSdkPreferences.putBoolean("is_referred_user", detailsJson.optBoolean("hasReferrer"));
        // Only written while the stored flag is false, so once an existing-user flag is true it is
        // never reset here.
        if (!cyveRiaSdkPreferences.isExistingUser())
            cyveRiaSdkPreferences.putBoolean("is_existing_user", detailsJson.optBoolean("isExistingUser"));
        cyveRiaSdkPreferences.putString("attribution_setting", detailsJson.optString("attributionSetting"));
        cyveRiaSdkPreferences.putBoolean("is_attribution_confirmed", detailsJson.optBoolean("isReferrerConfirmed"));
        // Referrer-specific fields are written only when referrerCode is non-empty. Otherwise the
        // previously stored values stay in place.
        if (!TextUtils.isEmpty(detailsJson.optString("referrerCode"))) {
            // Free-text fields (name, incentive description, welcome message) are URL-decoded
            // before storing. Colors and codes are stored as received.
            cyveRiaSdkPreferences.putString("referrer_name", SdkUtils.decodeUrl(detailsJson.optString("referrerName")));
            cyveRiaSdkPreferences.putString("reward_type", detailsJson.optString("rewardType"));
            cyveRiaSdkPreferences.putString("friend_reward", detailsJson.optString("friendReward"));
            cyveRiaSdkPreferences.putString("friend_reward_unit", detailsJson.optString("friendRewardUnit"));
            cyveRiaSdkPreferences.putString("friend_incentive_desc", SdkUtils.decodeUrl(detailsJson.optString("friendIncentiveDesc")));
            cyveRiaSdkPreferences.putString("friend_reward_event", detailsJson.optString("friendRewardEvent"));
            cyveRiaSdkPreferences.putString("welcome_message", SdkUtils.decodeUrl(detailsJson.optString("welcomeMessage")));
            cyveRiaSdkPreferences.putString("offer_title_color", detailsJson.optString("offerTitleColor"));
            cyveRiaSdkPreferences.putString("offer_desc_color", detailsJson.optString("offerDescriptionColor"));
            cyveRiaSdkPreferences.putString("campaign_bg_color", detailsJson.optString("campaignBGColor"));
            cyveRiaSdkPreferences.putString("referrer_image_url", detailsJson.optString("profileImage"));
            cyveRiaSdkPreferences.putString("growth_hack_type", detailsJson.optString("growthhack"));
        }
    }

    /**
     * Always posts to the main looper's queue, so the runnable runs later even when called from
     * the main thread.
     */
    protected static void runOnMainThread(Runnable doSomething) {
        new Handler(Looper.getMainLooper()).post(doSomething);
    }

    /**
     * Everything is resolved by reflection, so the app needs no compile-time dependency on the
     * share library. If a class or method is absent, the exception is swallowed and no dialog
     * appears.
     */
    protected static void showFacebookInviteDialog(String appLink, String previewImageLink, Activity activity) {
        try {
            Class<?> inviteDialogClass = Class.forName("com.facebook.share.widget.AppInviteDialog");
            Class<?> inviteContentBuilderClass = Class.forName("com.facebook.share.model.AppInviteContent$Builder");
            Object inviteContentBuilderObject = inviteContentBuilderClass.newInstance();
            inviteContentBuilderClass.getMethod("setApplinkUrl", String.class).invoke(inviteContentBuilderObject, appLink);
            inviteContentBuilderClass.getMethod("setPreviewImageUrl", String.class).invoke(inviteContentBuilderObject, previewImageLink);
            Object inviteContent = inviteContentBuilderClass.getMethod("build").invoke(inviteContentBuilderObject);
            Class<?> appInviteContentClass = Class.forName("com.facebook.share.model.AppInviteContent");
            Method showDialogMethod = inviteDialogClass.getMethod("show", Activity.class, appInviteContentClass);
            // show is static, so the Class object passed as receiver is ignored by Method.invoke.
            showDialogMethod.invoke(inviteDialogClass, activity, inviteContent);
        } catch (Exception ignored) {

        }
    }

    /**
     * Answers whether the supplied details should be sent again because they differ from the
     * stored app_user_info JSON.
     */
    protected static boolean hasUserDetailsChanged(UserDetails userDetails, Preferences cyveRiaSDKPreferences) {

        String userInfo = cyveRiaSDKPreferences.getAppUserInfo();
        // The test is false only when stored info is null, details are non-null and at least one
        // field is set. That case skips comparison and returns true.
        if (userInfo != null || userDetails == null ||
                (TextUtils.isEmpty(userDetails.email) && TextUtils.isEmpty(userDetails.name) &&
                        TextUtils.isEmpty(userDetails.profileImage) && TextUtils.isEmpty(userDetails.storeId) &&
                        TextUtils.isEmpty(userDetails.phone) && TextUtils.isEmpty(userDetails.pushDeviceToken) &&
                        TextUtils.isEmpty(userDetails.city) && TextUtils.isEmpty(userDetails.state) &&
                        TextUtils.isEmpty(userDetails.country) && !userDetails.isExistingUser)) {
            // Checks each non-empty field against the stored key and returns true at the first
            // difference. city, state and country compare ignoring case. isExistingUser counts
            // only as a change from false to true. A null stored string or null details throws
            // here, is caught, and yields false.
            try {
                JSONObject oldUserDetails = new JSONObject(userInfo);
                if (!TextUtils.isEmpty(userDetails.email) && !oldUserDetails.optString("EmailId").equals(userDetails.email))
                    return true;
                else if (!TextUtils.isEmpty(userDetails.name) && !oldUserDetails.optString("AppUserName").equals(userDetails.name))
                    return true;
                else if (!TextUtils.isEmpty(userDetails.profileImage) && !oldUserDetails.optString("ProfileImage").equals(userDetails.profileImage))
                    return true;
                else if (!TextUtils.isEmpty(userDetails.storeId) && !oldUserDetails.optString("UserIdInstore").equals(userDetails.storeId))
                    return true;
                else if (!TextUtils.isEmpty(userDetails.phone) && !oldUserDetails.optString("Phone").equals(userDetails.phone))
                    return true;
                else if (!TextUtils.isEmpty(userDetails.pushDeviceToken) && !oldUserDetails.optString("pushDeviceToken").equals(userDetails.pushDeviceToken))
                    return true;
                else if (!TextUtils.isEmpty(userDetails.city) && !oldUserDetails.optString("city").equalsIgnoreCase(userDetails.city))
                    return true;
                else if (!TextUtils.isEmpty(userDetails.state) && !oldUserDetails.optString("state").equalsIgnoreCase(userDetails.state))
                    return true;
                else if (!TextUtils.isEmpty(userDetails.country) && !oldUserDetails.optString("country").equalsIgnoreCase(userDetails.country))
                    return true;
                else return !oldUserDetails.optBoolean("isExistingUser") && userDetails.isExistingUser;

            } catch (Exception ignored) {

            }
            return false;
        }

        return true;
    }

    /**
     * An empty list string matches any value. Items are not trimmed, so "a, b" does not contain
     * "b" because the second item is " b". A null list throws, is caught, and returns false.
     */
    protected static boolean isInCommaList(String commaSeparatedValues, String value) {
        try {
            if (commaSeparatedValues.equals(""))
                return true;
            for (String item : Arrays.asList(commaSeparatedValues.split(","))) {
                if (item.equalsIgnoreCase(value))
                    return true;
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    /**
     * On failure the input comes back unchanged. A malformed escape such as "%zz" returns the raw
     * string, and a null input returns null.
     */
    protected static String decodeUrl(String str) {
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }

    /**
     * Only the first '&' segment is examined, and it must be "avclk=value". For example,
     * "avclk=123-456&x=1" returns "123" when isCampaignId is true and "456" when false. A value
     * with no '-' makes index 1 out of range, caught as null.
     */
    protected static String extractAvclkValue(String url, boolean isCampaignId) {
        try {
            String decodedStr = URLDecoder.decode(url, "UTF-8");
            int index = isCampaignId ? 0 : 1;
            String pubParamStr = decodedStr.split("&")[0];
            String[] pubParam = pubParamStr.split("=");
            if (pubParam.length > 1 && pubParam[0].equals("avclk") && !TextUtils.isEmpty(pubParam[1])) {
                String[] valueParts = pubParam[1].trim().split("-");
                if (valueParts.length > 0 && !TextUtils.isEmpty(valueParts[index]))
                    return valueParts[index];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A null input returns null. Otherwise the text is form-encoded, so a space becomes '+'.
     */
    protected static String urlEncode(String str) {
        try {
            if (str != null) {
                return URLEncoder.encode(str, "UTF-8");
            }
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Returns 0 when str is null or does not match dateFormat's pattern, so callers cannot tell a
     * parse failure from the epoch.
     */
    protected static long parseDateToMillis(String str) {
        try {
            return dateFormat.parse(str).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * startsWith is case-sensitive. Manufacturer "acme" with model "acme Z9" gives "Acme z9"? No:
     * it gives capitalize("acme Z9") = "Acme Z9". Model "Z9" gives "Acme Z9". Returns "" only when
     * MODEL is null.
     */
    protected static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model != null) {
            if (model.startsWith(manufacturer)) {
                return capitalize(model);
            } else {
                return capitalize(manufacturer) + " " + model;
            }
        }
        return "";
    }

    protected static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Strings shorter than two characters are returned unchanged, so "a" stays lower case.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() < 2) {
            return s;
        }
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    protected static String getPlatform() {
        return "Android";
    }

    /**
     * The http.agent property may be absent, in which case this returns null.
     */
    protected static String getUserAgent() {
        return System.getProperties().getProperty("http.agent");
    }

    /**
     * Checks each ':'-separated PATH entry for an su file and stops at the first hit. If PATH is
     * unset, getenv returns null and split throws to the caller.
     */
    static boolean hasSuBinaryInPath() {
        boolean found = false;
        String systemPath = System.getenv("PATH");
        String[] pathDirs = systemPath.split(":");
        for (String pathDir : pathDirs) {
            File su = new File(pathDir, "su");
            if (su.exists()) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Short-circuits at the first existing path. An empty array returns false.
     */
    private static boolean anyFileExists(String[] filePaths) {
        boolean found = false;
        for (String filePath : filePaths) {
            File f = new File(filePath);
            if (f.exists()) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Returns the first non-loopback address in interface enumeration order. It may be IPv4 or
     * IPv6, whichever the system lists first. Returns null if none is found or enumeration fails.
     */
    protected static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress ipAddr = enumIpAddr.nextElement();
                    if (!ipAddr.isLoopbackAddress()) {
                        return ipAddr.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    protected static String getCurrentDateTime() {
        Date currentDateTime = new Date();
        try {
            return dateFormat.format(currentDateTime);
        } catch (Exception e) {
            return null;
        }
    }

    protected static long getCurrentTimeMillis() {
        try {
            Date currentDateTime = new Date();
            return currentDateTime.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Calls the static canShow by reflection. A missing class, a missing method or any invocation
     * failure returns false.
     */
    protected static boolean isAppInviteSupported() {
        try {
            Class<?> AppInviteDialog = Class.forName("com.facebook.share.widget.AppInviteDialog");
            Method canShowDialogMethod = AppInviteDialog.getMethod("canShow");
            Object showStatus = canShowDialogMethod.invoke(null);
            return (boolean) showStatus;
        } catch (Exception ignored) {

        }
        return false;
    }

    protected static void debugLog() {
    }

    // A failure raised outside java.lang.ProcessManager is still treated as "su available"
    static boolean canExecuteSu() {
        Process process = null;
        try {
            // Success means the su binary could be started. The finally block destroys the process
            // so no su shell is left running.
            process = Runtime.getRuntime().exec(new String[]{"su"});
            return true;
        } catch (Exception e) {
            StackTraceElement[] stackTraceElements = e.getStackTrace();
            // An exception whose stack trace is empty also yields false.
            if (stackTraceElements.length > 0 && !stackTraceElements[0].getClassName().equals("java.lang.ProcessManager")) {
                return true;
            }
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Reaches android.os.SystemProperties.get by reflection through the Context's class loader. A
     * reflection or invocation failure returns null.
     */
    private String getSystemProperty(String name) {
        try {
            Class systemProperties = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            return (String) get.invoke(systemProperties, new String(name));
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * getLine1Number needs READ_PHONE_STATE. getEmulatorCheckResult checks that permission before
     * calling. A null number never matches because equalsIgnoreCase(null) is false.
     */
    private boolean isEmulatorPhoneNumber() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = telephonyManager.getLine1Number();
        for (String emulatorPhoneNumber : emulatorPhoneNumbers) {
            if (emulatorPhoneNumber.equalsIgnoreCase(phoneNumber)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads all 15 properties and counts the suspicious ones. For example, 4 matches return false
     * and 5 return true, per emulatorPropertyThreshold.
     */
    private boolean hasEmulatorProperties() {
        int suspectEmulatorProperty = 0;
        for (EmulatorProperty emulatorProperty : emulatorProperties) {
            String propertyValue = getSystemProperty(emulatorProperty.name);
            if (emulatorProperty.expectedValue == null && propertyValue != null) {
                suspectEmulatorProperty++;
            }
            if (emulatorProperty.expectedValue != null && propertyValue.indexOf(emulatorProperty.expectedValue) != -1) {
                suspectEmulatorProperty++;
            }
        }
        return suspectEmulatorProperty >= emulatorPropertyThreshold;
    }

    /**
     * Returns false when the meta-data bundle is missing, the key is absent, or the package lookup
     * fails.
     */
    private boolean getMetaDataBoolean(String metaName) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                return ai.metaData.getBoolean(metaName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean hasEmulatorNetworkInterface() {
        String[] procList = {"/system/bin/netcfg"};
        if (hasPermission("android.permission.INTERNET", false)) {
            StringBuilder data = new StringBuilder();
            try {
                ProcessBuilder processBuilder = new ProcessBuilder(procList);
                processBuilder.directory(new File("/system/bin/"));
                // Merging stderr into stdout lets one read loop drain all output, so the child
                // cannot block on a full error pipe.
                processBuilder.redirectErrorStream(true);

                Process process = processBuilder.start();

                InputStream in = process.getInputStream();
                try {
                    byte[] re = new byte[1024];
                    int n;
                    while ((n = in.read(re)) != -1) {
                        data.append(new String(re, 0, n));
                    }
                } finally {
                    // Closing the stream and destroying the process in finally runs even when
                    // reading throws.
                    in.close();
                    process.destroy();
                }
                String output = data.toString();

                if (!TextUtils.isEmpty(output)) {
                    String[] rows = output.split("\n");
                    for (String row : rows) {
                        if (rows.length > 0) {
                            if (row.contains("wlan0") || row.contains("tunl0") || row.contains("eth0")) {
                                if (row.contains(emulatorIpAddress)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                return false;
            }
        }
        return false;
    }

    /**
     * Returns true when a package with this exact name is installed. The lookup's
     * NameNotFoundException means not installed.
     */
    final boolean isHideMyRootInstalled() {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo("com.amphoras.hidemyroot", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }


    /**
     * The first call stores userInfo whole. Later calls merge into the stored JSON: a non-empty
     * value that differs from the stored one overwrites it, and an empty value never erases a
     * stored field.
     */
    protected final void updateUserInfo(JSONObject userInfo, Preferences cyveRiaSdkPreferences) {
        try {
            String existingUserInfo = cyveRiaSdkPreferences.getAppUserInfo();
            if (TextUtils.isEmpty(existingUserInfo))
                cyveRiaSdkPreferences.putString("app_user_info", userInfo.toString());
            else {
                JSONObject existingUserInfoJson = new JSONObject(existingUserInfo);

                Iterator it = userInfo.keys();

                while (it.hasNext()) {
                    String key = (String) it.next();
                    String value = userInfo.getString(key);
                    // These two keys hold encrypted JSON. It is decrypted and its inner fields are
                    // merged flat into the stored object under their own names, not under keyuid
                    // or keylid.
                    if (key.equalsIgnoreCase("keyuid") || key.equalsIgnoreCase("keylid")) {
                        JSONObject encryptedJson = new JSONObject(decryptString(value));
                        Iterator itt = encryptedJson.keys();
                        while (itt.hasNext()) {
                            String keyy = (String) itt.next();
                            String valuee = encryptedJson.getString(keyy);
                            if (!TextUtils.isEmpty(valuee) && !existingUserInfoJson.optString(keyy).equals(valuee))
                                existingUserInfoJson.put(keyy, valuee);
                        }
                    } else if (!TextUtils.isEmpty(value) && !existingUserInfoJson.optString(key).equals(value))
                        existingUserInfoJson.put(key, value);

                }
                // Written only after the whole merge succeeds. Any exception, such as decrypted
                // text that is not JSON, leaves the stored info untouched.
                cyveRiaSdkPreferences.putString("app_user_info", existingUserInfoJson.toString());
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * True only when an active network exists and reports connected. A network that is merely
     * connecting counts as unavailable.
     */
    protected final boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * There is no try here, so an exception thrown by getDeviceId, such as a permission
     * SecurityException, propagates to the caller.
     */
    protected final String getDeviceId2() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    protected final String getAndroidId() {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }

    protected final String getPhoneNumber() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getLine1Number();
    }

    /**
     * For example, network type code 13 returns "LTE". A code beyond the table or a missing
     * service throws, is caught, and falls back to "UNKNOWN".
     */
    protected final String getNetworkType() {
        try {
            TelephonyManager teleMan = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int networkType = teleMan.getNetworkType();
            return networkTypeNames[networkType];
        } catch (Exception ignored) {

        }
        return networkTypeNames[0];
    }

    protected final String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns true when no profile has been stored or any current value differs from the stored
     * one. sdkversion, width, height and advid sit at the top level. Network type, app version, OS
     * version and device name sit inside the encrypted "udls" field.
     */
    protected final boolean isDeviceProfileChanged(Preferences cyveRiaSDKPreferences) {
        String devProfile = cyveRiaSDKPreferences.sharedPreferences.getString("dev_profile", null);
        if (devProfile == null)
            return true;
        else try {
            JSONObject jsonObject = new JSONObject(devProfile);
            String UDLS_KEY = decryptString(jsonObject.optString("udls"));
            JSONObject udlsJson = new JSONObject();
            // If decryption fails, udlsJson stays empty. Its optString then returns "", so those
            // comparisons fail for non-empty current values and the profile reads as changed.
            if (UDLS_KEY != null)
                udlsJson = new JSONObject(UDLS_KEY);
            // Evaluation short-circuits left to right. A null from getAppVersion or the stored
            // advertising ID throws, and the catch returns false, meaning unchanged.
            return !("V2.0.5".equalsIgnoreCase(jsonObject.optString("sdkversion")) &&
                    getNetworkType().equalsIgnoreCase(udlsJson.optString("networktype")) &&
                    getScreenWidth() == jsonObject.optInt("devicewidth") &&
                    getScreenHeight() == jsonObject.optInt("deviceheight") &&
                    getAppVersion().equalsIgnoreCase(udlsJson.optString("appversion")) &&
                    Build.VERSION.RELEASE.equalsIgnoreCase(udlsJson.optString("osversion")) &&
                    getDeviceName().equalsIgnoreCase(udlsJson.optString("devicename")) &&
                    cyveRiaSDKPreferences.getAdvertisingId().equalsIgnoreCase(jsonObject.optString("advid")));
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * DisplayMetrics reflect the current rotation, so width and height swap when the device turns,
     * which isDeviceProfileChanged will report as a change.
     */
    protected final int getScreenWidth() {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        } catch (Exception e) {
            return 0;
        }
    }

    protected final int getScreenHeight() {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.heightPixels;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * An update sets lastUpdateTime past firstInstallTime, so any difference means the app was
     * updated since first install. The first install itself returns false.
     */
    protected final boolean isAppUpdated() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return packageInfo.lastUpdateTime != packageInfo.firstInstallTime;
            } catch (Exception ignored) {
            }
        return false;
    }

    /**
     * The result depends only on whether the permission is granted to the caller or this app.
     * requiredFromSdk does not affect the return value.
     */
    protected final boolean hasPermission(String permission, boolean requiredFromSdk) {
        if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            if (requiredFromSdk)
                new StringBuilder().append("Error executing request. Please add '").append(permission).append("' to the application manifest file.");
            else
                new StringBuilder().append("Please add '").append(permission).append("' to the application manifest file.");
            return false;
        }
    }

    /**
     * Calls AdvertisingIdClient through reflection so the library is optional. That call blocks
     * and refuses the main thread, so on the main thread it throws and this returns null, as it
     * does when the library is missing.
     */
    protected final String getAdvertisingId() {
        try {
            Class<?> advertisingIdClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Class<?> advertisingIdInfoClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info");

            Method getAdvertisingIdInfo = advertisingIdClientClass.getMethod("getAdvertisingIdInfo", Context.class);
            Object info = getAdvertisingIdInfo.invoke(advertisingIdClientClass, context.getApplicationContext());

            Method getId = advertisingIdInfoClass.getMethod("getId");

            return (String) getId.invoke(info);
        } catch (Exception ignored) {
            return null;
        }

    }

    /**
     * Reads a boolean manifest meta-data flag, and is false when the flag is absent.
     */
    protected final boolean isTestMode() {
        return getMetaDataBoolean("com.cyveria.sdk.TestMode");
    }

    /**
     * Returns null when the meta-data bundle or the key is missing. A non-string value under the
     * key also gives null from Bundle.getString.
     */
    protected final String getApiKey() {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                return ai.metaData.getString("com.cyveria.sdk.CyveRiaApiKey");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies up to 16 UTF-8 bytes of encryptionKey into a zero-filled array. The same array serves
     * as both key and IV, which decryptString repeats, so the two methods must change together.
     * For example, a 5-byte payload pads to one 16-byte block, giving 24 URL-safe Base64
     * characters including "==". A 16-byte payload gains a whole padding block and becomes 32
     * bytes.
     */
    protected final String encryptString(String payload) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            byte[] key = new byte[16];
            byte[] keyBytes = encryptionKey.getBytes("UTF-8");
            int len = keyBytes.length;
            if (len > key.length) len = key.length;
            System.arraycopy(keyBytes, 0, key, 0, len);
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(key);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

            byte[] results = cipher.doFinal(payload.getBytes("UTF-8"));

            return Base64.encodeToString(results, Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * Reverses encryptString with the same key and IV. new String uses the platform default
     * charset, UTF-8 on Android. Bad Base64, a different key or broken padding all return null.
     */
    private String decryptString(String base64String) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            byte[] key = new byte[16];
            byte[] keyBytes = encryptionKey.getBytes("UTF-8");
            int len = keyBytes.length;
            if (len > key.length) len = key.length;
            System.arraycopy(keyBytes, 0, key, 0, len);
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(key);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

            byte[] results = cipher.doFinal(Base64.decode(base64String, Base64.NO_WRAP | Base64.URL_SAFE));

            return new String(results);
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * Synchronized on the singleton so two concurrent adds cannot lose each other's write. An
     * empty or "[]" list becomes a one-element array.
     */
    public final synchronized void addPsAttributionEntry(Preferences cyveRiaSdkPreferences, JSONObject psAttributionObject) {
        try {
            String psAttributionList = cyveRiaSdkPreferences.getPsAttributionList();
            if (TextUtils.isEmpty(psAttributionList) || psAttributionList.equalsIgnoreCase("[]")) {
                cyveRiaSdkPreferences.putString("ps_attribution_list",
                        new JSONArray().put(psAttributionObject).toString());
            } else {
                JSONArray psAttributions = new JSONArray(psAttributionList);
                JSONArray newPsAttributions = new JSONArray();
                // Entries with the new object's productCode are dropped, so each code appears
                // once. The first kept entry goes to index 1, and JSONArray pads index 0 with
                // null; later entries append. Keeping stops when the length reaches 9, so at most
                // 8 old entries survive. The new object then replaces the null at index 0, for a
                // list of at most 9.
                for (int i = 0; i < psAttributions.length(); i++) {
                    if (!psAttributions.getJSONObject(i).getString("productCode").equalsIgnoreCase(psAttributionObject.getString("productCode"))) {
                        if (newPsAttributions.length() < 9)
                            newPsAttributions.put(Math.max(1, newPsAttributions.length()), psAttributions.getJSONObject(i));
                    }
                }
                newPsAttributions.put(0, psAttributionObject);
                cyveRiaSdkPreferences.putString("ps_attribution_list", newPsAttributions.toString());
            }
        } catch (Exception e) {
            // An entry without productCode throws before the write, leaving the stored list
            // unchanged.
            e.printStackTrace();
        }

    }

    /**
     * Immutable-in-practice pair of a system property name and its expected substring, or null for
     * presence-only checks.
     */
    private final class EmulatorProperty {
        public String expectedValue;
        public String name;

        public EmulatorProperty(String name, String expectedValue) {
            this.name = name;
            this.expectedValue = expectedValue;
        }
    }

    // Builds a string of 0/1 digits, one digit per emulator indicator
    protected final String getEmulatorCheckResult() {
        // Appends exactly 14 digits in a fixed order: product, manufacturer, brand, device, model,
        // hardware, fingerprint, shared folder, Bluetooth, phone, sockets, named files, netcfg,
        // and properties with x86 files. A device matching nothing yields "00000000000000".
        // Consumers read digits by position, so reordering changes their meaning.
        StringBuilder emulatorString = new StringBuilder();
        if (Build.PRODUCT.contains("sdk") || Build.PRODUCT.contains("Andy") || Build.PRODUCT.contains("ttVM_Hdragon") || Build.PRODUCT.contains("google_sdk") || Build.PRODUCT.contains("Droid4X") || Build.PRODUCT.contains("sdk_x86") || Build.PRODUCT.contains("sdk_google") || Build.PRODUCT.contains("vbox86p")) {
            emulatorString.append(1);
        } else {
            emulatorString.append(0);
        }
        // MANUFACTURER and BRAND use exact equals for some names and contains for others, so
        // "unknown" must match the whole string.
        if (Build.MANUFACTURER.equals("unknown") || Build.MANUFACTURER.equals("Genymotion") || Build.MANUFACTURER.contains("Andy") || Build.MANUFACTURER.contains("TiantianVM")) {
            emulatorString.append(1);
        } else {
            emulatorString.append(0);
        }
        if (Build.BRAND.equals("generic") || Build.BRAND.equals("generic_x86") || Build.BRAND.equals("TTVM") || Build.BRAND.contains("Andy")) {
            emulatorString.append(1);
        } else {
            emulatorString.append(0);
        }
        if (Build.DEVICE.contains("generic") || Build.DEVICE.contains("generic_x86") || Build.DEVICE.contains("Andy") || Build.DEVICE.contains("ttVM_Hdragon") || Build.DEVICE.contains("Droid4X") || Build.DEVICE.contains("generic_x86_64") || Build.DEVICE.contains("vbox86p")) {
            emulatorString.append(1);
        } else {
            emulatorString.append(0);
        }
        if (Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk") || Build.MODEL.contains("Droid4X") || Build.MODEL.contains("TiantianVM") || Build.MODEL.contains("Andy") || Build.MODEL.equals("Android SDK built for x86_64") || Build.MODEL.equals("Android SDK built for x86")) {
            emulatorString.append(1);
        } else {
            emulatorString.append(0);
        }
        if (Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("vbox86") || Build.HARDWARE.contains("ttVM_x86")) {
            emulatorString.append(1);
        } else {
            emulatorString.append(0);
        }
        if (Build.FINGERPRINT.contains("generic/sdk/generic") || Build.FINGERPRINT.contains("generic_x86/sdk_x86/generic_x86") || Build.FINGERPRINT.contains("Andy") || Build.FINGERPRINT.contains("ttVM_Hdragon") || Build.FINGERPRINT.contains("generic_x86_64") || Build.FINGERPRINT.contains("generic/google_sdk/generic") || Build.FINGERPRINT.contains("vbox86p") || Build.FINGERPRINT.contains("generic/vbox86p/vbox86p")) {
            emulatorString.append(1);
        } else {
            emulatorString.append(0);
        }
        try {
            // The folder path sits under external storage. Any error, such as no storage
            // available, records 0.
            if (new File(Environment.getExternalStorageDirectory().toString() + File.separatorChar + "windows" + File.separatorChar + "BstSharedFolder").exists()) {
                emulatorString.append(1);
            } else {
                emulatorString.append(0);
            }
        } catch (Exception e) {
            emulatorString.append(0);
        }
        // The sense here is inverted: a null adapter address records 1. A missing permission, or
        // an exception such as no Bluetooth adapter making getDefaultAdapter return null, records
        // 0.
        if (hasPermission("android.permission.BLUETOOTH", false)) {
            try {
                if (BluetoothAdapter.getDefaultAdapter().getAddress() != null) {
                    emulatorString.append(0);
                } else {
                    emulatorString.append(1);
                }
            } catch (Exception e) {
                emulatorString.append(0);
            }
        } else {
            emulatorString.append(0);
        }
        if (hasPermission("android.permission.READ_PHONE_STATE", false)) {
            // Records 1 when the line number is in emulatorPhoneNumbers or the network operator
            // name equals "android" ignoring case. Without READ_PHONE_STATE it records 0.
            if (isEmulatorPhoneNumber() || "android".equalsIgnoreCase(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName())) {
                emulatorString.append(1);
            } else {
                emulatorString.append(0);
            }
        } else {
            emulatorString.append(0);
        }
        if (anyFileExists(emulatorSocketPaths)) {
            emulatorString.append(1);
        } else {
            emulatorString.append(0);
        }
        if (anyFileExists(andyFileNames)) {
            emulatorString.append(1);
        } else {
            emulatorString.append(0);
        }
        if (hasEmulatorNetworkInterface()) {
            emulatorString.append(1);
        } else {
            emulatorString.append(0);
        }
        // Both tests must pass. && skips the file check unless at least 5 emulator properties
        // matched.
        if (hasEmulatorProperties() && anyFileExists(x86EmulatorFileNames)) {
            emulatorString.append(1);
        } else {
            emulatorString.append(0);
        }
        return emulatorString.toString();
    }

}
