package com.cyveria;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Asks the service, before any registration, whether this device came through a referral
 * (the given click key, else the stored one), stores the referrer details it answers with and
 * reports them to the attribution listener. Sent without a user key.
 */
final class DeviceInfoTask extends ApiRequest {

    DeviceInfoTask(Context context, String referrerKey) {
        super(context, Constants.Endpoints.DeviceInfo);
        params = buildParams(referrerKey);
    }

    private JSONObject buildParams(String referrerKey) {
        JSONObject params = new JSONObject();
        try {
            params.put("deviceId", utils.getAndroidId());
            params.put("ReferrerKey", !TextUtils.isEmpty(referrerKey) ? referrerKey : prefs.getReferrerKey());
            params.put("UserAgent", SdkUtils.getUserAgent());
            params.put("DeviceModel", SdkUtils.getDeviceName());
            params.put("OSVersion", SdkUtils.getOsVersion());
            params.put("devicewidth", utils.getScreenWidth());
            params.put("deviceheight", utils.getScreenHeight());
        } catch (Exception ignored) {
        }
        return params;
    }

    @Override
    void onResponse(ApiResponse response, CyveRia av) {
        JSONObject json = response.json;
        if (json != null && json.optBoolean("success")) {
            String referrerCode = json.optString("referrerCode");
            if (!TextUtils.isEmpty(referrerCode) && TextUtils.isEmpty(prefs.getReferrerRefCode())) {
                prefs.putString("referrer_ref_code", referrerCode);
            }
            SdkUtils.saveReferrerDetails(prefs, json);
        }
        av.notifyCheckAttribution(av.buildUserDetailsJson(), null);
    }

    @Override
    void onError(int code, String message, CyveRia av) {
        av.notifyCheckAttribution(null, message != null ? message : ErrorMessages.forCode(code));
    }
}
