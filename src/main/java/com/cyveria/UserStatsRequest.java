/*
 * Builds a user stats record when constructed and sends it once. The record holds the userkey,
 * screen size, a UTC timestamp, the SDK version and the advertising id. Device, network and
 * address details, plus the hardware id and phone number when READ_PHONE_STATE is granted, go into
 * an encrypted udls string. Any reply records the send time in prefs, and errors are dropped.
 */
package com.cyveria;

import android.content.Context;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

final class UserStatsRequest extends ApiRequest {

  UserStatsRequest(Context context) {
    super(context, Constants.Endpoints.RecordAppUserStats);
    params = buildUserStats();
  }

  private JSONObject buildUserStats() {
    JSONObject user = new JSONObject();
    JSONObject udls = new JSONObject();
    try {
      // The time zone is set on the shared SdkUtils.dateFormat, so every later use of that
      // formatter also formats in UTC.
      SdkUtils.dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
      String recordedDateTime = SdkUtils.dateFormat.format(new Date());
      user.put("userkey", prefs.getUserKey());
      udls.put("devicename", SdkUtils.getDeviceName());
      udls.put("osversion", SdkUtils.getOsVersion());
      udls.put("applicationversion", utils.getAppVersion());
      user.put("devicewidth", utils.getScreenWidth());
      user.put("deviceheight", utils.getScreenHeight());
      udls.put("networktype", utils.getNetworkType());
      user.put("recordeddatetime", recordedDateTime);
      udls.put("maskedipaddress", SdkUtils.getLocalIpAddress());
      user.put("sdkversion", "V2.0.5");
      // As in the device profile, the advertising id is fetched only when none is cached, and the
      // fetched value is then stored.
      String advId = prefs.getAdvertisingId();
      if (advId == null) {
        advId = utils.getAdvertisingId();
        prefs.putString("advertising_id", advId);
      }
      user.put("advid", advId);
      if (utils.hasPermission(android.Manifest.permission.READ_PHONE_STATE, false)) {
        udls.put("hrdid", utils.getDeviceId2());
        udls.put("phone", utils.getPhoneNumber());
      }
      if (udls.length() > 0) {
        user.put("udls", utils.encryptString(udls.toString()));
      }
    } catch (Exception ignored) {
    }
    return user;
  }

  @Override
  public final void onResponse(ApiResponse response, CyveRia av) {
    // The time is written for any reply, without reading its success field.
    prefs.putLong("last_user_stats_time", System.currentTimeMillis());
  }

  @Override
  public final void onError(int code, String message, CyveRia av) {
  }

}
