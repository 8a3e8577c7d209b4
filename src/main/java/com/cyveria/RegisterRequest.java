/*
 * Registers the user and starts a session. The constructor builds params from device data and the
 * optional UserDetails. Identifiers go into unqkey, contact and location fields into keylid, and
 * device facts into keydid, and each group is encrypted into a string. While building, the
 * user-facing fields are copied into extraParams, which a successful reply passes to
 * updateUserInfo. The reply stores the user key and referrer data, marks the session active, may
 * confirm the referrer, then clears pending tasks and tracks the install. A failure is passed on
 * to every listener kind.
 */
package com.cyveria;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import org.json.JSONObject;

class RegisterRequest extends ApiRequest {

  private UserDetails userDetails;
  /**
   * Filled only while params are built, so it must be populated before onResponse runs, which the
   * constructor ensures.
   */
  JSONObject extraParams = new JSONObject();

  RegisterRequest(Context context, UserDetails userDetails) {
    super(context, Constants.Endpoints.Register);
    this.userDetails = userDetails;
    params = buildRegisterParams();
  }

  private JSONObject buildRegisterParams() {
    JSONObject user = new JSONObject();
    JSONObject unqkey = new JSONObject();
    JSONObject keylid = new JSONObject();
    JSONObject keydid = new JSONObject();
    String userKey = null;
    try {
      // userKey is null here, so the key is always a new random UUID without dashes, 32 hex
      // characters.
      user.put("userkey", (TextUtils.isEmpty(userKey) ?
          UUID.randomUUID().toString().replaceAll("-", "") :
          userKey));
      unqkey.put("deviceId", utils.getAndroidId());
      keydid.put("DeviceModel", SdkUtils.getDeviceName());
      keydid.put("OSVersion", SdkUtils.getOsVersion());
      keydid.put("DeviceOSName", SdkUtils.getPlatform());
      user.put("UserAgent", SdkUtils.getUserAgent());
      // The device phone number goes in first, so a non-empty userDetails.phone below replaces it
      // under the same Phone key.
      if (utils.hasPermission(android.Manifest.permission.READ_PHONE_STATE, false)) {
        unqkey.put("hrdId", utils.getDeviceId2());
        String phone = utils.getPhoneNumber();
        if (!TextUtils.isEmpty(phone)) {
          keylid.put("Phone", phone);
          extraParams.put("Phone", phone);
        }
      }
      if (this.userDetails != null) {
        if (!TextUtils.isEmpty(userDetails.getUserEmail())) {
          prefs.putString("user_email", userDetails.getUserEmail());
          unqkey.put("EmailId", this.userDetails.email);
          extraParams.put("EmailId", this.userDetails.email);
        }
        unqkey.put("name", this.userDetails.name);
        extraParams.put("AppUserName", this.userDetails.name);
        user.put("storeid", this.userDetails.storeId);
        extraParams.put("UserIdInstore", this.userDetails.storeId);
        // isExistingUser is sent only when true and no existing-user flag is stored yet, and the
        // pref written next records that it was supplied.
        if (this.userDetails.isExistingUser && prefs.getExistingUserFlag() == null) {
          user.put("isExistingUser", this.userDetails.isExistingUser);
          extraParams.put("isExistingUser", this.userDetails.isExistingUser);
          prefs.putString("is_existing_user_by_user", "true");
        }
        user.put("ReferrerCode", this.userDetails.referrerCode);
        user.put("pushDeviceToken", this.userDetails.pushDeviceToken);
        extraParams.put("pushDeviceToken", this.userDetails.pushDeviceToken);
        if (!TextUtils.isEmpty(this.userDetails.phone)) {
          keylid.put("Phone", this.userDetails.phone);
          extraParams.put("Phone", this.userDetails.phone);
        }
        if (!TextUtils.isEmpty(this.userDetails.city)) {
          keylid.put("city", this.userDetails.city);
          extraParams.put("city", this.userDetails.city);
        }
        if (!TextUtils.isEmpty(this.userDetails.state)) {
          keylid.put("state", this.userDetails.state);
          extraParams.put("state", this.userDetails.state);
        }
        if (!TextUtils.isEmpty(this.userDetails.country)) {
          keylid.put("country", this.userDetails.country);
          extraParams.put("country", this.userDetails.country);
        }
      }
      if (!TextUtils.isEmpty(prefs.getReferrerKey())) {
        user.put("ReferrerKey", prefs.getReferrerKey());
      }
      user.put("isAppUpdate", String.valueOf(utils.isAppUpdated()));
      // An empty group is left out rather than encrypted; keydid always has its three entries
      // unless an exception stopped the build.
      if (unqkey.length() > 0) {
        user.put("unqkey", utils.encryptString(unqkey.toString()));
      }
      if (keylid.length() > 0) {
        user.put("keylid", utils.encryptString(keylid.toString()));
      }
      if (keydid.length() > 0) {
        user.put("keydid", utils.encryptString(keydid.toString()));
      }
    } catch (Exception ignored) {
    }
    return user;
  }

