/*
 * Builds the update's parameters once, in the constructor, from UserDetails and the stored user
 * key, and sends them to the UpdateAppUserInfo endpoint. Both the response and error paths report
 * to the app through notifyUpdateUserInfo. On success the same params, encrypted groups included,
 * go to updateUserInfo to be merged. A failure is not stored for a later attempt.
 */
package com.cyveria;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Sends changed user details. As at registration the personal fields travel encrypted: keyuid
 * (email, name, picture, app user id, push token) and keylid (phone and place); after success
 * they are merged into the stored user info.
 */
final class UpdateUserTask extends ApiRequest {

    UpdateUserTask(Context context, UserDetails userDetails) {
        super(context, Constants.Endpoints.UpdateAppUserInfo);
        params = buildParams(userDetails);
    }

    private JSONObject buildParams(UserDetails details) {
        JSONObject params = new JSONObject();
        JSONObject keyuid = new JSONObject();
        JSONObject keylid = new JSONObject();
        // An exception from any put or from encryption ends the build early, and the params
        // gathered so far are still sent.
        try {
            params.put("userkey", prefs.getUserKey());
            putIfSet(keyuid, "EmailId", details.email);
            putIfSet(keyuid, "AppUserName", details.name);
            putIfSet(keyuid, "ProfileImage", details.profileImage);
            putIfSet(keyuid, "UserIdInstore", details.storeId);
            putIfSet(keyuid, "pushDeviceToken", details.pushDeviceToken);
            putIfSet(keylid, "Phone", details.phone);
            putIfSet(keylid, "city", details.city);
            putIfSet(keylid, "state", details.state);
            putIfSet(keylid, "country", details.country);
            // The flag is sent only when true; false leaves the key out.
            if (details.isExistingUser) {
                params.put("isExistingUser", "true");
            }
            // An empty group is left out, so an update of only the city sends keylid and no
            // keyuid.
            if (keyuid.length() > 0) {
                params.put("keyuid", utils.encryptString(keyuid.toString()));
            }
            if (keylid.length() > 0) {
                params.put("keylid", utils.encryptString(keylid.toString()));
            }
        } catch (Exception ignored) {
        }
        return params;
    }

    private static void putIfSet(JSONObject json, String key, String value) throws Exception {
        // Null and empty values are both skipped, so this request cannot clear a field.
        if (!TextUtils.isEmpty(value)) {
            json.put(key, value);
        }
    }

    @Override
    void onResponse(ApiResponse response, CyveRia av) {
        // A 200 whose body lacks "success": true counts as a failure and gets the fixed text.
        boolean success = response.json != null && response.json.optBoolean("success");
        if (success) {
            utils.updateUserInfo(params, prefs);
        }
        av.notifyUpdateUserInfo(success, success ? null : "Failed to update the user details.");
    }

    @Override
    void onError(int code, String message, CyveRia av) {
        // With no message, code 404 reports "Error executing request. Not found.".
        av.notifyUpdateUserInfo(false, message != null ? message : ErrorMessages.forCode(code));
    }
}
