/*
 * Submits a referrer code, either as a caller-supplied referralData object or as params built from
 * the stored userkey, the code and the user agent. A successful reply saves the referrer details
 * unless the app was updated. Failures other than 400 are saved once for resend, and each outcome
 * reaches notifySubmitReferral.
 */
package com.cyveria;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

final class SetReferrerCodeRequest extends ApiRequest {

  SetReferrerCodeRequest(Context context, String referrerCode, JSONObject referralData) {
    super(context, Constants.Endpoints.SetReferrerCode, referralData);
    // params is built here only when no referralData is passed, so the supplied object otherwise
    // goes out unchanged.
    if (referralData == null) {
      params = buildReferrerParams(referrerCode);
    }
  }

  private JSONObject buildReferrerParams(String referrerCode) {
    JSONObject user = new JSONObject();
    try {
      user.put("userkey", prefs.getUserKey());
      user.put("ReferrerCode", referrerCode);
      user.put("UserAgent", SdkUtils.getUserAgent());
    } catch (Exception ignored) {
    }
    return user;
  }

  @Override
  public final void onResponse(ApiResponse response, CyveRia av) {
    if (failedRequestId != null) {
      SdkUtils.removeFailedRequest(prefs, failedRequestId);
      av.refreshQueuedTasks();
    }
    String message = null;
    boolean success = false;
    try {
      JSONObject json = response.json;
      // A null reply body leaves success false and the message null.
      if (json != null) {
        success = json.getBoolean("success");
        if (success) {
          if (!utils.isAppUpdated()) {
            SdkUtils.saveReferrerDetails(prefs, json);
          } else {
            Log.i("CyveRiaSDK", "Existing user and App got updated");
          }
        }
      }
    } catch (Exception e) {
      // A parse failure reports the exception's own message as the reason.
      message = e.getMessage();
    }
    av.notifySubmitReferral(success, message);
  }

  @Override
  public final void onError(int code, String message, CyveRia av) {
    // Only a first attempt is saved to be sent again, and not when the server answered 400.
    if (failedRequestId == null &&
        (code < 0 || code != 400)) {
      av.saveFailedRequest(endpoint, params);
    }
    // Falls back to the ErrorMessages.forCode text when the server gave no message.
    message = (message != null ? message : ErrorMessages.forCode(code));
    av.notifySubmitReferral(false, message);
  }

}