  @Override
  public final void onResponse(ApiResponse response, CyveRia av) {
    try {
      JSONObject json = response.json;
      // getString turns a JSON null into the text "null", which is why the checks below reject
      // that value as well as empty.
      String userKey = json.getString("userKey");
      String referrerCode = json.getString("referrerCode");
      if (!TextUtils.isEmpty(userKey) && !userKey.equals("null")) {
        prefs.putString("user_key", userKey);
        if (!TextUtils.isEmpty(referrerCode) &&
            !referrerCode.equals("null") &&
            TextUtils.isEmpty(prefs.getReferrerRefCode())) {
          prefs.putString("referrer_ref_code", referrerCode);
        }
        SdkUtils.saveReferrerDetails(prefs, json);
        utils.updateUserInfo(extraParams, prefs);
        av.sessionActive = true;
        av.notifyReferrerDetailsReady();
        // Confirmation is sent only when the server reports a referrer that is not yet confirmed
        // and a local referrer key exists.
        if (!response.json.getBoolean("isReferrerConfirmed") &&
            response.json.getBoolean("hasReferrer") &&
            prefs.getReferrerKey() != null) {
          av.confirmReferrer();
        }
        av.clearPendingTasks();
        av.trackInstall();
      }
      // isNewSession is added to the reply passed to notifySessionInit; an empty or "null" userKey
      // skips the block above but still reports success.
      response.json.put("isNewSession", true);
    } catch (Exception e) {
      if (TextUtils.isEmpty(prefs.getUserKey())) {
        // With no stored user key, every listener is failed with code -102, so the session
        // listener also receives the failure notice below.
        onError(-102, null, av);
      }
      av.notifySessionInit(false, null, "Error executing request. Failed to parse JSON data.");
      return;
    }
    av.notifySessionInit(true, response.json, null);
  }

  @Override
  public final void onError(int code, String message, CyveRia av) {
    // notifyTaskFailure is skipped while listeners are already being notified.
    if (!av.notifyingListeners) {
      av.notifyTaskFailure(code, message);
    }
    // The failure then goes to each listener kind in turn, so any caller waiting on any operation
    // gets a failed result.
    message = (message != null ? message : ErrorMessages.forCode(code));
    av.notifySessionInit(false, null, message);
    av.notifyCheckAttribution(null, message);
    av.notifyReferrerDetailsReady();
    av.notifyCampaignDetails(message);
    av.notifySubmitReferral(false, message);
    av.notifyUpdateUserInfo(false, message);
    av.notifyConversionEvent(false, null, message);
    av.notifyCampaignTerms(null, message);
    av.notifyCustomRefCode(false, message);
    av.notifyRewardDetails(null, message);
    av.notifyCoupons(false, null, message);
    av.notifyCouponPools(null, message);
    av.notifyCouponRedeem(false, message);
    av.notifyProductAttribution(null, message);
    av.notifyProductAttributionData();
    av.notifyGetFriends(null, message);
  }

}
