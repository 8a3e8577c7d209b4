/*
 * Builds a device profile when constructed and sends it once, with no retry. The top-level object
 * holds the userkey, SDK version, screen size and advertising id, while the network type,
 * versions, device name and the check results go into a nested udls object that is encrypted into
 * a single string. A reply with success true stores the sent profile in prefs, and errors are
 * dropped.
 */
package com.cyveria;

import android.content.Context;
import android.os.Build;

import java.io.File;

import org.json.JSONObject;

public final class DevProfileRequest extends ApiRequest {

  DevProfileRequest(Context context) {
    super(context, Constants.Endpoints.RecordDevProfile);
    params = buildDevProfile();
  }

  private JSONObject buildDevProfile() {
    JSONObject user = new JSONObject();
    JSONObject udls = new JSONObject();
    try {
      user.put("userkey", prefs.getUserKey());
      user.put("sdkversion", "V2.0.5");
      udls.put("networktype", utils.getNetworkType());
      user.put("devicewidth", utils.getScreenWidth());
      user.put("deviceheight", utils.getScreenHeight());
      udls.put("appversion", utils.getAppVersion());
      udls.put("osversion", SdkUtils.getOsVersion());
      udls.put("devicename", SdkUtils.getDeviceName());
      udls.put("edc", utils.getEmulatorCheckResult());
      // one digit (1/0) per root indicator
      udls.put("rdc",
          "" + (Build.TAGS != null && Build.TAGS.contains("test-keys") ? 1 : 0)
              + (new File("/system/app/Superuser.apk").exists() ? 1 : 0)
              + (SdkUtils.hasSuBinaryInPath() ? 1 : 0)
              + (SdkUtils.canExecuteSu() ? 1 : 0)
              + (utils.isHideMyRootInstalled() ? 1 : 0)
      );
      // The advertising id is fetched once and cached in prefs, so later profiles reuse the stored
      // value.
      String advId = prefs.getAdvertisingId();
      if (advId == null) {
        advId = utils.getAdvertisingId();
        prefs.putString("advertising_id", advId);
      }
      user.put("advid", advId);
      // If an exception stops the build partway, the partly filled user object is still returned
      // and sent without udls.
      if (udls.length() > 0) {
        user.put("udls", utils.encryptString(udls.toString()));
      }
    } catch (Exception ignored) {
    }
    return user;
  }

  @Override
  final void onResponse(ApiResponse response, CyveRia av) {
    try {
      if (response.json.getBoolean("success")) {
        // Other replies, and errors, leave any stored profile as it was.
        prefs.putString("dev_profile", params.toString());
      }
    } catch (Exception ignored) {
    }
  }

  @Override
  final void onError(int code, String message, CyveRia av) {
  }

}
