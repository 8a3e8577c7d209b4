/*
 * Sends a conversion event and reports the outcome through the CyveRia listener calls. A reply
 * first clears this request from the saved-failure queue if it was a resend. It then reads the
 * reply's conversions to tell a SignUp caller whether a reward applies, and always ends with a
 * general success or failure notice. Failures other than a 400 are saved once for a later resend.
 */
package com.cyveria;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

final class ConversionRequest extends ApiRequest {

  ConversionRequest(Context context, JSONObject params) {
    super(context, Constants.Endpoints.SaveConversionEvent, params);
  }

  @Override
  public final void onResponse(ApiResponse response, CyveRia av) {
    // A non-null failedRequestId marks this as a resend of a saved request, so the saved copy is
    // removed and the queue refreshed.
    if (failedRequestId != null) {
      SdkUtils.removeFailedRequest(prefs, failedRequestId);
      av.refreshQueuedTasks();
    }
    JSONObject json = response.json;
    boolean success = false;
    try {
      // success is read before the conversions array, so a reply with success true but no
      // conversions still reports success below.
      success = json.getBoolean("success");
      JSONArray conversions = json.getJSONArray("conversions");
      boolean isFirstUser = false;
      for (int i = 0; i < conversions.length(); i++) {
        JSONObject conversion = conversions.getJSONObject(i);
        // && binds tighter than ||, so this is (friend test) || (user test); equals(null) is true
        // for JSONObject.NULL, so a JSON null friend or user is skipped.
        if (conversion.has("friend") &&
            !conversion.get("friend").equals(null) &&
            !conversion.getJSONObject("friend").isNull("rewarddtlid") ||
            conversion.has("user") &&
                !conversion.get("user").equals(null) &&
                !conversion.getJSONObject("user").isNull("rewarddtlid")) {
          isFirstUser = true;
          break;
        }
      }
      // SignUp events get this reward notice in addition to the general notice below, so the
      // listener is called twice.
      if (params.has("eventName") && params.getString("eventName").equalsIgnoreCase("SignUp")) {
        av.notifyConversionEvent(isFirstUser, isFirstUser ?
            "Hurray..! You will receive the reward shortly." :
            "Sorry..! Reward is only for first time app users, but you can " +
                "still earn by referring your friends.", null);
      }
    } catch (Exception ignored) {
    }
    av.notifyConversionEvent(success, success ?
        "Conversion event successful." :
        "Conversion event failed.", null);
  }

  @Override
  public final void onError(int code, String message, CyveRia av) {
    // Only a first attempt is saved to be sent again, and not when the server answered 400.
    if (failedRequestId == null &&
        (code < 0 || code != 400)) {
      av.saveFailedRequest(endpoint, params);
    }
    // A null message is replaced by the text ErrorMessages.forCode gives for the code.
    message = (message != null ? message : ErrorMessages.forCode(code));
    av.notifyConversionEvent(false, null, message);
  }

}
