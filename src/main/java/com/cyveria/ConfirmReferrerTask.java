package com.cyveria;

import android.content.Context;

import org.json.JSONObject;

/**
 * Confirms the stored referrer (the click key and code the install came with) for the registered
 * user, and stores the referrer details the service answers with.
 */
final class ConfirmReferrerTask extends ApiRequest {

    /**
     * @param postData stored post data of an earlier failed attempt, or null to build it
     */
    ConfirmReferrerTask(Context context, JSONObject postData) {
        super(context, Constants.Endpoints.ConfirmReferrer, postData);
        if (postData == null) {
            params = buildParams();
        }
    }

    private JSONObject buildParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("userkey", prefs.getUserKey());
            params.put("ReferrerKey", prefs.getReferrerKey());
            params.put("ReferrerCode", prefs.getReferrerRefCode());
            params.put("UserAgent", SdkUtils.getUserAgent());
        } catch (Exception ignored) {
        }
        return params;
    }

    @Override
    void onResponse(ApiResponse response, CyveRia av) {
        if (failedRequestId != null) {
            SdkUtils.removeFailedRequest(prefs, failedRequestId);
            av.refreshQueuedTasks();
        }
        if (response.json != null && response.json.optBoolean("success")) {
            SdkUtils.saveReferrerDetails(prefs, response.json);
        }
    }

    @Override
    void onError(int code, String message, CyveRia av) {
        // Kept for a later attempt, as the other reporting requests do.
        if (failedRequestId == null && code != 400) {
            av.saveFailedRequest(endpoint, params);
        }
    }
}
