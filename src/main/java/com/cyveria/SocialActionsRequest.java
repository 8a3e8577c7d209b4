package com.cyveria;

import android.content.Context;

import org.json.JSONObject;

final class SocialActionsRequest extends ApiRequest {

  SocialActionsRequest(Context context, JSONObject params) {
    super(context, Constants.Endpoints.RecordSocialActions, params);
  }

  @Override
  public final void onResponse(ApiResponse response, CyveRia av) {
    if (failedRequestId != null) {
      SdkUtils.removeFailedRequest(prefs, failedRequestId);
      av.refreshQueuedTasks();
    }
  }

  @Override
  public final void onError(int code, String message, CyveRia av) {
    // Only a first attempt is saved to be sent again, and not when the server answered 400.
    if (failedRequestId == null &&
        (code < 0 || code != 400)) {
      av.saveFailedRequest(endpoint, params);
    }
  }

}
